/*
 * Exposes UtilModule.providePreference as a Dagger factory for PreferenceUtility. On get, it takes
 * the Application from its provider and passes it to the module method on the held module. A null
 * return is turned into a NullPointerException with the quoted message rather than handed to the
 * consumer.
 */
package com.brimetix.asistencia.di.modules;

import android.app.Application;

import com.rentevex.track.utils.PreferenceUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvidePreferenceFactory implements Factory<PreferenceUtility> {
  private final UtilModule module;

  private final Provider<Application> appProvider;

  public UtilModule_ProvidePreferenceFactory(UtilModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PreferenceUtility get() {
    // A new call to the module method happens on every get, since the factory keeps no result.
    return Preconditions.checkNotNull(module.providePreference(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilModule_ProvidePreferenceFactory create(UtilModule module,
      Provider<Application> appProvider) {
    return new UtilModule_ProvidePreferenceFactory(module, appProvider);
  }

  /**
   * Static entry taking the module and Application directly. It does the same null check with no
   * provider involved.
   */
  public static PreferenceUtility proxyProvidePreference(UtilModule instance, Application app) {
    return Preconditions.checkNotNull(instance.providePreference(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
