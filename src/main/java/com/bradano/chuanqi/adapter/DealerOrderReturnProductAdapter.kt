/*
 * Binds each applied-for return line into the dealer product row: its image, package badge,
 * product name, applicant and return quantity. convert fills these from a ListBean and forwards
 * row clicks to onItemClickListener with the position bound for that row.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GetApplyReturnListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderReturnProductAdapter(context: Context, mDatas: List<GetApplyReturnListBean.DataBean.ListBean>) : BaseRvAdapter<GetApplyReturnListBean.DataBean.ListBean>(context, mDatas) {


    override fun convert(holder: ViewHolder, data: GetApplyReturnListBean.DataBean.ListBean, position: Int) {

        // A relative image path without "http" is prefixed with BASE_URL_DEALER, while an absolute
        // one is used as given.
        if (!TextUtils.isEmpty(data.goods_img)) {
            val url = data.goods_img
            if (url.contains("http")) {
                holder.setImageRes(url, R.id.iv_icon)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_icon)
            }
        }

        // The badge is hidden for every row and shown only when is_package is exactly "1", so its
        // visibility always follows the current item.
        holder.getView<View>(R.id.tv_preferential)!!.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(data.is_package) && data.is_package == "1") {
            holder.getView<View>(R.id.tv_preferential)!!.setVisibility(View.VISIBLE)
        }


        if (!TextUtils.isEmpty(data.goods_name)) {
            val name=data.goods_name
            holder.setText(R.id.tv_product_name, name)
        }
        // The applicant and quantity fields are blanked before the conditional set, so an empty
        // user_name or return_number leaves them empty. The quantity is the prefix, return_number
        // and inventory_unit, with the unit dropped when it is empty.
        holder.setText(R.id.tv_store_name, "")
        if (!TextUtils.isEmpty(data.user_name)) {
            holder.setText(R.id.tv_store_name, context.getString(R.string.txt_applicant_) + data.user_name)
        }
        holder.setText(R.id.tv_goods_num, "")
        if (!TextUtils.isEmpty(data.return_number)) {
            holder.setText(R.id.tv_goods_num, context.getString(R.string.txt_return_quantity_) + data.return_number + if (TextUtils.isEmpty(data.inventory_unit)) "" else data.inventory_unit)
        }
        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_product_dealer_pro
    }
}
