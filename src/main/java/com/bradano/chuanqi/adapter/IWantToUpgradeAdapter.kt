/*
 * Binds each upgrade record to its description and formatted time. Inside the row it nests a
 * vertical list of that record's log entries, built by IWantToUpgradeSubAdapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.upgradeManageBean
import com.bradano.myliving.base.BaseRvAdapter

class IWantToUpgradeAdapter(
    context: Context,
    mDatas: List<upgradeManageBean.DataBean>
) : BaseRvAdapter<upgradeManageBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_i_want_to_up
    }

    override fun convert(holder: ViewHolder, data: upgradeManageBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data.desc)){
            var desc = data.desc
            holder.setText(R.id.tv_framgent,desc)
        }
        // A null format_create_time makes the !! throw here. The value is turned into text before
        // the emptiness check.
        if (!TextUtils.isEmpty(data.format_create_time!!.toString())){
            var time = data.format_create_time
            holder.setText(R.id.tv_rank, time!!.toString())
        }
        val rv_order_list = holder.getView(R.id.rv_i_want_up) as RecyclerView
        // A new sub-adapter and layout manager are set on every bind, so the nested list always
        // shows the current record's log_list. Nested scrolling and focus are switched off, so the
        // inner list neither scrolls nor takes focus on its own.
        rv_order_list.adapter =
            IWantToUpgradeSubAdapter(rv_order_list.context, data.log_list)
        rv_order_list.isNestedScrollingEnabled = false
        rv_order_list.isFocusable = false
        rv_order_list.layoutManager = LinearLayoutManager(rv_order_list.context)

    }
}
