/*
 * Binds logistics tracking records as a vertical timeline. Each row shows the record's description
 * and time beside a dot whose colour marks the first record.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetKuaidiBean
import com.bradano.myliving.base.BaseRvAdapter

class ShippingTimeLineRVAdapter(context: Context, mDatas: MutableList<GetKuaidiBean.DataBeanX.DataBean>)
    : BaseRvAdapter<GetKuaidiBean.DataBeanX.DataBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: GetKuaidiBean.DataBeanX.DataBean, position: Int) {
        val ivPoint = holder.getView(R.id.iv_point) as ImageView
        val layoutParams = ivPoint.layoutParams

        val layoutParamClayout = layoutParams as ConstraintLayout.LayoutParams

        // The dot's left margin is w_16 minus w_2, and its top margin is w_16 plus half of size_7
        // using integer division. With 16, 2 and 7 pixels, that gives 14 left and 19 top.
        layoutParamClayout.setMargins(context.resources.getDimensionPixelOffset(R.dimen.w_16) - context.resources.getDimensionPixelOffset(R.dimen.w_2), context.resources.getDimensionPixelOffset(R.dimen.w_16) + context.resources.getDimensionPixelOffset(R.dimen.size_7) / 2, 0, 0)
        ivPoint.layoutParams = layoutParamClayout

        // 第一条物流记录高亮
        if (holder.adapterPosition == 0) {
            ivPoint.setImageResource(R.drawable.circle_redc0)
        } else {
            ivPoint.setImageResource(R.drawable.circle_greyf6)
        }


        // When context or time is empty, that text view is left unchanged and no placeholder is
        // written.
        if (!TextUtils.isEmpty(data.context)) {
            holder.setText(R.id.tv_shipping_info, data.context)
        }
        if (!TextUtils.isEmpty(data.time)) {
            holder.setText(R.id.tv_shipping_date, data.time)
        }
    }

    override fun getLayoutId(): Int = R.layout.item_shipping_time_line_dealer
}
