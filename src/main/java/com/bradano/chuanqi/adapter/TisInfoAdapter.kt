/*
 * Fills each row's information text view with one string from the list. No listener is attached
 * here, so this code reports no taps on rows.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class TisInfoAdapter(context: Context, mDatas: List<String>) :
    BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_tis_infomation

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.tv_info_content, data)
    }
}
