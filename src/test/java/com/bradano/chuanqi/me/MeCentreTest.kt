package com.bradano.chuanqi.me

import android.view.View
import android.widget.EditText
import com.bradano.chuanqi.R
import com.bradano.chuanqi.me.MeScreens.loggedIn
import com.bradano.chuanqi.me.MeScreens.shown
import com.bradano.chuanqi.me.MeScreens.start
import com.bradano.chuanqi.me.MeScreens.user
import com.bradano.chuanqi.me.MeScreens.view
import com.bradano.chuanqi.me.MeScreens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "me" centre's own forms, each against the stand-in server with the seeded dealer 2 logged in. */
@RunWith(RobolectricTestRunner::class)
class MeCentreTest {
    @Before
    fun setUp() {
        loggedIn()
    }

    private fun text(id: Int) = MeScreens.app.getString(id)

    @Test
    fun nicknameIsChanged() {
        val a = start("UpdateNickNameActivity")
        a.view<View>("tv_update_nick_name").performClick()
        assertTrue(shown(a, text(R.string.txt_enter_nick_name)))
        a.view<EditText>("edit_nick_name").setText("  小张  ")
        a.view<View>("tv_update_nick_name").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("小张", user()["user_nicename"].asString)
    }

    @Test
    fun passwordIsChanged() {
        val a = start("UpdatePasswordActivity")
        a.view<View>("btn_reset_password").performClick()
        assertTrue(shown(a, text(R.string.txt_enter_original_pwd)))
        a.view<EditText>("original_et_password").setText("123456")
        a.view<EditText>("et_password").setText("654321")
        a.view<EditText>("et_password_confirm").setText("654320")
        a.view<View>("btn_reset_password").performClick()
        assertTrue(shown(a, text(R.string.txt_mm_text_70)))
        a.view<EditText>("et_password_confirm").setText("654321")
        a.view<View>("btn_reset_password").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("654321", user()["password"].asString)
    }

    @Test
    fun adviceIsSent() {
        val a = start("CommitAdviceActivity")
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(shown(a, text(R.string.txt_input_suggest_tips)))
        a.view<EditText>("edit_advice_content").setText("希望增加夜间模式")
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(waitFor { a.isFinishing })
        val rows = TestServer.server().store.where("feedback", "user_id", "2", "type_id", "5")
        assertEquals("希望增加夜间模式", rows.single()["content"].asString)
    }

    @Test
    fun feedbackMessageIsSentWithItsType() {
        val a = start("CommitMassageActivity")
        assertTrue(waitFor { a.view<androidx.recyclerview.widget.RecyclerView>("rv_view").adapter!!.itemCount == 3 })
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(shown(a, text(R.string.txt_input_suggest_tips)))
        assertFalse(a.isFinishing)
        val list = a.view<androidx.recyclerview.widget.RecyclerView>("rv_view")
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        a.view<EditText>("edit_advice_content").setText("扫码页面打不开")
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(waitFor { a.isFinishing })
        val row = TestServer.server().store.where("feedback", "user_id", "2").single()
        assertEquals("扫码页面打不开", row["content"].asString)
        assertEquals("2", row["type_id"].asString)
    }

    @Test
    fun phoneIsChangedWithTheCodeSentToTheNewNumber() {
        val a = start("UpdatePhoneActivity")
        a.view<EditText>("edit_area_code").setText("86")
        a.view<View>("tv_get_code").performClick()
        assertTrue(shown(a, text(R.string.txt_new_phone)))
        a.view<EditText>("edit_phone").setText("13900000009")
        a.view<View>("tv_get_code").performClick()
        assertTrue(waitFor { TestServer.lastSms("13900000009") != null })
        a.view<EditText>("edit_old_area_code").setText("86")
        a.view<EditText>("edit_old_phone").setText("13800000002")
        a.view<EditText>("edit_verification_code").setText(TestServer.lastSms("13900000009"))
        a.view<View>("tv_update_phone").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("13900000009", user()["mobile"].asString)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        TestServer.server().store.insert("sms_codes", com.google.gson.JsonObject().apply {
            addProperty("mobile", "13800000003"); addProperty("code", "246810"); addProperty("used", "0")
        })
        val a = start("ResetPasswordActivity") {
            putExtra("verification_code", "246810"); putExtra("mobile_phone", "13800000003"); putExtra("mobile_code", "86")
        }
        a.view<EditText>("edit_new_password").setText("111111")
        a.view<EditText>("edit_confirm_password").setText("222222")
        a.view<View>("tv_confirm").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("123456", user("3")["password"].asString)
        val b = start("ResetPasswordActivity") {
            putExtra("verification_code", "246810"); putExtra("mobile_phone", "13800000003"); putExtra("mobile_code", "86")
        }
        b.view<EditText>("edit_new_password").setText("111111")
        b.view<EditText>("edit_confirm_password").setText("111111")
        b.view<View>("tv_confirm").performClick()
        assertTrue(waitFor { b.isFinishing })
        assertEquals("111111", user("3")["password"].asString)
    }

    @Test
    fun closeAccountChecksShowWhatBlocksIt() {
        // the check the close-account step sends (is_set=0), answered from the stored orders, stock and returns
        val c = java.net.URL(com.bradano.chuanqi.config.UrlConstant.BASE_URL_DEALER + "user/close_user/apply").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("user_id=2&is_set=0".toByteArray()) }
        val data = com.google.gson.JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject["data"].asJsonObject
        assertEquals("0", data["is_pass_stock"].asString)
        val a = start("DealerLogoutAccountActivity4") { putExtra("json", data.toString()) }
        assertEquals(3, a.view<androidx.recyclerview.widget.RecyclerView>("rv_view").adapter!!.itemCount)
        a.view<View>("tv_verify_phone").performClick()
        assertTrue(a.isFinishing)
        assertEquals("", user()["is_close"]?.asString ?: "")
    }
}
