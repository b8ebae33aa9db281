/*
 * Binds each Goods entry to a swipeable shopping-cart row showing thumbnail, name, attributes,
 * quantity and either the formatted price or a stay-tuned text. Plus, minus and delete taps are
 * passed to onItemClickListener with the row position, so the quantity change and removal happen
 * in the listener. The checkbox writes the selection straight into the Goods object and then calls
 * back into the hosting ShopCarActivity to recompute the total and sync the select-all box. For
 * that reason the adapter must be built with a ShopCarActivity as its context.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.Goods
import com.bradano.chuanqi.view.activity.ShopCarActivity
import com.bradano.chuanqi.view.view.SwipeMenuLayout
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ShopCarAdapter(context: Context, val mDatas: MutableList<Goods>) :
    BaseRvAdapter<Goods>(
        context,
        mDatas
    ) {
    override fun convert(holder: ViewHolder, data: Goods, position: Int) {
        if (!TextUtils.isEmpty(data.goods_thumb)) {
            // A thumbnail containing "http" is used as a full address; anything else is treated as
            // a relative path and appended to BASE_SHOP_URL_DEVELOP.
            if (data.goods_thumb.contains("http")){
                holder.setImageRes(data.goods_thumb,R.id.image_shop_car)
            }else{
                holder.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb,R.id.image_shop_car)
            }
        }
        holder.setText(R.id.tv_title, data.goods_name)
        holder.setText(R.id.tv_specification, data.goods_attr)
        // The "is_coming_soon_" flag is read from the "user" preferences with "" as default, so
        // only a stored "1" hides the price.
        val sharedPreferencesImpl = SharePrefsUtils.get(context, "user", "is_coming_soon_", "")
        if (sharedPreferencesImpl != "1") {
            holder.setText(R.id.tv_shop_content_price, data.format_goods_price)
        } else {
            val s = context.getString(R.string.txt_stay_tuned)
            holder.setText(R.id.tv_shop_content_price, s)
        }
        val layout = holder.getView(R.id.swipeMenu) as SwipeMenuLayout
        val tvNumber = holder.getView(R.id.edit_num) as TextView
        tvNumber.text = data.goods_number
        val addButton = holder.getView(R.id.iv_add)!!
        // The tapped view is passed along so the listener can tell iv_add apart from the other
        // child views reported for the same position.
        addButton.setOnClickListener { v ->

            onItemClickListener?.onItemChildClick(v, position)

        }
        //加号点击事件
        val deleteButton = holder.getView(R.id.iv_subtract)!!
        // The quantity is compared as text: at "1" the tap is dropped, so this button never asks
        // the listener to go below one.
        deleteButton.setOnClickListener { v ->
            if (data.goods_number == "1") {
                return@setOnClickListener
            } else {
                onItemClickListener?.onItemChildClick(v, position)
            }
        }
        //减号点击事件

        val delView = holder.getView(R.id.rl_del)!!
        // After the delete is reported, the swipe menu is closed so the row does not stay open
        // once it is rebound.
        delView.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
            layout.smoothClose()
        }
        //单条删除点击事件
        val delText = holder.getView(R.id.tv_delete)!!
        delText.setOnClickListener { v ->
            onItemClickListener?.onItemChildClick(v, position)
            layout.smoothClose()

        }
        //单条删除点击事件

        val cbChoose = holder.getView(R.id.cb_choose) as CheckBox
        cbChoose.isChecked = data.isSelected
        // The isPressed check drops changes that were not made by a touch, such as the isChecked
        // assignment above firing a listener left on a recycled view. This keeps rebinding from
        // changing a selection or the totals.
        cbChoose.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            data.isSelected = isChecked
            // This is a plain cast, so a context that is not a ShopCarActivity throws
            // ClassCastException here.
            val context = context as ShopCarActivity
            context.setTotalPrice()
            if (isAllSelected()) {
                context.setCheckAll(true)
            } else {
                context.setCheckAll(false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_cart
    }

    /**
     * 是否全选 当某一项为未选择时，全选按钮状态改变为"未全选"
     */
    private fun isAllSelected(): Boolean {
        // Returns false at the first unselected item; an empty list yields true.
        for (datas in mDatas) {
            if (!datas.isSelected) {
                return false
            }
        }
        return true
    }

}
