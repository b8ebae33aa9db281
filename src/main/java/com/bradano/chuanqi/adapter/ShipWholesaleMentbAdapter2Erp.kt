/*
 * Binds the goods rows of an ERP express payment confirmation, showing each item's name and
 * quantity with unit. Gift items are marked by putting a string resource in front of the name and
 * greying the title. It uses the batch item layout and handles no clicks.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 发货订单商品Adapter
 */
class ShipWholesaleMentbAdapter2Erp(
    context: Context,
    mDatas: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>,
    orderId: String
) :
    BaseRvAdapter<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>(context, mDatas) {

    var is_new_order = ""
    var orderId: String = orderId //订单id
    var be_from = ""
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout_ship2_erp_batch
    }

    override fun convert(
        holder: ViewHolder,
        data: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean,
        position: Int
    ) {

        val layout = holder.getView(R.id.cl_item_good) as ConstraintLayout

        //商品名称
        val goodsName = data.goods_name
        holder.setText(R.id.tv_title, goodsName)

        //商品数量
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_counts, "x" + data.goods_number + data.inventory_unit)
        }


        //礼品标识
        if (data.is_gift == 1) {
            val tvTitle = holder.getView(R.id.tv_title) as TextView

            holder.setText(R.id.tv_title, "${context.getString(R.string.txt_mm_text_451)}${data.goods_name}")
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.co_d3))//灰色

        }


    }
}
