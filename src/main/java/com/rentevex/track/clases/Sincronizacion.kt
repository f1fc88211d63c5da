/*
 * Sends vehicle settings for a GPS device to the remote service. sincronizacion_total reads the
 * fields for one kind of change out of a JSONObject and passes them to the matching sincronizar
 * method. Each of those methods builds a new client and stores it in the shared service field. The
 * edit, geofence, SOS and speed methods fill only their own fields of a DevicesModelV2 and send it
 * with putDevice, while delete posts only the phone number. Every request is asynchronous: the
 * method returns null at once, and the outcome reaches the observer later on the main thread.
 */
package com.rentevex.track.clases

import android.util.Log
import com.rentevex.track.infrastructure.service.ClientService
import com.rentevex.track.infrastructure.service.ServiceBuilder
import com.rentevex.track.infrastructure.service.model.DevicesModelV2
import com.rentevex.track.infrastructure.service.model.GeneralResponse
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class Sincronizacion {

    /**
     * Overwritten by every sincronizar method just before it is used, so the !! that follows
     * always sees the client built on the same call.
     */
    private var service : ClientService? = null

    private val TAG = Sincronizacion::class.java.simpleName

    /**
     * Sends the change named by tag, reading its values from the keys the caller put in json.
     */
    fun sincronizacion_total(tag: String, json: JSONObject) {
        // optString returns an empty string for an absent key, so a missing field is sent as ""
        // rather than raising an error.
        val cel = json.optString("celular")
        val usuario = json.optString("id_usuario")
        // A tag that matches no branch sends no request. The geofence longitude is read from the
        // key "geo_log".
        when (tag) {
            "edit_vehiculo" -> sincronizarEditVehiculo(cel, json.optString("nombre"), json.optString("clave"), json.optString("tipo"),
                    json.optString("device"), json.optString("not1"), json.optString("not2"), usuario)
            "borrar_vehiculo" -> sincronizarDeleteVehiculo(cel)
            "geocerca" -> sincronizarGeocercaVehiculo(cel, json.optString("geo_lat"), json.optString("geo_log"),
                    json.optString("geo_radio"), json.optString("geo_configuracion"), usuario)
            "sos" -> sincronizarSosVehiculo(cel, json.optString("sos1"), json.optString("sos2"),
                    json.optString("sos3"), json.optString("sos_central"), usuario)
            "velocidad" -> sincronizarVelocidadVehiculo(cel, json.optString("on_off"),
                    json.optString("tiempo_velocidad"), json.optString("velocidad_maxima"), usuario)
        }
    }


    fun sincronizarDeleteVehiculo(celular_gps : String): JSONObject? {

        // A new client is built on each call instead of reusing the one from the previous call.
        service = ServiceBuilder.createService()

        // The request runs on a new background thread and its callbacks are delivered on the
        // Android main thread. Only the phone number goes in the request.
        service!!.postDeleteVehiculo(celular_gps)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<GeneralResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onSuccess(generalResponseResponse: GeneralResponse) {


                    }

                })

        // The request is still in flight at this point, so no result can be returned here.
        return null

    }

    fun sincronizarEditVehiculo(celular : String, nombre : String, clave : String, tipo : String, device : String, not1 : String, not2 : String, id_usuario : String): JSONObject? {

        service = ServiceBuilder.createService()

        // Arguments are positional and must follow DevicesModelV2's constructor order. The phone
        // is 3rd, name 4th, key 5th, type 6th, device 7th, the two not fields 8th and 9th,
        // id_usuario 21st; every other field is null.
        val vehiculo : DevicesModelV2 = DevicesModelV2(null,null,celular,nombre,clave,tipo,device, not1, not2, null, null, null,null,
                null,null,null,null,null,null,null,id_usuario)



        // The body is the partly filled model built above, and the device object in the response
        // is only logged.
        service!!.putDevice(vehiculo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<DevicesModelV2> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG,"error"+e)
                    }

                    override fun onSuccess(generalResponseResponse: DevicesModelV2) {

                        Log.d(TAG,"ok: "+generalResponseResponse)

                    }

                })

        // Returns before the response arrives.
        return null

    }


    fun sincronizarGeocercaVehiculo(celular_gps : String, geo_lat : String, geo_log : String, geo_radio : String, geo_configuracion : String, id_usuario : String): JSONObject? {

        service = ServiceBuilder.createService()

        // The geofence values take positions 10 to 13 in order: latitude, geo_log, radius and
        // configuration. The phone number is 3rd, id_usuario is 21st, and every other position is
        // null.
        val vehiculo : DevicesModelV2 = DevicesModelV2(null,null,celular_gps,null,null,null,null,
                null, null, geo_lat,geo_log,geo_radio,geo_configuracion,
                null,null,null,null,null,null,null,id_usuario)



        // Same send-and-log flow as the edit request, with only the geofence fields set.
        service!!.putDevice(vehiculo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<DevicesModelV2> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG,"error"+e)
                    }

                    override fun onSuccess(generalResponseResponse: DevicesModelV2) {

                        Log.d(TAG,"ok: "+generalResponseResponse)

                    }

                })

        return null

    }


    fun sincronizarSosVehiculo(celular_gps : String, sos1 : String, sos2 : String, sos3 : String, sos_central : String, id_usuario : String): JSONObject? {

        service = ServiceBuilder.createService()

        // The SOS values take positions 14 to 17: sos1, sos2, sos3 and sos_central. The phone
        // number and id_usuario are in the same places as in the other requests.
        val vehiculo : DevicesModelV2 = DevicesModelV2(null,null,celular_gps,null,null,null,null,
                null, null,null,null,null,null,
                sos1,sos2,sos3,sos_central,null,null,null,id_usuario)



        service!!.putDevice(vehiculo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<DevicesModelV2> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG,"error"+e)
                    }

                    override fun onSuccess(generalResponseResponse: DevicesModelV2) {

                        Log.d(TAG,"ok: "+generalResponseResponse)

                    }

                })

        return null

    }


    fun sincronizarVelocidadVehiculo(celular_gps : String, on_off : String, tiempo_velocidad : String,
                                     velocidad_maxima : String, id_usuario : String): JSONObject? {

        service = ServiceBuilder.createService()

        // on_off, tiempo_velocidad and velocidad_maxima take positions 18 to 20, just before
        // id_usuario at 21. All other fields except the phone number are null.
        val vehiculo : DevicesModelV2 = DevicesModelV2(null,null,celular_gps,null,null,null,null,
                null, null,null,null,null,null,
                null,null,null,null,on_off, tiempo_velocidad, velocidad_maxima,id_usuario)



        service!!.putDevice(vehiculo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<DevicesModelV2> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onError(e: Throwable) {
                        Log.e(TAG,"error"+e)
                    }

                    override fun onSuccess(generalResponseResponse: DevicesModelV2) {

                        Log.d(TAG,"ok: "+generalResponseResponse)

                    }

                })

        // As in the other methods, the callbacks only log and nothing reaches the caller.
        return null

    }

}
