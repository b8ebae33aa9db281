package com.bradano.myliving.utils

import android.content.Context

/**
 * Values kept in a named SharedPreferences file. get returns the stored value in the type of its
 * default (String, Int, Boolean, Long or Float), or the default when the key is absent (a null default stays null).
 * Java callers also hold an instance of it.
 */
class SharePrefsUtils {
    companion object {
        @JvmStatic
        fun put(context: Context?, file: String, key: String, value: Any?) {
            // A null context throws here.
            val editor = context!!.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
            when (value) {
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                else -> editor.putString(key, value?.toString())
            }
            // apply writes to disk in the background, but a get made right after already sees the
            // new value.
            editor.apply()
        }

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        operator fun <T> get(context: Context?, file: String, key: String, default: T): T {
            val sp = context!!.getSharedPreferences(file, Context.MODE_PRIVATE)
            return when (default) {
                is Int -> sp.getInt(key, default)
                is Boolean -> sp.getBoolean(key, default)
                is Long -> sp.getLong(key, default)
                is Float -> sp.getFloat(key, default)
                else -> sp.getString(key, default?.toString()) ?: default
            } as T
        }

        @JvmStatic
        fun clear(context: Context?, file: String) {
            // Removes every key in the file, not just one of them.
            context!!.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }
}
