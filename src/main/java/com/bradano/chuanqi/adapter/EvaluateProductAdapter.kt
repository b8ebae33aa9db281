/*
 * Fills one product row of the review list from an EvaluateProductList: thumbnail, name,
 * attributes, formatted price and count. A row tap is passed on with its position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.EvaluateProductList
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 评价  产品列表
 */

class EvaluateProductAdapter(
    context: Context,
    mDatas: List<EvaluateProductList>
) : BaseRvAdapter<EvaluateProductList>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: EvaluateProductList, position: Int) {
        if (!TextUtils.isEmpty(data.goods_thumb)) {
            // A relative thumbnail is prefixed with BASE_SHOP_URL_DEVELOP.
            if (data.goods_thumb.contains("http")) {
                holder.setImageRes(data.goods_thumb, R.id.iv_product_head)
            } else {
                holder.setImageRes(
                        UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb,
                        R.id.iv_product_head
                )
            }
        }
        holder.setText(R.id.tv_product_name, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)

        val price = context.getString(R.string.txt_price)
        // goods_price is put into the txt_price resource through String.format with the default
        // locale, so that resource's placeholder has to accept a string argument.
        val mPrice = String.format(price, data.goods_price)
        holder.setText(R.id.tv_product_price, mPrice)
        // The count is shown as "x" plus goods_number, for example "x2".
        holder.setText(R.id.tv_goods_num, "x" + data.goods_number)

        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(
                v,
                position
            )
        }
    }

    override fun getLayoutId() = R.layout.item_order_product
}
