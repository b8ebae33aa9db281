/*
 * Opens a collected article from my collections and checks its detail page. Before any screen
 * loads, the test gives collect record 1 a content_url on the dealer base URL. It reaches
 * MyCollectActivity from the me tab and moves the pager to index 2. It waits for
 * CollectArticleFragment's list to hold one row, then taps that row. ArticleLibraryDetailsActivity
 * is built from the started intent, and the test checks its title and that its WebView last loaded
 * that URL.
 */
package com.bradano.chuanqi.me

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.ArticleLibraryDetailsActivity
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.fragment.CollectArticleFragment
import com.tencent.smtt.sdk.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A collected article of "my collections", opened from its row: its page, under its title. */
@RunWith(RobolectricTestRunner::class)
class CollectedArticleDetailTest {
    @Test
    fun collectedArticleOpensItsPage() {
        loggedIn()
        // the dealer's collected article (seed-me material_collects 1) with the address of its page
        val page = UrlConstant.BASE_URL_DEALER + "upload/m1.html"
        // Set before MainActivity is built, so the collections fetch returns the record with this
        // address.
        TestServer.server().store.find("material_collects", "id", "1").addProperty("content_url", page)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_mine").performClick()
        Screens.idle()
        main.view<View>("linear_collect_container").performClick()
        val collect = open(MyCollectActivity::class.java, startedScreen(main, MyCollectActivity::class.java))
        // The fragment for the chosen page may be created later, so the lookup sits inside the
        // wait below.
        collect.view<ViewPager>("viewPager").currentItem = 2
        var list: RecyclerView? = null
        assertTrue(Screens.waitFor {
            // The list variable is reassigned on each poll until the fragment and its adapter
            // exist.
            list = (collect as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CollectArticleFragment>()
                .firstOrNull()?.view?.findViewById(Screens.id("list"))
            list?.adapter?.itemCount == 1
        })
        row(list!!, 0).performClick()
        val detail = open(ArticleLibraryDetailsActivity::class.java, startedScreen(collect, ArticleLibraryDetailsActivity::class.java))
        assertEquals("授权书模板", detail.view<TextView>("tv_title").text.toString())
        // The SDK WebView wraps a platform WebView, and casting its view lets the Robolectric
        // shadow report the last URL loaded.
        assertEquals(page, shadowOf(detail.view<WebView>("webView").view as android.webkit.WebView).lastLoadedUrl)
    }
}
