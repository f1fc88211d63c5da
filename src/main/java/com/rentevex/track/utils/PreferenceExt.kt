/*
 * Operator shortcuts over SharedPreferences: prefs[key] reads by the reified type, and prefs[key]
 * = v writes through an editor committed with apply().
 */
package com.rentevex.track.utils

import android.content.SharedPreferences

inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
    val editor = edit()
    operation(editor)
    editor.apply()
}

inline operator fun <reified T : Any> SharedPreferences.get(key: String, defaultValue: T? = null): T? {
    return when (T::class) {
        // Absent keys give the default, or -1 (false for Boolean) if none is given;
        // prefs.get<Int>("k") on an absent key gives -1.
        Int::class -> getInt(key, defaultValue as? Int ?: -1)
        Long::class -> getLong(key, defaultValue as? Long ?: -1)
        Float::class -> getFloat(key, defaultValue as? Float ?: -1f)
        String::class -> getString(key, defaultValue as? String)
        Boolean::class -> getBoolean(key, defaultValue as? Boolean ?: false)
        else -> throw UnsupportedOperationException("Not yet implemented")
    } as? T
}

operator fun SharedPreferences.set(key: String, value: Any?) {
    // A null value matches the String? branch; other types throw.
    when (value) {
        is Int -> edit { it.putInt(key, value) }
        is Long -> edit { it.putLong(key, value) }
        is Float -> edit { it.putFloat(key, value) }
        is String? -> edit { it.putString(key, value) }
        is Boolean -> edit { it.putBoolean(key, value) }
        else -> throw UnsupportedOperationException("Not yet implemented")
    }
}
