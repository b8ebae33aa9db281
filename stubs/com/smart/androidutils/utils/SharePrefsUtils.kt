// Stand-in for the "smart androidutils" library (com.smart.androidutils, unpublished; only DeviceUtils and
// LitePalUtils of it are in the app tree), not served by Maven Central:
// values in SharedPreferences files; the type of the default decides how a value is read.
package com.smart.androidutils.utils

import android.content.Context

object SharePrefsUtils {
    /** The value stored under [key] in the prefs file [file], or [defaultValue]; also `SharePrefsUtils[ctx, file, key, default]`. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context?, file: String, key: String, defaultValue: T): T {
        if (context == null) return defaultValue
        val prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE)
        if (!prefs.contains(key)) return defaultValue
        return when (defaultValue) {
            is Int -> prefs.getInt(key, defaultValue)
            is Long -> prefs.getLong(key, defaultValue)
            is Float -> prefs.getFloat(key, defaultValue)
            is Boolean -> prefs.getBoolean(key, defaultValue)
            is String -> prefs.getString(key, defaultValue)
            else -> prefs.all[key]
        } as T
    }

    /** Stores [value] (String, Int, Long, Float or Boolean; anything else as its string) under [key]. */
    @JvmStatic
    fun put(context: Context, file: String, key: String, value: Any?) {
        val editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** Removes every value of the prefs file [file]. */
    @JvmStatic
    fun clear(context: Context, file: String) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
