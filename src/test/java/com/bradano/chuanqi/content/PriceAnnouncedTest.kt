package com.bradano.chuanqi.content

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.fromHomeMenu
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.str
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.PriceAnnouncedActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The price-announced contributions of the home tab's menu: an article needs a title; one with title and text is stored as the user's. */
@RunWith(RobolectricTestRunner::class)
class PriceAnnouncedTest {
    /** From the home tab's menu, once the rules are answered: the contribution dialog of the given kind. */
    private fun contribution(button: String): Pair<PriceAnnouncedActivity, android.app.Dialog> {
        loggedIn()
        val a = fromHomeMenu("有奖投稿", PriceAnnouncedActivity::class.java)
        assertTrue(waitFor { a.view<TextView>("tv_describe").text.contains("入选作品可获奖励") })
        a.view<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        return a to d
    }

    @Test
    fun anArticleContributionIsSubmittedAndStored() {
        val (a, d) = contribution("tv_article_announced")
        d.findViewById<View>(id("tv_submit")).performClick()
        assertTrue(shown(a, str("txt_title_tips")))

        d.findViewById<EditText>(id("edit_announced_title")).setText("新品试用")
        d.findViewById<EditText>(id("edit_content")).setText("用了一周，很满意。")
        d.findViewById<CheckBox>(id("cb_agree")).isChecked = true
        d.findViewById<View>(id("tv_submit")).performClick()
        val store = TestServer.server().store
        assertTrue(waitFor { store.find("contributions", "title", "新品试用") != null })
        val row = store.find("contributions", "title", "新品试用")
        assertEquals(listOf("2", "1", "用了一周，很满意。"), listOf("user_id", "type", "content").map { row.get(it).asString })
        assertTrue(waitFor { shown(a, "投稿成功") })
    }

    @Test
    fun aPictureContributionSendsTheCompressedPicture() {
        val (a, d) = contribution("tv_priture_announced")
        // the gallery stand-in shows nothing: hand the screen the gallery's answer, a picture its compress engine shrank
        val original = File(app.cacheDir, "big.png").apply { writeBytes(ByteArray(64)) }
        val small = File(app.cacheDir, "small.jpg").apply { writeBytes(ByteArray(32)) }
        shadowOf(a).callOnActivityResult(188, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
            arrayListOf(LocalMedia().apply { path = original.path; realPath = original.path; compressPath = small.path; isCompressed = true })))
        // the screen's one loading dialog is also closed by its background request: wait until the upload has answered
        val calls = (RetrofitUtilsF.liveInstanceF!!.callFactory() as OkHttpClient).dispatcher()
        assertTrue(waitFor { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 })
        idle()
        d.findViewById<EditText>(id("edit_announced_title")).setText("新品图")
        d.findViewById<CheckBox>(id("cb_agree")).isChecked = true
        d.findViewById<View>(id("tv_submit")).performClick()
        val store = TestServer.server().store
        assertTrue(waitFor { store.find("contributions", "title", "新品图") != null })
        // the upload keeps only the extension: the original is a .png, the compressed picture a .jpg
        assertTrue(store.find("contributions", "title", "新品图").get("image").asString.endsWith(".jpg"))
    }

    @Test
    fun aSecondPickReplacesThePicturesInsteadOfRepeatingThem() {
        val (a, d) = contribution("tv_priture_announced")
        val picture = File(app.cacheDir, "one.jpg").apply { writeBytes(ByteArray(32)) }
        // the gallery is seeded with the selection and answers with all of it: here the same picture, kept
        repeat(2) {
            shadowOf(a).callOnActivityResult(188, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                arrayListOf(LocalMedia().apply { path = picture.path; realPath = picture.path })))
            val loading = ShadowDialog.getLatestDialog()
            assertTrue(waitFor { !loading.isShowing })
        }
        // one picture and the add cell
        assertEquals(2, d.findViewById<RecyclerView>(id("listResourse")).adapter!!.itemCount)
    }
}
