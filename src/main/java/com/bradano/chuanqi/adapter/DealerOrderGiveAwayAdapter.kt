/*
 * Binds one gift goods row of an order's chosen delivery way into the gift item layout. convert
 * fills the image, name and quantity of each OrderWayGoodsBean and sends row clicks to the shared
 * onItemClickListener with the row's position, while getLayoutId supplies the row layout.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetGiftOrderChooseWayBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 自定义
 * 赠品
 */
class DealerOrderGiveAwayAdapter(context: Context, mDatas: List<GetGiftOrderChooseWayBean.DataBean.OrderWayGoodsBean>) : BaseRvAdapter<GetGiftOrderChooseWayBean.DataBean.OrderWayGoodsBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: GetGiftOrderChooseWayBean.DataBean.OrderWayGoodsBean, position: Int) {

        // An image path containing "http" anywhere is used as given, and any other, such as
        // "img/a.jpg", is appended to BASE_URL_DEALER. An empty path leaves the icon untouched.
        if (!TextUtils.isEmpty(data.goods_img)) {
            val url = data.goods_img
            if (url.contains("http")) {
                holder.setImageRes(url, R.id.iv_icon)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_icon)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, data.goods_name + context.getString(R.string.txt_gift_1))
        }
        // Cleared first so that an empty goods_number shows nothing instead of earlier text. The
        // unit is appended only when it is non-empty.
        holder.setText(R.id.tv_goods_num, "")
        if (!TextUtils.isEmpty(data.goods_number)) {
            holder.setText(R.id.tv_goods_num, context.getString(R.string.txt_product_quantity_2) + data.goods_number + if (TextUtils.isEmpty(data.inventory_unit)) "" else data.inventory_unit)
        }
        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_product_dealer_pro_give_away
    }
}
