/*
 * Covers course search. The screen is opened from the course tab, and its type-3 fragment shows
 * hot words from the server. A keyword search fills that fragment's subLiveList. A second
 * SearchActivity built from the same intent then lists the keyword in its history. A blank keyword
 * produces the search hint message instead. search() only fills the field and fires the search
 * action, so each caller does its own waiting.
 */
package com.bradano.chuanqi.courses

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import com.bradano.chuanqi.view.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Search from the course tab: hot words, courses found by the server, the keyword kept in the local history. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun setUp() = Screens.loggedIn()

    /**
     * The course results live in the SearchFragment whose type argument is 3, even though the
     * activity is opened with type 2.
     */
    private fun courseSearch(a: SearchActivity) = a.fragment<SearchFragment> { it.requireArguments().getInt("type") == 3 }

    private fun search(a: SearchActivity, words: String) {
        val et = a.findViewById<EditText>(R.id.et_search)
        et.setText(words)
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aSearchFindsCoursesAndIsKeptInTheHistory() {
        val main = Screens.mainOn(R.id.tv_tab_course)
        main.fragment<NewLivingFragment2>().requireView().findViewById<View>(R.id.tv_search).performClick()
        val open = started(main, SearchActivity::class.java)
        // The default of 0 makes a missing extra fail rather than match.
        assertEquals(2, open.getIntExtra("type", 0))
        val first = Robolectric.buildActivity(SearchActivity::class.java, open).setup().get()
        val courses = courseSearch(first)
        val hot = courses.requireView().findViewById<RecyclerView>(R.id.rv_hot_search)
        assertTrue(waitFor { count(hot) == 2 })
        assertEquals(2, count(hot))

        search(first, "品牌")
        // The check reads the fragment's data list rather than the RecyclerView, waiting until
        // both matching courses have arrived.
        assertTrue(waitFor { courses.subLiveList.size == 2 })
        assertEquals(listOf("品牌入门", "品牌故事"), courses.subLiveList.map { it.title })

        // the next search screen offers the keyword again
        val again = Robolectric.buildActivity(SearchActivity::class.java, open).setup().get()
        // This only passes if the first search saved the keyword somewhere that outlives the first
        // activity, since this is a fresh instance.
        val history = courseSearch(again).requireView().findViewById<RecyclerView>(R.id.rv_history_search)
        assertTrue(waitFor { count(history) == 1 })
        assertEquals("品牌", row(history, 0).findViewById<TextView>(R.id.tv_item_history).text.toString())
    }

    @Test
    fun aBlankSearchIsRefused() {
        // This test builds the activity from its own intent with type 2, skipping the course tab.
        val a = Robolectric.buildActivity(SearchActivity::class.java,
            android.content.Intent(Screens.app, SearchActivity::class.java).putExtra("type", 2)).setup().get()
        // A whitespace-only keyword is treated as blank: the expected outcome is the hint message.
        search(a, "  ")
        assertTrue(Screens.shown(a, Screens.app.getString(R.string.search_hint)))
    }
}
