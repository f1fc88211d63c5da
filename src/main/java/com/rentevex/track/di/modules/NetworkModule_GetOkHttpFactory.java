/*
 * Builds the OkHttpClient through NetworkModule.getOkHttp, combining an OkHttpClient.Builder and
 * an HttpLoggingInterceptor obtained from two providers. Each get() resolves both providers again
 * and hands them to the module, so the client is only as shared as those providers and this
 * factory's wrapping make it. The static proxy does the same with explicit arguments.
 */
package com.rentevex.track.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_GetOkHttpFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  private final Provider<HttpLoggingInterceptor> interceptorProvider;

  public NetworkModule_GetOkHttpFactory(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    this.module = module;
    this.httpClientBuilderProvider = httpClientBuilderProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder provider is resolved before the interceptor provider, since Java evaluates
    // arguments left to right. A null client causes a NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.getOkHttp(httpClientBuilderProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetOkHttpFactory create(NetworkModule module,
      Provider<OkHttpClient.Builder> httpClientBuilderProvider,
      Provider<HttpLoggingInterceptor> interceptorProvider) {
    return new NetworkModule_GetOkHttpFactory(module, httpClientBuilderProvider, interceptorProvider);
  }

  /**
   * Takes the builder and interceptor directly instead of going through the stored providers.
   */
  public static OkHttpClient proxyGetOkHttp(NetworkModule instance, OkHttpClient.Builder httpClientBuilder,
      HttpLoggingInterceptor interceptor) {
    return Preconditions.checkNotNull(instance.getOkHttp(httpClientBuilder, interceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
