/*
 * Provides application-wide singleton helpers, each built once from the Application.
 */
package com.brimetix.asistencia.di.modules

import android.app.Application

import com.rentevex.track.DatabaseHandler
import com.rentevex.track.utils.PreferenceUtility
import com.brimetix.asistencia.common.ResourcesUtility

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class UtilModule {

    @Provides
    @Singleton
    fun providePreference(app: Application): PreferenceUtility {
        return PreferenceUtility(app)
    }

    @Provides
    @Singleton
    fun provideResources(app: Application): ResourcesUtility {
        return ResourcesUtility(app)
    }

    @Provides
    @Singleton
    fun provideDatabaseHandler(app: Application): DatabaseHandler = DatabaseHandler(app)

}
