/*
 * Binds the goods of a purchase order into item_edit_order_product_purchase rows and adds no click
 * handling. Each field is written only when it is non-empty, so an empty value leaves that view as
 * it was.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

class PurchaseEditOrderProductAdapter(context: Context, mDatas: List<BuyGoodsBean.DataBean>) :
    BaseRvAdapter<BuyGoodsBean.DataBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_edit_order_product_purchase
    }

    override fun convert(holder: ViewHolder, data: BuyGoodsBean.DataBean, position:Int) {


        //商品图像
        if (!TextUtils.isEmpty(data.goods_img)) {

            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_shopping_icon)
            } else {
                // Relative image paths are resolved against BASE_URL_DEALER, not against the shop
                // base that the product lists use.
                holder.setImageRes(
                    UrlConstant.BASE_URL_DEALER.plus(data.goods_img),
                    R.id.iv_shopping_icon
                )
            }

        }
        if (!TextUtils.isEmpty(data.goods_name)) {
//商品名称
            holder.setText(R.id.tv_product_title, data.goods_name)
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
//商品价格
            holder.setText(R.id.tv_product_price, data.format_goods_price)
        }
        // The count is prefixed with "x", so a goods_number of "3" shows as "x3".
        if (!TextUtils.isEmpty(data.goods_number)) {

//商品数量
            holder.setText(R.id.tv_product_num, "x"+data.goods_number)
        }


    }
}
