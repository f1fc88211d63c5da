/*
 * Binds interfaces to implementations: the injected ViewModelFactory serves as
 * ViewModelProvider.Factory, and the Application serves wherever a Context is requested.
 */
package com.brimetix.asistencia.di.modules

import android.app.Application
import android.arch.lifecycle.ViewModelProvider
import android.content.Context

import com.brimetix.asistencia.factory.ViewModelFactory

import dagger.Binds
import dagger.Module

@Module
abstract class AppModule {

    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @Binds
    abstract fun provideContext(application: Application): Context

}
