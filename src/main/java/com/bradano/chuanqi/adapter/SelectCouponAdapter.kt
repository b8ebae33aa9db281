/*
 * Shows BounsList coupons in item_my_coupon rows for a coupon picker. convert styles each row from
 * can_use, then hands off to registerItemClickEvent for the click and setCouponData for the text.
 * Usable coupons get progress_color text, the normal background and the right panel. Unusable ones
 * get white text, gray backgrounds, an unable badge and no right panel.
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
import com.bradano.chuanqi.entity.BounsList
import com.bradano.myliving.base.BaseRvAdapter

class SelectCouponAdapter(context: Context, mDatas: List<BounsList>) :
    BaseRvAdapter<BounsList>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: BounsList, position: Int) {
//                can_use(integer): 是否能使用 0-不能用，1-可用
        with(data) {

            // Each view is cast to its concrete widget type, so the layout must keep these ids
            // with these classes or binding throws.
            var ivCouponBg = holder?.getView(R.id.iv_coupon_bg) as ImageView
            var leftContainer = holder?.getView(R.id.linear_left_container)  as LinearLayout
            var iv_out_of_data = holder?.getView(R.id.iv_out_of_data) as ImageView
            var tvPriceSign = holder?.getView(R.id.tv_price_sign) as TextView
            var tv_conpon_value = holder?.getView(R.id.tv_conpon_value) as TextView
            var tv_coupon_des = holder?.getView(R.id.tv_coupon_des) as TextView
            var constraint_right = holder?.getView(R.id.constraint_right) as RelativeLayout

            // can_use values other than 0 and 1 match no branch, so a recycled row keeps whatever
            // style it last had.
            when (this!!.can_use) {
                // Unusable coupon: the badge is shown with ic_unable_icon, text turns white and
                // the background switches to the gray variants.
                0 -> {
                    iv_out_of_data.visibility = View.VISIBLE
                    iv_out_of_data.setImageResource(R.mipmap.ic_unable_icon)
                    tvPriceSign.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tv_conpon_value.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tv_coupon_des.setTextColor(ContextCompat.getColor(context, R.color.white))
                    ivCouponBg.setImageResource(R.mipmap.ic_coupon_out_of_data_icon)
                    leftContainer.setBackgroundResource(R.drawable.shape_coupon_left_gray_bg)
                    constraint_right.visibility = View.GONE

                }
                // Usable coupon: each property set in the 0 branch is set back here, undoing a
                // recycled row's gray styling.
                1 -> {

                    iv_out_of_data.visibility = View.GONE
                    tvPriceSign.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.progress_color
                        )
                    )
                    tv_conpon_value.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.progress_color
                        )
                    )
                    tv_coupon_des.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.progress_color
                        )
                    )
                    ivCouponBg.setImageResource(R.mipmap.ic_select_coupon_center_1)
                    leftContainer.setBackgroundResource(R.drawable.shape_coupon_left_bg)
                    constraint_right.visibility = View.VISIBLE
                }
            }


            // The click listener is attached before the text is bound; the two steps touch
            // different views, so their order does not change the result.
            registerItemClickEvent(holder, data, position)
            setCouponData(this, holder, context)
        }
    }

    /**
     * 绑定数据
     */
    private fun setCouponData(data: BounsList, holder: ViewHolder?, mContext: Context) {
        // Writes use_enddate to tv_value_time and type_money to tv_conpon_value. It then fills
        // txt_use_tips with min_goods_amount; for example, a min_goods_amount of 100 replaces the
        // resource's format placeholder.
        with(data) {

            holder?.apply {

                setText(R.id.tv_value_time, data.use_enddate)
                getView(R.id.tv_conpon_value).let {
                    val nowDis = it as TextView
                    nowDis.text = type_money
                }

                getView(R.id.tv_coupon_des).let {
                    val nowDis = it as TextView
                    val string = mContext.getString(R.string.txt_use_tips)
                    // String.format here uses the default locale, and it throws if txt_use_tips
                    // has a placeholder that does not match the argument.
                    val result = String.format(string, min_goods_amount)
                    nowDis.text = result
                }

            }
        }
    }

    override fun getLayoutId(): Int {

        return R.layout.item_my_coupon
    }

    /**
     * 注册点击事件
     */
    private fun registerItemClickEvent(
        holder: ViewHolder?,
        data: BounsList?,
        position: Int
    ) {
        with(data) {
            // The listener forwards the clicked view and the position captured at bind time to
            // onItemClickListener, if one is set.
            holder?.itemView?.setOnClickListener {
                onItemClickListener?.onItemClick(it, position)
            }

        }
    }
}
