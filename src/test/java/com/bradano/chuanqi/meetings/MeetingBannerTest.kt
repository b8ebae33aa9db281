package com.bradano.chuanqi.meetings

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.common.banner.viewholder.VideoHolder
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.DealerMeetingDetailActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingDetailsActivity
import com.youth.banner.Banner
import com.yanzhenjie.permission.bridge.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The meeting detail's banner, as dealer 2 (张三) reaches it: my meetings → his application → the meeting at its top.
 * Meeting 1 of the seed has a video and two album pictures: the banner shows the video first, then the pictures.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingBannerTest {
    @Before
    fun setUp() {
        loggedIn()
        // AndPermission binds its own service, declared in its AAR's manifest (not merged into the app's): bind it as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BridgeService::class.java),
            Robolectric.setupService(BridgeService::class.java).onBind(Intent()))
    }

    @Test
    fun theMeetingDetailShowsItsVideoThenItsPictures() {
        val mine = start(DealerMyMeetingActivity::class.java)
        val list = mine.view<RecyclerView>("list")
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) >= 2 })
        row(list, 0).performClick()
        // The click only records an intent; the detail screen is built from the intent the list
        // started.
        val application = open(DealerMyMeetingDetailsActivity::class.java, started(mine, DealerMyMeetingDetailsActivity::class.java))
        assertTrue(waitFor { application.view<TextView>("tv_order_title").text.isNotEmpty() })
        application.view<View>("cl_top").performClick()
        val meeting = open(DealerMeetingDetailActivity::class.java, started(application, DealerMeetingDetailActivity::class.java))
        val banner = meeting.view<Banner<*, *>>("banner")
        // The adapter is set only once the meeting's answer has come.
        assertTrue(waitFor { banner.adapter != null })
        // realCount counts the meeting's own pages, so it is 3 however the pager pads its adapter.
        assertEquals(3, banner.realCount) // the video and the two album pictures

        // the pages as the pager lays them out: the video first, a picture after it
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        // Robolectric does not lay out the pager's inner RecyclerView by itself. Without an exact
        // measure and layout, findViewHolderForAdapterPosition returns null and the !! fails.
        // 1080x600 only has to hold one page.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 600)
        // currentItem is the pager's adapter position, not the page's index, so the holder is
        // looked up by it rather than by 0.
        val first = pages.findViewHolderForAdapterPosition(banner.currentItem)!!
        assertTrue(first is VideoHolder)
        // false jumps without a smooth scroll, so there is no animation to wait for before the
        // next layout binds the new page.
        banner.setCurrentItem(banner.currentItem + 1, false)
        // A second layout binds the page that is now current; without it the holder looked up next
        // can be null.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 600)
        val second = pages.findViewHolderForAdapterPosition(banner.currentItem)!!
        // getRealPosition maps the pager position back to the page's index: 0 is the video, 1 the
        // first album picture.
        assertEquals(1, banner.adapter.getRealPosition(banner.currentItem))
        assertTrue(second.itemView is ImageView)
    }
}
