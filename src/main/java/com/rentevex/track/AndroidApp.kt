/*
 * Application class that builds the app's Dagger component and, once injection has run, hands the
 * Retrofit instance injected under CorePath to ServiceBuilder's shared property.
 */
package com.rentevex.track

import com.brimetix.asistencia.di.qualifiers.CorePath
import com.rentevex.track.di.components.DaggerAppComponent
import com.rentevex.track.infrastructure.service.ServiceBuilder
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject
import retrofit2.Retrofit

class AndroidApp : DaggerApplication() {

    @Inject
    @field:CorePath
    lateinit var coreRetrofit: Retrofit

    override fun onCreate() {
        // super.onCreate() runs the injection that fills coreRetrofit, so it must come first;
        // reading the lateinit property earlier would throw.
        super.onCreate()
        ServiceBuilder.retrofit = coreRetrofit
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.builder().application(this).build()
}
