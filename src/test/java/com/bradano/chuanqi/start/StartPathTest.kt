/*
 * Robolectric tests of the start path a new user takes, run against TestServer. setUp resets the
 * server, the user preferences, the language and MyApplication's static login fields, so each test
 * begins logged out with Chinese text. Most tests check the intent a screen launched, through
 * started, without running the next screen. The exception is the language test, which builds
 * MainActivity from the launched intent to count its tabs. login drives LoginActivity2 for the
 * three log-in tests.
 */
package com.bradano.chuanqi.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdminAccountActivity
import com.bradano.chuanqi.view.activity.ChooseLanguageActivity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.WelcomeActivity
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start path as a new user walks it, against the stand-in server: launcher, language, main screen and its tabs,
 * log-in (dealer, wrong/empty password, admin sub-account).
 */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    @Before
    fun setUp() {
        TestServer.start()
        // Preferences are cleared and the locale set back to zh and applied, so the Chinese toast
        // texts compared below match whatever an earlier test chose.
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        LanguageSettings.getInstance().upateCurrentLanguageActivity(app)
        // These are static fields, so without the reset a log-in from one test would carry into
        // the next in the same process.
        MyApplication.userId = ""
        MyApplication.token = ""
        MyApplication.is_admin_login = "0"
    }

    /**
     * Builds the log-in screen as if opened from the language screen, ticks the agreement box so
     * the account and password checks are what the tests exercise, and returns the activity so
     * callers can see whether it finishes.
     */
    private fun login(account: String, password: String): Activity {
        val a = Robolectric.buildActivity(LoginActivity2::class.java, Intent(app, LoginActivity2::class.java)
            .putExtra("from_class", "ChooseLanguageActivity")).setup().get()
        a.view<EditText>("edit_account").setText(account)
        a.view<EditText>("edit_password").setText(password)
        a.view<CheckBox>("cb_agree").isChecked = true
        a.view<View>("tv_login").performClick()
        return a
    }

    @Test
    fun launcherOpensTheLanguageScreen() {
        // Clearing again also removes the locale set in setUp, so the launcher sees a user with no
        // saved language.
        SharePrefsUtils.clear(app, "user")
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Advances the main looper 1.6 seconds so delayed work posted by the welcome screen runs
        // before the launched intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val next = started(welcome)
        assertEquals(ChooseLanguageActivity::class.java.name, next!!.component!!.className)
        assertEquals("WelcomeActivity", next.getStringExtra("from_class"))
    }

    @Test
    fun choosingALanguageOpensTheMainScreenWithFourTabs() {
        val choose = Robolectric.buildActivity(ChooseLanguageActivity::class.java, Intent(app, ChooseLanguageActivity::class.java)
            .putExtra("from_class", "WelcomeActivity")).setup().get()
        choose.view<View>("rl_choose_english").performClick()
        choose.view<View>("tv_confirm").performClick()
        val next = started(choose)!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Confirming English saves en under locale_language in the user preferences.
        assertEquals("en", SharePrefsUtils[app, "user", "locale_language", ""])
        // MainActivity is built from the very intent the language screen launched.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle()
        assertEquals(4, main.view<ViewPager>("viewPager").adapter!!.count)
        for (tab in listOf("tv_tab_home", "tv_tab_course", "tv_tab_dealer", "tv_tab_mine")) {
            assertEquals(View.VISIBLE, main.view<View>(tab).visibility)
        }
    }

    @Test
    fun aTabThatNeedsAnAccountOpensTheLogInScreen() {
        // With userId reset to empty, tapping tv_reward_pwd on the mine tab must launch the log-in
        // screen, with MineFragment as its caller.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_mine").performClick()
        idle()
        main.view<View>("tv_reward_pwd").performClick()
        val next = started(main)
        assertEquals(LoginActivity2::class.java.name, next!!.component!!.className)
        assertEquals("MineFragment", next.getStringExtra("from_class"))
    }

    @Test
    fun aSeededDealerLogsInAndReturnsToTheMainScreen() {
        val login = login("13800000002", "123456")
        // Only a successful log-in finishes the screen; the user id is then held both in
        // MyApplication and in preferences, with tourist_mode off.
        assertTrue(waitFor { login.isFinishing })
        assertEquals("2", MyApplication.userId)
        assertEquals("2", SharePrefsUtils[app, "user", "userId", ""])
        assertEquals("0", SharePrefsUtils[app, "user", "tourist_mode", ""])
        assertEquals(MainActivity::class.java.name, started(login)!!.component!!.className)
    }

    @Test
    fun anEmptyOrWrongPasswordIsRefused() {
        val empty = login("13800000002", "")
        // The empty password is refused without waiting, since its toast is already there right
        // after the click.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertTrue(!empty.isFinishing)
        val wrong = login("13800000002", "654321")
        // The wrong password toast only shows after the server replies, so it is polled; the user
        // id must stay empty afterwards.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" })
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(!wrong.isFinishing)
        assertEquals("", MyApplication.userId)
    }

    @Test
    fun anAdminSubAccountOpensItsWorkspace() {
        // An admin sub-account must land on AdminAccountActivity instead of MainActivity and store
        // is_admin_login as "1".
        val login = login("admin02", "123456")
        assertTrue(waitFor { login.isFinishing })
        val next = started(login)
        assertNotNull(next)
        assertEquals(AdminAccountActivity::class.java.name, next!!.component!!.className)
        assertEquals("1", SharePrefsUtils[app, "user", "is_admin_login", ""])
    }
}
