package com.bradano.chuanqi.content

import android.content.Intent
import android.view.View
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.ArticleInfoListActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Popular information as the home shortcut opens it: the categories become tabs; an article opened as the list does
 * (extra artile_id) is collected and dropped again on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleInfoTest {
    @Before
    fun setUp() = loggedIn()

    @Test
    fun theCategoriesBecomeTabs() {
        val a = start(ArticleInfoListActivity::class.java)
        val tabs = a.view<TabLayout>("tabLayout")
        // The categories load asynchronously; the test server holds two of them.
        assertTrue(waitFor { tabs.tabCount == 2 })
        // Checks that the count stayed at 2 after the wait.
        assertEquals(2, tabs.tabCount)
        assertEquals("行业资讯", tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun anArticleIsCollectedAndDropped() {
        // The extra's name is spelled artile_id, as the list sends it.
        val a = start(ArticleDetailsActivity::class.java,
            Intent(app, ArticleDetailsActivity::class.java).putExtra("artile_id", "101"))
        val collect = a.view<View>("iv_collect_image_text")
        // the collect button answers once the article has loaded
        assertTrue(waitFor { collect.hasOnClickListeners() })
        // The server's store is read directly, so the row is checked apart from what the screen
        // says.
        val store = TestServer.server().store
        collect.performClick()
        assertTrue(waitFor { store.find("collects", "user_id", "2", "article_id", "101") != null })
        assertNotNull(store.find("collects", "user_id", "2", "article_id", "101"))
        // the server stores the row before its answer reaches the screen
        assertTrue(waitFor { shown(a, "收藏成功") })
        // A second tap on a collected article drops it again.
        collect.performClick()
        assertTrue(waitFor { store.find("collects", "user_id", "2", "article_id", "101") == null })
        assertNull(store.find("collects", "user_id", "2", "article_id", "101"))
    }
}
