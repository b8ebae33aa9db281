/*
 * A Robolectric test that walks, as dealer 2, from the inventory screen's cloud stock card to
 * pick-up history, opens the first pick-up's details and checks them against the last pick-up
 * stored for that dealer. Each screen is built from the intent the previous one started, so the
 * intent's extras carry the data from screen to screen.
 */
package com.bradano.chuanqi.purchase

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.activity.DealerNewMyOrderPickUpActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Store

/**
 * Pick-up history, from the inventory screen's cloud stock card: tapping a pick-up opens its details, which the server
 * answers from the stored pick-up (seed-purchase.json, dealer 2).
 */
@RunWith(RobolectricTestRunner::class)
class PickUpHistoryDetailsTest {
    /**
     * Every test here runs as the seeded dealer 2.
     */
    @Before
    fun setUp() = loggedIn("2")

    @Test
    fun aPickUpRowOpensItsDetails() {
        // Expected values come from the store; row 0 of the history list is expected to be this
        // last-stored pick-up.
        val pickUp = TestServer.server().store.where("pickups", "user_id", "2").last()
        val inventory = start(DealerInventoryGoodsActivity::class.java)
        inventory.view<View>("cl_item_third_part").performClick()
        inventory.view<View>("tv_submit2").performClick()
        // started gives the intent the inventory screen fired, and start builds the history screen
        // from it.
        val history = start(DealerNewMyOrderPickUpActivity::class.java, started(inventory, DealerNewMyOrderPickUpActivity::class.java))
        val list = history.view<RecyclerView>("list")
        // A null adapter counts as zero rows until the server's answer fills the list.
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        row(list, 0).findViewById<View>(id("order")).performClick()

        val next = started(history, DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
        // The order_id extra is the key the details screen is opened with.
        assertEquals(Store.s(pickUp, "order_id"), next.getStringExtra("order_id"))
        val details = open(DealerOrderShipmentWholesaleDetailsActivityNew::class.java, next)
        // Waits for the server's details to load; the assertions below read that loaded state.
        assertTrue(waitFor { details.view<TextView>("tv_order_num").text.toString() == Store.s(pickUp, "order_sn") })
        assertTrue(texts(details.view("list_shipping")).any { it.contains(Store.s(pickUp, "goods_name")) })
        assertEquals(Store.s(pickUp, "status_name"), details.view<TextView>("tv_order_status").text.toString())
        // The goods count is compared as stored text.
        assertEquals(Store.s(pickUp, "goods_number"), details.view<TextView>("tv_total_number").text.toString())
    }
}
