/*
 * Creates AuthController instances from providers of AuthApi, PreferenceUtility and
 * DatabaseHandler. Each get() call fetches one value from each provider and builds a new
 * controller, so whether the API, preferences or database object is shared is decided by those
 * providers' bindings rather than here.
 */
package com.rentevex.track.view.login;

import com.rentevex.track.DatabaseHandler;
import com.rentevex.track.utils.PreferenceUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthController_Factory implements Factory<AuthController> {
    private final Provider<AuthApi> authApiProvider;

    private final Provider<PreferenceUtility> preferenceUtilityProvider;

    private final Provider<DatabaseHandler> dataBaseProvider;

    public AuthController_Factory(
            Provider<AuthApi> authApiProvider,
            Provider<PreferenceUtility> preferenceUtilityProvider,
            Provider<DatabaseHandler> dataBaseProvider) {
        this.authApiProvider = authApiProvider;
        this.preferenceUtilityProvider = preferenceUtilityProvider;
        this.dataBaseProvider = dataBaseProvider;
    }

    @Override
    public AuthController get() {
        // Providers are queried in the order api, preferences, database, matching the
        // constructor's parameter order.
        return new AuthController(
                authApiProvider.get(), preferenceUtilityProvider.get(), dataBaseProvider.get());
    }

    public static AuthController_Factory create(
            Provider<AuthApi> authApiProvider,
            Provider<PreferenceUtility> preferenceUtilityProvider,
            Provider<DatabaseHandler> dataBaseProvider) {
        return new AuthController_Factory(authApiProvider, preferenceUtilityProvider, dataBaseProvider);
    }
}
