/*
 * Checks that swiping a waiting application's row exposes its delete button and that tapping it
 * removes the application, on Robolectric. The test waits for the list to show exactly one row and
 * then lays it out at a fixed 1000px width. After a left swipe it compares the menu's scroll
 * offset with the delete button's width. It then waits for the record to leave the test server's
 * store and for the list to empty.
 */
package com.bradano.chuanqi.returns

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.swipeLeft
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AuditManagementActivity
import com.bradano.chuanqi.view.fragment.AuditManagementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Dealer applications: a waiting application's row is swiped open to its delete button, which removes the application. */
@RunWith(RobolectricTestRunner::class)
class ApplicationSwipeDeleteTest {
    @Before
    fun setUp() {
        loggedIn()
    }


    @Test
    fun aWaitingApplicationIsDeletedByItsSwipeMenu() {
        val a = Robolectric.buildActivity(AuditManagementActivity::class.java).setup().get()
        var list: RecyclerView? = null
        assertTrue(waitFor {
            // The fragment and its view may not exist on the first tries, so the lookup is
            // repeated inside `waitFor` and the last result is kept in `list`.
            list = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<AuditManagementFragment>()
                .firstOrNull()?.view?.findViewById(id("list"))
            list?.adapter?.itemCount == 1
        })
        // Measuring and laying out by hand at width 1000 gives the rows real positions. The
        // geometry checks below depend on those positions, for example the delete button's left
        // edge at 1000.
        list!!.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list!!.layout(0, 0, 1000, 2000)
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("李四", row.findViewById<android.widget.TextView>(id("tv_pending_review_name")).text.toString())
        val swipe = row.findViewById<View>(id("swipeMenu"))
        val delete = row.findViewById<View>(id("tv_delete_product"))
        assertEquals(0, swipe.scrollX) // the delete button is off the row's right edge
        assertEquals(1000, delete.left)

        swipeLeft(swipe, 900f, 600f)
        // A positive width keeps the next equality from passing trivially when both the width and
        // the scroll offset are 0.
        assertTrue(delete.width > 0)
        assertEquals(delete.width, swipe.scrollX) // swiped open: the delete button shows

        delete.performClick()
        // Deletion goes through the server, so the store check comes first and the list refresh is
        // awaited after it.
        assertTrue(waitFor { TestServer.server().store.find("users", "id", "3") == null })
        assertTrue(waitFor { list!!.adapter!!.itemCount == 0 })
        // Repeated after the list empties, so the record is confirmed still absent once the screen
        // has refreshed.
        assertNull(TestServer.server().store.find("users", "id", "3"))
    }
}
