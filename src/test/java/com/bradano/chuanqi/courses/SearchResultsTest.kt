/*
 * Checks that the search screen's goods and news tabs each send a keyword to the test server and
 * that a result row opens its detail screen. searchOn selects a tab, types the words and fires the
 * search key. It then picks the SearchFragment whose "type" argument matches. The tab index and
 * type must therefore be passed as a matching pair, here tab 0 with type 1 and tab 1 with type 2.
 * Opening a detail is checked through the intent the activity recorded.
 */
package com.bradano.chuanqi.courses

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
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.fragment.SearchFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search screen's goods and news tabs: a keyword finds the stored product or article, and its row opens it. */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {
    @Before
    fun setUp() = Screens.loggedIn()

    /** Taps the tab, types the words and presses search; returns the tab's result list. */
    private fun searchOn(a: SearchActivity, tab: Int, type: Int, words: String): RecyclerView {
        // Clicking the tab's view goes through the TabLayout's own selection handling, as a tap
        // would; idle lets the selection settle before the keyword is entered.
        a.findViewById<TabLayout>(R.id.tl_search).getTabAt(tab)!!.view.performClick()
        Screens.idle()
        val et = a.findViewById<EditText>(R.id.et_search)
        et.setText(words)
        // Calls the field's editor-action handling as the keyboard's search key would.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // There is one SearchFragment per tab, so the right one is chosen by its type argument and
        // not by class alone.
        return a.fragment<SearchFragment> { it.requireArguments().getInt("type") == type }.requireView().findViewById(R.id.list)
    }

    @Test
    fun theGoodsAndNewsTabsFindAProductAndAnArticleThatOpenOnATap() {
        // opened as the course tab's search opens it
        val a = Screens.start(SearchActivity::class.java) { putExtra("type", 2) }

        val goods = searchOn(a, 0, 1, "面霜")
        assertTrue(waitFor { count(goods) == 1 })
        assertEquals(1, count(goods))
        val product = row(goods, 0)
        assertEquals("保湿面霜", product.findViewById<TextView>(R.id.tv_product_title).text.toString())
        product.performClick()
        // The product id travels as a string extra named goods_id, so it is compared as the string
        // "102".
        assertEquals("102", started(a, ProductsDetailsActivity::class.java).getStringExtra("goods_id"))

        val news = searchOn(a, 1, 2, "春季")
        assertTrue(waitFor { count(news) == 1 })
        assertEquals(1, count(news))
        val article = row(news, 0)
        assertEquals("春季新品发布", article.findViewById<TextView>(R.id.tv_acticle_title).text.toString())
        article.performClick()
        // The article id is read from the extra key "artile_id", spelled as the test uses it.
        assertEquals("101", started(a, ArticleDetailsActivity::class.java).getStringExtra("artile_id"))
    }
}
