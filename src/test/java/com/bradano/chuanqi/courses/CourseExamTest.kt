/*
 * Checks a two-question course exam end to end. The test answers, hands in, reads the server's
 * score and reopens the answers for review. open loads the paper for course 1. choose lays out the
 * option list and passes one option's tap to the screen. handIn presses the next button and
 * confirms the submit dialog. The scored record stored on the test server then feeds the review
 * screen's intent.
 */
package com.bradano.chuanqi.courses

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.idle
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AnswerPageListActivity
import com.bradano.chuanqi.view.activity.AnswerPageListResultActivity
import com.bradano.chuanqi.view.activity.AnswerPageListTitleRecordActivity
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A course exam (from the course detail): answer, hand in; the server scores it from the stored answers. */
@RunWith(RobolectricTestRunner::class)
class CourseExamTest {
    @Before
    fun setUp() {
        TestServer.start()
        SharePrefsUtils.put(app, "user", "userId", "2")
        MyApplication.userId = "2"
        MyApplication.token = "token2"
    }

    private fun open(): AnswerPageListActivity {
        val intent = Intent(app, AnswerPageListActivity::class.java).putExtra("course_id", "1")
        val a = Robolectric.buildActivity(AnswerPageListActivity::class.java, intent).setup().get()
        assertTrue(waitFor { a.findViewById<TextView>(R.id.tv_content_topic).text.contains("品牌创立于哪一年") })
        return a
    }

    /**
     * Taps the option row at this position of the list. BaseRvAdapter does not yet pass a row's child clicks on
     * to its listener, so the tap is handed to the screen's listener as the adapter would.
     */
    private fun choose(a: AnswerPageListActivity, position: Int) {
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // Measuring with 0 (unspecified) and laying out in a 1000 by 2000 box creates the option
        // view holders. Without this, findViewHolderForAdapterPosition would find none and the !!
        // would fail.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        // The screen's listener receives the option's cl_item_content child view and the row
        // position, as the adapter would send them.
        a.onItemChildClick(rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.cl_item_content), position)
        idle()
    }

    private fun handIn(a: AnswerPageListActivity) {
        // rl_topic_next is used to hand in, and the confirm dialog it opens must then be accepted.
        a.findViewById<View>(R.id.rl_topic_next).performClick()
        idle()
        // The submit button is looked up in the latest dialog, which must be the confirm dialog
        // that the step above opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm_paper_submission).performClick()
        idle()
    }

    @Test
    fun answersAreScoredByTheServer() {
        val a = open()
        choose(a, 1) // question 1: B (right)
        // tv_topic_next moves on to the second question without handing in.
        a.findViewById<View>(R.id.tv_topic_next).performClick()
        idle()
        assertTrue(a.findViewById<TextView>(R.id.tv_content_topic).text.contains("产品线"))
        choose(a, 0) // question 2: only A (answer is A,C: wrong)
        handIn(a)
        var next: Intent? = null
        assertTrue(waitFor { next = shadowOf(a).nextStartedActivity; next != null })
        assertEquals(AnswerPageListResultActivity::class.java.name, next!!.component!!.className)
        // The server stores one paper record per user and course, and the review below needs that
        // record's id.
        val rec = TestServer.server().store.find("course_paper_records", "user_id", "2", "course_id", "1")!!
        // One right answer out of two questions gives a stored right_score of 50.
        assertEquals("50", rec.get("right_score").asString)
        // The result screen receives the outcome as JSON in data_json, including the count of
        // right answers.
        assertTrue(next!!.getStringExtra("data_json")!!.contains("\"right_number\":\"1\""))

        // review the answers (the result screen passes course_id and record_id)
        val review = Intent(app, AnswerPageListTitleRecordActivity::class.java)
            .putExtra("course_id", "1").putExtra("record_id", rec.get("id").asString)
        val r = Robolectric.buildActivity(AnswerPageListTitleRecordActivity::class.java, review).setup().get()
        assertTrue(waitFor { r.findViewById<TextView>(R.id.tv_content_topic).text.contains("品牌创立于哪一年") })
        assertEquals("品牌入门", r.findViewById<TextView>(R.id.tv_content_title).text.toString())
        // The counter shows question 1 of 2, with a trailing space that is part of the text.
        assertEquals("1/2 ", r.findViewById<TextView>(R.id.tv_content_mun).text.toString())
    }

    @Test
    fun handingInWithUnansweredQuestionsIsRefused() {
        val a = open()
        handIn(a)
        // Handing in with no answers chosen shows the unanswered-questions message.
        assertTrue(shown(a, app.getString(R.string.txt_mm_text_58)))
    }
}
