/*
 * Extension helpers for Context and View: short toasts shown through the application context, a
 * view intent launched for a given URI, and reading or setting a view's visibility.
 */
package com.rentevex.track.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

/****************************     CONTEXT EXTENSIONS       ****************************/

fun Context.showToast(message: Int) = showToast(this.applicationContext.getString(message))

/**
 * The Int overload resolves the resource string and delegates here, so both overloads show the
 * toast the same way.
 */
fun Context.showToast(message: String) = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()

fun Context.openWhatsAppWithUrl(phoneNumber: String) {
    val i = Intent(Intent.ACTION_VIEW)
    // The argument is parsed as a full URI, not a bare number; startActivity throws
    // ActivityNotFoundException if no app handles ACTION_VIEW for it.
    i.data = Uri.parse(phoneNumber)
    startActivity(i)
}

/****************************     VIEW EXTENSIONS      ****************************/

fun View.isGone(): Boolean = visibility == View.GONE

/**
 * INVISIBLE counts as neither visible nor gone for these two checks.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}
