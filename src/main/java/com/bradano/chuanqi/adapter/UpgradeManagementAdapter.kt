/*
 * Inflates an upgrade management row for each order but binds no data, so every row shows the
 * layout's default content and this code attaches no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Order
import com.bradano.myliving.base.BaseRvAdapter

class UpgradeManagementAdapter(context: Context, mDatas: List<Order>) :
    BaseRvAdapter<Order>(context, mDatas) {
    override fun getLayoutId(): Int
        = R.layout.item_upgrade_management

    override fun convert(holder: ViewHolder, data: Order, position: Int) {}
}
