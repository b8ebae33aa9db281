/*
 * Fills one product row of the edit-order screen from a GoodsEditOrder: thumbnail, name,
 * attributes, count and price. The row has no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsEditOrder
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * 修改订单  产品列表
 */

class EditOrderProductAdapter(
    context: Context,
    mDatas: List<GoodsEditOrder>
) : BaseRvAdapter<GoodsEditOrder>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: GoodsEditOrder, position: Int) {
        if (!TextUtils.isEmpty(data.goods_thumb)) {
            // A thumbnail without "http" is appended to BASE_SHOP_URL_DEVELOP, not to the dealer
            // base used by the dealer lists.
            if (data.goods_thumb.contains("http")) {
                holder.setImageRes(data.goods_thumb, R.id.iv_product_head)
            } else {
                holder.setImageRes(
                        UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb,
                        R.id.iv_product_head
                )
            }
        }
        // Unlike the image, these three are set with no empty check, so each bind overwrites them.
        holder.setText(R.id.tv_product_name, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)
        holder.setText(R.id.tv_product_num, "x" + data.goods_number)

        //即将上线时价格改为显示敬请期待
        val isComeSoon = SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
        // Only the stored value "1" swaps the formatted price for the txt_stay_tuned text, and
        // empty or any other value shows formated_goods_price.
        if (isComeSoon != "1") {
            holder.setText(R.id.tv_product_price, data.formated_goods_price)
        } else {
            val s = context.getString(R.string.txt_stay_tuned)
            holder.setText(R.id.tv_product_price, s)
        }
    }

    override fun getLayoutId() = R.layout.item_edit_order_product
}
