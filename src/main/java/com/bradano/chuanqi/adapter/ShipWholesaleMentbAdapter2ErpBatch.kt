/*
 * Binds the goods rows of a batch ERP shipment, showing name and quantity, and lets gift rows be
 * removed by posting a delete request on the event bus. The order id and ow_id given at
 * construction are sent with each request, together with the row serialized as JSON. This adapter
 * never changes its own list; acting on the request is left to whatever receives the event.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.myliving.base.BaseRvAdapter

import java.util.TreeMap

/**
 * 发货订单商品Adapter
 */
class ShipWholesaleMentbAdapter2ErpBatch(
    context: Context,
    mDatas: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>,
    orderId: String,
    owId: String
) :
    BaseRvAdapter<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean.OrderWayGoodsBean>(context, mDatas) {

    var is_new_order = ""
    var orderId: String = orderId //订单id
    var owId: String = owId //ow_id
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
        val deleteSub = holder.getView(R.id.iv_sub_delete) as ImageView

        // Every bind resets the delete icon to invisible rather than gone, so it keeps its space
        // in the layout. A recycled row that held a gift item therefore stops showing it, and only
        // the gift branch below makes it visible again.
        deleteSub.visibility = View.INVISIBLE //更换固定占位


        deleteSub.setOnClickListener {
            // The event is tagged "batch_delete_data" and carries a key-sorted map with
            // list_sub_bean, order_id and ow_id. The row is serialized with Gson at the moment of
            // the click.
            val treeMap = TreeMap<String, String>()
            treeMap["order_id"] = orderId
            treeMap["ow_id"] = owId
            val busEvent = BusEvent()
            busEvent.setTag("batch_delete_data")
            treeMap["list_sub_bean"] = Gson().toJson(data)
            busEvent.mMsg = treeMap

            EventBusUtil.sendEvent(busEvent)
        }

        //商品名称
        val goodsName = data.goods_name
        holder.setText(R.id.tv_title, goodsName)

        //商品数量
        holder.setText(
            R.id.tv_counts,
            "x" + data.goods_number + "${context.getString(R.string.txt_item_zhi_)}"
        )

        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_counts, "x" + data.goods_number + data.inventory_unit)
        }


        //礼品标识
        if (data.is_gift == 1) {
            val tvTitle = holder.getView(R.id.tv_title) as TextView

            holder.setText(R.id.tv_title, "${context.getString(R.string.txt_mm_text_451)}${data.goods_name}")
            deleteSub.visibility = View.VISIBLE
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.co_d3))//灰色

        }


    }
}
