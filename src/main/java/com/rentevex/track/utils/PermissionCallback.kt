/*
 * Listener for permission results, with the same arguments as Android's permission-result
 * callback.
 */
package com.rentevex.track.utils

interface PermissionCallback {
    fun onRequestPermissionResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    )
}
