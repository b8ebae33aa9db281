/*
 * Binds LiveListData entries to rows showing the title, true_name, thumbnail, avatar, like count
 * and description. The whole row is the click target, and taps are forwarded through
 * onItemClickListener.onItemClick rather than onItemChildClick. The same access rule as the live
 * list applies: a null or empty visit_user_type lets any user through; otherwise the stored rank
 * must appear in the list, or a permission toast is shown.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class NewSubLiveAdvanceAdapter(context: Context, mDatas: List<LiveListData>) :
    BaseRvAdapter<LiveListData>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_living_advance_layout2;
    }

    override fun convert(holder: ViewHolder, data: LiveListData, position: Int) {
        holder.setText(R.id.txt_live_title, data.channel_title)
        holder.setText(R.id.tv_channel_name, data.true_name)
        holder.setImageRes(data.thumb, R.id.image_icon)
        holder.setImageRes(data.avatar, R.id.iv_icon)
        holder.setText(R.id.iv_collect_num, data.channel_like)
        holder.setText(R.id.txt_live_title2, data.channel_description)

        // Set again on each bind so the listener captures this bind's data and position. A
        // recycled row therefore dispatches for the item it currently shows.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                if (null != data.visit_user_type && data.visit_user_type.size > 0) {
                    if (isType(data.visit_user_type)) {
                        if (onItemClickListener != null) {
                            onItemClickListener?.onItemClick(view, position)
                        }
                    } else {
                        ToastUtils.showToast(
                            context,
                            context.getString(R.string.txt_insufficient_permissions_1)
                        )
                    }
                } else {
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(view, position)
                    }
                }
            }
        })



    }

    //是否直播间 包年用户等级
    fun isType(visitUserType: ArrayList<String>): Boolean {
        // Scans all of visitUserType for the rank_id_ value saved in the user preferences, and any
        // match makes the result true. An exception during the scan is ignored, and whatever was
        // found before it is returned.
        var isType = false
        var isV = SharePrefsUtils.get(
            context, "user", "rank_id_", ""
        )
        try {
            for (i in visitUserType.indices) {
                //客户身份
                if (isV == visitUserType.get(i)) {
                    isType = true
                }
            }
        } catch (e: Exception) {
        }
        return isType
    }
}
