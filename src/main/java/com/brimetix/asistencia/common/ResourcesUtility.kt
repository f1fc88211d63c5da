/*
 * Resolves string resource IDs to text through the injected Android Context.
 */
package com.brimetix.asistencia.common

import android.content.Context
import android.support.annotation.StringRes

import javax.inject.Inject

class ResourcesUtility @Inject constructor(private val context: Context) {

    fun getString(@StringRes text: Int): String = context.getString(text)

}
