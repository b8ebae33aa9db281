/*
 * Fills one row of the newer dealer payment screen's delivered-product list: image, name with a
 * gift suffix, price with a ￥ sign, and a quantity line. A row tap is passed on with its position.
 * Fields whose source strings are empty are left untouched, except the quantity, which is cleared
 * first so no earlier text stays.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 经销商平台 付款专用 支付界面 新版本 送货产品列表
 */

class DealerPayOrderGiveAwayNewAdapter(
    context: Context,
    mDatas: List<DataBean.GoodsListBean>
) : BaseRvAdapter<DataBean.GoodsListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: DataBean.GoodsListBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            // Values containing "http" are full addresses, and anything else is appended to
            // BASE_URL_DEALER.
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_product_head)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product_head)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, data.goods_name)

            // Only the exact value "1" adds the txt_gift_1 text after the name.
            if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                holder.setText(R.id.tv_product_name, data.goods_name + context.getString(R.string.txt_gift_1))
            }
        }

        if(!TextUtils.isEmpty(data.goods_price)){
            // The sign is added only when missing, so "12.50" shows as "￥12.50" while "￥12.50" is
            // shown as is.
            if(!data.goods_price.contains("￥")){
                holder.setText(R.id.tv_product_price, "￥" + data.goods_price)
            } else {
                holder.setText(R.id.tv_product_price, ""+data.goods_price)
            }
        }
        val string = context.getString(R.string.txt_product_quantity_2)
        var data3 = ""
        holder.setText(R.id.tv_goods_num, data3)
        if (!TextUtils.isEmpty(data.goods_number)) {
            var goodUnit = ""
            if (!TextUtils.isEmpty(data.inventory_unit)) {
                goodUnit = data.inventory_unit
            }

            // Prefix, number and unit are joined with no spaces, so "3" and "box" give the prefix
            // + "3box".
            data3 = string + data.goods_number + goodUnit
            holder.setText(R.id.tv_goods_num, data3)
        }
        // Taps do nothing while onItemClickListener is null, and the position is the one given to
        // this bind.
        holder .itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(
                v,
                position
            )
        }
    }

    override fun getLayoutId() = R.layout.item_order_product_dealer_pro_give_away_pay_new
}
