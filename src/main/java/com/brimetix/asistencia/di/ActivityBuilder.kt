/*
 * Dagger module that generates activity subcomponents and adds view model bindings to the map
 * keyed by view model class, which ViewModelFactory reads. Each @ContributesAndroidInjector method
 * yields an activity-scoped injector. Each @Binds @IntoMap method adds a provider for that class
 * to the map.
 */
package com.brimetix.asistencia.di

import android.arch.lifecycle.ViewModel

import com.rentevex.track.MainActivity
import com.rentevex.track.di.modules.FragmentModule
import com.rentevex.track.view.device.AddDeviceOldActivity
import com.rentevex.track.view.device.AddDeviceViewModel
import com.rentevex.track.view.login.LoginActivity
import com.rentevex.track.view.login.LoginViewModel
import com.rentevex.track.view.register.RegisterActivity
import com.rentevex.track.view.register.RegisterViewModel
import com.brimetix.asistencia.di.scopes.ActivityScope
import com.brimetix.asistencia.di.scopes.ViewModelKey

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjectionModule
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Including AndroidInjectionModule supplies the injector maps that the contributed activity
 * injectors are collected into.
 */
@Module(includes = [AndroidInjectionModule::class])
abstract class ActivityBuilder {

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindLoginActivity(): LoginActivity

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindRegisterActivity(): RegisterActivity

    @Binds
    @IntoMap
    @ViewModelKey(RegisterViewModel::class)
    abstract fun bindRegisterViewModel(viewModel: RegisterViewModel): ViewModel

    /**
     * Only this activity's subcomponent installs FragmentModule, so its bindings are available
     * only within the main activity's graph.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [(FragmentModule::class)])
    abstract fun bindMainActivity(): MainActivity

    @ActivityScope
    @ContributesAndroidInjector
    abstract fun bindAddDeviceOldActivity(): AddDeviceOldActivity

    @Binds
    @IntoMap
    @ViewModelKey(AddDeviceViewModel::class)
    abstract fun bindAddDeviceViewModel(viewModel: AddDeviceViewModel): ViewModel

}
