/*
 * Binds the returned products of a return request into the dealer product row, reading the image
 * and unit from the nested goods_info. Image loading and the quantity text each run inside a try
 * block that swallows exceptions, so a failure there leaves that field as it was and binding goes
 * on. Row clicks go to onItemClickListener with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GetApplyReturnListTXBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderReturnProductTXAdapter
/*
 *
 *
 * 退货商品
 * */
(context: Context, mDatas: List<GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean>) : BaseRvAdapter<GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean>(context, mDatas) {


    override fun convert(holder: ViewHolder, data: GetApplyReturnListTXBean.DataBean.ListBean.ReturnProductBean, position: Int) {
        try {
            // Same URL rule as the other adapters: a path containing "http" is used as is, and any
            // other gets BASE_URL_DEALER in front.
            val goodsInfo =data.goods_info
            if (!TextUtils.isEmpty(goodsInfo.goods_img)) {
                val url =goodsInfo.goods_img
                if (url.contains("http")) {
                    holder.setImageRes(url, R.id.iv_icon)
                } else {
                    holder.setImageRes(UrlConstant.BASE_URL_DEALER +goodsInfo.goods_img, R.id.iv_icon)
                }
            }
        } catch (e: Exception) {
        }

        holder.getView<View>(R.id.tv_preferential)!!.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(data.is_package) && data.is_package == "1") {
            holder.getView<View>(R.id.tv_preferential)!!.setVisibility(View.VISIBLE)
        }

        if (!TextUtils.isEmpty(data.goods_name)) {
            val name=data.goods_name
            holder.setText(R.id.tv_product_name, name)
        }
        // The store name field is always blank in this adapter, so no applicant is shown.
        holder.setText(R.id.tv_store_name, "")

        try {
            holder.setText(R.id.tv_goods_num, "")
            // The quantity is shown only when sku_name is non-empty. Its text is built from number
            // and goods_info.inventory_unit, so number 2 and unit "盒" give the prefix followed by
            // "2盒".
            if (!TextUtils.isEmpty(data.sku_name)) {
                val goodsInfo =data.goods_info
                holder.setText(R.id.tv_goods_num, context.getString(R.string.txt_return_quantity_) + data.number + if (TextUtils.isEmpty(goodsInfo.inventory_unit)) "" else goodsInfo.inventory_unit)
            }
        } catch (e: Exception) {
        }

        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_product_dealer_pro
    }


}
