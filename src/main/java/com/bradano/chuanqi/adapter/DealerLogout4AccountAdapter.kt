/*
 * Shows accounts with a main name, a top name and an icon, loaded through GlideUtils into the
 * image view whose id is ima_check. No click handling is attached, so this list is display-only.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.CheckBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

class DealerLogout4AccountAdapter(context: Context, mDatas: MutableList<CheckBean>) :
    BaseRvAdapter<CheckBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: CheckBean,
        position: Int
    ) {
        val ima_check = holder.getView(R.id.ima_check) as ImageView
        val tv_name_1 = holder.getView(R.id.tv_name_1) as TextView
        val tva_name = holder.getView(R.id.tvWayBillNumber) as TextView
        val ccl_check = holder.getView(R.id.ccl_check) as ConstraintLayout
        // Both texts are cleared before the null checks so a missing field shows empty instead of
        // keeping a value from an earlier bind.
        tv_name_1.text = ""
        tva_name.text = ""
        if (data.name != null) {
            tva_name.text = data.name
        }
        if (data.name_top != null) {
            tv_name_1.text = data.name_top
        }
        GlideUtils.loadImageView(context, data.icon, ima_check)

    }

    override fun getLayoutId(): Int = R.layout.item_dealer_layout_4
}
