/*
 * Shrinks ViewPager pages as they slide off centre, linearly from full size at offset 0 down to
 * MIN_SCALE at one page away and beyond.
 */
package com.bradano.chuanqi.common

import android.view.View
import androidx.viewpager.widget.ViewPager

class CardTransformer : ViewPager.PageTransformer {
    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.5f
    }

    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.scaleX = MIN_SCALE
            page.scaleY = MIN_SCALE
        } else if (position <= 1) { // [-1,1]
            if (position < 0) {
                // Both branches compute 0.9 + 0.1 × (1 − |position|), so position −0.5 gives 0.95.
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 + position)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            } else { // [0,1]
                val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position)
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
        }
    }

}
