/*
 * Fills one category tab row from a ChildrenBean, with the title from cat_name and its color
 * chosen by is_check. The row container forwards taps to onItemClickListener as child clicks, with
 * the bound position. Both states use the normal typeface, so only the color (co_d3 when checked,
 * colorGrayFont2 otherwise) shows which tab is selected. It reuses the same row layout as
 * NewSubLiveTabAdapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.cretin.www.cretinautoupdatelibrary.R
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.entity.CourseCourseCategoryBean.DataBean.ListBean.ChildrenBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class NewSubLiveTabAdapter2(
    context: Context,
    mDatas: List<ChildrenBean>
) : BaseRvAdapter<ChildrenBean>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: ChildrenBean, position: Int) {
        val name = data.cat_name
        holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, name)
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh"
        ) {
            val name = data.cat_name
            holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, name)

        } else {
            val name = data.cat_name
            holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, name)

        }
        val tvTitle = holder.getView(R.id.tv_title) as TextView
        // The !! throws if item_sub_living2_tab_new has no cl_item_live_tab view.
        val clItemLiveTab = holder.getView(com.bradano.chuanqi.R.id.cl_item_live_tab)!!
        clItemLiveTab.setOnClickListener(
            View.OnClickListener { v ->
                onItemClickListener?.onItemChildClick(v, position)
            }
        )
        // Typeface is reset in both branches and color is rewritten on every bind, so a recycled
        // row always shows the state of its current item.
        val isCheck = data.is_check
        if (isCheck) {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvTitle.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        com.bradano.chuanqi.R.color.co_d3
                    )
                )
            )
        } else {
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvTitle.setTextColor(
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        com.bradano.chuanqi.R.color.colorGrayFont2
                    )
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return com.bradano.chuanqi.R.layout.item_sub_living2_tab_new
    }
}
