package com.bradano.myliving.base;

import android.view.View;

/**
 * The two clicks of BaseRvAdapter.OnItemClickListener. Declared in Java so that listeners may take
 * the clicked view as View or View?, and adapters may pass either, as the code does both.
 */
public interface OnItemClickCallbacks {
    /** 子view的点击事件 */
    void onItemChildClick(View childView, int position);

    /** 小item的点击事件 */
    void onItemClick(View itemView, int position);
}
