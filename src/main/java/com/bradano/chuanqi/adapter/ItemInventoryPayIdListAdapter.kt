/*
 * Shows a list of payment methods, one row per paymentListBean.DataBean, with a name, an optional
 * remote icon and a selected or unchecked marker. getLayoutId names the row layout, and convert
 * fills one row from its bean and wires the row's tap to onItemClickListener. convert only reads
 * the checked flag and never changes it, so the marker follows whatever the data says at bind
 * time.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

/**
 * 支付方式列表
 */
class ItemInventoryPayIdListAdapter(
    context: Context,
    mDatas: List<paymentListBean.DataBean>
) : BaseRvAdapter<paymentListBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_pay_id
    }

    override fun convert(
        holder: ViewHolder,
        data: paymentListBean.DataBean,
        position: Int
    ) {
        val contentView = holder.getView<ConstraintLayout>(R.id.cl_item_content)
        val tvRankId = holder.getView<TextView>(R.id.tv_rank_id)
        val ivRankImg = holder.getView<ImageView>(R.id.tv_rank_img)
        // The three writes all target tv_rank_name, so later ones win: pay_zh_name first, then
        // pay_en_name, then pay_name. For example, pay_name "Card" with pay_zh_name "银行卡" ends up
        // showing "银行卡".
        if (!TextUtils.isEmpty(data.pay_name)) {
            holder.setText(R.id.tv_rank_name, data.pay_name)
        }
        if (!TextUtils.isEmpty(data.pay_zh_name)) {
            holder.setText(R.id.tv_rank_name, data.pay_zh_name)
        } else if (!TextUtils.isEmpty(data.pay_en_name)) {
            holder.setText(R.id.tv_rank_name, data.pay_en_name)
        }
        if (!TextUtils.isEmpty(data.icon)) {
            GlideUtils.loadImageView(context, data.icon, ivRankImg)
        }

        // The marker is drawn as the left compound drawable of tv_rank_id and is re-chosen from
        // checked on every bind.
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
        contentView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // position is the one captured when this row was bound; it is passed along with
                // the row view.
                onItemClickListener?.onItemChildClick(contentView, position)
            }
        })
    }
}
