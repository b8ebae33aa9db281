/*
 * Shows each string of the list in the item layout's text view and adds no click handling of its
 * own.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class TextAdapter(context: Context, mDatas: List<String>) :
    BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_text

    override fun convert(holder: ViewHolder, data: String, position: Int) {
        holder.setText(R.id.tv_item, data)
    }
}
