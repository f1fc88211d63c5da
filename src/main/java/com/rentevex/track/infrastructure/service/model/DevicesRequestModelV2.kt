/*
 * Mutable device request; every field has a default, so it can be built with no arguments, and
 * only imei is non-null.
 */
package com.rentevex.track.infrastructure.service.model

data class DevicesRequestModelV2(
    var nombre: String? = null,
    var id_usuario: Int? = null,
    var celular: String? = null,
    var imei: Long = 0,
    var clave: String? = null,
    var tipo: String? = "",
    var not1: String? = null,
    var not2: String? = null,
    var device: String? = null
)
