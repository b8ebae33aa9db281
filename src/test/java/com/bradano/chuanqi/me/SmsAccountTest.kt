package com.bradano.chuanqi.me

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedOut
import com.bradano.chuanqi.testutil.Screens.logIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealeRegisterPhoneActvity
import com.bradano.chuanqi.view.activity.DealerResetPasswordActivity
import com.bradano.chuanqi.view.activity.DealerVerifyPhoneActvity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.WebViewDefaultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Registering and a forgotten password, by the SMS code the captcha page lets through (stand-in server). */
@RunWith(RobolectricTestRunner::class)
class SmsAccountTest {

    /** The log-in screen as a new user reaches it: the "me" tab's log-in button. */
    private fun logInScreen(): LoginActivity2 {
        // Logged out, so the tab shows its log-in button.
        loggedOut()
        val main = mainOn(Screens.id("tv_tab_mine"))
        main.view<View>("tv_login").performClick()
        return open(LoginActivity2::class.java, startedScreen(main, LoginActivity2::class.java))
    }

    /** The captcha page the screen shows (WebView runs no script here): its bridge, and the page's text. */
    private fun captcha(a: Activity): Pair<Any, String> {
        // The screen's tencent WebView wraps a platform WebView, and the shadow is reached through
        // that inner view.
        val web = a.view<com.tencent.smtt.sdk.WebView>("webview").view as android.webkit.WebView
        // No script runs, so the loaded page is fetched and read as text. The bridge is registered
        // under "android".
        return shadowOf(web).getJavascriptInterface("android") to java.net.URL(shadowOf(web).lastLoadedUrl).readText()
    }

    /** "Get code", then the captcha passed: the page hands the bridge its result with the ticket it was issued. */
    private fun smsCode(a: Activity, mobile: String): String {
        // Count the codes this number already has, so a new one is told apart from older ones.
        val sent = TestServer.server().store.where("sms_codes", "mobile", mobile).size
        a.view<EditText>("edit_area_code").setText("86")
        a.view<EditText>("edit_phone").setText(mobile)
        a.view<View>("tv_get_code").performClick()
        val (bridge, page) = captcha(a)
        // The page holds the call android.getData('…'). Its quoted argument is what the bridge
        // would receive.
        val result = Regex("android\\.getData\\('([^']*)'\\)").find(page)!!.groupValues[1]
        // Called by reflection, as the page's script would call the bridge.
        bridge.javaClass.getMethod("getData", String::class.java).apply { isAccessible = true }.invoke(bridge, result)
        assertTrue(waitFor { TestServer.server().store.where("sms_codes", "mobile", mobile).size > sent })
        assertTrue(waitFor { !a.view<View>("tv_get_code").isEnabled }) // the screen has the answer: its countdown runs
        return TestServer.lastSms(mobile)!!
    }

    /** Forgotten password on the log-in screen: the phone is verified by its SMS code, which opens the new-password screen. */
    private fun passwordScreen(login: Activity, mobile: String): DealerResetPasswordActivity {
        login.view<View>("tv_forget_password").performClick()
        val verify = open(DealerVerifyPhoneActvity::class.java, startedScreen(login, DealerVerifyPhoneActvity::class.java))
        // The code is read from the server's record once the captcha has passed.
        verify.view<EditText>("edit_verification_code").setText(smsCode(verify, mobile))
        verify.view<View>("tv_verify_phone").performClick()
        return open(DealerResetPasswordActivity::class.java, started(verify, DealerResetPasswordActivity::class.java))
    }

    private fun setPassword(reset: Activity, password: String, again: String) {
        reset.view<EditText>("edit_new_password").setText(password)
        reset.view<EditText>("edit_confirm_password").setText(again)
        // Both fields are sent together, so a mismatch is refused on this screen.
        reset.view<View>("tv_confirm").performClick()
    }

    @Test
    fun dealerRegistersByPhoneSetsHisPasswordAndLogsIn() {
        val login = logInScreen()
        login.view<View>("tv_register").performClick()
        val a = open(DealeRegisterPhoneActvity::class.java, startedScreen(login, DealeRegisterPhoneActvity::class.java))
        a.view<CheckBox>("cb_agree").isChecked = true
        // the captcha page shows on "get code"; closed, it hides and no code goes out
        a.view<View>("tv_get_code").performClick()
        assertEquals(View.VISIBLE, a.view<View>("webview").visibility)
        // The bridge's close hides the page. No code is sent, and a new "get code" shows the page
        // again.
        captcha(a).first.let { it.javaClass.getMethod("close").apply { isAccessible = true }.invoke(it) }
        assertEquals(View.GONE, a.view<View>("webview").visibility)
        val code = smsCode(a, "13900000077")
        // A wrong code must be refused with an error before the right one is tried.
        a.view<EditText>("edit_verification_code").setText("12345")
        a.view<View>("tv_verify_phone").performClick()
        assertTrue(waitFor { shown(a, "验证码错误") })
        a.view<EditText>("edit_verification_code").setText(code)
        a.view<View>("tv_verify_phone").performClick()
        assertTrue(waitFor { a.isFinishing })
        // Keep the new user's id so the session can be matched after the log-in.
        val id = TestServer.server().store.find("users", "mobile", "13900000077")["id"].asString
        // back on the log-in screen he sets his password, then logs in with it (a first log-in: the dealer agreement)
        val reset = passwordScreen(login, "13900000077")
        setPassword(reset, "246800", "246800")
        assertTrue(waitFor { reset.isFinishing })
        val again = open(LoginActivity2::class.java, startedScreen(reset, LoginActivity2::class.java))
        again.view<EditText>("edit_account").setText("13900000077")
        again.view<EditText>("edit_password").setText("246800")
        again.view<CheckBox>("cb_agree").isChecked = true
        again.view<View>("tv_login").performClick()
        // The log-in stops at the agreement page, but the session is already set.
        started(again, WebViewDefaultActivity::class.java)
        assertEquals(id, MyApplication.userId)
    }

    @Test
    fun forgottenPasswordIsReset() {
        val login = logInScreen()
        val reset = passwordScreen(login, "13800000004")
        // A mismatched confirmation is refused before the matching pair is saved.
        setPassword(reset, "222333", "222334")
        assertTrue(waitFor { shown(reset, "两次密码不一致") })
        setPassword(reset, "222333", "222333")
        assertTrue(waitFor { reset.isFinishing })
        // The store keeps the password exactly as it was entered.
        assertEquals("222333", user("4")["password"].asString)
        // the log-in screen it returns to refuses the old password and takes the new one
        val again = open(LoginActivity2::class.java, startedScreen(reset, LoginActivity2::class.java))
        again.view<EditText>("edit_account").setText("13800000004")
        // The seeded password must now fail.
        again.view<EditText>("edit_password").setText("123456")
        again.view<CheckBox>("cb_agree").isChecked = true
        again.view<View>("tv_login").performClick()
        assertTrue(waitFor { shown(again, "账号或密码错误") })
        logIn(again, "13800000004", "222333")
        assertEquals("4", MyApplication.userId)
    }
}
