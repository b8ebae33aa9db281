/*
 * Binds one product row inside a pick-up order card, filling image, name, price and quantity. The
 * price is hidden when the "parent_id_" preference is "0". Row taps go to onItemClick with this
 * row's position, which the outer adapter's listener swaps for the order position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.PickUpOrderListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

//子商品列表
class DealerMyOrderPickUpProductAdapter(
    context: Context,
    mDatas: List<PickUpOrderListBean.DataBean.ListBean.GoodsListBean>,
) :
    BaseRvAdapter<PickUpOrderListBean.DataBean.ListBean.GoodsListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_order_product_t
    }

    override fun convert(
        holder: ViewHolder,
        data: PickUpOrderListBean.DataBean.ListBean.GoodsListBean,
        position: Int,
    ) {
        if (!TextUtils.isEmpty(data.goods_img)) {
            // A path containing "http" is used as the image URL. Otherwise it is appended to
            // BASE_URL_DEALER, so "/img/a.jpg" becomes BASE_URL_DEALER + "/img/a.jpg".
            if (data.goods_img.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.image_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.image_product)
            }
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_order_name, data.goods_name!!)
        }
        if (!TextUtils.isEmpty(data.goods_price)) {
            holder.setText(R.id.tv_order_price, "￥" + data.goods_price)
        }
        if (!TextUtils.isEmpty(data.goods_number)) {
            // Number and unit are joined with no space, so "2" and "box" give "x2box".
            holder.setText(R.id.tv_goods_num, "x" + data.goods_number + data.inventory_unit)
        }
        //采购员是否要显示价格
        val parentId = SharePrefsUtils.get(context, "user", "parent_id_", "")
        // Both branches set visibility so a recycled row does not keep the previous row's state.
        if (!TextUtils.isEmpty(parentId) && parentId == "0") {
            holder.getView<View>(R.id.tv_order_price)!!.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_order_price)!!.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(v, position)
            }
        })
    }
}
