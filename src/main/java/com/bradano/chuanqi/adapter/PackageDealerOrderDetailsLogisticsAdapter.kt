/*
 * Binds one shipment package row of a dealer order with three labelled fields: delivery time,
 * tracking number and carrier name. Each label is written first with an empty value, then
 * rewritten with the data when the field is non-empty, so recycled rows never keep old values. The
 * tracking button is shown only when a real tracking number exists. A tap anywhere on the row is
 * always forwarded to onItemClickListener.onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 包裹
 */
class PackageDealerOrderDetailsLogisticsAdapter(
        context: Context, mDatas: MutableList<GetPackageListBean.DataBean.ListBean>
) : BaseRvAdapter<GetPackageListBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(
            holder: ViewHolder,
            data: GetPackageListBean.DataBean.ListBean,
            position: Int
    ) {
        val tvDeliveryTime = holder.getView(R.id.tv_delivery_time) as TextView
        val tvDeliverySn = holder.getView(R.id.tv_delivery_sn) as TextView
        val tvShippingName = holder.getView(R.id.tv_shipping_name) as TextView
        val btnBoxLogistics = holder.getView(R.id.btn_box_logistics) as TextView
        // The button is hidden first on every bind and turned visible again only by the
        // tracking-number check below.
        btnBoxLogistics.visibility = View.GONE
        // Labels use a full-width colon, and a space is added only when a value follows.
        tvDeliveryTime.text = context.getString(R.string.txt_mm_text_46) + "："
        if (!TextUtils.isEmpty(data.add_time)) {
            tvDeliveryTime.text = context.getString(R.string.txt_mm_text_46) + "： " + data.add_time
        }
        tvDeliverySn.text = context.getString(R.string.txt_mm_text_48) + "："
        // The value "000000" counts as no tracking number, the same as null or empty. It keeps the
        // button hidden and the label blank.
        if (!TextUtils.isEmpty(data.logistics_sn) && data.logistics_sn != "000000") {
            btnBoxLogistics.visibility = View.VISIBLE//有物流单号时在显示
            tvDeliverySn.text =
                    context.getString(R.string.txt_mm_text_48) + "： " + data.logistics_sn
        }
        tvShippingName.text = context.getString(R.string.txt_mm_text_47) + "："
//            快递
        if (!TextUtils.isEmpty(data.logistics_name)) {
            tvShippingName.text =
                    context.getString(R.string.txt_mm_text_47) + "： " + data.logistics_name
        }
        // Unlike PackageOrderLogisticsListAdapter, this click is forwarded whether or not tracking
        // data exists.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            onItemClickListener?.onItemClick(v, position)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_logistics_dealer_p
    }
}
