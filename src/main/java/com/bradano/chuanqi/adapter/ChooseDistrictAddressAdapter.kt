/*
 * Lists districts as text rows in the same popup layout the city list uses. A row is colored by
 * its District.select flag, and a tap reports the row position to mListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.District
import com.bradano.myliving.base.BaseRvAdapter

class ChooseDistrictAddressAdapter(context: Context, mDatas: List<District>) : BaseRvAdapter<District>(context, mDatas) {
    interface OnChooseDistrictListener {
        fun onChooseDistrict(position: Int)
    }

    /**
     * No listener is required, and taps are ignored until one is assigned.
     */
    var mListener: OnChooseDistrictListener? = null

    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: District, position: Int) {
        //判断标签是否高亮显示
        holder.setText(R.id.tv_pop_text, data.region_name)
        val  tv_pop_text= holder.getView(R.id.tv_pop_text) as TextView
        // The highlight only mirrors the select flag. The listener owner must change the flags and
        // notify the adapter for the selection to show.
        if (data.select) {
            tv_pop_text.setTextColor(ContextCompat.getColor(context, R.color.progress_color));
        } else {
            tv_pop_text.setTextColor(ContextCompat.getColor(context, R.color.gray_33));
        }

        val linearLayout= holder.getView(R.id.item_container)!!
        linearLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mListener?.run {
                    onChooseDistrict(position)
                }
            }
        })
    }
}
