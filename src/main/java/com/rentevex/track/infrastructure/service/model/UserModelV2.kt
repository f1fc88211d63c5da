/*
 * Mutable user record; every field is nullable with a default, and id starts at 0.
 */
package com.rentevex.track.infrastructure.service.model

data class UserModelV2(
    var id: Int? = 0,
    var nombres: String? = null,
    var apellidos: String? = null,
    var celular: String? = null,
    var correo: String? = null,
    var password: String? = null
)
