/*
 * Sealed set of add-device UI outcomes; only success is defined.
 */
package com.rentevex.track.view.device

sealed class AddDeviceUiModel {

    object DeviceAddedSuccesful: AddDeviceUiModel()
}
