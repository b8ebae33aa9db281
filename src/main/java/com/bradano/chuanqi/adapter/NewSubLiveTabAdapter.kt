/*
 * Fills one tab row from a ChildDataX item and styles its title by the item's is_check flag. A
 * checked item gets a bold black title, and an unchecked one gets a normal gray title. A tap on
 * the row container goes to the base adapter's onItemClickListener as a child click, with the
 * bound position. The selected look depends only on is_check, so changing the selection means
 * updating the data and rebinding the rows.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.entity.ChildDataX
import com.bradano.myliving.base.BaseRvAdapter

class NewSubLiveTabAdapter(
        context: Context,
        mDatas: List<ChildDataX>
) : BaseRvAdapter<ChildDataX>(context, mDatas) {
    /**
     * Both branches set the typeface and the color every time, because recycled holders would
     * otherwise keep the style of the row they showed before.
     */
    override fun convert(holder: ViewHolder, data: ChildDataX, position: Int) {
        holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.name)
        val tvTitle = holder.getView(R.id.tv_title) as TextView
        // The !! throws if the inflated layout has no cl_item_live_tab view.
        val clItemLiveTab = holder.getView(com.bradano.chuanqi.R.id.cl_item_live_tab)!!
        // The listener captures position at bind time, so it reports the adapter position as of
        // the last bind.
        clItemLiveTab.setOnClickListener(View.OnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
        })
        if (data.is_check) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvTitle.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    com.bradano.chuanqi.R.color.black
                            )
                    )
            )
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvTitle.setTextColor(
                    ColorStateList.valueOf(
                            ContextCompat.getColor(
                                    context,
                                    com.bradano.chuanqi.R.color.colorGrayFont2
                            )
                    )
            )
        }
    }

    override fun getLayoutId(): Int {
        return com.bradano.chuanqi.R.layout.item_sub_living2_tab_new
    }
}
