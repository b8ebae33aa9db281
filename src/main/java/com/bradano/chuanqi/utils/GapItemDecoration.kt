/*
 * Adds spacing around items of a grid-style RecyclerView so that columns have even gaps. The
 * Builder collects interval, top, bottom and span in dp, with span defaulting to 2. Because the
 * constructor is private, create is the only way to get a decoration, and it copies those values
 * in. RecyclerView calls getItemOffsets for each child, which converts dp to pixels and splits the
 * interval by the child's column.
 */
package com.bradano.chuanqi.utils

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

//RecycleView  GridView 分割线
class GapItemDecoration private constructor(private val context: Context) :
    RecyclerView.ItemDecoration() {
    private var interval = 0
    private var top = 0
    private var bottom = 0
    private var span = 2

    /**
     * Converts dp to pixels using the display density and truncates the result, so 5dp at density
     * 1.5 gives 7.5 and then 7.
     */
    private fun dp2px(dpValue: Int, context: Context): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(),
            context.resources.displayMetrics
        )
            .toInt()
    }

    class Builder(private val context: Context) {
        private var interval = 0
        private var top = 0
        private var bottom = 0
        private var span = 2

        fun interval(value: Int): Builder {
            this.interval = value
            return this
        }

        fun top(value: Int): Builder {
            this.top = value
            return this
        }

        fun bottom(value: Int): Builder {
            this.bottom = value
            return this
        }

        fun span(value: Int): Builder {
            this.span = value
            return this
        }

        fun create(): GapItemDecoration {
            val decoration = GapItemDecoration(context)
            decoration.interval = interval
            decoration.bottom = bottom
            decoration.top = top
            decoration.span = span
            return decoration
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Both layouts report the child's column as spanIndex, and the two branches split the
        // space the same way. Any params that are not GridLayoutManager's go to the staggered
        // cast.
        if(view.layoutParams is GridLayoutManager.LayoutParams) {
            val index =
                (view.layoutParams as GridLayoutManager.LayoutParams).spanIndex

            val leftRight = dp2px(interval, context)
            val top = dp2px(top, context)
            val bottom = dp2px(bottom, context)
            // The outer edge gets the full interval and each inner side gets half, so two
            // neighbours together leave a full interval between them. For example, with span 3 and
            // 20px: column 0 gets 20 left and 10 right, column 1 gets 10 and 10, and column 2 gets
            // 10 and 20. With span 1, index 0 lands here.
            if (index == span - 1) {
                // 右边
                outRect.left = leftRight / 2
                outRect.right = leftRight
            } else if (index > 0 && index < span - 1) {
                // 中间
                outRect.right = leftRight / 2
                outRect.left = outRect.right
            } else {
                // 左边
                outRect.left = leftRight
                outRect.right = leftRight / 2
            }
            outRect.top = top
            outRect.bottom = bottom
        }else{
            val index =
                (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex

            val leftRight = dp2px(interval, context)
            val top = dp2px(top, context)
            val bottom = dp2px(bottom, context)
            if (index == span - 1) {
                // 右边
                outRect.left = leftRight / 2
                outRect.right = leftRight
            } else if (index > 0 && index < span - 1) {
                // 中间
                outRect.right = leftRight / 2
                outRect.left = outRect.right
            } else {
                // 左边
                outRect.left = leftRight
                outRect.right = leftRight / 2
            }
            outRect.top = top
            outRect.bottom = bottom
        }
    }
}
