/*
 * Fills one nested row per log entry of an upgrade record with its status text and formatted time;
 * these rows have no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.upgradeManageBean
import com.bradano.myliving.base.BaseRvAdapter

class IWantToUpgradeSubAdapter(
    context: Context,
    mDatas: List<upgradeManageBean.DataBean.LogListBean>
) : BaseRvAdapter<upgradeManageBean.DataBean.LogListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_i_want_to_up_sub
    }

    override fun convert(
        holder: ViewHolder,
        data: upgradeManageBean.DataBean.LogListBean,
        position: Int
    ) {
        if (!TextUtils.isEmpty(data.status_desc)){
            var status=data.status_desc
            holder.setText(R.id.tv_framgent,status)
        }
        // As in the parent adapter, format_create_time must be non-null or the !! throws. Each
        // field is written only when non-empty; otherwise the layout's existing text stays.
        if (!TextUtils.isEmpty(data.format_create_time!!.toString())){
            var time=data.format_create_time
            holder.setText(R.id.tv_rank,time!!.toString())
        }
    }
}
