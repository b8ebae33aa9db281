/*
 * Binds the payment list of a delivery order to item_pay_id rows. The name and icon are set only
 * when non-empty, and a drawable on tv_rank_id marks the checked entry. A tap on the row container
 * is forwarded with its position to the adapter's onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetDeliveryOrderBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

class ItemPayIdListAdapter(context: Context, mDatas: MutableList<GetDeliveryOrderBean.DataBean.PaymentListBean>) : BaseRvAdapter<GetDeliveryOrderBean.DataBean.PaymentListBean>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: GetDeliveryOrderBean.DataBean.PaymentListBean, position: Int) {
        val clItemContent = holder.getView(R.id.cl_item_content) as ConstraintLayout
        val tvRankId = holder.getView(R.id.tv_rank_id) as TextView
        val tvRankImt = holder.getView(R.id.tv_rank_img) as ImageView
        // An empty field skips its setText or icon load, so that view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(data.pay_name)) {
            val pay_name = data.pay_name
            holder.setText(R.id.tv_rank_name, pay_name)
        }
        if (!TextUtils.isEmpty( data?.icon)){
            val icon = data.icon
            GlideUtils.loadImageView(context, icon, tvRankImt)
        }

        val checked = data.checked
        // Both branches set a drawable, so a recycled row never keeps the other state's icon.
        if (checked) {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        } else {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        }

        // The listener is looked up at click time, so one set after binding still receives the
        // event.
        clItemContent.setOnClickListener {
            onItemClickListener?.onItemChildClick(clItemContent, position)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_pay_id
    }
}
