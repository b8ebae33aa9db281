/*
 * Binds one row of a replenishment goods list from a stockManagementBean entry, filling stock,
 * price, quantity, unit, name and image into the layout from getLayoutId. The entry's check flag
 * decides whether the quantity controls are shown and which icon the iv_delete image gets, so a
 * row changes mode only when check changes and the row is rebound. The quantity text, plus, minus
 * and the whole row only forward taps through onItemClickListener with the bind-time position; no
 * count is changed here. Price visibility and the price label depend on parent_id_ and rank_name_,
 * read from the "user" preferences on every bind.
 */
package com.bradano.chuanqi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * 补货商品管理adapter
 */
class InventoryGoodsManagementAdapter(context: Context, mDatas: MutableList<stockManagementBean.DataBean.ListBean>) :
        BaseRvAdapter<stockManagementBean.DataBean.ListBean>(context, mDatas) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: stockManagementBean.DataBean.ListBean, position: Int) {
        val tv_delete = holder.getView(R.id.iv_delete) as ImageView
        val iv_add = holder.getView(R.id.iv_add) as ImageView
        val iv_subtract = holder.getView(R.id.iv_subtract) as ImageView
        val tv_count = holder.getView(R.id.tv_count) as TextView
        val tv_zhi2 = holder.getView(R.id.tv_zhi2) as TextView
        val tv_zhi = holder.getView(R.id.tv_zhi) as TextView
        val tv_stock = holder.getView(R.id.tv_stock) as TextView
        //库存
        tv_stock.text = ""
        if (!TextUtils.isEmpty(data.virtual_stock)){
            tv_stock.text = context.getString(R.string.txt_inventory_) + ":" + data.virtual_stock
        }

        // setOnClickListener replaces the old listener on each bind, so every tap reports the
        // position of the item this row currently holds.
        tv_count.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        holder.getView(R.id.iv_add)!!.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        holder.getView(R.id.iv_subtract)!!.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(it, position)
            }
        }
        if (!TextUtils.isEmpty(data.format_goods_price)){
            val format_goods_price = data.format_goods_price
            holder.setText(R.id.tv_price, format_goods_price)
        }

        if (!TextUtils.isEmpty(data.goods_number)){
            tv_count.text = data.goods_number
        }
        //是否选中 和 是否显示减号
        val is_show_subtract = "1"
        if (is_show_subtract == "1") {
            // Checked rows show plus, minus, count and both unit labels with the selected icon;
            // unchecked rows hide all of these and keep only the stock line.
            val isCheck = data.check
            if (isCheck) {
                iv_add.visibility = View.VISIBLE
                iv_subtract.visibility = View.VISIBLE
                tv_count.visibility = View.VISIBLE
                tv_zhi2.visibility = View.VISIBLE
                tv_zhi.visibility = View.VISIBLE
                tv_stock.visibility = View.VISIBLE
                tv_delete.setImageResource(R.mipmap.ic_black_selected)
            }else{
                iv_add.visibility = View.GONE
                iv_subtract.visibility = View.GONE
                tv_count.visibility = View.GONE
                tv_zhi2.visibility = View.GONE
                tv_zhi.visibility = View.GONE
                tv_stock.visibility = View.VISIBLE
                tv_delete.setImageResource(R.mipmap.ic_black_unchecked)
            }
        }
        //单位
        if (!TextUtils.isEmpty(data.inventory_unit)){
            val inventory_unit = data.inventory_unit
            holder.setText(R.id.tv_zhi, inventory_unit)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            val goods_name = data.goods_name
            holder.setText(R.id.tv_name, goods_name)
            if (!TextUtils.isEmpty(data.sales_type)) {
                if (data.sales_type == "1") {
                } else {
                }
            }
        }
        //上级id为0时隐藏价格
        val parent_id_ = SharePrefsUtils.get(context, "user", "parent_id_", "")
        // Both values default to an empty string; a non-empty parent_id_ other than "0" puts
        // rank_name_ in front of the price label text.
        val rank_name_ = SharePrefsUtils.get(context, "user", "rank_name_", "")
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ != "0"){
            holder.setText(R.id.tv_level_type,  rank_name_+ context.getString(R.string.txt_price_text))
        }
        // Only an explicit "0" hides the price; an empty parent_id_ falls to the else branch and
        // shows it.
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ == "0"){
            holder.getView(R.id.tv_price)!!.visibility = View.GONE
        }else{
            holder.getView(R.id.tv_price)!!.visibility = View.VISIBLE
        }
        val goods_img = data.goods_img
        holder.setImageRes(goods_img, R.id.iv_good)
        // A tap on the row itself goes to onItemClick rather than onItemChildClick, so the
        // listener can tell a row tap from a control tap.
        holder.itemView.setOnClickListener{
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(it, position)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_inventory_goods_management_layout
    }

}
