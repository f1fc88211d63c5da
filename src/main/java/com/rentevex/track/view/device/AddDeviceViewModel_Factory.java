/*
 * Creates AddDeviceViewModel instances from providers of AuthController and ResourcesUtility.
 * get() asks both providers each time and constructs a new view model, passing them in constructor
 * order; create() is a static equivalent of the constructor.
 */
package com.rentevex.track.view.device;

import com.rentevex.track.view.login.AuthController;
import com.brimetix.asistencia.common.ResourcesUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDeviceViewModel_Factory implements Factory<AddDeviceViewModel> {
    private final Provider<AuthController> authControllerProvider;

    private final Provider<ResourcesUtility> resourcesUtilityProvider;

    public AddDeviceViewModel_Factory(
            Provider<AuthController> authControllerProvider,
            Provider<ResourcesUtility> resourcesUtilityProvider) {
        this.authControllerProvider = authControllerProvider;
        this.resourcesUtilityProvider = resourcesUtilityProvider;
    }

    @Override
    public AddDeviceViewModel get() {
        // Argument order must match AddDeviceViewModel's constructor: the controller first, then
        // the resources helper.
        return new AddDeviceViewModel(
                authControllerProvider.get(), resourcesUtilityProvider.get());
    }

    public static AddDeviceViewModel_Factory create(
            Provider<AuthController> authControllerProvider,
            Provider<ResourcesUtility> resourcesUtilityProvider) {
        return new AddDeviceViewModel_Factory(authControllerProvider, resourcesUtilityProvider);
    }
}
