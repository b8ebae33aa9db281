/*
 * Shows dealer menu entries as an image and a name. A tap anywhere on the linear_vote container is
 * forwarded, with the row's position, to the onItemClickListener held by the base adapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DealerItem
import com.bradano.myliving.base.BaseRvAdapter

class DealerFragmentAdapter : BaseRvAdapter<DealerItem>{
    constructor(context: Context, mDatas: List<DealerItem>) : super(context, mDatas)

    override fun getLayoutId(): Int {
        return R.layout.item_framgent_dealer
    }

    override fun convert(holder: ViewHolder, data: DealerItem, position: Int) {

        // icon_id is passed as the image resource, and the second argument is the target view id.
        holder.setImageRes(data.icon_id,R.id.riv_item_image)

        // Skipped for an empty or null name, so a reused row can keep an earlier label.
        if (!TextUtils.isEmpty(data.name)) {
            holder.setText(R.id.tv_item_name, data.name)
        }

        val linear = holder.getView(R.id.linear_vote) as ConstraintLayout
        linear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Safe call: with no listener set on the base adapter, taps do nothing.
                onItemClickListener?.onItemClick(v,position)
            }
        })

    }

}
