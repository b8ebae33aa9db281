/*
 * Checks two screens reached from the me tab: the learning history and my courses. setUp stores
 * two reads for user 2, one with a fixed old timestamp and one with the current time. The history
 * screen then shows one course in its this-week list and one in its earlier list. A tap on the
 * this-week row opens the course detail with that course's id and title. The second test opens my
 * courses and expects one bought course.
 */
package com.bradano.chuanqi.courses

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity2
import com.bradano.chuanqi.view.activity.MyCourseActivity
import com.bradano.chuanqi.view.activity.MyCourseListRecordActivity
import com.bradano.chuanqi.view.fragment.MyCourseFragment
import com.bradano.chuanqi.view.fragment.MineFragment
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My courses and my learning history (the me tab): bought courses; the courses read this week and earlier, from the server's reads. */
@RunWith(RobolectricTestRunner::class)
class LearningHistoryTest {
    @Before
    fun setUp() {
        Screens.loggedIn()
        read("3", 1704067200) // in January 2024
        // add_time is in seconds, so the current time in milliseconds is divided by 1000. It is
        // stored as a string like every other field.
        read("1", System.currentTimeMillis() / 1000)
    }

    private fun read(course: String, time: Long) {
        val r = JsonObject()
        r.addProperty("user_id", "2")
        r.addProperty("course_id", course)
        r.addProperty("add_time", time.toString())
        TestServer.server().store.insert("course_reads", r)
    }

    @Test
    fun theHistoryOpensACourseReadThisWeek() {
        val main = Screens.mainOn(R.id.tv_tab_mine)
        main.fragment<MineFragment>().requireView().findViewById<View>(R.id.tv_course).performClick()
        // The intent the me tab started is launched as a real activity so that its lists load.
        val a = Robolectric.buildActivity(MyCourseListRecordActivity::class.java, started(main, MyCourseListRecordActivity::class.java))
            .setup().get()
        val week = a.findViewById<RecyclerView>(R.id.rv_week)
        val earlier = a.findViewById<RecyclerView>(R.id.rv)
        // Each list must hold exactly one course. The recent read lands in rv_week and the old
        // read in rv.
        assertTrue(waitFor { count(week) == 1 && count(earlier) == 1 })
        assertEquals(1, count(week))
        assertEquals(1, count(earlier))

        // The tap goes to the cl_item_live child inside the row, not to the row itself.
        row(week, 0).findViewById<View>(R.id.cl_item_live).performClick()
        val open = started(a, AdvanceNewDetailsActivity2::class.java)
        // The course read now is course 1, which opens as room 1 with its title.
        assertEquals("1", open.getStringExtra("room_id"))
        assertEquals("品牌入门", open.getStringExtra("channel_title"))
    }

    @Test
    fun myCoursesListTheBoughtOnes() {
        val main = Screens.mainOn(R.id.tv_tab_mine)
        main.fragment<MineFragment>().requireView().findViewById<View>(R.id.tv_my_course).performClick()
        val a = Robolectric.buildActivity(MyCourseActivity::class.java, started(main, MyCourseActivity::class.java)).setup().get()
        // The list belongs to MyCourseFragment inside MyCourseActivity, so it is reached through
        // the fragment's view.
        val list = a.fragment<MyCourseFragment>().requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { count(list) == 1 })
        assertEquals("品牌入门直播课", row(list, 0).findViewById<android.widget.TextView>(R.id.txt_course_title).text.toString())
    }
}
