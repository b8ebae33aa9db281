/*
 * Shows the images at the given URLs as ViewPager pages, one inflated zoomable view per position,
 * loaded through GlideUtils. instantiateItem stores each page in imageViews by position so that
 * destroyItem can remove that same view. isViewFromObject matches pages by identity.
 */
package com.bradano.chuanqi.imagebrowser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bradano.chuanqi.R
import com.bradano.chuanqi.view.view.TouchImageView
import com.bradano.myliving.utils.GlideUtils

class ImageBroswerAdapter(
    private val context: Context,
    private val imgUrl: Array<String>
) : PagerAdapter() {
    /**
     * Sized to imgUrl.size in init, so every position below getCount has a slot; a slot stays null
     * until its page is first instantiated.
     */
    private val imageViews: Array<View?>
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(imageViews[position])
    }

    override fun getCount(): Int {
        return imgUrl.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = View.inflate(context, R.layout.adapet_broswer_item, null)
        val imageView = view.findViewById(R.id.TouchableImageView) as TouchImageView
        GlideUtils.loadImageView(context, imgUrl[position], imageView)
        imageViews[position] = view
        container.addView(imageViews[position])
        return imageViews[position]!!
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    init {
        imageViews = arrayOfNulls(imgUrl.size)
    }
}
