/*
 * Checks the course detail screen for course 1: opening it records a read on the server, and its
 * first video opens in VideoPlayActivity. The open helper launches the screen with a room id and
 * title and waits until the title shows. setUp starts the test server and signs in user 2. The
 * guest test clears the user id after setUp and before open, then checks that the exam button is
 * refused.
 */
package com.bradano.chuanqi.courses

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity2
import com.bradano.chuanqi.view.activity.VideoPlayActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Course detail (opened from the course list): the server records the read, the videos open in VideoPlayActivity. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    /**
     * The user id is set both in the stored prefs and in the MyApplication fields, so code that
     * reads either source sees user 2.
     */
    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.put(app, "user", "userId", "2")
        MyApplication.userId = "2"
        MyApplication.token = "token2"
    }

    private fun open(): AdvanceNewDetailsActivity2 {
        val intent = Intent(app, AdvanceNewDetailsActivity2::class.java)
            .putExtra("room_id", "1").putExtra("channel_title", "品牌入门")
        // setup() runs the activity through its lifecycle to resumed, which triggers the screen's
        // requests.
        val a = Robolectric.buildActivity(AdvanceNewDetailsActivity2::class.java, intent).setup().get()
        assertTrue(waitFor { a.findViewById<TextView>(R.id.tv_name).text.toString() == "品牌入门" })
        return a
    }

    @Test
    fun openingACourseRecordsTheReadAndPlaysItsVideo() {
        val a = open()
        assertEquals("品牌入门", a.findViewById<TextView>(R.id.tv_name).text.toString())
        // The read is stored under both user_id and course_id, and that record must exist once the
        // title has loaded.
        assertNotNull(TestServer.server().store.find("course_reads", "user_id", "2", "course_id", "1"))

        a.findViewById<ImageView>(R.id.iv_player_1).performClick()
        var next: Intent? = null
        // nextStartedActivity is consumed on each poll, and the loop stops at the first intent it
        // finds.
        assertTrue(waitFor { next = shadowOf(a).nextStartedActivity; next != null })
        assertEquals(VideoPlayActivity::class.java.name, next!!.component!!.className)
        // The video list is passed as JSON in the video_bg_json extra, and it must include the
        // course's file.
        assertTrue(next!!.getStringExtra("video_bg_json")!!.contains("course1.mp4"))

        // The player is launched with the very intent the detail screen built.
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, next).setup().get()
        // The player's description joins the course name and the section title.
        assertEquals("品牌入门 第一节", player.findViewById<TextView>(R.id.tv_desc).text.toString())
    }

    @Test
    fun aGuestCannotTakeTheExamOfAnUnreadCourse() {
        // An empty user id marks a guest, and it is cleared in both the prefs and MyApplication
        // just as setUp sets it. The token is left unchanged.
        SharePrefsUtils.put(app, "user", "userId", "")
        MyApplication.userId = ""
        val a = open()
        a.findViewById<TextView>(R.id.tv_live).performClick()
        // The main looper is drained so the refusal message is shown before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(a, app.getString(R.string.txt_mm_text_72)))
    }
}
