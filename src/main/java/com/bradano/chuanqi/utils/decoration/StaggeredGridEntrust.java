/*
 * A spacing delegate for a RecyclerView that uses StaggeredGridLayoutManager: getItemOffsets gives
 * each cell gaps using the same split as the grid variant, and onDraw is empty, so no divider is
 * painted. Staggered layouts have no span lookup, so getSpanGroupIndex works out which row (or
 * column when scrolling horizontally) a position falls in. Only that first group receives the
 * leading gap.
 */
package com.bradano.chuanqi.utils.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredGridEntrust extends SpacesItemDecorationEntrust {


    public StaggeredGridEntrust(int leftRight, int topBottom,int mColor) {
        super(leftRight, topBottom,mColor);
    }


    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        //获取该view 在recyclerview中的位置
        int adapterPosition = parent.getChildAdapterPosition(view);
        //获取一共占几列
        int spanCount = layoutManager.getSpanCount();
        //获取一个布局占几列 如果是通栏的话 是整个recyclerview的宽度
        int spanSize = layoutParams.isFullSpan() ? layoutManager.getSpanCount() : 1;
        //判断是否是垂直方向
        if (layoutManager.getOrientation() == OrientationHelper.VERTICAL) {
            // Only the first group gets a top gap; every item gets a bottom one.
            if (getSpanGroupIndex(adapterPosition, spanCount, spanSize) == 0) {
                outRect.top = topBottom;
            }
            outRect.bottom = topBottom;
            //   判断  是否是占满  有些布局可能有单独一行的样式
            if (layoutParams.isFullSpan()) {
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
            if (getSpanGroupIndex(adapterPosition, spanCount, spanSize) == 0) {
                outRect.left = leftRight;
            }
            //每个布局
            outRect.right = leftRight;
            //满的项  //有些布局可能有单独一行的样式
            if (layoutParams.isFullSpan()) {
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            } else {
                //top和bottom加起来要多出一条线的距离  因为recyclerview会将布局高度均分  所以要在两边弥补一下
                outRect.top = (int) ((spanCount - layoutParams.getSpanIndex()) / (float) spanCount * topBottom);
                outRect.bottom = (int) (topBottom * (spanCount + 1) / (float) spanCount - outRect.top);
            }
        }
    }

    /**
     * @param adapterPosition 当前Item的位置
     * @param spanCount       span 的总数，使用 {@link StaggeredGridLayoutManager#getSpanCount()}
     * @param spanSize        当前Item的span大小，满攻为{@link StaggeredGridLayoutManager#getSpanCount()}，其余为1
     */
    public int getSpanGroupIndex(int adapterPosition, int spanCount, int spanSize) {
        // Packs positions 0 to adapterPosition-1 into groups, treating each one as spanSize wide.
        // Reaching spanCount exactly closes a group; overshooting starts the next group, which
        // then holds that item.
        int span = 0;
        int group = 0;
        for (int i = 0; i < adapterPosition; i++) {
            span += spanSize;
            //恰好是一组
            if (span == spanCount) {
                group++;
                span = 0;
            } else if (span > spanCount) {
                //进入下一组
                group++;
                span = spanSize;
            }
        }
        //如果当前item在当前组放不下，则组应+1
        if (span + spanSize > spanCount) {
            group++;
        }
        return group;
    }
}
