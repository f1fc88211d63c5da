/*
 * Map key annotation, so each @IntoMap binding files its view model under its class.
 */
package com.brimetix.asistencia.di.scopes

import android.arch.lifecycle.ViewModel

import dagger.MapKey

import kotlin.reflect.KClass

@Target(
    AnnotationTarget.FUNCTION
)
@Retention(AnnotationRetention.RUNTIME)
@MapKey
@MustBeDocumented
annotation class ViewModelKey(val value: KClass<out ViewModel>)
