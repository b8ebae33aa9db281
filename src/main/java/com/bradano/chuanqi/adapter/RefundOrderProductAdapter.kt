/*
 * Fills an order-details product row for each goods-back entry with its thumbnail, name,
 * attributes, formatted price and quantity.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsBackOrder
import com.bradano.myliving.base.BaseRvAdapter

class RefundOrderProductAdapter(context: Context, mDatas: MutableList<GoodsBackOrder>) :
    BaseRvAdapter<GoodsBackOrder>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product
    }

    override fun convert(holder: ViewHolder, data: GoodsBackOrder, position: Int) {
        if (!TextUtils.isEmpty(data.goods_thumb)) {
            // A thumbnail that contains "http" anywhere is used as it is. Otherwise it is treated
            // as a path and prefixed with BASE_SHOP_URL_DEVELOP, so "img/a.jpg" becomes that base
            // followed by "img/a.jpg".
            if (data.goods_thumb.contains("http")) {
                holder.setImageRes(data.goods_thumb, R.id.riv_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb, R.id.riv_product)
            }
        }
        holder.setText(R.id.tv_product_name, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)
        holder.setText(R.id.tv_product_price, data.format_goods_price)
        // The quantity is shown with an x in front, so 3 becomes "x3".
        holder.setText(R.id.tv_goods_num, "x" + data.goods_number)
    }
}
