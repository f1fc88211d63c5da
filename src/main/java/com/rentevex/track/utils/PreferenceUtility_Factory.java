/*
 * Builds a PreferenceUtility on demand from a Context provider; each get() call constructs a new
 * instance with whatever Context the provider returns at that moment, and create() is a static
 * shorthand for the constructor.
 */
package com.rentevex.track.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferenceUtility_Factory implements Factory<PreferenceUtility> {
    private final Provider<Context> contextProvider;

    public PreferenceUtility_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public PreferenceUtility get() {
        return new PreferenceUtility(contextProvider.get());
    }

    public static PreferenceUtility_Factory create(Provider<Context> contextProvider) {
        return new PreferenceUtility_Factory(contextProvider);
    }
}
