/*
 * Supplies the HttpLoggingInterceptor from NetworkModule.getLoggingInterceptor. It needs nothing
 * but the module, so get() simply calls the module again on each invocation and rejects a null
 * result.
 */
package com.rentevex.track.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_GetLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_GetLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // checkNotNull throws a NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(module.getLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_GetLoggingInterceptorFactory(module);
  }

  /**
   * Performs the same call on a caller-supplied module instance.
   */
  public static HttpLoggingInterceptor proxyGetLoggingInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
