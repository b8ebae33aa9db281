package com.bradano.chuanqi.sales

import android.view.View
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.user
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.ResetScanCodeShipmentActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity2
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The retail sales screens' side requests, as the dealer (seed user 2) reaches them: the reset notice (article type 5)
 * and its way on to resetting a scanned code, and the phone the batch screen registers for the dealer's codes.
 */
@RunWith(RobolectricTestRunner::class)
class RetailNoticeTest {
    @Before
    fun setUp() = loggedIn()

    @Test
    fun resetNoticeShowsTheArticleAndLeadsToTheReset() {
        // opened from the dealer tab's retail entry with its extras
        val a = start(ShipWholesaleManagementSubActivity::class.java) {
            putExtra("order_type", "2")
            putExtra("title", "零售管理")
        }
        a.view<View>("tv_reset").performClick()
        // the server's article of type 5 is shown in the notice dialog
        fun notice() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id("Rich_text")) != null }
        assertTrue(waitFor { notice() != null })
        val dialog = notice()!!
        val page = dialog.findViewById<WebView>(id("Rich_text"))
        // The cast requires the X5 view to wrap a platform WebView here. Its shadow keeps the last
        // HTML passed to loadDataWithBaseURL.
        val loaded = shadowOf(page.view as android.webkit.WebView).lastLoadDataWithBaseURL
        assertNotNull(loaded)
        assertTrue(loaded.data.contains("发货扫错的防伪码可重置后重新扫码"))
        // its hint leads on to resetting a scanned code, and the notice closes
        dialog.findViewById<View>(id("tv_hint_2")).performClick()
        assertEquals(ResetScanCodeShipmentActivity::class.java.name, started(a, ResetScanCodeShipmentActivity::class.java).component!!.className)
        // The notice closes after the new screen starts, so it is polled.
        assertTrue(waitFor { !dialog.isShowing })
    }

    @Test
    fun batchScreenRegistersTheDealersPhoneForHisCodes() {
        // the password log-in keeps the account (LoginActivity2.changeLogin); the retail screen's batch entry opens this one
        SharePrefsUtils.put(app, "user", "user_account", "13800000002")
        start(ShipWholesaleManagementSubActivity2::class.java)
        assertTrue(waitFor { user("2").get("barcode_mobile")?.asString == "13800000002" })
        // Registering only stores the phone: barcode_is_set stays "0".
        assertEquals("0", user("2").get("barcode_is_set").asString)
        // the answer (a plain 200) reaches GetBarcodeRegisterCallback on the main thread, which takes it quietly
        val calls = (RetrofitUtilsDealer.liveInstanceC!!.callFactory() as OkHttpClient).dispatcher()
        assertTrue(waitFor { calls.runningCallsCount() == 0 })
    }
}
