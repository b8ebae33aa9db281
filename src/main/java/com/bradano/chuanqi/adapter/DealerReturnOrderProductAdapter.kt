/*
 * Binds one row of the dealer return-product list from a GoodsMyOrderList: image, name,
 * attributes, price and quantity. The price is hidden or shown by a stored account value, and a
 * row tap is passed on with its position. Text fields are set only when their source is non-empty.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * 经销商平台 退货产品列表
 */

class DealerReturnOrderProductAdapter(
    context: Context,
    mDatas: List<GoodsMyOrderList>
) : BaseRvAdapter<GoodsMyOrderList>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: GoodsMyOrderList, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            // A value containing "http" is used as is, and anything else is appended to
            // BASE_URL_DEALER.
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_product_head)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product_head)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, data.goods_name)
        }
        if (!TextUtils.isEmpty(data.goods_attr)) {
            holder.setText(R.id.tv_product_content, data.goods_attr)
        }
        if (!TextUtils.isEmpty(data.goods_price)) {
            holder.setText(R.id.tv_product_price, "￥" + data.goods_price)
        }
        if (!TextUtils.isEmpty(data.goods_number)) {
            // The count and unit follow an "x" with no spaces, so "2" and "box" give "x2box".
            holder.setText(R.id.tv_goods_num, "x" + data.goods_number + data.inventory_unit)
        }

        // This is read on each bind. When SharePrefsUtils.get returns "0" for "user" and
        // "parent_id_", the price is hidden, and any other value, empty included, shows it.
        val mDealerIdentity = SharePrefsUtils.get(context,"user","parent_id_","")
        if (!TextUtils.isEmpty(mDealerIdentity) && mDealerIdentity == "0") {
            // Visibility is set in both branches, so a row's price never keeps the state from an
            // earlier binding.
            holder.getView(R.id.tv_product_price)!!.visibility = View.GONE
        } else {
            holder.getView(R.id.tv_product_price)!!.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(
                v,
                position
            )
        }
    }

    override fun getLayoutId() = R.layout.item_order_product_dealer
}
