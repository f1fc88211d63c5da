/*
 * Runs sign-in and sign-up against AuthApi, keeps the session in PreferenceUtility and copies the
 * user's devices into the local DatabaseHandler. Login posts the credentials, stores the returned
 * id and email, then fetches that user's devices and writes them; its Completable finishes only
 * after those writes. Registration stores id, name and phone, then reruns the whole login.
 */
package com.rentevex.track.view.login

import com.rentevex.track.DatabaseHandler
import com.rentevex.track.infrastructure.service.model.DevicesModelV2
import com.rentevex.track.infrastructure.service.model.LoginRequest
import com.rentevex.track.infrastructure.service.model.UserModelV2
import com.rentevex.track.utils.PreferenceUtility

import io.reactivex.Completable

import javax.inject.Inject

class AuthController @Inject constructor(
    private val authApi: AuthApi,
    private val preferenceUtility: PreferenceUtility,
    private val dataBase: DatabaseHandler
) {

    fun login(email: String, password: String): Completable {
        return authApi.login(LoginRequest(email, password))
            .map {
                // The session is saved before the device request, so it stays even if that request
                // fails; a null email is stored as an empty string.
                preferenceUtility.login(it.id, it.correo ?: "")
                it
            }
            .flatMapCompletable(this::getDevices)
    }

    fun register(names: String, phone: String, email: String, password: String): Completable {
        return authApi.register(UserModelV2(null, names, "", phone, email, password))
            .map {
                preferenceUtility.login(it.id, email)
                preferenceUtility.setName(names)
                preferenceUtility.setPhone(phone)
                it
            }
            .flatMapCompletable { login(email, password) }
    }

    private fun getDevices(user: UserModelV2): Completable {
        // A null id is sent as 0.
        return authApi.getDevices(user.id ?: 0)
            .map(this::saveOnDatabase)
            .toCompletable()
    }

    /**
     * The writes run synchronously inside the map step, so every device is stored before the
     * returned Completable exists; an empty list writes nothing.
     */
    private fun saveOnDatabase(listDevices: List<DevicesModelV2>): Completable {
        for (i in 0 until listDevices.size) {
            dataBase.addVehiculo(
                listDevices[i].nombre,
                listDevices[i].celular,
                listDevices[i].clave,
                listDevices[i].tipo,
                listDevices[i].device,
                listDevices[i].not1,
                listDevices[i].not2
            )

            // The geofence, SOS, speed and IMEI rows are keyed by the device's celular value, the
            // same value passed to addVehiculo above.
            dataBase.edit_geocerca(
                listDevices[i].celular,
                listDevices[i].geo_lat,
                listDevices[i].geo_log,
                listDevices[i].geo_radio,
                listDevices[i].geo_configuracion
            )

            dataBase.edit_sos(
                listDevices[i].celular,
                listDevices[i].sos1,
                listDevices[i].sos2,
                listDevices[i].sos3,
                listDevices[i].sos_central
            )

            dataBase.edit_velocidad(
                listDevices[i].celular,
                listDevices[i].on_off,
                listDevices[i].tiempo_velocidad,
                listDevices[i].velocidad_maxima
            )
            dataBase.updateimei(listDevices[i].celular, listDevices[i].imei.toString())

        }
        return Completable.complete()
    }
}
