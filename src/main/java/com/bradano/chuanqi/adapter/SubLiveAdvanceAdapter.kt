/*
 * Binds each LiveListData to an upcoming-live card showing title, host name, cover, avatar, likes
 * and description. Its click gating works as in SubLiveAdapter. When visit_user_type is non-empty,
 * the stored rank_id_ must appear in it, or a permission toast is shown instead of forwarding the
 * tap.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.ArrayList

class SubLiveAdvanceAdapter(context: Context, mDatas: MutableList<LiveListData>) : BaseRvAdapter<LiveListData>(
    context,
    mDatas
) {
    override fun convert(holder: ViewHolder, data: LiveListData, position: Int) {
        holder.setText(R.id.txt_live_title, data.channel_title)
        holder.setText(R.id.tv_channel_name, data.true_name)

        holder.setImageRes(data.thumb, R.id.image_icon)
        holder.setImageRes(data.avatar, R.id.civ_img)
        holder.setText(R.id.iv_collect_num, data.channel_like)
        holder.setText(R.id.txt_live_title2, data.channel_description)
        // A null or empty visit_user_type forwards every tap. Otherwise isType decides between
        // onItemClick and the insufficient-permissions toast.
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

    }
    /**
     * The "user" preference rank_id_ is compared by string equality to every entry. The result is
     * true if any entry matches, and a missing rank defaults to "".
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
        return R.layout.item_living_advance_layout2
    }
}
