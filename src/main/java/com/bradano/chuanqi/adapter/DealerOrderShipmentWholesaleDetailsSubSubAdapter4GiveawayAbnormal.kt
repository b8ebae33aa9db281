/*
 * Binds the gift rows of an abnormal wholesale order to a card layout. In `convert`, each row gets
 * a pink card background, and the count view shows the item's `number` as it is. The name and
 * `min` strings are built here but never reach a view. `chooseWayId`, `format_daan_pay_price` and
 * `is_gift` are only stored and returned through their accessors, and `convert` does not read
 * them.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubSubAdapter4GiveawayAbnormal( // 赠品
    context: Context,
    mDatas: List<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>,
    chooseWayId: String
) : BaseRvAdapter<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>(
    context, mDatas
) {
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_4_give_away
    }

    /**
     * Takes the constructor's `chooseWayId` in `init`, but nothing in this class reads it
     * afterwards.
     */
    var chooseWayId = "" //提货方式

    init {
        this.chooseWayId = chooseWayId
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean,
        position: Int
    ) {
        val cl_item_sub_layout2 = holder.getView(R.id.cl_item_sub_layout2) as CardView
        val tv_name = holder.getView(R.id.tv_name) as TextView
        val tv_good_cout = holder.getView(R.id.tv_good_cout) as TextView
        val tv_good_cout_min = holder.getView(R.id.tv_good_cout_min) as TextView
        var name = ""
        name += data.goods_name
        name += context.getString(R.string.txt_gift_1)
        var min = ""
        min += data.number
        // Pink marks gift rows, while the normal-product adapter paints its rows `grey_f6`.
        cl_item_sub_layout2.setBackgroundResource(R.color.pink)
        // The count is shown bare, with no label or unit, unlike the normal-product rows.
        tv_good_cout.setText(data.number)
    }

    /**
     * This and `is_gift` start empty and change only through their setters.
     */
    internal var format_daan_pay_price = ""

    internal var is_gift = ""

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun getIs_gift(): String {
        return is_gift
    }

    fun setIs_gift(is_gift: String) {
        this.is_gift = is_gift
    }
}
