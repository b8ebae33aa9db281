package com.bradano.chuanqi.purchase

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.adapter.DealerInventoryAllGoodsFragmentListAdapter
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerExpiredProductListActivity
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity2
import com.bradano.chuanqi.view.activity.DealerNewMyOrderPickUpActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity3
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity2
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivityGiveAway
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivityGiveAway2
import com.bradano.chuanqi.view.activity.InventoryEditOrderActivity
import com.bradano.chuanqi.view.activity.InventoryEditOrderActivityNew
import com.bradano.chuanqi.view.activity.InventoryGoodsManagementActivity
import com.bradano.chuanqi.view.activity.InventoryGraphActivity
import com.bradano.chuanqi.view.activity.InventoryGraphDetailActivity
import com.bradano.chuanqi.view.activity.InventoryShopCarActivity
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.OrderSuccessActivity
import com.bradano.chuanqi.view.activity.PayOrderActivity
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew2
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew3
import com.bradano.chuanqi.view.activity.ShipEditOrderActivityNew2
import com.bradano.chuanqi.view.activity.ShipShopCarActivity
import com.bradano.chuanqi.view.activity.ShipShopCarTotalPriceActivity
import com.bradano.chuanqi.view.activity.WholesaleManagementSubActivity
import com.bradano.chuanqi.view.fragment.DealerInventoryGoodsFragment
import com.bradano.chuanqi.view.fragment.DealerInventoryStogGoodsFragment
import com.bradano.myliving.dialog.LoadingDialog
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.Store
import okhttp3.OkHttpClient
import java.time.Duration

