/*
 * Dagger module that generates a fragment-scoped injector so MisVehiculos receives its
 * dependencies through dagger.android.
 */
package com.rentevex.track.di.modules

import com.rentevex.track.MisVehiculos
import com.brimetix.asistencia.di.scopes.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentModule {
    @FragmentScope
    @ContributesAndroidInjector
    abstract fun bindMisVehiculos(): MisVehiculos
}
