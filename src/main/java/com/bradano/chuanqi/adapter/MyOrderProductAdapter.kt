/*
 * Binds one product of an order: image, name, attributes, price and quantity. A row tap goes to
 * the listener, which MyOrderAdapter sets to forward the tap as a click on the whole order.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.myliving.base.BaseRvAdapter

class MyOrderProductAdapter(context: Context, mDatas: List<GoodsMyOrderList>) :
    BaseRvAdapter<GoodsMyOrderList>(context, mDatas) {


    override fun getLayoutId(): Int {
        return R.layout.item_order_product
    }

    override fun convert(holder: ViewHolder, data: GoodsMyOrderList, position: Int) {
        // An empty thumbnail makes no image call for this row.
        if (!TextUtils.isEmpty(data!!.goods_thumb)) {
            // A thumbnail containing "http" is used as is; any other path is appended to
            // UrlConstant.BASE_SHOP_URL_DEVELOP.
            if (data.goods_thumb.contains("http")){
                holder!!.setImageRes(data.goods_thumb, R.id.img_product)
            }else{
                holder!!.setImageRes(UrlConstant.BASE_SHOP_URL_DEVELOP + data.goods_thumb, R.id.img_product)
            }

        }
        holder!!.setText(R.id.tv_product_name, data.goods_name)
        holder.setText(R.id.tv_product_content, data.goods_attr)
        holder.setText(R.id.tv_product_price, data.formated_goods_price)
        // The quantity is shown with an "x" before it, so 3 becomes "x3".
        holder.setText(R.id.tv_goods_num, "x" + data.goods_number)
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }
    }
}
