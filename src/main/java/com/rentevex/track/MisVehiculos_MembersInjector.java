/*
 * Sets the preferenceUtility field of a MisVehiculos instance from the provider given at
 * construction, calling get each time injectMembers runs.
 */
package com.rentevex.track;

import com.rentevex.track.utils.PreferenceUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MisVehiculos_MembersInjector implements MembersInjector<MisVehiculos> {
  private final Provider<PreferenceUtility> preferenceUtilityProvider;

  public MisVehiculos_MembersInjector(Provider<PreferenceUtility> preferenceUtilityProvider) {
    this.preferenceUtilityProvider = preferenceUtilityProvider;
  }

  public static MembersInjector<MisVehiculos> create(
      Provider<PreferenceUtility> preferenceUtilityProvider) {
    return new MisVehiculos_MembersInjector(preferenceUtilityProvider);
  }

  @Override
  public void injectMembers(MisVehiculos instance) {
    injectPreferenceUtility(instance, preferenceUtilityProvider.get());
  }

  /**
   * Assigns the field directly, so it must stay non-private in MisVehiculos.
   */
  public static void injectPreferenceUtility(
      MisVehiculos instance, PreferenceUtility preferenceUtility) {
    instance.preferenceUtility = preferenceUtility;
  }
}
