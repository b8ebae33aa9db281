package com.bradano.chuanqi.sales

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.adapter.WholesaleMentManagementFragmentSubAdapter
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdminGoodsListManagementActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity2
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNewAbnormal
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway
import com.bradano.chuanqi.view.activity.GoodListChoseDealerActivity
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity2
import com.bradano.chuanqi.view.activity.OrderAdminSuccessActivity
import com.bradano.chuanqi.view.activity.PackageInfoLogisticsListActivity
import com.bradano.chuanqi.view.activity.PackageInfoLogisticsListItemDetailActivity
import com.bradano.chuanqi.view.activity.PackageInforDetailListActivity
import com.bradano.chuanqi.view.activity.PackageInforListActivity
import com.bradano.chuanqi.view.activity.PayBatchErpOrderNewActivity
import com.bradano.chuanqi.view.activity.ResetScanCodeShipmentActivity
import com.bradano.chuanqi.view.activity.ScanAdminGoodListCodeShipmentActivity
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivity
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew2
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNewLinShi
import com.bradano.chuanqi.view.activity.ShipEditOrderActivityGiveAway
import com.bradano.chuanqi.view.activity.ShipEditOrderActivityNew
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubAbnormalOrdersActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity2
import com.bradano.chuanqi.view.activity.ShippingStatusActivity
import com.bradano.chuanqi.view.activity.UserOrdersActivity
import com.bradano.chuanqi.view.activity.WeChatBarCodeActivity
import com.bradano.chuanqi.view.activity.WeChatQRCodeActivity
import com.bradano.chuanqi.view.activity.WholesaleManagementSubActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.BaseCameraScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The sales jobs against the stand-in server, as a dealer (seed user 2, 张三) reaches them: from the workbench tab, a paid
 * order's details and their ship button to delivery from cloud stock or shipping by its product codes and confirming it,
 * a shipped order's tracking number made up and its package tracked; the scanner, resetting a held code, the admin's scan
 * of goods for a dealer, and the buyer's package tracking and receipt.
 */
@RunWith(RobolectricTestRunner::class)
class SalesJobsTest {
    @Before
    fun setUp() = loggedIn("2")

    private fun logIn(userId: String, mobile: String) {
        MyApplication.userId = userId
        MyApplication.token = "t$userId"
        MyApplication.is_admin_login = "0"
        SharePrefsUtils.put(app, "user", "userId", userId)
        SharePrefsUtils.put(app, "user", "mobile", mobile)
        SharePrefsUtils.put(app, "user", "is_new_order", "")
    }

    private fun start(screen: Class<out Activity>, vararg extras: Pair<String, String>): Activity {
        val intent = Intent(app, screen)
        for ((k, v) in extras) intent.putExtra(k, v)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** Whether the screen (its views, or the ToastUtils overlay on it) shows a text containing this. */
    private fun Activity.shows(text: String) = texts(window.decorView).any { it.contains(text) }

    private fun store() = TestServer.server().store

    private fun row(table: String, vararg fieldValue: String): JsonObject? = store().find(table, *fieldValue)





    /** Taps the tab of the screen's order pager that has this title. */
    private fun Activity.tab(title: String) {
        val tabs = findViewById<com.google.android.material.tabs.TabLayout>(id("tabLayout"))
        fun find() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text.toString() == title }
        assertTrue(waitFor(50) { find() != null })
        find()!!.view.performClick()
    }

    @Test
    fun wholesaleListShowsTheOrdersTheDealerSells() {
        val a = start(WholesaleManagementSubActivity::class.java, "order_type" to "1", "title" to "批发管理")
        // the status tabs come from the server; the orders to ship are on their own tab
        a.tab("待发货")
        assertTrue(waitFor(50) { a.shows("S202611050001") })
        assertFalse("a retail order is not a wholesale one", a.shows("R202611030001"))
    }

    @Test
    fun pullingTheWholesaleListRefreshesItsTotalStock() {
        val a = start(WholesaleManagementSubActivity::class.java, "order_type" to "1", "title" to "批发管理")
        val total = a.findViewById<TextView>(id("tv_total_inventory"))
        fun shown() = total.text.toString().takeWhile { it.isDigit() }
        assertTrue(waitFor { shown() != "0" })
        val before = shown().toInt()
        val stock = TestServer.server().store.find("stock", "id", "2")
        stock.addProperty("real_number", (stock.get("real_number").asString.toInt() + 5).toString()) // five more came in
        a.findViewById<PullToRefreshLayout>(id("pull_layout")).autoRefresh() // the dealer pulls the list down
        assertTrue(waitFor { shown() == (before + 5).toString() })
    }

