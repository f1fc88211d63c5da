/*
 * Adapts UtilModule.provideDatabaseHandler into a Dagger factory for DatabaseHandler. Each get
 * resolves the Application from its provider and calls the module method on the instance given at
 * construction. A null result is rejected with a NullPointerException carrying the quoted message.
 */
package com.brimetix.asistencia.di.modules;

import android.app.Application;

import com.rentevex.track.DatabaseHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilModule_ProvideDatabaseHandlerFactory implements Factory<DatabaseHandler> {
  private final UtilModule module;

  private final Provider<Application> appProvider;

  public UtilModule_ProvideDatabaseHandlerFactory(UtilModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public DatabaseHandler get() {
    // If module or appProvider is null, this throws NullPointerException before any handler is
    // returned.
    return Preconditions.checkNotNull(module.provideDatabaseHandler(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilModule_ProvideDatabaseHandlerFactory create(UtilModule module,
      Provider<Application> appProvider) {
    return new UtilModule_ProvideDatabaseHandlerFactory(module, appProvider);
  }

  /**
   * Static variant for callers holding the module and Application directly. It skips the provider
   * but keeps the null check.
   */
  public static DatabaseHandler proxyProvideDatabaseHandler(UtilModule instance, Application app) {
    return Preconditions.checkNotNull(instance.provideDatabaseHandler(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
