/*
 * Binds one restock item into a recycled list row, showing its count, name, unit, image, optional
 * real and virtual stock lines and a minimum-purchase line. The row's check state decides whether
 * the quantity controls are shown. No click changes the item here. The check icon reports
 * onItemClick, while the count text and the plus and minus buttons report onItemChildClick with
 * the row position, so the listener's owner must update goods_number or check and rebind. Before
 * reporting, the plus button stops at limit_number_ from the "user" SharedPreferences, and the
 * minus button stops at a count of "1".
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 *商家进货管理
 */
class IncomingGoodsManagementAdapter : BaseRvAdapter<stockManagementBean.DataBean.ListBean> {
    /**
     * Hands the context and the backing list to BaseRvAdapter, which supplies the item and
     * position that convert receives.
     */
    constructor(context: Context, mDatas: MutableList<stockManagementBean.DataBean.ListBean>) : super(context, mDatas)

    /**
     * Each view id looked up in convert must exist in this row layout, or the cast of a null view
     * fails.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_incoming_goods_management_layout
    }

    /**
     * Runs on every bind of a recycled row, so the visibility of each control in the check
     * branches is set in both states to clear the previous item's state.
     */
    override fun convert(holder: ViewHolder, data: stockManagementBean.DataBean.ListBean, position: Int) {
        val iv_ischeck = holder.getView(R.id.iv_ischeck) as ImageView
        val iv_add = holder.getView(R.id.iv_add) as ImageView
        val iv_minus = holder.getView(R.id.iv_minus) as ImageView
        val tv_goods_number = holder.getView(R.id.tv_goods_number) as TextView
        val tv_num_ = holder.getView(R.id.tv_num_) as TextView
        val tv_num_2 = holder.getView(R.id.tv_num_2) as TextView
        val tv_stock1 = holder.getView(R.id.tv_stock1) as TextView
        val tv_stock2 = holder.getView(R.id.tv_stock2) as TextView
        val tv_date = holder.getView(R.id.tv_date) as TextView
        val tv_date2 = holder.getView(R.id.tv_date2) as TextView
        // goods_number is a string; the plus and minus handlers below parse it with toInt.
        tv_goods_number.text = data.goods_number
        iv_ischeck.setOnClickListener { v: View ->
            onItemClickListener?.onItemClick(v, position)
        }
        // Stock lines are hidden first and made VISIBLE only when this item has stock values.
        tv_stock1.visibility = View.GONE
        tv_stock2.visibility = View.GONE
        if (data.stock != null) {
            if (!TextUtils.isEmpty(data.stock.real_stock)) {
                tv_stock1.visibility = View.VISIBLE
                tv_stock1.text = context.getString(R.string.txt_mm_text_188) + data.stock.real_stock
            }
            if (!TextUtils.isEmpty(data.stock.virtual_stock)) {
                tv_stock2.visibility = View.VISIBLE
                tv_stock2.text = context.getString(R.string.txt_mm_text_189) + data.stock.virtual_stock
            }
        }
        // Both date views get the same text, but tv_date is INVISIBLE in both check states, so
        // only tv_date2 shows it while tv_date keeps its space.
        if (data.rank_limit != null) {
            if (!TextUtils.isEmpty(data.rank_limit.minimum)) {
                val min_str = context.getString(R.string.txt_mm_text_230)+data.rank_limit.minimum
                tv_date.text = min_str
                tv_date2.text = min_str
            }
        }
        // INVISIBLE rather than GONE keeps the row's size fixed. For example, a checked item shows
        // the count, the unit and both buttons with the selected icon, and an unchecked item hides
        // them but keeps their space.
        if (data.check) {
            tv_date.visibility = View.INVISIBLE
            tv_date2.visibility = View.VISIBLE
            tv_num_.visibility = View.VISIBLE
            tv_num_2.visibility = View.VISIBLE
            iv_add.visibility = View.VISIBLE
            iv_minus.visibility = View.VISIBLE
            tv_goods_number.visibility = View.VISIBLE
            iv_ischeck.setImageResource(R.mipmap.ic_black_selected)
        } else {
            tv_date.visibility = View.INVISIBLE
            tv_date2.visibility = View.VISIBLE
            tv_num_.visibility = View.INVISIBLE
            tv_num_2.visibility = View.INVISIBLE
            iv_add.visibility = View.INVISIBLE
            iv_minus.visibility = View.INVISIBLE
            tv_goods_number.visibility = View.INVISIBLE
            iv_ischeck.setImageResource(R.mipmap.ic_black_unchecked)
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_money, data.format_goods_price)
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_num_2, data.inventory_unit)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_desc, data.goods_name)
        }
        // Read from the "user" preferences with an empty default on every bind, so a changed value
        // appears the next time a row is bound.
        val parent_id_ = SharePrefsUtils[context, "user", "parent_id_", ""]
        val rank_name_ = SharePrefsUtils[context, "user", "rank_name_", ""]
        // Only a non-empty parent id other than "0" sets the level label to the rank name followed
        // by the price text.
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ != "0") {
            holder.setText(R.id.tv_level_type, rank_name_ + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ == "0") {
            holder.getView(R.id.tv_money)!!.visibility = View.GONE
        } else {
            holder.getView(R.id.tv_money)!!.visibility = View.GONE
        }
        holder.setImageRes(data.goods_img, R.id.iv_good)
        val limit_number_ = SharePrefsUtils[context, "user", "limit_number_", ""]
        val stock_number_ = SharePrefsUtils[context, "user", "stock_number_", ""]
        // lower bound for the minus button; never raised, so only a count of "1" blocks it
        var quantity = 0
        var limitNumber = 0
        var maxStockNumber = 0
        // A missing value or one that fails checkNum leaves limitNumber at 0, which the plus
        // handler treats as no limit.
        if (!TextUtils.isEmpty(limit_number_) && MyUtil.checkNum(limit_number_)) {
            limitNumber = limit_number_.toInt()
        }
        if (!TextUtils.isEmpty(stock_number_) && MyUtil.checkNum(stock_number_)) {
            maxStockNumber = stock_number_.toInt()
        }
        tv_goods_number.setOnClickListener { v: View ->
            onItemClickListener?.onItemChildClick(v, position)
        }
        // A blocked click returns from the lambda without notifying the listener. Otherwise the
        // listener gets the minus view and position and sets the new count. With quantity at 0,
        // the check is a plain string match, so "3" passes and "1" is blocked.
        holder.getView(R.id.iv_minus)!!.setOnClickListener { v: View ->
            var stopAdd = false
            if (quantity > 0) {
                if (data.goods_number.toInt() <= quantity) {
                    stopAdd = true
                }
            } else if (data.goods_number == "1") {
                stopAdd = true
            }
            if (stopAdd) {
                return@setOnClickListener
            }
            onItemClickListener?.onItemChildClick(v, position)
        }
        // Copied into a val so the plus handler captures a fixed value.
        val finalLimitNumber = limitNumber
        holder.getView(R.id.iv_add)!!.setOnClickListener { v: View ->

            var stopAdd = false
            // For example, with a limit of 5, a count of "5" is blocked because 5 >= 5, while "4"
            // reaches the listener. A limit of 0 skips the check.
            if (finalLimitNumber > 0) {
                if (data.goods_number.toInt() >= finalLimitNumber) {
                    stopAdd = true
                }
            }
            if (stopAdd) {
                return@setOnClickListener
            }
            onItemClickListener?.onItemChildClick(v, position)
        }
    }

}
