/*
 * Binds agent team members into rows: a combined author line, agent_number as wholesale and
 * retail_number as retail. Each field is cleared before it is set, so recycled rows show blanks
 * for empty fields. Row taps go to onItemClick with the position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.MyAgentTeamAgentBean
import com.bradano.myliving.base.BaseRvAdapter

class CustomerDetailsActivityDealerAdapter2(
    context: Context,
    mDatas: MutableList<MyAgentTeamAgentBean.DataBean.ListBean>
) :
    BaseRvAdapter<MyAgentTeamAgentBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_customer_details2
    }

    override fun convert(
        holder: ViewHolder,
        data: MyAgentTeamAgentBean.DataBean.ListBean,
        position: Int
    ) {
        holder.setText(R.id.tv_author, "")
        // Parts are appended only when non-empty, e.g. user_name "U", rank_name "R", auth_code "C"
        // gives "U(R)C"; without a rank it gives "UC", and with all three empty it gives "".
        var authorStr: String = ""
        if (!TextUtils.isEmpty(data.user_name)) {
            authorStr += data.user_name
        }
        if (!TextUtils.isEmpty(data.rank_name)) {
            authorStr += "(" + data.rank_name + ")"
        }
        if (!TextUtils.isEmpty(data.auth_code)) {
            authorStr += data.auth_code
        }

        // Set in every case, so it always overwrites the earlier clear of tv_author.
        holder.setText(R.id.tv_author, "" + authorStr)

        holder.setText(R.id.tv_wholesale, "")
        if (!TextUtils.isEmpty(data.agent_number)) {
            holder.setText(R.id.tv_wholesale, "" + data.agent_number)
        }

        holder.setText(R.id.tv_retail, "")
        if (!TextUtils.isEmpty(data.retail_number)) {
            holder.setText(R.id.tv_retail, "" + data.retail_number)
        }

        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }
}
