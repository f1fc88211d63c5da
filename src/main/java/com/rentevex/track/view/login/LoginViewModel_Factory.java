/*
 * Builds a new LoginViewModel on every get() call from an AuthController provider and a
 * ResourcesUtility provider; the factory holds only the providers, so it keeps no view model state
 * between calls.
 */
package com.rentevex.track.view.login;

import com.brimetix.asistencia.common.ResourcesUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
    private final Provider<AuthController> authControllerProvider;

    private final Provider<ResourcesUtility> resourcesUtilityProvider;

    public LoginViewModel_Factory(
            Provider<AuthController> authControllerProvider,
            Provider<ResourcesUtility> resourcesUtilityProvider) {
        this.authControllerProvider = authControllerProvider;
        this.resourcesUtilityProvider = resourcesUtilityProvider;
    }

    @Override
    public LoginViewModel get() {
        // Each provider is asked once per call.
        return new LoginViewModel(
                authControllerProvider.get(), resourcesUtilityProvider.get());
    }

    public static LoginViewModel_Factory create(
            Provider<AuthController> authControllerProvider,
            Provider<ResourcesUtility> resourcesUtilityProvider) {
        // Static shorthand that stores the two providers exactly as given.
        return new LoginViewModel_Factory(authControllerProvider, resourcesUtilityProvider);
    }
}
