/*
 * Drives the dealer's rewards screen against the test server. Each test logs a dealer in and opens
 * DealerMyRewardActivity with bind_phone_page set to false. firstPage then waits for the status
 * tabs and for the first DealerMyRewardFragment to have a view, and hands back that page's list.
 * Row clicks are checked through the Intent that started returns, and the test opens
 * DealerRewardDetailsActivity from that same Intent itself. Two tests wait on the OkHttp
 * dispatcher behind RetrofitUtilsDealer's live R instance until it has no running or queued call;
 * only then do they inspect the empty page or count the page as gone.
 */
package com.bradano.chuanqi.content

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.shown
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.DealerMyRewardActivity
import com.bradano.chuanqi.view.activity.DealerRewardDetailsActivity
import com.bradano.chuanqi.view.fragment.DealerMyRewardFragment
import com.google.android.material.tabs.TabLayout
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * My rewards as MineFragment opens them: the prize statuses become tabs (the reward server answers code 1), the first
 * tab lists the prizes won with the dealer's own codes, and a prize opens its detail (a service coupon's code is copied
 * from there); a dealer who owns no code sees none.
 */
@RunWith(RobolectricTestRunner::class)
class MyRewardsTest {
    /**
     * The Intent is built explicitly so that bind_phone_page is false, and start both launches the
     * screen and returns it.
     */
    private fun open(): DealerMyRewardActivity =
        start(DealerMyRewardActivity::class.java, Intent(app, DealerMyRewardActivity::class.java).putExtra("bind_phone_page", false))

    /**
     * The function waits twice: first for three tabs headed by "全部", then for a
     * DealerMyRewardFragment whose view exists. The second wait matters because requireView below
     * throws while a fragment has no view yet. The first such fragment is taken as the first tab's
     * page.
     */
    private fun firstPage(a: DealerMyRewardActivity): RecyclerView {
        val tabs = a.view<TabLayout>("tabLayout")
        assertTrue(waitFor { tabs.tabCount == 3 })
        assertEquals("全部", tabs.getTabAt(0)!!.text.toString())
        assertTrue(waitFor { a.supportFragmentManager.fragments.any { it is DealerMyRewardFragment && it.view != null } })
        val page = a.supportFragmentManager.fragments.filterIsInstance<DealerMyRewardFragment>().first()
        return page.requireView().findViewById(id("list"))
    }

    @Test
    fun myPrizesAreListedAndOpenTheirDetail() {
        loggedIn("2")
        val a = open()
        val list = firstPage(a)
        // The wait checks childCount as well as itemCount so that two rows are actually laid out;
        // otherwise getChildAt(0) could be null.
        assertTrue(waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 })
        list.getChildAt(0).performClick()
        // started returns the Intent that the click launched, and its barcode extra carries the
        // first prize's code.
        val next = started(a)!!
        assertEquals(DealerRewardDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("880001", next.getStringExtra("barcode"))
        // The detail screen is opened from exactly that Intent, so it loads from the extras the
        // list put there.
        val d = start(DealerRewardDetailsActivity::class.java, next)
        assertTrue(waitFor { d.view<TextView>("tv_product_title").text.toString() == "保温杯" })
    }

    @Test
    fun aServiceCouponsCodeIsCopiedFromItsDetail() {
        loggedIn("2")
        val a = open()
        val list = firstPage(a)
        assertTrue(waitFor { list.childCount == 2 })
        // The second row is the service coupon. Its code view shows the txt_mm_text_397 prefix
        // followed by the code, so the expected text is built from that string resource.
        list.getChildAt(1).performClick()
        val d = start(DealerRewardDetailsActivity::class.java, started(a)!!)
        val code = d.view<TextView>("tv_order_num2")
        assertTrue(waitFor { code.text.toString() == d.getString(R.string.txt_mm_text_397) + "SV2026" })
        assertEquals("护理体验券", d.view<TextView>("tv_order_num").text.toString())
        assertEquals(d.getString(R.string.txt_mm_text_395), d.view<TextView>("tv_order").text.toString())
        // Tapping the code view copies only the bare code, without the prefix, and shows the
        // txt_replicated message.
        code.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("SV2026", clip.getItemAt(0).text.toString())
        assertTrue(shown(d, d.getString(R.string.txt_replicated)))
    }

    /** Leaving my rewards while a pulled refresh is on its way: the answer finds the page gone and the app goes on. */
    @Test
    fun leavingWhileARefreshIsOnItsWay() {
        loggedIn("2")
        // Robolectric's controller is used here instead of start so that the test can drive the
        // lifecycle itself, through pause and stop down to destroy.
        val screen = Robolectric.buildActivity(DealerMyRewardActivity::class.java,
            Intent(app, DealerMyRewardActivity::class.java).putExtra("bind_phone_page", false)).setup()
        val list = firstPage(screen.get())
        assertTrue(waitFor { list.adapter!!.itemCount == 2 })
        val page = screen.get().supportFragmentManager.fragments.filterIsInstance<DealerMyRewardFragment>().first()
        // autoRefresh sends a new list request, and the screen is destroyed right after, so the
        // answer arrives after the page is gone.
        page.requireView().findViewById<PullToRefreshLayout>(id("pull_layout")).autoRefresh()
        screen.pause().stop().destroy()
        // The test passes once the dispatcher drains with nothing thrown. Zero running and zero
        // queued calls means the refresh's answer has been delivered.
        val calls = (RetrofitUtilsDealer.getLiveInstanceR()!!.callFactory() as OkHttpClient).dispatcher()
        assertTrue(waitFor { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 })
    }

    @Test
    fun aDealerWhoOwnsNoCodeHasNoPrizes() {
        // Dealer 3 is the seeded dealer with no codes, so the list request comes back with no
        // prizes.
        loggedIn("3")
        val a = open()
        val list = firstPage(a)
        // the page's own request is answered (its client has no call on its way) and the answer handled; then look
        val calls = (RetrofitUtilsDealer.getLiveInstanceR()!!.callFactory() as OkHttpClient).dispatcher()
        assertTrue(waitFor { calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 })
        // The assertion also holds when no rows exist at all; the empty state is confirmed by
        // nothing_layout being visible.
        assertFalse(list.adapter!!.itemCount > 0)
        val page = a.supportFragmentManager.fragments.filterIsInstance<DealerMyRewardFragment>().first()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(id("nothing_layout")).visibility)
    }
}
