/*
 * Checks that the course progress screen shows counts drawn from the test server. The test inserts
 * one handed-in exam record for user 2 and then opens MyCurriculumSystemActivity with type 2.
 */
package com.bradano.chuanqi.courses

import android.content.Intent
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MyCurriculumSystemActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** My course progress (the course tab's progress button): counts come from the user's stored reads and exams. */
@RunWith(RobolectricTestRunner::class)
class CourseProgressTest {
    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.put(app, "user", "userId", "2")
        MyApplication.userId = "2"
        MyApplication.token = "token2"
    }

    @Test
    fun progressShowsCoursesAndHandedInExams() {
        val rec = JsonObject()
        rec.addProperty("user_id", "2")
        rec.addProperty("course_id", "1")
        rec.addProperty("paper_id", "1")
        // The answers object is left empty because only the record's presence is counted here.
        rec.add("answers", JsonObject())
        TestServer.server().store.insert("course_paper_records", rec)
        // The type extra is put as an Int, not a string, so the screen has to read it with the Int
        // getter.
        val intent = Intent(app, MyCurriculumSystemActivity::class.java).putExtra("type", 2)
        val a = Robolectric.buildActivity(MyCurriculumSystemActivity::class.java, intent).setup().get()
        // Both counts come back from a request, so the test waits until tv_current is filled.
        assertTrue(waitFor { a.findViewById<TextView>(R.id.tv_current).text.isNotEmpty() })
        assertEquals("3", a.findViewById<TextView>(R.id.tv_all).text.toString())
        // One inserted exam record gives a current count of 1, while tv_all shows 3.
        assertEquals("1", a.findViewById<TextView>(R.id.tv_current).text.toString())
    }
}
