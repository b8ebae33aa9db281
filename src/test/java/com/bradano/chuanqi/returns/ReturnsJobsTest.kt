package com.bradano.chuanqi.returns

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.*
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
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
import stubserver.Store

/**
 * The jobs of dealer returns, after-sales, upgrades and the team, each from the screen its caller opens, against the
 * stand-in server with a seeded dealer logged in (stubs/stubserver/seed-returns.json).
 */
@RunWith(RobolectricTestRunner::class)
class ReturnsJobsTest {
    /**
     * This is a getter, so each use reads the store of the server started in setUp.
     */
    private val store get() = TestServer.server().store

    @Before
    fun setUp() {
        // The server must run before its store is read below.
        TestServer.start()
        // the catalogue row of the returned goods (the purchasing area's seed holds it once merged)
        if (store.find("goods", "goods_id", "1") == null) {
            val g = JsonObject()
            for ((k, v) in listOf("goods_id" to "1", "goods_name" to "修护精华液", "goods_img" to "upload/goods1.png",
                "goods_price" to "100.00", "goods_format" to "1", "inventory_unit" to "瓶", "sales_type" to "1")) g.addProperty(k, v)
            store.insert("goods", g)
        }
    }

    /** Logs the seeded user in as the log-in screen does: session and the "user" prefs. */
    private fun login(id: String) {
        val u = store.find("users", "id", id)!!
        MyApplication.userId = id
        // The token is "t" plus the id, e.g. "t2" for user 2.
        MyApplication.token = "t$id"
        MyApplication.is_admin_login = "0"
        // Each field is stored under its name plus "_". userId and mobile are stored under their
        // own keys as well.
        for (f in listOf("rank_id", "parent_id", "user_name", "mobile")) SharePrefsUtils.put(app, "user", f + "_", Store.s(u, f))
        SharePrefsUtils.put(app, "user", "userId", id)
        SharePrefsUtils.put(app, "user", "mobile", Store.s(u, "mobile"))
    }

    /** Screens.waitFor, failing the test with what it waited for (the app's clock moves too: some screens build their tabs from a delayed post). */
    private fun waitFor(what: String, cond: () -> Boolean) = assertTrue("timed out waiting for $what", Screens.waitFor(50, cond))

    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        for ((k, v) in extras) intent.putExtra(k, v)
        // setup() takes the activity through create, start and resume, so the screen's opening
        // requests have been made when it returns.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Each call takes one started intent off the queue, so it is read once per click.
     */
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    private fun returns(user: String) = store.where("returns", "user_id", user)

