package com.rentevex.track.infrastructure.service

import retrofit2.Retrofit

/**
 * Builds ClientService on the core_url Retrofit that AndroidApp hands on at start.
 */
object ServiceBuilder {

    lateinit var retrofit: Retrofit

    fun createService(): ClientService = retrofit.create(ClientService::class.java)
}
