/*
 * Navigation shortcuts on Activity: login and home replace the current screen by finishing it,
 * register opens on top of it, and the geofence screen is opened for a result that comes back
 * under the caller's request code.
 */
package com.rentevex.track.common.helper

import android.app.Activity
import android.content.Intent
import com.rentevex.track.Geocerca
import com.rentevex.track.MainActivity
import com.rentevex.track.view.login.LoginActivity
import com.rentevex.track.view.register.RegisterActivity

fun Activity.showLogin() {
    val intent = Intent(this, LoginActivity::class.java)
    startActivity(intent)
    finish()
}

fun Activity.showRegister() {
    val intent = Intent(this, RegisterActivity::class.java)
    startActivity(intent)
}

fun Activity.showHome() {
    val intent = Intent(this, MainActivity::class.java)
    // CLEAR_TOP removes activities above an existing MainActivity in the task, so home becomes the
    // top entry.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

fun Activity.showGeoFence(codeResult: Int, cellphone: String, name: String, device: String) {
    // The result reaches the caller's onActivityResult tagged with codeResult.
    startActivityForResult(Geocerca.newInstance(this, cellphone, name, device), codeResult)
}
