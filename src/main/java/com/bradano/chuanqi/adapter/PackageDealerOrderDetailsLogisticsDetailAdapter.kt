/*
 * Binds one goods line inside a shipment package. It shows quantity with its unit, SKU code and
 * goods name in the same three TextViews the package row layout names for delivery time, tracking
 * number and carrier. Each label is set first and then gets its value appended only when the value
 * is non-empty. Row taps go to onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.myliving.base.BaseRvAdapter

class PackageDealerOrderDetailsLogisticsDetailAdapter(
    context: Context,
    mDatas: MutableList<GetPackageListBean.DataBean.ListBean.GoodsListBean>
) :
    BaseRvAdapter<GetPackageListBean.DataBean.ListBean.GoodsListBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: GetPackageListBean.DataBean.ListBean.GoodsListBean,
        position: Int
    ) {
        val tvDeliveryTime = holder.getView(R.id.tv_delivery_time) as TextView
        val tvDeliverySn = holder.getView(R.id.tv_delivery_sn) as TextView
        val tvShippingName = holder.getView(R.id.tv_shipping_name) as TextView

        // tv_delivery_time holds the quantity here. number and inventory_unit are joined with no
        // space, e.g. "3" and "pcs" give "3pcs", and inventory_unit is appended only inside the
        // number check.
        tvDeliveryTime.text = context.getString(R.string.txt_amount_of_goods_mun) + "："
        if (!TextUtils.isEmpty(data.number)) {
            tvDeliveryTime.text =
                context.getString(R.string.txt_amount_of_goods_mun) + "： " + data.number + data.inventory_unit
        }
        tvDeliverySn.text = context.getString(R.string.txt_mm_text_50) + "："

        if (!TextUtils.isEmpty(data.sku_sn)) {
            tvDeliverySn.text = context.getString(R.string.txt_mm_text_50) + "： " + data.sku_sn
        }
        // This label is used without an added colon, and the goods name follows after a plain
        // space.
        tvShippingName.text = context.getString(R.string.txt_order_number_)
        if (!TextUtils.isEmpty(data.goods_name)) {
            tvShippingName.text =
                context.getString(R.string.txt_order_number_) + " " + data.goods_name
        }
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            onItemClickListener?.onItemClick(v, position)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_logistics_dealer_p_detail
    }
}
