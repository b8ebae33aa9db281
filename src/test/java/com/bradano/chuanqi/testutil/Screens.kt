package com.bradano.chuanqi.testutil

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import com.yanzhenjie.permission.bridge.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the job tests share: a seeded user logged in as the log-in leaves him, screens by name, waiting, messages. */
object Screens {
    /**
     * A getter, not a stored value: Robolectric makes a new Application for each test.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts the stand-in server (fresh seed) and logs in the seeded dealer the way the log-in does. */
    fun loggedIn(userId: String = "2") {
        // Starts the server first: start() reloads the seed, so the user must be looked up
        // afterwards.
        TestServer.start()
        val user = user(userId)
        // The same token goes into the seed record, MyApplication and preferences; user 2 gets
        // "token-of-2".
        val token = "token-of-$userId"
        user.addProperty("token", token)
        MyApplication.userId = userId
        MyApplication.token = token
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", userId)
        SharePrefsUtils.put(app, "user", "user_id", userId)
        SharePrefsUtils.put(app, "user", "token", token)
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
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
        // Fails the test if the log-in has not finished within 20 s.
        assertTrue(waitFor { login.isFinishing })
    }

    fun user(id: String = "2"): JsonObject = TestServer.server().store.find("users", "id", id)

    fun <A : Activity> start(cls: Class<A>, intent: Intent): A = Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts the screen as its caller does: an intent to it with the caller's extras. */
    fun <A : Activity> start(cls: Class<A>, extras: Intent.() -> Unit = {}): A = start(cls, Intent(app, cls).apply(extras))

    /** Starts the screen a caller asked for with the caller's intent, after checking that it names this screen. */
    fun <A : Activity> open(cls: Class<A>, next: Intent?): A {
        // Asserts first, so a wrong or missing intent fails with the class names rather than
        // building the wrong screen.
        assertEquals(cls.name, next?.component?.className)
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    /** The main screen with this tab (tv_tab_home, tv_tab_course, tv_tab_mine) chosen. */
    fun mainOn(tab: Int): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the screen's posted work so the tabs are ready to take the click.
        idle()
        main.findViewById<View>(tab).performClick()
        // Runs the tab switch's posted work before the caller looks at the tab.
        idle()
        return main
    }

    /** The home tab's menu row with this title tapped: the screen it opens, started with its intent. */
    fun <A : Activity> fromHomeMenu(title: String, cls: Class<A>): A {
        val main = mainOn(id("tv_tab_home"))
        val menu = main.view<RecyclerView>("rv_menu")
        // The menu is filled from the server's answer, so this waits until it has rows.
        assertTrue(waitFor { count(menu) > 0 })
        // Takes the first row with the title among its texts. Throws NoSuchElementException if no
        // row has it.
        val item = (0 until count(menu)).map { row(menu, it) }.first { texts(it).contains(title) }
        item.findViewById<View>(id("linear_item")).performClick()
        // Other intents started by the main screen are passed over.
        return open(cls, started(main, cls))
    }

    inline fun <reified F : Fragment> FragmentActivity.fragment(match: (F) -> Boolean = { true }): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first(match)

    /**
     * getIdentifier gives 0 for a name that is not defined.
     */
    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    fun str(name: String) = app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    fun <T : View> Activity.view(name: String): T = findViewById(id(name))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles the main looper until the condition holds (Retrofit and Rx answer on other threads), at most 20 s; with a
     * tick, the looper's clock moves on by it each round, for screens that post their work with a delay.
     */
    fun waitFor(tick: Long = 0, cond: () -> Boolean): Boolean {
        // A wall-clock bound of 20 s: the answers come from real threads, not the looper's clock.
        val end = System.currentTimeMillis() + 20000
        var met = cond()
        while (!met && System.currentTimeMillis() < end) {
            // idle() runs only work that is already due. A tick moves the clock on so work posted
            // with a delay runs too.
            if (tick > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick)) else idle()
            // Gives the network and Rx threads time to deliver onto the main looper.
            Thread.sleep(20)
            met = cond()
        }
        // Idles once more even when the condition is met, so work posted by the last delivery also
        // runs.
        idle()
        return met
    }

    /** The app's message: ToastUtils' overlay on the screen, or a plain toast. */
    fun shown(a: Activity, text: String): Boolean {
        idle()
        // True if the latest toast or any TextView in the window shows the text.
        return ShadowToast.getTextOfLatestToast()?.toString() == text || texts(a.window.decorView).contains(text)
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun started(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** The screens the activity asked for, in order, up to the first one of this class (system intents are skipped). */
    fun startedScreen(a: Activity, cls: Class<*>): Intent? {
        while (true) {
            // nextStartedActivity takes each intent off the queue, so intents of other classes are
            // dropped for good.
            val next = shadowOf(a).nextStartedActivity ?: return null
            if (next.component?.className == cls.name) return next
        }
    }

    /** The next screen the activity started that is of this class, waited for (others started meanwhile are passed over). */
    fun started(a: Activity, cls: Class<*>): Intent {
        var next: Intent? = null
        // The Elvis keeps an intent found in an earlier round; another call would take the next
        // one off the queue.
        waitFor { next = next ?: startedScreen(a, cls); next != null }
        return next ?: throw AssertionError("${cls.simpleName} was not started")
    }

    /** Lays the list out so that all its rows exist, and returns the row at this position. */
    fun row(rv: RecyclerView, position: Int): View {
        // Exact width of 1080 and unspecified height, so the list measures the height of all its
        // content.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // At least 6000 px tall so every row gets a view holder. The !! below fails for a row that
        // was not laid out.
        rv.layout(0, 0, 1080, maxOf(rv.measuredHeight, 6000))
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun count(rv: RecyclerView): Int = rv.adapter?.itemCount ?: 0

    /** A finger drawn left over the view (a swipe-menu row), then the row settles. */
    fun swipeLeft(v: View, fromX: Float, toX: Float) {
        val t = SystemClock.uptimeMillis()
        val y = v.height / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0))
        // Four moves in equal steps, 10 ms apart. From 900 to 100 they are 700, 500, 300 and 100,
        // with the lift at t+50.
        for (i in 1..4) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, 0))
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, y, 0))
        // Moves the clock 500 ms on so the row's settle animation ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** AndPermission binds its own service, declared in its AAR's manifest (not merged into the app's): bind it as Android would. */
    fun bindPermissionService() {
        // A bind to BridgeService gets the binder of a service created here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BridgeService::class.java),
            Robolectric.setupService(BridgeService::class.java).onBind(Intent()))
    }
}
