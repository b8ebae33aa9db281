/*
 * Tests the help centre and the brand introduction screens, which read categories and articles
 * from the test server. Views are found by resource name through Screens.view, and waits poll for
 * the asynchronous loads. Each RecyclerView is measured and laid out by hand before
 * findViewHolderForAdapterPosition. Without that pass no view holders exist and the lookup returns
 * null. Brand rows open either BrandIntroduceSub1Activity with a cat_id or
 * BrandIntroduceSub0Activity, whose rows open article details.
 */
package com.bradano.chuanqi.me

import com.bradano.chuanqi.view.activity.*
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradano.chuanqi.testutil.Screens
import com.bradano.chuanqi.testutil.Screens.loggedIn
import com.bradano.chuanqi.testutil.Screens.start
import com.bradano.chuanqi.testutil.Screens.started
import com.bradano.chuanqi.testutil.Screens.view
import com.bradano.chuanqi.testutil.Screens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' help centre and "about us" (brand introduction), from the categories and articles the server stores. */
@RunWith(RobolectricTestRunner::class)
class AboutAndHelpTest {
    @Before
    fun setUp() {
        loggedIn()
    }

    @Test
    fun helpCentreShowsOneTabPerCategoryAndItsArticles() {
        val a = start(HelpCenterActivity::class.java)
        // One pager page per stored help category, two in all.
        assertTrue(waitFor { a.view<ViewPager>("viewPager").adapter?.count == 2 })
        val pager = a.view<ViewPager>("viewPager")
        assertEquals("常见问题", pager.adapter!!.getPageTitle(0))
        assertEquals("使用指南", pager.adapter!!.getPageTitle(1))
        // The lambda queries the fragment manager afresh on each poll, because the page fragment
        // may be added after the pager fills; it matches by simple name because the class is not
        // imported here.
        val page = { (a as FragmentActivity).supportFragmentManager.fragments.first { it.javaClass.simpleName == "ArticleInfoFragment" } }
        assertTrue(waitFor { page().view?.findViewById<RecyclerView>(Screens.id("list"))?.adapter?.itemCount == 2 })
    }

    @Test
    fun brandIntroductionListsItsSectionsAndOpensOne() {
        val a = start(BrandIntroduceActivity::class.java)
        val list = a.view<RecyclerView>("listBrandIntroduct")
        // the two sections of type 1, then the articles of the brand category
        assertTrue(waitFor { list.adapter?.itemCount == 4 })
        // Unspecified measure specs and a 1000 by 2000 layout give the rows room, so position 0
        // gets a view holder to click.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // started(a) gives the last intent the activity started, read here for its target class
        // and extras.
        val next = started(a)!!
        assertEquals(BrandIntroduceSub1Activity::class.java.name, next.component!!.className)
        assertEquals("36", next.getStringExtra("cat_id"))
    }

    @Test
    fun brandCultureListsItsArticlesAndOpensOne() {
        val brand = start(BrandIntroduceActivity::class.java)
        val sections = brand.view<RecyclerView>("listBrandIntroduct")
        assertTrue(waitFor { sections.adapter?.itemCount == 4 })
        sections.measure(0, 0)
        sections.layout(0, 0, 1000, 2000)
        // Position 1 is the second type-1 section, which opens the Sub0 screen instead of Sub1.
        sections.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The recorded intent is built into a real activity, so the title and list can be checked.
        val a = Screens.open(BrandIntroduceSub0Activity::class.java, started(brand))
        assertEquals("品牌文化", a.view<android.widget.TextView>("tv_title").text.toString())
        val list = a.view<RecyclerView>("listBrandIntroduct")
        assertTrue(waitFor { list.adapter?.itemCount == 1 })
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(Screens.texts(row).contains("匠心品质"))
        row.performClick()
        val next = started(a)!!
        assertEquals(ArticleDetailsActivity::class.java.name, next.component!!.className)
        // The article id goes out under the "artile_id" extra as a string.
        assertEquals("304", next.getStringExtra("artile_id"))
    }
}
