/*
 * Shows a list of image URLs as ViewPager pages and turns them on a main-thread timer. setImages
 * and setListener only store values, while start builds the adapter over the live images list and
 * starts the timer, so start comes after setImages. The timer is one self-reposting Runnable:
 * startAutoPlay and stopAutoPlay add and remove it, and detaching from the window removes it.
 */
package com.bradano.chuanqi.common.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide

/**
 * Picture carousel: shows the pictures given to setImages (URLs), turns the page every three
 * seconds while auto play is on (from start until stopAutoPlay) and reports taps to the listener.
 */
class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private val images = mutableListOf<String?>()
    private var listener: OnBannerListener? = null
    private val ticker = Handler(Looper.getMainLooper())
    private var autoPlay = false
    private val turnPage = object : Runnable {
        override fun run() {
            // Wraps to the first page: with 3 images, page 2 moves to (2+1)%3 = 0. With one image
            // or none it only posts the next tick.
            if (images.size > 1) pager.setCurrentItem((pager.currentItem + 1) % images.size, true)
            ticker.postDelayed(this, DELAY)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setImages(list: List<String?>): BannerView {
        images.clear()
        images.addAll(list)
        return this
    }

    fun setListener(listener: OnBannerListener): BannerView {
        this.listener = listener
        return this
    }

    fun start(): BannerView {
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // position is fixed per page, but listener is read at click time, so a setListener
                // call after start still takes effect.
                image.setOnClickListener { listener?.OnBannerClick(position) }
                Glide.with(container.context).load(images[position]).into(image)
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        startAutoPlay()
        return this
    }

    fun startAutoPlay() {
        // Removing the callback first keeps at most one pending tick, so repeated calls do not
        // speed up paging.
        ticker.removeCallbacks(turnPage)
        autoPlay = true
        ticker.postDelayed(turnPage, DELAY)
    }

    fun stopAutoPlay() {
        autoPlay = false
        ticker.removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        // After a detach no page turns until startAutoPlay or start is called again.
        ticker.removeCallbacks(turnPage)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val DELAY = 3000L
    }
}
