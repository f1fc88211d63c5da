/*
 * Dagger scope limiting bindings to one instance per activity subcomponent.
 */
package com.brimetix.asistencia.di.scopes

import javax.inject.Scope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
