/*
 * Lists product categories in a RecyclerView popup and reports the chosen category's cat_id to
 * mListener, then dismisses. The adapter is built from the same categorys list, so a clicked
 * position indexes directly into it.
 */
package com.bradano.chuanqi.popupwindow

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ProductCategoryAdapter
import com.bradano.chuanqi.entity.DataProductCategoryList
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.myliving.base.BaseRvAdapter

class ProductCategoryPopupWindow(context: Context, val categorys: List<DataProductCategoryList>) :
    CommonPopupWindow(context), BaseRvAdapter.OnItemClickListener {

    private lateinit var categoryAdapter: ProductCategoryAdapter

    var mListener: OnProductCategoryListener? = null

    init {
        animationStyle = R.style.CustomDialogStyle
        isAlpha = false
        initList()
        // The height is set to dp2px(220f) only when there are more than five categories. With
        // five or fewer, the height is left unchanged.
        if (categorys.size > 5)
            height = ScreenUtils.dp2px(context, 220f)
    }

    private fun initList() {
        categoryAdapter = ProductCategoryAdapter(context, categorys)
        categoryAdapter.setOnItemClickListener(this)
        view.findViewById<RecyclerView>(R.id.listPopupWindow).adapter = categoryAdapter
    }

    override fun onItemClick(itemView: View, position: Int) {
        mListener?.onSelectCategory(categorys[position].cat_id)
        dismiss()
    }

    /**
     * Child clicks are ignored, so only whole-item clicks select a category.
     */
    override fun onItemChildClick(childView: View, position: Int) {

    }

    override fun setLayoutId(): Int {
        return R.layout.popupwindow_list
    }

    interface OnProductCategoryListener {
        fun onSelectCategory(catId: String)
    }

}
