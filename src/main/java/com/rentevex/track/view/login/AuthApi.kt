/*
 * Declares the Retrofit endpoints for login, registration and per-user device lookup, each
 * returning an RxJava Single that emits one parsed response body or an error.
 */
package com.rentevex.track.view.login

import com.rentevex.track.infrastructure.service.model.DevicesModelV2
import com.rentevex.track.infrastructure.service.model.LoginRequest
import com.rentevex.track.infrastructure.service.model.UserModelV2

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthApi {
    @POST("/authentication/login")
    fun login(@Body login: LoginRequest): Single<UserModelV2>

    @POST("/authentication/register")
    fun register(@Body login: UserModelV2): Single<UserModelV2>

    /**
     * The id fills the {id} path segment, so 7 requests /devices/get/7.
     */
    @GET("/devices/get/{id}")
    fun getDevices(@Path("id")id:Int): Single<List<DevicesModelV2>>
}
