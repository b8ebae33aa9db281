/*
 * Binds each goods entry into a row of the return order editing list. convert fills the price,
 * quantity, unit and name, and the selected flag decides whether the quantity controls appear and
 * which check image is set. The stored rank is read from shared preferences to label the price and
 * to show or hide it. Taps on the quantity text, the add and delete icons and the row itself go to
 * the adapter's listener with the row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ReturnEditOrderAdapter(context: Context, mDatas: List<DataBean>) : BaseRvAdapter<DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_return_goods_management_layout_new
    }

    override fun convert(holder: ViewHolder, data: DataBean, position: Int) {
        var iv_item_delete = holder.getView(R.id.iv_item_delete) as ImageView
        var iv_item_add = holder.getView(R.id.iv_item_add) as ImageView
        var tv_product_number = holder.getView(R.id.tv_product_number) as TextView
        var tv_zhi2 = holder.getView(R.id.tv_zhi2) as TextView
        var tv_zhi = holder.getView(R.id.tv_zhi) as TextView
        var ivCheck = holder.getView(R.id.iv_check) as ImageView
        // The check icon is hidden on every bind, although its image is still switched by the
        // selected flag below.
        ivCheck.visibility = View.GONE

        // The quantity, add and delete views all arrive as child clicks, so the listener picks the
        // action from the view's id.
        tv_product_number.setOnClickListener {

            onItemClickListener?.onItemChildClick(it, position)
        }

        holder.getView(R.id.iv_item_add)!!.setOnClickListener { onItemClickListener?.onItemChildClick(it!!, position) }
        holder.getView(R.id.iv_item_delete)!!.setOnClickListener { onItemClickListener?.onItemChildClick(it!!, position) }

        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_price1, data.format_goods_price)
        }
        if (!TextUtils.isEmpty(data.goods_number)) {
            tv_product_number.setText(data.goods_number)
        }

        var status = "1"
        if(status=="1"){
            // A selected row shows the add and delete icons with the quantity; an unselected row
            // keeps them INVISIBLE rather than GONE, so the row's layout does not shift.
            if (data.selected) {
                iv_item_add.visibility = View.VISIBLE
                iv_item_delete.visibility = View.VISIBLE
                tv_product_number.visibility = View.VISIBLE
                tv_zhi2.visibility = View.INVISIBLE
                tv_zhi.visibility = View.VISIBLE
                ivCheck.setImageResource(R.mipmap.ic_black_selected)
            } else {
                iv_item_add.visibility = View.INVISIBLE
                iv_item_delete.visibility = View.INVISIBLE
                tv_product_number.visibility = View.INVISIBLE
                tv_zhi2.visibility = View.INVISIBLE
                tv_zhi.visibility = View.VISIBLE
            ivCheck.setImageResource(R.mipmap.ic_black_unchecked)

            }
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_zhi, data.inventory_unit)
        }

        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_title, data.goods_name)
            if (!TextUtils.isEmpty(data.sales_type)) {
                // Any sales_type other than "1" adds the giveaway suffix to the name; for example,
                // sales_type "2" gives the name followed by txt_giveaway_t.
                if (data.sales_type != "1") {
                    holder.setText(R.id.tv_product_title, data.goods_name + context.getString(R.string.txt_giveaway_t))
                }
            }
        }

        // Both values come from the "user" preferences with an empty default, so a missing entry
        // behaves like no rank.
        var rankId = SharePrefsUtils.get(context, "user", "parent_id_", "")
        var rankName = SharePrefsUtils.get(context, "user", "rank_name_", "")

        if (!TextUtils.isEmpty(rankId)) {
            if (rankId != "0") {
                holder.setText(R.id.tv_level_type, rankName + context.getString(R.string.txt_price_text))
            }
        }

        // The price is hidden only when parent_id_ is exactly "0"; an empty or any other value
        // shows it.
        if (!TextUtils.isEmpty(rankId) && rankId == "0") {
            holder.getView(R.id.tv_price1)!!.visibility = View.GONE
        } else {
            holder.getView(R.id.tv_price1)!!.visibility = View.VISIBLE
        }

        var goods_img = data.goods_img
        holder.setImageRes(goods_img, R.id.iv_good)

        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

    }
}
