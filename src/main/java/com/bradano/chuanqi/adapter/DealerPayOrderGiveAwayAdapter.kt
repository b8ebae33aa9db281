/*
 * Binds one delivered-product row on the dealer payment screen from a GoodsListBean: image, name
 * with an optional gift suffix, and a quantity line. A row tap is then passed on with its
 * position. Each field is written only when its source string is non-empty, except the quantity,
 * which is cleared first.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 经销商平台 付款专用 支付界面送货产品列表
 */

class DealerPayOrderGiveAwayAdapter(
    context: Context,
    mDatas: List<DataBean.GoodsListBean>
) : BaseRvAdapter<DataBean.GoodsListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: DataBean.GoodsListBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            // A value containing "http" is used as a full address, while any other value, such as
            // "img/a.jpg", is appended to BASE_URL_DEALER.
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_product_head)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product_head)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, data.goods_name)

            // Only the exact value "1" marks a gift, and this second setText replaces the plain
            // name with the name plus the txt_gift_1 text.
            if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                holder.setText(R.id.tv_product_name, data.goods_name + context.getString(R.string.txt_gift_1))
            }
        }
        val string = context.getString(R.string.txt_product_quantity_2)
        var data3 = ""
        // Clearing first means a row without goods_number shows empty text instead of what the
        // view already held.
        holder.setText(R.id.tv_goods_num, data3)
        if (!TextUtils.isEmpty(data.goods_number)) {
            var goodUnit = ""
            if (!TextUtils.isEmpty(data.inventory_unit)) {
                goodUnit = data.inventory_unit
            }

            // The prefix, number and unit are joined without spaces, so "3" with unit "box" gives
            // the prefix + "3box", and an empty unit leaves just the number.
            data3 = string + data.goods_number + goodUnit
            holder.setText(R.id.tv_goods_num, data3)
        }
        holder .itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(
                v,
                position
            )
        }
    }

    override fun getLayoutId() = R.layout.item_order_product_dealer_pro_give_away_pay
}