    @Test
    fun filterTheOrdersByGoods() {
        val a = start(WholesaleManagementSubActivity::class.java, "order_type" to "1", "title" to "批发管理")
        a.tab("待发货")
        assertTrue(waitFor(50) { a.shows("S202611050001") })
        // the filter drawer lists the goods of the dealer's orders (searchMap); the dealer picks one and confirms
        a.findViewById<View>(id("iv_function")).performClick()
        val goods = a.findViewById<androidx.recyclerview.widget.RecyclerView>(id("rv_filter_good"))
        fun pick(): View? = (0 until goods.childCount).map { goods.getChildAt(it) }.firstOrNull { texts(it).contains("修护精华液") }
        assertTrue(waitFor { pick() != null })
        pick()!!.findViewById<View>(id("cl_filter_goods_item")).performClick()
        a.findViewById<View>(id("btn_confirm")).performClick()
        assertTrue(waitFor(50) { a.shows("S202611010001") })
        assertFalse("the order of other goods is filtered out", a.shows("S202611050001"))
    }

    @Test
    fun retailListShowsTheRetailOrders() {
        val a = start(ShipWholesaleManagementSubActivity::class.java, "order_type" to "2", "title" to "零售管理")
        assertTrue(waitFor(50) { a.shows("R202611030001") })
        assertFalse(a.shows("S202611010001"))
    }

    @Test
    fun abnormalOrdersListsTheFlaggedOrder() {
        val a = start(ShipWholesaleManagementSubAbnormalOrdersActivity::class.java)
        assertTrue(waitFor(50) { a.shows("S202611040001") })
        assertFalse(a.shows("S202611010001"))
    }

