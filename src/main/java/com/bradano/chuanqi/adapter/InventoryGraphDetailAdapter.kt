/*
 * Binds one stock detail row from a ReportStockDetails entry, writing date, goods name and count
 * into item_inventory_information. Each field is cleared first and then set only when its source
 * string is non-empty, so a recycled row never keeps the previous entry's text.
 */
package com.bradano.chuanqi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.ReportStockDetails
import com.bradano.myliving.base.BaseRvAdapter

class InventoryGraphDetailAdapter(context: Context, mDatas: List<ReportStockDetails.DataBean.ListBean>) :
    BaseRvAdapter<ReportStockDetails.DataBean.ListBean>(context, mDatas) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: ReportStockDetails.DataBean.ListBean, position: Int) {
        holder.setText(R.id.tv_date, "")
        if (!TextUtils.isEmpty(data.date)) {
            holder.setText(R.id.tv_date, "" + data.date)
        }
        holder.setText(R.id.tv_goods_name, "")
        if (!TextUtils.isEmpty(data.goods_name)) {
            // A gift entry, where is_gift is "1", gets the gift label text from resources appended
            // to its goods name; every other entry shows the name alone.
            if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") { //是赠品，则特殊显示
                val spannableString = SpannableString(data.goods_name + context.getString(R.string.txt_gift_1))
                val backgroundSpan = BackgroundColorSpan(Color.parseColor("#D3B8AC"))
                val foregroundSpan = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
                // Both spans cover the final two characters of the combined name-plus-label
                // string.
                spannableString.setSpan(backgroundSpan, spannableString.length - 2, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(foregroundSpan, spannableString.length - 2, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                val text = spannableString.toString()
                holder.setText(R.id.tv_goods_name, text)
            } else {
                val goods_name = data.goods_name
                holder.setText(R.id.tv_goods_name, goods_name)
            }
        }
        holder.setText(R.id.tv_count, "")
        // The count is shown as the raw goods_number string, with no parsing or unit added.
        if (!TextUtils.isEmpty(data.goods_number)) {
            holder.setText(R.id.tv_count, "" + data.goods_number)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_inventory_information
    }

}
