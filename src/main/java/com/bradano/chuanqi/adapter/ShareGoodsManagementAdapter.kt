/*
 * Binds shared-stock goods entries into item_share_goods_management_layout rows, setting price,
 * name and image and forwarding row clicks with their position to onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 共享商品管理
 */
class ShareGoodsManagementAdapter (context: Context, mDatas: List<stockManagementBean.DataBean.ListBean>) :
    BaseRvAdapter<stockManagementBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_share_goods_management_layout
    }
    override fun convert(holder: ViewHolder, data: stockManagementBean.DataBean.ListBean, position: Int) {

        // Empty or null price and name are skipped rather than cleared, so a recycled row keeps
        // the previous row's text in those fields.
        if (!TextUtils.isEmpty(data!!.format_goods_price)){
            holder?.setText(R.id.txt_price, data!!.format_goods_price)
        }
        if (!TextUtils.isEmpty(data!!.goods_name)){
            holder?.setText(R.id.txt_content, data!!.goods_name)
        }
        // The image is set unconditionally, even when goods_img is empty.
        holder!!.setImageRes(data!!.goods_img,  R.id.iv_good)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }


}
