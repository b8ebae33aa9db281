package com.bradano.chuanqi.content

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Popular information as the home shortcut opens it: the categories become tabs; an article opened as the list does
 * (extra artile_id) is collected and dropped again on the server.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleInfoTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        MyApplication.userId = "2"
        MyApplication.token = "t2"
        SharePrefsUtils.put(app, "user", "user_id", "2")
        SharePrefsUtils.put(app, "user", "token", "t2")
        SharePrefsUtils.put(app, "user", "locale_language", "zh")
    }

    @Suppress("UNCHECKED_CAST")
    private fun screen(name: String): Class<out Activity> {
        val c = try {
            Class.forName("com.bradano.chuanqi.view.activity.$name")
        } catch (e: ClassNotFoundException) {
            null
        }
        assumeTrue("$name is not in the build yet", c != null)
        return c as Class<out Activity>
    }

    private fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    private fun <T : View> Activity.view(name: String): T = findViewById(id(name))

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shows(v: View, text: String): Boolean = when (v) {
        is TextView -> v.text.toString() == text
        is ViewGroup -> (0 until v.childCount).any { shows(v.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun theCategoriesBecomeTabs() {
        val cls = screen("ArticleInfoListActivity")
        val a = Robolectric.buildActivity(cls, Intent(app, cls)).setup().get()
        val tabs = a.view<TabLayout>("tabLayout")
        waitFor { tabs.tabCount == 2 }
        assertEquals(2, tabs.tabCount)
        assertEquals("行业资讯", tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun anArticleIsCollectedAndDropped() {
        val cls = screen("ArticleDetailsActivity")
        val a = Robolectric.buildActivity(cls, Intent(app, cls).putExtra("artile_id", "101")).setup().get()
        val collect = a.view<View>("iv_collect_image_text")
        waitFor { collect.visibility == View.VISIBLE }
        val store = TestServer.server().store
        collect.performClick()
        waitFor { store.find("collects", "user_id", "2", "article_id", "101") != null }
        assertNotNull(store.find("collects", "user_id", "2", "article_id", "101"))
        assertTrue(shows(a.window.decorView, "收藏成功"))
        collect.performClick()
        waitFor { store.find("collects", "user_id", "2", "article_id", "101") == null }
        assertNull(store.find("collects", "user_id", "2", "article_id", "101"))
    }
}
