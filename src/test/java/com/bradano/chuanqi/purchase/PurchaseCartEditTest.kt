package com.bradano.chuanqi.purchase

import android.app.AlertDialog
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
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.ShipShopCarActivity
import com.bradano.chuanqi.view.activity.ShipShopCarTotalPriceActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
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
 * The purchase cart (ShipShopCarActivity) with a quantity typed instead of tapped: a way's count opens the app's edit
 * dialog (EditDialogUtils), against the stand-in server with the seeded dealer (stubs/stubserver/seed-purchase.json).
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseCartEditTest {
    private val store get() = TestServer.server().store

    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    /** Logs the seeded dealer in as the log-in screen does: session and the "user" prefs. */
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

    private fun waitFor(what: String, cond: () -> Boolean) = assertTrue("timed out waiting for $what", Screens.waitFor(0, cond))

    private fun tap(rv: RecyclerView, position: Int, child: String) = row(rv, position).findViewById<View>(id(child)).performClick()

    private fun <T : View> find(v: View, cls: Class<T>): T? = if (cls.isInstance(v)) cls.cast(v) else (v as? ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), cls) }.firstOrNull()
    }

    /**
     * Ten pieces in the cart, all to be picked up: the pick-up way's count is tapped, the quantity 10 typed in the edit
     * dialog and confirmed; the cart line shows 10 and the order priced on the server counts 10 (one tapped would not add up).
     */
    @Test
    fun typedQuantityChangesTheCartLine() {
        login("2")
        store.find("users", "id", "2")!!.addProperty("limit_number", "100")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_dealer").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.view<View>("ll_incoming_goods_management").performClick()
        val incoming = start(IncomingGoodsManagementActivity::class.java, started(main, IncomingGoodsManagementActivity::class.java))
        val goods = incoming.view<RecyclerView>("list")
        waitFor("the goods on offer") { goods.adapter!!.itemCount == store.table("goods").size }
        tap(goods, 0, "iv_ischeck")
        repeat(10) { tap(goods, 0, "iv_add") }
        incoming.view<View>("tv_commit_order").performClick()

        val car = start(ShipShopCarActivity::class.java, started(incoming, ShipShopCarActivity::class.java))
        val lines = car.view<RecyclerView>("shopCarList")
        waitFor("the cart line") { lines.adapter!!.itemCount == 1 }
        val ways = row(lines, 0).findViewById<RecyclerView>(id("rv_chack_way"))
        tap(ways, 1, "ll_item_c") // 自提, pick up
        Screens.idle()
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
}
