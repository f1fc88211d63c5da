/*
 * Builds a RegisterViewModel for Dagger by pulling an AuthController and a ResourcesUtility from
 * their providers. It passes them to the constructor in that order, and every get creates a new
 * view model.
 */
package com.rentevex.track.view.register;

import com.rentevex.track.view.login.AuthController;
import com.brimetix.asistencia.common.ResourcesUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<AuthController> authControllerProvider;

  private final Provider<ResourcesUtility> resourcesUtilityProvider;

  public RegisterViewModel_Factory(
      Provider<AuthController> authControllerProvider,
      Provider<ResourcesUtility> resourcesUtilityProvider) {
    this.authControllerProvider = authControllerProvider;
    this.resourcesUtilityProvider = resourcesUtilityProvider;
  }

  @Override
  public RegisterViewModel get() {
    // Both providers are read at call time and their values go in unchecked, unlike the module
    // factories, which check for null.
    return new RegisterViewModel(authControllerProvider.get(), resourcesUtilityProvider.get());
  }

  /**
   * Static creator that only stores the two providers and calls neither.
   */
  public static RegisterViewModel_Factory create(
      Provider<AuthController> authControllerProvider,
      Provider<ResourcesUtility> resourcesUtilityProvider) {
    return new RegisterViewModel_Factory(authControllerProvider, resourcesUtilityProvider);
  }
}
