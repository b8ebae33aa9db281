/*
 * Checks swipe-to-delete on a collected product row. The list is measured at exactly 1000 wide, so
 * the delete button starts just past the row's right edge. A left swipe on swipeMenu should scroll
 * it by exactly the button's width. Clicking the revealed button must remove the user's
 * goods_collects record on the server and leave the list empty.
 */
package com.bradano.chuanqi.me

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.swipeLeft
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.fragment.CollectProductFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My collections: a collected product's row is swiped open to its delete button, which removes it from the collection. */
@RunWith(RobolectricTestRunner::class)
class CollectedProductSwipeDeleteTest {

    @Test
    fun aCollectedProductIsRemovedByItsSwipeMenu() {
        loggedIn()
        val a = start(MyCollectActivity::class.java)
        var list: RecyclerView? = null
        assertTrue(waitFor {
            list = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CollectProductFragment>()
                .firstOrNull()?.view?.findViewById(id("list"))
            list?.adapter?.itemCount == 1
        })
        // The exact 1000 width fixes the row width, which is why the delete button's left edge is
        // expected at 1000 before any swipe.
        list!!.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list!!.layout(0, 0, 1000, 2000)
        val row = list!!.findViewHolderForAdapterPosition(0)!!.itemView
        val swipe = row.findViewById<View>(id("swipeMenu"))
        val delete = row.findViewById<View>(id("tv_delete_product"))
        assertEquals(0, swipe.scrollX) // the delete button is off the row's right edge
        assertEquals(1000, delete.left)

        // Drags from x 900 to x 600, 300 px leftwards; the menu is then expected to rest scrolled
        // by the button's width.
        swipeLeft(swipe, 900f, 600f)
        assertTrue(delete.width > 0)
        assertEquals(delete.width, swipe.scrollX) // swiped open: the delete button shows

        delete.performClick()
        // User 2's collection records on the server are expected to disappear after the click.
        assertTrue(waitFor { TestServer.server().store.where("goods_collects", "user_id", "2").isEmpty() })
        assertTrue(waitFor { list!!.adapter!!.itemCount == 0 })
    }
}
