/*
 * Lists selectable types, each showing a title, a short hint and a check icon drawn to the left of
 * the title that follows the item's checked flag. Tapping the title reports a child click with the
 * position. The adapter never changes checked itself, so the caller must update the data and
 * refresh the list for the icon to change.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSearchAddressTypeBean
import com.bradano.myliving.base.BaseRvAdapter

class TypeRankIdListAdapter(context: Context, mDatas: List<getSearchAddressTypeBean.DataBean>) :
    BaseRvAdapter<getSearchAddressTypeBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_rank_id_type

    override fun convert(
        holder: ViewHolder,
        data: getSearchAddressTypeBean.DataBean,
        position: Int
    ) {
        val view: View? = holder.getView(R.id.tv_rank_id)
        val rankView: TextView = view as TextView
        // Title and hint are written only when non-empty. An empty value leaves the view's current
        // text in place.
        if (!TextUtils.isEmpty(data.title)) {
            val title: String = data.title
            holder.setText(R.id.tv_rank_id, title)
        }
        if (!TextUtils.isEmpty(data.short_title)) {
            val short_title: String = data.short_title
            holder.setText(R.id.tv_rank_hint, short_title)
        }
        // Both branches set the left drawable, so a recycled row always shows the icon for the
        // current item and not the one bound before.
        val checked: Boolean = data.checked
        if (checked) {
            rankView.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_selected,
                0, 0, 0
            )
        } else {
            rankView.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.ic_black_unchecked,
                0, 0, 0
            )
        }

        rankView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener receives rankView itself rather than the v argument, and the
                // position captured at bind time.
                onItemClickListener?.onItemChildClick(rankView, position)
            }
        })
    }
}