/**
 * The jobs of dealer purchasing, cloud stock and inventory, from the dealer tab of the main screen (DealerFragment) and
 * the screens it opens, against the stand-in server with a seeded dealer logged in (stubs/stubserver/seed-purchase.json).
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseJobsTest {
    private val store get() = TestServer.server().store

    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    /** Logs the seeded user in as the log-in screen does: session and the "user" prefs. */
    private fun login(id: String) {
        val u = store.find("users", "id", id)!!
        MyApplication.userId = id
        MyApplication.token = "t$id"
        MyApplication.is_admin_login = "0"
        for (f in listOf("rank_id", "parent_id", "user_name", "mobile")) SharePrefsUtils.put(app, "user", f + "_", Store.s(u, f))
        SharePrefsUtils.put(app, "user", "userId", id)
        SharePrefsUtils.put(app, "user", "mobile", Store.s(u, "mobile"))
        SharePrefsUtils.put(app, "user", "tourist_mode", "0")
    }

    /** Screens.waitFor, failing the test with what it waited for. */
    private fun waitFor(what: String, cond: () -> Boolean) = assertTrue("timed out waiting for $what", Screens.waitFor(0, cond))

    private fun tap(rv: RecyclerView, position: Int, child: String) = row(rv, position).findViewById<View>(id(child)).performClick()

    /** The dealer tab of the main screen, its entry tapped as a user does (past the double-tap guard). */
    private fun workbench(entry: String): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_dealer").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.view<View>(entry).performClick()
        return main
    }

    /** Ten pieces of the first goods from the workbench's purchase entry into the cart, its pick-up way tapped: the count dialog is up. */
    private fun cartOfTenToPickUp(): ShipShopCarActivity {
        login("2")
        store.find("users", "id", "2")!!.addProperty("limit_number", "100")
        val main = workbench("ll_incoming_goods_management")
        val incoming = start(IncomingGoodsManagementActivity::class.java, started(main, IncomingGoodsManagementActivity::class.java))
        val goods = incoming.view<RecyclerView>("list")
        waitFor("the goods on offer") { goods.adapter!!.itemCount == store.table("goods").size }
        tap(goods, 0, "iv_ischeck")
        repeat(10) { tap(goods, 0, "iv_add") }
        incoming.view<View>("tv_commit_order").performClick()
        val car = start(ShipShopCarActivity::class.java, started(incoming, ShipShopCarActivity::class.java))
        val lines = car.view<RecyclerView>("shopCarList")
        waitFor("the cart line") { lines.adapter!!.itemCount == 1 }
        tap(row(lines, 0).findViewById(id("rv_chack_way")), 1, "ll_item_c") // 自提, pick up
        Screens.idle()
        return car
    }

    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The own-use form's confirm dialog shows this message (the server's, on success). */
    private fun said(text: String) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id("tv_product_title"))?.text?.toString() == text

    private fun stock(user: String, goods: String, field: String) = Store.num(store.find("stock", "user_id", user, "goods_id", goods), field)

    /**
     * Purchase from the brand: the workbench's "incoming goods" entry (after its real-name and contract checks), ten
     * pieces of one goods, all picked up in person, the total priced on the server from the stored price, the order made;
     * the seller finds it on his wholesale list.
     */
    @Test
    fun purchaseOrderIsPricedStoredUnpaidAndListedForTheSeller() {
        login("2")
        store.find("users", "id", "2")!!.addProperty("limit_number", "100") // a dealer whose rank may order up to 100
        val main = workbench("ll_incoming_goods_management")
        val incoming = start(IncomingGoodsManagementActivity::class.java, started(main, IncomingGoodsManagementActivity::class.java))
        val goods = incoming.view<RecyclerView>("list")
        waitFor("the goods on offer") { goods.adapter!!.itemCount == store.table("goods").size }
        tap(goods, 0, "iv_ischeck")
        tap(goods, 0, "iv_add")
        incoming.view<View>("tv_commit_order").performClick()
        assertTrue(shown(incoming, "修护精华液" + str("txt_mm_text_230") + "10"))
        repeat(9) { tap(goods, 0, "iv_add") }
        assertEquals(str("txt_products_num_") + "10", incoming.view<TextView>("tv_merchandise_quantity").text.toString())
        incoming.view<View>("tv_commit_order").performClick()

        val car = start(ShipShopCarActivity::class.java, started(incoming, ShipShopCarActivity::class.java))
        waitFor("the ways of delivery") { car.view<RecyclerView>("shopCarList").adapter!!.itemCount == 1 }
        car.view<View>("tv_function").performClick()
        val unify = ShadowDialog.getLatestDialog()
        unify.findViewById<View>(id("tv_hint_2")).performClick()
        unify.findViewById<View>(id("tv_hint_6")).performClick()
        car.view<View>("linear_account").performClick()

        val total = start(ShipShopCarTotalPriceActivity::class.java, started(car, ShipShopCarTotalPriceActivity::class.java))
        waitFor("the total") { total.view<TextView>("tv_order_price").text.toString() == "¥1000.00" }
        assertEquals("10", total.view<TextView>("tv_total_number_of_goods").text.toString())
        total.view<View>("linear_account").performClick()

        val confirm = start(DealerOrderShipmentWholesaleDetailsActivity3::class.java,
            started(total, DealerOrderShipmentWholesaleDetailsActivity3::class.java))
        confirm.view<View>("tv_right_btn").performClick()
        val pay = started(confirm, PayOrderActivity::class.java)
        val order = store.find("orders", "user_id", "2", "total_number", "10")!!
        assertEquals(Store.s(order, "id"), pay.getStringExtra("order_id"))
        assertEquals("1000.00", Store.s(order, "order_amount"))
        assertEquals("1", Store.s(order, "parent_id"))
        assertEquals("0", Store.s(order, "pay_status"))
        assertEquals(5L, stock("2", "1", "virtual_number")) // unpaid: nothing in cloud stock yet

        // the seller (the brand, user 1) finds the new order on his wholesale list, on the tab of orders to be paid
        login("1")
        val sales = workbench("ll_wholesale_sales_management")
        val list = start(WholesaleManagementSubActivity::class.java, started(sales, WholesaleManagementSubActivity::class.java))
        val tabs = list.view<TabLayout>("tabLayout")
        assertTrue(Screens.waitFor(50) { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == "待付款" } }) // the list posts its tabs late
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "待付款" }.view.performClick()
        assertTrue(Screens.waitFor(50) {
            lists(list.window.decorView).any { rv -> rv.isShown && (0 until (rv.adapter?.itemCount ?: 0)).any { Screens.texts(row(rv, it)).any { t -> t.contains(Store.s(order, "order_sn")) } } }
        })
    }

    /** A dealer whose rank sets no limit (the seed's limit_number "0") raises a chosen line past one with its add button. */
    @Test
    fun addRaisesALineWhenTheRankSetsNoLimit() {
        login("2")
        val main = workbench("ll_incoming_goods_management")
        val incoming = start(IncomingGoodsManagementActivity::class.java, started(main, IncomingGoodsManagementActivity::class.java))
        val goods = incoming.view<RecyclerView>("list")
        waitFor("the goods on offer") { goods.adapter!!.itemCount == store.table("goods").size }
        tap(goods, 0, "iv_ischeck")
        repeat(2) { tap(goods, 0, "iv_add") }
        assertEquals(str("txt_products_num_") + "2", incoming.view<TextView>("tv_merchandise_quantity").text.toString())
    }

    /**
     * Pick up from cloud stock: from the inventory screen's pick-up entrance, three pieces of the goods held in cloud
     * stock, delivered to the default address, carriage paid on delivery; the cloud stock goes down by three.
     */
    @Test
    fun pickUpTakesGoodsOutOfCloudStock() {
        login("2")
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("tv_submit").performClick()
        val pick = start(InventoryGoodsManagementActivity::class.java, started(inventory, InventoryGoodsManagementActivity::class.java))
        val goods = pick.view<RecyclerView>("list")
        val held = store.where("stock", "user_id", "2").filter { Store.num(it, "virtual_number") > 0 }
        waitFor("the goods in cloud stock") { goods.adapter!!.itemCount == held.size }
        pick.view<View>("tv_submit").performClick()
        assertTrue(shown(pick, str("txt_choose_product_")))
        repeat(3) { tap(goods, 0, "iv_add") }
        pick.view<View>("tv_submit").performClick()

        val form = start(InventoryEditOrderActivityNew::class.java, started(pick, InventoryEditOrderActivityNew::class.java))
        val toPay = form.view<RecyclerView>("rv_choose_to_pay")
        waitFor("the carriers") { toPay.adapter!!.itemCount == 1 }
        tap(toPay, 0, "cl_item_content_pay2")
        form.view<View>("tv_commit_order").performClick()
        val done = started(form, OrderSuccessActivity::class.java) // what the form does with the server's answer
        val p = store.where("pickups", "user_id", "2").last()
        assertEquals(Store.s(p, "id"), done.getStringExtra("order_id"))
        assertEquals("1", Store.s(p, "goods_id"))
        assertEquals("3", Store.s(p, "goods_number"))
        assertEquals("1", Store.s(p, "address_id"))
        assertEquals(2L, stock("2", "1", "virtual_number"))
    }

    /** The inventory, from the workbench: the stock in hand and in cloud stock counted on the server, per goods. */
    @Test
    fun inventoryShowsTheStoredStock() {
        login("2")
        val main = workbench("ll_inventory")
        val inventory = start(DealerInventoryGoodsActivity::class.java, started(main, DealerInventoryGoodsActivity::class.java))
        val rows = store.where("stock", "user_id", "2")
        val inHand = rows.sumOf { Store.num(it, "real_number") }
        val inCloud = rows.sumOf { Store.num(it, "virtual_number") }
        waitFor("the counts") { inventory.view<TextView>("tv_all_count").text.toString() == (inHand + inCloud).toString() }
        assertEquals(inHand.toString(), inventory.view<TextView>("tv_offline_count").text.toString())
        assertEquals(inCloud.toString(), inventory.view<TextView>("tv_third_part_count").text.toString())
        val all = lists(inventory.window.decorView).first { it.adapter is DealerInventoryAllGoodsFragmentListAdapter }
        waitFor("the goods held") { all.adapter!!.itemCount == rows.size }
        val names = rows.indices.map { row(all, it).findViewById<TextView>(id("tv_goods_name")).text.toString() }.toSet()
        assertEquals(rows.map { Store.s(store.find("goods", "goods_id", Store.s(it, "goods_id")), "goods_name") }.toSet(), names)
    }

    /**
     * The workbench: the badges show what waits on the server (purchase orders placed with this dealer, unpaid), and
     * the "incoming goods" entry sends a dealer below rank 5 who is not verified by real name to the verification first.
     */
    @Test
    fun workbenchShowsBadgesAndAsksForRealNameFirst() {
        login("2")
        store.find("users", "id", "2")!!.addProperty("is_real_verification", "0")
        val main = workbench("ll_incoming_goods_management")
        val waiting = store.where("orders", "parent_id", "2", "status", "0").size
        val badge = main.view<TextView>("tv_point_agent_order_mess_count")
        waitFor("the badges") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            badge.visibility == View.VISIBLE
        }
        assertEquals(waiting.toString(), badge.text.toString())
        waitFor("the verification's answer") { shown(main, "实名认证服务暂不可用，当前账号未实名认证") }
        var next = shadowOf(main).nextStartedActivity
        while (next != null) {
            assertTrue(next.component?.className != IncomingGoodsManagementActivity::class.java.name)
            next = shadowOf(main).nextStartedActivity
        }
    }

    /**
     * The workbench's contract check: a verified dealer with no signed contract with the parent (is_parent_sign "0") who
     * taps "incoming goods" is sent to sign it; the stand-in has no e-signing, so the app shows the server's refusal and
     * the purchase screen stays closed. (The rank check is the real-name test's branch: an unverified rank below 5.)
     */
    @Test
    fun workbenchAsksForTheContractFirst() {
        login("2")
        store.find("users", "id", "2")!!.addProperty("is_parent_sign", "0")
        val main = workbench("ll_incoming_goods_management")
        waitFor("the contract's answer") { shown(main, "电子签章服务暂不可用，合同未签署") }
        var next = shadowOf(main).nextStartedActivity
        while (next != null) {
            assertTrue(next.component?.className != IncomingGoodsManagementActivity::class.java.name)
            next = shadowOf(main).nextStartedActivity
        }
    }

    /** Expired products, from the inventory screen: the goods marked expired that the dealer still holds, in hand or in cloud stock. */
    @Test
    fun expiredProductsListTheExpiredGoodsHeld() {
        login("2")
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("tv_submit3").performClick()
        val expired = start(DealerExpiredProductListActivity::class.java, started(inventory, DealerExpiredProductListActivity::class.java))
        val held = store.where("stock", "user_id", "2").filter {
            Store.s(store.find("goods", "goods_id", Store.s(it, "goods_id")), "third_expired_product") == "1" &&
                Store.num(it, "real_number") + Store.num(it, "virtual_number") > 0
        }
        val list = expired.view<RecyclerView>("list")
        waitFor("the expired goods") { list.adapter!!.itemCount == held.size }
        val first = row(list, 0)
        val g = store.find("goods", "goods_id", Store.s(held[0], "goods_id"))!!
        assertEquals(str("txt_product_name_1") + Store.s(g, "goods_name"), first.findViewById<TextView>(id("tv_product_name")).text.toString())
        assertEquals(str("txt_product_quantity_1") + (Store.num(held[0], "real_number") + Store.num(held[0], "virtual_number")),
            first.findViewById<TextView>(id("tv_good_count")).text.toString())
    }

    /** Pick-up history, from the inventory screen's cloud stock card: the dealer's pick-ups as the server keeps them. */
    @Test
    fun pickUpHistoryListsThePickUps() {
        login("2")
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("cl_item_third_part").performClick()
        inventory.view<View>("tv_submit2").performClick()
        val history = start(DealerNewMyOrderPickUpActivity::class.java, started(inventory, DealerNewMyOrderPickUpActivity::class.java))
        val mine = store.where("pickups", "user_id", "2")
        val list = history.view<RecyclerView>("list")
        waitFor("the pick-ups") { list.adapter!!.itemCount == mine.size }
        assertEquals(str("txt_order_number_") + Store.s(mine.last(), "order_sn"),
            row(list, 0).findViewById<TextView>(id("tv_good_sn")).text.toString())
    }

    /** Pick-up history's filter (the drawer of its search icon): only the pick-ups of the goods picked there. */
    @Test
    fun pickUpHistoryFiltersByGoods() {
        login("2")
        val other = JsonObject()
        for ((k, v) in listOf("user_id" to "2", "order_sn" to "T1700000000003", "order_type" to "3", "is_new_order" to "1",
                "goods_id" to "3", "goods_name" to "旧版洁面乳", "goods_number" to "1", "address_id" to "1", "shipping_id" to "1",
                "status_name" to "已发货", "add_time" to "1762100000")) {
            other.addProperty(k, v)
        }
        store.insert("pickups", other)
        val history = start(DealerNewMyOrderPickUpActivity::class.java, Intent(app, DealerNewMyOrderPickUpActivity::class.java))
        val list = history.view<RecyclerView>("list")
        waitFor("the pick-ups") { list.adapter!!.itemCount == 2 }
        history.view<View>("iv_function").performClick()
        val goods = history.view<RecyclerView>("rv_good")
        waitFor("the goods picked up") { goods.adapter!!.itemCount == 2 }
        val pick = (0 until 2).first { row(goods, it).findViewById<TextView>(id("tv_level_type_item_id")).text.toString() == "旧版洁面乳" }
        row(goods, pick).findViewById<View>(id("cl_filter_goods_item")).performClick()
        history.view<View>("btn_confirm").performClick()
        waitFor("the pick-ups of the goods") { list.adapter!!.itemCount == 1 }
        assertEquals(str("txt_order_number_") + "T1700000000003", row(list, 0).findViewById<TextView>(id("tv_good_sn")).text.toString())
    }

    /** Purchase statistics, from the workbench: the months' purchases the server counts from the stock log make a chart. */
    @Test
    fun purchaseStatisticsDrawTheChart() {
        login("2")
        val main = workbench("ll_purchase_statistics")
        val chart = start(InventoryGraphActivity::class.java, started(main, InventoryGraphActivity::class.java))
        waitFor("the chart") { chart.view<View>("nothing_layout").visibility == View.GONE }
    }

    /**
     * Own retail use, from the workbench's "personal scan-in": two codes of one goods typed where the scanner's result
     * goes (an unknown code is refused), submitted and confirmed; the goods leave the stock in hand.
     */
    @Test
    fun ownRetailScanTakesGoodsOutOfStockInHand() {
        login("2")
        val before = stock("2", "1", "real_number")
        val main = workbench("ll_scan_code_for_personal")
        val held = start(IncomingGoodsManagementActivity2::class.java, started(main, IncomingGoodsManagementActivity2::class.java))
        val goods = held.view<RecyclerView>("list")
        waitFor("the goods held") { goods.adapter!!.itemCount > 0 }
        tap(goods, 0, "tv_shipment")
        val scan = start(ScanCodeWholesShipmentActivityNew2::class.java, started(held, ScanCodeWholesShipmentActivityNew2::class.java))
        val input = scan.view<android.widget.EditText>("edit_input_content")
        input.setText("889999")
        scan.view<View>("textView2").performClick()
        waitFor("the refusal") { shown(scan, "条码不存在") }
        for (code in listOf("880001", "880002")) {
            input.setText(code)
            scan.view<View>("textView2").performClick()
            waitFor("the code $code") { scan.view<TextView>("tv_total").text.toString().startsWith(if (code == "880001") "1" else "2") }
        }
        scan.view<View>("tv_submit").performClick()
        val confirm = start(ShipEditOrderActivityNew2::class.java, started(scan, ShipEditOrderActivityNew2::class.java))
        confirm.view<View>("tv_commit_order").performClick()
        waitFor("the server's word") { said("提交成功") }
        assertEquals(before - 2, stock("2", "1", "real_number"))
        assertEquals("1", Store.s(store.where("own_retail", "user_id", "2").last(), "status"))
    }

    /** Own retail use of a goods sold without unique codes: no scan, the quantity typed on submit; the goods leave the stock in hand. */
    @Test
    fun ownRetailOfGoodsWithoutCodesTakesTheTypedQuantity() {
        login("2")
        store.find("goods", "goods_id", "1")!!.addProperty("no_only_code", "1")
        val before = stock("2", "1", "real_number")
        val held = start(IncomingGoodsManagementActivity2::class.java, Intent(app, IncomingGoodsManagementActivity2::class.java))
        val goods = held.view<RecyclerView>("list")
        waitFor("the goods held") { goods.adapter!!.itemCount > 0 }
        tap(goods, 0, "tv_shipment")
        val scan = start(ScanCodeWholesShipmentActivityNew3::class.java, started(held, ScanCodeWholesShipmentActivityNew3::class.java))
        scan.view<View>("tv_submit").performClick()
        val typed = ShadowDialog.getLatestDialog()
        typed.findViewById<android.widget.EditText>(id("ed_service_rules")).setText("3")
        typed.findViewById<View>(id("tv_hint_2")).performClick()
        val confirm = start(ShipEditOrderActivityNew2::class.java, started(scan, ShipEditOrderActivityNew2::class.java))
        confirm.view<View>("tv_commit_order").performClick()
        waitFor("the server's word") { said("提交成功") }
        assertEquals(before - 3, stock("2", "1", "real_number"))
        assertEquals("3", Store.s(store.where("own_retail", "user_id", "2").last(), "number"))
    }

    /** Self-use statistics, from the personal scan-in screen's toolbar: the goods the dealer took out for own use, counted on the server. */
    @Test
    fun selfUseStatisticsCountTheOwnUse() {
        login("2")
        val held = start(IncomingGoodsManagementActivity2::class.java, Intent(app, IncomingGoodsManagementActivity2::class.java))
        held.view<View>("tv_function").performClick()
        val stats = start(DealerInventoryGoodsActivity2::class.java, started(held, DealerInventoryGoodsActivity2::class.java))
        val used = store.where("own_retail", "user_id", "2", "status", "1").sumOf { Store.num(it, "number") }
        waitFor("the count") { stats.view<TextView>("tv_mun").text.toString() == used.toString() }
        assertEquals(View.GONE, stats.view<View>("iv_no_data").visibility)
    }

    /** Self-use statistics filtered by a goods picked from its name list (the goods the records name, each once). */
    @Test
    fun selfUseStatisticsFilterByThePickedGoods() {
        login("2")
        for ((g, name) in listOf("1" to "修护精华液", "3" to "旧版洁面乳")) store.insert("own_retail", JsonObject().apply {
            for ((k, v) in listOf("user_id" to "2", "goods_id" to g, "goods_name" to name, "number" to "1", "status" to "1", "submit_time" to "2026-11-12 09:00:00")) addProperty(k, v)
        })
        val held = start(IncomingGoodsManagementActivity2::class.java, Intent(app, IncomingGoodsManagementActivity2::class.java))
        held.view<View>("tv_function").performClick()
        val stats = start(DealerInventoryGoodsActivity2::class.java, started(held, DealerInventoryGoodsActivity2::class.java))
        val list = stats.view<RecyclerView>("list")
        waitFor("the records") { list.adapter!!.itemCount == 3 }
        var names: android.widget.ListView? = null
        waitFor("the goods filter") {
            stats.view<View>("tv_name").performClick()
            names = Shadow.extract<ShadowWindowManagerImpl>(stats.windowManager).views
                .mapNotNull { it.findViewById<android.widget.ListView>(id("data_list")) }.lastOrNull { it.adapter != null }
            names != null
        }
        val pick = (0 until names!!.adapter.count).first { names!!.adapter.getItem(it) == "旧版洁面乳" }
        names!!.performItemClick(names!!.getChildAt(pick), pick, pick.toLong())
        waitFor("the records of the goods") { list.adapter!!.itemCount == 1 }
        assertEquals("旧版洁面乳", row(list, 0).findViewById<TextView>(id("tv_goods_name")).text.toString())
    }

    /** The personal scan-in list pulled up at its end: the goods held past the first page of ten come next, each once. */
    @Test
    fun heldGoodsLoadTheirSecondPage() {
        login("2")
        for (i in 201..210) {
            store.insert("goods", store.find("goods", "goods_id", "2")!!.deepCopy().apply { addProperty("id", "$i"); addProperty("goods_id", "$i") })
            store.insert("stock", JsonObject().apply {
                for ((k, v) in listOf("user_id" to "2", "goods_id" to "$i", "real_number" to "1", "virtual_number" to "0")) addProperty(k, v)
            })
        }
        val total = store.where("stock", "user_id", "2").count {
            store.find("goods", "goods_id", Store.s(it, "goods_id")) != null && Store.num(it, "real_number") + Store.num(it, "virtual_number") > 0
        }
        val held = start(IncomingGoodsManagementActivity2::class.java, Intent(app, IncomingGoodsManagementActivity2::class.java))
        val goods = held.view<RecyclerView>("list")
        waitFor("the first page") { goods.adapter!!.itemCount == 10 }
        held.loadMore() // what the pull layout calls on a pull up at the list's end
        waitFor("the second page") { goods.adapter!!.itemCount == total }
    }

    /**
     * The pick-up form as the inventory's pick-up list opens it (InventoryEditOrderActivity, one goods line): the second
     * way of payment, a row past the goods lines, is tapped and shown chosen.
     */
    @Test
    fun aPaymentRowPastTheGoodsLinesIsChosen() {
        login("2")
        val line = com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean.DataBean().apply {
            goods_id = "1"; goods_name = "修护精华液"; goods_number = "3"; sales_type = "1"; goods_format = "10"
        }
        val form = start(InventoryEditOrderActivity::class.java, Intent(app, InventoryEditOrderActivity::class.java)
            .putExtra("BuyGoodsBean", arrayListOf(line)).putExtra("is_myorder", "1"))
        val ways = form.view<RecyclerView>("rv")
        waitFor("the ways of payment") { ways.adapter!!.itemCount == 2 }
        tap(ways, 1, "cl_item_content")
        val mark = row(ways, 1).findViewById<TextView>(id("tv_rank_id")).compoundDrawables[0]
        assertEquals(com.bradano.chuanqi.R.mipmap.ic_black_selected, shadowOf(mark).createdFromResId)
    }

    /**
     * The pick-up form with two goods lines (3 and 1, format 10): the first line's plus and the second's minus are tapped;
     * the second stays at 1 and the form counts both lines, (4 + 1) × 10; the second line's count opens the number
     * dialog with its own 1.
     */
    @Test
    fun plusAndMinusOnTheLinesOfAPickUpKeepEachAtOneOrMoreAndCountThemAll() {
        login("2")
        val lines = listOf("1" to "3", "2" to "1").map { (goods, n) ->
            com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean.DataBean().apply {
                goods_id = goods; goods_name = "修护精华液"; goods_number = n; sales_type = "1"; goods_format = "10"; inventory_unit = "瓶"
            }
        }
        val form = start(InventoryEditOrderActivity::class.java, Intent(app, InventoryEditOrderActivity::class.java)
            .putExtra("BuyGoodsBean", ArrayList(lines)).putExtra("is_myorder", "1"))
        waitFor("the ways of payment") { form.view<RecyclerView>("rv").adapter!!.itemCount == 2 }
        val goods = form.view<RecyclerView>("listOrder")
        tap(goods, 0, "iv_add")
        tap(goods, 1, "iv_sub")
        assertEquals("4", row(goods, 0).findViewById<TextView>(id("tv_num")).text.toString())
        assertEquals("1", row(goods, 1).findViewById<TextView>(id("tv_num")).text.toString())
        assertEquals(str("txt_products_num_") + "50瓶", form.view<TextView>("tv_merchandise_quantity").text.toString())
        tap(goods, 1, "tv_num")
        assertEquals("1", ShadowDialog.getLatestDialog().findViewById<EditText>(id("edit_name")).text.toString())
    }

    /** The pick-up form with one bottle of the first goods, once its ways of payment are in and its requests answered. */
    private fun pickUpFormOfOne(): InventoryEditOrderActivity {
        login("2")
        val line = com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean.DataBean().apply {
            goods_id = "1"; goods_name = "修护精华液"; goods_number = "1"; sales_type = "1"; goods_format = "1"
        }
        val form = start(InventoryEditOrderActivity::class.java, Intent(app, InventoryEditOrderActivity::class.java)
            .putExtra("BuyGoodsBean", arrayListOf(line)).putExtra("is_myorder", "1"))
        waitFor("the ways of payment") { form.view<RecyclerView>("rv").adapter!!.itemCount == 2 }
        answered()
        return form
    }

    /** Waits until the dealer calls have answered (the form's requests close one shared loading dialog). */
    private fun answered() {
        val calls = (RetrofitUtilsDealer.getLiveInstanceV()!!.callFactory() as OkHttpClient).dispatcher()
        waitFor("the form's requests") { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 }
    }

    /**
     * The pick-up form with one bottle, submitted and confirmed: the server takes it out of cloud stock and the form
     * opens the success screen of that pick-up, its loading dialog closed.
     */
    @Test
    fun aSubmittedPickUpClosesItsLoadingDialog() {
        val form = pickUpFormOfOne()
        form.view<View>("tv_commit_order").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick() // confirm
        val success = started(form, OrderSuccessActivity::class.java)
        assertEquals(Store.s(store.where("pickups", "user_id", "2").last(), "id"), success.getStringExtra("order_id"))
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing })
    }

    /**
     * The pick-up form when the server offers no way of payment (a pick-up from cloud stock is billed later,
     * is_pass_cloud "1"): it is still submitted and confirmed, and the server takes it out of cloud stock.
     */
    @Test
    fun aPickUpIsSubmittedWhenNoWayOfPaymentIsOffered() {
        store.config.add("paymentList", com.google.gson.JsonArray())
        login("2")
        val line = com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean.DataBean().apply {
            goods_id = "1"; goods_name = "修护精华液"; goods_number = "1"; sales_type = "1"; goods_format = "1"
        }
        val form = start(InventoryEditOrderActivity::class.java, Intent(app, InventoryEditOrderActivity::class.java)
            .putExtra("BuyGoodsBean", arrayListOf(line)).putExtra("is_myorder", "1"))
        waitFor("the ways of payment hidden") { form.view<View>("ll_pay_way").visibility == View.GONE }
        answered()
        form.view<View>("tv_commit_order").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick() // confirm
        val success = started(form, OrderSuccessActivity::class.java)
        assertEquals(Store.s(store.where("pickups", "user_id", "2").last(), "id"), success.getStringExtra("order_id"))
    }

    /** The pick-up form's insured amount typed as 1,000 and confirmed: it is sent, and the server's answer leaves it standing. */
    @Test
    fun anInsuredAmountWithAThousandsCommaIsSent() {
        val form = pickUpFormOfOne()
        form.view<EditText>("edit_insured_amount").setText("1,000")
        form.view<View>("tv_confirm").performClick()
        answered()
        assertEquals("1,000", form.view<EditText>("edit_insured_amount").text.toString())
    }

    /**
     * The older cart (InventoryShopCarActivity, which nothing starts, so started with its goods): the line's count opens
     * the number dialog with that count, and the number typed becomes the line's.
     */
    @Test
    fun theCartLinesCountOpensItsNumberDialog() {
        login("2")
        val car = start(InventoryShopCarActivity::class.java, Intent(app, InventoryShopCarActivity::class.java).putExtra("goods_id", "1"))
        val lines = car.view<RecyclerView>("shopCarList")
        waitFor("the cart line") { lines.adapter!!.itemCount == 1 }
        tap(lines, 0, "tv_choose")
        val number = ShadowDialog.getLatestDialog()
        assertEquals("1", number.findViewById<EditText>(id("edit_name")).text.toString())
        number.findViewById<EditText>(id("edit_name")).setText("4")
        number.findViewById<View>(id("text_confirm")).performClick()
        assertEquals("4", row(lines, 0).findViewById<TextView>(id("tv_choose")).text.toString())
    }

    /** The inventory's cloud stock card, the first time it is shown: the physical stock held in cloud stock on the server. */
    @Test
    fun cloudStockCardShowsTheStockHeld() {
        login("2")
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("cl_item_third_part").performClick()
        val inCloud = store.where("stock", "user_id", "2").sumOf { Store.num(it, "virtual_number") }
        assertTrue(inCloud > 0)
        val amount = inventory.view<TextView>("tv_amount")
        waitFor("the cloud stock") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            amount.text.toString() == str("txt_physical_inventory") + "：" + inCloud
        }
    }

    /** The movement log, the inventory's third card: every move of the dealer's stock, then only the kind picked from its filter. */
    @Test
    fun movementLogListsTheMovesAndFiltersByKind() {
        login("2")
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("cl_item_third_part").performClick()
        val log = inventory.supportFragmentManager.fragments.filterIsInstance<DealerInventoryStogGoodsFragment>().first()
        val list = log.requireView().findViewById<RecyclerView>(id("list"))
        val moves = store.where("stock_log", "user_id", "2")
        waitFor("the moves") { list.adapter!!.itemCount == moves.size }
        log.requireView().findViewById<View>(id("tv_not_shipped")).performClick()
        val kinds = Shadow.extract<ShadowWindowManagerImpl>(inventory.windowManager).views
            .mapNotNull { it.findViewById<android.widget.ListView>(id("data_list")) }.last { it.adapter != null }
        val pickUps = (0 until kinds.adapter.count).first { kinds.adapter.getItem(it) == "云仓提货" }
        kinds.performItemClick(kinds.getChildAt(pickUps), pickUps, pickUps.toLong())
        waitFor("the pick-ups only") { list.adapter!!.itemCount == moves.count { Store.s(it, "change_type") == "2" } }
        assertEquals("云仓提货", row(list, 0).findViewById<TextView>(id("tv_type")).text.toString())
    }

    /** The inventory's in-hand card: the moves of the dealer's stock, then only those of the goods picked from its name filter. */
    @Test
    fun inHandLogFiltersByGoods() {
        login("2")
        val move = JsonObject()
        for ((k, v) in listOf("user_id" to "2", "goods_id" to "3", "goods_name" to "旧版洁面乳", "change_type" to "1",
                "type_name" to "进货入库", "number" to "4", "change_time" to "2026-11-12 10:00:00", "date" to "2026-11-12")) {
            move.addProperty(k, v)
        }
        store.insert("stock_log", move)
        val inventory = start(DealerInventoryGoodsActivity::class.java, Intent(app, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("cl_item_offline").performClick()
        val log = inventory.supportFragmentManager.fragments.filterIsInstance<DealerInventoryGoodsFragment>().first()
        val list = log.requireView().findViewById<RecyclerView>(id("list"))
        waitFor("the moves") { list.adapter!!.itemCount == store.where("stock_log", "user_id", "2").size }
        var names: android.widget.ListView? = null
        waitFor("the goods filter") {
            log.requireView().findViewById<View>(id("tv_name")).performClick()
            names = Shadow.extract<ShadowWindowManagerImpl>(inventory.windowManager).views
                .mapNotNull { it.findViewById<android.widget.ListView>(id("data_list")) }.lastOrNull { it.adapter != null }
            names != null
        }
        val pick = (0 until names!!.adapter.count).first { names!!.adapter.getItem(it) == "旧版洁面乳" }
        names!!.performItemClick(names!!.getChildAt(pick), pick, pick.toLong())
        waitFor("the moves of the goods") { list.adapter!!.itemCount == 1 }
        assertEquals("旧版洁面乳", row(list, 0).findViewById<TextView>(id("tvWayBillNumber")).text.toString())
    }

    /** Purchase details, from the statistics' switch: today's purchases, then those from a start date picked in the date picker. */
    @Test
    fun purchaseDetailsFollowThePickedDates() {
        login("2")
        val chart = start(InventoryGraphActivity::class.java, Intent(app, InventoryGraphActivity::class.java))
        chart.view<View>("tv_switch_purchase").performClick()
        val detail = start(InventoryGraphDetailActivity::class.java, started(chart, InventoryGraphDetailActivity::class.java))
        val list = detail.view<RecyclerView>("list_dealer")
        val loading = ShadowDialog.getLatestDialog() as com.bradano.myliving.dialog.LoadingDialog
        waitFor("today's answer") { !loading.isShowing } // the screen's loading dialog, closed by the answer
        assertEquals(View.VISIBLE, detail.view<View>("ll_no_data").visibility)
        detail.view<View>("tv_date_s").performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        fun find(v: View, cond: (View) -> Boolean): View? = if (cond(v)) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), cond) }.firstOrNull() }
        (find(picker) { it is android.widget.DatePicker } as android.widget.DatePicker).updateDate(2026, 10, 1)
        find(picker) { it is TextView && it.text.toString() == "Confirm" }!!.performClick()
        assertEquals("2026-11-01", detail.view<TextView>("tv_date_s").text.toString())
        detail.view<View>("tv_demand_").performClick()
        val bought = store.where("stock_log", "user_id", "2", "change_type", "1").filter { Store.s(it, "date") >= "2026-11-01" }
        waitFor("the purchases since the date") { list.adapter!!.itemCount == bought.size && bought.isNotEmpty() }
        assertEquals(View.GONE, detail.view<View>("ll_no_data").visibility)
    }

    /** An order placed with the dealer as it comes from a buyer, with goods 1. */
    private fun orderFromBuyer(vararg fields: Pair<String, String>): JsonObject {
        val line = JsonObject()
        for ((k, v) in listOf("goods_id" to "1", "goods_name" to "修护精华液", "goods_number" to "4", "goods_price" to "100.00")) line.addProperty(k, v)
        val order = JsonObject()
        for ((k, v) in listOf("order_sn" to "P1765000000000", "user_id" to "3", "parent_id" to "2", "order_type" to "1",
                "total_number" to "4", "order_amount" to "400.00", "consignee" to "李四", "mobile" to "13800000003",
                "province_name" to "广东省", "city_name" to "广州市", "district_name" to "天河区", "address" to "天河路1号") + fields) {
            order.addProperty(k, v)
        }
        order.add("goods_list", JsonArray().apply { add(line) })
        store.insert("orders", order)
        return order
    }

    /**
     * Gifts of an order (the order details' gift button): the gift goods with the pieces the order earns; without a way of
     * delivery the app asks for one; by courier to the order's own address, synced from the server, the gift joins the order.
     */
    @Test
    fun giftsOfAnOrderAreChosenAndJoinIt() {
        login("2")
        val order = orderFromBuyer("status" to "1", "pay_status" to "1", "is_gift" to "1", "gift_number" to "1")
        val a = start(IncomingGoodsManagementActivityGiveAway::class.java,
            Intent(app, IncomingGoodsManagementActivityGiveAway::class.java).putExtra("order_id", Store.s(order, "id")))
        val gifts = a.view<RecyclerView>("list")
        waitFor("the gifts") { gifts.adapter!!.itemCount == store.where("goods", "sales_type", "2").size }
        assertEquals("1", a.view<TextView>("tv_merchandise_zong").text.toString())
        tap(gifts, 0, "iv_ischeck")
        assertEquals("1", a.view<TextView>("tv_merchandise_quantity_count").text.toString())
        tap(gifts, 0, "iv_image1") // plus
        assertEquals("2", a.view<TextView>("tv_merchandise_quantity_count").text.toString())
        tap(gifts, 0, "iv_image2") // minus: back to the one piece the order earns
        assertEquals("1", row(gifts, 0).findViewById<TextView>(id("tv_good_count")).text.toString())
        a.view<View>("tv_commit_order").performClick()
        assertTrue(shown(a, str("txt_mm_text_146")))
        a.view<View>("tv_kuaidi").performClick()
        a.view<View>("tv_syn_gifts_address").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2"))!!.performClick()
        waitFor("the order's address") { a.view<TextView>("tv_consignee").text.toString() == "李四 13800000003" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        a.view<View>("tv_commit_order").performClick()
        waitFor("the screen to close") { a.isFinishing }
        assertEquals("2", Store.s(order, "is_gift"))
        val gift = order.getAsJsonArray("goods_list").map { it.asJsonObject }.single { Store.s(it, "is_gift") == "1" }
        assertEquals("1", Store.s(gift, "goods_number"))
        assertEquals("天河路1号", Store.s(order.getAsJsonArray("gift_info")[0].asJsonObject, "address"))
    }

    /** Catches the events the screens post to the app's bus. */
    class Caught {
        val events = mutableListOf<com.bradano.chuanqi.eventbus.BusEvent>()

        @org.greenrobot.eventbus.Subscribe
        fun on(e: com.bradano.chuanqi.eventbus.BusEvent) {
            events.add(e)
        }
    }

    /** Gifts of one retail order in a batch shipment (the batch screen's gift button): one gift goods chosen, raised to two pieces, goes back to the batch. */
    @Test
    fun giftsOfABatchOrderGoBackToTheBatch() {
        login("2")
        SharePrefsUtils.put(app, "user", "is_new_order", "1") // as the batch screen stores it
        val caught = Caught()
        org.greenrobot.eventbus.EventBus.getDefault().register(caught)
        val a = start(IncomingGoodsManagementActivityGiveAway2::class.java, Intent(app, IncomingGoodsManagementActivityGiveAway2::class.java)
            .putExtra("order_id", "1203").putExtra("ow_id", "1203").putExtra("gift_amount", "2").putExtra("is_batch", "1"))
        val gifts = a.view<RecyclerView>("list")
        val offered = store.where("goods", "sales_type", "2")
        waitFor("the gifts") { gifts.adapter!!.itemCount == offered.size }
        assertEquals("2", a.view<TextView>("tv_merchandise_zong").text.toString())
        tap(gifts, 0, "iv_ischeck")
        tap(gifts, 0, "iv_image1") // plus
        assertEquals("2", a.view<TextView>("tv_merchandise_quantity_count").text.toString())
        a.view<View>("tv_commit_order").performClick()
        val batch = caught.events.single { it.tag == "batch_data" }.mMsg as java.util.TreeMap<*, *>
        assertEquals("1203", batch["order_id"])
        val chosen = com.google.gson.JsonParser.parseString(batch["erp_gift_list_sub"].toString()).asJsonArray.single().asJsonObject
        assertEquals(Store.s(offered[0], "goods_id"), Store.s(chosen, "goods_id"))
        assertEquals("2", Store.s(chosen, "number"))
        assertTrue(a.isFinishing)
    }

    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v) else (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), cls) }.firstOrNull()
    }

    /**
     * Ten pieces in the cart, all to be picked up: the pick-up way's count is tapped, the quantity 10 typed in the edit
     * dialog and confirmed; the cart line shows 10 and the order priced on the server counts 10 (one tapped would not add up).
     */
    @Test
    fun typedQuantityChangesTheCartLine() {
        val car = cartOfTenToPickUp()
        val lines = car.view<RecyclerView>("shopCarList")
        val counter = ShadowDialog.getLatestDialog()
        counter.findViewById<View>(id("tv_num")).performClick()
        Screens.idle()
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        find(edit.window!!.decorView, EditText::class.java)!!.setText("10")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("10", counter.findViewById<TextView>(id("tv_num")).text.toString())
        counter.findViewById<View>(id("iv_add_commit")).performClick()
        Screens.idle()

        val line = row(row(lines, 0).findViewById(id("rv_chack_way")), 1).findViewById<TextView>(id("iv_more"))
        assertEquals(View.VISIBLE, line.visibility)
        assertTrue(line.text.toString(), line.text.startsWith("10"))
        assertEquals("10", car.view<TextView>("tv_total_price").text.toString())
        car.view<View>("linear_account").performClick()
        val total = start(ShipShopCarTotalPriceActivity::class.java, started(car, ShipShopCarTotalPriceActivity::class.java))
        waitFor("the total") { total.view<TextView>("tv_order_price").text.toString() == "¥1000.00" }
        assertEquals("10", total.view<TextView>("tv_total_number_of_goods").text.toString())
    }

    /** A count typed into the count dialog that is too big for a number is refused with a toast, the line keeps its count. */
    @Test
    fun anOverlongTypedQuantityIsRefused() {
        val car = cartOfTenToPickUp()
        val counter = ShadowDialog.getLatestDialog()
        val count = counter.findViewById<TextView>(id("tv_num")).text.toString()
        counter.findViewById<View>(id("tv_num")).performClick()
        Screens.idle()
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        find(edit.window!!.decorView, EditText::class.java)!!.setText("99999999999")
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(shown(car, "请输入正确的数量"))
        assertEquals(count, counter.findViewById<TextView>(id("tv_num")).text.toString())
    }
}
