/*
 * Runs the dealer's shop screens under Robolectric against TestServer and checks each step twice:
 * in the views, found by resource name, and in the rows the server's store holds afterwards. Most
 * tests either build one screen from an intent or walk from the main screen through
 * Screens.started and Screens.open, then wait with waitFor for the server's answers before
 * tapping. Messages are read from the last TextView on the decor view. Paged lists are driven by a
 * synthetic pull-up gesture once ten rows are shown, and results between screens built apart are
 * handed over by hand. setUp starts the server and resets the user prefs to dealer 2 before each
 * test.
 */
package com.bradano.chuanqi.shop

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.inputmethod.EditorInfo
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AddReceiveAddressActivity
import com.bradano.chuanqi.view.activity.ReceiveAddressActivity
import com.bradano.chuanqi.view.activity.ShopCarActivity
import com.bradano.chuanqi.view.activity.EditOrderActivity
import com.bradano.chuanqi.view.activity.SelectCouponActivity
import com.bradano.chuanqi.view.activity.EditInvoiceActivity
import com.bradano.chuanqi.view.activity.EvaluateOrderActivity
import com.bradano.chuanqi.view.activity.ApplyAfterSalesActivity
import com.bradano.chuanqi.view.activity.AfterSalesDetailsActivity
import com.bradano.chuanqi.view.activity.MyOrderRefundActivity
import com.bradano.chuanqi.view.activity.ChoosePayWayActivity
import com.bradano.chuanqi.view.activity.DealerOrderDetailsActivity
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.model.ShopApi2
import com.donkingliang.imageselector.utils.ImageSelector
import com.bradano.chuanqi.view.activity.CommentListActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import com.bradano.chuanqi.view.fragment.SearchFragment
import com.google.android.material.tabs.TabLayout
import com.bradano.chuanqi.view.activity.MyOrderActivity
import com.bradano.chuanqi.view.activity.OrderDetailsActivity
import com.bradano.chuanqi.view.activity.PayOrderActivity
import com.bradano.chuanqi.view.activity.PayOrderNewActivity
import com.bradano.chuanqi.view.activity.PayBatchErpOrderNewActivity
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity
import com.bradano.chuanqi.view.activity.ShipShopCarActivity
import com.bradano.chuanqi.view.activity.ShipShopCarTotalPriceActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity2
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity3
import com.bradano.chuanqi.view.fragment.ShipDealerWholesaleManagementOrderFragment2
import com.bradano.chuanqi.view.activity.ProductListActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.fragment.ShoppingFragment
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import java.time.Duration

/**
 * The shop jobs of a logged-in dealer against the stand-in server: my orders (list, cancel an unpaid order, confirm
 * receipt of a shipped one, pay one, rate a received one), a product list and a product's detail (shown, collected,
 * its comments), and paying an order (the pay channels' stand-ins answer unpaid: the order stays unpaid on the server).
 */
