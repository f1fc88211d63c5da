/*
 * Dagger qualifier that tells apart bindings of an otherwise identical type.
 */
package com.brimetix.asistencia.di.qualifiers

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CorePath
