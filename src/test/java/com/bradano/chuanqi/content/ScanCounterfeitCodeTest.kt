/*
 * Checks that a product code read by the scanner fills the anti-counterfeit check screen and gets
 * a verdict from the server. setUp binds AndPermission's bridge service and grants the camera
 * before any screen opens. The test then taps the scan button and confirms the app's own dialog.
 * It waits for the WeChatQRCodeActivity intent and checks the scanner config carried in it.
 * Finally it returns a code as that activity's result and reads the input field and the result
 * text.
 */
package com.bradano.chuanqi.content

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.fromHomeMenu
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig
import com.bradano.chuanqi.view.activity.CounterfeitingCheckActivity
import com.bradano.chuanqi.view.activity.WeChatQRCodeActivity
import com.yanzhenjie.permission.bridge.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** A product code is scanned instead of typed (the check opened from the home tab's menu): the scan button asks, the camera is granted, the scanner opens, its code is checked. */
@RunWith(RobolectricTestRunner::class)
class ScanCounterfeitCodeTest {
    @Before
    fun setUp() {
        loggedIn()
        // AndPermission binds its own service (declared in its AAR's manifest, not merged into the app's): bind it as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BridgeService::class.java),
            Robolectric.setupService(BridgeService::class.java).onBind(Intent()))
        // The camera permission is granted up front, so the runtime check finds it held and the
        // flow can go on to the scanner.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @Test
    fun aScannedCodeIsChecked() {
        val a = fromHomeMenu("防伪查询", CounterfeitingCheckActivity::class.java)
        a.view<View>("iv_scan").performClick()
        // The dialog raised by the scan button is the app's AlertDialog, and its positive button
        // continues to the scanner.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var scan: Intent? = null
        // Each poll drains the started activities, skipping any intent that is not for the
        // scanner. scan keeps the first match, so later polls that find nothing do not lose it.
        assertTrue("the scanner opens", waitFor {
            var i = shadowOf(a).nextStartedActivity
            while (i != null && i.component?.className != WeChatQRCodeActivity::class.java.name) i = shadowOf(a).nextStartedActivity
            if (i != null) scan = i
            scan != null
        })
        // The scanner is configured through a serialized ZxingConfig extra, and here both beep and
        // vibration must be off.
        val config = scan!!.getSerializableExtra("zxingConfig") as ZxingConfig
        assertFalse(config.isPlayBeep)
        assertFalse(config.isShake)

        // The result is delivered against the scanner's own intent, so the screen matches it to
        // the request it made. The code travels in the codedContent extra.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("codedContent", "880001"))
        idle()
        // The scanned code is written into the same field a user would type into.
        assertEquals("880001", a.view<EditText>("et_code").text.toString())
        // The verdict arrives after a server round trip, so the test waits for text before
        // comparing it.
        assertTrue(waitFor { a.view<TextView>("tv_result").text.isNotEmpty() })
        assertEquals("正品，首次查询", a.view<TextView>("tv_result").text.toString())
    }
}
