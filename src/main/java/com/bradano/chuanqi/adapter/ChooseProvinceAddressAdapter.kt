/*
 * Binds each province entry into a row of an address selection popup, showing its region_name and
 * coloring it by its select flag. A tap on the row container sends the row's position to
 * mListener. The owner of the adapter then updates the select flags and refreshes the list to move
 * the highlight.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ChooseAddress
import com.bradano.myliving.base.BaseRvAdapter

class ChooseProvinceAddressAdapter(context: Context, mDatas: MutableList<ChooseAddress>) :
    BaseRvAdapter<ChooseAddress>(context, mDatas) {
    interface OnChooseProvinceListener {
        fun onChooseProvince(position: Int)
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    var mListener: OnChooseProvinceListener? = null
    override fun getLayoutId(): Int {
        return R.layout.item_choose_address_in_popupwindow
    }

    override fun convert(holder: ViewHolder, data: ChooseAddress, position: Int) {
        holder.setText(R.id.tv_address_name, data.region_name)
        val tvAddressname = holder.getView(R.id.tv_address_name) as TextView
        if (data.select) {
            tvAddressname.setTextColor(ContextCompat.getColor(context, R.color.progress_color))
        } else {
            tvAddressname.setTextColor(ContextCompat.getColor(context, R.color.gray_33))
        }

        val llContainer = holder.getView(R.id.item_container)
        // The position is captured when the row is bound, so it stays correct only until items
        // move without a rebind.
        llContainer.setOnClickListener {
            if (mListener != null) {
                mListener!!.onChooseProvince(position)
            }
        }
    }
}
