/*
 * Pages of the gift panel for a ViewPager. The caller builds each page view; it is attached when
 * the pager shows it and detached when the pager drops it.
 */
package com.bradano.myliving.living

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter

/**
 * The pages of the gift panel, one grid of gifts each.
 */
class GiftViewPagerAdapter(private val pages: List<LinearLayout>) : PagerAdapter() {
    override fun getCount(): Int = pages.size

    /**
     * The page view itself serves as the key object, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(pages[position])
        return pages[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
