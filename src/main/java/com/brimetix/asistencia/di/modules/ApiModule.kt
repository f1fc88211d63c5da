/*
 * Creates one application-wide AuthApi implementation from the Retrofit instance qualified with
 * AuthPath, so no other Retrofit binding is used.
 */
package com.brimetix.asistencia.di.modules

import com.rentevex.track.view.login.AuthApi
import com.brimetix.asistencia.di.qualifiers.AuthPath

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ApiModule {

    @Provides
    @Singleton
    fun authenticatorPegasusApi(@AuthPath retrofit: Retrofit): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

}
