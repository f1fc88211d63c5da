/*
 * Qualifier marking the Retrofit binding that ApiModule uses for AuthApi.
 */
package com.brimetix.asistencia.di.qualifiers

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AuthPath
