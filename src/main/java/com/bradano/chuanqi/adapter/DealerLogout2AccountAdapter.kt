/*
 * Shows selectable accounts whose check icon follows each item's check flag. A tap does not change
 * the flag here. Instead it posts a BusEvent tagged "check_item" carrying the row position, and a
 * subscriber elsewhere is expected to update the item and refresh the list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CheckBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.myliving.base.BaseRvAdapter

class DealerLogout2AccountAdapter(context: Context, mDatas: MutableList<CheckBean>) :
    BaseRvAdapter<CheckBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: CheckBean,
        position: Int
    ) {
        val checkbox = holder.getView(R.id.ima_check) as ImageView
        val tv_name = holder.getView(R.id.tvWayBillNumber) as TextView
        val ccl_check = holder.getView(R.id.ccl_check) as ConstraintLayout
        // The name is cleared first so a null name shows blank instead of text from an earlier
        // bind.
        tv_name.text = ""
        if (data.name != null) {
            tv_name.text = data.name
        }
        if (data.check) {
            checkbox.setImageResource(R.mipmap.ic_black_selected)
        } else {
            checkbox.setImageResource(R.mipmap.ic_black_unchecked)
        }
        ccl_check.setOnClickListener {
            val busEvent = BusEvent()
            busEvent.tag = "check_item"
            // adapterPosition is read at click time rather than bind time, so it reflects rows
            // moved since binding. It can be RecyclerView.NO_POSITION (-1) while a removal is
            // pending, and the handler has to allow for that.
            busEvent.mMsg = holder.adapterPosition
            EventBusUtil.sendEvent(busEvent)
        }

    }

    override fun getLayoutId(): Int = R.layout.item_dealer_layout_2
}
