/*
 * Keeps the app-wide session in static fields that Java and Kotlin code read directly. onCreate
 * stores the instance and loads each value through SharePrefsUtils from the "user" group, and the
 * companion's getters and setters read or replace the values afterwards. Until onCreate runs,
 * every field holds its initial value, and the setters change only these fields, never the stored
 * values.
 */
package com.bradano.chuanqi

import android.app.Application
import com.bradano.myliving.BaseApplication
import com.bradano.myliving.utils.SharePrefsUtils

/** The manifest's application: holds the session that the screens read and the log-in writes. */
class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because application and getApplication both use app!! and so throw a
        // NullPointerException if called before this line.
        app = this
        // Each read's last argument equals the field's initial value: "0" for is_admin_login, "1"
        // for tourist_mode and empty for the rest. The keys differ from the field names for two
        // fields: is_host for host and userId139 for userId_139.
        Companion.userId = SharePrefsUtils[this, "user", "userId", ""]
        token = SharePrefsUtils[this, "user", "token", ""]
        is_admin_login = SharePrefsUtils[this, "user", "is_admin_login", "0"]
        tourist_mode = SharePrefsUtils[this, "user", "tourist_mode", "1"]
        tourist_userId = SharePrefsUtils[this, "user", "tourist_userId", ""]
        host = SharePrefsUtils[this, "user", "is_host", ""]
        isNewOrder = SharePrefsUtils[this, "user", "is_new_order", ""]
        userId_139 = SharePrefsUtils[this, "user", "userId139", ""]
    }

    companion object {
        private var app: Application? = null
        val application: Application
            @JvmName("application") get() = app!!
        @JvmField
        var userId: String = ""
        @JvmField
        var token: String = ""
        @JvmField
        var is_admin_login: String = "0"
        @JvmField
        var tourist_mode: String = "1"
        @JvmField
        var tourist_userId: String = ""
        @JvmField
        var host: String = ""
        @JvmField
        var isNew: String = ""
        @JvmField
        var isNewOrder: String = ""
        @JvmField
        var userId_139: String = ""

        @JvmStatic
        fun getApplication(): Application = app!!

        @JvmStatic
        fun getUserId(): String = userId

        @JvmStatic
        fun setUserId(id: String) {
            userId = id
        }

        @JvmStatic
        fun getToken(): String = token

        @JvmStatic
        fun setToken(value: String) {
            token = value
        }

        @JvmStatic
        fun is_admin_login(): String = is_admin_login

        @JvmStatic
        fun set_admin_login(value: String) {
            is_admin_login = value
        }

        @JvmStatic
        fun setTourist_userId(id: String) {
            tourist_userId = id
        }

        @JvmStatic
        fun isHost(): String = host
    }
}
