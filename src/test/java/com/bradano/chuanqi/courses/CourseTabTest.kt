/*
 * Logs in before each test, opens the main screen on the course tab, and reads
 * NewLivingFragment2's RecyclerViews and its subLiveList and subLiveTabList fields directly. Every
 * switch of sub-category or first-level tab sends a list request through RetrofitUtilsDealer's
 * live W client. quiet is called before each switch because an earlier answer arriving late would
 * overwrite the newer list. The first test also opens a course and looks for the read in
 * course_reads before using the read filter. The second test edits the seeded store before the
 * screen starts, so the first load already sees the change.
 */
package com.bradano.chuanqi.courses

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity2
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The course tab of the main screen: categories, the course list of a sub-category, and the read filter. */
@RunWith(RobolectricTestRunner::class)
class CourseTabTest {
    @Before
    fun setUp() = Screens.loggedIn()

    /** Waits until the course list's client has no call on its way and the answers reached the screen. */
    private fun quiet() {
        // The call factory is cast to OkHttpClient only to reach its dispatcher's counts of
        // running and queued calls.
        val calls = (RetrofitUtilsDealer.getLiveInstanceW()!!.callFactory() as OkHttpClient).dispatcher()
        assertTrue(waitFor { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 })
        Screens.idle()
    }

    @Test
    fun theTabListsCoursesBySubCategoryAndShowsTheReadOnesOnRequest() {
        val main = Screens.mainOn(R.id.tv_tab_course)
        val tab = main.fragment<NewLivingFragment2>()
        val courses = tab.requireView().findViewById<RecyclerView>(R.id.rv_living)
        val subs = tab.requireView().findViewById<RecyclerView>(R.id.rv_living_tab)
        // Two rows appear for the first sub-category, and both the course titles and the
        // sub-category names are then read from the fragment's fields.
        assertTrue(waitFor { count(courses) == 2 })
        assertEquals(listOf("品牌入门", "品牌故事"), tab.subLiveList.map { it.title })
        assertEquals(listOf("品牌", "产品"), tab.subLiveTabList.map { it.cat_name })
        assertEquals(View.VISIBLE, tab.requireView().findViewById<View>(R.id.tab_layout_view_tab).visibility)

        // the second sub-category, once no earlier list is on its way (its late answer would replace the new one)
        quiet()
        row(subs, 1).findViewById<View>(R.id.cl_item_live_tab).performClick()
        // The wait checks both the model list and the number of rows shown, so the next step sees
        // the adapter matching subLiveList.
        assertTrue(waitFor { tab.subLiveList.map { it.title } == listOf("产品知识") && count(courses) == 1 })
        assertEquals(1, count(courses))

        // back to the first, open its first course: the server records the read
        quiet()
        row(subs, 0).findViewById<View>(R.id.cl_item_live_tab).performClick()
        assertTrue(waitFor { tab.subLiveList.map { it.title } == listOf("品牌入门", "品牌故事") && count(courses) == 2 })
        row(courses, 0).findViewById<View>(R.id.cl_item_live).performClick()
        // The Intent's room_id and channel_title come from the clicked course, which is course 1.
        val open = started(main, AdvanceNewDetailsActivity2::class.java)
        assertEquals("1", open.getStringExtra("room_id"))
        assertEquals("品牌入门", open.getStringExtra("channel_title"))
        // Setting up the detail activity is what sends the read; the wait looks for a course_reads
        // row for user 2 and course 1.
        Robolectric.buildActivity(AdvanceNewDetailsActivity2::class.java, open).setup()
        assertTrue(waitFor { TestServer.server().store.find("course_reads", "user_id", "2", "course_id", "1") != null })

        // the read filter now keeps only that course
        tab.requireView().findViewById<View>(R.id.tv_is_read).performClick()
        assertTrue(waitFor { tab.subLiveList.map { it.title } == listOf("品牌入门") })
        assertEquals(listOf("品牌入门"), tab.subLiveList.map { it.title })
    }

    @Test
    fun aFirstCategoryWithoutSubCategoriesListsItsOwnCourses() {
        val store = TestServer.server().store
        // Removing every category whose parent_id is "1" leaves first-level category 1 with no
        // sub-categories. Moving course 1 to cat_id 1 gives that category exactly one course of
        // its own.
        store.table("course_categories").removeIf { it.get("parent_id").asString == "1" }
        store.find("courses", "course_id", "1").addProperty("cat_id", "1")
        val tab = Screens.mainOn(R.id.tv_tab_course).fragment<NewLivingFragment2>()
        val courses = tab.requireView().findViewById<RecyclerView>(R.id.rv_living)
        assertTrue(waitFor { count(courses) == 1 })
        assertEquals(listOf("品牌入门"), tab.subLiveList.map { it.title })

        // its tab, reached again from the other one, lists them again
        val tabs = (tab.requireView().findViewById<ViewGroup>(R.id.tl_living)).getChildAt(0) as ViewGroup
        assertEquals(2, tabs.childCount)
        quiet()
        tabs.getChildAt(1).performClick()
        // In this store the other first-level tab's list comes back empty. Returning to tab 0 must
        // fill the list again with course 1.
        assertTrue(waitFor { tab.subLiveList.isEmpty() })
        quiet()
        tabs.getChildAt(0).performClick()
        assertTrue(waitFor { tab.subLiveList.map { it.title } == listOf("品牌入门") })
    }
}
