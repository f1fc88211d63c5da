/*
 * Login credentials whose private fields Gson serializes under the keys email and password.
 */
package com.rentevex.track.infrastructure.service.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email")
    private val email: String,
    @SerializedName("password")
    private val password: String
)
