/*
 * Fills the injectable fields of an AddDeviceOldActivity from four providers. injectMembers first
 * hands the support and framework fragment injectors to the base activity's injector, then sets
 * viewModelFactory and preferenceUtility through the static helpers. Each provider is asked for a
 * value on every injection, so whether instances are shared depends on how those providers are
 * bound. The static helpers assign fields directly, so those fields must stay non-private and
 * visible in this package.
 */
package com.rentevex.track.view.device;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import com.rentevex.track.utils.PreferenceUtility;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AddDeviceOldActivity_MembersInjector implements MembersInjector<AddDeviceOldActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<PreferenceUtility> preferenceUtilityProvider;

    public AddDeviceOldActivity_MembersInjector(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<PreferenceUtility> preferenceUtilityProvider) {
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
        this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.preferenceUtilityProvider = preferenceUtilityProvider;
    }

    /**
     * Static alternative to the constructor; both store the same four providers unchanged.
     */
    public static MembersInjector<AddDeviceOldActivity> create(
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<PreferenceUtility> preferenceUtilityProvider) {
        return new AddDeviceOldActivity_MembersInjector(
                supportFragmentInjectorProvider,
                frameworkFragmentInjectorProvider,
                viewModelFactoryProvider,
                preferenceUtilityProvider);
    }

    @Override
    public void injectMembers(AddDeviceOldActivity instance) {
        // Fragment injectors go through DaggerAppCompatActivity's own injector because those
        // fields belong to that base class, not to AddDeviceOldActivity.
        DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjectorProvider.get());
        DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
                instance, frameworkFragmentInjectorProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectPreferenceUtility(instance, preferenceUtilityProvider.get());
    }

    /**
     * Can be called on its own to set just this field without touching the other providers.
     */
    public static void injectViewModelFactory(
            AddDeviceOldActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Does no null check, so a null PreferenceUtility from the provider is stored as is.
     */
    public static void injectPreferenceUtility(
            AddDeviceOldActivity instance, PreferenceUtility preferenceUtility) {
        instance.preferenceUtility = preferenceUtility;
    }
}
