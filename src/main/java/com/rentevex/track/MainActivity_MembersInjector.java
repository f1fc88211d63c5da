/*
 * Fills the injected fields of a MainActivity instance from three providers supplied at
 * construction or through create. injectMembers calls get on each provider at injection time,
 * passes the support and framework fragment injectors to DaggerAppCompatActivity_MembersInjector,
 * and then assigns preferenceUtility directly.
 */
package com.rentevex.track;

import android.support.v4.app.Fragment;

import com.rentevex.track.utils.PreferenceUtility;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider;

  private final Provider<PreferenceUtility> preferenceUtilityProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PreferenceUtility> preferenceUtilityProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    this.preferenceUtilityProvider = preferenceUtilityProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<PreferenceUtility> preferenceUtilityProvider) {
    return new MainActivity_MembersInjector(
        supportFragmentInjectorProvider,
        frameworkFragmentInjectorProvider,
        preferenceUtilityProvider);
  }

  /**
   * The two fragment injectors are set before preferenceUtility; each get call is made per
   * injection, so the provider decides whether instances are shared.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider.get());
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider.get());
    injectPreferenceUtility(instance, preferenceUtilityProvider.get());
  }

  /**
   * Writes the field directly, so preferenceUtility in MainActivity must stay non-private and in
   * this package.
   */
  public static void injectPreferenceUtility(
      MainActivity instance, PreferenceUtility preferenceUtility) {
    instance.preferenceUtility = preferenceUtility;
  }
}
