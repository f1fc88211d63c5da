/*
 * Six top-level string constants: an app name and five short keys.
 */
package com.rentevex.track.utils

const val APP_NAME = "ptpTraclk"
const val RATE_PLAY_STORE = "rate_play_store"
const val NAME = "name"
const val PHONE = "phone"
const val EMAIL = "email"
const val USER_ID = "userId"
