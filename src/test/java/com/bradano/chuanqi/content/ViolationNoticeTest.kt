/*
 * Checks the brand statement and violation notice screens opened from the home menu. One test
 * picks a category and expects a one-row list whose row opens an article. The other test searches
 * by title and needs a keyword first. Both tests share the list helper, which launches the
 * ViolationNoticeListActivity that the first screen started and waits for its rows.
 */
package com.bradano.chuanqi.content

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens.fromHomeMenu
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.ViolationNoticeActivity
import com.bradano.chuanqi.view.activity.ViolationNoticeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Brand statements and violation notices (the home tab's menu opens them): a category lists the notices published in its period and one opens as an
 * article; a search finds notices by their title and needs a keyword.
 */
@RunWith(RobolectricTestRunner::class)
class ViolationNoticeTest {
    @Before
    fun setUp() = loggedIn()

    /**
     * Takes the list intent that the notice screen started, launches it as an activity, and waits
     * until at least one row is both counted and laid out.
     */
    private fun list(a: ViolationNoticeActivity): Pair<ViolationNoticeListActivity, RecyclerView> {
        val l = start(ViolationNoticeListActivity::class.java, started(a, ViolationNoticeListActivity::class.java))
        val rv = l.view<RecyclerView>("list")
        assertTrue(waitFor { rv.adapter!!.itemCount > 0 && rv.childCount > 0 })
        return l to rv
    }

    @Test
    fun aCategoryListsTheNoticesOfItsPeriod() {
        val a = fromHomeMenu("品牌声明", ViolationNoticeActivity::class.java)
        val cats = a.view<RecyclerView>("listViolation")
        // The category list must show exactly two categories, and both must be laid out so the
        // child at index 1 exists.
        assertTrue(waitFor { cats.adapter!!.itemCount == 2 && cats.childCount == 2 })
        assertTrue(texts(cats).contains("违规通报"))
        // Index 1 is the second category, whose period has one published notice.
        cats.getChildAt(1).performClick()
        val (l, rv) = list(a)
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(texts(rv).contains("违规窜货通报"))
        rv.getChildAt(0).performClick()
        // Tapping the notice row must start ArticleDetailsActivity from the list screen. The
        // intent itself is not used further.
        started(l, ArticleDetailsActivity::class.java)
    }

    @Test
    fun aSearchNeedsKeywordsAndFindsNoticesByTitle() {
        val a = fromHomeMenu("品牌声明", ViolationNoticeActivity::class.java)
        a.view<View>("tv_query").performClick()
        // With the input empty, the query shows the keyword tip instead of searching.
        assertTrue(shown(a, a.getString(R.string.txt_enter_keywords_tips)))
        // No list screen may have been started by the refused query.
        assertNull(startedScreen(a, ViolationNoticeListActivity::class.java))
        // The keyword matches the title of one notice, and the search is expected to return that
        // notice alone.
        a.view<EditText>("edit_input_content").setText("品牌声明")
        a.view<View>("tv_query").performClick()
        val (_, rv) = list(a)
        assertEquals(1, rv.adapter!!.itemCount)
        assertTrue(texts(rv).contains("关于假冒产品的品牌声明"))
    }
}
