package com.bradano.chuanqi.purchase

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.activity.InventoryEditOrderActivityNew
import com.bradano.chuanqi.view.activity.InventoryGoodsManagementActivity
import com.bradano.chuanqi.view.activity.PaymentSuccessActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Store
import java.time.Duration

/** A pick-up from cloud stock sent by a courier that charges a fee: the fee follows the goods sent and is an order to pay first. */
@RunWith(RobolectricTestRunner::class)
class PickUpFeeTest {
    private val store get() = TestServer.server().store

    private fun tap(rv: RecyclerView, position: Int, child: String) = row(rv, position).findViewById<View>(id(child)).performClick()

    /** From the workbench's inventory entry, two pieces out of cloud stock (and what more is done on the pick list): the pick-up form, once its ways are answered. */
    private fun pickUpFormOfTwo(onPickList: (RecyclerView) -> Unit = {}): InventoryEditOrderActivityNew {
        loggedIn("2")
        val main = mainOn(id("tv_tab_dealer"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the workbench's double-tap guard
        main.view<View>("ll_inventory").performClick()
        val inventory = open(DealerInventoryGoodsActivity::class.java, started(main, DealerInventoryGoodsActivity::class.java))
        inventory.view<View>("tv_submit").performClick()
        val pick = open(InventoryGoodsManagementActivity::class.java, started(inventory, InventoryGoodsManagementActivity::class.java))
        val goods = pick.view<RecyclerView>("list")
        assertTrue(waitFor { (goods.adapter?.itemCount ?: 0) > 0 })
        repeat(2) { tap(goods, 0, "iv_add") }
        onPickList(goods)
        pick.view<View>("tv_submit").performClick()

        val form = open(InventoryEditOrderActivityNew::class.java, started(pick, InventoryEditOrderActivityNew::class.java))
        assertTrue(waitFor { form.view<RecyclerView>("rv_courier_company").adapter!!.itemCount == 1 && form.view<RecyclerView>("rv").adapter!!.itemCount == 2 })
        return form
    }

    /**
     * From the workbench's inventory entry, two pieces out of cloud stock by the paid courier, then three typed, then four
     * by the goods line's + twice and − once: the fee is worked out on the server from the goods' weight (1.5 kg a
     * bottle) and the fee settings (10.00 for the first kg, 5.00 for each further kg begun). Paid by WeChat: the server
     * answers an unpaid fee order (jump_status 3), the form asks to pay it and opens the payment result screen with the
     * fee order, which shows the server's (empty) message; the stand-in channel pays nothing, so the fee order stays
     * unpaid.
     */
    @Test
    fun pickUpByPaidCourierOpensThePaymentOfItsFee() {
        val form = pickUpFormOfTwo()
        val couriers = form.view<RecyclerView>("rv_courier_company")
        val payWays = form.view<RecyclerView>("rv")
        tap(couriers, 0, "cl_item_content_pay1")
        assertEquals("\uffe520.00", form.view<TextView>("tv_total_price").text.toString())
        // a third bottle, typed on the form's goods line: the ways and their fees are asked again
        tap(form.view("listOrder"), 0, "tv_num")
        val number = ShadowDialog.getLatestDialog()
        number.findViewById<EditText>(id("edit_name")).setText("3")
        number.findViewById<View>(id("text_confirm")).performClick()
        assertTrue(waitFor { form.view<TextView>("tv_total_price").text.toString() == "\uffe530.00" })
        // two more by the line's +, one back by its −: each asks the ways and their fees again
        val line = form.view<RecyclerView>("listOrder")
        tap(line, 0, "iv_add")
        assertTrue(waitFor { form.view<TextView>("tv_total_price").text.toString() == "\uffe535.00" })
        tap(line, 0, "iv_add")
        assertTrue(waitFor { form.view<TextView>("tv_total_price").text.toString() == "\uffe545.00" })
        tap(line, 0, "iv_sub")
        assertTrue(waitFor { form.view<TextView>("tv_total_price").text.toString() == "\uffe535.00" })
        assertEquals("4", row(line, 0).findViewById<TextView>(id("tv_num")).text.toString())
        assertEquals("4", form.view<TextView>("tv_merchandise_quantity_mun").text.toString())
        tap(couriers, 0, "cl_item_content_pay1") // the ways came anew: the courier is chosen again
        tap(payWays, 1, "cl_item_content") // WeChat Pay, pay_id 3
        form.view<View>("tv_commit_order").performClick()

        val result = started(form, PaymentSuccessActivityNew::class.java)
        val p = store.where("pickups", "user_id", "2").last()
        assertEquals("4", Store.s(p, "goods_number"))
        val fee = store.find("fee_orders", "order_ids", Store.s(p, "id"))!!
        assertEquals("35.00", Store.s(fee, "order_amount"))
        assertEquals(Store.s(fee, "id"), result.getStringExtra("order_id"))
        assertEquals(0, result.getIntExtra("type", -1))
        val log = store.find("pay_log", "bsn", result.getStringExtra("bsn"))!!
        assertEquals(Store.s(fee, "id") + "/3/0", Store.s(log, "order_ids") + "/" + Store.s(log, "pay_id") + "/" + Store.s(log, "is_pay"))

        val screen = open(PaymentSuccessActivityNew::class.java, result)
        assertEquals("待付款", screen.view<TextView>("tv_msg").text.toString())
        assertEquals("0", Store.s(store.find("fee_orders", "id", Store.s(fee, "id")), "status"))
        assertTrue(form.isFinishing)
    }

    /** One bottle of a second goods beside the two: its count, on the pick list and on the pick-up form, opens the number dialog with its own 1. */
    @Test
    fun theSecondLinesCountOpensTheNumberDialogWithItsCount() {
        fun typed() = ShadowDialog.getLatestDialog().findViewById<EditText>(id("edit_name")).text.toString()
        val form = pickUpFormOfTwo { goods ->
            tap(goods, 1, "iv_add")
            tap(goods, 1, "tv_count")
            assertEquals("1", typed())
            ShadowDialog.getLatestDialog().dismiss()
        }
        tap(form.view("listOrder"), 1, "tv_num")
        assertEquals("1", typed())
    }

    /** WeChat Pay chosen, then carriage forward: the pay ways are hidden and WeChat Pay stays chosen. */
    @Test
    fun carriageForwardKeepsThePayWayChosen() {
        val form = pickUpFormOfTwo()
        val payWays = form.view<RecyclerView>("rv")
        val toPay = form.view<RecyclerView>("rv_choose_to_pay")
        assertTrue(waitFor { toPay.adapter!!.itemCount == 1 })
        tap(payWays, 1, "cl_item_content") // WeChat Pay
        tap(toPay, 0, "cl_item_content_pay2")
        val marks = (0..1).map { shadowOf(row(payWays, it).findViewById<TextView>(id("tv_rank_id")).compoundDrawables[0]).createdFromResId }
        assertEquals(listOf(com.bradano.chuanqi.R.mipmap.ic_black_unchecked, com.bradano.chuanqi.R.mipmap.ic_black_selected), marks)
    }

    /**
     * The paid courier chosen, then a third bottle by the goods line's +: the ways are asked again and the courier shows
     * still chosen, so the pick-up is sent with it (three bottles) without choosing it again.
     */
    @Test
    fun theChosenCourierStaysChosenWhenTheQuantityChanges() {
        val form = pickUpFormOfTwo()
        val couriers = form.view<RecyclerView>("rv_courier_company")
        val payWays = form.view<RecyclerView>("rv")
        tap(couriers, 0, "cl_item_content_pay1")
        tap(form.view("listOrder"), 0, "iv_add")
        assertTrue(waitFor { form.view<TextView>("tv_total_price").text.toString() == "\uffe530.00" })
        tap(payWays, 1, "cl_item_content") // WeChat Pay
        form.view<View>("tv_commit_order").performClick()

        started(form, PaymentSuccessActivityNew::class.java)
        assertEquals("3", Store.s(store.where("pickups", "user_id", "2").last(), "goods_number"))
    }
}
