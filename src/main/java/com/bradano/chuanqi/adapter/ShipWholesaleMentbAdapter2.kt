/*
 * Binds shipment goods rows from the ERP order model, showing each item's name and its quantity
 * with unit. It loads no image and sets no click handler, and it does not read the stored order
 * id, is_new_order or be_from.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2Erp
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 发货订单商品Adapter
 */
class ShipWholesaleMentbAdapter2(context: Context, mDatas: List<sellManageBean2Erp.OrderListBean.OrderWayGoodsBean>, orderId: String) :
    BaseRvAdapter<sellManageBean2Erp.OrderListBean.OrderWayGoodsBean>(context, mDatas) {

    var is_new_order = ""
    var orderId: String = orderId //订单id
    var be_from = ""
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout_ship2
    }

    override fun convert(holder: ViewHolder, data: sellManageBean2Erp.OrderListBean.OrderWayGoodsBean, position: Int) {

        val layout = holder.getView(R.id.cl_item_good) as ConstraintLayout

        //商品名称
        val goodsName = data.goods_name
        holder.setText(R.id.tv_title, goodsName)

        //商品数量
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_counts, "x" + data.goods_number + data.inventory_unit)
        }


    }
}
