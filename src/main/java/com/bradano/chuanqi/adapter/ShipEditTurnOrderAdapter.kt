/*
 * Fills rows of the item_edit_turn_order_product_ship layout from BuyGoodsBean.DataBean entries:
 * convert writes the image, name, quantity and price into one row, and skips each field whose
 * source text is empty.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

class ShipEditTurnOrderAdapter(context: Context, mDatas: MutableList<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_edit_turn_order_product_ship
    }

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position: Int) {

        // An image value that already contains "http" is used as given. Any other value is treated
        // as a path under BASE_URL_DEALER, so "a/1.jpg" loads BASE_URL_DEALER + "a/1.jpg".
        if (!TextUtils.isEmpty(data.goods_img)) {
            val goods_img = data.goods_img
            if (goods_img.contains("http")) {
                holder.setImageRes(goods_img, R.id.iv_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            val goods_name = data.goods_name
            holder.setText(R.id.tv_product_name, goods_name)
        }
        if (!TextUtils.isEmpty(data.goods_number)) {
            // A missing unit becomes an empty suffix. Number "3" with unit "box" shows the
            // quantity label then "3box", and with no unit it shows the label then "3".
            val unit = if (!TextUtils.isEmpty(data.inventory_unit)) {
                data.inventory_unit
            } else {
                ""
            }
            holder.setText(
                R.id.tv_product_number,
                context.getString(R.string.txt_return_quantity_) + data.goods_number + unit
            )
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(
                R.id.tv_product_total_price,
                context.getString(R.string.txt_return_amount_) + data.format_goods_price
            )

        }
    }

}
