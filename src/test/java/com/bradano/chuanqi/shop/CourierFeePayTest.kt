/*
 * Drives the courier-fee pay screens of order 1203 against TestServer, then checks both what they
 * show and the rows the server's store holds afterwards. Each test builds its screen with
 * Robolectric from an intent carrying the order ids. It polls with waitFor until the server's
 * answer has filled the price fields, then taps views found by resource name. Placing the fee is
 * checked through TestServer.server().store: a fee_orders row tied to order 1203, a pay_log row
 * tied to that fee for the single order, and order 1203 left at status 1. setUp must run first so
 * the server is up and the user prefs name dealer 2.
 */
package com.bradano.chuanqi.shop

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.IcbcPayActivity
import com.bradano.chuanqi.view.activity.PayBatchErpOrderNewActivity
import com.bradano.chuanqi.view.activity.PayOrderNewActivity2
import com.bradano.chuanqi.view.activity.PayOrderNewActivityErpBatch
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Store

/**
 * The courier fee a dealer pays to have a retail order (1203, seeded in the sales area) sent from his cloud stock: one
 * order (PayOrderNewActivity2, as the order's choose-way screen opens it) and a batch (PayBatchErpOrderNewActivity, as
 * the retail list opens it). The fee becomes an unpaid fee order; the pay channels' stand-ins never report payment.
 */
@RunWith(RobolectricTestRunner::class)
class CourierFeePayTest {
    @Before
    fun setUp() {
        // The server is started before any prefs are written or any screen is built, since each
        // screen's data comes from it once the screen is set up.
        TestServer.start()
        // The user prefs are cleared, then refilled with the Chinese locale that the literal
        // Chinese assertions need and with user 2, which is also written into MyApplication's
        // static fields.
        SharePrefsUtils.clear(app, "user")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
        SharePrefsUtils.put(app, "user", "user_id", "2")
        MyApplication.userId = "2"
        MyApplication.token = ""
        MyApplication.is_admin_login = "0"
    }

    /**
     * Reads the newest message the app shows by taking the last TextView among the decor view's
     * direct children. It returns null until one has been added, which lets waitFor poll it.
     */
    private fun toast(a: Activity): String? {
        val decor = a.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TextView>().lastOrNull()?.text?.toString()
    }

    /**
     * Polls until the activity has started another one and returns that intent. Robolectric's
     * nextStartedActivity takes the intent off its queue, so a second call waits for a later
     * start.
     */
    private fun next(a: Activity): Intent {
        var next: Intent? = null
        assertTrue(waitFor { next = shadowOf(a).nextStartedActivity; next != null })
        return next!!
    }

    /**
     * An empty string here means the server's answer has not filled the TextView in yet.
     */
    private fun text(a: Activity, name: String) = a.view<TextView>(name).text.toString()

    @Test
    fun theCourierFeeOfAnOrderSentFromCloudStockIsShownAndStaysUnpaidAfterChoosingAPayWay() {
        TestServer.server().store.config.getAsJsonObject("commonContent").addProperty("is_pass_cloud", "0") // fees are charged
        val pay = Robolectric.buildActivity(PayOrderNewActivity2::class.java, Intent(app, PayOrderNewActivity2::class.java)
            .putExtra("order_id", "1203").putExtra("order_type", "2").putExtra("ow_id", "1203")).setup().get()
        // The courier price stays empty until the fee has come back, so every assertion below
        // waits on it first.
        assertTrue(waitFor { text(pay, "tv_courier_price").isNotEmpty() })
        // 1 bottle of 1.5 kg: 10.00 for the first kg, 5.00 for the next one
        assertEquals(str("txt_express_fee_") + "￥15.00", text(pay, "tv_courier_price"))
        // The total to pay is the fee alone, 15.00, not the product's 120.00 shown just below.
        assertEquals(str("txt_total_cost_") + "￥15.00", text(pay, "tv_total_price"))
        assertEquals("修护精华液", text(pay, "tv_name"))
        assertEquals("￥120.00", text(pay, "tv_name_price"))

        // Committing before any pay way is chosen only shows the message asking for one.
        pay.view<View>("tv_commit_order").performClick()
        assertTrue(waitFor { toast(pay) != null })
        assertEquals("请选择支付方式", toast(pay))

        val ways = pay.view<RecyclerView>("rv")
        // The ways list is filled by a request of its own, so its two rows are waited for before
        // row 1 is tapped.
        assertTrue(waitFor { ways.adapter?.itemCount == 2 })
        row(ways, 1).findViewById<View>(id("cl_item_content")).performClick() // WeChat
        pay.view<View>("tv_commit_order").performClick()
        // With a way chosen, the commit opens IcbcPayActivity, and the fee order checked next
        // already exists by the time that start is seen.
        assertEquals(IcbcPayActivity::class.java.name, next(pay).component!!.className)
        // The fee order is found by the order it pays for. Its amount is the shown fee, and status
        // 0 keeps it unpaid.
        val fee = TestServer.server().store.find("fee_orders", "order_ids", "1203")!!
        assertEquals("15.00", Store.s(fee, "order_amount"))
        assertEquals("0", Store.s(fee, "status"))
        // The pay log points at the fee order's id rather than at 1203, records the WeChat choice
        // as pay_id 3 and stays at is_pay 0. Order 1203 itself stays at status 1.
        val log = TestServer.server().store.find("pay_log", "order_ids", Store.s(fee, "id"))!!
        assertEquals("3", Store.s(log, "pay_id"))
        assertEquals("0", Store.s(log, "is_pay"))
        assertEquals("1", Store.s(TestServer.server().store.find("orders", "id", "1203"), "status"))
    }

