/*
 * Robolectric test of the product list's category filter. It logs in, opens the list with no
 * extras and waits until every stored product is shown. It then opens the title bar's popup menu
 * and checks the menu's category order. It taps the second category and expects the list to narrow
 * to the products whose parent_id is 2, in store order.
 */
package com.bradano.chuanqi.shop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.testutil.TestServer
import com.bradano.chuanqi.view.activity.ProductListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The product list (opened with no extras by my points' exchange): the title bar's category menu narrows it to one category. */
@RunWith(RobolectricTestRunner::class)
class ProductCategoryFilterTest {
    @Test
    fun aCategoryPickedInTheMenuLeavesOnlyItsProducts() {
        loggedIn()
        val shop = start(ProductListActivity::class.java)
        val list = shop.view<RecyclerView>("list")
        // Unfiltered, the list shows one row per stored product, so its count must reach the
        // products table size.
        assertTrue(waitFor { count(list) == TestServer.server().store.table("products").size })

        // the menu opens once the categories have loaded
        assertTrue(waitFor { shop.view<View>("iv_right").performClick(); shadowOf(app).latestPopupWindow != null })
        // The popup just opened by iv_right is read through its listPopupWindow list.
        val menu = shadowOf(app).latestPopupWindow!!.contentView.findViewById<RecyclerView>(id("listPopupWindow"))
        // The first text of each menu row is taken as the category name, in the order the menu
        // shows them.
        assertEquals(listOf("护肤", "彩妆", "礼盒"), (0 until count(menu)).map { texts(row(menu, it)).first() })
        // Row index 1 is the second entry, 彩妆.
        row(menu, 1).performClick()

        // 彩妆 (cat_id 2): its one stored product, 丝绒口红
        val stored = TestServer.server().store.where("products", "parent_id", "2").map { it.get("title").asString }
        // The expected titles come from the store, and the check that there is exactly one makes
        // sure the filter visibly shrinks the list.
        assertEquals(listOf("丝绒口红"), stored)
        assertTrue(waitFor { count(list) == stored.size })
        // Titles are compared in order, so the filtered list must keep the store's order.
        assertEquals(stored, (0 until count(list)).map { row(list, it).findViewById<TextView>(id("tv_product_title")).text.toString() })
    }
}
