/*
 * Robolectric test of adding a receive address with a region picked in a popup chooser. It starts
 * the address list and taps add, then opens the add screen from the intent the list launched. It
 * walks the chooser's single RecyclerView through province, city and district. After that it fills
 * and saves the form. Finally it checks the test server's store for the new row and its three
 * region ids.
 */
package com.bradano.chuanqi.shop

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.AddReceiveAddressActivity
import com.bradano.chuanqi.view.activity.ReceiveAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.Store
import java.time.Duration

/** A new address from the address list: its region is picked province, city, district in the chooser, and stored by id. */
@RunWith(RobolectricTestRunner::class)
class AddressRegionTest {
    @Before
    fun setUp() = Screens.loggedIn()

    @Test
    fun aRegionPickedInTheChooserIsStoredWithTheNewAddress() {
        val addresses = Screens.start(ReceiveAddressActivity::class.java) { putExtra("is_select_address", false) }
        addresses.view<View>("tv_add_address").performClick()
        val add = open(AddReceiveAddressActivity::class.java, started(addresses, AddReceiveAddressActivity::class.java))

        // the chooser opens once the region tree has come
        var chooser: PopupWindow? = null
        // The click is retried on each poll, so the loop ends with the first click that brings up
        // a showing popup; the latest popup window is kept for the picks below.
        assertTrue(waitFor {
            add.view<View>("tv_choose_address").performClick()
            chooser = shadowOf(app).latestPopupWindow
            chooser?.isShowing == true
        })
        // The same list is reused for all three levels, so pick reads its rows afresh each time.
        val list = chooser!!.contentView.findViewById<RecyclerView>(id("listAddress"))
        // pick clicks item_container of the first row whose label text equals name; first throws
        // and fails the test if no row matches. Province rows carry the name in tv_address_name,
        // city and district rows in tv_pop_text.
        fun pick(name: String, label: String) {
            val at = (0 until Screens.count(list)).first { row(list, it).findViewById<TextView>(id(label)).text.toString() == name }
            row(list, at).findViewById<View>(id("item_container")).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)) // the chooser moves on to the next level
        }
        pick("浙江省", "tv_address_name")
        pick("杭州市", "tv_pop_text")
        pick("西湖区", "tv_pop_text")
        // Once the district is picked, the chooser closes and the field shows the three names
        // joined with no separator.
        assertFalse(chooser!!.isShowing)
        assertEquals("浙江省杭州市西湖区", add.view<TextView>("tv_choose_address").text.toString())

        add.view<EditText>("edit_consignee").setText("王五")
        add.view<EditText>("edit_phone").setText("13900000010")
        add.view<EditText>("edit_details_address").setText("文三路5号")
        add.view<View>("tv_save_address").performClick()
        // The add screen finishing is the sign that the save request has completed.
        assertTrue(waitFor { add.isFinishing })
        // The new row is looked up by user id and consignee; the !! fails the test if nothing was
        // stored.
        val saved = TestServer.server().store.find("addresses", "user_id", "2", "consignee", "王五")!!
        // Region values are compared as strings against the province, city and district fields, so
        // the address must keep the three picked region ids rather than their names.
        assertEquals(listOf("8", "9", "10"), listOf("province", "city", "district").map { Store.s(saved, it) })
    }
}
