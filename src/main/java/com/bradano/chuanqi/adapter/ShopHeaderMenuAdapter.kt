/*
 * Binds each Ad1 to an item_shop_header_menu row that shows only an image, fetched from a fixed
 * base URL joined with ad_code.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Ad1
import com.bradano.myliving.base.BaseRvAdapter

class ShopHeaderMenuAdapter(context: Context, mDatas: MutableList<Ad1>) :
        BaseRvAdapter<Ad1>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_shop_header_menu

    override fun convert(holder: ViewHolder, data: Ad1, position: Int) {

        holder.setImageRes("http://app.mall.example/shop/" + data.ad_code, R.id.riv_menu_image)

        // Clicks pass the bound position to onItemClickListener; without a listener they do
        // nothing.
        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }
}
