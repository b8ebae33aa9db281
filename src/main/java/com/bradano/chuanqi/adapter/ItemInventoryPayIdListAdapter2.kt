/*
 * Lists pay-on-delivery style shipping options, one row per ToPayBean, using its own layout and
 * content view id, with name, icon, a selected or unchecked marker and a freight price. convert
 * rounds total_price from shipping_info to two decimals and prefixes ￥ before writing tv_yunfei.
 * Row taps are forwarded to onItemClickListener only when enabled is "1"; any other value shows a
 * toast with the bean's message or a fallback string. checked is only read, never set.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import java.math.BigDecimal

/**
 * 配送方式2
 */
class ItemInventoryPayIdListAdapter2(
    context: Context,
    mDatas: List<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>
) : BaseRvAdapter<ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_pay_id_new2
    }

    override fun convert(
        holder: ViewHolder,
        data: ShippingListNewBean.DataBean.ShippingWayBean.ToPayBean,
        position: Int
    ) {
        val contentView = holder.getView<ConstraintLayout>(R.id.cl_item_content_pay2)
        val tvRankId = holder.getView<TextView>(R.id.tv_rank_id)
        val ivRankImg = holder.getView<ImageView>(R.id.tv_rank_img)
        if (!TextUtils.isEmpty(data.shipping_name)) {
            holder.setText(R.id.tv_rank_name, data.shipping_name)
        }
        if (!TextUtils.isEmpty(data.shipping_icon)) {
            GlideUtils.loadImageView(context, data.shipping_icon, ivRankImg)
        }

        // The marker is the left compound drawable of tv_rank_id, re-picked from checked on every
        // bind.
        if (data.checked) {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_selected,
                0,
                0,
                0
            )
        } else {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_unchecked,
                0,
                0,
                0
            )
        }


        // Nothing is written to tv_yunfei unless shipping_info is present and total_price is
        // non-empty.
        if (data!!.shipping_info != null) {
            if (!TextUtils.isEmpty(data.shipping_info.total_price)) {
                var old = ""
                try {
                    // Rounds half-up to two decimal places: "7.125" becomes "7.13" and "0" becomes
                    // "0.00", shown as "￥7.13" or "￥0.00". If parsing throws, the catch swallows
                    // it and old remains empty.
                    val bigDecimal = BigDecimal(data!!.shipping_info!!.total_price).setScale(
                        2,
                        BigDecimal.ROUND_HALF_UP
                    )
                    old = bigDecimal.toString()
                } catch (e: Exception) {
                }
                // The ￥ is added only when the raw total_price does not already contain it.
                if (!data!!.shipping_info!!.total_price.contains("￥")) {
                    holder.setText(R.id.tv_yunfei, "￥$old")
                } else {
                    holder.setText(R.id.tv_yunfei, "" + old)
                }
            }
        }

        contentView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                //enabled 为 "1" 时可选，否则提示
                if (!TextUtils.isEmpty(data.enabled) && data.enabled.equals("1")) {
                    onItemClickListener?.onItemChildClick(contentView, position)
                } else {
                    // The fallback text is used when enabled is empty or not "1", and a non-empty
                    // message from the bean overrides it.
                    var msg = context.getString(R.string.txt_mm_text_18)
                    if (!TextUtils.isEmpty(data.message)) {
                        msg = data.message
                    }
                    ToastUtils.showToast(context, msg)
                }
            }
        })
    }
}
