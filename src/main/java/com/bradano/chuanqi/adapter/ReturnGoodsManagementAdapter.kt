/*
 * Binds stock list entries into selectable rows through BaseRvAdapter's getLayoutId and convert.
 * Each bind sets the price, name and image, and draws a red checked or unchecked box from the
 * check flag. Row taps go to onItemClick with the position, and there are no child listeners, so
 * nothing in this adapter changes check. The user's parent_id_ preference decides whether the
 * price and level label show.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ReturnGoodsManagementAdapter(
    context: Context,
    mDatas: MutableList<stockManagementBean.DataBean.ListBean>
) :
    BaseRvAdapter<stockManagementBean.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_return_goods_management_layout
    }

    override fun convert(holder: ViewHolder, data: stockManagementBean.DataBean.ListBean, position: Int) {
        val ivCheckbox = holder.getView<ImageView>(R.id.iv_ischeck)
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_price, data.format_goods_price)
        }
        // The image is set in both branches, so a recycled row always shows its own check state.
        if (data.check) {
            ivCheckbox.setImageResource(R.mipmap.ic_checkbox_selected_red)
        } else {
            ivCheckbox.setImageResource(R.mipmap.ic_checkbox_unselect_red)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_name, data.goods_name)
        }
        // A non-empty parent_id_ other than "0" fills the level label with the rank name plus
        // price text; exactly "0" hides the price, and an empty value keeps it visible.
        val parent_id_ =
            SharePrefsUtils.get(context, "user", "parent_id_", "")
        val rank_name_ =
            SharePrefsUtils.get(context, "user", "rank_name_", "")

        if (!TextUtils.isEmpty(parent_id_) && !parent_id_.equals("0")) {
            holder.setText(R.id.tv_level_type, rank_name_ + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(parent_id_) && parent_id_.equals("0")) {
            holder.getView<View>(R.id.tv_price).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_price).visibility = View.VISIBLE
        }




        holder.setImageRes(data.goods_img, R.id.iv_good)
        holder.itemView.setOnClickListener { v -> onItemClickListener?.onItemClick(v, position) }
    }
}