    /** The texts of a view and its children. */
    private fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** The list of the first page fragment of this type on a tabbed screen, once its rows came. */
    private inline fun <reified F : androidx.fragment.app.Fragment> pageList(a: Activity, rows: Int): RecyclerView {
        var rv: RecyclerView? = null
        waitFor("$rows rows in the first ${F::class.java.simpleName}") {
            rv = (a as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .filterIsInstance<F>().firstOrNull()?.view?.findViewById(id("list"))
            rv?.adapter?.itemCount == rows
        }
        // Not null here: a timeout has already failed the test inside waitFor.
        return rv!!
    }

    /** Lets the clock pass the app's one-second guard against double clicks (MyUtil.isFastClick). */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))

    /** The dealer tab's returns menu, reached by a tap as the logged-in dealer. */
    private fun refundsMenu(): DealerRefundsActivity {
        login("2")
        val main = Screens.mainOn(id("tv_tab_dealer"))
        // Without this pause, the guard against double clicks could drop the tap that follows.
        pause()
        main.view<View>("ll_dealer_returns").performClick()
        return open(DealerRefundsActivity::class.java, next(main))
    }

    private fun dialogView(name: String): View = ShadowDialog.getLatestDialog().findViewById(id(name))

    /** The text of this view in the latest dialog, once a dialog holds it. */
    private fun dialogText(name: String) = (ShadowDialog.getLatestDialog()?.findViewById<View>(id(name)) as? TextView)?.text?.toString()

    /** How often the screen shows these words (a message can read like the title). */
    private fun times(a: Activity, text: String) = Screens.texts(a.window.decorView).count { it == text }

    /** The third-party return form, opened as the goods list opens it: one more piece and a gift, then confirmed. */
    @Test
    fun returnFormStoresTheReturn() {
        login("2")
        val extras = arrayOf("options1Items" to str("txt_third_"), "goods_id" to "1", "goods_name" to "修护精华液",
            "inventory_unit" to "瓶", "goods_format" to "1", "virtual_stock" to "5",
            "gson_data" to """{"gift_list":[{"goods_id":"51","goods_name":"旅行装小样","goods_img":"upload/goods51.png","goods_number":"5","inventory_unit":"支","selected":false}]}""")
        // With real stock 0, next is refused with the scan tip and no form opens.
        val empty = start(ReturnEditOrderActivityNew::class.java, *extras, "real_stock" to "0")
        empty.view<TextView>("tv_next").performClick()
        assertTrue(shown(empty, str("txt_scan_code_tip1")))
        // Same extras with real stock 20. One tap of + here gives the return number 2 stored
        // below.
        val form = start(ReturnEditOrderActivityNew::class.java, *extras, "real_stock" to "20")
        row(form.view("rv_goods"), 0).findViewById<View>(id("iv_item_add")).performClick()
        row(form.view("rv_gift"), 0).findViewById<View>(id("iv_ischeck")).performClick()
        form.view<TextView>("tv_next").performClick()
        val confirm = open(ReturnEditOrderActivityNew2::class.java, next(form))
        val before = returns("2").size
        confirm.view<View>("linear_account").performClick()
        // The store changes on the server's answer, so the success message is awaited before
        // counting.
        waitFor("the success message") { dialogText("tv_context") == str("txt_mm_text_17") }
        assertEquals(before + 1, returns("2").size)
        val r = returns("2").last()
        assertEquals("2", Store.s(r, "return_number"))
        assertEquals("1", Store.s(r, "parent_id"))
        // Gift 51 comes unselected in gson_data. The tap on its check mark selects it.
        assertEquals("51", Store.s(r.getAsJsonArray("gift_goods")[0].asJsonObject, "goods_id"))
    }

    /** After-sales return of the second channel: the agreed return's codes are scanned in; the goods come into stock. */
    @Test
    fun afterSalesReturnIsScannedIn() {
        login("2")
        // Read before the scan-in, so that two codes show as stock + 2.
        val stockBefore = Store.num(store.find("stock", "user_id", "2", "goods_id", "1"), "real_number")
        val a = start(ScanCodeReturnOrderTxActivity::class.java, "return_id" to "2", "goods_id" to "1", "goods_name" to "修护精华液",
            "rec_id" to "2", "send_number" to "2", "class_name" to "ScanCodeReturnOrderTxActivity")
        // The tip may already be on the screen, so its occurrences are counted and one more is
        // awaited.
        val title = times(a, str("txt_scan_code_tip1"))
        // Clicked before any code is typed, so it only shows the tip.
        a.view<TextView>("tv_code_recognition").performClick()
        waitFor("the message") { times(a, str("txt_scan_code_tip1")) == title + 1 }
        // Two codes, matching send_number 2.
        for (code in listOf("RC1001", "RC0002")) {
            a.view<EditText>("edit_input_content").setText(code)
            a.view<TextView>("tv_code_recognition").performClick()
        }
        a.view<TextView>("tv_submit").performClick()
        waitFor("the screen to close") { a.isFinishing }
        assertEquals("3", Store.s(store.find("tx_returns", "id", "2"), "back_status"))
        assertEquals(stockBefore + 2, Store.num(store.find("stock", "user_id", "2", "goods_id", "1"), "real_number"))
    }

    /** The record of a return, from its detail's record button. */
    @Test
    fun returnRecordShowsItsReason() {
        login("2")
        val a = start(WordsDetailsActivity::class.java, "order_id" to "1")
        waitFor("the record") { a.view<TextView>("tv_words").text.contains("包装破损") }
        assertTrue(a.view<TextView>("tv_words").text.contains("R1762000000001"))
    }

    /** My team: the detail of a member of the team, with the ranks below him. */
    @Test
    fun teamMemberDetail() {
        login("2")
        val a = start(PersonalRelationshipDetailsActivity::class.java, "relationship_id" to "51")
        waitFor("the member") { a.view<TextView>("tv_wx").text.toString() == "王六" }
        assertNotNull(a.view<TextView>("tv_type").text)
    }

    /** The returns menu of the workbench opens its three screens. */
    @Test
    fun returnsMenuOpensItsScreens() {
        login("2")
        val menu = start(DealerRefundsActivity::class.java)
        for ((header, screen) in listOf("iv_header1_bg" to ReturnGoodsManagementActivity::class.java,
                "iv_header2_bg" to ReturnAuditActivity::class.java, "iv_header3_bg" to TXReturnAuditActivity::class.java)) {
            menu.view<View>(header).performClick()
            // next takes the intent this click started, so each header is checked against its own
            // screen.
            assertEquals(screen.name, next(menu).component!!.className)
        }
    }

    /**
     * Returning chosen goods, from the dealer tab: returns, choose goods, a goods row (the way picker closed), submit;
     * the form's row shows its count, + and − change it, and so does the count dialog.
     */
    @Test
    fun chosenGoodsCountIsChanged() {
        val menu = refundsMenu()
        menu.view<View>("iv_header1_bg").performClick()
        val goods = open(ReturnGoodsManagementActivity::class.java, next(menu))
        waitFor("the goods") { goods.view<RecyclerView>("list").adapter!!.itemCount > 0 }
        row(goods.view("list"), 0).performClick()
        // Back closes the way picker without a choice, and the goods stay chosen.
        ShadowDialog.getLatestDialog().onBackPressed()
        goods.view<View>("tv_submit").performClick()
        val form = open(ReturnEditOrderActivity::class.java, next(goods))
        // The row is looked up again on every call, as the list may rebind after each change.
        fun count() = row(form.view("rv"), 0).findViewById<TextView>(id("tv_number"))
        assertEquals("1", count().text.toString())
        row(form.view("rv"), 0).findViewById<View>(id("btn_increase")).performClick()
        assertEquals("2", count().text.toString())
        row(form.view("rv"), 0).findViewById<View>(id("btn_decrease")).performClick()
        assertEquals("1", count().text.toString())
        count().performClick()
        // The count dialog starts from the row's current count.
        assertEquals("1", (dialogView("edit_name") as EditText).text.toString())
        (dialogView("edit_name") as EditText).setText("5")
        dialogView("text_confirm").performClick()
        assertEquals("5", count().text.toString())
    }

    /** Return audit: one tab per status the server names; the list holds the returns of the dealer and his sub-dealers. */
    @Test
    fun returnAuditListsReturnsByStatusAndOpensOne() {
        login("2")
        val a = start(ReturnAuditActivity::class.java)
        // Five tabs come from the server's status list. Tab 1 is the waiting one.
        waitFor("the status tabs") { a.view<androidx.viewpager.widget.ViewPager>("viewPager").adapter?.count == 5 }
        assertEquals("待审核", a.view<androidx.viewpager.widget.ViewPager>("viewPager").adapter!!.getPageTitle(1))
        // Three rows: the returns of the dealer and of his sub-dealers, newest first.
        val list = pageList<com.bradano.chuanqi.view.fragment.ReturnAuditFragment>(a, 3)
        // newest first: the oldest is the sub-dealer's waiting return R...001
        val row = row(list, 2)
        assertTrue(texts(row).contains("R1762000000001"))
        row.performClick()
        val detail = next(a)
        assertEquals(DealerOrderShipmentWholesaleDetailsActivity4::class.java.name, detail.component!!.className)
        assertEquals("1", detail.getStringExtra("order_id"))
        // is_self "0" marks the return as a sub-dealer's, not the dealer's own.
        assertEquals("0", detail.getStringExtra("is_self"))
    }

    /** The detail of a sub-dealer's exchange: without the information it is refused; with it and a quantity, agreed. */
    @Test
    fun returnDetailIsAgreed() {
        login("2")
        val a = start(DealerOrderShipmentWholesaleDetailsActivity4::class.java, "order_id" to "1", "is_self" to "0")
        waitFor("the return") { a.view<TextView>("tv_order_number").text.contains("R1762000000001") }
        // A pause comes before each tap on agree, so the double-click guard lets the second tap
        // through.
        pause()
        a.view<View>("tv_agree").performClick()
        // The first agree, with no information, only shows the tip.
        assertTrue(shown(a, str("txt_return_information_tips")))
        a.view<EditText>("edit_d_content").setText("同意换货")
        pause()
        a.view<View>("tv_agree").performClick()
        dialogView("tv_hint_2").performClick()
        (dialogView("et_content") as EditText).setText("2")
        dialogView("dialog_hint_2").performClick()
        waitFor("the app's message") { shown(a, "审核成功") }
        // Agreeing stores status 1, status_back 4 and the typed information as the refund reason.
        assertEquals("1", Store.s(store.find("returns", "id", "1"), "status"))
        assertEquals("4", Store.s(store.find("returns", "id", "1"), "status_back"))
        assertEquals("同意换货", Store.s(store.find("returns", "id", "1"), "refund_reason"))
    }

    /** A sub-dealer's shipped return is scanned into the warehouse: a code of another dealer is refused, his code moves the stock. */
    @Test
    fun shippedReturnIsScannedIntoTheWarehouse() {
        login("2")
        // Stock of sub-dealer 51, whose return is scanned in. It drops by one.
        val before = Store.num(store.find("stock", "user_id", "51", "goods_id", "1"), "real_number")
        val a = start(ScanCodeReturnOrderActivity::class.java, "goods_name" to "修护精华液", "goods_img" to "upload/goods1.png",
            "back_id" to "2", "order_id" to "2", "order_sn" to "R1762000000002", "back_user_id" to "51", "is_self" to "0",
            "class_name" to "ScanCodeReturnOrderActivity")
        // Codes are typed as links. This one belongs to another dealer and is refused.
        a.view<EditText>("edit_input_content").setText("http://detail.codes.example/RC1001")
        a.view<View>("textView2").performClick()
        waitFor("the refusal") { shown(a, "无效的条码") }
        a.view<EditText>("edit_input_content").setText("http://detail.codes.example/RC0001")
        a.view<View>("textView2").performClick()
        waitFor("the scanned code") { a.view<TextView>("tv_total").text.startsWith("1") }
        a.view<View>("tv_submit").performClick()
        waitFor("the success screen") { a.isFinishing }
        assertNotNull(Screens.startedScreen(a, OrderSuccessActivity::class.java))
        assertEquals("3", Store.s(store.find("returns", "id", "2"), "status"))
        assertEquals(before - 1, Store.num(store.find("stock", "user_id", "51", "goods_id", "1"), "real_number"))
        // The accepted code now belongs to dealer 2.
        assertEquals("2", Store.s(store.find("barcodes", "barcode", "RC0001"), "user_id"))
    }

    /** Dealer applications: the waiting applicant opens from the list and is approved into the team. */
    @Test
    fun dealerApplicationIsApproved() {
        login("2")
        val a = start(AuditManagementActivity::class.java)
        val list = pageList<com.bradano.chuanqi.view.fragment.AuditManagementFragment>(a, 1)
        val row = row(list, 0)
        assertTrue(texts(row).contains("李四"))
        row.findViewById<View>(id("cl_pending_review")).performClick()
        val detail = open(ApplicantDetailsActivity::class.java, next(a))
        assertEquals("3", detail.intent.getStringExtra("examine_id"))
        // Runs the detail's pending work on the main looper before agree is tapped.
        idle()
        detail.view<View>("tv_agree").performClick()
        waitFor("the approval") { detail.isFinishing }
        assertEquals("1", Store.s(store.find("users", "id", "3"), "status"))
    }

    /** Recommendations of a new parent: the member's detail opens from the list and the move is approved. */
    @Test
    fun recommendationIsApproved() {
        login("2")
        val a = start(AuditManagementRecommendActivity::class.java)
        val list = pageList<com.bradano.chuanqi.view.fragment.AuditManagementRecommendFragment>(a, 1)
        val row = row(list, 0)
        assertTrue(texts(row).contains("赵七"))
        row.findViewById<View>(id("cl_main")).performClick()
        val detail = open(ApplicantDetailsRecommendActivity::class.java, next(a))
        idle()
        detail.view<View>("tv_agree").performClick()
        waitFor("the approval") { detail.isFinishing }
        assertEquals("1", Store.s(store.find("recommends", "id", "1"), "status"))
        // Approving moves member 52 under member 51.
        assertEquals("51", Store.s(store.find("users", "id", "52"), "parent_id"))
    }

    /** Retail-to-reseller requests: refusing needs a reason; agreeing makes the retailer a dealer. */
    @Test
    fun retailToResellerRequestIsAgreed() {
        login("2")
        val a = start(AuditSalesManagementRecommendActivity::class.java)
        val list = pageList<com.bradano.chuanqi.view.fragment.AuditSalesManagementRecommendFragment>(a, 1)
        assertTrue(texts(row(list, 0)).contains("13800000052"))
        // Here tv_not_passed_status2 refuses and tv_not_passed_status agrees.
        row(list, 0).findViewById<View>(id("tv_not_passed_status2")).performClick()
        waitFor("the refusal") { shown(a, "请填写拒绝原因") }
        row(list, 0).findViewById<View>(id("tv_not_passed_status")).performClick()
        waitFor("the app's message") { shown(a, "操作成功") }
        assertEquals("1", Store.s(store.find("retail_applies", "id", "1"), "status"))
        // Agreeing sets the retailer's type_id to 2.
        assertEquals("2", Store.s(store.find("users", "id", "52"), "type_id"))
    }

    /** The upgrade menu of the workbench opens its three screens. */
    @Test
    fun upgradeMenuOpensItsScreens() {
        login("2")
        val menu = start(DealerUpgradeActivity::class.java)
        for ((header, screen) in listOf("iv_header1_bg" to IWantToUpgradeActivity::class.java,
                "iv_header2_bg" to UpgradeManagementActivity::class.java, "iv_header3_bg" to AuditManagementRecommendActivity::class.java)) {
            menu.view<View>(header).performClick()
            assertEquals(screen.name, next(menu).component!!.className)
        }
    }

    /** Asking for an upgrade: the top rank is told so; a second-rank dealer holding the stock is upgraded at once. */
    @Test
    fun upgradeIsGrantedWhenTheStockSuffices() {
        login("2")
        val top = start(IWantToUpgradeActivity::class.java)
        // User 2 is already the top rank, so the request is refused.
        top.view<View>("tv_next_step").performClick()
        waitFor("the refusal") { shown(top, "已是最高等级") }
        // Logged in again as 51, whose rank becomes 2 after the upgrade.
        login("51")
        val a = start(IWantToUpgradeActivity::class.java)
        a.view<View>("tv_next_step").performClick()
        waitFor("the app's message") { shown(a, "升级成功") }
        waitFor("the request in the list") { a.view<RecyclerView>("rv").adapter!!.itemCount == 1 }
        assertEquals("2", Store.s(store.find("users", "id", "51"), "rank_id"))
    }

    /** Upgrade management (the admin menu's entry): the team's requests with who asked. */
    @Test
    fun upgradeRequestsOfTheTeamAreListed() {
        login("2")
        val a = start(UpgradeManagementActivity::class.java)
        val list = pageList<com.bradano.chuanqi.view.fragment.UpgradeManagementFragment>(a, 1)
        val row = texts(row(list, 0))
        // The row's texts serve as the failure message.
        assertTrue(row, row.contains("赵七") && row.contains("13800000052"))
    }

    /** My team: the members under the dealer with the totals; a member opens his detail. */
    @Test
    fun teamListsMembersWithTotals() {
        login("2")
        val a = start(RelationshipActivity::class.java)
        waitFor("the members") { a.view<RecyclerView>("list").adapter!!.itemCount == 2 }
        waitFor("the totals") { a.view<TextView>("tv_total_mun").text.toString() == "2" }
        assertEquals("1", a.view<TextView>("tv_wholesale_mun").text.toString())
        assertEquals("1", a.view<TextView>("tv_retail_mun").text.toString())
        row(a.view("list"), 0).performClick()
        val member = next(a)
        assertEquals(PersonalRelationshipDetailsActivity::class.java.name, member.component!!.className)
        // Either member may come first, so both ids are accepted.
        assertTrue(member.getStringExtra("relationship_id") in listOf("51", "52"))
    }

    /** The dealer's own agreed return is shipped back with its tracking number; shipping it twice is refused. */
    @Test
    fun agreedReturnIsShippedBack() {
        login("2")
        val a = start(ShipEditReturnOrderActivity::class.java, "order_id" to "3", "back_id" to "3", "is_self" to "1")
        a.view<EditText>("edit_tracking_number").setText("SF20261201")
        a.view<View>("tv_commit_order").performClick()
        waitFor("the app's message") { dialogText("tv_txt_content") == "发货成功" }
        assertEquals("1", Store.s(store.find("returns", "id", "3"), "status_back"))
        assertEquals("SF20261201", Store.s(store.find("returns", "id", "3"), "logistics_number"))
        // A second shipment of the same return is refused.
        a.view<View>("tv_commit_order").performClick()
        waitFor("the refusal") { shown(a, "该退货不能发货") }
    }

    /**
     * The return detail, receiver's side: the sub-dealer's shipped return is received (the goods move into the dealer's
     * stock in hand), then moved into his cloud stock with the transfer button.
     */
    @Test
    fun shippedReturnIsReceivedThenMovedToCloudStock() {
        login("2")
        // Reads the store on each call, so values taken before a click keep the earlier numbers.
        fun stock(user: String, field: String) = Store.num(store.find("stock", "user_id", user, "goods_id", "1"), field)
        val returner = stock("51", "real_number")
        val inHand = stock("2", "real_number")
        val inCloud = stock("2", "virtual_number")
        val a = start(DealerOrderShipmentWholesaleDetailsActivity4::class.java, "order_id" to "2", "is_self" to "0")
        // Status names come from the server's config, so the test does not fix their wording.
        fun statusName(code: String) = store.config.getAsJsonArray("returnStatusList").map { it.asJsonObject }
            .first { Store.s(it, "status_code") == code }.let { Store.s(it, "status_name") }
        waitFor("the shipped return") { a.view<TextView>("tv_order_status").text.toString() == statusName("1") }
        val receive = a.view<TextView>("tv_right_btn2")
        assertEquals(View.VISIBLE, receive.visibility)
        receive.performClick()
        waitFor("the received return") { a.view<TextView>("tv_order_status").text.toString() == statusName("3") }
        // Receiving moves one piece from returner 51 into dealer 2's stock in hand.
        assertEquals(returner - 1, stock("51", "real_number"))
        assertEquals(inHand + 1, stock("2", "real_number"))
        val rollover = a.view<TextView>("tv_rollover")
        assertEquals(View.VISIBLE, rollover.visibility)
        rollover.performClick()
        dialogView("dialog_hint_2").performClick()
        waitFor("the app's message") { shown(a, "已转入云仓") }
        assertEquals(inCloud + 1, stock("2", "virtual_number"))
        // The transfer takes that piece back out of stock in hand, so it ends where it started.
        assertEquals(inHand, stock("2", "real_number"))
    }

    /** After-sales returns: the list by status opens a waiting return's detail; refusing needs a reason, agreeing lets it be received. */
    @Test
    fun afterSalesReturnIsAgreedFromItsDetail() {
        login("2")
        val a = start(TXReturnAuditActivity::class.java)
        val list = pageList<com.bradano.chuanqi.view.fragment.TXReturnAuditFragment>(a, 2)
        // Row 1 is the waiting return of the two.
        val waiting = row(list, 1)
        assertTrue(texts(waiting).contains("TX20261101001"))
        waiting.performClick()
        val detail = open(DealerOrderShipmentWholesaleDetailsActivity5::class.java, next(a))
        waitFor("the returned goods") { detail.view<RecyclerView>("list_shipping").adapter?.itemCount == 1 }
        pause()
        detail.view<View>("tv_disagree").performClick()
        // Refusing without a reason only shows the tip.
        dialogView("tv_hint_1").performClick()
        assertTrue(shown(detail, str("txt_return_information_tips")))
        pause()
        detail.view<View>("tv_agree").performClick()
        dialogView("tv_hint_2").performClick()
        waitFor("the app's message") { shown(detail, "审核成功") }
        assertEquals("2", Store.s(store.find("tx_returns", "id", "1"), "back_status"))
    }

    /**
     * Paying a return's courier fee, from the dealer tab: returns, audit, the return's detail, its pay button. The fee
     * comes from the returned goods; without a way of payment the server refuses; with Alipay the pay stand-in is asked
     * for that fee, answers cancelled and the app says so; the return stays unpaid.
     */
    @Test
    fun returnIsPaidFromItsDetail() {
        val menu = refundsMenu()
        menu.view<View>("iv_header2_bg").performClick()
        val audit = open(ReturnAuditActivity::class.java, next(menu))
        row(pageList<com.bradano.chuanqi.view.fragment.ReturnAuditFragment>(audit, 3), 2).performClick()
        val a = open(DealerOrderShipmentWholesaleDetailsActivity4::class.java, next(audit))
        waitFor("the return") { a.view<TextView>("tv_order_number").text.contains("R1762000000001") }
        a.view<View>("tv_pay").performClick()
        val pay = open(PayBackOrderActivity::class.java, next(a))
        waitFor("the returned goods") { pay.view<TextView>("tv_name").text.toString() == "修护精华液" }
        assertEquals("x2", pay.view<TextView>("tv_order_title1").text.toString())
        // The fee is the goods' cloud_storage_free times the 2 returned, e.g. 5.0 each gives 10.0.
        val fee = 2 * Store.s(store.find("goods", "goods_id", "1"), "cloud_storage_free").toDouble()
        assertTrue(fee > 0)
        // The fee shows as Kotlin prints the double, e.g. "-10.0".
        assertEquals("-$fee", pay.view<TextView>("tv_fare").text.toString())
        assertEquals(str("txt_total_cost_") + "￥$fee", pay.view<TextView>("tv_total_price").text.toString())
        pay.view<View>("tv_commit_order").performClick()
        waitFor("the refusal") { shown(pay, "请选择支付方式") }
        val ways = pay.view<RecyclerView>("rv")
        waitFor("the ways of payment") { ways.adapter?.itemCount == store.config.getAsJsonArray("paymentList").size() }
        row(ways, 0).findViewById<View>(id("cl_item_content")).performClick() // Alipay
        pay.view<View>("tv_commit_order").performClick()
        waitFor("the pay stand-in's answer") { shown(pay, str("txt_mm_text_82")) }
        val log = store.find("pay_log", "order_ids", "1")!!
        assertEquals("2", Store.s(log, "pay_id"))
        // Stored with two decimals, in US locale so the separator is a dot, e.g. "10.00".
        assertEquals(String.format(java.util.Locale.US, "%.2f", fee), Store.s(log, "amount"))
        assertEquals("2", Store.s(store.find("returns", "id", "1"), "pay_id"))
        // The payment was cancelled, so the return stays unpaid, though its way of payment is
        // kept.
        assertEquals("0", Store.s(store.find("returns", "id", "1"), "pay_status"))
    }
}
