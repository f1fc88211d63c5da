/*
 * Keeps a signed-in user's id, email, name, phone and a rating flag in one private
 * SharedPreferences file, read and written through indexing operators. Login state depends only on
 * the stored email, so login, setEmail and removeAll together decide what isLogged reports.
 */
package com.rentevex.track.utils

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class PreferenceUtility @Inject constructor(private val context: Context) {

    /**
     * Opened on first use; renaming the file name would leave earlier saved values unreachable.
     */
    private val preference by lazy { customPrefs("ptpTraclk") }

    /**
     * An empty or missing email counts as logged out.
     */
    fun isLogged() = preference.get("email", "")?.isNotEmpty() ?: false

    fun login(userId: Int? = 0, email: String) {
        preference["userId"] = userId
        preference["email"] = email
    }

    fun setRatePlayStore(auth: Boolean?) {
        preference["rate_play_store"] = auth
    }

    fun setEmail(email: String?) {
        preference["email"] = email
    }

    fun setName(name: String?) {
        preference["name"] = name
    }

    fun setPhone(phone: String?) {
        preference["phone"] = phone
    }

    /**
     * Each getter falls back to 0, empty text or false when no value comes back.
     */
    fun getUserId(): Int = preference["userId", 0] ?: 0

    fun getEmail(): String = preference["email", ""] ?: ""

    fun isRatePlayStore(): Boolean = preference["rate_play_store", false] ?: false

    /**
     * Writes null to every key the setters use.
     */
    fun removeAll() {
        preference["phone"] = null
        preference["userId"] = null
        preference["email"] = null
        preference["rate_play_store"] = null
        preference["name"] = null

    }

    private fun customPrefs(name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }
}
