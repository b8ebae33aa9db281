/*
 * Binds BuyGoodsBean.DataBean goods into item_edit_order_product_ship rows on the order-editing
 * screen. It shows image, name and quantity and always leaves the price blank. It has no click
 * handling.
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
class ShipEditOrderAdapter(context: Context, mDatas: List<BuyGoodsBean.DataBean>) :
        BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {

        // Any path containing "http" is used as-is; otherwise BASE_URL_DEALER is prefixed, e.g.
        // "img/a.jpg" becomes BASE_URL_DEALER + "img/a.jpg".
        if (!TextUtils.isEmpty(data!!.goods_img)) {
            if (data!!.goods_img.contains("http"))  holder?.setImageRes(data!!.goods_img, R.id.imageView2)
            else  holder?.setImageRes(UrlConstant.BASE_URL_DEALER + data!!.goods_img, R.id.imageView2)
        }

        if (!TextUtils.isEmpty(data!!.goods_name)) {
            holder?.setText(R.id.txt_title, data!!.goods_name)
        }

        // The price is always cleared, so these rows never show one.
        holder?.setText(R.id.txt_price, "")
        if (!TextUtils.isEmpty(data!!.goods_number)) {
            // The quantity is shown with an "x" prefix, e.g. "3" becomes "x3". An empty quantity
            // is skipped, so a recycled row keeps its old value.
            holder?.setText(R.id.txt_num, "x" + data!!.goods_number)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_edit_order_product_ship
    }
}
