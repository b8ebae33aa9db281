package com.bradano.chuanqi.me

import android.Manifest
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.logIn
import com.bradano.chuanqi.testutil.Screens.loggedOut
import com.bradano.chuanqi.testutil.Screens.mainOn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdminAccountActivity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.WeChatQRCodeActivity
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.BaseCameraScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The admin workspace's scan-unlock: admin02 scans a code of 张三's that a shipment never confirmed holds, and it is freed. */
@RunWith(RobolectricTestRunner::class)
class AdminScanUnlockTest {
    @Test
    fun aScannedCodeHeldByAnUnconfirmedShipmentIsReleased() {
        loggedOut()
        val main = mainOn(id("tv_tab_mine"))
        main.view<View>("tv_login").performClick()
        val login = open(LoginActivity2::class.java, startedScreen(main, LoginActivity2::class.java))
        logIn(login, "admin02", "123456")
        val ws = open(AdminAccountActivity::class.java, started(login, AdminAccountActivity::class.java))
        val dialog = ShadowDialog.getLatestDialog() // the workspace asks for the sub-account before it loads his menu
        dialog.findViewById<EditText>(id("et_phone")).setText("admin02")
        dialog.findViewById<EditText>(id("et_password")).setText("123456")
        dialog.findViewById<View>(id("bt_login")).performClick()
        val menu = ws.view<RecyclerView>("list")
        assertTrue(waitFor { count(menu) == 6 })
        bindPermissionService()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        row(menu, (0 until count(menu)).first { texts(row(menu, it)).contains("扫码解锁") }).performClick()
        val scanner = open(WeChatQRCodeActivity::class.java, started(ws, WeChatQRCodeActivity::class.java))

        // the camera reads 880010; the scanner itself asks the server to unlock it
        @Suppress("UNCHECKED_CAST")
        (scanner as BaseCameraScanActivity<List<String>>).onScanResultCallback(AnalyzeResult(listOf("880010")))
        assertTrue(waitFor { shown(scanner, "保存成功") })
        val store = TestServer.server().store
        assertEquals("0", store.find("barcodes", "barcode", "880010").get("status").asString)
        assertNull(store.find("shipments", "order_id", "1203"))
    }
}
