/*
 * Retrofit API for device records: list by numeric id, update, register and delete. Each call
 * returns a single-value RxJava stream that emits the decoded JSON response or an error.
 */
package com.rentevex.track.infrastructure.service

import com.rentevex.track.infrastructure.service.model.DevicesModelV2
import com.rentevex.track.infrastructure.service.model.DevicesRequestModelV2
import com.rentevex.track.infrastructure.service.model.GeneralResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ClientService {
    /**
     * The paths start with a slash, so they resolve against the host root of the base URL and drop
     * any path part of it.
     */
    @GET("/devices/get/{id}")
    fun getDevices(@Path("id") id:Int): Single<List<DevicesModelV2>>

    @PUT("/devices/update")
    fun putDevice(@Body fields: DevicesModelV2): Single<DevicesModelV2>

    @POST("/devices/register")
    fun postAddVehiculo(@Body fields: DevicesRequestModelV2): Single<DevicesRequestModelV2>

    /**
     * The path segment is the cellphone string, not a numeric id.
     */
    @DELETE("/devices/delete/{id}")
    fun postDeleteVehiculo(@Path("id") celular: String): Single<GeneralResponse>

}
