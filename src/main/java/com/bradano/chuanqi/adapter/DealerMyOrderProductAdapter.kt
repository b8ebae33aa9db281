/*
 * Binds one product row of a dealer order, filling image, name, attributes, price and quantity.
 * Name and unit are picked by the "locale_language" preference (default "zh"): "zh" uses the plain
 * fields, and any other value prefers the English fields with a fallback. Gift items get a
 * bracketed gift tag, and the price is hidden when "parent_id_" is "0". Row taps go to onItemClick
 * with this row's position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

//子商品列表
class DealerMyOrderProductAdapter(context: Context, mDatas: List<GoodsMyOrderList>) :
    BaseRvAdapter<GoodsMyOrderList>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_order_product_t
    }

    override fun convert(
        holder: ViewHolder,
        data: GoodsMyOrderList,
        position: Int,
    ) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            // Full URLs containing "http" are used as-is, while other paths are prefixed with
            // BASE_URL_DEALER.
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.image_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.image_product)
            }
        }
        var name = ""
        var inventory_unit = ""
        // The language is read through the application context, while the parent id below uses the
        // adapter's context.
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            name = if (!TextUtils.isEmpty(data.goods_name)) data.goods_name!! else ""
            inventory_unit = if (!TextUtils.isEmpty(data.inventory_unit)) data.inventory_unit!! else ""
        } else {
            // English name falls back to goods_name and then to an empty string. With
            // goods_name_en empty and goods_name "Tea", the name is "Tea".
            name = if (!TextUtils.isEmpty(data.goods_name_en)) {
                data.goods_name_en!!
            } else if (!TextUtils.isEmpty(data.goods_name)) {
                data.goods_name!!
            } else {
                ""
            }
            // The unit uses the same fallback order: English unit, then plain unit, then empty.
            if(!TextUtils.isEmpty(data.en_inventory_unit)) {
                inventory_unit = data.en_inventory_unit!!
            }else if(!TextUtils.isEmpty(data.inventory_unit)) {
                inventory_unit = data.inventory_unit!!
            }else {
                inventory_unit = ""
            }
        }
        holder.setText(R.id.tv_order_name, name)
        // For gifts this replaces the localized name set above with goods_name followed by the
        // gift string in 【】 brackets.
        if(!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1"){
            holder.setText(R.id.tv_order_name,data.goods_name+"【"+context.getString(R.string.txt_gift_1)+"】")
        }
        if (!TextUtils.isEmpty(data.goods_attr)) {
            holder.setText(R.id.tv_product_content, data.goods_attr!!)
        }
        if (!TextUtils.isEmpty(data.goods_price)) {
            holder.setText(R.id.tv_order_price, "￥" + data.goods_price)
        }
        if (!TextUtils.isEmpty(data.goods_number)) {
            // Uses the localized unit chosen above, so "3" and "box" give "x3box".
            holder.setText(R.id.tv_goods_num, "x" + data.goods_number + inventory_unit)
        }
        //采购员是否要显示价格
        val parentId = SharePrefsUtils.get(context, "user", "parent_id_", "")
        // A parent_id_ of exactly "0" hides the price. Both branches are set because rows are
        // recycled.
        if (!TextUtils.isEmpty(parentId) && parentId == "0") {
            holder.getView<View>(R.id.tv_order_price)!!.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_order_price)!!.visibility = View.VISIBLE
        }
        // Reports this row's own position to the adapter's listener.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(v, position)
            }
        })
    }
}
