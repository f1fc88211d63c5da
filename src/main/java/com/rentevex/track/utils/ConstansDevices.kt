/*
 * Four top-level string constants, each holding its own name as its value.
 */
package com.rentevex.track.utils

const val GT06 = "GT06"
const val GT100 = "GT100"
const val COBAN = "COBAN"
const val JM01 = "JM01"
