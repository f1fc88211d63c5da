/*
 * Holds a server reply whose only field is an optional message, null by default.
 */
package com.rentevex.track.infrastructure.service.model

data class GeneralResponse(
    var message: String? = null
)
