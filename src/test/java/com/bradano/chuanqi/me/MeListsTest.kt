/*
 * Robolectric tests that log in before each test, open MainActivity, switch to its mine tab and
 * click an entry, then start the screen that entry launched. Each test checks that screen's title,
 * list rows or actions against the rows TestServer serves. fromMeTab does this walk for most
 * tests, while myCollectedImageTexts repeats it by hand so it keeps the ActivityController and can
 * later pause, stop and destroy the screen. Collection tabs are reached by setting the ViewPager's
 * current item and finding the fragment by class name. Lists are measured and laid out by hand
 * where a view holder at a given position is needed.
 */
package com.bradano.chuanqi.me

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.startedScreen
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.MyAttentionActivity
import com.bradano.chuanqi.view.activity.MyBonusPointsActivity
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.activity.MyCommentActivity
import com.bradano.chuanqi.view.activity.MyCouponActivity
import com.bradano.chuanqi.view.activity.ProductListActivity
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.fragment.CollectImageTextFragment
import com.google.gson.JsonObject
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The "me" tab's comments, coupons, points, follows and collections, opened from their entries with dealer 2 logged in.
 * The app sends no request for points and follows (their presenter methods are empty and no screen reads an answer),
 * so those lists stay empty.
 */
@RunWith(RobolectricTestRunner::class)
class MeListsTest {
    /**
     * Logs in before every test, so each screen below loads that user's rows.
     */
    @Before
    fun setUp() {
        loggedIn()
    }

