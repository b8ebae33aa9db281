/*
 * Shows payment methods as a single-choice list. Each row has an icon, a description and a
 * checkbox bound to DataPayway.select. A row tap clears every flag, marks the tapped method,
 * redraws the list and then notifies the item-click listener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.DataPayway
import com.bradano.myliving.base.BaseRvAdapter

class ChoosePayAdapter(context: Context, val mDatas: List<DataPayway>) : BaseRvAdapter<DataPayway>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_pay_way
    }

    override fun convert(holder: ViewHolder, data: DataPayway, position: Int) {
        // With no icon, nothing is loaded, so a recycled row keeps its previous image. A path
        // without "http" gets BASE_SHOP_URL_DEVELOP prepended.
        if (!TextUtils.isEmpty(data.icon)) {
            if (data.icon.contains("http"))
                holder.setImageRes(data.icon, R.id.iv_pay_iamge)
            else
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.icon, R.id.iv_pay_iamge)
        }

        holder.setText(R.id.tv_pay_way_title, data.pay_desc)

        val cbCheckPay = holder.getView(R.id.cb_check_pay) as CheckBox
        cbCheckPay.setChecked(data.select)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Flags are reset and redrawn before the listener runs, so the listener already
                // sees exactly one method with select set to true.
                setNotSelectItem()
                data.select = true
                notifyDataSetChanged()
                onItemClickListener?.onItemClick(view, position)

            }
        })

    }

    /**
     * Walks mDatas, the same list the base adapter renders, so clearing here changes what the next
     * redraw shows.
     */
    private fun setNotSelectItem() {
        for (payway in mDatas) {
            payway.select = false
        }
    }

}
