/*
 * Supplies a ResourcesUtility to Dagger by pulling a Context from the held provider and passing it
 * to the constructor, building a new instance on every get call.
 */
package com.brimetix.asistencia.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourcesUtility_Factory implements Factory<ResourcesUtility> {
  private final Provider<Context> contextProvider;

  public ResourcesUtility_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesUtility get() {
    // Nothing is cached here, so two get calls give two separate objects.
    return new ResourcesUtility(contextProvider.get());
  }

  public static ResourcesUtility_Factory create(Provider<Context> contextProvider) {
    return new ResourcesUtility_Factory(contextProvider);
  }
}