@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    @Before
    fun setUp() {
        // The server comes first, since the screens ask it for data once they are set up. The
        // prefs are then cleared and refilled with the Chinese locale that the literal assertions
        // need and with user 2, also written into MyApplication's static fields.
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        SharePrefsUtils.put(app, "user", "user_id", "2")
        MyApplication.userId = "2"
        MyApplication.token = ""
        MyApplication.is_admin_login = "0"
    }

    /** The message the app's ToastUtils shows over the screen. */
    private fun toast(a: Activity): String? {
        // Only the decor view's direct children are searched, and only the last TextView counts.
        // The helper gives null before any message and just the newest one when several have been
        // shown.
        val decor = a.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TextView>().lastOrNull()?.text?.toString()
    }

    /**
     * Returns the order row by id from the server's store. Tests read it and also alter it in
     * place, such as setting status 3 before a screen opens.
     */
    private fun order(id: String) = TestServer.server().store.find("orders", "id", id)

    @Test
    fun myOrdersListThenCancelAnUnpaidOrderAndConfirmAShippedOne() {
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get() as FragmentActivity
        // The count goes through the first fragment's list and falls back to 0 while its view or
        // adapter is not there yet, so waitFor can poll it from the start.
        val all = { orders.supportFragmentManager.fragments[0].view?.findViewById<RecyclerView>(id("list"))?.adapter?.itemCount ?: 0 }
        assertTrue(waitFor { all() == 2 })
        assertEquals(2, all())

        // Order 201 is shown as awaiting payment. Its center button moves it on the server to
        // status 4, which is polled for because the answer comes later.
        val unpaid = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "201")).setup().get()
        assertTrue(waitFor { unpaid.view<TextView>("tv_order_status").text.isNotEmpty() })
        assertEquals("待付款", unpaid.view<TextView>("tv_order_status").text.toString())
        unpaid.view<View>("tv_center_btn").performClick()
        assertTrue(waitFor { Store.s(order("201"), "status") == "4" })
        assertEquals("4", Store.s(order("201"), "status"))

        // Order 202 is the shipped one: its right button confirms receipt, and the server's status
        // becomes 3.
        val shipped = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "202")).setup().get()
        assertTrue(waitFor { shipped.view<TextView>("tv_order_status").text.isNotEmpty() })
        shipped.view<View>("tv_right_btn").performClick()
        assertTrue(waitFor { Store.s(order("202"), "status") == "3" })
        assertEquals("3", Store.s(order("202"), "status"))
    }

    @Test
    fun productDetailShowsTheProductAndCollectsIt() {
        val detail = Robolectric.buildActivity(ProductsDetailsActivity::class.java,
            Intent(app, ProductsDetailsActivity::class.java).putExtra("goods_id", "101")).setup().get()
        assertTrue(waitFor { detail.view<TextView>("tv_product_content_1").text.isNotEmpty() })
        assertEquals("修护精华液", detail.view<TextView>("tv_product_content_1").text.toString())

        // the tap asks twice (the collect and the collect state): the app shows its message for each answer
        val shown = mutableListOf<String>()
        (detail.window.decorView as ViewGroup).setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // Every TextView added to the decor view is recorded here, since the toast helper
            // would see only the last of the two messages.
            override fun onChildViewAdded(parent: View, child: View) { if (child is TextView) shown.add(child.text.toString()) }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        detail.view<View>("linear_collect_container").performClick()
        // Both answers must have shown the collect-success message before the collect row is
        // looked up under user 2 and goods 101.
        assertTrue(waitFor { shown.count { it == str("txt_collect_success") } == 2 })
        assertNotNull(TestServer.server().store.find("goods_collects", "user_id", "2", "goods_id", "101"))

        // the shop's cart and buy are not open: the app says so
        detail.view<View>("tv_add_shop_car").performClick()
        idle()
        // The expected text is the txt_mm_text_65 resource resolved by name, so it follows the
        // locale set in setUp.
        assertEquals(app.getString(app.resources.getIdentifier("txt_mm_text_65", "string", app.packageName)), toast(detail))
    }

    @Test
    fun aProductsCommentsAreListedFromItsDetails() {
        Screens.loggedIn()
        // the product found by the course tab's search
        val main = Screens.mainOn(id("tv_tab_course"))
        // The search view on the course tab's fragment is tapped, and the SearchActivity it starts
        // is then opened from that intent.
        main.fragment<NewLivingFragment2>().requireView().findViewById<View>(id("tv_search")).performClick()
        val search = Screens.open(SearchActivity::class.java, Screens.started(main, SearchActivity::class.java))
        // Tab 0 is tapped and the looper idled before the query is typed. The search is then sent
        // by the editor's search action, as a keyboard would send it.
        search.findViewById<TabLayout>(id("tl_search")).getTabAt(0)!!.view.performClick()
        idle()
        search.view<EditText>("et_search").apply { setText("面霜") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Several SearchFragments exist. The one whose type argument is 1 holds the goods list,
        // which must show exactly one match.
        val goods = search.fragment<SearchFragment> { it.requireArguments().getInt("type") == 1 }.requireView().findViewById<RecyclerView>(id("list"))
        assertTrue(waitFor { Screens.count(goods) == 1 })
        row(goods, 0).performClick()
        val detail = Screens.open(ProductsDetailsActivity::class.java, Screens.started(search, ProductsDetailsActivity::class.java))

        // The comment entry starts CommentListActivity, whose list is filled by its own request.
        // The names of the first two rows fix the order in which they come back.
        detail.view<View>("tv_products_comment").performClick()
        val comments = Screens.open(CommentListActivity::class.java, Screens.started(detail, CommentListActivity::class.java))
        val list = comments.view<RecyclerView>("list")
        assertTrue(waitFor { Screens.count(list) == 2 })
        assertEquals(listOf("李四", "张三"), (0..1).map { row(list, it).findViewById<TextView>(id("tv_name")).text.toString() })
        assertEquals("包装精美，送人合适", row(list, 0).findViewById<TextView>(id("tv_comment_content")).text.toString())
    }

    /** A product's comments come ten a page; pulling up at the end of the list brings the next page. */
    @Test
    fun aProductsCommentsLoadTheirNextPageOnAPullUp() {
        Screens.loggedIn()
        val store = TestServer.server().store
        // Nine copies of comment 1 are added, each without its id and with its own add_time. The
        // counts below, ten then eleven, show that product 102 ends up with ten comments on the
        // first page and one on the next.
        repeat(9) { i ->
            store.insert("goods_comments", store.find("goods_comments", "id", "1").deepCopy().apply { remove("id"); addProperty("add_time", "${1760000000 + i}") })
        }
        val detail = Robolectric.buildActivity(ProductsDetailsActivity::class.java,
            Intent(app, ProductsDetailsActivity::class.java).putExtra("goods_id", "102")).setup().get()
        detail.view<View>("tv_products_comment").performClick()
        val comments = Screens.open(CommentListActivity::class.java, Screens.started(detail, CommentListActivity::class.java))
        val list = comments.view<RecyclerView>("list")
        assertTrue(waitFor { Screens.count(list) == 10 })
        row(list, 9) // laid out to the end
        // The pull layout gets a synthetic gesture: down at y 900, moves to 500 and 100, up at
        // 100, all stamped with the same time t. The finger is thus drawn up over the list's end.
        val pull = comments.view<View>("pull_layout")
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        }
        // The second page is appended, not swapped in: the list grows from 10 rows to 11.
        assertTrue(waitFor { Screens.count(list) == 11 })
        assertEquals(11, Screens.count(list))
    }

    @Test
    fun shopHomeShowsItsCategoriesAndOpensTheProductsOfOne() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A bare FragmentActivity hosts ShoppingFragment in the content frame. commitNow attaches
        // it at once, so its views can be looked up straight after.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ShoppingFragment.getInstance()).commitNow()
        // The category labels come from the server, so the first is waited for and the others are
        // only read afterwards.
        assertTrue(waitFor { host.view<TextView>("tv_category_1").text.toString() == "彩妆" })
        assertEquals("护肤", host.view<TextView>("tv_counterfeiting").text.toString())
        assertEquals("礼盒", host.view<TextView>("tv_category_2").text.toString())

        host.view<View>("linear_digital_products").performClick()
        // The started intent is read without waiting, because the tap starts ProductListActivity
        // at once. cat_id is passed as a string.
        val next = shadowOf(host).nextStartedActivity!!
        assertEquals(ProductListActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("cat_id"))
    }

    @Test
    fun aCategoryOfTheShopMenuGridOpensItsProducts() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ShoppingFragment.getInstance()).commitNow()
        val menu = host.view<RecyclerView>("listMenu")
        // The grid's three categories arrive from the server, and its row 2 opens the products of
        // cat_id 3.
        assertTrue(waitFor { Screens.count(menu) == 3 })
        row(menu, 2).performClick()
        val next = shadowOf(host).nextStartedActivity!!
        assertEquals(ProductListActivity::class.java.name, next.component!!.className)
        assertEquals("3", next.getStringExtra("cat_id"))
    }

    @Test
    fun productListShowsTheProductsOfACategory() {
        val list = Robolectric.buildActivity(ProductListActivity::class.java,
            Intent(app, ProductListActivity::class.java).putExtra("cat_id", "1")).setup().get()
        val count = { list.view<RecyclerView>("list").adapter?.itemCount ?: 0 }
        assertTrue(waitFor { count() == 2 })
        assertEquals(2, count())
    }

    /**
     * Builds the intent the pay screens read: order 201, order_type 1 and is_myorder 1, with only
     * the target screen varying.
     */
    private fun payIntent(screen: Class<out Activity>) = Intent(app, screen)
        .putExtra("order_id", "201").putExtra("order_type", "1").putExtra("is_myorder", "1")

    @Test
    fun payingAnOrderByAlipayIsCancelledByTheChannelAndTheOrderStaysUnpaid() {
        // my purchase order's pay button, the old pay screen (is_new_order not set)
        val pay = Robolectric.buildActivity(PayOrderActivity::class.java, payIntent(PayOrderActivity::class.java)).setup().get()
        // This screen writes amounts with the half-width ¥, while the courier screens use the
        // full-width ￥. The expected text must match character for character.
        assertTrue(waitFor { pay.view<TextView>("tv_fare").text.toString() == "¥200.00" })
        assertEquals("¥200.00", pay.view<TextView>("tv_fare").text.toString())
        assertTrue(waitFor { pay.view<RecyclerView>("rv").adapter?.itemCount == 2 })

        // Unlike the newer pay screen, committing here without tapping a way still reaches the
        // channel, and the pay log records pay_id 2.
        pay.view<View>("tv_commit_order").performClick()
        // The cancelled message is the txt_mm_text_82 resource read by name. After it, the order
        // stays at status 0 and the screen stays open.
        val cancelled = app.getString(app.resources.getIdentifier("txt_mm_text_82", "string", app.packageName))
        assertTrue(waitFor { toast(pay) == cancelled })
        assertEquals(cancelled, toast(pay))
        val log = TestServer.server().store.find("pay_log", "order_ids", "201")
        assertNotNull(log)
        assertEquals("2", Store.s(log, "pay_id"))
        assertEquals("0", Store.s(log, "is_pay"))
        assertEquals("0", Store.s(order("201"), "status"))
        assertFalse(pay.isFinishing)
    }

    /** The retail batch lists ten orders a page; pulling up at the end of the list brings the next page. */
    @Test
    fun retailBatchOrdersLoadTheirNextPageOnAPullUp() {
        Screens.loggedIn()
        val store = TestServer.server().store
        // Eleven copies of order 1203, each without its id and with a distinct order_sn, make
        // twelve retail orders together with the original. That is ten on the first page and two
        // after the pull-up.
        repeat(11) { i ->
            store.insert("orders", order("1203").deepCopy().apply { remove("id"); addProperty("order_sn", "R2026110300${i + 10}") })
        }
        val main = Screens.mainOn(id("tv_tab_dealer"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the workbench's double-tap guard
        main.view<View>("ll_retail_sales_management").performClick()
        val retail = Screens.open(ShipWholesaleManagementSubActivity::class.java, Screens.started(main, ShipWholesaleManagementSubActivity::class.java))
        retail.view<View>("cl_collect_image_2").performClick()
        val batch = Screens.open(ShipWholesaleManagementSubActivity2::class.java, Screens.started(retail, ShipWholesaleManagementSubActivity2::class.java))
        assertTrue(waitFor(50) { batch.supportFragmentManager.fragments.any { it is ShipDealerWholesaleManagementOrderFragment2 && it.isVisible } })
        // The page view is kept, because both the list and its pull layout are looked up inside
        // it.
        val page = batch.fragment<ShipDealerWholesaleManagementOrderFragment2> { it.isVisible }.requireView()
        val retailOrders = page.findViewById<RecyclerView>(id("list"))
        assertTrue(waitFor { Screens.count(retailOrders) == 10 })
        row(retailOrders, 9) // laid out to the end
        val pull = page.findViewById<View>(id("pull_layout"))
        val t = android.os.SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        }
        // Growth from 10 rows to 12 shows the two remaining orders appended after the first page.
        assertTrue(waitFor { Screens.count(retailOrders) == 12 })
        assertEquals(12, Screens.count(retailOrders))
    }

    /**
     * The newer pay screen as the program reaches it: the retail batch's pay step (PayBatchErpOrderNewActivity) stores
     * is_new_order "1", which only an order's details clear, so the dealer's next purchase (placed by addOrder2) is paid
     * on PayOrderNewActivity; Alipay answers cancelled and the order stays unpaid.
     */
    @Test
    fun payingAnOrderByAlipayOnTheNewPayScreenIsCancelledByTheChannelAndLeavesItUnpaid() {
        Screens.loggedIn()
        Screens.user().addProperty("limit_number", "100") // a rank that may order up to 100
        val main = Screens.mainOn(id("tv_tab_dealer"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the workbench's double-tap guard
        main.view<View>("ll_retail_sales_management").performClick()
        val retail = Screens.open(ShipWholesaleManagementSubActivity::class.java, Screens.started(main, ShipWholesaleManagementSubActivity::class.java))
        retail.view<View>("cl_collect_image_2").performClick()
        val batch = Screens.open(ShipWholesaleManagementSubActivity2::class.java, Screens.started(retail, ShipWholesaleManagementSubActivity2::class.java))
        assertTrue(waitFor(50) { batch.supportFragmentManager.fragments.any { it is ShipDealerWholesaleManagementOrderFragment2 && it.isVisible } }) // tabs come late
        val retailOrders = batch.fragment<ShipDealerWholesaleManagementOrderFragment2> { it.isVisible }.requireView().findViewById<RecyclerView>(id("list"))
        assertTrue(waitFor { Screens.count(retailOrders) == 1 })
        // Confirming the single retail order and committing only opens
        // PayBatchErpOrderNewActivity; nothing is paid there. It is needed for the flag the
        // purchase below relies on.
        row(retailOrders, 0).findViewById<View>(id("rv_confirm")).performClick()
        batch.view<View>("tv_commit_order").performClick()
        Screens.open(PayBatchErpOrderNewActivity::class.java, Screens.started(batch, PayBatchErpOrderNewActivity::class.java))

        // back on the workbench, a purchase
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The second idled just above lets the workbench accept this tap after the earlier one.
        main.view<View>("ll_incoming_goods_management").performClick()
        val incoming = Screens.open(IncomingGoodsManagementActivity::class.java, Screens.started(main, IncomingGoodsManagementActivity::class.java))
        val goods = incoming.view<RecyclerView>("list")
        assertTrue(waitFor { Screens.count(goods) > 0 })
        // The first product is checked, then raised ten times. This gives the total_number of 10
        // by which the placed order is found below.
        row(goods, 0).findViewById<View>(id("iv_ischeck")).performClick()
        repeat(10) { row(goods, 0).findViewById<View>(id("iv_add")).performClick() }
        incoming.view<View>("tv_commit_order").performClick()
        val car = Screens.open(ShipShopCarActivity::class.java, Screens.started(incoming, ShipShopCarActivity::class.java))
        assertTrue(waitFor { Screens.count(car.view("shopCarList")) == 1 })
        car.view<View>("tv_function").performClick()
        // The dialog opened by tv_function has tv_hint_2 and then tv_hint_6 tapped, in that order,
        // before checkout.
        ShadowDialog.getLatestDialog().apply { findViewById<View>(id("tv_hint_2")).performClick(); findViewById<View>(id("tv_hint_6")).performClick() }
        car.view<View>("linear_account").performClick()
        val total = Screens.open(ShipShopCarTotalPriceActivity::class.java, Screens.started(car, ShipShopCarTotalPriceActivity::class.java))
        // Worked: ten units at ¥1000.00 means 100.00 each. The pay screen later shows the same
        // ¥1000.00 as its fare.
        assertTrue(waitFor { total.view<TextView>("tv_order_price").text.toString() == "¥1000.00" })
        total.view<View>("linear_account").performClick()
        val confirm = Screens.open(DealerOrderShipmentWholesaleDetailsActivity3::class.java, Screens.started(total, DealerOrderShipmentWholesaleDetailsActivity3::class.java))
        confirm.view<View>("tv_right_btn").performClick()
        val pay = Screens.open(PayOrderNewActivity::class.java, Screens.started(confirm, PayOrderNewActivity::class.java))
        // The new order is looked up by user 2 and total_number 10. Its is_new_order of 1 is what
        // routed this purchase to PayOrderNewActivity.
        val placed = Store.s(TestServer.server().store.find("orders", "user_id", "2", "total_number", "10"), "id")
        assertEquals("1", Store.s(order(placed), "is_new_order"))
        assertTrue(waitFor { pay.view<TextView>("tv_fare").text.toString() == "¥1000.00" })
        assertEquals("¥1000.00", pay.view<TextView>("tv_fare").text.toString())

        // nothing chosen yet: committing sends nothing
        pay.view<View>("tv_commit_order").performClick()
        idle()
        assertNull(TestServer.server().store.find("pay_log", "order_ids", placed))

        val ways = pay.view<RecyclerView>("rv")
        assertTrue(waitFor { Screens.count(ways) == 2 })
        // Tapping the Alipay row alone already writes pay_id 2 on the server's order, before any
        // commit.
        row(ways, 0).findViewById<View>(id("cl_item_content")).performClick()
        assertTrue(waitFor { Store.s(order(placed), "pay_id") == "2" })
        assertEquals("2", Store.s(order(placed), "pay_id"))

        pay.view<View>("tv_commit_order").performClick()
        assertTrue(waitFor { toast(pay) == str("txt_mm_text_82") })
        assertEquals(str("txt_mm_text_82"), toast(pay))
        val log = TestServer.server().store.find("pay_log", "order_ids", placed)
        assertEquals("2", Store.s(log, "pay_id"))
        assertEquals("0", Store.s(log, "is_pay"))
        assertEquals("0", Store.s(order(placed), "status"))
        // The channel's cancel starts no other screen.
        assertNull(shadowOf(pay).nextStartedActivity)
    }

    /** My orders from the me tab (the dealer logged in), with the list of all orders (newest first). */
    private fun myOrders(): Pair<FragmentActivity, RecyclerView> {
        // Opens my orders from the me tab and waits until both orders are listed. As the tests
        // using it show, row 0 is the shipped 202 and row 1 the unpaid 201.
        val main = Screens.mainOn(id("tv_tab_mine"))
        main.view<View>("linear_order").performClick()
        val orders = Screens.open(MyOrderActivity::class.java, Screens.started(main, MyOrderActivity::class.java)) as FragmentActivity
        val list = orders.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(id("list"))
        assertTrue(waitFor { Screens.count(list) == 2 })
        return orders to list
    }

    @Test
    fun anUnpaidOrderIsPaidFromMyOrdersAndTheChannelLeavesItUnpaid() {
        Screens.loggedIn()
        val (orders, list) = myOrders()
        // Row 1's third button must read the immediate-pay label. Tapping it starts
        // ChoosePayWayActivity for order 201.
        row(list, 1).findViewById<TextView>(id("tv_btn_third")).apply { assertEquals(str("txt_immediate_pay"), text.toString()) }.performClick()
        val next = Screens.started(orders, ChoosePayWayActivity::class.java)
        assertEquals("201", next.getStringExtra("order_id"))

        val ways = Screens.open(ChoosePayWayActivity::class.java, next)
        assertEquals("实付金额 200.00", ways.view<TextView>("tv_pay_now").text.toString())
        val choices = ways.view<RecyclerView>("listPayWay")
        assertTrue(waitFor { Screens.count(choices) == 2 })
        assertEquals("支付宝", row(choices, 0).findViewById<TextView>(id("tv_pay_way_title")).text.toString())
        // Paying before a way is chosen only shows the choose-a-way message.
        ways.view<View>("tv_pay_now").performClick()
        idle()
        assertEquals("请选择支付方式", toast(ways))

        row(choices, 0).performClick()
        ways.view<View>("tv_pay_now").performClick()
        assertTrue(waitFor { toast(ways) == str("txt_mm_text_82") })
        assertEquals(str("txt_mm_text_82"), toast(ways)) // the Alipay stand-in answers "cancelled"
        // The log for order 201 records pay_id 2 with is_pay 0, and the order stays at status 0.
        val log = TestServer.server().store.find("pay_log", "order_ids", "201")!!
        assertEquals("2", Store.s(log, "pay_id"))
        assertEquals("0", Store.s(log, "is_pay"))
        assertEquals("0", Store.s(order("201"), "status"))
    }

    @Test
    fun aShippedOrderConfirmedInMyOrdersShowsItsReceivedButtons() {
        Screens.loggedIn()
        val (_, list) = myOrders()
        // The same button is read again after confirming: the row is redrawn with the evaluate
        // label in place of confirm receipt.
        row(list, 0).findViewById<TextView>(id("tv_btn_third")).apply { assertEquals(str("txt_confirm_receipt"), text.toString()) }.performClick()
        assertTrue(waitFor { row(list, 0).findViewById<TextView>(id("tv_btn_third")).text.toString() == str("txt_evaluate") })
    }

    @Test
    fun aShippedOrderConfirmedInItsDetailsShowsItsReceivedButtons() {
        Screens.loggedIn()
        val (orders, list) = myOrders()
        row(list, 0).performClick()
        val details = Screens.open(OrderDetailsActivity::class.java, Screens.started(orders, OrderDetailsActivity::class.java))
        // The label is waited for because the details arrive from the server. After confirming, it
        // turns to evaluate and the status text to completed.
        assertTrue(waitFor { details.view<TextView>("tv_right_btn").text.toString() == str("txt_confirm_receipt") })
        details.view<View>("tv_right_btn").performClick()
        assertTrue(waitFor { details.view<TextView>("tv_right_btn").text.toString() == str("txt_evaluate") })
        assertEquals("已完成", details.view<TextView>("tv_order_status").text.toString())
    }

    @Test
    fun addressesAddOneThenMakeItTheDefaultAndDeleteIt() {
        val add = Robolectric.buildActivity(AddReceiveAddressActivity::class.java,
            Intent(app, AddReceiveAddressActivity::class.java).putExtra("is_update_address_page", false)).setup().get()
        // Saving the empty form stops at its first check, which shows the real-name hint.
        add.view<View>("tv_save_address").performClick()
        idle()
        assertEquals(str("txt_hint_real_name"), toast(add))

        add.view<EditText>("edit_consignee").setText("李四")
        add.view<EditText>("edit_phone").setText("13900000009")
        (add as AddReceiveAddressActivity).onSelectAddress("广东省广州市天河区", "2", "3", "4") // the region picker's answer
        add.view<EditText>("edit_details_address").setText("体育西路2号")
        add.view<View>("tv_save_address").performClick()
        assertTrue(waitFor { add.isFinishing })
        val saved = TestServer.server().store.find("addresses", "user_id", "2", "consignee", "李四")!!
        // Worked: onSelectAddress with ids 2, 3 and 4 stores city 3, the second id.
        assertEquals("3", Store.s(saved, "city"))

        val addresses = Robolectric.buildActivity(ReceiveAddressActivity::class.java,
            Intent(app, ReceiveAddressActivity::class.java).putExtra("is_select_address", false)).setup().get()
        val list = addresses.view<RecyclerView>("list")
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        // The new address's row is found by its name, since the list order of the two addresses is
        // not fixed here.
        val mine = (0..1).first { row(list, it).findViewById<TextView>(id("tv_name_tel")).text.contains("李四") }
        // The checkbox is marked pressed before the click, as a finger tap would leave it.
        row(list, mine).findViewById<CheckBox>(id("cb_default_address")).apply { isPressed = true; performClick() }
        assertTrue(waitFor { Store.s(saved, "is_default") == "1" })
        // Making the new address the default takes the flag off address 1.
        assertEquals("0", Store.s(TestServer.server().store.find("addresses", "address_id", "1"), "is_default"))

        // Deleting removes the address both from the list and from the store.
        row(list, mine).findViewById<View>(id("tv_delete_address")).performClick()
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        assertNull(TestServer.server().store.find("addresses", "user_id", "2", "consignee", "李四"))
    }

    @Test
    fun cartListsItsLinesChangesAQuantityAndDeletesALine() {
        SharePrefsUtils.put(app, "user", "token", "t2") // the cart is read only when logged in
        val cart = Robolectric.buildActivity(ShopCarActivity::class.java).setup().get()
        val list = cart.view<RecyclerView>("shopCarList")
        assertTrue(waitFor { list.adapter?.itemCount == 2 })
        // The total is the txt_product_total_price format filled with 527.
        assertEquals(String.format(str("txt_product_total_price"), "527"), cart.view<TextView>("tv_total_price").text.toString())

        row(list, 0).findViewById<View>(id("iv_add")).performClick()
        assertTrue(waitFor { Store.s(TestServer.server().store.find("cart", "rec_id", "1"), "goods_number") == "3" })
        assertTrue(waitFor { cart.view<TextView>("tv_total_price").text.contains("726") })
        assertEquals(String.format(str("txt_product_total_price"), "726"), cart.view<TextView>("tv_total_price").text.toString())

        // a line of one: minus asks nothing of the server, plus makes it two
        row(list, 1).findViewById<View>(id("iv_subtract")).performClick()
        row(list, 1).findViewById<View>(id("iv_add")).performClick()
        assertTrue(waitFor { Store.s(TestServer.server().store.find("cart", "rec_id", "2"), "goods_number") == "2" })
        // Neither the minus at one nor the plus shows a message.
        assertNull(toast(cart))

        row(list, 1).findViewById<View>(id("tv_delete")).performClick()
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        assertNull(TestServer.server().store.find("cart", "rec_id", "2"))
    }

    @Test
    fun theRefundScreenOfAnOrderAlreadyInAfterSalesShowsWhyAndItsReasonTapDoesNotCrash() {
        // A back order for 202 is added before its details open, so the refund screen finds the
        // order already in after-sales.
        TestServer.server().store.insert("back_orders", com.google.gson.JsonObject().apply { addProperty("order_id", "202") })
        val shipped = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "202")).setup().get()
        assertTrue(waitFor { shipped.view<TextView>("tv_order_status").text.isNotEmpty() })
        shipped.view<View>("tv_left_btn").performClick()
        val refund = Robolectric.buildActivity(MyOrderRefundActivity::class.java, shadowOf(shipped).nextStartedActivity!!).setup().get()
        assertTrue(waitFor { toast(refund) == "该订单已申请售后" })
        // Tapping the reason afterwards opens no popup, and the screen stays open.
        refund.view<View>("tv_season_content").performClick()
        idle()
        assertNull(shadowOf(app).latestPopupWindow)
        assertFalse(refund.isFinishing)
    }

    @Test
    fun aShippedOrderIsReturnedWithAReasonAndTheRequestShowsInAfterSales() {
        val shipped = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "202")).setup().get()
        assertTrue(waitFor { shipped.view<TextView>("tv_order_status").text.isNotEmpty() })
        shipped.view<View>("tv_left_btn").performClick()
        val next = shadowOf(shipped).nextStartedActivity!!
        assertEquals(MyOrderRefundActivity::class.java.name, next.component!!.className)

        val refund = Robolectric.buildActivity(MyOrderRefundActivity::class.java, next).setup().get()
        // The order number is waited for, because the refund screen fills it from the server.
        assertTrue(waitFor { refund.view<TextView>("tv_order_num").text.contains("S2026110200202") })
        // Refunding with no reason picked stops at the logistic-status message.
        refund.view<View>("tv_refund").performClick()
        idle()
        assertEquals(str("txt_select_logistic_status"), toast(refund))

        refund.view<View>("tv_season_content").performClick()
        val pop = shadowOf(app).latestPopupWindow!!
        // Row 1 of the reason popup sets the reason label. It is stored as reason_id 2, with a
        // refund amount of 80.00.
        row(pop.contentView.findViewById(id("listPopupWindow")), 1).performClick()
        assertEquals("不想要了", refund.view<TextView>("tv_season_content").text.toString())
        refund.view<View>("tv_refund").performClick()
        assertTrue(waitFor { refund.isFinishing })
        val back = TestServer.server().store.find("back_orders", "order_id", "202")!!
        assertEquals("80.00", Store.s(back, "refund_amount"))
        assertEquals("2", Store.s(back, "reason_id"))

        // The after-sales list holds this one request. Its details button passes the back order's
        // back_id, from which the details screen shows the order number and the reason.
        val sales = Robolectric.buildActivity(ApplyAfterSalesActivity::class.java).setup().get() as FragmentActivity
        val list = { sales.supportFragmentManager.fragments[0].view?.findViewById<RecyclerView>(id("list")) }
        assertTrue(waitFor { list()?.adapter?.itemCount == 1 })
        row(list()!!, 0).findViewById<View>(id("tv_details")).performClick()
        val open = shadowOf(sales).nextStartedActivity!!
        assertEquals(Store.s(back, "back_id"), open.getStringExtra("back_id"))
        val detail = Robolectric.buildActivity(AfterSalesDetailsActivity::class.java, open).setup().get()
        assertTrue(waitFor { detail.view<TextView>("tv_order_number").text.isNotEmpty() })
        assertEquals("S2026110200202", detail.view<TextView>("tv_order_number").text.toString())
        assertEquals("不想要了", detail.view<TextView>("tv_refund_reason").text.toString())
    }

    @Test
    fun afterSalesLoadsTheNextPageWhenPulledUpAtTheEnd() {
        // Twelve back orders for user 2 fill the first page with ten, so the pull-up must bring
        // the last two.
        for (i in 1..12) TestServer.server().store.insert("back_orders", com.google.gson.JsonObject().apply {
            addProperty("user_id", "2"); addProperty("order_id", "202"); addProperty("status", "0"); addProperty("back_sn", "B$i")
        })
        val sales = Robolectric.buildActivity(ApplyAfterSalesActivity::class.java).setup().get() as FragmentActivity
        val list = { sales.supportFragmentManager.fragments[0].view?.findViewById<RecyclerView>(id("list")) }
        assertTrue(waitFor { list()?.adapter?.itemCount == 10 })
        // a finger drawn up over the list's end
        val pull = sales.supportFragmentManager.fragments[0].requireView().findViewById<View>(id("pull_layout"))
        val t = android.os.SystemClock.uptimeMillis()
        // Unlike the other gestures, these three events are stamped 0, 10 and 20 ms after t and
        // move from y 900 through 600 to 300.
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500f, 900f, 0))
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 500f, 600f, 0))
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 500f, 300f, 0))
        assertTrue(waitFor { list()?.adapter?.itemCount == 12 })
        assertEquals(12, list()!!.adapter!!.itemCount)
    }

    @Test
    fun aReceivedOrdersProductIsRatedFromItsDetails() {
        Screens.loggedIn()
        order("202").addProperty("status", "3") // received
        val (orders, list) = myOrders()
        row(list, 0).performClick()
        val details = Screens.open(OrderDetailsActivity::class.java, Screens.started(orders, OrderDetailsActivity::class.java))
        assertTrue(waitFor { details.view<TextView>("tv_right_btn").text.toString() == str("txt_evaluate") })
        details.view<View>("tv_right_btn").performClick()
        // The evaluate button opens EvaluateOrderDialog. Its first row is the order's product, and
        // tapping it starts EvaluateOrderActivity.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is EvaluateOrderDialog })
        val products = (ShadowDialog.getLatestDialog() as EvaluateOrderDialog).view!!.findViewById<RecyclerView>(id("listEvaluateOrder"))
        assertEquals("保湿面霜", row(products, 0).findViewById<TextView>(id("tv_product_name")).text.toString())
        row(products, 0).performClick()

        val rate = Screens.open(EvaluateOrderActivity::class.java, Screens.started(details, EvaluateOrderActivity::class.java))
        // Publishing with no text stops at the enter-comment message and writes nothing for order
        // 202.
        rate.view<View>("tv_publish_comment").performClick()
        idle()
        assertEquals(str("txt_enter_comment"), toast(rate))
        assertNull(TestServer.server().store.find("goods_comments", "order_id", "202"))

        rate.view<EditText>("edit_content").setText("很滋润")
        rate.view<View>("tv_publish_comment").performClick()
        assertTrue(waitFor { rate.isFinishing })
        // The stored comment is keyed by order 202 and goods 2. No rank is chosen in this test,
        // and comment_rank comes out as 3.
        val c = TestServer.server().store.find("goods_comments", "order_id", "202", "goods_id", "2")!!
        assertEquals("很滋润", Store.s(c, "content"))
        assertEquals("3", Store.s(c, "comment_rank"))
    }

    /** Every picture picked goes with a refund request and with a rating, not only the last one. */
    @Test
    fun everyPicturePickedForARefundOrARatingIsSent() {
        val pictures = arrayListOf("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg")
        // Both paths go back in the picker's result extra, and the test checks that each is sent,
        // in order.
        val picked = Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, pictures)
        val shipped = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "202")).setup().get()
        assertTrue(waitFor { shipped.view<TextView>("tv_order_status").text.isNotEmpty() })
        shipped.view<View>("tv_left_btn").performClick()
        val refund = Robolectric.buildActivity(MyOrderRefundActivity::class.java, shadowOf(shipped).nextStartedActivity!!).setup().get()
        assertTrue(waitFor { refund.view<TextView>("tv_order_num").text.contains("S2026110200202") })
        refund.view<View>("iv_update_image").performClick()
        // The picker's answer is delivered straight to onActivityResult with the refund screen's
        // own request code.
        shadowOf(refund).callOnActivityResult(MyOrderRefundActivity.REQUEST_IMAGE_INTRO, Activity.RESULT_OK, picked)
        refund.view<View>("tv_season_content").performClick()
        row(shadowOf(app).latestPopupWindow!!.contentView.findViewById(id("listPopupWindow")), 1).performClick()
        refund.view<View>("tv_refund").performClick()
        assertTrue(waitFor { refund.isFinishing })
        val back = TestServer.server().store.find("back_orders", "order_id", "202")!!
        // back_imgs holds both paths, in the order they were picked.
        assertEquals(pictures, back.getAsJsonArray("back_imgs").map { it.asString })

        order("202").addProperty("status", "3") // received
        val received = Robolectric.buildActivity(OrderDetailsActivity::class.java,
            Intent(app, OrderDetailsActivity::class.java).putExtra("order_id", "202")).setup().get()
        assertTrue(waitFor { received.view<TextView>("tv_right_btn").text.toString() == str("txt_evaluate") })
        received.view<View>("tv_right_btn").performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is EvaluateOrderDialog })
        row((ShadowDialog.getLatestDialog() as EvaluateOrderDialog).view!!.findViewById(id("listEvaluateOrder")), 0).performClick()
        val rate = Screens.open(EvaluateOrderActivity::class.java, Screens.started(received, EvaluateOrderActivity::class.java))
        rate.view<View>("ivImage").performClick()
        // The rating screen receives the same two paths, under request code 150.
        shadowOf(rate).callOnActivityResult(150, Activity.RESULT_OK, picked)
        rate.view<EditText>("edit_content").setText("很滋润")
        rate.view<View>("tv_publish_comment").performClick()
        assertTrue(waitFor { rate.isFinishing })
        val c = TestServer.server().store.find("goods_comments", "order_id", "202", "goods_id", "2")!!
        // Each picture is stored under its own key starting with img_srcs. Gson's JsonObject keeps
        // keys in insertion order, so the list compares in the order sent.
        assertEquals(pictures, c.keySet().filter { it.startsWith("img_srcs") }.map { Store.s(c, it) })
    }

    /** The dealer's order details show the buttons of the order's state: an unpaid order's pay opens the pay ways. */
    @Test
    fun dealerOrderDetailsOfAnUnpaidOrderShowItsPayButton() {
        // Screens.start builds the details screen with the order id put in by the lambda.
        val details = Screens.start(DealerOrderDetailsActivity::class.java) { putExtra("order_id", "201") }
        assertTrue(waitFor { details.view<TextView>("tv_order_status").text.toString() == "待付款" })
        assertEquals(View.VISIBLE, details.view<View>("tv_right_btn").visibility)
        // An unpaid order shows both the right and center buttons, and the right one starts
        // ChoosePayWayActivity for 201.
        assertEquals(View.VISIBLE, details.view<View>("tv_center_btn").visibility)
        details.view<View>("tv_right_btn").performClick()
        assertEquals("201", Screens.started(details, ChoosePayWayActivity::class.java).getStringExtra("order_id"))
    }

    /** ShopApi2's evaluation list (nothing calls it yet) asks the server for a received order's products to rate. */
    @Test
    fun theEvaluationListOfShopApi2ListsAReceivedOrdersProducts() {
        order("202").addProperty("status", "3") // received
        // The ShopApi2 service is created from the shop Retrofit instance and called directly.
        // blockingFirst waits for the first emitted answer.
        val list = RetrofitUtils.getShopInstances()!!.create(ShopApi2::class.java)
            .getEvaluateList(mapOf("user_id" to "2", "order_id" to "202")).blockingFirst()
        // Only the received order's first product is checked, by name.
        assertEquals("保湿面霜", list.data.list[0].goods_name)
    }

    @Test
    fun theCartIsSettledIntoAnUnpaidOrderThatGoesToThePayWays() {
        SharePrefsUtils.put(app, "user", "token", "t2")
        val cart = Robolectric.buildActivity(ShopCarActivity::class.java).setup().get()
        assertTrue(waitFor { cart.view<RecyclerView>("shopCarList").adapter?.itemCount == 2 })
        // Settling the cart starts EditOrderActivity; the start is polled for because it does not
        // come at once.
        cart.view<View>("linear_account").performClick()
        var next: Intent? = null
        assertTrue(waitFor { next = shadowOf(cart).nextStartedActivity; next != null })
        assertEquals(EditOrderActivity::class.java.name, next!!.component!!.className)

        val confirm = Robolectric.buildActivity(EditOrderActivity::class.java, next).setup().get()
        // The confirm screen shows 537.0 before any coupon is applied.
        assertEquals(String.format(str("txt_price"), "537.0"), confirm.view<TextView>("tv_total_price").text.toString())
        confirm.view<View>("rl_coupon_container").performClick()
        val pick = shadowOf(confirm).nextStartedActivity!!
        assertEquals(SelectCouponActivity::class.java.name, pick.component!!.className)
        val coupons = Robolectric.buildActivity(SelectCouponActivity::class.java, pick).setup().get()
        row(coupons.view("listCoupon"), 1).performClick() // 100 off from 1000: not for this order
        idle()
        assertEquals(str("txt_price_discrepancy"), toast(coupons))
        row(coupons.view("listCoupon"), 0).performClick()
        assertEquals(true, coupons.isFinishing)
        // The coupon screen was built apart from the confirm screen, so its result code and intent
        // are handed over by receiveResult.
        shadowOf(confirm).receiveResult(pick, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        // Worked: coupon 0 takes 20 off, so 537.0 becomes 517.0.
        assertEquals(String.format(str("txt_price"), "517.0"), confirm.view<TextView>("tv_total_price").text.toString())
        confirm.view<View>("rl_invoice_container").performClick()
        val ask = shadowOf(confirm).nextStartedActivity!!
        val invoice = Robolectric.buildActivity(EditInvoiceActivity::class.java, ask).setup().get()
        // A company paper invoice with a title and tax number is filled in and handed back the
        // same way. The confirm screen then shows the txt_mm_text_66 label.
        invoice.view<RadioButton>("rb_company").performClick()
        invoice.view<RadioButton>("rb_paper_invoice").performClick()
        invoice.view<EditText>("tv_invoice_title").setText("李四商贸")
        invoice.view<EditText>("edit_num").setText("91310000000000001X")
        invoice.view<View>("tv_comfirm").performClick()
        shadowOf(confirm).receiveResult(ask, shadowOf(invoice).resultCode, shadowOf(invoice).resultIntent)
        assertEquals(str("txt_mm_text_66"), confirm.view<TextView>("tv_invoice_content").text.toString())
        confirm.view<EditText>("edit_message").setText("请周末送")
        // Committing closes the confirm screen and starts ChoosePayWayActivity with the new
        // order's id.
        confirm.view<View>("tv_commit_order").performClick()
        assertTrue(waitFor { confirm.isFinishing })
        val pay = shadowOf(confirm).nextStartedActivity!!
        assertEquals(ChoosePayWayActivity::class.java.name, pay.component!!.className)
        val placed = order(pay.getStringExtra("order_id")!!)!!
        // The placed order keeps the coupon price of 517.00, bonus 1 is marked used, and the order
        // stays unpaid at status 0. It carries the message and a normal_invoice, and the user's
        // cart is left empty.
        assertEquals("517.00", Store.s(placed, "order_amount"))
        assertEquals("1", Store.s(TestServer.server().store.find("bonuses", "bonus_id", "1"), "used"))
        assertEquals("0", Store.s(placed, "status"))
        assertEquals("请周末送", Store.s(placed, "message"))
        assertEquals("normal_invoice", Store.s(placed.getAsJsonObject("invoice"), "inv_type"))
        assertEquals("李四商贸", Store.s(placed.getAsJsonObject("invoice"), "inv_payee"))
        assertNull(TestServer.server().store.find("cart", "user_id", "2"))
    }
}
