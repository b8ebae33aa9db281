/*
 * Drives an offline return through the screens of a logged-in user, then checks what the test
 * server's store recorded. Tapping a row in the goods list opens a dialog whose number picker sets
 * the way of return. Confirming that dialog starts the edit form, where a typed code is added to
 * the list before the return is submitted. The assertions read the newest return of user 2 from
 * the store.
 */
package com.bradano.chuanqi.returns

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.ReturnEditOrderActivity
import com.bradano.chuanqi.view.activity.ReturnGoodsManagementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.Store

/** The offline return to the parent dealer: goods chosen, "offline return" picked, one of its codes added, submitted. */
@RunWith(RobolectricTestRunner::class)
class ReturnToParentTest {
    /**
     * Flattens a view tree depth first, each parent before its children, so dialog views can be
     * found by type and text rather than by id.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    @Test
    fun offlineReturnWithItsCodeIsStored() {
        loggedIn()
        val store = TestServer.server().store
        // opened from the returns menu's first header, with no extras
        val goods = Screens.start(ReturnGoodsManagementActivity::class.java)
        val list = goods.view<RecyclerView>("list")
        var at = -1
        // Polls until a row shows the goods name. Until then at stays -1, and a timeout fails the
        // test here, before the click below.
        assertTrue(Screens.waitFor { at = (0 until Screens.count(list)).firstOrNull { texts(row(list, it)).contains("修护精华液") } ?: -1; at >= 0 })
        row(list, at).performClick()
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        all(picker).filterIsInstance<NumberPicker>().first().value = 1 // 线下退货
        // the confirm button ends the bar that holds the picker's title
        val title = all(picker).filterIsInstance<TextView>().first { it.text.toString() == str("txt_mm_text_147") }
        (title.parent as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        // The form is built from the intent the goods screen started, not started directly by the
        // test.
        val form = open(ReturnEditOrderActivity::class.java, started(goods, ReturnEditOrderActivity::class.java))
        assertEquals(str("txt_offline_return"), form.view<TextView>("tv_way").text.toString())
        // the dealer's own code of these goods (seed-sales barcodes 880001)
        form.view<EditText>("edit_input_content").setText("880001")
        form.view<View>("textView2").performClick()
        assertTrue(Screens.waitFor { Screens.count(form.view("list")) == 1 })
        // Counting first keeps returns already stored for user 2 out of the check, so submitting
        // must add exactly one.
        val before = store.where("returns", "user_id", "2").size
        form.view<View>("linear_account").performClick()
        assertTrue(Screens.waitFor { store.where("returns", "user_id", "2").size == before + 1 })
        // The new return is read as the last row the store's query gives.
        val r = store.where("returns", "user_id", "2").last()
        assertEquals("2", Store.s(r, "refund_type"))
        assertEquals("1", Store.s(r, "goods_id"))
        assertEquals("1", Store.s(r, "return_number"))
        assertEquals("880001", r.getAsJsonArray("codes")[0].asString)
        assertEquals("1", Store.s(r, "parent_id"))
    }
}
