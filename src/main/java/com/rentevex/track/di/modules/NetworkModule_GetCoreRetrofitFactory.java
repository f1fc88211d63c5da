/*
 * Supplies the Retrofit instance that NetworkModule.getCoreRetrofit builds, taking its
 * OkHttpClient and Context from providers. No result is cached here: each get() resolves both
 * providers again and calls the module. create() and the constructor are equivalent, and
 * proxyGetCoreRetrofit runs the same module call for callers that already hold the arguments.
 */
package com.rentevex.track.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_GetCoreRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Context> contextProvider;

  public NetworkModule_GetCoreRetrofitFactory(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // The client provider is resolved before the context provider, because Java evaluates
    // arguments left to right. A null result raises a NullPointerException instead of being
    // returned.
    return Preconditions.checkNotNull(
        module.getCoreRetrofit(httpClientProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetCoreRetrofitFactory create(NetworkModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<Context> contextProvider) {
    return new NetworkModule_GetCoreRetrofitFactory(module, httpClientProvider, contextProvider);
  }

  /**
   * Uses the given instance rather than the stored module and keeps the null check.
   */
  public static Retrofit proxyGetCoreRetrofit(NetworkModule instance, OkHttpClient httpClient,
      Context context) {
    return Preconditions.checkNotNull(instance.getCoreRetrofit(httpClient, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
