/*
 * Binds each Icon to an item_shop_category row, loading its image from a fixed base URL joined
 * with menu_img and showing menu_name as the title.
 */
package com.bradano.chuanqi.adapter

import android.content.Context

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Icon
import com.bradano.myliving.base.BaseRvAdapter

class ShopCategoryAdapter(context: Context, mDatas: MutableList<Icon>) :
        BaseRvAdapter<Icon>(context, mDatas) {

    override fun getLayoutId(): Int = R.layout.item_shop_category

    override fun convert(holder: ViewHolder, data: Icon, position: Int) {

        holder.setImageRes("http://app.mall.example/shop/" + data.menu_img, R.id.civ_image)
        holder.setText(R.id.tv_category_title, data.menu_name)

        // Reports the position captured at bind time; clicks are ignored while no listener is set.
        holder.itemView.setOnClickListener { v -> if (onItemClickListener != null) onItemClickListener!!.onItemClick(v, position) }
    }
}
