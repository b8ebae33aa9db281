/*
 * Drives a dealer whose parent agreement is unsigned from the dealer tab of the main screen into
 * the contract screen, through the signature pad and back, and reads the server's store after each
 * step. Both tests seed the same unsigned system contract and clear the same first-run flag. They
 * then tap the purchase entry, which opens the contract screen instead of purchasing. The pad is
 * drawn on with synthetic touches, and its save button must finish the pad before the contract
 * screen's submit can succeed. The submit's confirm dialog is answered through its tv_hint_2 view,
 * and the contract row, the signature row and the user's flag are then checked in the store.
 */
package com.bradano.chuanqi.meetings

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.PaintSignatureActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity4
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The dealer signs his reseller agreement, a system contract, by hand on the contract screen the workbench opens. */
@RunWith(RobolectricTestRunner::class)
class SystemContractSignTest {
    @Test
    fun aSystemContractIsSignedByHandFromTheWorkbench() {
        loggedIn()
        bindPermissionService()
        // The store holds the server's live rows, so what is inserted here is what the app
        // fetches, and the asserts below read the same objects back.
        val store = TestServer.server().store
        user("2").addProperty("is_parent_sign", "0") // 张三 has not signed his agreement with his parent yet
        // is_system_contract "1" with status "0" makes this the unsigned agreement the workbench
        // finds; its generated id is matched against the contract screen's intent further down.
        val contract = store.insert("contracts", JsonObject().apply {
            addProperty("user_id", "2"); addProperty("type", "1"); addProperty("name", "品牌经销商协议")
            addProperty("is_system_contract", "1"); addProperty("status", "0")
        })
        app.getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit() // past the first-run notice
        // setup() takes the main screen through create, start and resume, so the dealer tab exists
        // and can be clicked.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_dealer").performClick()
        // A full simulated second on the main looper separates the tab tap from the entry tap, so
        // the entry tap is not treated as a too-quick repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.view<View>("ll_incoming_goods_management").performClick() // no agreement: the workbench asks to sign it

        val sign = open(WebViewContractActivity4::class.java, started(main, WebViewContractActivity4::class.java))
        assertEquals(contract.get("id").asString, sign.intent.getStringExtra("contract_id"))
        sign.view<View>("tv_right_btn").performClick() // submitting before signing
        // The refusal is compared with the resource string txt_qx_2 rather than a literal, so the
        // check follows the resources in use.
        assertTrue(shown(sign, str("txt_qx_2")))

        sign.view<View>("ll_sign_in").performClick()
        val pad = open(PaintSignatureActivity::class.java, started(sign, PaintSignatureActivity::class.java))
        val painter = pad.view<View>("painter")
        // Down, two moves and up form one continuous stroke across the painter view, each event
        // obtained with down and event time 0 and dispatched straight to the view.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 40f, 60f), Triple(MotionEvent.ACTION_MOVE, 120f, 90f),
                Triple(MotionEvent.ACTION_MOVE, 200f, 50f), Triple(MotionEvent.ACTION_UP, 260f, 80f))) {
            painter.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        // Runs the main-looper work the touches posted before the save button is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        pad.view<View>("btn_bitmap").performClick()
        assertTrue(waitFor(100) { pad.isFinishing }) // uploaded; the contract screen heard of it

        sign.view<View>("tv_right_btn").performClick()
        // Submitting after the signature opens a confirm dialog, and tv_hint_2 on it is the answer
        // that sends the sign to the server.
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        // Polled because the server answers asynchronously; contract is the object the store
        // updates, so its status turns from "0" to "1" in place.
        assertTrue(waitFor { contract.get("status").asString == "1" })
        val sig = store.find("contract_signatures", "user_id", "2", "contract_id", contract.get("id").asString)
        // The signature row and the contract must carry the same sign_img value, which ties the
        // image uploaded from the pad to this contract.
        assertEquals(sig.get("sign_img").asString, contract.get("sign_img").asString)
        // Signing also turns the user's is_parent_sign from the seeded "0" to "1", which lets the
        // second tap on the entry through.
        assertEquals("1", user("2").get("is_parent_sign").asString)
        assertTrue(waitFor { shown(sign, "签署成功") })
        assertTrue(waitFor(100) { sign.isFinishing }) // back on the workbench

        // Another simulated second before the entry is tapped again, for the same reason as before
        // the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.view<View>("ll_incoming_goods_management").performClick() // signed: purchasing opens
        // started succeeds only if the purchase screen was launched this time, the opposite of
        // what the first tap did.
        started(main, IncomingGoodsManagementActivity::class.java)
    }

    @Test
    fun signingKeepsTheStoredMinimumQuantity() {
        // after the sign the screen refreshes the dealer's flags: his minimum order quantity (10) stays his own
        loggedIn()
        bindPermissionService()
        user("2").addProperty("is_parent_sign", "0")
        val contract = TestServer.server().store.insert("contracts", JsonObject().apply {
            addProperty("user_id", "2"); addProperty("type", "1"); addProperty("name", "品牌经销商协议")
            addProperty("is_system_contract", "1"); addProperty("status", "0")
        })
        app.getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_dealer").performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.view<View>("ll_incoming_goods_management").performClick()
        val sign = open(WebViewContractActivity4::class.java, started(main, WebViewContractActivity4::class.java))
        sign.view<View>("ll_sign_in").performClick()
        val pad = open(PaintSignatureActivity::class.java, started(sign, PaintSignatureActivity::class.java))
        // A shorter stroke than in the first test, a down, one move and an up, is still enough for
        // the pad to save and finish.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 40f, 60f), Triple(MotionEvent.ACTION_MOVE, 200f, 50f),
                Triple(MotionEvent.ACTION_UP, 260f, 80f))) {
            pad.view<View>("painter").dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        pad.view<View>("btn_bitmap").performClick()
        assertTrue(waitFor(100) { pad.isFinishing })
        // Blanks the stored minimum_quantity_ after the upload and before submitting, so the
        // non-empty value waited for next can only come from the refresh after the sign.
        SharePrefsUtils.put(app, "user", "minimum_quantity_", "")
        sign.view<View>("tv_right_btn").performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(id("tv_hint_2")).performClick()
        assertTrue(waitFor { contract.get("status").asString == "1" })
        // Waiting for any value first and then checking that it is exactly 10 lets a refresh that
        // never comes fail apart from one that stores the wrong number.
        assertTrue(waitFor { SharePrefsUtils[app, "user", "minimum_quantity_", ""] != "" })
        assertEquals("10", SharePrefsUtils[app, "user", "minimum_quantity_", ""])
    }
}
