/*
 * Binds contacts as a checklist: each row shows contact_name with a left drawable that shows
 * whether data.checked is set. Taps on the text view go to onItemClickListener's onItemChildClick
 * with the position. The owner flips checked and rebinds the row.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.myliving.base.BaseRvAdapter

class ContactIdListAdapter(
    context: Context,
    mDatas: MutableList<contactListBean.DataBean>
) :
    BaseRvAdapter<contactListBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_contact_id
    }

    override fun convert(holder: ViewHolder, data: contactListBean.DataBean, position: Int) {
        val tvDrawable: TextView = holder.getView(R.id.tv_contact_id) as TextView
        if (!TextUtils.isEmpty(data.contact_name)) {
            holder.setText(R.id.tv_contact_id, data.contact_name)
        }
        if (data.checked) {
            // The drawable is set on the left side only; 0 for the other sides means no drawable
            // there.
            tvDrawable.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_selected,
                0,
                0,
                0
            )
        } else {
            tvDrawable.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_unchecked,
                0,
                0,
                0
            )
        }
        // The listener is set on the text view, not on itemView, so only a tap on the text is
        // reported.
        tvDrawable.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(tvDrawable, position)
            }
        }
    }
}
