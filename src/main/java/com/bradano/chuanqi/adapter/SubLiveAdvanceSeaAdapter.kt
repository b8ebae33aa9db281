/*
 * Binds search results to a card layout by writing each item's title and thumbnail and forwarding
 * taps on the whole row to the listener held by the base adapter. A separate helper checks whether
 * the rank saved in shared preferences appears in a given list of allowed ranks. The two parts
 * share only the context.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.ArrayList

class SubLiveAdvanceSeaAdapter(
    context: Context,
    mDatas: List<SearchBean.DataBean.ListBean>
) : BaseRvAdapter<SearchBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_living_advance_layout2

    override fun convert(holder: ViewHolder, data: SearchBean.DataBean.ListBean, position: Int) {
        // Each field has its own try block, so a failure reading or setting the title does not
        // stop the thumbnail from loading, and the reverse. Exceptions are dropped silently.
        try {
            val title: String = data.title
            holder.setText(R.id.txt_live_title, title)
        } catch (e: Exception) {
        }
        try {
            val thumb: String = data.thumb
            holder.setImageRes(thumb, R.id.image_icon)
        } catch (e: Exception) {
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is fixed when the row is bound, but the listener is looked up only
                // at tap time, so a listener set after binding still gets the event.
                onItemClickListener?.onItemClick(v!!, position)
            }
        })
    }

    //当前用户的等级是否在列表中
    fun isType(visitUserType: ArrayList<String>): Boolean {
        val flog = false
        // Reads the stored rank from the "user" preferences and falls back to the given default
        // when nothing is stored.
        val roleId: String =
            SharePrefsUtils.get(context, "user", "rank_id_", "")
        try {
            // Scans the list in order and returns true on the first equal entry. An empty list, no
            // match, or an exception during the scan all lead to false.
            for (i in visitUserType.indices) {
                if (roleId == visitUserType[i]) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return flog
    }
}