    @Test
    fun anAbnormalOrderOpensItsDetails() {
        val list = start(ShipWholesaleManagementSubAbnormalOrdersActivity::class.java)
        assertTrue(waitFor(50) { list.shows("S202611040001") })
        list.rowShowing("S202611040001").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(DealerOrderShipmentWholesaleDetailsActivityNewAbnormal::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(DealerOrderShipmentWholesaleDetailsActivityNewAbnormal::class.java, next).setup().get()
        assertTrue(waitFor { a.shows("S202611040001") })
        assertTrue(a.shows("地址无法送达"))
        assertEquals("待处理", a.findViewById<TextView>(id("tv_order_status")).text.toString())
        assertEquals("李四 13800000003", a.findViewById<TextView>(id("tv_order_buyer")).text.toString())
        // the goods go by express: its group lists them under the buyer's address, and so does the group's own row
        val way = row(a.findViewById(id("list_shipping")), 0)
        val express = way.findViewById<androidx.recyclerview.widget.RecyclerView>(id("list_express_delivery"))
        assertEquals(2, express.adapter!!.itemCount)
        assertTrue(texts(row(express, 0)).contains("修护精华液"))
        assertEquals("李四 13800000003", way.findViewById<TextView>(id("tv_contact_details")).text.toString())
        val group = row(way.findViewById(id("list_shipping_method")), 0)
        assertEquals("广东省广州市天河区天河路1号", group.findViewById<TextView>(id("tv_address_context")).text.toString())
    }

    @Test
    fun retailBatchConfirmSendsTheChosenOrder() {
        val a = start(ShipWholesaleManagementSubActivity2::class.java)
        assertTrue(waitFor(50) { a.shows("R202611030001") })
        // nothing chosen: the server's message
        a.findViewById<View>(id("tv_commit_order")).performClick()
        assertTrue(waitFor { a.shows("请选择订单") })
        a.rowShowing("R202611030001").findViewById<View>(id("rv_confirm")).performClick()
        assertEquals("1", a.findViewById<TextView>(id("tv_merchandise_quantity2_2")).text.toString())
        a.findViewById<View>(id("tv_commit_order")).performClick()
        // the server answers the batch only for a retail order of the seller it was sent: the pay step gets it
        val next = a.next()!!
        assertEquals(PayBatchErpOrderNewActivity::class.java.name, next.component!!.className)
        assertTrue(next.getStringExtra("order_list")!!.contains("1203"))
    }

    @Test
    fun orderDetailsShowGoodsGiftsAndConfirmThePayment() {
        // opened from the list's "to pay" row as the list opens it
        val a = start(DealerOrderShipmentWholesaleDetailsActivity::class.java, "be_from" to "1", "order_id" to "1204", "class_name" to "WholesaleManagementSubActivity")
        assertTrue(waitFor { a.shows("S202611040001") })
        assertTrue(a.shows("修护精华液"))
        assertTrue("the gift is listed apart", a.findViewById<View>(id("list_gift")).let { texts(it).any { t -> t.contains("旧版洁面乳") } })
        assertEquals("1", a.findViewById<TextView>(id("tv_gift_amount")).text.toString())
        assertEquals("待付款", a.findViewById<TextView>(id("tv_order_status")).text.toString())
        // the seller confirms he was paid: the goods and the gift go to the buyer's cloud stock
        val confirm = a.findViewById<TextView>(id("tv_right_btn"))
        assertEquals(app.getString(app.resources.getIdentifier("txt_confirmed_paid", "string", app.packageName)), confirm.text.toString())
        confirm.performClick()
        assertTrue(waitFor { row("orders", "id", "1204")!!.get("status").asString == "1" })
        assertEquals("18", row("stock", "user_id", "2", "goods_id", "1")!!.get("real_number").asString)
        assertEquals("3", row("stock", "user_id", "2", "goods_id", "3")!!.get("real_number").asString)
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_order_status")).text.toString() == "待发货" })
    }

    @Test
    fun buyerSeesHisOrderAndConfirmsReceipt() {
        logIn("3", "13800000003")
        // opened from the buyer's order list as it opens a shipped order
        val a = start(DealerOrderShipmentWholesaleDetailsActivity2::class.java, "class_name" to "WholesaleManagementSubActivity", "order_id" to "1202")
        assertTrue(waitFor { a.shows("S202611020001") })
        assertTrue(a.shows("修护精华液"))
        assertEquals("待收货", a.findViewById<TextView>(id("tv_order_status")).text.toString())
        val receive = a.findViewById<TextView>(id("tv_right_btn"))
        assertEquals(app.getString(app.resources.getIdentifier("txt_confirm_receipt", "string", app.packageName)), receive.text.toString())
        receive.performClick()
        assertTrue(waitFor { row("orders", "id", "1202")!!.get("status").asString == "3" })
    }

    @Test
    fun shipScannedGoodsToAChosenDealer() {
        val a = start(
            GoodListChoseDealerActivity::class.java, "code_str" to "[{\"code\":\"880001\",\"count\":1,\"goods_id\":\"1\"}]",
            "goods_id" to "1", "amount" to "1", "class_name" to "WholesaleManagementSubActivity"
        )
        // the dealer's rank is chosen (the first rank starts chosen), then the name searched
        assertTrue(waitFor { a.shows("二级经销商") })
        a.rowShowing("二级经销商").findViewById<View>(id("tv_rank_id")).performClick()
        a.findViewById<EditText>(id("edit_contact_name")).setText("李四")
        a.findViewById<View>(id("tv_search")).performClick()
        assertTrue(waitFor { a.shows("13800000003") })
        val rows = a.findViewById<androidx.recyclerview.widget.RecyclerView>(id("rv_result"))
        rows.getChildAt(0).findViewById<View>(id("tv_item_operating")).performClick()
        assertTrue(waitFor { row("barcodes", "barcode", "880001")!!.get("user_id").asString == "3" })
        assertEquals("19", row("stock", "user_id", "2", "goods_id", "1")!!.get("real_number").asString)
        started(a, OrderAdminSuccessActivity::class.java)
    }

    @Test
    fun giftsAreShippedApartByScanning() {
        // the details' gift row opens the gift way of the order (its ow_id)
        val a = start(DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java, "ow_id" to "1207", "goods_name" to "旧版洁面乳", "class_name" to "WholesaleManagementSubActivity")
        assertTrue(waitFor { a.shows("旧版洁面乳") })
        assertFalse("the goods go their own way", a.shows("修护精华液"))
        a.findViewById<View>(id("tv_maijia")).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ScanCodeWholesShipmentActivityGiveAway::class.java.name, next.component!!.className)
        assertEquals("1207", next.getStringExtra("order_id"))
        // the gift's code is scanned and the shipment submitted
        val scan = Robolectric.buildActivity(ScanCodeWholesShipmentActivityGiveAway::class.java, next).setup().get()
        assertTrue(waitFor { row("orders", "id", "1207")!!.has("scan_user") })
        assertTrue(waitFor { scan.findViewById<TextView>(id("tv_good_name")).text.contains("旧版洁面乳") })
        scan.enterCode("880401")
        assertTrue(waitFor { scan.total().startsWith("1") })
        scan.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { row("shipments", "order_id", "1207") != null })
        val confirm = scan.next()!!
        assertEquals(ShipEditOrderActivityGiveAway::class.java.name, confirm.component?.className)
        // confirmed with a tracking number: the gift goes to the buyer, the goods are still to ship
        val ship = Robolectric.buildActivity(ShipEditOrderActivityGiveAway::class.java, confirm).setup().get()
        assertTrue(ship.shows("李四"))
        ship.findViewById<EditText>(id("edit_tracking_number")).setText("SF4000000001")
        ship.findViewById<View>(id("tv_commit_order")).performClick()
        assertTrue(waitFor { row("barcodes", "barcode", "880401")!!.get("user_id").asString == "3" })
        val order = row("orders", "id", "1207")!!
        assertEquals("1", order.getAsJsonArray("goods_list")[1].asJsonObject.get("send_number").asString)
        assertEquals("1", order.get("status").asString)
        // an order without gifts: the server's message
        val none = start(DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java, "ow_id" to "1201", "class_name" to "WholesaleManagementSubActivity")
        assertTrue(waitFor { none.shows("该订单没有赠品") })
        // its ways are tapped anyway: nothing loaded, so nothing opens (and the screen stays)
        for (way in listOf("tv_cangchu2", "tv_cangchu1", "tv_maijia")) none.findViewById<View>(id(way)).performClick()
        idle()
        assertEquals(null, shadowOf(none).nextStartedActivity)
        assertFalse(none.isFinishing)
    }

    @Test
    fun giftsAreSentApartFromCloudStock() {
        val a = start(DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java, "ow_id" to "1207", "goods_name" to "旧版洁面乳", "class_name" to "WholesaleManagementSubActivity")
        assertTrue(waitFor { a.shows("旧版洁面乳") })
        // the order is in the home country: cloud stock may send it; the notice and the billing notice are confirmed
        a.findViewById<View>(id("tv_cangchu2")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { a.isFinishing })
        val order = row("orders", "id", "1207")!!
        assertEquals("1", order.getAsJsonArray("goods_list")[1].asJsonObject.get("send_number").asString)
        assertEquals("0", order.getAsJsonArray("goods_list")[0].asJsonObject.get("send_number").asString)
        assertEquals("the goods are still to ship", "1", order.get("status").asString)
        assertEquals("1", row("stock", "user_id", "2", "goods_id", "3")!!.get("virtual_number").asString)
        assertEquals("1", row("stock", "user_id", "3", "goods_id", "3")!!.get("virtual_number").asString)
    }

    /** The workbench tab of the main screen, its wholesale sales entry tapped (past the workbench's double-tap guard). */
    private fun wholesaleList(): Activity {
        val main = mainOn(id("tv_tab_dealer"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(id("ll_wholesale_sales_management")).performClick()
        return open(WholesaleManagementSubActivity::class.java, started(main, WholesaleManagementSubActivity::class.java))
    }

    /** The details of the order with this number, opened from its goods row on the list's tab of its status. */
    private fun details(tab: String, orderSn: String): ActivityController<DealerOrderShipmentWholesaleDetailsActivity> {
        val list = wholesaleList()
        list.tab(tab)
        fun orderRow(): View? = lists(list.window.decorView).filter { it.adapter is WholesaleMentManagementFragmentSubAdapter && it.isShown }
            .flatMap { rv -> (0 until rv.adapter!!.itemCount).map { row(rv, it) } }.firstOrNull { texts(it).any { t -> t.contains(orderSn) } }
        assertTrue(waitFor(50) { orderRow() != null })
        row(orderRow()!!.findViewById(id("rv_good_context_rv")), 0).findViewById<View>(id("clInfo")).performClick()
        val d = Robolectric.buildActivity(DealerOrderShipmentWholesaleDetailsActivity::class.java,
            started(list, DealerOrderShipmentWholesaleDetailsActivity::class.java)).setup()
        assertTrue(waitFor { d.get().shows(orderSn) })
        return d
    }

    private fun lists(v: View): List<androidx.recyclerview.widget.RecyclerView> = when (v) {
        is androidx.recyclerview.widget.RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The row of the order's (first) way of delivery in its details: its consignee and the status buttons. */
    private fun Activity.way(): View = row(row(findViewById(id("list_shipping")), 0).findViewById(id("list_shipping_method")), 0)

    /** The choose-way screen of a paid order to ship, opened by its details' ship button. */
    private fun chooseWay(orderSn: String): Activity {
        val d = details("待发货", orderSn).get()
        d.way().findViewById<View>(id("tv_status3")).performClick()
        return open(DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java, started(d, DealerOrderShipmentWholesaleDetailsOrderChooseWayActivity::class.java))
    }

    @Test
    fun shipAPaidOrderFromCloudStock() {
        val a = chooseWay("S202611050001")
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_order_title1")).text.contains("50") })
        // is_pass_cloud comes with a request of its own (commonContent), whose answer may land after the order's; it
        // shows nowhere, and before it the confirm saves at once, without the billing notice
        assertTrue(waitFor { a.javaClass.getDeclaredField("is_pass_cloud").apply { isAccessible = true }.get(a) == "1" })
        a.findViewById<View>(id("tv_cangchu2")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        // the server says cloud stock passes the cross-border check (is_pass_cloud): its billing notice is confirmed too
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { row("orders", "id", "1205")!!.get("status").asString == "2" })
        assertTrue(waitFor { a.isFinishing })
        assertEquals("50", row("stock", "user_id", "2", "goods_id", "2")!!.get("virtual_number").asString)
        assertEquals("50", row("stock", "user_id", "3", "goods_id", "2")!!.get("virtual_number").asString)
    }

    @Test
    fun shipAPaidOrderByScanningItsCodes() {
        val way = chooseWay("S202611010001")
        assertTrue(waitFor { way.findViewById<TextView>(id("tv_order_title1")).text.contains("3") })
        // cloud stock ships whole cartons of 50: an order of 3 bottles is refused with the app's message
        way.findViewById<View>(id("tv_cangchu2")).performClick()
        idle()
        assertTrue(way.shows(app.getString(app.resources.getIdentifier("txt_mm_text_157", "string", app.packageName))))
        way.findViewById<View>(id("tv_maijia")).performClick()
        val a = open(ScanCodeWholesShipmentActivity::class.java, started(way, ScanCodeWholesShipmentActivity::class.java))
        assertTrue(waitFor { row("orders", "id", "1201")!!.has("scan_user") })
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_good_name")).text.contains("修护精华液") })
        // a code of another dealer is refused with the server's message
        a.enterCode("880201")
        assertTrue(waitFor { a.shows("该条码不属于您") })
        // the scanner hands back a code, as the camera screen does (request code REQUEST_CODE_SCAN, 111); the same code
        // typed again counts once
        a.scanned("880001")
        assertTrue(waitFor { a.total().startsWith("1") })
        a.enterCode("880001")
        a.enterCode("880002")
        assertTrue(waitFor { a.total().startsWith("2") })
        a.enterCode("880003")
        assertTrue(waitFor { a.total().startsWith("3") })
        a.findViewById<View>(id("tv_submit")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_submit")).performClick()
        // the confirm screen comes with the order's address; the dealer types a tracking number and commits
        val ship = open(ShipEditOrderActivityNew::class.java, a.next())
        assertEquals(3, row("shipments", "order_id", "1201")!!.getAsJsonArray("codes").size())
        assertTrue(ship.shows("李四"))
        ship.findViewById<EditText>(id("edit_tracking_number")).setText("SF2000000001")
        ship.findViewById<View>(id("tv_commit_order")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { row("orders", "id", "1201")!!.get("status").asString == "2" })
        assertEquals("3", row("barcodes", "barcode", "880003")!!.get("user_id").asString)
        assertEquals("17", row("stock", "user_id", "2", "goods_id", "1")!!.get("real_number").asString)
        assertEquals("1201", row("packages", "logistics_sn", "SF2000000001")!!.get("order_id").asString)
    }

    @Test
    fun thePointsFieldOfTheShipScreenIsTappedBeforeTheOrderLoads() {
        // the ship screen as the scan screen opens it; the dealer taps the points field first
        val ship = start(ShipEditOrderActivityNew::class.java, "class_name" to "WholesaleManagementSubActivity")
        ship.findViewById<View>(id("tv_input_score")).performClick()
        idle()
        assertFalse(ship.isFinishing)
        assertNotNull(ship.findViewById<View>(id("tv_commit_order")))
    }

    @Test
    fun addATrackingNumberThenTrackThePackage() {
        // a shipped order whose package went without its tracking number: the details offer to add it
        val details = details("待收货", "S202611060001")
        details.get().way().findViewById<View>(id("tv_status4")).performClick()
        val list = open(PackageInfoLogisticsListActivity::class.java, started(details.get(), PackageInfoLogisticsListActivity::class.java))
        assertTrue(waitFor { list.shows("2026-11-06") })
        list.rowShowing("2026-11-06").performClick()
        val a = open(PackageInfoLogisticsListItemDetailActivity::class.java, started(list, PackageInfoLogisticsListItemDetailActivity::class.java))
        idle()
        a.findViewById<EditText>(id("edit_tracking_number")).setText("YT3000000001")
        a.findViewById<View>(id("tv_commit_order")).performClick()
        idle()
        assertTrue(a.shows(app.getString(app.resources.getIdentifier("txt_please_enter_the_logistics_company", "string", app.packageName))))
        // the courier is chosen on the picker the server's courier list fills
        fun pickers(v: View): List<android.widget.NumberPicker> = when (v) {
            is android.widget.NumberPicker -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { pickers(v.getChildAt(it)) }
            else -> emptyList()
        }
        var shown: android.app.Dialog? = null
        assertTrue(waitFor {
            a.findViewById<View>(id("tv_ince_mentioning")).performClick()
            shown = ShadowDialog.getLatestDialog()
            shown?.isShowing == true && pickers(shown!!.window!!.decorView).isNotEmpty()
        })
        val picker = shown!!
        pickers(picker.window!!.decorView)[0].value = 1
        val confirm = app.getString(app.resources.getIdentifier("txt_confirm_choose_language", "string", app.packageName))
        fun button(v: View): View? = if (v is TextView && v.text.toString() == confirm) v
            else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { button(v.getChildAt(it)) } else null
        button(picker.window!!.decorView)!!.performClick()
        assertEquals("圆通速递", a.findViewById<TextView>(id("tv_ince_mentioning")).text.toString())
        a.findViewById<View>(id("tv_commit_order")).performClick()
        assertTrue(waitFor { row("packages", "id", "2")!!.get("logistics_sn").asString == "YT3000000001" })
        assertEquals("圆通速递", row("packages", "id", "2")!!.get("logistics_name").asString)
        assertTrue(waitFor { a.isFinishing })
        // back on the details, which reload: every package has its number now, so the button shows the logistics
        details.pause().resume()
        val check = app.getString(app.resources.getIdentifier("txt_check_logistics", "string", app.packageName))
        assertTrue(waitFor { details.get().way().findViewById<TextView>(id("tv_status4")).text.toString() == check })
        details.get().way().findViewById<View>(id("tv_status4")).performClick()
        val packages = open(PackageInforListActivity::class.java, started(details.get(), PackageInforListActivity::class.java))
        assertTrue(waitFor { packages.shows("YT3000000001") })
        packages.rowShowing("YT3000000001").performClick()
        val pack = open(PackageInforDetailListActivity::class.java, started(packages, PackageInforDetailListActivity::class.java))
        assertTrue(waitFor { pack.shows("修护精华液") })
        assertTrue(pack.shows("YT3000000001"))
        assertTrue(pack.shows("圆通速递"))
    }

    @Test
    fun scannerHandsBackTheCodeItWasGiven() {
        // a single scan, as the ship screen asks for a tracking number: the code goes back to the caller
        val a = start(WeChatQRCodeActivity::class.java, "class_name" to "ShipEditOrderActivityNew")
        @Suppress("UNCHECKED_CAST")
        (a as BaseCameraScanActivity<List<String>>).onScanResultCallback(AnalyzeResult(listOf("SF1000000001")))
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("SF1000000001", shadowOf(a).resultIntent.getStringExtra("codedContent"))
    }

    @Test
    fun barcodeScannerHandsBackATrackingNumber() {
        // the ship screen's tracking number scan: a one-dimensional code goes back to it
        val a = start(WeChatBarCodeActivity::class.java, "type" to "ONE_D_FORMATS")
        @Suppress("UNCHECKED_CAST")
        (a as BaseCameraScanActivity<List<String>>).onScanResultCallback(AnalyzeResult(listOf("SF2000000001")))
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("SF2000000001", shadowOf(a).resultIntent.getStringExtra("codedContent"))
    }

    @Test
    fun afterShippingTheDealerChecksHisOrders() {
        // the ship screen's success dialog opens the dealer's orders (be_from 1)
        val a = start(UserOrdersActivity::class.java, "order_type" to "dealer_order")
        assertTrue(waitFor(50) { a.shows("S202611060001") })
        // the seven wholesale orders the dealer sells, all statuses; the retail order is not among them
        assertEquals(7, a.findViewById<androidx.recyclerview.widget.RecyclerView>(id("list")).adapter!!.itemCount)
    }

    /** Types a code as a scanner gun or a hand would, into the code field, and confirms it. */
    private fun Activity.enterCode(code: String) {
        findViewById<EditText>(id("edit_input_content")).setText(code)
        findViewById<View>(id("textView2")).performClick()
    }

    private fun Activity.total() = findViewById<TextView>(id("tv_total")).text.toString()

    /** The camera screen's answer, as Android hands it to the screen that asked for it. */
    private fun Activity.scanned(code: String) {
        var c: Class<*>? = javaClass
        while (c != null) {
            try {
                val m = c.getDeclaredMethod("onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java)
                m.isAccessible = true
                m.invoke(this, 111, Activity.RESULT_OK, Intent().putExtra("codedContent", code))
                return
            } catch (e: NoSuchMethodException) {
                c = c.superclass
            }
        }
    }

    /** The visible views of this id under v. */
    private fun shown(v: View, name: String): List<View> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { shown(v.getChildAt(it), name) }
        else listOfNotNull(v.takeIf { it.id == id(name) && it.isShown })

    @Test
    fun aLineLeftUnscannedIsToppedUpFromTheSummary() {
        // order 1208 is picked up by the buyer (way 2): the screen takes what is scanned, line by line
        val way = chooseWay("S202610290001")
        assertTrue(waitFor { way.findViewById<TextView>(id("tv_order_title1")).text.contains("2") })
        way.findViewById<View>(id("tv_maijia")).performClick()
        val a = open(ScanCodeWholesShipmentActivity::class.java, started(way, ScanCodeWholesShipmentActivity::class.java))
        assertTrue(waitFor { row("orders", "id", "1208")!!.has("scan_user") })
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_good_name")).text.contains("修护精华液") })
        a.enterCode("880001")
        assertTrue(waitFor { a.total().startsWith("1") })
        a.findViewById<View>(id("tv_submit")).performClick()
        // the second line (保湿面霜) is passed over with nothing scanned; the summary offers to top it up
        val b = Robolectric.buildActivity(ScanCodeWholesShipmentActivityNew::class.java, a.next()).setup().get()
        assertTrue(waitFor { b.findViewById<TextView>(id("tv_good_name")).text.contains("保湿面霜") })
        b.findViewById<View>(id("tv_submit")).performClick()
        idle()
        val topUp = shown(ShadowDialog.getLatestDialog().window!!.decorView, "tv_number_bu")
        assertEquals(1, topUp.size)
        topUp[0].performClick()
        val c = Robolectric.buildActivity(ScanCodeWholesShipmentActivityNewLinShi::class.java, b.next()).setup().get()
        assertTrue(waitFor { c.findViewById<TextView>(id("tv_good_name")).text.contains("保湿面霜") })
        c.enterCode("880101")
        assertTrue(waitFor { c.total().startsWith("1") })
        c.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor(50) { c.isFinishing })
        // back on the last line, the summary ships both lines' codes
        b.findViewById<View>(id("tv_submit")).performClick()
        idle()
        assertTrue(shown(ShadowDialog.getLatestDialog().window!!.decorView, "tv_number_bu").isEmpty())
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { row("shipments", "order_id", "1208") != null })
        assertEquals(2, row("shipments", "order_id", "1208")!!.getAsJsonArray("codes").size())
        assertEquals("2", row("barcodes", "barcode", "880101")!!.get("status").asString)
    }

    @Test
    fun resetOnTheTopUpScreenUnlocksTheCodesItScanned() {
        // the unlock names the codes scanned here; one that names none frees every code the dealer holds, as the seed's
        // carton 880010 of order 1203's unconfirmed shipment
        val way = chooseWay("S202610290001")
        assertTrue(waitFor { way.findViewById<TextView>(id("tv_order_title1")).text.contains("2") })
        way.findViewById<View>(id("tv_maijia")).performClick()
        val a = open(ScanCodeWholesShipmentActivity::class.java, started(way, ScanCodeWholesShipmentActivity::class.java))
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_good_name")).text.contains("修护精华液") })
        a.enterCode("880001")
        assertTrue(waitFor { a.total().startsWith("1") })
        a.findViewById<View>(id("tv_submit")).performClick()
        val b = Robolectric.buildActivity(ScanCodeWholesShipmentActivityNew::class.java, a.next()).setup().get()
        assertTrue(waitFor { b.findViewById<TextView>(id("tv_good_name")).text.contains("保湿面霜") })
        b.findViewById<View>(id("tv_submit")).performClick()
        idle()
        shown(ShadowDialog.getLatestDialog().window!!.decorView, "tv_number_bu")[0].performClick()
        val c = Robolectric.buildActivity(ScanCodeWholesShipmentActivityNewLinShi::class.java, b.next()).setup().get()
        assertTrue(waitFor { c.findViewById<TextView>(id("tv_good_name")).text.contains("保湿面霜") })
        c.enterCode("880101")
        assertTrue(waitFor { c.total().startsWith("1") })
        c.findViewById<View>(id("tv_reset")).performClick()
        assertTrue(waitFor { !ShadowDialog.getLatestDialog().isShowing }) // the unlock has answered
        assertEquals("2", row("barcodes", "barcode", "880010")!!.get("status").asString)
    }

    @Test
    fun aCodeTakenOffAfterTheSummaryIsNotShipped() {
        val way = chooseWay("S202610290001")
        assertTrue(waitFor { way.findViewById<TextView>(id("tv_order_title1")).text.contains("2") })
        way.findViewById<View>(id("tv_maijia")).performClick()
        val a = open(ScanCodeWholesShipmentActivity::class.java, started(way, ScanCodeWholesShipmentActivity::class.java))
        assertTrue(waitFor { a.findViewById<TextView>(id("tv_good_name")).text.contains("修护精华液") })
        a.enterCode("880001")
        assertTrue(waitFor { a.total().startsWith("1") })
        a.findViewById<View>(id("tv_submit")).performClick()
        val b = Robolectric.buildActivity(ScanCodeWholesShipmentActivityNew::class.java, a.next()).setup().get()
        assertTrue(waitFor { b.findViewById<TextView>(id("tv_good_name")).text.contains("保湿面霜") })
        b.enterCode("880101")
        assertTrue(waitFor { b.total().startsWith("1") })
        // the summary is looked at and closed, and the second line's code taken off again
        b.findViewById<View>(id("tv_submit")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_cancel")).performClick()
        b.rowShowing("880101").findViewById<View>(id("iv_unlock")).performClick()
        assertTrue(waitFor { b.total().startsWith("0") })
        b.findViewById<View>(id("tv_submit")).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { row("shipments", "order_id", "1208") != null })
        assertEquals(1, row("shipments", "order_id", "1208")!!.getAsJsonArray("codes").size())
    }

    @Test
    fun resetACodeHeldByAnUnconfirmedShipment() {
        // the seed has carton 880010 held by a shipment of order 1203 that was never confirmed
        val a = start(ResetScanCodeShipmentActivity::class.java)
        a.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { a.shows("请先扫码") })
        a.scanned("880010")
        assertTrue(waitFor { a.shows("880010") })
        a.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { row("barcodes", "barcode", "880010")!!.get("status").asString == "0" })
        assertEquals(null, row("shipments", "order_id", "1203"))
    }

    @Test
    fun resetSendsACodeScannedAfterTheFirst() {
        // a free code first, then the held carton 880010: both go to the reset
        val a = start(ResetScanCodeShipmentActivity::class.java)
        a.scanned("880001")
        assertTrue(waitFor { a.shows("880001") })
        a.scanned("880010")
        assertTrue(waitFor { a.findViewById<androidx.recyclerview.widget.RecyclerView>(id("list")).adapter!!.itemCount == 2 })
        a.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(waitFor { row("barcodes", "barcode", "880010")!!.get("status").asString == "0" })
    }


    @Test
    fun buyerConfirmsReceiptOfAPackage() {
        logIn("3", "13800000003")
        val list = start(PackageInforListActivity::class.java, "ow_id" to "1202", "is_myorder" to "1", "is_superior" to "1", "order_id" to "1202")
        assertTrue(waitFor { list.shows("SF1000000001") })
        val a = start(PackageInforDetailListActivity::class.java, "ow_id" to "1202", "is_myorder" to "1", "order_id" to "1202", "package_id" to "1")
        assertTrue(waitFor { a.shows("修护精华液") })
        a.findViewById<View>(id("tv_q_btn")).performClick()
        assertTrue(waitFor { row("packages", "id", "1")!!.get("is_receive").asString == "1" })
        assertEquals("3", row("orders", "id", "1202")!!.get("status").asString)
    }

    /** The outermost list row on the screen that shows this text. */
    private fun Activity.rowShowing(text: String): View {
        fun find(v: View): View? {
            if (v is androidx.recyclerview.widget.RecyclerView) {
                for (i in 0 until v.childCount) if (texts(v.getChildAt(i)).any { it.contains(text) }) return v.getChildAt(i)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(window.decorView)!!
    }

    private fun Activity.next(): Intent? {
        var next: Intent? = null
        assertTrue(waitFor {
            next = next ?: shadowOf(this).nextStartedActivity
            next != null
        })
        return next
    }



    @Test
    fun adminScansGoodsToShipToADealer() {
        MyApplication.is_admin_login = "1"
        val list = start(AdminGoodsListManagementActivity::class.java)
        assertTrue(waitFor { list.shows("修护精华液") })
        list.rowShowing("修护精华液").performClick()
        val next = shadowOf(list).nextStartedActivity
        assertEquals(ScanAdminGoodListCodeShipmentActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(ScanAdminGoodListCodeShipmentActivity::class.java, next).setup().get()
        a.enterCode("880201")
        assertTrue(waitFor { a.shows("该条码不属于您") })
        a.enterCode("880001")
        assertTrue(waitFor { a.total().startsWith("1") })
        a.findViewById<View>(id("tv_submit")).performClick()
        val chose = shadowOf(a).nextStartedActivity
        assertEquals(GoodListChoseDealerActivity::class.java.name, chose.component!!.className)
        assertTrue(chose.getStringExtra("code_str")!!.contains("880001"))
        assertEquals("1", chose.getStringExtra("goods_id"))
        assertEquals("1", chose.getStringExtra("amount"))
    }

    @Test
    fun adminScannerGunTypesACodeLinkInAutomaticMode() {
        MyApplication.is_admin_login = "1"
        val list = start(AdminGoodsListManagementActivity::class.java)
        assertTrue(waitFor { list.shows("修护精华液") })
        list.rowShowing("修护精华液").performClick()
        val a = Robolectric.buildActivity(ScanAdminGoodListCodeShipmentActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        a.findViewById<View>(id("tv_code_recognition")).performClick() // to automatic recognition
        val field = a.findViewById<EditText>(id("edit_input_content"))
        "http://detail.code-two.example/880001\n".forEach { field.append(it.toString()) } // the gun types key by key, then enter
        assertTrue(waitFor { a.total().startsWith("1") })
    }

    @Test
    fun theScanIconOfThePersonalScanScreenOpensTheScanner() {
        bindPermissionService()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        val main = mainOn(id("tv_tab_dealer"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(id("ll_scan_code_for_personal")).performClick()
        val held = open(IncomingGoodsManagementActivity2::class.java, started(main, IncomingGoodsManagementActivity2::class.java))
        val goods = held.findViewById<androidx.recyclerview.widget.RecyclerView>(id("list"))
        assertTrue(waitFor { goods.adapter!!.itemCount > 0 })
        row(goods, 0).findViewById<View>(id("tv_shipment")).performClick()
        val a = open(ScanCodeWholesShipmentActivityNew2::class.java, started(held, ScanCodeWholesShipmentActivityNew2::class.java))
        a.findViewById<View>(id("iv_scan_code")).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val scanner = started(a, WeChatQRCodeActivity::class.java)
        assertEquals("ScanCodeWholesShipmentActivity", scanner.getStringExtra("class_name"))
    }

    @Test
    fun buyerTracksAPackage() {
        logIn("3", "13800000003")
        val detail = start(PackageInforDetailListActivity::class.java, "ow_id" to "1202", "is_myorder" to "1", "order_id" to "1202", "package_id" to "1")
        assertTrue(waitFor { detail.shows("修护精华液") })
        detail.findViewById<View>(id("tv_wuliu_btn")).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(ShippingStatusActivity::class.java.name, next.component!!.className)
        val a = Robolectric.buildActivity(ShippingStatusActivity::class.java, next).setup().get()
        assertTrue(waitFor { a.shows("顺丰快递已揽收") })
        assertTrue(a.shows("SF1000000001"))
        // opened with no tracking number: the app's own message
        val none = start(ShippingStatusActivity::class.java)
        idle()
        assertTrue(none.shows(app.getString(app.resources.getIdentifier("txt_no_logistics_1", "string", app.packageName))))
    }
}
