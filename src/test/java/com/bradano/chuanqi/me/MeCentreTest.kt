/*
 * Each test logs in a seeded dealer (2 unless another id is passed) and starts one screen of the
 * "me" centre. It fills the EditTexts by their id names and taps buttons. It checks first the
 * message an incomplete form shows, then what the server stored, through user() rows or TestServer
 * store tables. Screens that follow one another are reached by reading the started Intent and
 * opening it with Screens.open. Gallery picks and dialog buttons are driven through Robolectric
 * shadows. RecyclerViews whose rows must be clicked are first measured and laid out at 1000 by
 * 1000, because findViewHolderForAdapterPosition only finds holders that have been laid out.
 */
package com.bradano.chuanqi.me

import com.bradano.chuanqi.view.activity.*
import android.view.View
import android.widget.EditText
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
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

    /**
     * Reads a string resource through the application, so the expected messages follow the same
     * resources the screens use.
     */
    private fun text(id: Int) = Screens.app.getString(id)

    @Test
    fun passwordIsChanged() {
        val a = start(UpdatePasswordActivity::class.java)
        a.view<View>("btn_reset_password").performClick()
        // An empty form shows only txt_enter_original_pwd.
        assertTrue(shown(a, text(R.string.txt_enter_original_pwd)))
        a.view<EditText>("original_et_password").setText("123456")
        a.view<EditText>("et_password").setText("654321")
        // The confirmation differs from the new password by one digit, so the txt_mm_text_70
        // mismatch message is expected and nothing is stored yet.
        a.view<EditText>("et_password_confirm").setText("654320")
        a.view<View>("btn_reset_password").performClick()
        assertTrue(shown(a, text(R.string.txt_mm_text_70)))
        a.view<EditText>("et_password_confirm").setText("654321")
        a.view<View>("btn_reset_password").performClick()
        // The screen finishes once the change is answered, and the new password is then read back
        // from dealer 2's user row.
        assertTrue(waitFor { a.isFinishing })
        assertEquals("654321", user()["password"].asString)
    }

    @Test
    fun adviceIsSent() {
        val a = start(CommitAdviceActivity::class.java)
        a.view<View>("tv_commit_advise").performClick()
        // Empty content is refused with txt_input_suggest_tips. Once content is entered, exactly
        // one feedback row with type_id "5" must exist.
        assertTrue(shown(a, text(R.string.txt_input_suggest_tips)))
        a.view<EditText>("edit_advice_content").setText("希望增加夜间模式")
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(waitFor { a.isFinishing })
        // where returns all matching rows, and single() fails if none or more than one were
        // stored.
        val rows = TestServer.server().store.where("feedback", "user_id", "2", "type_id", "5")
        assertEquals("希望增加夜间模式", rows.single()["content"].asString)
    }

    @Test
    fun feedbackMessageIsSentWithItsType() {
        val a = start(CommitMassageActivity::class.java)
        // The test waits for the three message types to load before the empty submit.
        assertTrue(waitFor { a.view<androidx.recyclerview.widget.RecyclerView>("rv_view").adapter!!.itemCount == 3 })
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(shown(a, text(R.string.txt_input_suggest_tips)))
        // The empty submit leaves the screen open.
        assertFalse(a.isFinishing)
        val list = a.view<androidx.recyclerview.widget.RecyclerView>("rv_view")
        // The list is measured and laid out so that position 1 has a holder. Clicking it selects
        // the second type, which is stored as type_id "2".
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        a.view<EditText>("edit_advice_content").setText("扫码页面打不开")
        a.view<View>("tv_commit_advise").performClick()
        assertTrue(waitFor { a.isFinishing })
        // single() on dealer 2's feedback rows proves that exactly one row was sent.
        val row = TestServer.server().store.where("feedback", "user_id", "2").single()
        assertEquals("扫码页面打不开", row["content"].asString)
        assertEquals("2", row["type_id"].asString)
    }

    @Test
    fun forgottenPasswordIsResetWithTheSmsCode() {
        // An unused SMS code is seeded for dealer 3's mobile, and the reset screen receives it as
        // the verification code extra.
        TestServer.server().store.insert("sms_codes", com.google.gson.JsonObject().apply {
            addProperty("mobile", "13800000003"); addProperty("code", "246810"); addProperty("used", "0")
        })
        val a = start(ResetPasswordActivity::class.java) {
            putExtra("verification_code", "246810"); putExtra("mobile_phone", "13800000003"); putExtra("mobile_code", "86")
        }
        a.view<EditText>("edit_new_password").setText("111111")
        // The two passwords differ here. The screen still finishes, but dealer 3's password stays
        // 123456, and the same code then works for the second attempt.
        a.view<EditText>("edit_confirm_password").setText("222222")
        a.view<View>("tv_confirm").performClick()
        assertTrue(waitFor { a.isFinishing })
        assertEquals("123456", user("3")["password"].asString)
        val b = start(ResetPasswordActivity::class.java) {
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
        // For the seeded dealer 2, is_pass_stock comes back "0".
        assertEquals("0", data["is_pass_stock"].asString)
        val a = start(DealerLogoutAccountActivity4::class.java) { putExtra("json", data.toString()) }
        // The fourth step lists three rows built from that data.
        assertEquals(3, a.view<androidx.recyclerview.widget.RecyclerView>("rv_view").adapter!!.itemCount)
        // On this step the button only finishes the screen. is_close stays missing or empty, and
        // the elvis fallback accepts either case.
        a.view<View>("tv_verify_phone").performClick()
        assertTrue(a.isFinishing)
        assertEquals("", user()["is_close"]?.asString ?: "")
    }

    @Test
    fun dealerAgreementIsAcceptedBeforeTheProfile() {
        // a first log-in (dealer 3) opens the dealer agreement from the log-in screen
        Screens.loggedOut()
        // from_class is MineFragment, the same as when the log-in is opened from the "me" tab.
        val login = start(LoginActivity2::class.java) { putExtra("from_class", "MineFragment") }
        login.view<EditText>("edit_account").setText("13800000003")
        login.view<EditText>("edit_password").setText("123456")
        login.view<android.widget.CheckBox>("cb_agree").isChecked = true
        login.view<View>("tv_login").performClick()
        var agreement: android.content.Intent? = null
        // Each poll keeps the first Intent it found, so a later lookup that returns null cannot
        // clear it.
        assertTrue(waitFor { agreement = agreement ?: Screens.startedScreen(login, WebViewDefaultActivity::class.java); agreement != null })
        val a = Screens.open(WebViewDefaultActivity::class.java, agreement)
        assertTrue(waitFor { a.view<androidx.recyclerview.widget.RecyclerView>("list_agreement").adapter!!.itemCount == 1 })
        assertEquals(1, a.view<androidx.recyclerview.widget.RecyclerView>("list").adapter!!.itemCount)
        a.view<View>("tv_agree").performClick()
        // Agreeing without ticking iv_select only shows txt_reseller_agreement_.
        assertTrue(shown(a, text(R.string.txt_reseller_agreement_)))
        a.view<View>("iv_select").performClick()
        a.view<View>("tv_agree").performClick()
        val next = Screens.startedScreen(a, CompleteMaterialActivity2::class.java)!!
        // The agreement screen passes type_id "1" on to the profile form.
        assertEquals("1", next.getStringExtra("type_id"))
        // the profile form starts from what the log-in answered
        val profile = Screens.open(CompleteMaterialActivity2::class.java, next)
        assertEquals("李四", profile.view<EditText>("edit_full_name_personal").text.toString())
    }

    /** Taps the rank of the given name on the profile form's rank list. */
    private fun pickRank(ranks: androidx.recyclerview.widget.RecyclerView, name: String) {
        // Takes the first three holders, picks the one whose texts contain name, and taps its
        // tv_rank_id view. It throws if fewer than three holders exist or none of them matches.
        ranks.measure(0, 0)
        ranks.layout(0, 0, 1000, 1000)
        (0 until 3).map { ranks.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { Screens.texts(it).contains(name) }.findViewById<View>(Screens.id("tv_rank_id")).performClick()
    }

    @Test
    fun firstLogInCompletesTheDealerProfile() {
        // dealer 3 (first log-in) after accepting the agreement: a personal retailer with his WeChat contact and a password
        loggedIn("3")
        val a = start(CompleteMaterialActivity2::class.java) { putExtra("type_id", "1") }
        val ranks = a.view<androidx.recyclerview.widget.RecyclerView>("rv_rank")
        assertTrue(waitFor { ranks.adapter!!.itemCount == 3 })
        // An empty submit shows txt_full_name_hint.
        a.view<View>("tv_submit").performClick()
        assertTrue(shown(a, text(R.string.txt_full_name_hint)))
        a.view<EditText>("edit_full_name").setText("李四")
        pickRank(ranks, "零售商")
        a.view<EditText>("edit_wx").setText("lisi_wx")
        a.view<EditText>("edit_contact_name").setText("lisi2026")
        a.view<EditText>("edit_new_password").setText("654321")
        a.view<EditText>("edit_confirm_password").setText("654321")
        a.view<View>("tv_submit").performClick()
        // is_first_login turning "0" marks the submit as handled, so the other columns are read
        // only after that. Retailer is stored as rank_id "4", and the contact field goes to
        // contact_info.
        assertTrue(waitFor { user("3")["is_first_login"].asString == "0" })
        assertEquals("4", user("3")["rank_id"].asString)
        assertEquals("lisi2026", user("3")["contact_info"].asString)
        assertEquals("654321", user("3")["password"].asString)
    }

    @Test
    fun firstLogInSendsTheCompanysLicence() {
        // dealer 3 (first log-in) applies as a second-level dealer, a company, with its business licence from the gallery
        loggedIn("3")
        val a = start(CompleteMaterialActivity2::class.java) { putExtra("type_id", "1") }
        val ranks = a.view<androidx.recyclerview.widget.RecyclerView>("rv_rank")
        assertTrue(waitFor { ranks.adapter!!.itemCount == 3 })
        pickRank(ranks, "二级经销商")
        // Chooses the company type and then the domestic kind, which needs edit_company_name.
        a.view<View>("tv_enterprise").performClick()
        a.view<View>("tv_domestic_enterprises").performClick()
        a.view<EditText>("edit_full_name").setText("李四")
        a.view<EditText>("edit_company_name").setText("李四贸易有限公司")
        a.view<EditText>("edit_wx").setText("lisi_wx")
        a.view<EditText>("edit_contact_name").setText("lisi2026")
        a.view<EditText>("edit_new_password").setText("654321")
        a.view<EditText>("edit_confirm_password").setText("654321")
        a.view<View>("iv_zhizhao").performClick()
        // A four-byte file is written. The last assertion downloads the stored upload and expects
        // four bytes back, which shows the file's content was sent.
        val image = java.io.File(Screens.app.cacheDir, "licence3.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val picked = com.luck.picture.lib.entity.LocalMedia().apply { realPath = image.path; path = realPath }
        // The pick arrives as the gallery result with CHOOSE_REQUEST; path is set equal to
        // realPath.
        org.robolectric.Shadows.shadowOf(a).callOnActivityResult(com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST, android.app.Activity.RESULT_OK,
            android.content.Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))
        a.view<View>("tv_submit").performClick()
        assertTrue(waitFor { user("3")["is_first_login"].asString == "0" })
        val stored = user("3")["business_license"].asString
        assertTrue(stored, stored.startsWith("upload/")) // the file itself went up, not the phone's path
        // The stored relative path is fetched from the server's base URL.
        assertEquals(4, java.net.URL(TestServer.server().baseUrl() + stored).readBytes().size)
    }

    @Test
    fun weChatBindingIsCancelledByTheLoginStandIn() {
        // the identity screen the "me" tab opens; the profile says WeChat is not bound, so its button asks WeChat
        val a = start(ChangeApplicantDetailsActivity::class.java) { putExtra("examine_id", "2") }
        val cancelled = text(R.string.txt_authorization_cancelled)
        // The tap is repeated on every poll until the cancelled message shows, so a tap made
        // before the screen is ready is simply tried again. is_third_login stays "0".
        assertTrue(waitFor {
            a.view<View>("ll_wx_login").performClick()
            shown(a, cancelled)
        })
        assertEquals("0", user()["is_third_login"].asString)
    }

    @Test
    fun applicantDetailsChangeFromPersonalToEnterprise() {
        // the identity entry of the "me" tab opens the dealer's own application
        val a = start(ChangeApplicantDetailsActivity::class.java) { putExtra("examine_id", "2") }
        // The test waits for the contact field to be filled from the server, which shows the
        // application has loaded.
        assertTrue(waitFor { a.view<EditText>("edit_contact_name").text.toString() == "zhangsan" })
        a.view<View>("tv_enterprise").performClick()
        // The first tap on tv_enterprise only shows txt_mm_text_87. The test taps again before
        // choosing domestic.
        assertTrue(shown(a, text(R.string.txt_mm_text_87)))
        a.view<View>("tv_enterprise").performClick()
        a.view<View>("tv_domestic_enterprises").performClick()
        a.view<EditText>("edit_full_name").setText("张三")
        a.view<EditText>("edit_company_name").setText("张三贸易有限公司")
        a.view<View>("tv_submit").performClick()
        // This path stores user_type "2", the company name, and company_type "1".
        assertTrue(waitFor { user()["user_type"].asString == "2" })
        assertEquals("张三贸易有限公司", user()["company_name"].asString)
        assertEquals("1", user()["company_type"].asString)
    }

    @Test
    fun accountIsClosedWithTheChosenReason() {
        // dealer 4 has no open orders, stock or returns; account settings open the first step
        loggedIn("4")
        val a = start(DealerLogoutAccountActivity::class.java)
        a.view<View>("tv_verify_phone").performClick()
        val b = Screens.open(DealerLogoutAccountActivity2::class.java, Screens.started(a))
        val reasons = b.view<androidx.recyclerview.widget.RecyclerView>("rv_view")
        // Four reasons load. Submitting with none chosen shows txt_mm_text_98.
        assertTrue(waitFor { reasons.adapter!!.itemCount == 4 })
        b.view<View>("tv_verify_phone").performClick()
        assertTrue(shown(b, text(R.string.txt_mm_text_98)))
        reasons.measure(0, 0)
        reasons.layout(0, 0, 1000, 1000)
        // ccl_check in row 1 selects the second reason, which is stored as "账号重复".
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(Screens.id("ccl_check")).performClick()
        b.view<View>("tv_verify_phone").performClick()
        var next: android.content.Intent? = null
        // This uses the same keep-the-first-Intent wait as the agreement test.
        assertTrue(waitFor { next = next ?: Screens.startedScreen(b, DealerLogoutAccountActivity3::class.java); next != null })
        val c = Screens.open(DealerLogoutAccountActivity3::class.java, next)
        c.view<View>("tv_verify_phone").performClick()
        // Of all the dialogs shown, the last one that has a tv_hint_2 view is the confirmation,
        // and that view is tapped.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(Screens.id("tv_hint_2")) }.last().performClick()
        assertTrue(waitFor { user("4")["is_close"]?.asString == "1" })
        assertEquals("账号重复", TestServer.server().store.where("close_requests", "user_id", "4").single()["reason"].asString)
        Screens.started(c, LoginActivity2::class.java)
        // Closing the account leads to the log-in screen and leaves MyApplication.userId empty.
        assertEquals("", MyApplication.userId)
    }

    @Test
    fun userAgreementAndPrivacyPolicyOpenFromTheLogIn() {
        Screens.loggedOut()
        val login = start(LoginActivity2::class.java) { putExtra("from_class", "MineFragment") }
        // Each link opens WebViewYinsiActivity with one list row, the matching string as its
        // title, and ll_bottom hidden.
        for ((link, title) in listOf("tv_user_agreement" to R.string.txt_user_agreement, "tv_privacy_policy" to R.string.txt_privacy_policy)) {
            login.view<View>(link).performClick()
            val a = Screens.open(WebViewYinsiActivity::class.java, Screens.started(login))
            assertTrue(waitFor { a.view<androidx.recyclerview.widget.RecyclerView>("list").adapter!!.itemCount == 1 })
            assertEquals(text(title), a.view<android.widget.TextView>("tv_title").text.toString())
            assertEquals(View.GONE, a.view<View>("ll_bottom").visibility)
        }
    }

    @Test
    fun materialIsCompletedBeforeBuying() {
        // the cart asks dealer 2 (personal, rank 2) to complete his material; that rank needs an enterprise
        val a = start(CompleteMaterialActivity3::class.java) { putExtra("type_id", "1"); putExtra("from_class", "ShipShopCarActivity") }
        assertTrue(waitFor { a.view<EditText>("edit_contact_name").text.toString() == "zhangsan" })
        a.view<View>("tv_submit").performClick()
        // Submitting before a type is chosen shows txt_select_type_hint.
        assertTrue(shown(a, text(R.string.txt_select_type_hint)))
        a.view<View>("tv_enterprise").performClick()
        a.view<View>("tv_domestic_enterprises").performClick()
        // This form uses edit_full_name_company for the company path, unlike the identity screen,
        // which uses edit_full_name.
        a.view<EditText>("edit_full_name_company").setText("张三")
        a.view<EditText>("edit_company_name").setText("张三贸易有限公司")
        a.view<View>("tv_submit").performClick()
        assertTrue(waitFor { user()["user_type"].asString == "2" })
        assertEquals("张三贸易有限公司", user()["company_name"].asString)
        assertEquals("1", user()["company_type"].asString)
    }

    @Test
    fun weChatIsUnbound() {
        // Setting openid and wechat_name directly on dealer 2's row makes the profile report
        // WeChat as bound. After the tap, both fields must be emptied.
        user().apply { addProperty("openid", "o-2"); addProperty("wechat_name", "张三微信") }
        val a = start(ChangeApplicantDetailsActivity::class.java) { putExtra("examine_id", "2") }
        assertTrue(waitFor { a.view<EditText>("edit_contact_name").text.toString() == "zhangsan" })
        a.view<View>("ll_wx_login").performClick()
        assertTrue(waitFor { user()["openid"].asString.isEmpty() })
        assertEquals("", user()["wechat_name"].asString)
    }
}
