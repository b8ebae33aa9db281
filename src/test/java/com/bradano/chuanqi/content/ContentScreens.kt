package com.bradano.chuanqi.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** What the content tests share: a seeded dealer logged in as the log-in leaves him, screens, waiting, messages. */
object ContentScreens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the stand-in server (fresh seed) and logs in the seeded dealer the way the log-in does. */
    fun loggedIn(userId: String = "2") {
        TestServer.start()
        val token = "token-of-$userId"
        TestServer.server().store.find("users", "id", userId).addProperty("token", token)
        MyApplication.userId = userId
        MyApplication.token = token
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", userId)
        SharePrefsUtils.put(app, "user", "user_id", userId)
        SharePrefsUtils.put(app, "user", "token", token)
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent(app, cls)): A =
        Robolectric.buildActivity(cls, intent).setup().get()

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

    /** The app's message: ToastUtils' overlay on the screen, or a plain toast. */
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
