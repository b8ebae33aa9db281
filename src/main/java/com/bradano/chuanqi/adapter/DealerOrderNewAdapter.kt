/*
 * Binds each goods line of an order's delivery-way data into the same row layout the gift adapter
 * uses, and marks gift lines in the name. The image, name and quantity are filled from
 * GoodsListBean, and a row click is passed on with its position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetorderChooseWayBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 *  订单商品  new
 */
class DealerOrderNewAdapter(context: Context, mDatas: List<GetorderChooseWayBean.DataBean.GoodsListBean>) : BaseRvAdapter<GetorderChooseWayBean.DataBean.GoodsListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: GetorderChooseWayBean.DataBean.GoodsListBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            val url = data.goods_img
            if (url.contains("http")) {
                holder.setImageRes(url, R.id.iv_icon)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_icon)
            }
        }
        // An empty name leaves the text as it was. Otherwise the plain name is written, then
        // replaced by the name plus the giveaway suffix when is_gift is exactly "1"; any other
        // value, such as "0", keeps the plain name.
        if (TextUtils.isEmpty(data.goods_name)) {
        } else {
            holder.setText(R.id.tv_product_name, "" + data.goods_name)
            if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                holder.setText(R.id.tv_product_name, data.goods_name + context.getString(R.string.txt_giveaway_t))
            }
        }
        // The quantity reads prefix + goods_number + unit, so "5" and "件" give the prefix followed
        // by "5件". It is blanked first, so an empty number shows nothing.
        holder.setText(R.id.tv_goods_num, "")
        if (TextUtils.isEmpty(data.goods_number)) {
        } else {
            holder.setText(R.id.tv_goods_num, context.getString(R.string.txt_product_quantity_2) + data.goods_number + if (TextUtils.isEmpty(data.inventory_unit)) "" else data.inventory_unit)
        }

        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_product_dealer_pro_give_away
    }


}
