/*
 * Shows stock-change log entries in a list: each bind writes the goods name, change type, change
 * time and quantity into the row, then picks colours from the change type and from an expiry flag
 * on the entry. Colours and the visibility of the extra name label are reset on every bind before
 * the flag is checked. This stops a row that once showed an expired entry from keeping that look
 * when the same holder is bound to another entry.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetStockLogBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 合同明细  库存变化日志
 */
class DealerInventoryGoodsFragmentListAdapter2(context: Context, mDatas: MutableList<GetStockLogBean.DataBean.ListBean>) :
    BaseRvAdapter<GetStockLogBean.DataBean.ListBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: GetStockLogBean.DataBean.ListBean,
        position: Int
    ) {
        val tvWayBillNumber = holder.getView(R.id.tvWayBillNumber) as TextView
        val tvType = holder.getView(R.id.tv_type) as TextView
        val txt_name_ = holder.getView(R.id.tv_name_) as TextView
        try {
            // The type colour comes from comparing the display name with localized string
            // resources, so the match follows the current locale's wording. A name matching
            // neither resource gets the default colour.
            if (data.type_name.equals(context.getString(R.string.txt_reset))) {
                tvType.setTextColor(Color.parseColor("#2478be"))
            } else if (data.type_name.equals(context.getString(R.string.txt_return_of_goods_))) {
                tvType.setTextColor(Color.parseColor("#FF0000"))
            } else {
                tvType.setTextColor(Color.parseColor("#000000"))
            }
            //商品名称
            val goodsName: String = data.goods_name
            holder.setText(R.id.tvWayBillNumber, goodsName)
            //类型
            val type: String = data.type_name
            holder.setText(R.id.tv_type, type)
            val change_time: String = data.change_time
            holder.setText(R.id.tvDate, change_time)
            val number: String = data.number
            holder.setText(R.id.tv_count, number)

            // The reset has to come before the check: only the flag branch below changes these two
            // views, so without it the grey text and the visible label would stay on reused rows.
            txt_name_.visibility = View.GONE
            tvWayBillNumber.setTextColor(ContextCompat.getColor(context, R.color.color_232324))
            // Only the exact string "1" marks the entry as expired. For example, "1" greys the
            // name and shows the label, while null, "0" or "" leave the reset state.
            if (data.third_expired_product != null && data.third_expired_product == "1") {
                tvWayBillNumber.setTextColor(ContextCompat.getColor(context, R.color.gray_99))
                txt_name_.visibility = View.VISIBLE
            }

        } catch (e: Exception) {

        }

    }

    override fun getLayoutId(): Int = R.layout.item_my_order_contract_dealer2
}
