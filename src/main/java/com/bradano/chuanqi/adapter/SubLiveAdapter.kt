/*
 * Binds each LiveListData to a live-channel card showing title, price, cover, online count, likes,
 * description and a status label. Card taps are gated by visit_user_type. An empty or null list
 * lets everyone through. Otherwise the stored rank_id_ must match one entry, or a permission toast
 * is shown instead of calling onItemClickListener.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.ArrayList

class SubLiveAdapter(context: Context, mDatas: MutableList<LiveListData>) : BaseRvAdapter<LiveListData>(
    context,
    mDatas
) {
    override fun convert(holder: ViewHolder, data: LiveListData, position: Int) {
        holder.setText(R.id.tv_title, data.channel_title)
        holder.setText(R.id.live_masonry_item_price, data.price)
        holder.setImageRes(data.thumb, R.id.live_masonry_item_photo)
        holder.setText(R.id.live_masonry_item_group, data.online_num)
        holder.setText(R.id.live_masonry_item_like, data.channel_like)
        holder.setText(R.id.tv_title2, data.channel_description)
        holder.itemView.setOnClickListener { v ->
            if (data.visit_user_type != null && data.visit_user_type!!.size>0) {
                if (isType(data.visit_user_type!!)){
                    onItemClickListener?.onItemClick(v, position)
                }else{
                    ToastUtils.showToast(context,context.getString(R.string.txt_insufficient_permissions_1))
                }
            }else{
                onItemClickListener?.onItemClick(v, position)
            }

        }
        val tvState = holder.getView(R.id.tv_masonry_item_state) as TextView
        // A channel_status of "1" selects txt_mm_text_3; any other value, including null, selects
        // txt_mm_text_4.
        tvState.text = if (data.channel_status == "1") context.getString(R.string.txt_mm_text_3) else context.getString(R.string.txt_mm_text_4)

    }
    /**
     * Reads rank_id_ from the "user" preferences, defaulting to "". It scans the whole list
     * without stopping early, and any match sets the result to true. A user with no stored rank
     * therefore passes only if the list holds an empty string.
     */
    fun isType(visitUserType: ArrayList<String>): Boolean {
        val rank_id = SharePrefsUtils.get(context,"user","rank_id_","")
        var isAllow = false
        try {
            for (i in visitUserType.indices){
                if(rank_id ==visitUserType[i]){
                    isAllow = true
                }

            }
        }catch (e:Exception){

        }
        return isAllow
    }



    override fun getLayoutId(): Int {
        return R.layout.item_sub_living2
    }
}
