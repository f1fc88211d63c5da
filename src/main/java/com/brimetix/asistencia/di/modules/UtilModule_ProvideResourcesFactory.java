/*
 * Provides ResourcesUtility through UtilModule.provideResources, fed with an Application from the
 * held provider. ResourcesUtility_Factory instead calls the constructor with a Context. Any null
 * the module returns raises a NullPointerException with the quoted message.
 */
package com.brimetix.asistencia.di.modules;

import android.app.Application;

import com.brimetix.asistencia.common.ResourcesUtility;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideResourcesFactory implements Factory<ResourcesUtility> {
  private final UtilModule module;

  private final Provider<Application> appProvider;

  public UtilModule_ProvideResourcesFactory(UtilModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ResourcesUtility get() {
    // Each get calls the module method again, so whether the same object comes back depends on the
    // module.
    return Preconditions.checkNotNull(module.provideResources(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilModule_ProvideResourcesFactory create(UtilModule module,
      Provider<Application> appProvider) {
    return new UtilModule_ProvideResourcesFactory(module, appProvider);
  }

  /**
   * Static form for callers holding the module and Application. It has the same null check.
   */
  public static ResourcesUtility proxyProvideResources(UtilModule instance, Application app) {
    return Preconditions.checkNotNull(instance.provideResources(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
