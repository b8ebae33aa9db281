/*
 * Shows each Value as a tag TextView whose selected state follows isSelect, and makes the tags
 * single-choice: a tap clears every flag in mDatas, marks the tapped value, redraws, then sends
 * its price to mListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Value
import com.bradano.myliving.base.BaseRvAdapter

class SpecificationItemAdapter(context: Context, val mDatas: MutableList<Value>) :
        BaseRvAdapter<Value>(context, mDatas) {

    var mListener: OnClickSpecificationPriceListener? = null

    override fun getLayoutId(): Int = R.layout.item_specification

    override fun convert(holder: ViewHolder, data: Value, position: Int) {
        val tv = holder.getView(R.id.tv_tag) as TextView
        tv.text = data.label
        tv.isSelected = data.isSelect
        tv.setOnClickListener {
            // Clearing all flags first keeps at most one value selected, and notifyDataSetChanged
            // rebinds every tag so the old one loses its highlight.
            setAllUnSelected()
            data.isSelect = true
            notifyDataSetChanged()
            if (mListener != null) {
                mListener!!.onSelectSpecificate(data.price)
            }
        }
    }

    private fun setAllUnSelected() {
        for (value in mDatas) {
            value.isSelect = false
        }
    }

    interface OnClickSpecificationPriceListener {
        fun onSelectSpecificate(price: String)
    }
}