    /**
     * MainActivity is built and fully set up so its tabs exist. The intent that the entry started
     * is taken by startedScreen and passed to open to build the target screen.
     */
    private fun <T : Activity> fromMeTab(entry: String, cls: Class<T>): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_mine").performClick()
        // Idling after the tab click lets the mine tab come up before its entry is clicked.
        Screens.idle()
        main.view<View>(entry).performClick()
        return open(cls, startedScreen(main, cls))
    }

    /**
     * The shared title bar's text, compared against the app's string resources.
     */
    private fun title(a: Activity) = a.view<TextView>("tv_title").text.toString()

    /** My comments list the dealer's stored comment with the goods it rates. */
    @Test
    fun myCommentsListTheStoredComment() {
        val a = fromMeTab("tv_comment", MyCommentActivity::class.java)
        assertEquals(app.getString(R.string.txt_comment), title(a))
        val list = a.view<RecyclerView>("list")
        // Polls because the comments arrive asynchronously.
        assertTrue(Screens.waitFor { Screens.count(list) == 1 })
        val row = Screens.row(list, 0)
        assertEquals("很滋润，不油腻", row.findViewById<TextView>(R.id.tv_comment_content).text.toString())
        assertEquals("保湿面霜", row.findViewById<TextView>(R.id.tv_goods_title).text.toString())
    }

    @Test
    fun myCouponsAreListed() {
        val a = fromMeTab("linear_coupon", MyCouponActivity::class.java)
        // The coupon screen's title is the txt_select_coupon string.
        assertEquals(app.getString(R.string.txt_select_coupon), title(a))
        assertTrue(Screens.waitFor { a.view<RecyclerView>("list").adapter!!.itemCount == 2 })
    }

    @Test
    fun myPointsShowTheirThreeTabsAndOpenTheShop() {
        val a = fromMeTab("linear_score_container", MyBonusPointsActivity::class.java)
        val pager = a.view<ViewPager>("viewPager")
        // The three page titles must come in this order: all, income, disburse.
        assertEquals(listOf(R.string.txt_all, R.string.txt_income, R.string.txt_disburse).map { app.getString(it) },
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        a.view<View>("tv_exchange").performClick()
        assertEquals(ProductListActivity::class.java.name, started(a)!!.component!!.className)
    }

    @Test
    fun myFollowsOpenAndRefreshEmpty() {
        val a = fromMeTab("linear_attention_container", MyAttentionActivity::class.java)
        assertEquals(app.getString(R.string.txt_my_attention), title(a))
        // A refresh without any answer must leave the list at 0 and must not finish the screen.
        a.view<PullToRefreshLayout>("pull_layout").autoRefresh()
        assertEquals(0, a.view<RecyclerView>("list").adapter!!.itemCount)
        assertTrue(!a.isFinishing)
    }

    /** A collected article's copy puts its title and description on the clipboard and says it was copied. */
    @Test
    fun aCollectedArticleIsCopied() {
        val a = fromMeTab("linear_collect_container", MyCollectActivity::class.java)
        // Page 2 is the articles tab.
        a.view<ViewPager>("viewPager").currentItem = 2
        // A lambda searches again on each call, because the fragment and its list may not exist
        // yet.
        val frag = { (a as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == "CollectArticleFragment" } }
        assertTrue(Screens.waitFor { frag()?.view?.findViewById<RecyclerView>(Screens.id("list"))?.adapter?.itemCount == 1 })
        // Measuring and laying out by hand gives the list a size, so
        // findViewHolderForAdapterPosition returns a holder instead of null.
        val articles = frag()!!.requireView().findViewById<RecyclerView>(Screens.id("list")).apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        articles.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_copy).performClick()
        val clip = (a.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        // The clip must match exactly, trailing newline included.
        assertEquals("授权书模板\n", clip.getItemAt(0).text.toString())
        assertTrue(Screens.shown(a, a.getString(R.string.txt_copied_successfully)))
    }

    /** My collections: the live tab stays empty (it loads nothing); articles, image-text and videos list the dealer's rows. */
    @Test
    fun myCollectionsListTheirTabs() {
        val a = fromMeTab("linear_collect_container", MyCollectActivity::class.java)
        val pager = a.view<ViewPager>("viewPager")
        // Each call moves the pager first, then finds that page's fragment by simple class name.
        // It yields null until the fragment has a view.
        val list = { i: Int, tab: String ->
            pager.currentItem = i
            (a as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == tab }
                ?.view?.findViewById<RecyclerView>(Screens.id("list"))
        }
        // A null count keeps waitFor polling until the tab's adapter exists.
        val rows = { i: Int, tab: String -> list(i, tab)?.adapter?.itemCount }
        // The live tab is expected to stay at zero rows.
        assertTrue(Screens.waitFor { rows(1, "CollecLiveFragment") == 0 })
        assertTrue(Screens.waitFor { rows(2, "CollectArticleFragment") == 1 })
        val articles = list(2, "CollectArticleFragment")!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }
        // The article row's texts must include the stored title.
        assertTrue(Screens.texts(articles.findViewHolderForAdapterPosition(0)!!.itemView).contains("授权书模板"))
        assertTrue(Screens.waitFor { rows(4, "CollectImageTextFragment") == 1 })
        // Page 3 is not checked here.
        assertTrue(Screens.waitFor { rows(5, "CollectVideoFragment") == 1 })
    }

    /** My collections from the me tab, on its image-text tab once its rows (the seeded one and one of four pictures) are in. */
    private fun myCollectedImageTexts(): ActivityController<MyCollectActivity> {
        // A collection of material 303 with an empty file id is added in category 3, so the
        // image-text tab has the seeded row plus this one.
        TestServer.server().store.insert("material_collects", JsonObject().apply {
            addProperty("user_id", "2"); addProperty("material_id", "303"); addProperty("material_file_id", ""); addProperty("cat_id", "3")
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<View>("tv_tab_mine").performClick()
        Screens.idle()
        main.view<View>("linear_collect_container").performClick()
        // The controller is kept so the tests can drive the screen's lifecycle themselves.
        val screen = Robolectric.buildActivity(MyCollectActivity::class.java, startedScreen(main, MyCollectActivity::class.java)).setup()
        screen.get().view<ViewPager>("viewPager").currentItem = 4
        // The wait lasts until both rows are in, so later view holder lookups find them.
        assertTrue(Screens.waitFor { imageTexts(screen.get())?.view?.findViewById<RecyclerView>(Screens.id("list"))?.adapter?.itemCount == 2 })
        return screen
    }

    /**
     * The cast is nullable, so it gives null while the fragment is absent.
     */
    private fun imageTexts(a: MyCollectActivity) = a.supportFragmentManager.fragments.firstOrNull { it is CollectImageTextFragment } as CollectImageTextFragment?

    /** Merge tapped on a collected image-text of four pictures, then my collections left before its snapshot half a second later. */
    @Test
    fun leavingMyCollectionsWhileAMergeWaitsDoesNotCrash() {
        val screen = myCollectedImageTexts()
        // A 4000-pixel height leaves room to lay out the row at position 1.
        val list = imageTexts(screen.get())!!.requireView().findViewById<RecyclerView>(Screens.id("list")).apply { measure(0, 0); layout(0, 0, 1000, 4000) }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_merge).performClick()
        // The screen is destroyed before the delayed snapshot runs.
        screen.pause().stop().destroy()
        // Advancing 600 ms lets the posted snapshot run against the destroyed screen, and the test
        // passes only if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertTrue(screen.get().isDestroyed)
    }

    /** More collected image-texts asked for (a pull up), then my collections left before the short page answers. */
    @Test
    fun leavingMyCollectionsWhileMoreImageTextsAreOnTheirWay() {
        val screen = myCollectedImageTexts()
        // Set by the observer once the adapter reports a change after the answer arrives.
        var answered = false
        imageTexts(screen.get())!!.requireView().findViewById<RecyclerView>(Screens.id("list")).adapter!!
            .registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() { override fun onChanged() { answered = true } })
        imageTexts(screen.get())!!.loadMore() // what the pull layout calls on a pull up
        // Destroyed before the page answers, so the answer reaches a destroyed screen.
        screen.pause().stop().destroy()
        // Passes only once the late answer has reached the adapter without a crash.
        assertTrue(Screens.waitFor { answered })
    }
}
