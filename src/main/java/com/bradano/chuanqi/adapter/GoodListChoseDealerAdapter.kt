/*
 * Shows each agent search result as a row of name, mobile and code. Taps on the row's operating
 * text are reported as a child click carrying the bound position, and the resulting action is left
 * entirely to the listener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GetSearchAgentBean
import com.bradano.myliving.base.BaseRvAdapter

class GoodListChoseDealerAdapter(
    context: Context,
    mDatas: List<GetSearchAgentBean.DataBean>
) : BaseRvAdapter<GetSearchAgentBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_good_list_chose_dealer
    }

    override fun convert(holder: ViewHolder, data: GetSearchAgentBean.DataBean, position: Int) {
        val item_operating = holder.getView(R.id.tv_item_operating) as TextView
        // Each field gets either its value or an empty string, so a recycled row never shows the
        // previous agent's details.
        if (!TextUtils.isEmpty(data.user_name)) {
            val name = data.user_name
            holder.setText(R.id.tv_item_name, name)
        } else {
            holder.setText(R.id.tv_item_name, "")
        }

        if (!TextUtils.isEmpty(data.mobile)) {
            val tele = data.mobile
            holder.setText(R.id.tv_item_telephone, tele)
        } else {
            holder.setText(R.id.tv_item_telephone, "")
        }
        if (!TextUtils.isEmpty(data.code)) {
            val code = data.code
            holder.setText(R.id.tv_item_authorization_number, code)
        } else {
            holder.setText(R.id.tv_item_authorization_number, "")
        }
        // The view passed on is the operating TextView itself. Using onItemChildClick rather than
        // onItemClick keeps this action apart from a plain row tap.
        item_operating.setOnClickListener(View.OnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(item_operating, position)
            }
        })

    }
}
