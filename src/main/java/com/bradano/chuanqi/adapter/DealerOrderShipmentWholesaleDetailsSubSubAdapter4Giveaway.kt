/*
 * Shows each gift goods entry of a wholesale order as a pink card row with its name, quantity and
 * inventory unit. The caller passes the list and a way id; the way id and the gift and price
 * fields are stored and exposed but do not change how rows are drawn.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.GiftInfoBean.OrderWayGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * Rows use the item_whole_sub_layout3_4_give_away layout; the bound views are card_view,
 * tv_goods_name, tv_good_cout and tv_good_cout_min.
 */
class DealerOrderShipmentWholesaleDetailsSubSubAdapter4Giveaway(context: Context, mDatas: List<OrderWayGoodsBean>, chooseWayId: String) :
    BaseRvAdapter<OrderWayGoodsBean>(context, mDatas) {
    internal var format_daan_pay_price = ""
    var chooseWayId: String

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun setIs_gift(is_gift: String) {
        this.is_gift = is_gift
    }

    fun getIs_gift(): String {
        return is_gift
    }

    internal var is_gift = ""
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_4_give_away
    }

    init {
        this.chooseWayId = chooseWayId
    }

    /**
     * Binding has no branches, so every row gets the same pink background and the raw goods_number
     * and inventory_unit values with no formatting.
     */
    override fun convert(holder: ViewHolder, data: OrderWayGoodsBean, position: Int) {
        val cardView = holder.getView(R.id.card_view) as CardView
        val tvName = holder.getView(R.id.tv_goods_name) as TextView
        val tvCounts = holder.getView(R.id.tv_good_cout) as TextView
        val tv_good_cout_min = holder.getView(R.id.tv_good_cout_min) as TextView
        val specifi = data.goods_name + context.getString(R.string.txt_gift_1)
        val goods_number = data.goods_number
        cardView.setBackgroundResource(R.color.pink)
        tvName.text = data.goods_name
        tvCounts.text = goods_number
        tv_good_cout_min.text = data.inventory_unit
    }
}
