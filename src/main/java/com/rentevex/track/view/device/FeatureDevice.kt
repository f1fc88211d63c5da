/*
 * Only GT06, GT100 and JM01 return true; COBAN and unknown models return false.
 */
package com.rentevex.track.view.device

fun String.isFeatureAuthorizedPhonesTwoThree() =
    when (this) {
        "GT06", "GT100", "JM01" -> true
        "COBAN" -> false
        else -> false
    }
