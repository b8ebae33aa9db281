/*
 * Same binding as ShipEditOrderAdapter, using the same item_edit_order_product_ship layout, but
 * every row's title gets the txt_gift_1 suffix. Image paths without "http" are prefixed with
 * BASE_URL_DEALER, the price is always blank and the quantity shows as "x" plus goods_number.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 编辑订单adapter
 */
class ShipEditOrderAdapterGiveAway(context: Context, mDatas: List<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data!!.goods_img)) {
            if (data!!.goods_img.contains("http"))  holder?.setImageRes(data!!.goods_img, R.id.imageView2)
            else  holder?.setImageRes(UrlConstant.BASE_URL_DEALER + data!!.goods_img, R.id.imageView2)
        }
        if (!TextUtils.isEmpty(data!!.goods_name)) {
            // The gift suffix is added to every non-empty name, whatever the item's own fields
            // say.
            holder?.setText(R.id.txt_title, data!!.goods_name + context.getString(R.string.txt_gift_1))
        }

        holder?.setText(R.id.txt_price, "")
        if (!TextUtils.isEmpty(data!!.goods_number)) {
            holder?.setText(R.id.txt_num, "x" + data!!.goods_number)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_edit_order_product_ship
    }
}
