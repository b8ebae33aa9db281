/*
 * Robolectric test of a new-style wholesale order, from the dealer's wholesale list to its details
 * screen. It flags stored order 1205 in the test server's store, then opens the list and switches
 * to the 待发货 tab. It then finds the order's nested goods list and taps that list's first row. It
 * checks the extras of the intent the list launched, then opens the details screen from that same
 * intent and checks its order number, goods and status.
 */
package com.bradano.chuanqi.sales

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNew
import com.bradano.chuanqi.view.activity.WholesaleManagementSubActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The details of a new-style wholesale order (is_new_order "1"), opened from its goods row in the wholesale list as the
 * dealer (seed user 2) taps it: the list stores the order's flag, and the details ask the new order endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class WholesaleOrderDetailsTest {
    @Before
    fun setUp() = loggedIn("2")

    @Test
    fun aNewOrderRowOpensItsDetails() {
        // The flag is written to the store before the list activity starts, so the list's own
        // fetch returns the order with it.
        TestServer.server().store.find("orders", "id", "1205")!!.addProperty("is_new_order", "1")
        val list = start(WholesaleManagementSubActivity::class.java) {
            putExtra("order_type", "1")
            putExtra("title", "批发管理")
        }
        val tabs = list.findViewById<TabLayout>(id("tabLayout"))
        // Re-reads the tabs on every call, so waitFor can keep polling until a tab titled 待发货
        // exists; it gives null until then.
        fun tab() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text.toString() == "待发货" }
        assertTrue(waitFor(50) { tab() != null })
        tab()!!.view.performClick()
        // the goods row of the order in its order row
        fun goodsRow(): View? = lists(list.window.decorView).flatMap { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .firstOrNull { row -> texts(row).any { it.contains("S202611050001") } && row.findViewById<View>(id("rv_good_context_rv")) != null }
            ?.findViewById<RecyclerView>(id("rv_good_context_rv"))?.getChildAt(0)
        // goodsRow walks every RecyclerView in the window and takes the first row that both shows
        // the order number and holds rv_good_context_rv. It returns the first child of that nested
        // list, so it stays null until the order row and its goods are both bound.
        assertTrue(waitFor(50) { goodsRow() != null })
        // The click goes to clInfo inside the goods row, not to the order row around it.
        goodsRow()!!.findViewById<View>(id("clInfo")).performClick()

        // The launched intent's extras are checked before the screen runs, so the details receive
        // exactly the id and caller name the list sent.
        val next = started(list, DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
        assertEquals("1205", next.getStringExtra("order_id"))
        assertEquals("WholesaleManagementSubActivity", next.getStringExtra("class_name"))
        val a = open(DealerOrderShipmentWholesaleDetailsActivityNew::class.java, next)
        assertTrue(waitFor { texts(a.window.decorView).any { it.contains("S202611050001") } })
        // The goods name must show inside list_shipping itself, not merely somewhere in the
        // window.
        assertTrue(texts(a.findViewById(id("list_shipping"))).any { it.contains("保湿面霜") })
        assertEquals("待发货", a.findViewById<TextView>(id("tv_order_status")).text.toString())
    }

    /**
     * Depth-first walk that also descends into the rows of each RecyclerView it finds, which
     * goodsRow needs because the goods list sits inside an order row; a plain view adds nothing.
     */
    private fun lists(v: View): List<RecyclerView> = when (v) {
        is RecyclerView -> listOf(v) + (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }
}
