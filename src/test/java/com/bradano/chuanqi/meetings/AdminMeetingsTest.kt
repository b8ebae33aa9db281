/*
 * Drives the admin workspace's meeting screens under Robolectric, checking them against
 * TestServer's in-memory store. Each test starts at workspace(): it logs out, logs in as the
 * sub-account from the me tab, answers the workspace's credentials dialog and waits for the
 * six-entry menu. From there a test clicks menu rows and row buttons, and opens whatever activity
 * the previous screen started. The helpers build on each other: meetings() on workspace(), and
 * quotaOf() and statistics() on meetings(), so every test repeats the full log-in path. Results
 * are read from view text or from store rows, polled with waitFor until the asynchronous answer
 * lands.
 */
package com.bradano.chuanqi.meetings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.logIn
import com.bradano.chuanqi.testutil.Screens.loggedOut
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdminAccountActivity
import com.bradano.chuanqi.view.activity.AdminDealerMeetingActivity
import com.bradano.chuanqi.view.activity.AdminDealerMeetingRegisterSignActivity
import com.bradano.chuanqi.view.activity.AdminGoodsListManagementActivity
import com.bradano.chuanqi.view.activity.CustomerDetailsMeetingActivity
import com.bradano.chuanqi.view.activity.DealerMeetingAllocationDetailsActivity
import com.bradano.chuanqi.view.activity.DealerMeetingCodeManagementActivity
import com.bradano.chuanqi.view.activity.DealerMeetingCodeManagementActivityExchange
import com.bradano.chuanqi.view.activity.DealerMeetingCodeManagementActivitySign
import com.bradano.chuanqi.view.activity.DealerMeetingDetailActivity
import com.bradano.chuanqi.view.activity.DealerMeetingQuotaAllocationActivity
import com.bradano.chuanqi.view.activity.DealerMeetingStatisticsActivity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.ReturnAuditActivity
import com.bradano.chuanqi.view.activity.UpgradeManagementActivity
import com.bradano.chuanqi.view.activity.WholesaleManagementSubActivity
import com.bradano.chuanqi.view.activity.WeChatQRCodeActivity
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.BaseCameraScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The meetings of the admin workspace: the sub-account admin02 logs in on the log-in screen (from the "me" tab), gives
 * his workspace his account again and opens its meeting entry; the meeting list, detail, check-in page, statistics,
 * quota and code records of his dealer (张三), and its scan-unlock, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AdminMeetingsTest {

    /**
     * Order matters here. loggedOut must come first so the me tab offers its log-in button. The
     * dialog is then taken as the latest one right after AdminAccountActivity opens, so a dialog
     * shown in between would be the one filled instead. The method returns only once the menu
     * holds exactly six rows, the same six that the first test checks by label.
     */
    private fun workspace(): AdminAccountActivity {
        loggedOut()
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("tv_login").performClick()
        val login = open(LoginActivity2::class.java, startedScreen(main, LoginActivity2::class.java))
        logIn(login, "admin02", "123456")
        val ws = open(AdminAccountActivity::class.java, started(login, AdminAccountActivity::class.java))
        val dialog = ShadowDialog.getLatestDialog() // the workspace asks for the sub-account before it loads his menu
        dialog.findViewById<EditText>(id("et_phone")).setText("admin02")
        dialog.findViewById<EditText>(id("et_password")).setText("123456")
        dialog.findViewById<View>(id("bt_login")).performClick()
        // waitFor only reports whether the condition came true in time, so the assert is what
        // fails the test here, before any caller touches a half-loaded menu.
        assertTrue(waitFor { count(ws.view("list")) == 6 })
        return ws
    }

    /**
     * Clicks the first menu row whose texts include the label. If no row has it, first throws
     * NoSuchElementException, so a renamed or missing entry fails the test at this point.
     */
    private fun entry(ws: AdminAccountActivity, label: String) {
        val menu = ws.view<RecyclerView>("list")
        row(menu, (0 until count(menu)).first { texts(row(menu, it)).contains(label) }).performClick()
    }

    /** The admin meeting list, its first meeting's row laid out. */
    private fun meetings(): Pair<AdminDealerMeetingActivity, View> {
        // Each call builds a new workspace, and with it a new log-in, so tests that use meetings()
        // share no screen state.
        val ws = workspace()
        entry(ws, "会议管理")
        val list = open(AdminDealerMeetingActivity::class.java, started(ws, AdminDealerMeetingActivity::class.java))
        // Exactly two meetings are expected. The row at position 0 is what the callers click, and
        // its title is checked elsewhere against the meeting stored as meeting_id 1.
        assertTrue(waitFor { count(list.view("list")) == 2 })
        return list to row(list.view("list"), 0)
    }

    /**
     * Reads allot_num for user 3 at meeting 1 straight from the store, as a string. A missing row
     * or field throws here rather than returning a default. The quota tests poll this until it
     * reaches "4" after an allot and "1" after a recall.
     */
    private fun allot() = TestServer.server().store.find("meeting_allots", "user_id", "3", "meeting_id", "1").get("allot_num").asString

    /** A sub-dealer's row of the quota screen (opened from the first meeting) tapped: the allot / recall dialog. */
    private fun quotaOf(name: String): DealerMeetingQuotaAllocationActivity {
        // Opens the quota screen from the first meeting's tv_quota button, waits for at least one
        // sub-dealer row, then taps the row whose name matches exactly.
        val (list, first) = meetings()
        first.findViewById<View>(id("tv_quota")).performClick()
        val quota = open(DealerMeetingQuotaAllocationActivity::class.java, started(list, DealerMeetingQuotaAllocationActivity::class.java))
        val dealers = quota.view<RecyclerView>("list")
        assertTrue(waitFor { count(dealers) > 0 })
        // The match is on the exact text of tv_name_dealer. If no row matches, first throws, so
        // the test fails before any dialog is read.
        val li = (0 until count(dealers)).first { row(dealers, it).findViewById<TextView>(id("tv_name_dealer")).text.toString() == name }
        // The tap goes to cl_dealer inside the row, not to the row view itself. The dialog it
        // opens is then fetched by the caller through ShadowDialog.getLatestDialog.
        row(dealers, li).findViewById<View>(id("cl_dealer")).performClick()
        return quota
    }

    /**
     * Reaches the statistics screen through the first meeting's tv_statistics button and opens it
     * from the intent the list started.
     */
    private fun statistics(): DealerMeetingStatisticsActivity {
        val (list, first) = meetings()
        first.findViewById<View>(id("tv_statistics")).performClick()
        return open(DealerMeetingStatisticsActivity::class.java, started(list, DealerMeetingStatisticsActivity::class.java))
    }

    @Test
    fun theWorkspaceMenuOpensItsScreensAndTheMeetingStatistics() {
        val ws = workspace()
        val menu = ws.view<RecyclerView>("list")
        // The labels are read from tv_content of rows 0 to 5 in adapter order, so a reordered menu
        // fails here even if every entry is still present.
        assertEquals(listOf("批发销售管理", "升级管理", "扫码解锁", "商品管理", "退货审核", "会议管理"),
            (0 until 6).map { row(menu, it).findViewById<TextView>(id("tv_content")).text.toString() })
        // The loop covers four of the six entries. The scan entry needs camera grants and is
        // opened in its own test, and the meeting entry is reached through statistics() below.
        for ((label, screen) in listOf("批发销售管理" to WholesaleManagementSubActivity::class.java, "升级管理" to UpgradeManagementActivity::class.java,
                "商品管理" to AdminGoodsListManagementActivity::class.java, "退货审核" to ReturnAuditActivity::class.java)) {
            entry(ws, label)
            // started asserts that the click launched the expected activity class. Each click is
            // checked before the next entry is tapped.
            started(ws, screen)
        }
        // statistics() logs in again through a fresh workspace, which is separate from the ws used
        // above.
        val stats = statistics()
        // Worked example: one application against 100 places shows as "1/100" in tv_total, and 1
        // of 100 gives the "1%" in tv_pre.
        assertTrue(waitFor { stats.view<TextView>("tv_total").text.toString() == "1/100" })
        assertEquals("1%", stats.view<TextView>("tv_pre").text.toString())
    }

    /** The sub-account's password is not stored in the settings; a workspace opened again in this run loads its menu. */
    @Test
    fun theSubAccountPasswordIsNotStored() {
        workspace()
        // workspace() typed the password only into the dialog. The "user" settings key
        // admin_password must still read as its empty default afterwards.
        assertEquals("", com.bradano.myliving.utils.SharePrefsUtils[app, "user", "admin_password", ""])
        // Started from a bare intent, with no dialog answered this time, this second workspace
        // must still reach six menu rows.
        val again = open(AdminAccountActivity::class.java, Intent(app, AdminAccountActivity::class.java))
        assertTrue(waitFor { count(again.view("list")) == 6 })
    }

    /** Scan-unlock: admin02 scans a code of 张三's that a shipment never confirmed holds, and it is freed. */
    @Test
    fun aScannedCodeHeldByAnUnconfirmedShipmentIsReleased() {
        val ws = workspace()
        // The permission service is bound before the grants, so the scanner's permission request
        // has a service to answer it.
        bindPermissionService()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        entry(ws, "扫码解锁")
        val scanner = open(WeChatQRCodeActivity::class.java, started(ws, WeChatQRCodeActivity::class.java))
        // the camera reads 880010; the scanner itself asks the server to unlock it
        @Suppress("UNCHECKED_CAST")
        (scanner as BaseCameraScanActivity<List<String>>).onScanResultCallback(AnalyzeResult(listOf("880010")))
        // shown waits for the scanner's success message, which appears only after the server has
        // answered the unlock request.
        assertTrue(waitFor { shown(scanner, "保存成功") })
        val store = TestServer.server().store
        // Two checks confirm the release: barcode 880010 is back to status "0", and the shipment
        // row for order 1203 is gone, so find returns null.
        assertEquals("0", store.find("barcodes", "barcode", "880010").get("status").asString)
        assertNull(store.find("shipments", "order_id", "1203"))
    }

    @Test
    fun theMeetingListOpensAMeetingsDetail() {
        val (list, first) = meetings()
        bindPermissionService() // the detail asks for storage through AndPermission
        first.findViewById<View>(id("tv_type")).performClick()
        // The detail opens from tv_type, not from the row itself. Its texts are filled by an
        // asynchronous answer, so the first assert waits for tv_product_content_1 to become
        // non-empty.
        val detail = open(DealerMeetingDetailActivity::class.java, started(list, DealerMeetingDetailActivity::class.java))
        assertTrue(waitFor { detail.view<TextView>("tv_product_content_1").text.isNotEmpty() })
        assertEquals("2027 春季经销商大会", detail.view<TextView>("tv_product_content_1").text.toString())
        assertEquals("年度新品与政策发布", detail.view<TextView>("tv_product_content_2").text.toString())
        assertEquals("1%", detail.view<TextView>("tv_pre").text.toString()) // 张三's application of the 100 places
    }

    @Test
    fun aMeetingsCheckInPageSyncsOfflineCheckIns() {
        val (list, first) = meetings()
        // The title of row 0 ties this row to the meeting whose application apply_id 1 is then
        // read from the store.
        assertEquals("2027 春季经销商大会", first.findViewById<TextView>(id("tv_title")).text.toString())
        first.findViewById<View>(id("cl_contentx")).performClick()
        val office = open(AdminDealerMeetingRegisterSignActivity::class.java, started(list, AdminDealerMeetingRegisterSignActivity::class.java))
        // tv_meeting_time is filled only by the check-in page's answer. Waiting on it ensures the
        // page has its data before the download button is tapped.
        assertTrue(waitFor { office.view<TextView>("tv_meeting_time").text.isNotEmpty() })
        assertTrue(texts(office.window.decorView).contains("2027 春季经销商大会"))
        office.view<View>("tv_center_btn").performClick() // download the sign-in codes
        // tv_hint_2 on the latest dialog is the confirming button of the dialog the download
        // button opened.
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        // The message is looked up from the string resource, so the test follows the app's text
        // rather than a copy of it.
        assertTrue(waitFor { shown(office, app.getString(com.bradano.chuanqi.R.string.txt_mm_text_386)) })
        office.view<View>("tv_function").performClick() // upload what was checked offline
        // The upload asks for the same kind of confirmation as the download, through tv_hint_2 on
        // the new latest dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        // This lambda reads the store again on every poll, so waitFor sees is_sign change once the
        // upload is stored.
        val apply = { TestServer.server().store.find("meeting_applies", "apply_id", "1").get("is_sign").asString }
        assertTrue(waitFor { apply() == "1" })
    }

    /** The check-in page scans an attendee's sign-in code (a link ending in the code): the code is checked in. */
    @Test
    fun aScannedSignInCodeChecksTheAttendeeIn() {
        val (list, first) = meetings()
        first.findViewById<View>(id("cl_contentx")).performClick()
        val office = open(AdminDealerMeetingRegisterSignActivity::class.java, started(list, AdminDealerMeetingRegisterSignActivity::class.java))
        bindPermissionService()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        office.view<View>("ic_img_sign_scan").performClick()
        // started only checks that the scanner was launched. Instead of opening it, the test hands
        // its result straight back to the check-in page.
        val scan = started(office, WeChatQRCodeActivity::class.java)
        // The result carries the whole scanned link under codedContent. The page is left to take
        // the code out of it and send the check-in.
        shadowOf(office).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("codedContent", "http://detail.legendage.cn/S1000001"))
        val apply = { TestServer.server().store.find("meeting_applies", "apply_id", "1").get("is_sign").asString }
        assertTrue(waitFor { apply() == "1" })
    }

    @Test
    fun quotaIsAllottedToASubDealer() {
        quotaOf("李四")
        val dialog = ShadowDialog.getLatestDialog()
        // tv_add raises the dialog's count and tv_hint_1 submits it. The store's allot_num for
        // user 3 then reads "4".
        dialog.findViewById<View>(id("tv_add")).performClick()
        dialog.findViewById<View>(id("tv_hint_1")).performClick()
        assertTrue(waitFor { allot() == "4" })
    }

    @Test
    fun theQuotaDialogShowsTheMeetingsTimeRange() {
        quotaOf("李四")
        // tv_hint_8 holds the meeting's time range. The check is endsWith, so any label in front
        // of the range is allowed.
        val time = ShadowDialog.getLatestDialog().findViewById<TextView>(id("tv_hint_8")).text.toString()
        val meeting = TestServer.server().store.find("meetings", "meeting_id", "1")
        // The expected text is built from the store's own formatted start and end times joined by
        // the txt_to string, so the test fixes no time. The shown text is also the assertion
        // message.
        assertTrue(time, time.endsWith(meeting.get("format_meeting_start_time").asString + str("txt_to") + meeting.get("format_meeting_end_time").asString))
    }

    @Test
    fun placesAreRecalledFromASubDealer() {
        // The quota screen is kept so the recall's success message can be looked for on it.
        val quota = quotaOf("李四")
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick() // recall one place
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick() // confirm
        assertTrue(waitFor { allot() == "1" })
        assertTrue(waitFor { shown(quota, "撤回成功") })
    }

    @Test
    fun allocationDetailsLeadToASubDealersAttendees() {
        val stats = statistics()
        // 李四 gave one of his places to 王五
        TestServer.server().store.insert("meeting_applies", com.google.gson.JsonObject().apply {
            // The new application is written after statistics() opened but before the allocation
            // details screen starts, so the details' request sees it.
            addProperty("meeting_id", "1"); addProperty("user_id", "3"); addProperty("allot_user_id", "3")
            addProperty("contact_name", "王五"); addProperty("sex", "1"); addProperty("status", "1")
        })
        stats.view<View>("cl_item").performClick()
        val details = open(DealerMeetingAllocationDetailsActivity::class.java, started(stats, DealerMeetingAllocationDetailsActivity::class.java))
        val dealers = details.view<RecyclerView>("list")
        assertTrue(waitFor { count(dealers) > 0 })
        val li = (0 until count(dealers)).first { row(dealers, it).findViewById<TextView>(id("tv_name_dealer")).text.toString() == "李四" }
        row(dealers, li).findViewById<View>(id("cl_dealer")).performClick()
        val customers = open(CustomerDetailsMeetingActivity::class.java, started(details, CustomerDetailsMeetingActivity::class.java))
        // Exactly one attendee is expected under this sub-dealer: the row inserted above.
        assertTrue(waitFor { count(customers.view("list")) == 1 })
        assertEquals("王五", row(customers.view("list"), 0).findViewById<TextView>(id("tv_stay")).text.toString())
    }

    @Test
    fun anInvitationCodeIsCopied() {
        val (list, first) = meetings()
        first.findViewById<View>(id("tv_code")).performClick()
        val codes = open(DealerMeetingCodeManagementActivity::class.java, started(list, DealerMeetingCodeManagementActivity::class.java))
        val rv = codes.view<RecyclerView>("list")
        assertTrue(waitFor { count(rv) == 1 }) // the unused tab: INV10001
        row(rv, 0).findViewById<View>(id("iv_copy")).performClick()
        // A copy is recorded twice: the server marks meeting_codes row 1 with is_copy "1", and the
        // code's text goes to the system clipboard.
        assertTrue(waitFor { TestServer.server().store.find("meeting_codes", "id", "1").get("is_copy").asString == "1" })
        // primaryClip!! throws if nothing was copied, so an empty clipboard fails the test here.
        val clip = app.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("INV10001", clip.getItemAt(0).text.toString())
    }

    @Test
    fun signInRecordsOfTheDealersPlaces() {
        val stats = statistics()
        stats.view<View>("cl_item3").performClick()
        val sign = open(DealerMeetingCodeManagementActivitySign::class.java, started(stats, DealerMeetingCodeManagementActivitySign::class.java))
        val rv = sign.view<RecyclerView>("list")
        // tv_all is filled by the records' answer. Waiting on it makes the empty-list check below
        // mean "no sign-ins" rather than "not loaded yet".
        assertTrue(waitFor { sign.view<TextView>("tv_all").text.isNotEmpty() })
        assertEquals(0, count(rv)) // nobody has signed in yet
        // This switches to the unused tab, which lists places that are not yet signed in.
        sign.view<View>("tv_btn_un_used").performClick()
        assertTrue(waitFor { count(rv) == 1 }) // 张三's application
    }

    @Test
    fun giftExchangeRecordsOfTheDealersPlaces() {
        val stats = statistics()
        // 张三's gift was handed out at the venue
        TestServer.server().store.find("meeting_applies", "apply_id", "1").apply { addProperty("is_gift", "1"); addProperty("gift_code_time", "2030-01-01 10:00") }
        stats.view<View>("cl_item4").performClick()
        val gifts = open(DealerMeetingCodeManagementActivityExchange::class.java, started(stats, DealerMeetingCodeManagementActivityExchange::class.java))
        val rv = gifts.view<RecyclerView>("list")
        assertTrue(waitFor { count(rv) == 1 })
        // tv_copy holds the gift exchange time in this list, compared here with the value written
        // into the store above.
        assertEquals("2030-01-01 10:00", row(rv, 0).findViewById<TextView>(id("tv_copy")).text.toString())
    }

    /** Eleven more places of 张三's at the first meeting, with these fields: with his own, more than a page of ten. */
    private fun moreApplies(vararg fields: Pair<String, String>) = repeat(11) { i ->
        TestServer.server().store.insert("meeting_applies", com.google.gson.JsonObject().apply {
            // All eleven rows belong to user 2 at meeting 1, with contact names numbered 0 to 10.
            // The extra fields are added last, so a caller can override keys set earlier.
            addProperty("meeting_id", "1"); addProperty("user_id", "2"); addProperty("allot_user_id", "2")
            addProperty("contact_name", "来宾$i"); addProperty("status", "1")
            for ((k, v) in fields) addProperty(k, v)
        })
    }

    /** The sign-in records pulled up at the list's end (the pull layout's loadMore): the second page follows the first. */
    @Test
    fun signInRecordsLoadTheirSecondPage() {
        val stats = statistics()
        // Worked example: 11 added rows plus the existing application make 12 unsigned places. The
        // first page shows 10 of them and loadMore brings the remaining 2.
        moreApplies("is_sign" to "0")
        stats.view<View>("cl_item3").performClick()
        val sign = open(DealerMeetingCodeManagementActivitySign::class.java, started(stats, DealerMeetingCodeManagementActivitySign::class.java))
        val rv = sign.view<RecyclerView>("list")
        assertTrue(waitFor { sign.view<TextView>("tv_all").text.isNotEmpty() })
        sign.view<View>("tv_btn_un_used").performClick()
        assertTrue(waitFor { count(rv) == 10 })
        // loadMore is called directly on the screen, standing in for pulling the list up at its
        // end.
        sign.loadMore()
        assertTrue(waitFor { count(rv) == 12 })
    }

    /** The gift exchange records pulled up at the list's end: the second page follows the first. */
    @Test
    fun giftExchangeRecordsLoadTheirSecondPage() {
        val stats = statistics()
        moreApplies("is_gift" to "1", "gift_code_time" to "2030-01-01 10:00")
        // The existing application is marked as exchanged too, so the gift list reaches 12: the 11
        // added rows plus this one.
        TestServer.server().store.find("meeting_applies", "apply_id", "1").addProperty("is_gift", "1")
        stats.view<View>("cl_item4").performClick()
        val gifts = open(DealerMeetingCodeManagementActivityExchange::class.java, started(stats, DealerMeetingCodeManagementActivityExchange::class.java))
        val rv = gifts.view<RecyclerView>("list")
        assertTrue(waitFor { count(rv) == 10 })
        gifts.loadMore()
        assertTrue(waitFor { count(rv) == 12 })
    }

    /** The quota screen's sub-dealers pulled up at the list's end: the second page follows the first. */
    @Test
    fun quotaSubDealersLoadTheirSecondPage() {
        val (list, first) = meetings()
        val store = TestServer.server().store
        // Ten sub-dealers with parent_id 2 are added on top of those already stored. With at least
        // one existing, that is more than the first page of ten.
        for (i in 1..10) store.insert("users", com.google.gson.JsonObject().apply {
            addProperty("user_name", "下级$i"); addProperty("rank_id", "3"); addProperty("parent_id", "2")
        })
        first.findViewById<View>(id("tv_quota")).performClick()
        val quota = open(DealerMeetingQuotaAllocationActivity::class.java, started(list, DealerMeetingQuotaAllocationActivity::class.java))
        val dealers = quota.view<RecyclerView>("list")
        // the screen asks for page 1 twice (created, then resumed): wait for both answers
        val calls = (RetrofitUtilsDealer.getLiveInstanceME()!!.callFactory() as okhttp3.OkHttpClient).dispatcher()
        // Requiring zero running calls makes both page-1 answers arrive before loadMore. A late
        // page-1 answer could otherwise land after page 2 and reset the list.
        assertTrue(waitFor { count(dealers) == 10 && calls.runningCallsCount() == 0 })
        quota.loadMore()
        // The expected total is counted from the store, so it stays right whatever number of
        // sub-dealers the seed data holds.
        assertTrue(waitFor { count(dealers) == store.where("users", "parent_id", "2").size })
    }
}
