/*
 * Binds products into item_shopping_products, currently only by striking through the
 * original-price text.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.SShopProduct
import com.bradano.myliving.base.BaseRvAdapter

class ProductsAdapter(context: Context, mDatas: MutableList<SShopProduct>) : BaseRvAdapter<SShopProduct>(context, mDatas) {

    override fun convert(holder: ViewHolder, data: SShopProduct, position: Int) {
        val paint = (holder.getView(R.id.tv_original_price) as TextView).paint
        // The assignment replaces all of the paint's existing flags with the strike-through flag
        // alone. It repeats on every bind.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun getLayoutId(): Int {
        return R.layout.item_shopping_products
    }
}
