/*
 * Binds the goods of one after-sales refund into product rows showing thumbnail, name, attributes,
 * refunded price and quantity. AfterSalesProductAdapter creates it for the nested list inside each
 * refund row.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsMyOrderRefundDetails
import com.bradano.myliving.base.BaseRvAdapter

class AfterSalesItemProductAdapter(context: Context, mDatas: MutableList<GoodsMyOrderRefundDetails>) :
    BaseRvAdapter<GoodsMyOrderRefundDetails>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_order_product
    }

    override fun convert(
        holder: ViewHolder,
        data: GoodsMyOrderRefundDetails,
        position: Int
    ) {
        // A thumbnail path containing "http" is used as it is; otherwise it is prefixed with
        // UrlConstant.BASE_SHOP_URL_DEVELOP. An empty path sets no image.
        if (!TextUtils.isEmpty(data.goods_thumb))
            holder.setImageRes(
                if (data.goods_thumb.contains("http")) data.goods_thumb else UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb,
                R.id.iv_product
            )
        holder.setText(R.id.tv_product_title, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)
        holder.setText(R.id.tv_good_price, data.format_back_goods_price)
        // A back_goods_number of 3 is shown as "x3".
        holder.setText(R.id.tv_goods_num, "x" + data.back_goods_number)
    }
}
