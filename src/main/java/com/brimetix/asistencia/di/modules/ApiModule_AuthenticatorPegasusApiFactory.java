/*
 * Wraps ApiModule.authenticatorPegasusApi as a Dagger factory for AuthApi. On get, it fetches a
 * Retrofit from its provider and hands it to the module method on the module instance it holds.
 * The result is checked, so a null from the module throws a NullPointerException with the quoted
 * message instead of reaching the consumer.
 */
package com.brimetix.asistencia.di.modules;

import com.rentevex.track.view.login.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_AuthenticatorPegasusApiFactory implements Factory<AuthApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_AuthenticatorPegasusApiFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    // The Retrofit is requested anew on each call, and any reuse depends on that provider.
    return Preconditions.checkNotNull(module.authenticatorPegasusApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiModule_AuthenticatorPegasusApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_AuthenticatorPegasusApiFactory(module, retrofitProvider);
  }

  /**
   * Static path for callers that already hold a module and a Retrofit. It keeps the same null
   * check and skips the provider lookup.
   */
  public static AuthApi proxyAuthenticatorPegasusApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.authenticatorPegasusApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
