package com.bradano.chuanqi.courses

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication

import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the course-area tests share: the seeded dealer 2 logged in, the main screen, waiting, rows, the app's messages. */
object CourseScreens {
    val app get() = RuntimeEnvironment.getApplication()

    /** Fresh seed; dealer 2 logged in as the log-in leaves him. */
    fun loggedIn() {
        TestServer.start()
        TestServer.server().store.find("users", "id", "2")!!.addProperty("token", "token2")
        MyApplication.userId = "2"
        MyApplication.token = "token2"
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", "2")
        SharePrefsUtils.put(app, "user", "token", "token2")
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (Retrofit answers on another thread), at most 10 s. */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    /** The main screen with this tab (tv_tab_home, tv_tab_course, tv_tab_mine) chosen. */
    fun mainOn(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(tab).performClick()
        idle()
        return main
    }

    inline fun <reified F : Fragment> FragmentActivity.fragment(match: (F) -> Boolean = { true }): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first(match)

    /** The next screen the activity started that is of this class (others started meanwhile are passed over). */
    fun started(a: Activity, cls: Class<*>): Intent {
        var next: Intent? = null
        waitFor {
            var i = shadowOf(a).nextStartedActivity
            while (i != null && i.component?.className != cls.name) i = shadowOf(a).nextStartedActivity
            next = i
            i != null
        }
        return next ?: throw AssertionError("${cls.simpleName} was not started")
    }

    /** Lays the list out and returns the row at this position. */
    fun row(rv: RecyclerView, position: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        rv.layout(0, 0, 1000, maxOf(rv.measuredHeight, 4000))
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun count(rv: RecyclerView): Int = rv.adapter?.itemCount ?: 0

    /** The app's message is an overlay TextView on the window (ToastUtils). */
    fun shows(a: Activity, text: String): Boolean {
        idle()
        return shows(a.window.decorView, text)
    }

    private fun shows(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

}
