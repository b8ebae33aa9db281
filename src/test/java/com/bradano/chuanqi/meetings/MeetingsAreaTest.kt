/*
 * Exercises dealer-side screens under Robolectric against TestServer, with setUp logging in and
 * binding the permission service before each test. Screens are either built directly with the
 * extras their callers would pass, through open, or from the intent a previous screen started,
 * through next, so a test can begin in the middle of a flow. RecyclerView rows are forced through
 * measure and layout before their buttons are clicked. Outcomes are checked on the rows the server
 * stored or on text the screen shows, and says() latches ToastUtils overlay messages before a
 * later message can replace them.
 */
package com.bradano.chuanqi.meetings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.logIn
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.loggedOut
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.PaintSignatureActivity
import com.bradano.chuanqi.view.activity.SettingActivity
import com.bradano.chuanqi.view.activity.DealerAddReceiveAddressActivity
import com.bradano.chuanqi.view.activity.DealerEditInvoiceActivity
import com.bradano.chuanqi.view.activity.DealerInvoiceTitleActivity
import com.bradano.chuanqi.view.activity.DealerMeetingApplicationActivity
import com.bradano.chuanqi.view.activity.DealerMeetingDetailActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingDetailsActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingPayActivity
import com.bradano.chuanqi.view.activity.DealerMyOrderActivity
import com.bradano.chuanqi.view.activity.DealerOpenInvoiceActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity2
import com.bradano.chuanqi.view.activity.DealerReceiveAddressActivity
import com.bradano.chuanqi.view.activity.EditInvoiceActivity
import com.bradano.chuanqi.view.activity.InvoiceActivity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.UpAuthorizationActivity
import com.bradano.chuanqi.view.activity.UrlWebViewActivity
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.chuanqi.view.activity.WebViewAuthorizationActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity2
import com.bradano.chuanqi.view.activity.WebViewDefaultContractActivity
import com.bradano.chuanqi.view.fragment.DealerMyMeetingFragment
import com.bradano.chuanqi.view.fragment.DealerOrderContractFragment
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Meetings area jobs against the stand-in server, as dealer 2 (张三) after log-in, from the "me" tab or with each screen
 * started with the extras its caller passes: applying, my meetings, purchase orders, invoices, shipping addresses,
 * invoice titles, the authorization of a company dealer, contract signing (the e-sign stand-in leaves it unsigned) and
 * sharing (the share stand-in answers cancel). The admin workspace's meetings are AdminMeetingsTest's.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingsAreaTest {
    @Before
    fun setUp() {
        // Every test starts logged in. Tests that need another account either log out and back in
        // or overwrite the user id in memory and in the settings themselves.
        loggedIn()
        // Screens that ask through AndPermission need the bound service, so this runs before any
        // screen is built.
        bindPermissionService()
    }

    /**
     * setup() takes the activity through create, start and resume. The lambda runs on the new
     * intent, so extras are added exactly as a caller's putExtra would add them.
     */
    private fun <A : Activity> open(c: Class<A>, intent: Intent.() -> Unit = {}): A =
        Robolectric.buildActivity(c, Intent(app, c).apply(intent)).setup().get()

    /** Opens the screen another one started, with the intent it built. */
    @Suppress("UNCHECKED_CAST")
    private fun next(from: Activity, expected: Class<out Activity>): Activity {
        // nextStartedActivity removes the intent it returns. If the screen started something else
        // first, the class check below fails instead of silently skipping it.
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull(intent)
        assertEquals(expected.name, intent.component!!.className)
        // The activity is built from the caller's own intent, so it receives exactly the extras
        // that caller put in.
        return Robolectric.buildActivity(expected as Class<Activity>, intent).setup().get()
    }

    /** The row at the position, laid out so that its buttons can be clicked. */
    private fun RecyclerView.row(position: Int): View {
        // A fixed 1080×6000 exact size makes the list bind view holders without a window. A
        // position beyond what fits in 6000 pixels has no holder, and the !! then throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.filled(n: Int = 1): RecyclerView {
        // A missing adapter counts as zero items. The list is returned so a call can be chained,
        // as in filled(2).row(0).
        assertTrue(waitFor { (adapter?.itemCount ?: 0) >= n })
        return this
    }

    /** Whether a TextView under the view shows the text (ToastUtils shows its message as an overlay on the screen). */
    private fun shows(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is android.view.ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

    /** Waits (bounded) until the screen shows the message (ToastUtils' overlay, which a later message replaces) and tells whether it did. */
    private fun Activity.says(text: String): Boolean {
        // seen is latched: once the overlay has shown the text during the wait, the method reports
        // true even if a later message has replaced it.
        var seen = false
        waitFor {
            seen = seen || shows(window.decorView, text)
            seen
        }
        // On a miss, the texts on screen are printed so the failing test's output shows what was
        // displayed instead.
        if (!seen) println("DEBUG shown: " + texts(window.decorView))
        return seen
    }

    private fun rows(table: String) = TestServer.server().store.table(table)

    /**
     * first throws NoSuchElementException when no row matches, so a lookup of an absent row fails
     * instead of returning null.
     */
    private fun row(table: String, key: String, value: String) =
        TestServer.server().store.where(table, key, value).first()

    @Test
    fun applyToAttendAMeeting() {
        val a = open(DealerMeetingApplicationActivity::class.java) {
            putExtra("meeting_id", "1")
            putExtra("title", "2027 春季经销商大会")
        }
        a.view<View>("tv_commit").performClick()
        // The empty-name check runs without a server call, so draining the main looper once is
        // enough for the message to appear.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, shows(a.window.decorView, "请输入姓名"))
        a.view<EditText>("et_contact_name").setText("王小明")
        a.view<EditText>("et_mobile").setText("13900000009")
        a.view<View>("tv_commit").performClick()
        // Worked example: a size of 3 means one application was added to the two already stored,
        // and the new one is at index 2.
        assertTrue(waitFor { rows("meeting_applies").size == 3 })
        val apply = rows("meeting_applies")[2]
        assertEquals("王小明", apply.get("contact_name").asString)
        // allot_user_id "2" is the logged-in dealer's id, which the screen sends with the
        // application.
        assertEquals("2", apply.get("allot_user_id").asString)
        assertTrue(waitFor { a.isFinishing })
    }

    @Test
    fun myMeetingsListOpensTheApplicationAndItsMeeting() {
        val mine = open(DealerMyMeetingActivity::class.java)
        // filled(2) only waits for at least two items, so the equality check after it is what
        // rejects a third.
        val rv = mine.view<RecyclerView>("list").filled(2)
        assertEquals(2, rv.adapter!!.itemCount)
        rv.row(0).performClick()
        val detail = next(mine, DealerMyMeetingDetailsActivity::class.java)
        assertTrue(waitFor { detail.view<TextView>("tv_order_title").text.isNotEmpty() })
        assertEquals("2027 春季经销商大会", detail.view<TextView>("tv_order_title").text.toString())
        assertEquals("已报名", detail.view<TextView>("tv_order_status").text.toString())
        // the meeting itself, from the top of the application
        detail.view<View>("cl_top").performClick()
        val meeting = next(detail, DealerMeetingDetailActivity::class.java)
        assertTrue(waitFor { meeting.view<TextView>("tv_product_content_1").text.isNotEmpty() })
        assertEquals("2027 春季经销商大会", meeting.view<TextView>("tv_product_content_1").text.toString())
    }

    /** Leaving my meetings while a pulled refresh is on its way: the answer finds the page gone and the app goes on. */
    @Test
    fun leavingMyMeetingsWhileARefreshIsOnItsWay() {
        // The controller is kept here, unlike in open, so the test can drive the activity through
        // pause, stop and destroy itself.
        val screen = Robolectric.buildActivity(DealerMyMeetingActivity::class.java, Intent(app, DealerMyMeetingActivity::class.java)).setup()
        val rv = screen.get().view<RecyclerView>("list").filled(2)
        // The page is chosen by identity, taking the fragment whose list is the very RecyclerView
        // that was filled, since the screen may hold more than one such fragment.
        val page = screen.get().supportFragmentManager.fragments.filterIsInstance<DealerMyMeetingFragment>()
            .first { it.view?.findViewById<RecyclerView>(id("list")) === rv }
        // autoRefresh starts the pull refresh's request without a touch gesture. The activity is
        // then torn down while that request is still open.
        page.requireView().findViewById<PullToRefreshLayout>(id("pull_layout")).autoRefresh()
        screen.pause().stop().destroy()
        val calls = (RetrofitUtilsDealer.getLiveInstanceV()!!.callFactory() as OkHttpClient).dispatcher()
        // The test passes if the client's dispatcher drains with nothing running or queued and
        // nothing has thrown while the answer reached the destroyed page.
        assertTrue(waitFor { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 })
    }

    @Test
    fun payingForAMeetingLeavesItUnpaid() {
        val detail = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "2") }
        assertTrue(waitFor { detail.view<TextView>("tv_order_status").text.isNotEmpty() })
        // Application 2 starts out unpaid, which is why its center button leads to the pay screen.
        assertEquals("待付款", detail.view<TextView>("tv_order_status").text.toString())
        detail.view<View>("tv_center_btn").performClick()
        val pay = next(detail, DealerMyMeetingPayActivity::class.java)
        pay.view<View>("tv_right_btn").performClick()
        // The first tap has no pay way chosen yet and must fail. The second tap, after row 0's way
        // is picked, reports the payment as not completed.
        assertTrue(pay.says("支付失败")) // no pay way chosen
        val ways = pay.view<RecyclerView>("rv").filled()
        ways.row(0).findViewById<View>(id("cl_item_content")).performClick()
        pay.view<View>("tv_right_btn").performClick()
        assertTrue(pay.says("支付未完成"))
        // Neither attempt changes the stored pay_status, which stays "0".
        assertEquals("0", row("meeting_applies", "apply_id", "2").get("pay_status").asString)
    }

    @Test
    fun aCompanyDealerUploadsHisAuthorizationFromTheMeTab() {
        // 赵六 (dealer 5), a company with no authorization yet, logs in from the "me" tab
        loggedOut()
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("tv_login").performClick()
        // This test logs in as a different account from setUp's, through the real log-in screen
        // started from the me tab.
        logIn(Screens.open(LoginActivity2::class.java, startedScreen(main, LoginActivity2::class.java)), "13800000005")
        val entry = main.view<View>("linear_power_of_attorney")
        // The authorization entry is hidden until the log-in answer shows this account needs one,
        // so the test waits for it to become visible.
        assertTrue(waitFor { entry.visibility == View.VISIBLE })
        entry.performClick()
        val auth = Screens.open(WebViewAuthorizationActivity::class.java, startedScreen(main, WebViewAuthorizationActivity::class.java))
        auth.view<View>("tv_agree").performClick()
        val up = next(auth, UpAuthorizationActivity::class.java)
        up.view<View>("tv_agree").performClick()
        // Agreeing before an image is picked is refused with a message, and no upload is sent.
        assertTrue(up.says("请上传营业执照"))
        up.view<View>("cl_upload_area").performClick()
        // the gallery answers with an image on the device
        val image = java.io.File(app.cacheDir, "licence.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val picked = com.luck.picture.lib.entity.LocalMedia().apply { realPath = image.path; path = realPath }
        // The picker's result is delivered straight to the upload screen under its own request
        // code and extra key, standing in for a gallery choice.
        shadowOf(up).callOnActivityResult(com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(com.luck.picture.lib.config.PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))
        up.view<View>("tv_agree").performClick()
        assertTrue(waitFor { up.isFinishing })
        val stored = row("users", "id", "5").get("auth_file").asString
        // The server stores the file under the upload/ path and writes that path to the user's
        // auth_file.
        assertTrue(stored.startsWith("upload/"))
        // The stored path is relative, so the base URL is put in front to fetch the file back.
        assertEquals(4, java.net.URL(TestServer.server().baseUrl() + stored).readBytes().size) // the image itself
        // the me tab now shows the authorization instead of asking for one
        assertTrue(waitFor { SharePrefsUtils[app, "user", "auth_file", ""] == stored })
        entry.performClick()
        // Once auth_file is set, the same entry opens WebViewActivity on the stored path instead
        // of asking for an upload.
        assertEquals(stored, startedScreen(main, WebViewActivity::class.java)!!.getStringExtra("url"))
    }

    /** Application 2's details, its trip button tapped once the answer has set its word: the trip dialog. */
    private fun tripDialog(): Pair<DealerMyMeetingDetailsActivity, android.app.Dialog> {
        val detail = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "2") }
        val tripButton = detail.view<TextView>("tv_left_btn")
        assertTrue(waitFor { tripButton.text.isNotEmpty() }) // the layout shows it before the answer sets its word
        tripButton.performClick()
        val trip = ShadowDialog.getLatestDialog()
        return detail to trip
    }

    /** The trip's flights, places and times filled in (as the date pickers write their choices) and sent: waits for the stored trip. */
    private fun sendTrip(trip: android.app.Dialog) {
        trip.findViewById<EditText>(id("edt_start_schedule")).setText("MU5101")
        trip.findViewById<EditText>(id("edt_start_arrive_address")).setText("虹桥机场")
        trip.findViewById<EditText>(id("edt_back_schedule")).setText("MU5102")
        trip.findViewById<EditText>(id("edt_back_arrive_address")).setText("首都机场")
        // The date and time fields are written as the pickers would write them, so the dialog's
        // send reads them without any picker being opened.
        trip.findViewById<TextView>(id("tv_start_out_date")).text = "2029-12-31 08:00"
        trip.findViewById<TextView>(id("tv_start_arrive_date")).text = "2029-12-31 10:00"
        trip.findViewById<TextView>(id("tv_back_out_date")).text = "2030-01-02"
        trip.findViewById<TextView>(id("tv_back_out_division")).text = "19:00"
        trip.findViewById<View>(id("tv_hint_1")).performClick()
        // The test waits only for start_schedule to appear on application 2. The caller then reads
        // the other fields from the same row.
        assertTrue(waitFor { row("meeting_applies", "apply_id", "2").has("start_schedule") })
    }

    @Test
    fun tripInfoIsGivenForAMeeting() {
        val (detail, trip) = tripDialog()
        // Sending the dialog with nothing filled in must be refused with the resource's message
        // before anything is stored.
        trip.findViewById<View>(id("tv_hint_1")).performClick()
        assertTrue(detail.says(app.getString(com.bradano.chuanqi.R.string.txt_mm_text_283))) // no outbound flight or train
        sendTrip(trip)
        val apply = row("meeting_applies", "apply_id", "2")
        assertEquals("MU5101", apply.get("start_schedule").asString)
        // The outbound vehicle was never picked here, so "飞机" is the value the dialog sends by
        // default.
        assertEquals("飞机", apply.get("start_vehicle").asString)
        // The return date is stored as typed, with its time kept in a separate field.
        assertEquals("2030-01-02", apply.get("back_out_date").asString)
    }

    @Test
    fun theTripVehiclePickedIsSent() {
        val trip = tripDialog().second
        trip.findViewById<View>(id("tv_start_vehicle")).performClick()
        // Flattens a view tree depth-first, parent before children, so the picker dialog's wheel
        // can be found without knowing its layout.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        // The wheel is the first NumberPicker in the latest dialog, which is the vehicle picker
        // opened by the tap above.
        val wheel = all(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<NumberPicker>().first()
        wheel.value = 1 // 高铁 G/C
        // the confirm button ends the bar above the wheel
        ((wheel.parent as ViewGroup).getChildAt(0) as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        sendTrip(trip)
        // The chosen vehicle replaces the default and is stored as the option's full text.
        assertEquals("高铁 G/C", row("meeting_applies", "apply_id", "2").get("start_vehicle").asString)
    }

    @Test
    fun aRefundIsRequestedForAPaidApplication() {
        // the application was paid (as the pay channel reports) and waits for check-in
        row("meeting_applies", "apply_id", "2").apply { addProperty("status", "3"); addProperty("pay_status", "1") }
        val detail = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "2") }
        val refundButton = detail.view<TextView>("tv_center_btn")
        assertTrue(waitFor { refundButton.text.isNotEmpty() }) // the layout shows it before the answer sets its word
        refundButton.performClick()
        val refund = ShadowDialog.getLatestDialog()
        refund.findViewById<View>(id("tv_hint_1")).performClick()
        // Submitting without a reason is refused with the resource's message, and the row is left
        // unchanged.
        assertTrue(detail.says(app.getString(com.bradano.chuanqi.R.string.txt_mm_text_277))) // no reason given
        refund.findViewById<EditText>(id("tv_unsubscribing")).setText("行程冲突")
        refund.findViewById<View>(id("tv_hint_1")).performClick()
        assertTrue(waitFor { row("meeting_applies", "apply_id", "2").get("refund_status").asString == "1" })
        assertEquals("行程冲突", row("meeting_applies", "apply_id", "2").get("refund_reason").asString)
        // After the request, refund_status is "1", the reason is stored, and the application's
        // status moves from "3" to "4".
        assertEquals("4", row("meeting_applies", "apply_id", "2").get("status").asString)
    }

    @Test
    fun aHandwrittenSignatureIsUploaded() {
        // as WebViewContractActivity4 opens the signature pad
        val pad = open(PaintSignatureActivity::class.java) {
            putExtra("class_name", "WebViewContractActivity4")
            putExtra("contract_id", "1")
            putExtra("type_id", "3")
        }
        val painter = pad.view<View>("painter")
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 40f, 60f), Triple(MotionEvent.ACTION_MOVE, 120f, 90f),
                Triple(MotionEvent.ACTION_MOVE, 200f, 50f), Triple(MotionEvent.ACTION_UP, 260f, 80f))) {
            // One down, two moves and one up draw a single stroke. All four events share time 0
            // and meta state 0.
            painter.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        // tv_tips hides once the pad holds strokes. Its being gone is how the test knows the
        // submit button is active.
        assertEquals(View.GONE, pad.view<View>("tv_tips").visibility) // the submit button is on
        pad.view<View>("btn_bitmap").performClick()
        assertTrue(waitFor { rows("contract_signatures").isNotEmpty() })
        val sig = rows("contract_signatures")[0]
        assertEquals("1", sig.get("contract_id").asString)
        // user_id "2" is the logged-in dealer, and contract_id "1" comes from the extras.
        assertEquals("2", sig.get("user_id").asString)
        val png = java.net.URL(TestServer.server().baseUrl() + sig.get("sign_img").asString).readBytes()
        // Bytes 1 to 3 of any PNG file spell "PNG", so this shows the server holds the drawing as
        // an image.
        assertEquals("PNG", String(png, 1, 3)) // the strokes as an image
        val end = System.currentTimeMillis() + 20000 // the pad closes a moment after the server's answer
        // The loop is bounded at 20 seconds. Each pass moves the main looper's clock forward 100
        // ms and sleeps briefly, so the delayed finish can run.
        while (!pad.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(pad.isFinishing)
    }

    @Test
    fun anInvoiceIsChosenWhileOrdering() {
        // as the order screens open it
        val a = open(EditInvoiceActivity::class.java) {
            // These are the extras the order screens pass for a personal title with nothing filled
            // in yet.
            putExtra("invPayee", "")
            putExtra("invTitleType", "individual")
            putExtra("inv_type", "2")
            putExtra("invRegNo", "")
            putExtra("invContent", "")
        }
        // A personal title hides the taxpayer number row. Switching to a company title must show
        // it.
        assertEquals(View.GONE, a.view<View>("linear_taxpayer_num").visibility)
        a.view<android.widget.RadioButton>("rb_company").performClick() // a company title: the taxpayer number is asked for
        assertTrue(!a.view<android.widget.RadioButton>("rb_person").isChecked)
        assertEquals(View.VISIBLE, a.view<View>("linear_taxpayer_num").visibility)
        a.view<EditText>("tv_invoice_title").setText("张三商贸有限公司")
        a.view<EditText>("edit_num").setText("91310000000000000X")
        a.view<View>("tv_comfirm").performClick()
        val result = shadowOf(a).resultIntent
        // The form does not store anything itself. It returns its choice to the caller through the
        // result intent, with the company type returned as "unit".
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("unit", result.getStringExtra("invTitleType"))
        assertEquals("张三商贸有限公司", result.getStringExtra("invPayee"))
        assertEquals("91310000000000000X", result.getStringExtra("invRegNo"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun myPurchaseOrdersListTheBuyersOwn() {
        val orders = open(DealerMyOrderActivity::class.java)
        val rv = orders.view<RecyclerView>("list").filled(2)
        // The logged-in buyer has exactly two purchase orders.
        assertEquals(2, rv.adapter!!.itemCount)
        // the fourth tab, the orders awaiting the buyer's payment, is named so
        val tab = orders.view<com.google.android.material.tabs.TabLayout>("tabLayout").getTabAt(3)!!
        // The tab label sits in a custom view's tv_item, so the test reads it there rather than
        // from the tab's own text.
        assertEquals("待买家付款", tab.customView!!.findViewById<TextView>(id("tv_item")).text.toString())
        // Row 0 holds order …202 and row 1 holds …201. The next two tests rely on this order to
        // pick the shipped and the unpaid order.
        assertTrue(rv.row(0).findViewById<TextView>(id("tv_order_number")).text.contains("S2026110200202"))
        assertTrue(rv.row(1).findViewById<TextView>(id("tv_order_number")).text.contains("S2026110100201"))
    }

    @Test
    fun aBuyerCancelsHisUnpaidOrder() {
        val orders = open(DealerMyOrderActivity::class.java)
        val rv = orders.view<RecyclerView>("list").filled(2)
        rv.row(1).performClick() // S2026110100201, unpaid
        val detail = next(orders, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
        val cancel = detail.view<TextView>("tv_left_btn")
        // the layout shows it with its word before the answer, which offers it beside signing the contract
        assertTrue(waitFor { cancel.visibility == View.VISIBLE && detail.view<TextView>("tv_right_btn").text.isNotEmpty() })
        cancel.performClick()
        // tv_hint_2 confirms the cancel dialog. Order 201's status then becomes "4".
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { row("orders", "id", "201").get("status").asString == "4" })
        assertEquals("4", row("orders", "id", "201").get("status").asString)
        assertTrue(detail.says("订单已取消"))
    }

    @Test
    fun aBuyerConfirmsReceiptOfHisShippedOrder() {
        val orders = open(DealerMyOrderActivity::class.java)
        val rv = orders.view<RecyclerView>("list").filled(2)
        // On this row the details are opened through the tv_regret button rather than by tapping
        // the row itself.
        rv.row(0).findViewById<View>(id("tv_regret")).performClick() // S2026110200202, shipped: its details
        val detail = next(orders, DealerOrderShipmentWholesaleDetailsActivity2::class.java)
        val receive = detail.view<TextView>("tv_right_btn")
        assertTrue(waitFor { receive.visibility == View.VISIBLE && receive.text.isNotEmpty() })
        // A shipped order offers to confirm receipt. The tap sends it with no dialog, and order
        // 202's status becomes "3".
        assertEquals("确认收货", receive.text.toString())
        receive.performClick()
        assertTrue(waitFor { row("orders", "id", "202").get("status").asString == "3" })
        assertEquals("3", row("orders", "id", "202").get("status").asString)
    }

    @Test
    fun signingAPurchaseContractLeavesTheOrderUnsigned() {
        // as the purchase order list opens an order's details
        val detail = open(DealerOrderShipmentWholesaleDetailsActivity2::class.java) {
            // These extras match how the purchase order list opens an unpaid order's details.
            putExtra("class_name", "WholesaleManagementSubActivity")
            putExtra("order_id", "201")
        }
        val sign = detail.view<TextView>("tv_right_btn")
        assertTrue(waitFor { sign.visibility == View.VISIBLE && sign.text.isNotEmpty() })
        assertEquals("签署合同", sign.text.toString())
        sign.performClick()
        assertTrue(detail.says("电子签章服务暂不可用，合同未签署"))
        assertEquals("0", row("orders", "id", "201").get("status").asString)
        // The refused signing starts no screen, so nothing is waiting to be opened next.
        assertEquals(null, shadowOf(detail).nextStartedActivity)
    }

    @Test
    fun anInvoiceIsRequestedForAPaidOrder() {
        val inv = open(InvoiceActivity::class.java)
        val rv = inv.view<RecyclerView>("list").filled()
        // The list holds exactly one order, 202, the only one of the buyer's orders that is paid.
        assertEquals(1, rv.adapter!!.itemCount) // only order 202 is paid
        rv.row(0).findViewById<View>(id("tv_check")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // invoice_str is read straight from the screen. Its being non-empty shows the default
        // title's answer has come in before the form is opened.
        assertTrue(waitFor { inv.invoice_str.isNotEmpty() }) // the default title's answer, which the screen keeps for the form
        inv.view<View>("tv_commit_order").performClick()
        val open = next(inv, DealerOpenInvoiceActivity::class.java)
        open.view<View>("tv_comfirm").performClick()
        assertTrue(waitFor { rows("invoice_requests").isNotEmpty() })
        assertEquals("202", rows("invoice_requests")[0].get("order_id").asString)
        // The request pairs order 202 with invoice title 1, the default title the screen loaded.
        assertEquals("1", rows("invoice_requests")[0].get("invoice_id").asString)
        // without a title the screen asks for one
        val bare = open(DealerOpenInvoiceActivity::class.java) {
            putExtra("oms_order_id", "201")
            putExtra("style", "0")
        }
        bare.view<View>("tv_comfirm").performClick()
        assertTrue(bare.says("请输入发票抬头"))
    }

    @Test
    fun shippingAddressIsEditedFromTheList() {
        // An empty Bundle is passed as the extras, so the screen has extras to read without any
        // particular key set.
        val list = open(DealerReceiveAddressActivity::class.java) { putExtras(android.os.Bundle()) }
        val rv = list.view<RecyclerView>("list").filled()
        assertEquals(1, rv.adapter!!.itemCount)
        rv.row(0).findViewById<View>(id("tv_edit_address")).performClick()
        val edit = next(list, DealerAddReceiveAddressActivity::class.java)
        val name = edit.view<EditText>("edit_consignee")
        // The edit form is filled by an answer. The test waits for the consignee to appear before
        // clearing it.
        assertTrue(waitFor { name.text.isNotEmpty() })
        name.setText("")
        edit.view<View>("tv_save_address").performClick()
        // Saving with an empty consignee is refused with the resource's message, and the form
        // stays open.
        assertTrue(edit.says(app.getString(com.bradano.chuanqi.R.string.txt_hint_real_name)))
        name.setText("李四")
        edit.view<View>("tv_save_address").performClick()
        assertTrue(waitFor { edit.isFinishing })
        // The second save finishes the form and writes the new consignee to address 1.
        assertEquals("李四", row("addresses", "address_id", "1").get("consignee").asString)
    }

    @Test
    fun invoiceTitlesAreAddedEditedAndOneMadeTheDefault() {
        // me → settings → invoice → an order's invoice → its title
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("iv_setting").performClick()
        val settings = Screens.open(SettingActivity::class.java, startedScreen(main, SettingActivity::class.java))
        settings.view<View>("tv_invoice").performClick()
        val inv = next(settings, InvoiceActivity::class.java)
        // Row 0's check and the looper drain pick the only paid order before the invoice form is
        // opened.
        inv.view<RecyclerView>("list").filled().row(0).findViewById<View>(id("tv_check")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        inv.view<View>("tv_commit_order").performClick()
        val form = next(inv, DealerOpenInvoiceActivity::class.java)
        form.view<View>("rl_update").performClick()
        val titles = next(form, DealerInvoiceTitleActivity::class.java)
        val list = titles.view<RecyclerView>("list").filled()
        for (name in listOf("张三个人", "李四个人")) {
            titles.view<View>("tv_add_address").performClick()
            val add = next(titles, DealerEditInvoiceActivity::class.java)
            // Each new title is first confirmed empty, which must be refused. Only then is the
            // name typed and confirmed.
            add.view<View>("tv_comfirm").performClick()
            assertTrue(add.says(app.getString(com.bradano.chuanqi.R.string.txt_input_invoice_title)))
            add.view<EditText>("tv_invoice_title").setText(name)
            add.view<View>("tv_comfirm").performClick()
            assertTrue(waitFor { add.isFinishing })
        }
        // Worked example: the one existing title plus the two added makes three, and the last one
        // added sits at position 2.
        assertTrue(waitFor { list.adapter!!.itemCount == 3 })
        list.row(2).findViewById<View>(id("tv_edit_address")).performClick()
        val edit = next(titles, DealerEditInvoiceActivity::class.java)
        // The edit form opens filled with the title of the row it came from.
        assertEquals("李四个人", edit.view<EditText>("tv_invoice_title").text.toString())
        edit.view<EditText>("tv_invoice_title").setText("李四商行")
        edit.view<View>("tv_comfirm").performClick()
        // The list redraws row 2 with the new title. The test only checks that some text in the
        // row ends with it.
        assertTrue(waitFor { texts(list.row(2)).any { it.endsWith("李四商行") } })
        list.row(2).findViewById<View>(id("tv_default")).performClick()
        assertTrue(waitFor { row("invoices", "invoice_id", "3").get("is_default").asString == "1" })
        // Making invoice 3 the default clears the flag on the other two, so exactly one title is
        // the default.
        assertEquals(listOf("0", "0", "1"), rows("invoices").map { it.get("is_default").asString })
        // Invoice 2, the first title added, keeps its name after the edit of invoice 3.
        assertEquals("张三个人", row("invoices", "invoice_id", "2").get("inv_payee").asString)
    }

    @Test
    fun anInvoiceTitleKeepsItsContent() {
        // me → settings → invoice → an order's invoice → its title → add
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("iv_setting").performClick()
        val settings = Screens.open(SettingActivity::class.java, startedScreen(main, SettingActivity::class.java))
        settings.view<View>("tv_invoice").performClick()
        val inv = next(settings, InvoiceActivity::class.java)
        inv.view<RecyclerView>("list").filled().row(0).findViewById<View>(id("tv_check")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        inv.view<View>("tv_commit_order").performClick()
        val form = next(inv, DealerOpenInvoiceActivity::class.java)
        form.view<View>("rl_update").performClick()
        val titles = next(form, DealerInvoiceTitleActivity::class.java)
        titles.view<View>("tv_add_address").performClick()
        val add = next(titles, DealerEditInvoiceActivity::class.java)
        add.view<EditText>("tv_invoice_title").setText("王五个人")
        add.view<EditText>("edit_invoice_content").setText("办公用品")
        add.view<View>("rb_electronic_invoice").performClick()
        add.view<View>("tv_comfirm").performClick()
        assertTrue(waitFor { add.isFinishing })
        // get(...)?.asString gives null for a missing field, so a title stored without its content
        // fails the equality check instead of throwing.
        assertEquals("办公用品", row("invoices", "inv_payee", "王五个人").get("inv_content")?.asString)
        // Picking the electronic invoice option stores inv_type as "2".
        assertEquals("2", row("invoices", "inv_payee", "王五个人").get("inv_type")?.asString) // electronic
    }

    @Test
    fun signingAContractLeavesItUnsignedWithoutTheProvider() {
        // as DealerFragment opens the reseller agreement of a sub-dealer
        val sign = open(WebViewContractActivity2::class.java) {
            // These extras match how a sub-dealer's agreement is opened for signing. The url extra
            // is a host under the reserved .invalid domain, which never resolves.
            putExtra("type_id", "1")
            putExtra("parent_sign_id", "1")
            putExtra("contract_id", "1")
            putExtra("is_show_botton", "1")
            putExtra("is_parent", "subordinateSign")
            putExtra("url", "https://share.invalid/contract/1")
            putExtra("title", "品牌经销商协议")
        }
        val button = sign.view<TextView>("tv_sign")
        val before = button.text.toString()
        button.performClick()
        // tv_hint_2 on the latest dialog confirms the signing. The refusal message then appears in
        // place of any signing flow.
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(sign.says("电子签章服务暂不可用，合同未签署"))
        // The sign button keeps its word and the screen stays open, so the contract still counts
        // as unsigned.
        assertEquals(before, button.text.toString())
        assertTrue(!sign.isFinishing)
    }

    @Test
    fun noSaleContractIsListedWhileNothingIsSigned() {
        // DealerFragment's "management agreement" entry
        val start = Robolectric.buildActivity(WebViewDefaultContractActivity::class.java, Intent(app, WebViewDefaultContractActivity::class.java).putExtra("type_id", "2"))
        // the layout shows the empty page before the answer, and an empty answer changes nothing on it: its one mark is
        // the sale contracts' list told of it, watched from the moment the page makes its list
        var listed = false
        // The callback is registered before setup, so the contracts fragment's view creation
        // during setup is seen. The false argument limits it to fragments of this manager, not
        // their child fragments.
        start.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: Bundle?) {
                // The adapter must already be set when the fragment's view is created. If it is
                // missing, the !! throws inside the callback.
                if (f is DealerOrderContractFragment) v.findViewById<RecyclerView>(id("list")).adapter!!
                    .registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { listed = true } })
            }
        }, false)
        val a = start.setup().get()
        // onChanged fires when the adapter reports a whole-data change, which here marks the empty
        // answer as handled.
        assertTrue(waitFor { listed })
        assertEquals(View.VISIBLE, a.view<View>("nothing_layout").visibility)
        assertEquals(0, a.view<RecyclerView>("list").adapter!!.itemCount)
    }

    @Test
    fun realNameVerificationIsNotOfferedByTheStandIn() {
        // 李四 (dealer 3) has not verified his real name; his account is let manage dealers, so the wholesale link is open to him
        TestServer.server().store.find("users", "id", "3").addProperty("is_manage_dealers", "1")
        // The user id is switched both in memory and in the settings, so screens reading either
        // one see user 3.
        MyApplication.userId = "3"
        SharePrefsUtils.put(app, "user", "userId", "3")
        app.getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit() // past the first-run notice
        val main = open(MainActivity::class.java)
        main.view<View>("tv_tab_dealer").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.view<View>("ll_wholesale_link").performClick()
        assertTrue(main.says("实名认证服务暂不可用，当前账号未实名认证"))
        // Every started intent is drained, and none may be the web link screen, since a refused
        // verification must not open the link.
        while (true) {
            val next = shadowOf(main).nextStartedActivity ?: break
            assertTrue(next.component?.className != UrlWebViewActivity::class.java.name)
        }
    }

    @Test
    fun theRetailLinkIsFetchedThenTheShareIsCancelled() {
        app.getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit() // past the first-run notice
        val main = open(MainActivity::class.java)
        main.view<View>("tv_tab_dealer").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        main.view<View>("ll_retail_link").performClick()
        // The share board is the latest dialog only if it is showing and contains the share
        // button. Any other dialog counts as no board yet.
        val board = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id("linear_share_wx")) != null } }
        // The board opens only after the retail link has been fetched, so the test polls for it.
        assertTrue(waitFor { board() != null })
        board()!!.findViewById<View>(id("linear_share_wx")).performClick()
        assertTrue(main.says("分享已取消"))
    }

    @Test
    fun theGiftIsSentToAnAddress() {
        val detail = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "1") }
        val giftButton = detail.view<TextView>("tv_right_btn")
        // The gift button is shown before the answer arrives. The test waits for both visibility
        // and its word before tapping.
        assertTrue(waitFor { giftButton.visibility == View.VISIBLE && giftButton.text.isNotEmpty() }) // the layout shows it before the answer
        assertEquals("礼品配送", giftButton.text.toString())
        giftButton.performClick()
        val gift = ShadowDialog.getLatestDialog()
        gift.findViewById<View>(id("tv_hint_1")).performClick()
        // Sending with no consignee is refused with the resource's message, and nothing is stored.
        assertTrue(detail.says(app.getString(com.bradano.chuanqi.R.string.txt_mm_text_269))) // no consignee
        gift.findViewById<EditText>(id("et_consignee")).setText("张三")
        gift.findViewById<EditText>(id("et_phone")).setText("13800000002")
        gift.findViewById<EditText>(id("et_address")).setText("北京市东城区长安街1号")
        gift.findViewById<View>(id("tv_hint_1")).performClick()
        // The test waits until gift_address exists on application 1, then checks the address and
        // the consignee stored with it.
        assertTrue(waitFor { row("meeting_applies", "apply_id", "1").has("gift_address") })
        assertEquals("北京市东城区长安街1号", row("meeting_applies", "apply_id", "1").get("gift_address").asString)
        assertEquals("张三", row("meeting_applies", "apply_id", "1").get("gift_consignee").asString)
    }

    @Test
    fun anInvoiceIsAskedForAMeetingByEmail() {
        val detail = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "1") }
        val invoiceButton = detail.view<TextView>("tv_right_btn2")
        assertTrue(waitFor { invoiceButton.text.isNotEmpty() }) // the layout shows it before the answer sets its word
        assertEquals("申请发票", invoiceButton.text.toString())
        invoiceButton.performClick()
        val email = ShadowDialog.getLatestDialog()
        email.findViewById<EditText>(id("tv_email")).setText("zs@example.com")
        email.findViewById<View>(id("tv_hint_1")).performClick()
        // The request is seen through the email field appearing on application 1.
        assertTrue(waitFor { row("meeting_applies", "apply_id", "1").has("email") })
        assertEquals("zs@example.com", row("meeting_applies", "apply_id", "1").get("email").asString)
    }

    @Test
    fun aMeetingShareIsCancelled() {
        // the invitation button of an application (its meeting's link comes with the application)
        val meeting = open(DealerMyMeetingDetailsActivity::class.java) { putExtra("apply_id", "1") }
        assertTrue(waitFor { meeting.view<TextView>("tv_order_title").text.isNotEmpty() })
        // tv_order_send opens the share board for the application's meeting.
        meeting.view<View>("tv_order_send").performClick()
        val board = ShadowDialog.getLatestDialog()
        board.findViewById<View>(id("linear_share_wx")).performClick()
        assertTrue(meeting.says("分享已取消"))
    }

    @Test
    fun addressesAreSearchedByConsignee() {
        val list = open(DealerReceiveAddressActivity::class.java) { putExtras(android.os.Bundle()) }
        list.view<View>("iv_function").performClick()
        val query = next(list, com.bradano.chuanqi.view.activity.DealerQueryReceiveAddressActivity::class.java)
        query.view<RecyclerView>("rv_rank").filled() // the search types (收货人 chosen) come first; their answer also closes the loading dialog
        query.view<EditText>("et_search").setText("张三")
        query.view<View>("et_search_q").performClick()
        // Searching by consignee returns exactly one address for the logged-in dealer.
        val rv = query.view<RecyclerView>("list").filled()
        assertEquals(1, rv.adapter!!.itemCount)
        query.view<EditText>("et_search").setText("赵六")
        query.view<View>("et_search_q").performClick() // the tap empties the list and shows the loading dialog; the answer closes it
        // The loading dialog is taken right after the tap, while it is the latest dialog.
        val loading = ShadowDialog.getLatestDialog()
        // Right after the tap the list is already empty. The dialog closing is the only sign that
        // the second answer has come.
        assertTrue(waitFor { !loading.isShowing })
        assertEquals(0, rv.adapter!!.itemCount)
    }

    @Test
    fun anotherAddressIsMadeTheDefault() {
        TestServer.server().store.insert("addresses", com.google.gson.JsonObject().apply {
            addProperty("address_id", "2"); addProperty("user_id", "2"); addProperty("consignee", "张三")
            addProperty("mobile", "13800000002"); addProperty("country", "1"); addProperty("province", "2")
            addProperty("city", "52"); addProperty("district", "500"); addProperty("address", "王府井大街2号")
            addProperty("is_default", "0")
        })
        val list = open(DealerReceiveAddressActivity::class.java) { putExtras(android.os.Bundle()) }
        val rv = list.view<RecyclerView>("list").filled(2)
        // The row whose default box is unchecked is the inserted address 2. Its position is not
        // assumed.
        val second = (0 until rv.adapter!!.itemCount).first { !rv.row(it).findViewById<android.widget.CheckBox>(id("cb_default_address")).isChecked }
        rv.row(second).findViewById<View>(id("cb_default_address")).apply { isPressed = true }.performClick() // a finger's tap
        assertTrue(waitFor { row("addresses", "address_id", "2").get("is_default").asString == "1" })
        assertEquals("1", row("addresses", "address_id", "2").get("is_default").asString)
        // Making address 2 the default clears the flag on address 1, so exactly one address is the
        // default.
        assertEquals("0", row("addresses", "address_id", "1").get("is_default").asString)
    }

    @Test
    fun thePlatformAgreementOpensItsPdf() {
        // DealerFragment's "management agreement" entry, third tab
        val a = open(WebViewDefaultContractActivity::class.java) { putExtra("type_id", "2") }
        // Setting the pager's current item to 2 selects the third tab. Draining the looper lets
        // its fragment be created.
        a.view<androidx.viewpager.widget.ViewPager>("viewPager").currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        // The agreement files live in the WebContractFragment page, found by type among the
        // activity's fragments.
        val page = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is com.bradano.chuanqi.view.fragment.WebContractFragment }.requireView()
        val files = page.findViewById<RecyclerView>(id("list_agreement")).filled()
        assertEquals("经销商协议.pdf", files.row(0).findViewById<TextView>(id("tv_title")).text.toString())
        files.row(0).findViewById<View>(id("tv_title")).performClick()
        val pdf = shadowOf(a).nextStartedActivity
        assertEquals(com.bradano.chuanqi.view.activity.PdfViewActivity::class.java.name, pdf.component!!.className)
        // The file's url is passed on as the relative path the server gave, without a base URL in
        // front.
        assertEquals("upload/agreement1.pdf", pdf.getStringExtra("url"))
    }

    @Test
    fun theAgreementPdfScreenOpensWithoutTheStoragePermission() {
        // storage not granted (on Android 13 and later READ_EXTERNAL_STORAGE never is): the screen goes on to its download.
        // A screen that waits for the grant gets it from this watchdog after 20 s, so that the case fails rather than hangs.
        val grantee = shadowOf(app)
        val waited = java.util.concurrent.atomic.AtomicBoolean()
        // The Timer is a daemon, so it cannot keep the JVM running. It is cancelled as soon as the
        // screen has opened.
        val watchdog = java.util.Timer(true).apply {
            schedule(kotlin.concurrent.timerTask { waited.set(true); grantee.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE) }, 20000)
        }
        open(com.bradano.chuanqi.view.activity.PdfViewActivity::class.java) { putExtra("url", "upload/agreement1.pdf") }
        watchdog.cancel()
        // If the watchdog had to grant the permission, the screen had been waiting for the grant,
        // and the test fails.
        assertTrue("the screen waited for the storage grant", !waited.get())
        // The screen shows a dialog while its download runs. The dialog closing is the sign that
        // the download has answered.
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing }) // the download has answered
    }

    @Test
    fun aSignedBrandAgreementOpensItsDocument() {
        // a brand agreement the dealer signed before (as the e-sign provider recorded it)
        TestServer.server().store.insert("contracts", com.google.gson.JsonObject().apply {
            addProperty("user_id", "2"); addProperty("type", "2"); addProperty("name", "品牌授权协议")
            addProperty("viewpdf_url", "https://share.invalid/contract/2.pdf")
        })
        // DealerFragment's "management agreement" entry, second tab
        val a = open(WebViewDefaultContractActivity::class.java) { putExtra("type_id", "2") }
        // Setting the pager's current item to 1 selects the second tab, which holds the dealer's
        // signed contracts.
        a.view<androidx.viewpager.widget.ViewPager>("viewPager").currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val page = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .first { it is com.bradano.chuanqi.view.fragment.DealerOrderNewContractFragment2 }.requireView()
        val rv = page.findViewById<RecyclerView>(id("list")).filled()
        // The inserted contract is the first row. Its name is checked with contains, so any text
        // around it is allowed.
        assertTrue(rv.row(0).findViewById<TextView>(id("tva_name")).text.contains("品牌授权协议"))
        rv.row(0).performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals(com.bradano.chuanqi.view.activity.WebViewActivity::class.java.name, web.component!!.className)
        // Tapping a signed contract opens its viewpdf_url in WebViewActivity.
        assertEquals("https://share.invalid/contract/2.pdf", web.getStringExtra("url"))
    }

    @Test
    fun aShippingAddressIsAddedWithItsRegion() {
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("linear_address").performClick()
        val list = next(main, DealerReceiveAddressActivity::class.java)
        val rv = list.view<RecyclerView>("list").filled()
        // The row shows the region names joined directly to the street address, with no
        // separators.
        assertEquals("中国广东省广州市天河区天河路1号", rv.row(0).findViewById<TextView>(id("tv_receive_address")).text.toString())
        list.view<View>("tv_add_address").performClick()
        // The intent is kept so the add screen's result can be handed back to this list below.
        val ask = shadowOf(list).nextStartedActivity
        val add = Robolectric.buildActivity(DealerAddReceiveAddressActivity::class.java, ask).setup().get()
        add.view<EditText>("edit_consignee").setText("张三")
        add.view<EditText>("edit_phone").setText("13800000002")
        add.view<EditText>("edit_details_address").setText("科技园3号")
        add.view<View>("tv_save_address").performClick()
        // Saving without a region is refused with the resource's message.
        assertTrue(add.says(app.getString(com.bradano.chuanqi.R.string.txt_hint_select_address)))
        // the region picker opens once the region tree has come
        var popup: android.widget.PopupWindow? = null
        assertTrue(waitFor {
            // The tap is repeated on every poll, since the picker opens only after the region tree
            // has arrived.
            add.view<View>("tv_choose_address").performClick()
            popup = shadowOf(app).latestPopupWindow
            popup != null
        })
        val regions = popup!!.contentView.findViewById<RecyclerView>(id("listAddress"))
        // Each tap picks an entry at one level. The 150 ms idle lets the chooser load the next
        // level before the following tap.
        for (at in listOf(0, 0, 1)) { // 中国, 广东省, 深圳市; its one district follows
            regions.row(at).findViewById<View>(id("item_container")).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150)) // the chooser moves on to the next level
        }
        popup!!.contentView.findViewById<View>(id("tv_confirm")).performClick()
        add.view<View>("tv_save_address").performClick()
        assertTrue(waitFor { add.isFinishing })
        // The new address is the second stored row, with city "6" taken from the region chosen.
        assertEquals("6", rows("addresses")[1].get("city").asString)
        // The add screen's result code and intent are passed back to the list, just as the system
        // would deliver them on return.
        shadowOf(list).receiveResult(ask, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertTrue(waitFor { rv.adapter!!.itemCount == 2 })
        // The list reloads on the returned result and shows the new address at position 1, in the
        // same joined format as row 0.
        assertEquals("中国广东省深圳市南山区科技园3号", rv.row(1).findViewById<TextView>(id("tv_receive_address")).text.toString())
    }
}
