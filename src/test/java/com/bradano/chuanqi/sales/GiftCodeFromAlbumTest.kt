package com.bradano.chuanqi.sales

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * A gift's code read from a picture: the gift scanner's album button opens the gallery, the picked photo of the code is
 * decoded (zxinglibrary.decode ImageUtil, DecodeImgThread) and counted as a scanned code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picked picture is decoded into real pixels
class GiftCodeFromAlbumTest {
    @Before
    fun setUp() = loggedIn()

    /** A photo of a QR code holding this text, as the gallery keeps it (a PNG file). */
    private fun photoOf(code: String, name: String): File {
        // QRCodeWriter returns a matrix at least 400 by 400, with the code scaled up and a white
        // margin around it, which is large enough for the album decoder to find the code.
        val m = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 400, 400)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        // Set bits become black and the rest white. A TYPE_INT_RGB image starts all black, so
        // every pixel has to be written.
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0x000000 else 0xFFFFFF)
        // The file is kept in the app's own cache dir, so a file Uri to it can be opened by the
        // screen.
        return File(app.cacheDir, name).also { ImageIO.write(img, "png", it) }
    }

    /** The gallery's answer, as Android hands it to the screen that asked for it. */
    private fun Activity.picked(ask: Intent, file: File) =
        shadowOf(this).receiveResult(ask, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

    @Test
    fun aGiftCodePickedFromThePhotoAlbumIsReadAndCounted() {
        // the gift way of order 1207, as the order details' gift row opens it; the seller scans the gifts
        val way = start(DealerOrderShipmentWholesaleDetailsOrderChooseWayActivityGiveAway::class.java) {
            putExtra("ow_id", "1207"); putExtra("goods_name", "旧版洁面乳"); putExtra("class_name", "WholesaleManagementSubActivity")
        }
        assertTrue(waitFor { texts(way.window.decorView).any { it.contains("旧版洁面乳") } })
        way.view<View>("tv_maijia").performClick()
        val scan = open(ScanCodeWholesShipmentActivityGiveAway::class.java, shadowOf(way).nextStartedActivity)
        // The scan screen first records on the server who scans the order. The test waits for that
        // and for the goods name, so the screen has loaded before any picture is picked.
        assertTrue(waitFor { TestServer.server().store.find("orders", "id", "1207")!!.has("scan_user") })
        assertTrue(waitFor { scan.view<TextView>("tv_good_name").text.contains("旧版洁面乳") })

        // a photo without a code: the app's message
        scan.view<View>("tv_add_img").performClick()
        val blank = shadowOf(scan).nextStartedActivity
        // The album button must ask for any image through ACTION_PICK. The later results are
        // matched against this same request.
        assertEquals(Intent.ACTION_PICK, blank.action)
        assertEquals("image/*", blank.type)
        // A white picture with no code in it. The loop is needed because a fresh TYPE_INT_RGB
        // image is solid black, not blank.
        val white = File(app.cacheDir, "white.png").also { ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until 200) for (y in 0 until 200) setRGB(x, y, 0xFFFFFF) }, "png", it) }
        // receiveResult matches the exact Intent the screen started to the request code it used.
        // Passing any other Intent would not reach the screen's onActivityResult.
        scan.picked(blank, white)
        assertTrue(shown(scan, str("txt_mm_text_128")))
        // A failed decode must leave the count untouched, at 0.
        assertTrue(scan.view<TextView>("tv_total").text.startsWith("0"))

        // the photo of the gift's code: it is counted as a scan
        scan.view<View>("tv_add_img").performClick()
        scan.picked(shadowOf(scan).nextStartedActivity, photoOf("880401", "code.png"))
        // The total only changes once the decode has finished, so it is polled rather than read
        // once.
        assertTrue(waitFor { scan.view<TextView>("tv_total").text.startsWith("1") })
    }
}
