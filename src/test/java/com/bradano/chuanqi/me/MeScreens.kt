package com.bradano.chuanqi.me

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the me-centre tests share: a seeded dealer logged in as the log-in leaves him, screens, waiting, messages. */
object MeScreens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the stand-in server (fresh seed) and logs in the seeded dealer 2 the way the log-in does. */
    fun loggedIn(userId: String = "2"): JsonObject {
        TestServer.start()
        val user = TestServer.server().store.find("users", "id", userId)
        val token = "token-of-$userId"
        user.addProperty("token", token)
        MyApplication.userId = userId
        MyApplication.token = token
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", userId)
        SharePrefsUtils.put(app, "user", "token", token)
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        return user
    }

    /** Starts the stand-in server with nobody logged in (a new user's "me" tab). */
    fun loggedOut() {
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        MyApplication.userId = ""
        MyApplication.token = ""
        MyApplication.is_admin_login = "0"
    }

    /** Logs the seeded dealer in on the log-in screen as a user does: account, password, agreement ticked. */
    fun logIn(login: Activity, account: String = "13800000002", password: String = "123456") {
        login.view<EditText>("edit_account").setText(account)
        login.view<EditText>("edit_password").setText(password)
        login.view<CheckBox>("cb_agree").isChecked = true
        login.view<View>("tv_login").performClick()
        assertTrue(waitFor { login.isFinishing })
    }

    /** The screens the activity asked for, in order, up to the first one of this class (system intents are skipped). */
    fun startedScreen(a: Activity, cls: Class<*>): Intent? {
        while (true) {
            val next = shadowOf(a).nextStartedActivity ?: return null
            if (next.component?.className == cls.name) return next
        }
    }

    fun user(id: String = "2"): JsonObject = TestServer.server().store.find("users", "id", id)

    /** Starts the screen as its caller does: an intent to it with the caller's extras. */
    fun <T : Activity> start(cls: Class<T>, extras: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent(app, cls).apply(extras)).setup().get()

    /** Starts the screen a caller asked for with the caller's intent, after checking that it names this screen. */
    fun <T : Activity> open(cls: Class<T>, next: Intent?): T {
        assertEquals(cls.name, next?.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    fun <T : View> Activity.view(name: String): T = findViewById(id(name))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (Retrofit and Rx answer on other threads), at most 10 s. */
    fun waitFor(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
        return cond()
    }

    /** The app's message: ToastUtils' overlay on the screen, or a plain toast once the screen is closing. */
    fun shown(a: Activity, text: String): Boolean {
        idle()
        return ShadowToast.getTextOfLatestToast() == text || texts(a.window.decorView).contains(text)
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity
}
