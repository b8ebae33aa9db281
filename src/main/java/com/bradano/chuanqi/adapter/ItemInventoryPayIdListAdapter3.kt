/*
 * Binds courier entries to rows of the item_pay_id_new1 layout. Every row gets the same label from
 * a string resource and a selection drawable picked by checked. When the entry has shipping_info
 * with a non-empty insured_rate, the row also gets a fee text rounded to two decimals. The
 * indicator view is hidden at the end of every bind, and row clicks get a listener with an empty
 * body.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.myliving.base.BaseRvAdapter
import java.math.BigDecimal

class ItemInventoryPayIdListAdapter3(context: Context, mDatas: MutableList<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>) : BaseRvAdapter<ShippingListNewBean.DataBean.ShippingWayBean.CourierBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: ShippingListNewBean.DataBean.ShippingWayBean.CourierBean, position: Int) {
        val clItemContent = holder.getView(R.id.cl_item_content_pay1) as ConstraintLayout
        val tvRankId = holder.getView(R.id.tv_rank_id) as TextView
        val tvRankImt = holder.getView(R.id.tv_rank_img) as ImageView
        // The label comes from the string resource rather than from the entry's shipping_name, so
        // all rows show the same text.
        val shipping_name = context.getString(R.string.txt_mm_text_441)
        TextUtils.isEmpty(data.shipping_name)
        holder.setText(R.id.tv_rank_name, shipping_name)
        TextUtils.isEmpty(data?.shipping_icon)
        val checked = data.checked
        if (checked) {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        } else {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        }
        if (data.shipping_info != null){
            val insured_rate = data.shipping_info.insured_rate
            if (!TextUtils.isEmpty(insured_rate)) {
               var shipping_feees = ""
                try {
                    val shippingFees=data.shipping_info?.insured_rate
                    // Rounds half up to two places, so "3.456" becomes "3.46" and "12.5" becomes
                    // "12.50". If insured_rate is not a plain number, the constructor throws and
                    // the catch leaves shipping_feees empty.
                    val toString = BigDecimal(shippingFees).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                    shipping_feees = toString.toString()
                }catch (e:Exception){}
                // A currency sign is prepended only when the raw rate has none, so "12.5" shows
                // "￥12.50". Otherwise the formatted value is shown as it is.
                if (!data.shipping_info?.insured_rate?.contains("￥")!!){
                    holder.setText(
                        R.id.tv_shipping_fees,
                        "￥${shipping_feees}"
                    )
                }else{
                    holder.setText(R.id.tv_shipping_fees, "${shipping_feees}")
                }
            }
        }
        // tv_rank_id is hidden for every row, whatever checked holds.
        tvRankId.visibility = View.GONE
        clItemContent.setOnClickListener {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_pay_id_new1
    }
}
