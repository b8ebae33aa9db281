/*
 * Binds one shipment package row in an order's logistics list, using the dealer package row
 * layout. Time, tracking number and carrier are each shown as a label plus the value when present.
 * The tracking button and the row tap both depend on whether the package already has carrier and
 * tracking data. When it does, the button is hidden and taps are swallowed; otherwise the listener
 * handles the tap.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.myliving.base.BaseRvAdapter

class PackageOrderLogisticsListAdapter(
        context: Context,
        mDatas: MutableList<GetPackageListBean.DataBean.ListBean>
) :
        BaseRvAdapter<GetPackageListBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(
            holder: ViewHolder,
            data: GetPackageListBean.DataBean.ListBean,
            position: Int
    ) {
        val btnBoxLogistics = holder.getView(R.id.btn_box_logistics) as TextView
        val tvDeliveryTime = holder.getView(R.id.tv_delivery_time) as TextView
        val tvDeliverySn = holder.getView(R.id.tv_delivery_sn) as TextView
        val tvShippingName = holder.getView(R.id.tv_shipping_name) as TextView
        tvDeliveryTime.text = context.getString(R.string.txt_mm_text_46) + "："
        if (!TextUtils.isEmpty(data.add_time)) {
            tvDeliveryTime.text = context.getString(R.string.txt_mm_text_46) + "： " + data.add_time
        }
        tvDeliverySn.text = context.getString(R.string.txt_mm_text_48) + "："
        if (!TextUtils.isEmpty(data.logistics_sn)) {
            tvDeliverySn.text =
                    context.getString(R.string.txt_mm_text_48) + "： " + data.logistics_sn
        }
        tvShippingName.text = context.getString(R.string.txt_mm_text_47) + "："
        if (!TextUtils.isEmpty(data.logistics_name)) {
            tvShippingName.text =
                    context.getString(R.string.txt_mm_text_47) + "： " + data.logistics_name
        }
        // Visible is set first on every bind so a recycled row does not keep GONE. It is hidden
        // only when both logistics_name and logistics_sn are non-empty.
        btnBoxLogistics.visibility = View.VISIBLE


//        有物流单号时不显示，点击拆弹查询物流
        if (!TextUtils.isEmpty(data.logistics_name) && !TextUtils.isEmpty(data.logistics_sn)) {
            btnBoxLogistics.visibility = View.GONE

        }




        // The hide rule and the click rule differ for "000000". With name "SF" and sn "000000",
        // the button is hidden, yet the tap still reaches onItemClick, because the sn does not
        // count as valid here.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            if (!TextUtils.isEmpty(data.logistics_name) && !TextUtils.isEmpty(data.logistics_sn) && data.logistics_sn != "000000") {
//                已有有效物流信息时不响应点击
                return@OnClickListener
            }
            onItemClickListener?.onItemClick(v, position)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_logistics_dealer_p
    }
}
