/*
 * Constructor-injected view model that the activity binds to its layout. Its addDevice does
 * nothing, and the injected fields are not read here.
 */
package com.rentevex.track.view.device

import com.rentevex.track.common.BaseViewModel
import com.rentevex.track.view.login.AuthController
import com.brimetix.asistencia.common.ResourcesUtility

import javax.inject.Inject

class AddDeviceViewModel @Inject constructor(
    private val authController: AuthController,
    private val resourcesUtility: ResourcesUtility
) : BaseViewModel() {

    fun addDevice() {

    }

}
