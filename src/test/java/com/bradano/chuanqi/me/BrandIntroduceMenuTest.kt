/*
 * The brand icon on BrandIntroduceActivity opens a popup whose listIntroduce list holds four
 * entries. The popup is read as the application shadow's latest popup window. Picking the first
 * entry starts BrandIntroduceSub1Activity with cat_id 36 and closes the popup. The started screen
 * is then built from its intent and must show that section's title and one article row.
 */
package com.bradano.chuanqi.me

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.testutil.Screens.app
import com.bradano.chuanqi.testutil.Screens.count
import com.bradano.chuanqi.testutil.Screens.id
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.open
import com.bradano.chuanqi.testutil.Screens.row
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.texts
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import com.bradano.chuanqi.view.activity.BrandIntroduceActivity
import com.bradano.chuanqi.view.activity.BrandIntroduceSub1Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The brand introduction's side menu: the brand icon opens it, a section picked there opens that section's articles. */
@RunWith(RobolectricTestRunner::class)
class BrandIntroduceMenuTest {
    @Test
    fun theSideMenuOpensTheProductIntroductionWithItsArticles() {
        loggedIn()
        val brand = start(BrandIntroduceActivity::class.java)
        // Waits for the four sections to load before the icon is tapped.
        assertTrue(waitFor { count(brand.view("listBrandIntroduct")) == 4 })
        brand.view<View>("iv_brand_icon").performClick()
        val pop = shadowOf(app).latestPopupWindow!!
        val menu = pop.contentView.findViewById<RecyclerView>(id("listIntroduce"))
        assertEquals(4, count(menu))
        val first = row(menu, 0)
        assertEquals("产品介绍", texts(first).first())
        first.performClick()
        val next = started(brand, BrandIntroduceSub1Activity::class.java)
        assertEquals("36", next.getStringExtra("cat_id"))
        // The popup closes after the pick; waitFor is given an explicit argument here and polls
        // until it is no longer showing.
        assertTrue(waitFor(100) { !pop.isShowing })

        // Builds the started screen so its title and article list can be checked.
        val sub = open(BrandIntroduceSub1Activity::class.java, next)
        assertEquals("产品介绍", sub.view<TextView>("tv_title").text.toString())
        val list = sub.view<RecyclerView>("listBrandIntroduct")
        assertTrue(waitFor { count(list) == 1 })
        assertTrue(texts(row(list, 0)).contains("明星产品"))
    }
}
