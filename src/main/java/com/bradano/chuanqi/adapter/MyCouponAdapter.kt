/*
 * Renders each coupon so that is_used picks its colours, background images, stamp overlay and
 * whether the right-hand action area shows. The amount, end date and minimum-spend hint are then
 * bound the same way for every state. Taps on the right area go to onItemChildClick with the row
 * position, so the listener's owner decides what to do.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MyCouponList
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @Description: 优惠券
 */
class MyCouponAdapter(context: Context, mDatas: List<MyCouponList>) : BaseRvAdapter<MyCouponList>(context, mDatas) {
    override fun getLayoutId(): Int  = R.layout.item_my_coupon

    /**
     * Each lookup is cast to a concrete widget class, so the layout must hold exactly these view
     * types under these ids, or binding throws.
     */
    override fun convert(holder: ViewHolder, data: MyCouponList, position: Int) {
        //背景
        val background = holder.getView<View>(R.id.iv_coupon_bg) as ImageView
        //左侧背景
        val linear_background = holder.getView<View>(R.id.linear_left_container) as LinearLayout
        //是否失效
        val invalid = holder.getView<View>(R.id.iv_out_of_data) as ImageView
        //sign
        val discount_sign = holder.getView<View>(R.id.tv_price_sign) as TextView
        //优惠金额
        val discount_price = holder.getView<View>(R.id.tv_price) as TextView
        //描述
        val discount_content = holder.getView<View>(R.id.tv_coupon_des) as TextView
        //右侧容器
        val right_container = holder.getView<View>(R.id.constraint_right) as RelativeLayout

        //判断优惠券是否已经使用
        when (data.is_used ) {
            // Every branch sets every property that any branch changes. This matters because
            // recycled rows would otherwise keep the previous coupon's stamp, colours or hidden
            // right area.
            1 -> {
                invalid.visibility = View.GONE
                discount_sign.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                discount_price.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                discount_content.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                background.setImageResource(R.mipmap.ic_select_coupon_center_1)
                linear_background.setBackgroundResource(R.drawable.shape_coupon_left_bg)
                right_container.visibility = View.VISIBLE
            }
            //已过期
            2->{
                // States 2, 3 and 4 share white text, the grey left shape and a hidden right area.
                // They differ only in the stamp image shown over the coupon.
                invalid.visibility = View.VISIBLE
                invalid.setImageResource(R.mipmap.ic_coupon_out_of_data)
                discount_sign.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_price.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_content.setTextColor(ContextCompat.getColor(context, R.color.white))
                background.setImageResource(R.mipmap.ic_coupon_out_of_data_icon)
                linear_background.setBackgroundResource(R.drawable.shape_coupon_left_gray_bg)
                right_container.visibility = View.GONE
            }
            // State 3 shows the ic_already_use_icon stamp with the same grey styling as state 2.
            3->{
                invalid.visibility = View.VISIBLE
                invalid.setImageResource(R.mipmap.ic_already_use_icon)
                discount_sign.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_price.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_content.setTextColor(ContextCompat.getColor(context, R.color.white))
                background.setImageResource(R.mipmap.ic_coupon_out_of_data_icon)
                linear_background.setBackgroundResource(R.drawable.shape_coupon_left_gray_bg)
                right_container.visibility = View.GONE
            }
            // State 4 shows the ic_unable_icon stamp with the same grey styling.
            4->{
                invalid.visibility = View.VISIBLE
                invalid.setImageResource(R.mipmap.ic_unable_icon)
                discount_sign.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_price.setTextColor(ContextCompat.getColor(context, R.color.white))
                discount_content.setTextColor(ContextCompat.getColor(context, R.color.white))
                background.setImageResource(R.mipmap.ic_coupon_out_of_data_icon)
                linear_background.setBackgroundResource(R.drawable.shape_coupon_left_gray_bg)
                right_container.visibility = View.GONE
            }
            else -> {
                // Any value outside 1 to 4, for example 0, is styled exactly like state 1, with no
                // stamp and the right area visible.
                invalid.visibility = View.GONE
                discount_sign.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                discount_price.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                discount_content.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
                background.setImageResource(R.mipmap.ic_select_coupon_center_1)
                linear_background.setBackgroundResource(R.drawable.shape_coupon_left_bg)
                right_container.visibility = View.VISIBLE
            }
        }
        // use_enddate is asserted non-null, so a coupon without an end date throws while binding.
        holder.setText(R.id.tv_value_time,data.use_enddate!!)
        discount_price.text = data.type_money
        // txt_use_tips is a format string filled with min_goods_amount to build the usage
        // condition line.
        discount_content.text =
            String.format(context.getString(R.string.txt_use_tips),data.min_goods_amount)

        // 构造点击操作
        val constraint = holder.getView<View>(R.id.constraint_right)!!
        // Setting the listener on every bind replaces the earlier one, so a recycled view reports
        // its current position. In states 2 to 4 the area is gone and cannot be tapped.
        constraint.setOnClickListener {
            if (onItemClickListener != null) onItemClickListener?.onItemChildClick(it, position)
        }

    }
}
