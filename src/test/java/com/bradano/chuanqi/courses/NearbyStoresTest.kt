package com.bradano.chuanqi.courses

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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Nearby stores (the home tab's stores button, once location is granted): the stores of the user's province,
 * collecting one, the collected ones on the second tab.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyStoresTest {
    @Before
    fun setUp() {
        Screens.loggedIn()
        SharePrefsUtils.put(Screens.app, "user", "lo_province", "广东省广州市") // as the location fix leaves it
    }

    private fun stores(a: NearbyStoresActivity, type: String) =
        a.fragment<ChooseAStoreFragment> { it.requireArguments().getString("type") == type }.requireView().findViewById<RecyclerView>(R.id.list)

    private fun names(rv: RecyclerView) = (0 until count(rv)).map { row(rv, it).findViewById<TextView>(R.id.tv_shopname).text.toString() }

    @Test
    fun theStoresOfTheProvinceAndTheCollectedOnes() {
        val main = Screens.mainOn(R.id.tv_tab_home)
        // the location permission granted: the home tab's action opens the stores screen
        NearbyStoresAction<Any>(main.fragment<HomeFragment>()).onAction(null)
        val a = Robolectric.buildActivity(NearbyStoresActivity::class.java, started(main, NearbyStoresActivity::class.java)).setup().get()
        val near = stores(a, "0")
        waitFor { a.findViewById<TextView>(R.id.tv_province).text.toString() == "广东省" && names(near) == listOf("天河体验店", "福田体验店") }
        assertEquals("广东省", a.findViewById<TextView>(R.id.tv_province).text.toString())
        assertEquals(listOf("天河体验店", "福田体验店"), names(near))

        row(near, 1).findViewById<android.view.View>(R.id.iv_collect).performClick()
        waitFor { TestServer.server().store.find("store_collects", "user_id", "2", "shop_address_id", "2") != null }
        assertNotNull(TestServer.server().store.find("store_collects", "user_id", "2", "shop_address_id", "2"))

        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        Screens.idle()
        val mine = stores(a, "1")
        waitFor { names(mine) == listOf("福田体验店") }
        assertEquals(listOf("福田体验店"), names(mine))
    }
}
