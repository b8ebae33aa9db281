/*
 * Checks the picture viewer on the nearby-stores list. setUp logs in and saves a province in the
 * user preferences. It also adds two photo paths to store 1 on the test server before any screen
 * is built, so the first row has pictures. The test opens NearbyStoresActivity through
 * HomeFragment's NearbyStoresAction and finds the list of the ChooseAStoreFragment with type "0".
 * It opens the first picture in a dialog, pages it while checking the counter, and closes it.
 */
package com.bradano.chuanqi.courses

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.NearbyStoresActivity
import com.bradano.chuanqi.view.fragment.ChooseAStoreFragment
import com.bradano.chuanqi.view.fragment.HomeFragment
import com.bradano.chuanqi.view.fragment.NearbyStoresAction
import com.bradano.myliving.utils.SharePrefsUtils
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Nearby stores: a store's pictures show in its row; tapping one opens them full screen, paged, with a counter. */
@RunWith(RobolectricTestRunner::class)
class StorePicturesTest {
    @Before
    fun setUp() {
        Screens.loggedIn()
        // Written before any activity is created, so the first read of the preference already sees
        // it.
        SharePrefsUtils.put(Screens.app, "user", "lo_province", "广东省广州市")
        val photos = JsonArray().apply { add("images/shop1a.jpg"); add("images/shop1b.jpg") }
        // The photos array goes on the stored record with shop_address_id 1, which the test
        // expects to render as row 0.
        TestServer.server().store.find("stores", "shop_address_id", "1")!!.add("photos", photos)
    }

    @Test
    fun aStoresPicturesOpenFullScreenAndPage() {
        val main = Screens.mainOn(R.id.tv_tab_home)
        // The action is invoked directly with a null argument instead of a tap; the started intent
        // is then built into the activity.
        NearbyStoresAction<Any>(main.fragment<HomeFragment>()).onAction(null)
        val a = Robolectric.buildActivity(NearbyStoresActivity::class.java, started(main, NearbyStoresActivity::class.java)).setup().get()
        // Type "0" picks this one tab's fragment among the ChooseAStoreFragment instances.
        val near = a.fragment<ChooseAStoreFragment> { it.requireArguments().getString("type") == "0" }.requireView().findViewById<RecyclerView>(R.id.list)
        assertTrue(waitFor { count(near) == 2 })
        val pictures = row(near, 0).findViewById<RecyclerView>(R.id.list_img)
        assertEquals(View.VISIBLE, pictures.visibility)
        assertEquals(2, count(pictures))

        // Clicking cl_image inside the first picture row opens the full-screen viewer dialog.
        row(pictures, 0).findViewById<View>(R.id.cl_image).performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        val pager = dialog.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(0, pager.currentItem)
        // The counter reads position plus one over the total, so item 0 of 2 shows 1/2 and item 1
        // shows 2/2.
        assertEquals("1/2", dialog.findViewById<TextView>(R.id.tv_page_index).text.toString())

        pager.currentItem = 1 // on to the second picture
        Screens.idle()
        assertEquals("2/2", dialog.findViewById<TextView>(R.id.tv_page_index).text.toString())

        // The close button must dismiss the dialog; idle runs any posted dismissal before
        // isShowing is read.
        dialog.findViewById<View>(R.id.ivClose).performClick()
        Screens.idle()
        assertFalse(dialog.isShowing)
    }
}
