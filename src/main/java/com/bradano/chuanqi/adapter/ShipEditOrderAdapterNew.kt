/*
 * Binds order goods into item_edit_order_product_ship like the other ship adapters, but also
 * decides the price and gift label per item. The image URL rule and the "x" quantity prefix match
 * those adapters. The title gets the txt_gift_1 suffix only when is_gift is "1". tv_product_price_
 * is always hidden, and txt_price is cleared before a price is chosen.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 编辑订单adapter
 */
class ShipEditOrderAdapterNew(context: Context, mDatas: List<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data!!.goods_img)) {
            if (data!!.goods_img.contains("http"))  holder?.setImageRes(data!!.goods_img, R.id.imageView2)
            else  holder?.setImageRes(UrlConstant.BASE_URL_DEALER + data!!.goods_img, R.id.imageView2)
        }

        if (!TextUtils.isEmpty(data!!.goods_name)) {
            // The plain name is set first, and gift items then overwrite it with the suffixed
            // version.
            holder?.setText(R.id.txt_title, "" + data!!.goods_name)
            if(!TextUtils.isEmpty(data!!.is_gift) && data!!.is_gift=="1"){
                holder?.setText(R.id.txt_title, data!!.goods_name + context.getString(R.string.txt_gift_1))
            }
        }
        // The non-null assertion throws if the layout lacks tv_product_price_.
        val textView =holder.getView(R.id.tv_product_price_)!!
        textView.visibility = View.GONE
        // Clearing first means a row with neither price field ends up blank instead of keeping a
        // recycled row's price.
        holder?.setText(R.id.txt_price, "")
        // format_goods_price wins when present. Otherwise goods_price is used, prefixed with "¥"
        // unless it already contains one: "12.00" becomes "¥12.00", while "¥12.00" stays
        // unchanged.
        if (!TextUtils.isEmpty(data!!.format_goods_price)) {
            holder?.setText(R.id.txt_price,  data!!.format_goods_price)
        }else if (!TextUtils.isEmpty(data!!.goods_price)) {
            var yuanJia = data!!.goods_price
            if (! yuanJia.contains("¥")) {
                yuanJia ="¥"+ yuanJia
            }
            holder?.setText(R.id.txt_price,  yuanJia)
        }


        // An empty goods_number is skipped, so a recycled row keeps its previous quantity text.
        if (!TextUtils.isEmpty(data!!.goods_number)) {
            holder?.setText(R.id.txt_num, "x" + data!!.goods_number)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_edit_order_product_ship
    }
}
