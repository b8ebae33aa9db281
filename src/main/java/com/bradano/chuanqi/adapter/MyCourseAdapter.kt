/*
 * Shows each course with its channel title and passes the thumb and channel_creater strings to
 * setImageRes for the icon and lecturer images.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @ClassName: MyCourseAdapter
 * @Description: 我的课程
 */
class MyCourseAdapter(context: Context, mDatas: List<DataMyCourseList>) : BaseRvAdapter<DataMyCourseList>(context, mDatas) {
    override fun getLayoutId(): Int  = R.layout.item_course_layout

    override fun convert(holder: ViewHolder, data: DataMyCourseList, position: Int) {
        holder.setText(R.id.txt_course_title,data.channel_title)
        holder.setImageRes(data.thumb,R.id.image_icon)
        // channel_creater is used as the image source for the lecturer view, not as text.
        holder.setImageRes(data.channel_creater,R.id.image_lecturer)
    }
}
