/*
 * Robolectric test of the dealer tab's retail link shared as a QR code. It builds the main
 * activity, switches to the dealer tab, taps the retail link and chooses the scan option in the
 * share dialog. It then decodes the QR bitmap shown in the next dialog with ZXing, checks that the
 * link ends with the dealer's parent_id, and checks that the copy button puts exactly that link on
 * the clipboard. The dialogs are found through dialogWith, which waitFor polls until the expected
 * one is showing.
 */
package com.bradano.chuanqi.meetings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.Screens.bindPermissionService
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.view.activity.MainActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dealer tab's retail link shared as a QR code: the code shown carries the link, and its copy button copies it. */
@RunWith(RobolectricTestRunner::class)
class RetailLinkQrCodeTest {
    @Before
    fun setUp() {
        loggedIn()
        bindPermissionService()
        app.getSharedPreferences("Sysini1", 0).edit().putBoolean("FIRST", false).commit() // past the first-run notice
    }

    /**
     * Only the latest dialog is looked at; it is returned only if it is showing and contains the
     * given view id, and null otherwise, so a dialog left over from the previous step never
     * matches.
     */
    private fun dialogWith(view: String) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(id(view)) != null }

    @Test
    fun theRetailLinksQrCodeCarriesTheLinkAndCopiesIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        main.findViewById<View>(id("tv_tab_dealer")).performClick()
        // Idling lets the tab switch and its fragment finish before the link row is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(id("ll_retail_link")).performClick()
        assertTrue(waitFor { dialogWith("linear_share_scan") != null })
        dialogWith("linear_share_scan")!!.findViewById<View>(id("linear_share_scan")).performClick()
        assertTrue(waitFor { dialogWith("iv_qr") != null })
        val qr = dialogWith("iv_qr")!!

        // The image is expected to be a BitmapDrawable; any other drawable makes the cast throw.
        val bitmap = (qr.findViewById<ImageView>(id("iv_qr")).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // The pixels are read row by row with a stride equal to the width, which is the ARGB
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // PURE_BARCODE tells the reader the image holds only the code, so it reads it directly
        // without searching for it.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The decoded link is passed as the failure message, so a wrong suffix shows the whole
        // link.
        assertTrue(link, link.endsWith("shop?parent_id=2"))

        qr.findViewById<View>(id("tv_hint_3")).performClick()
        // Idling runs the copy before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(link, clip.getItemAt(0).text.toString())
    }
}
