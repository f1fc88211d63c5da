/*
 * Extension functions turn a device model string into the command text for that model. GT06, GT100
 * and JM01 share a comma-separated syntax ending in "#", while COBAN uses keyword forms. Most of
 * them return an empty string for any other model.
 */
package com.rentevex.track.view.device

fun String.getCommandWhere(): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "where#"
        "COBAN" -> "Address123456"
        else -> ""
    }

/**
 * An unknown model gets "123" here, not the empty string the other builders return.
 */
fun String.getCommandStatus(): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "status#"
        "COBAN" -> "check123456"
        else -> "123"
    }

fun String.getCommandReleOn(): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "relay,1#"
        "COBAN" -> "stop123456"
        else -> ""
    }

fun String.getCommandReleOff(): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "relay,0#"
        "COBAN" -> "quickstop123456"
        else -> ""
    }

fun String.getCommandRestart(): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "reset#"
        "COBAN" -> "reset123456"
        else -> ""
    }

/**
 * COBAN uses only speed; state "ON", time "20", speed "100" gives GT06 "SPEED,ON,20,100,1#".
 */
fun String.getCommandSpeedOn(state:String,time:String,speed:String): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "SPEED,$state,$time,$speed,1#"
        "COBAN" -> "speed123456 $speed"
        else -> ""
    }

fun String.getCommandSpeedOff(on_off:String): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "SPEED,$on_off#"
        "COBAN" -> "nospeed123456"
        else -> ""
    }

fun String.getCommandAuthorized(phone: String): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "CENTER,A,$phone#"
        "COBAN" -> "Admin123456 $phone"
        else -> ""
    }

/**
 * For COBAN, "00M" is appended to the radius text, so radios "5" becomes "500M".
 */
fun String.getCommandGeoFence(latitud: Double,longitud: Double,radios: String,inOut: String): String =
    when (this) {
        "GT06", "GT100", "JM01" -> "FENCE,ON,0,$latitud,$longitud,$radios,$inOut,1#"
        "COBAN" -> "area123456 $latitud,$longitud GEO_PTP,${radios}00M"
        else -> ""
    }
