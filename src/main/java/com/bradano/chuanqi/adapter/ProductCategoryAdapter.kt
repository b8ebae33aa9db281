/*
 * Lists product categories by cat_name and reports taps through onItemClick with the row's
 * position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataProductCategoryList
import com.bradano.myliving.base.BaseRvAdapter

class ProductCategoryAdapter(context: Context, mDatas: List<DataProductCategoryList>) : BaseRvAdapter<DataProductCategoryList>(context, mDatas) {

    /**
     * Bound into the popupwindow_item_product_category layout, one row per category.
     */
    override fun convert(holder: ViewHolder, data: DataProductCategoryList, position: Int) {
        holder.setText(R.id.tv_classify, data.cat_name)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it,position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwindow_item_product_category
    }
}
