/*
 * getItemOffsets reserves each gap and onDraw paints the drawable into that same gap. Both skip
 * the last adapter item and views without an adapter position, so the offsets and the painting
 * stay matched. Orientation is read from the layout manager on every call. A manager that is not a
 * LinearLayoutManager counts as vertical.
 */
package com.bradano.chuanqi.utils

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider for a LinearLayoutManager list: leaves [size] pixels after every item but the last and
 * paints [drawable] into that gap (below the item in a vertical list, to its right in a horizontal one).
 */
class NormalLLRVDecoration(private val size: Int, private val drawable: Drawable?) : RecyclerView.ItemDecoration() {

    private fun isVertical(parent: RecyclerView): Boolean =
        (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views leaving the adapter report NO_POSITION and get no gap, just like the last item. A
        // one-item list therefore shows no divider.
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else if (isVertical(parent)) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = drawable ?: return
        val vertical = isVertical(parent)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) continue
            val lp = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                // The drawable starts past the child's bottom margin, where the reserved gap
                // begins. It spans the parent's width inside its padding and is size pixels tall.
                val top = child.bottom + lp.bottomMargin
                d.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + size)
            } else {
                val left = child.right + lp.rightMargin
                d.setBounds(left, parent.paddingTop, left + size, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
