/*
 * Checks location permissions and reports the result through a Callback. Below Android M, or when
 * every permission is already granted, it resolves true at once. Otherwise it asks through
 * BaseActivity.requestPermissions and resolves with whether all results were granted.
 */
package com.rentevex.track.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

import com.rentevex.track.R
import com.rentevex.track.common.BaseActivity

fun BaseActivity.validateLocationPermission(callback: Callback<Boolean>) {
	val locationPermissions = arrayOf(
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	)

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		if (!isPermissionGranted(this, locationPermissions)) {
				requestPermissions(
					locationPermissions,
					getString(R.string.copy_title_location_permission),
					getString(R.string.copy_message_location_permission),
					1,
					object : PermissionCallback {
						override fun onRequestPermissionResult(
							requestCode: Int,
							permissions: Array<String>,
							grantResults: IntArray
						) {
							// Only request code 1, the one passed above, resolves the callback;
							// other codes are ignored.
							if (requestCode == 1) {
								callback.onResolve(BaseActivity.areResultsGranted(grantResults))
							}
						}
					})
		}
		else {
			callback.onResolve(true)
		}
	}
    else {
		callback.onResolve(true)
	}
}

/**
 * Returns false at the first permission not granted; an empty array yields true.
 */
fun isPermissionGranted(context: Context, permissions: Array<String>): Boolean {
	permissions.forEach { p ->
		if (ActivityCompat.checkSelfPermission(context,
				p) != PackageManager.PERMISSION_GRANTED) return false
	}
	return true
}

fun isPermissionGranted(context: Context, permission: String): Boolean {
	return try {
		ContextCompat.checkSelfPermission(context,
			permission) == PackageManager.PERMISSION_GRANTED
	} catch (e: RuntimeException) {
		false
	}
}
