/*
 * Lists DeliveryBean entries as single text rows. A left-hand drawable on each row marks whether
 * that entry is checked, and taps on the text are reported as child clicks with the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliveryBean
import com.bradano.myliving.base.BaseRvAdapter

class IncomingIdListAdapter(context: Context, mDatas: List<DeliveryBean>) : BaseRvAdapter<DeliveryBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: DeliveryBean, position: Int) {
        val tvRankId = holder.getView(R.id.tv_rank_id) as TextView
        if (!TextUtils.isEmpty(data.name)) {
            holder.setText(R.id.tv_rank_id, data.name)
        }
        // checked must be non-null here, since !! throws a NullPointerException for a null value.
        if (data.checked!!) {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        } else {
            tvRankId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        }
        tvRankId.setOnClickListener { v -> onItemClickListener?.onItemChildClick(tvRankId, position) }
    }

    override fun getLayoutId(): Int
        = R.layout.item_rank_id
}
