/*
 * Binds each cart line of a goods list into a swipeable row showing the goods name, unit and
 * quantity. Taps on the quantity, minus, plus, use and delete controls go to the shared item-child
 * listener with the row position. BaseRvAdapter supplies the holder, the inflated layout and that
 * listener, and this class only fills the views in convert.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * mDatas is handed to BaseRvAdapter, which holds the list the rows are bound from.
 */
class InventoryShipShopCarAdapter2(context: Context, private val mDatas: List<BuyGoodsBean.DataBean>) : BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart_ship_inventory2
    }

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.goods_name)
            // A giveaway suffix is added when sales_type is present and not "1": sales_type "2"
            // appends txt_giveaway_t, while "1" or empty keeps the bare name. Because this check
            // sits inside the name check, an empty goods_name skips both writes to the title.
            if (!TextUtils.isEmpty(data.sales_type) && data.sales_type != "1") {
                holder.setText(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title, data.goods_name + context.getString(R.string.txt_giveaway_t))
            }
        }
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_zhi, data.inventory_unit)
        }

        val swipeMenuLayout = holder.getView<View>(R.id.swipeMenu) as SwipeMenuLayout
        val tv_num = holder.getView<View>(R.id.tv_num) as TextView
        // goods_number is written every time, unlike the title and unit, which are set only when
        // present.
        tv_num.text = data.goods_number

        val minimumQuantity= SharePrefsUtils[context, "user", "minimum_quantity_", ""]
        val limit_number_=SharePrefsUtils[context, "user", "limit_number_", ""]
        val stockNumber=SharePrefsUtils[context, "user", "stock_number_", ""]

        // Every control passes its own view, so the receiver tells them apart by view id; position
        // is the value captured when the row was bound.
        tv_num.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        val iv_sub = holder.getView<View>(R.id.iv_sub)
        iv_sub.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        val iv_add = holder.getView<View>(R.id.iv_add)
        iv_add.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        val tvUe = holder.getView<View>(R.id.tv_use)
        tvUe.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
            // The swipe menu closes only after the callback has been told which row's action was
            // tapped.
            swipeMenuLayout.smoothClose()
        }
        val tv_delete = holder.getView<View>(R.id.tv_delete)
        tv_delete.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
            swipeMenuLayout.smoothClose()
        }
        val cb_choose = holder.getView<CheckBox>(R.id.cb_choose)

        // parent_id_ is read from the "user" preferences, with an empty string as the default.
        val parentId = SharePrefsUtils[context, "user", "parent_id_", ""]
        if (!TextUtils.isEmpty(parentId) && parentId == "0") {
            val linear_ship_a = holder.getView<View>(R.id.linear_ship_a)
            linear_ship_a.setVisibility(View.INVISIBLE)
        } else {
            val linear_ship_a = holder.getView<View>(R.id.linear_ship_a)
            linear_ship_a.setVisibility(View.INVISIBLE)
        }
    }
}
