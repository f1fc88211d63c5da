/*
 * Supplies the Retrofit instance that NetworkModule.getAuthRetrofit builds, taking its
 * OkHttpClient and Context from providers. get() asks both providers and calls the module again on
 * every invocation, so whether callers share one Retrofit depends on how the graph wraps this
 * factory. The static proxy method makes the same module call with values already in hand.
 */
package com.rentevex.track.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_GetAuthRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_GetAuthRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // consumers never get a null Retrofit.
    return Preconditions.checkNotNull(
        module.getAuthRetrofit(httpClientProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetAuthRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Context> contextProvider) {
    return new NetworkModule_GetAuthRetrofitFactory(module, httpClientProvider, contextProvider);
  }

  /**
   * Skips the providers: the caller passes the client and context directly, with the same null
   * check.
   */
  public static Retrofit proxyGetAuthRetrofit(NetworkModule instance, OkHttpClient httpClient,
      Context context) {
    return Preconditions.checkNotNull(instance.getAuthRetrofit(httpClient, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
