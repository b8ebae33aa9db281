/*
 * Binds payment methods to item_pay_id rows, showing a name, an icon and a selected or unchecked
 * drawable. Taps on the row container go to the listener held by BaseRvAdapter. The adapter only
 * reads checked here and never changes it.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

class ItemInventoryPayIdListMeetingAdapter(context: Context, mDatas: MutableList<paymentListBean.DataBean>) : BaseRvAdapter<paymentListBean.DataBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: paymentListBean.DataBean, position: Int) {
        val clItemContent = holder.getView(R.id.cl_item_content) as ConstraintLayout
        val tvRankId = holder.getView(R.id.tv_rank_id) as TextView
        val tvRankImt = holder.getView(R.id.tv_rank_img) as ImageView
        // Later setText calls overwrite earlier ones, so the name ends up as pay_zh_name, then
        // pay_en_name, then pay_name. With pay_name "A", an empty pay_zh_name and pay_en_name "B",
        // the row shows "B".
        if (!TextUtils.isEmpty(data.pay_name)) {
            val pay_name = data.pay_name
            holder.setText(R.id.tv_rank_name, pay_name)
        }
        if (!TextUtils.isEmpty(data.pay_zh_name)) {
            val pay_name = data.pay_zh_name
            holder.setText(R.id.tv_rank_name, pay_name)
        }else if (!TextUtils.isEmpty(data.pay_en_name)){
            val pay_name = data.pay_en_name
            holder.setText(R.id.tv_rank_name, pay_name)
        }
        if (!TextUtils.isEmpty( data?.icon)){
            val icon = data.icon
            GlideUtils.loadImageView(context, icon, tvRankImt)
        }
        // A non-zero iconIn is requested after the URL icon, into the same ImageView, so it is the
        // image the row ends up with when both are set.
        if (data?.iconIn!=0){
            GlideUtils.loadImageView(context, data.iconIn, tvRankImt)
        }
        val checked = data.checked
        if (checked) {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_part4_27, 0, 0, 0)
        } else {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        }

        // The position is captured at bind time and passed along with the container view. Nothing
        // happens if no listener is set.
        clItemContent.setOnClickListener {
            onItemClickListener?.onItemChildClick(clItemContent, position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_pay_id
    }
}
