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
import com.bradano.chuanqi.testutil.TestServer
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/**
 * The jobs of dealer returns, after-sales, upgrades and the team, each from the screen its caller opens, against the
 * stand-in server with a seeded dealer logged in (stubs/stubserver/seed-returns.json).
 */
@RunWith(RobolectricTestRunner::class)
class ReturnsJobsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val store get() = TestServer.server().store

    @Before
    fun setUp() {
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
        MyApplication.token = "t$id"
        MyApplication.is_admin_login = "0"
        for (f in listOf("rank_id", "parent_id", "user_name", "mobile")) SharePrefsUtils.put(app, "user", f + "_", Store.s(u, f))
        SharePrefsUtils.put(app, "user", "userId", id)
        SharePrefsUtils.put(app, "user", "mobile", Store.s(u, "mobile"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String): Class<out Activity> =
        Class.forName("com.bradano.chuanqi.view.activity.$name") as Class<out Activity>

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)
    private fun str(name: String) = app.getString(app.resources.getIdentifier(name, "string", app.packageName))
    private fun <T : View> Activity.view(name: String): T = findViewById(id(name))
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds (Retrofit answers on a background thread), at most 10 s. */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            idle()
            if (cond()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun start(name: String, vararg extras: Pair<String, String>): Activity {
        val intent = Intent(app, screen(name))
        for ((k, v) in extras) intent.putExtra(k, v)
        return Robolectric.buildActivity(screen(name), intent).setup().get()
    }

    /** The app's message (ToastUtils shows it as an overlay on the activity, else as a Toast) is on screen. */
    private fun shows(a: Activity, text: String): Boolean {
        idle()
        return hasText(a.window.decorView, text) || ShadowToast.getTextOfLatestToast()?.toString() == text
    }

    private fun hasText(v: View, text: String): Boolean {
        if (v is TextView && v.text.toString() == text) return true
        if (v is ViewGroup) for (i in 0 until v.childCount) if (hasText(v.getChildAt(i), text)) return true
        return false
    }

    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity

    private fun returns(user: String) = store.where("returns", "user_id", user)

    private fun row(rv: RecyclerView, position: Int): View {
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The third-party return form, opened as the goods list opens it: one more piece and a gift, then confirmed. */
    @Test
    fun returnFormStoresTheReturn() {
        login("2")
        val extras = arrayOf("options1Items" to str("txt_third_"), "goods_id" to "1", "goods_name" to "修护精华液",
            "inventory_unit" to "瓶", "goods_format" to "1", "virtual_stock" to "5",
            "gson_data" to """{"gift_list":[{"goods_id":"51","goods_name":"旅行装小样","goods_img":"upload/goods51.png","goods_number":"5","inventory_unit":"支","selected":false}]}""")
        val empty = start("ReturnEditOrderActivityNew", *extras, "real_stock" to "0")
        empty.view<TextView>("tv_next").performClick()
        assertTrue(shows(empty, str("txt_scan_code_tip1")))
        val form = start("ReturnEditOrderActivityNew", *extras, "real_stock" to "20")
        row(form.view("rv_goods"), 0).findViewById<View>(id("iv_item_add")).performClick()
        row(form.view("rv_gift"), 0).findViewById<View>(id("iv_ischeck")).performClick()
        form.view<TextView>("tv_next").performClick()
        val confirm = Robolectric.buildActivity(screen("ReturnEditOrderActivityNew2"), next(form)).setup().get()
        val before = returns("2").size
        confirm.view<View>("linear_account").performClick()
        waitFor("the stored return") { returns("2").size == before + 1 }
        val r = returns("2").last()
        assertEquals("2", Store.s(r, "return_number"))
        assertEquals("1", Store.s(r, "parent_id"))
        assertEquals("51", Store.s(r.getAsJsonArray("gift_goods")[0].asJsonObject, "goods_id"))
    }

    /** After-sales return of the second channel: the agreed return's codes are scanned in; the goods come into stock. */
    @Test
    fun afterSalesReturnIsScannedIn() {
        login("2")
        val stockBefore = Store.num(store.find("stock", "user_id", "2", "goods_id", "1"), "real_number")
        val a = start("ScanCodeReturnOrderTxActivity", "return_id" to "2", "goods_id" to "1", "goods_name" to "修护精华液",
            "rec_id" to "2", "send_number" to "2", "class_name" to "ScanCodeReturnOrderTxActivity")
        a.view<TextView>("tv_code_recognition").performClick()
        assertTrue(shows(a, str("txt_scan_code_tip1")))
        for (code in listOf("RC1001", "RC0002")) {
            a.view<EditText>("edit_input_content").setText(code)
            a.view<TextView>("tv_code_recognition").performClick()
        }
        a.view<TextView>("tv_submit").performClick()
        waitFor("the return to be received") { Store.s(store.find("tx_returns", "id", "2"), "back_status") == "3" }
        assertEquals(stockBefore + 2, Store.num(store.find("stock", "user_id", "2", "goods_id", "1"), "real_number"))
        waitFor("the screen to close") { a.isFinishing }
    }

    /** The record of a return, from its detail's record button. */
    @Test
    fun returnRecordShowsItsReason() {
        login("2")
        val a = start("WordsDetailsActivity", "order_id" to "1")
        waitFor("the record") { a.view<TextView>("tv_words").text.contains("包装破损") }
        assertTrue(a.view<TextView>("tv_words").text.contains("R1762000000001"))
    }

    /** My team: the detail of a member of the team, with the ranks below him. */
    @Test
    fun teamMemberDetail() {
        login("2")
        val a = start("PersonalRelationshipDetailsActivity", "relationship_id" to "51")
        waitFor("the member") { a.view<TextView>("tv_wx").text.toString() == "王六" }
        assertNotNull(a.view<TextView>("tv_type").text)
    }
}
