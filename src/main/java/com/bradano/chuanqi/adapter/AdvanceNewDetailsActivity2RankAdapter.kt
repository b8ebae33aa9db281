/*
 * Binds each entry of a course ranking list into an item_activitys_advance row, with its
 * mobile_phone in tv_vote and its score in tv_votes. The adapter keeps no state of its own and
 * sets no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CourseCourseInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class AdvanceNewDetailsActivity2RankAdapter(context: Context, mDatas: MutableList<CourseCourseInfoBean.DataBean.RankListBean>) :
    BaseRvAdapter<CourseCourseInfoBean.DataBean.RankListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
       return R.layout.item_activitys_advance
    }

    override fun convert(
        holder: ViewHolder,
        data: CourseCourseInfoBean.DataBean.RankListBean,
        position: Int
    ) {

        holder.setText(R.id.tv_vote,data.mobile_phone)
        holder.setText(R.id.tv_votes,data.score)
    }
}
