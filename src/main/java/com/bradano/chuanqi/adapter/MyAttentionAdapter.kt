/*
 * Inflates item_attention_layout for each string in the list, but convert binds nothing, so every
 * row shows only the layout's defaults.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import com.bradano.chuanqi.R
import com.bradano.myliving.base.BaseRvAdapter

class MyAttentionAdapter(context: Context, mDatas: List<String>) : BaseRvAdapter<String>(context, mDatas) {
    override fun getLayoutId(): Int = R.layout.item_attention_layout

    override fun convert(holder: ViewHolder, data: String, position: Int) {

    }

}
