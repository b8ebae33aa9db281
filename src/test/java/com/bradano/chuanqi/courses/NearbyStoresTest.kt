/*
 * Each test logs in, binds the permission service, grants location and storage, gives the GPS
 * provider a last known location, and stores a province under lo_province. nearbyStores opens the
 * main screen on the home tab, taps the stores button, and opens NearbyStoresActivity from the
 * Intent it started. The two ChooseAStoreFragment pages are told apart by their "type" argument:
 * "0" for the province's stores and "1" for the collected ones. names reads each row's shop name
 * in order. Collecting is checked in the store_collects table, and navigation is checked through
 * the geo Intent that was started.
 */
package com.bradano.chuanqi.courses

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.R
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.fragment
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.NearbyStoresActivity
import com.bradano.chuanqi.view.fragment.ChooseAStoreFragment
import com.bradano.myliving.utils.SharePrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Nearby stores (the home tab's stores button, location granted; the main screen stores the device's location): the
 * stores of the province, collecting one, the collected ones on the second tab; a store's navigate button.
 */
@RunWith(RobolectricTestRunner::class)
class NearbyStoresTest {
    @Before
    fun setUp() {
        Screens.loggedIn()
        Screens.bindPermissionService()
        // the main screen's asks (location, storage) and the stores button's (location) granted
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The device sits at 23.12, 113.32, while the expected map Intent carries 23.13, 113.33.
        // That difference shows the Intent uses the store's coordinates, not the device's.
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.12; longitude = 113.32 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        // the province the main screen geocodes it to (Robolectric's Geocoder finds no address): the list's first load asks for it
        SharePrefsUtils.put(app, "user", "lo_province", "广东省")
    }

    private fun nearbyStores(): NearbyStoresActivity {
        val main = Screens.mainOn(R.id.tv_tab_home)
        main.findViewById<View>(R.id.tv_nearby_stores).performClick()
        return Screens.open(NearbyStoresActivity::class.java, started(main, NearbyStoresActivity::class.java))
    }

    /**
     * requireView throws if the page of that type has no view yet. That is why the second tab is
     * selected and idled before stores(a, "1") is called.
     */
    private fun stores(a: NearbyStoresActivity, type: String) =
        a.fragment<ChooseAStoreFragment> { it.requireArguments().getString("type") == type }.requireView().findViewById<RecyclerView>(R.id.list)

    /**
     * This reads one shop name per row that count reports, in adapter order.
     */
    private fun names(rv: RecyclerView) = (0 until count(rv)).map { row(rv, it).findViewById<TextView>(R.id.tv_shopname).text.toString() }

    @Test
    fun theStoresOfTheProvinceAndTheCollectedOnes() {
        val a = nearbyStores()
        val near = stores(a, "0")
        assertTrue(waitFor { a.findViewById<TextView>(R.id.tv_province).text.toString() == "广东省" && names(near) == listOf("天河体验店", "福田体验店") })
        assertEquals("广东省", a.findViewById<TextView>(R.id.tv_province).text.toString())
        assertEquals(listOf("天河体验店", "福田体验店"), names(near))

        // Row 1 is the second store. Its collect button must store a row for user 2 with
        // shop_address_id 2.
        row(near, 1).findViewById<View>(R.id.iv_collect).performClick()
        assertTrue(waitFor { TestServer.server().store.find("store_collects", "user_id", "2", "shop_address_id", "2") != null })
        assertNotNull(TestServer.server().store.find("store_collects", "user_id", "2", "shop_address_id", "2"))

        // The test moves to the second page, and Screens.idle lets the switch run before its
        // fragment is looked up.
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        Screens.idle()
        val mine = stores(a, "1")
        assertTrue(waitFor { names(mine) == listOf("福田体验店") })
        assertEquals(listOf("福田体验店"), names(mine))
    }

    @Test
    fun aStoresNavigateButtonOpensTheMapToTheStore() {
        val a = nearbyStores()
        val near = stores(a, "0")
        assertTrue(waitFor { names(near) == listOf("天河体验店", "福田体验店") })
        row(near, 0).findViewById<View>(R.id.ll_navigate).performClick()
        val map = Screens.started(a)!!
        assertEquals(Intent.ACTION_VIEW, map.action)
        // Uri.decode turns the encoded store name back into plain text, so the whole geo string
        // can be compared. The store's coordinates appear both before the query and inside it.
        assertEquals("geo:23.13,113.33?q=23.13,113.33(天河体验店)", Uri.decode(map.dataString))
    }

    @Test
    fun aStoresNavigateButtonOpensTheMapWhenTheDeviceHasNoLocation() {
        // With no last known location the expected Intent is unchanged, so the navigate Intent
        // depends only on the store.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val a = nearbyStores()
        val near = stores(a, "0")
        assertTrue(waitFor { names(near) == listOf("天河体验店", "福田体验店") })
        row(near, 0).findViewById<View>(R.id.ll_navigate).performClick()
        val map = Screens.started(a)!!
        assertEquals("geo:23.13,113.33?q=23.13,113.33(天河体验店)", Uri.decode(map.dataString))
    }
}
