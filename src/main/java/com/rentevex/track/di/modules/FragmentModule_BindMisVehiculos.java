/*
 * Registers how the MisVehiculos fragment gets injected: a binding puts the subcomponent's Builder
 * into the map of fragment injector factories under the MisVehiculos class key. That map entry is
 * the link that lets fragment injection find this subcomponent.
 */
package com.rentevex.track.di.modules;

import android.support.v4.app.Fragment;

import com.rentevex.track.MisVehiculos;
import com.brimetix.asistencia.di.scopes.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_BindMisVehiculos.MisVehiculosSubcomponent.class)
public abstract class FragmentModule_BindMisVehiculos {

    /**
     * The module only declares abstract bindings, so it is never instantiated.
     */
    private FragmentModule_BindMisVehiculos() {
    }

    /**
     * This works because Builder extends AndroidInjector.Builder, which is itself an
     * AndroidInjector.Factory.
     */
    @Binds
    @IntoMap
    @FragmentKey(MisVehiculos.class)
    abstract AndroidInjector.Factory<? extends Fragment>
    bindAndroidInjectorFactory(MisVehiculosSubcomponent.Builder builder);

    /**
     * Bindings marked FragmentScope are shared only within one instance of this subcomponent.
     */
    @FragmentScope
    @Subcomponent
    public interface MisVehiculosSubcomponent extends AndroidInjector<MisVehiculos> {

        //Notar que se regresa la instancia de AndroidInjector
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MisVehiculos> { }

    }

}
