package com.bradano.chuanqi.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider for a vertical GridLayoutManager: a [size] pixel gap between columns and between rows,
 * split evenly over the items of a row, painted with [drawable].
 */
class NormalVerGLRVDecoration(private val size: Int, private val drawable: Drawable?) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val lm = parent.layoutManager as? GridLayoutManager
        // Without a GridLayoutManager, outRect is left as given.
        if (position == RecyclerView.NO_POSITION || lm == null) return
        val spanCount = lm.spanCount
        val column = lm.spanSizeLookup.getSpanIndex(position, spanCount)
        // With size 30 and 3 spans, column 0 gets left 0 and right 20, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0. Each item gives up 20, so the columns stay equal width.
        outRect.left = column * size / spanCount
        outRect.right = size - (column + 1) * size / spanCount
        // The first row has no gap above it, so the grid starts flush.
        if (lm.spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = size
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // the gap above the item and the one to its right
            d.setBounds(child.left, child.top - size, child.right + size, child.top)
            d.draw(c)
            d.setBounds(child.right, child.top, child.right + size, child.bottom)
            d.draw(c)
        }
    }
}
