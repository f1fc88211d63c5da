/*
 * Supplies an OkHttpClient.Builder from NetworkModule.getOkHttpTimeout, which is the same type
 * NetworkModule_GetOkHttpFactory asks its builder provider for. It has no dependencies besides the
 * module, and each get() calls the module again.
 */
package com.rentevex.track.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkModule_GetOkHttpTimeoutFactory implements Factory<OkHttpClient.Builder> {
  private final NetworkModule module;

  public NetworkModule_GetOkHttpTimeoutFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // A null builder triggers a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.getOkHttpTimeout(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_GetOkHttpTimeoutFactory create(NetworkModule module) {
    return new NetworkModule_GetOkHttpTimeoutFactory(module);
  }

  public static OkHttpClient.Builder proxyGetOkHttpTimeout(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getOkHttpTimeout(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
