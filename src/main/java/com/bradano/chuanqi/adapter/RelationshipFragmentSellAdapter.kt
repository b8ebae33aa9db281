/*
 * Supplies the item_relationship_sell_layout row layout for a list of course entries. convert
 * binds nothing, so every row shows the layout as inflated, with no data from the entry and no
 * click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.DataMyCourseList
import com.bradano.myliving.base.BaseRvAdapter

class RelationshipFragmentSellAdapter(context: Context, mDatas: MutableList<DataMyCourseList>) :
    BaseRvAdapter<DataMyCourseList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_relationship_sell_layout
    }

    override fun convert(holder: ViewHolder, data: DataMyCourseList, position: Int) {

    }
}
