/*
 * Holds one device record as a plain value type whose properties are all nullable and mutable, so
 * callers can fill it field by field.
 */
package com.rentevex.track.infrastructure.service.model

/**
 * Every parameter has a default, so a no-argument instance is possible; tipo starts as an empty
 * string, the rest as null, and equals and hashCode cover all 21 properties.
 */
data class DevicesModelV2 (
        var id: Int? = null,
        var imei: Long? = null,
        var celular: String? = null,
        var nombre: String? = null,
        var clave: String? = null,
        var tipo: String? = "",
        var device: String? = null,
        var not1: String? = null,
        var not2: String? = null,
        var geo_lat: String? = null,
        var geo_log: String? = null,
        var geo_radio: String? = null,
        var geo_configuracion: String? = null,
        var sos1: String? = null,
        var sos2: String? = null,
        var sos3: String? = null,
        var sos_central: String? = null,
        var on_off: String? = null,
        var tiempo_velocidad: String? = null,
        var velocidad_maxima: String? = null,
        var id_usuario: String? = null
)
