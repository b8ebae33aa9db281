/*
 * Binds one product line of an order's details per row: image, name, attributes, formatted price
 * and quantity, and hides the price for some users. The image path is used as is when it contains
 * "http" and is otherwise appended to the dealer base URL. The price view's visibility is decided
 * on each bind from a stored preference, after its text has been set.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.DataOrderDetails
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class DealerOrderDetailsProductAdapter(context: Context, mDatas: MutableList<DataOrderDetails>) :
    BaseRvAdapter<DataOrderDetails>(context, mDatas) {
    override fun convert(holder: ViewHolder, data: DataOrderDetails, position: Int) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            if(data.goods_img.contains("http")){
                holder.setImageRes(data.goods_img, R.id.iv_product)
            }else{
                holder.setImageRes(UrlConstant.BASE_URL_DEALER+data.goods_img, R.id.iv_product)
            }
        }
        // Each field is written when non-empty and cleared when empty, so recycled rows show no
        // old text.
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_product_name, data.goods_name)
        } else {
            holder.setText(R.id.tv_product_name, "")
        }
        if (!TextUtils.isEmpty(data.goods_attr)) {
            holder.setText(R.id.tv_product_content, data.goods_attr)
        } else {
            holder.setText(R.id.tv_product_content, "")
        }
        if (!TextUtils.isEmpty(data.format_goods_price)) {
            holder.setText(R.id.tv_po_det_price, data.format_goods_price)
        } else {
            holder.setText(R.id.tv_po_det_price, "")
        }
        // Quantity is shown with an "x" prefix, e.g. goods_number "2" becomes "x2".
        if (!TextUtils.isEmpty(data.goods_number)) {
            holder.setText(R.id.tv_goods_num, "x" + data.goods_number)
        } else {
            holder.setText(R.id.tv_goods_num, "")
        }
        // parent_id_ is read from the "user" preferences with an empty fallback; only the exact
        // value "0" hides the price, while an empty or any other value shows it.
        val userid = SharePrefsUtils.get(context, "user", "parent_id_", "")
        if (!TextUtils.isEmpty(userid) && userid == "0") {
            val tvPoDetPrice=holder.getView(R.id.tv_po_det_price)!!
            tvPoDetPrice.visibility = View.GONE
        } else {
            val tvPoDetPrice=holder.getView(R.id.tv_po_det_price)!!
            tvPoDetPrice.visibility = View.VISIBLE
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer
    }
}
