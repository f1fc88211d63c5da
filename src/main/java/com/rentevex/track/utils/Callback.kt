/*
 * Generic callback: a finish signal, plus either a resolved value or an error.
 */
package com.rentevex.track.utils

interface Callback<ReturnType> {
    fun onFinish()
    fun onResolve(resolved: ReturnType)
    fun onReject(error: Throwable)
}
