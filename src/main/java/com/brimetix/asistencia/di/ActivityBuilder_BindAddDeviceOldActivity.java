/*
 * Registers a per-activity injector for AddDeviceOldActivity. The @Binds method puts the
 * subcomponent's Builder into dagger.android's map keyed by activity class. When that activity is
 * injected, its class is used to find the builder. The builder creates an ActivityScope
 * subcomponent, which fills the activity's injected members.
 */
package com.brimetix.asistencia.di;

import android.app.Activity;

import com.rentevex.track.view.device.AddDeviceOldActivity;
import com.brimetix.asistencia.di.scopes.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindAddDeviceOldActivity.AddDeviceOldActivitySubcomponent.class)
public abstract class ActivityBuilder_BindAddDeviceOldActivity {
  /**
   * The private constructor blocks instantiation, since the module only declares abstract
   * bindings.
   */
  private ActivityBuilder_BindAddDeviceOldActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AddDeviceOldActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AddDeviceOldActivitySubcomponent.Builder builder);

  /**
   * Bindings marked ActivityScope are shared within one subcomponent, which serves a single
   * injected activity.
   */
  @ActivityScope
  @Subcomponent
  public interface AddDeviceOldActivitySubcomponent extends AndroidInjector<AddDeviceOldActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceOldActivity> {
    }
  }
}
