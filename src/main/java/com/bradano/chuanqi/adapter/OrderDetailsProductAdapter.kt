/*
 * Binds one product line of an order detail: thumbnail, name, attributes, formatted price and
 * quantity. The thumbnail path may be a full URL or a path relative to the shop base URL.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsOrderDetails
import com.bradano.myliving.base.BaseRvAdapter

class OrderDetailsProductAdapter(
    context: Context, mDatas: MutableList<GoodsOrderDetails>
) : BaseRvAdapter<GoodsOrderDetails>(context, mDatas) {
    override fun convert(
        holder: ViewHolder, data: GoodsOrderDetails, position: Int
    ) {
        // No image load is requested when goods_thumb is null or empty.
        if (!TextUtils.isEmpty(data.goods_thumb)) {
            // Any value containing "http" is loaded as is. Otherwise it is appended to
            // BASE_SHOP_URL_DEVELOP, e.g. "img/a.jpg" becomes BASE_SHOP_URL_DEVELOP + "img/a.jpg".
            if (data.goods_thumb.contains("http")) {
                holder.setImageRes(data.goods_thumb, R.id.iv_product)
            } else {
                holder.setImageRes(
                    UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb,
                    R.id.iv_product
                )
            }
        }
        holder.setText(R.id.tv_product_name, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)
        holder.setText(R.id.tv_product_price, data.formated_goods_price)
        // The quantity is shown with an "x" prefix, e.g. goods_number 3 gives "x3".
        holder.setText(R.id.tv_goods_num, "x" + data.goods_number)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product
    }
}
