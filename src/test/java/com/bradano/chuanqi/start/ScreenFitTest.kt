/*
 * A Robolectric test walks the app from the welcome screen through language choice, the four tabs,
 * log-in, the same tabs logged in, and one screen behind each tab. Every step is a synthetic
 * down-and-up touch dispatched through the window's decor view. Each touch first checks the
 * current screen, and each destination is checked again once its data has arrived. The check
 * flattens the view tree, keeps the shown views that carry a control, text or identified image,
 * and reports any that have no size, are cut off outside a scrolling ancestor, or lose their
 * centre touch to an unrelated view.
 */
package com.bradano.chuanqi.start

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.ArticleInfoListActivity
import com.bradano.chuanqi.view.activity.ChooseLanguageActivity
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.activity.MessageListActivity
import com.bradano.chuanqi.view.activity.MyCurriculumSystemActivity
import com.bradano.chuanqi.view.fragment.DealerFragment
import com.bradano.chuanqi.view.fragment.MineFragment
import com.bradano.chuanqi.view.fragment.NewLivingFragment2
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MainActivity
import com.bradano.chuanqi.view.activity.WelcomeActivity
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.android.material.tabs.TabLayout
import stubserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The way in from the start on a phone of 360 by 740 dp, drawn as on a device: launcher, language, the four tabs, the
 * log-in screen, the tabs once logged in and a screen behind each. Every tap is a touch at the centre of the view, and on each screen every
 * control and text that shows must have a size, lie on the screen (or in a list or page that scrolls) and take its own
 * touch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenFitTest {
    /**
     * walkTabs taps these in order, and its when branch matches on the same names; the dealer tab
     * has no branch, so it only gets the one-second idle before its check.
     */
    private val tabs = listOf("tv_tab_home", "tv_tab_course", "tv_tab_dealer", "tv_tab_mine")

    @Test
    fun everyControlOnTheWayInFitsThePhoneAndTakesItsTouch() {
        // The logged-out state, the cleared "user" preferences and the bound permission service
        // are all set up before the welcome screen is built.
        Screens.loggedOut()
        SharePrefsUtils.clear(Screens.app, "user")
        Screens.bindPermissionService()
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Moving the main looper's clock on by 1.6 s lets the welcome screen's delayed work run,
        // so that started(welcome) has a next screen to open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        val choose = open(ChooseLanguageActivity::class.java, started(welcome))
        tap(choose, "rl_choose_chinese")
        tap(choose, "tv_confirm")
        val main = open(MainActivity::class.java, started(choose))
        walkTabs(main)

        tap(main, "tv_reward_pwd")
        val login = open(LoginActivity2::class.java, started(main, LoginActivity2::class.java))
        assertFits(login)
        login.view<EditText>("edit_account").setText("13800000002")
        login.view<EditText>("edit_password").setText("123456")
        tap(login, "cb_agree")
        tap(login, "tv_login")
        // The log-in screen finishing is taken as proof that the log-in went through before the
        // second main screen is opened.
        assertTrue(waitFor { login.isFinishing })
        val main2 = open(MainActivity::class.java, started(login, MainActivity::class.java))
        walkTabs(main2)
        walkEntries(main2)
    }

    /** A screen behind each tab, three touches from the start, checked once the server's answer has filled it. */
    private fun walkEntries(main: MainActivity) {
        tap(main, "tv_tab_home")
        val menu = main.view<RecyclerView>("rv_menu")
        // The menu row is picked by its label rather than its position; first throws if no
        // attached row shows that text.
        val news = (0 until menu.childCount).map { menu.getChildAt(it) }.first { Screens.texts(it).contains("热门资讯") }
        tap(main, news.findViewById(id("linear_item")))
        val articles = open(ArticleInfoListActivity::class.java, started(main, ArticleInfoListActivity::class.java))
        assertTrue(waitFor { articles.view<TabLayout>("tabLayout").tabCount > 0 })
        assertFits(articles)

        tap(main, "tv_tab_course")
        // The target is looked up in the course fragment's own view and then tapped at its centre
        // like any other control.
        tap(main, main.fragment<NewLivingFragment2>().requireView().findViewById(id("tv_shift")))
        val course = open(MyCurriculumSystemActivity::class.java, started(main, MyCurriculumSystemActivity::class.java))
        assertTrue(waitFor { course.view<TextView>("tv_current").text.isNotEmpty() })
        assertFits(course)

        tap(main, "tv_tab_dealer")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(main, main.fragment<DealerFragment>().requireView().findViewById(id("ll_inventory")))
        val stock = open(DealerInventoryGoodsActivity::class.java, started(main, DealerInventoryGoodsActivity::class.java))
        // The expected total is real plus virtual stock summed over the server's rows for user 2,
        // so rows of (3, 1) and (2, 0) give 6, which the screen must show as the text "6".
        val held = TestServer.server().store.where("stock", "user_id", "2").sumOf { Store.num(it, "real_number") + Store.num(it, "virtual_number") }
        assertTrue(waitFor { stock.view<TextView>("tv_all_count").text.toString() == held.toString() })
        assertFits(stock)

        tap(main, "tv_tab_mine")
        tap(main, main.fragment<MineFragment>().requireView().findViewById(id("rl_right")))
        val messages = open(MessageListActivity::class.java, started(main, MessageListActivity::class.java))
        assertTrue(waitFor { count(messages.view("list")) > 0 })
        // The read titles are gathered from the server before the tab is tapped; if there are
        // none, containsAll is trivially true.
        val read = TestServer.server().store.where("messages", "user_id", "2", "readed", "1").map { it.get("title").asString }
        tap(messages, "tv_readed")
        assertTrue(waitFor { Screens.texts(messages.view("list")).containsAll(read) })
        assertFits(messages)
    }

    /** Each tab tapped; checked once the server's answer has filled it. */
    private fun walkTabs(main: Activity) {
        // The nickname is read once, before the loop, and compared only on the mine tab.
        val logged = Screens.user().get("user_nicename").asString
        for (tab in tabs) {
            tap(main, tab)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            when (tab) {
                "tv_tab_home" -> assertTrue(waitFor { count(main.view("rv_menu")) > 0 })
                "tv_tab_course" -> assertTrue(waitFor { count(main.view("rv_living")) > 0 })
                "tv_tab_mine" -> if (com.bradano.chuanqi.MyApplication.userId.isNotEmpty())
                    assertTrue(waitFor { main.view<TextView>("tv_username").text.toString() == logged })
            }
            assertFits(main)
        }
    }

    /** A touch where a finger would land on the view: down and up at its centre, through the screen's window. */
    private fun tap(a: Activity, name: String) = tap(a, a.view<View>(name))

    /**
     * The screen is checked before every touch, so a screen that a tap leaves is still checked.
     * The centre comes from the view's position in its window plus half its size, so a 200 by 60
     * view at (40, 100) is touched at (140, 130). Down and up share one down time, with up 50 ms
     * later, and the looper is idled afterwards so the touch's effects have settled.
     */
    private fun tap(a: Activity, v: View) {
        assertFits(a)
        val loc = IntArray(2).also { v.getLocationInWindow(it) }
        val x = loc[0] + v.width / 2f
        val y = loc[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        Screens.idle()
    }

    private fun assertFits(a: Activity) {
        Screens.idle()
        val root = a.window.decorView
        // All faults are gathered before asserting, so a failure lists every misfit on the screen
        // at once rather than only the first.
        val faults = views(root).filter { it.isShown && used(it) }.mapNotNull { fault(root, it) }
        assertEquals("${a.javaClass.simpleName}: controls that don't fit the phone", emptyList<String>(), faults)
    }

    /**
     * The walk is depth-first and puts each parent before its children, starting with the decor
     * view itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * An image counts only when it has both a drawable and an id, so unnamed decorative images are
     * left out.
     */
    private fun used(v: View) = v.isClickable || v is EditText || (v is TextView && v.text.isNotEmpty()) ||
        (v is ImageView && v.drawable != null && v.id != View.NO_ID)

    private fun fault(root: View, v: View): String? {
        val name = if (v.id != View.NO_ID) v.resources.getResourceEntryName(v.id) else v.javaClass.simpleName
        val parent = v.parent as View
        // Zero size is a fault only when the parent has area; a zero-sized view inside a collapsed
        // parent is not reported.
        if (v.width == 0 || v.height == 0) return if (parent.width > 0 && parent.height > 0) "$name is 0 px" else null
        val shown = Rect()
        // A one-pixel shortfall is allowed for rounding, so a 300 px view showing 299 px passes
        // while one showing 298 px does not.
        val whole = v.getGlobalVisibleRect(shown) && shown.width() >= v.width - 1 && shown.height() >= v.height - 1
        // A view that is cut off passes if any ancestor scrolls, since it can be brought into
        // view.
        if (!whole) return if (scrolls(v)) null else "$name is off the screen"
        // A view that takes no clicks is not required to receive the touch at its centre.
        if (!v.isClickable) return null
        val taker = taker(root, shown.centerX(), shown.centerY())
        // The touch is also fine when it lands on a clickable descendant of the view, because such
        // a view sits inside the control.
        return if (taker == null || taker === v || inside(taker, v)) null else "$name: its touch goes to ${taker.javaClass.simpleName}"
    }

    /** In a list, a scrolling page or a pager, a view may lie beyond the screen's edge until scrolled to. */
    private fun scrolls(v: View): Boolean = generateSequence(v.parent) { it.parent }.any {
        // Any ancestor of these types counts, however far up the tree it is.
        it is ScrollView || it is NestedScrollView || it is HorizontalScrollView || it is RecyclerView || it is AbsListView || it is ViewPager
    }

    /** The view a touch at this point reaches: the topmost one there that is clickable, as Android dispatches it. */
    private fun taker(v: View, x: Int, y: Int): View? {
        // Children are tried from last to first because later children are drawn above earlier
        // ones.
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) {
            val child = v.getChildAt(i)
            val r = Rect()
            // Children that are not visible, or whose visible rectangle misses the point, are
            // skipped.
            if (child.visibility != View.VISIBLE || !child.getGlobalVisibleRect(r) || !r.contains(x, y)) continue
            taker(child, x, y)?.let { return it }
        }
        // When no child takes the touch, this view keeps it only if it is clickable or
        // long-clickable; otherwise the search falls back to its parent.
        return if (v.isClickable || v.isLongClickable) v else null
    }

    /**
     * The parent chain is followed up to the root, so any depth of nesting counts.
     */
    private fun inside(v: View, ancestor: View) = generateSequence(v.parent) { it.parent }.any { it === ancestor }
}
