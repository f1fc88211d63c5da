/*
 * Dagger scope for bindings held once per fragment subcomponent lifetime.
 */
package com.brimetix.asistencia.di.scopes

import javax.inject.Scope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
