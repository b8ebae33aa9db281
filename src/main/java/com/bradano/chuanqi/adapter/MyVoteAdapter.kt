/*
 * Binds each vote record into a row: the thumbnail image, the chosen option's name, the log text
 * and the time the vote was added. No click handling is set.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.VoteRecordList
import com.bradano.myliving.base.BaseRvAdapter

class MyVoteAdapter(context: Context, mDatas: List<VoteRecordList>) :
    BaseRvAdapter<VoteRecordList>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_my_vote
    }

    override fun convert(holder: ViewHolder, data: VoteRecordList, position: Int) {
        // With an empty thumbnail no image call is made; a value containing "http" is used as is,
        // and any other is appended to UrlConstant.BASE_SHOP_URL_DEVELOP.
        if (!TextUtils.isEmpty(data!!.thumb)) {
            if (data.thumb.contains("http")){
                holder!!.setImageRes(data.thumb, R.id.riv_image)
            }else{
                holder!!.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.thumb, R.id.riv_image)
            }

        }
        holder!!.setText(R.id.tv_vote_item, data.option_name) // 当前选择的选项名字
        holder.setText(R.id.tv_voted, data.log) // 投给了
        holder.setText(R.id.tv_voted_time, data.add_time)
    }

}