    /**
     * The same order, WeChat chosen, the insurance confirmed so the ways of sending are listed: choosing carriage forward
     * hides the pay ways and keeps WeChat chosen.
     */
    @Test
    fun carriageForwardKeepsThePayWayChosen() {
        TestServer.server().store.config.getAsJsonObject("commonContent").addProperty("is_pass_cloud", "0")
        val pay = Robolectric.buildActivity(PayOrderNewActivity2::class.java, Intent(app, PayOrderNewActivity2::class.java)
            .putExtra("order_id", "1203").putExtra("order_type", "2").putExtra("ow_id", "1203")).setup().get()
        assertTrue(waitFor { text(pay, "tv_courier_price").isNotEmpty() })
        val ways = pay.view<RecyclerView>("rv")
        assertTrue(waitFor { ways.adapter?.itemCount == 2 })
        row(ways, 1).findViewById<View>(id("cl_item_content")).performClick() // WeChat
        // Confirming an insured value of 100 is what lists the ways of sending in
        // rv_choose_to_pay.
        pay.view<View>("tv_insured").performClick()
        pay.view<EditText>("edit_insured_amount").setText("100")
        pay.view<View>("tv_confirm").performClick()
        val toPay = pay.view<RecyclerView>("rv_choose_to_pay")
        assertTrue(waitFor { toPay.adapter?.itemCount == 1 })
        row(toPay, 0).findViewById<View>(id("cl_item_content_pay2")).performClick()
        // Each row's tv_rank_id left drawable is traced back to its resource id. Row 0 unchecked
        // and row 1, WeChat, selected show the choice survived carriage forward.
        val marks = (0..1).map { shadowOf(row(ways, it).findViewById<TextView>(id("tv_rank_id")).compoundDrawables[0]).createdFromResId }
        assertEquals(listOf(R.mipmap.ic_black_unchecked, R.mipmap.ic_black_selected), marks)
        assertEquals("￥0.00", text(pay, "tv_total_price")) // carriage forward charges no fee here, the insured value is no fee
    }

    @Test
    fun aBatchOfRetailOrdersGoesToThePayStepWithItsCourierFeesUnpaid() {
        // The batch screen takes its orders only from the order_list JSON. The single order_id and
        // ow_id extras are left empty.
        val batch = Robolectric.buildActivity(PayBatchErpOrderNewActivity::class.java, Intent(app, PayBatchErpOrderNewActivity::class.java)
            .putExtra("order_id", "").putExtra("order_type", "2").putExtra("ow_id", "")
            .putExtra("order_list", "[{\"order_id\":1203,\"ow_id\":1203}]")).setup().get()
        assertTrue(waitFor { text(batch, "tv_courier_price").isNotEmpty() })
        // The batch shows a fee of 12.00 for the same order, and its list has one row for the one
        // entry of order_list.
        assertEquals(str("txt_express_fee_") + "￥12.00", text(batch, "tv_courier_price"))
        assertEquals(1, batch.view<RecyclerView>("list").adapter!!.itemCount)

        batch.view<View>("tv_commit_order").performClick()
        // Unlike the single order, the commit goes straight to PayOrderNewActivityErpBatch with no
        // pay way chosen. The fee order is already placed at 12.00 and unpaid, and 1203 is still
        // at status 1.
        assertEquals(PayOrderNewActivityErpBatch::class.java.name, next(batch).component!!.className)
        val fee = TestServer.server().store.find("fee_orders", "order_ids", "1203")!!
        assertEquals("12.00", Store.s(fee, "order_amount"))
        assertEquals("0", Store.s(fee, "status"))
        assertEquals("1", Store.s(TestServer.server().store.find("orders", "id", "1203"), "status"))
    }

    /** A typed insured value of 100, insured at 1 %: the courier's total is its fee and the insurance fee of 1.00. */
    @Test
    fun aBatchsTotalAddsTheInsuranceFeeNotTheInsuredValue() {
        // The first courier's insured rate is set in the server's config before the screen is
        // built, so the rate is there when the screen loads it.
        TestServer.server().store.config.getAsJsonObject("shippingWays").getAsJsonObject("shipping_way").getAsJsonArray("courier")[0]
            .asJsonObject.getAsJsonObject("shipping_info").addProperty("insured_rate", "0.01")
        val batch = Robolectric.buildActivity(PayBatchErpOrderNewActivity::class.java, Intent(app, PayBatchErpOrderNewActivity::class.java)
            .putExtra("order_id", "").putExtra("order_type", "2").putExtra("ow_id", "")
            .putExtra("order_list", "[{\"order_id\":1203,\"ow_id\":1203}]")).setup().get()
        assertTrue(waitFor { text(batch, "tv_courier_price").isNotEmpty() })
        batch.view<EditText>("edit_insured_amount").setText("100")
        batch.view<View>("tv_confirm").performClick()
        // Confirming the insured value lists the courier companies. Choosing the one row sets the
        // courier's own fee to 0.00 under the other express-fee label.
        val couriers = batch.view<RecyclerView>("rv_courier_company")
        assertTrue(waitFor { couriers.adapter?.itemCount == 1 })
        row(couriers, 0).findViewById<View>(id("cl_item_content_pay1")).performClick()
        assertEquals(str("txt_express_fee") + "￥0.00", text(batch, "tv_courier_price"))
        // Worked: a 0.00 fee plus 100 × 0.01 = 1.00 gives the total ￥1.00. Adding the typed 100
        // itself would have given at least 100.00.
        assertEquals("￥1.00", text(batch, "tv_total_price"))
    }
}
