/*
 * A spacing and divider delegate for a RecyclerView that uses GridLayoutManager: getItemOffsets
 * reserves gaps around each cell, and onDraw paints the inherited mDivider into those gaps. Both
 * methods cast the layout manager and layout params to grid types, so any other manager throws
 * ClassCastException. The two methods share the inherited leftRight and topBottom sizes and mirror
 * each other between vertical and horizontal orientation. onDraw works out line positions from the
 * decoration sizes that getItemOffsets produced.
 */
package com.bradano.chuanqi.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GridEntrust extends SpacesItemDecorationEntrust {

    public GridEntrust(int leftRight, int topBottom,int mColor) {
        super(leftRight, topBottom,mColor);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The first span group gets a leading gap and every item a trailing one, so the outer
        // edges and the gaps between rows all equal topBottom.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int adapterPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();

        //判断是否是垂直方向
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, spanCount) == 0) {
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            //   判断  是否是占满  有些布局可能有单独一行的样式
            if (layoutParams.getSpanSize() == spanCount) {
                //满的项
                outRect.left = leftRight;
                outRect.right = leftRight;
            } else {
                //left和right加起来要多出一条线的距离  因为recyclerview会将布局宽度均分  所以要在两边弥补一下
                outRect.left = (int) ((spanCount - layoutParams.getSpanIndex()) / (float) spanCount * leftRight);
                outRect.right = (int) (leftRight * (spanCount + 1) / (float) spanCount - outRect.left);
            }
        }
        //如果是横向滚动
        else {
            //根据下标判断
            //第一列
            if (layoutManager.getSpanSizeLookup().getSpanGroupIndex(adapterPosition, spanCount) == 0) {
                outRect.left = leftRight;
            }
            //每个布局
            outRect.right = leftRight;
            //满的项  //有些布局可能有单独一行的样式
            if (layoutParams.getSpanSize() == spanCount) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                // The same split as the vertical case, applied to top and bottom across the span
                // direction.
                outRect.top = (int) ((spanCount - layoutParams.getSpanIndex()) / (float) spanCount * topBottom);
                outRect.bottom = (int) (topBottom * (spanCount + 1) / (float) spanCount - outRect.top);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = lm.getSpanSizeLookup();

        // With no divider, only the spacing applies and nothing is drawn.
        if (this.mDivider == null) {
            return;
        }
        if (lm.getChildCount() == 0) {
            return;
        }
        int spanCount = lm.getSpanCount();
        int childCount = parent.getChildCount();
        //判断是否是垂直方向的
        if (lm.getOrientation() == GridLayoutManager.VERTICAL) {
            for (int i = 0; i < childCount; i++) {
                // val is the distance from a child's right edge to where its vertical line starts,
                // worked out from its decoration widths. In the spacing example every non-full
                // cell's widths sum to 40, so val = (40*3/4 + 1 - 30)/2 = 0.5. val1 is derived the
                // same way from the bottom decoration.
                View child = parent.getChildAt(i);
                // 如果是最后一列，则不需要绘制右边（最后一列）
                //根据一些情况计算偏移量  recyclerview 会均分分割线 所以要在左右边增加偏移量(两边的线)
                float val = ((float) (lm.getLeftDecorationWidth(child) + lm.getRightDecorationWidth(child)) * spanCount / (spanCount + 1) + 1
                        - this.leftRight) / 2.0F;
                //上下边的偏移量
                float val1 = (lm.getBottomDecorationHeight(child) + 1
                        - this.topBottom) / 2;
                int pos = parent.getChildAdapterPosition(child);
                int spanSize = lookup.getSpanSize(pos);
                int spanIndex = lookup.getSpanIndex(pos, lm.getSpanCount());
                // first marks the top row, which gets no separator above it.
                boolean first = lm.getSpanSizeLookup().getSpanGroupIndex(pos, spanCount) == 0;
                //绘制
                if (!first && spanIndex == 0) {
                    //开头增加topBottom再减topBottom
                    int left = lm.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - lm.getLeftDecorationWidth(child);
                    // The row separator is drawn above the first cell of each later row. It spans
                    // the width between the left decoration insets, is topBottom tall, and ends
                    // val1 above the child's top.
                    int bottom = (int) (child.getTop() - val1) - this.topBottom;
                    int top = (int) (bottom + this.topBottom);
                    mDivider.setBounds(left, bottom, right, top);
                    mDivider.draw(c);
                }
                //增加leftRight减去leftRight
                boolean isLastRow = spanIndex + spanSize == spanCount;
                // A cell whose span ends at spanCount closes its row and gets no line on its
                // right.
                if (!isLastRow) {
                    //画垂直分割线
                    int left = (int) (child.getRight() + val);
                    int right = this.leftRight + left;
                    int top = child.getTop();
                    // Outside the first row the line reaches val1 upward, so it joins the row
                    // separator above.
                    top = (int) (first ? top : top - val1);
                    int bottom = (int) (child.getBottom() + val1);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

            }
        } else {
            // Horizontal scrolling mirrors the vertical logic with the axes swapped. Columns
            // replace rows, vertical separators go before each later column group, and horizontal
            // lines go below cells that do not end their group.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // 如果是最后一行，则不需要绘制底部，计算出left和top，right，bottom，交给this.mDivider去绘制
                float val = (lm.getRightDecorationWidth(child) + 1
                        - this.leftRight) / 2;

                float val1 = ((float) (lm.getTopDecorationHeight(child) + lm.getBottomDecorationHeight(child)) * spanCount / (spanCount + 1)
                        - this.topBottom) / 2.0F;
                int pos = parent.getChildAdapterPosition(child);
                int spanSize = lookup.getSpanSize(pos);
                int spanIndex = lookup.getSpanIndex(pos, lm.getSpanCount());
                boolean first = lm.getSpanSizeLookup().getSpanGroupIndex(pos, spanCount) == 0;
                if (!first && spanIndex == 0) {
                    int right1 = (int) (child.getLeft() - val) - this.leftRight;
                    int left = right1 + this.leftRight;
                    int top = lm.getRightDecorationWidth(child);
                    int bottom = parent.getHeight() - lm.getTopDecorationHeight(child);
                    mDivider.setBounds(right1, top, left, bottom);
                    mDivider.draw(c);
                }
                boolean isLastRow = spanIndex + spanSize == spanCount;
                if (!isLastRow) {
                    //画水平分割线
                    int left = child.getLeft();
                    left = (int) (first ? left : left - val);
                    int right = (int) (child.getRight() + val);
                    int top = (int) (child.getBottom() + val1);
                    int right1 = this.topBottom + top;
                    mDivider.setBounds(left, top, right, right1);
                    mDivider.draw(c);
                }

            }
        }


    }
}
