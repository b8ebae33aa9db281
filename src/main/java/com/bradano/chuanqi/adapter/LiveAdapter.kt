/*
 * Binds course entries to item_living_layout2_new rows with a thumbnail and a title, and forwards
 * taps on the whole row to onItemClick. isType separately checks whether the rank id stored in
 * shared preferences appears in a given list.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.IndexBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class LiveAdapter(context: Context, mDatas: MutableList<IndexBean.DataBean.CourseListBean>) : BaseRvAdapter<IndexBean.DataBean.CourseListBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: IndexBean.DataBean.CourseListBean, position: Int) {
        var imageUrl: String
        // Any exception while reading thumb leaves imageUrl empty, and that empty value is then
        // used as the image source.
        try {
            imageUrl = data!!.thumb
        } catch (e: Exception) {
            imageUrl = ""
        }

        //绑定图片
        holder.setImageRes(if (data.thumb != null && !data.thumb.startsWith("http"))
            UrlConstant.BASE_URL_DEVELOP + data.thumb
        else
            imageUrl, R.id.image_icon)
        //标题
        try {
            holder.setText(R.id.txt_live_title, data.title)
        } catch (e: Exception) {

        }

        val textView = holder.getView(R.id.txt_live_title) as TextView
        val imageGroup = holder.getView(R.id.layout_group) as ImageView

        //监听
        holder.itemView.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, position)
        }

        val txtLiveTitle = holder.getView(R.id.txt_live_title) as TextView
    }

    /**
     * Compares the value stored under "user"/"rank_id_" (default empty) with each list entry. A
     * stored "3" with ["1", "3"] gives true, while an empty list or an exception in the loop gives
     * false.
     */
    fun isType(visitUserType: ArrayList<String>): Boolean {
        var flag = false
        val user_type = SharePrefsUtils.get(context, "user", "rank_id_", "")
        try {
            for (i in 0..visitUserType!!.size - 1) {
                if (user_type == visitUserType[i]) {
                    flag = true
                }
            }
        } catch (e: Exception) {

        }

        return flag

    }
    override fun getLayoutId(): Int {
        return R.layout.item_living_layout2_new
    }
}
