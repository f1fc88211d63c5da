/*
 * Root singleton Dagger component that builds the app's object graph from the listed modules and
 * injects the application class through dagger.android.
 */
package com.rentevex.track.di.components

import android.app.Application
import com.rentevex.track.AndroidApp
import com.rentevex.track.di.modules.NetworkModule
import com.brimetix.asistencia.di.ActivityBuilder
import com.brimetix.asistencia.di.modules.ApiModule
import com.brimetix.asistencia.di.modules.AppModule
import com.brimetix.asistencia.di.modules.UtilModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [
    AndroidSupportInjectionModule::class,
    AppModule::class,
    ActivityBuilder::class,
    NetworkModule::class,
    ApiModule::class,
    UtilModule::class])
interface AppComponent : AndroidInjector<AndroidApp> {

    @Component.Builder
    interface Builder {
        /**
         * Binding the Application here lets modules request it as a dependency without any module
         * providing it; the builder must receive it before build().
         */
        @BindsInstance
        fun application(application: Application): Builder
        fun build(): AppComponent
    }

    override fun inject(app: AndroidApp)

    /**
     * A second entry point that takes any DaggerApplication; Dagger injects only the members
     * declared on that type.
     */
    fun inject(instance: DaggerApplication)

}
