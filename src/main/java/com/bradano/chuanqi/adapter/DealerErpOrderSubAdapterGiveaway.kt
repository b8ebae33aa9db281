/*
 * Renders the goods lines of an order way as gift rows on a pink card, showing each line's name,
 * quantity and inventory unit. The constructor also takes chooseWayId. Callers read and write two
 * further strings through explicit get and set methods. Row content comes only from each
 * OrderWayGoodsBean.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean.DataBean.OrderWayGoodsBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerErpOrderSubAdapterGiveaway(context: Context, mDatas: List<OrderWayGoodsBean>, chooseWayId: String) : BaseRvAdapter<OrderWayGoodsBean>(context, mDatas) {

    /**
     * Set once in the init block from the constructor argument, and publicly reassignable
     * afterwards.
     */
    var chooseWayId: String
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_4_give_away
    }

    init {
        this.chooseWayId = chooseWayId
    }
    /**
     * Both strings start empty and change only through setFormat_daan_pay_price and setIs_gift.
     */
    internal var format_daan_pay_price:String=""
    internal var is_gift:String=""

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

    override fun convert(holder: ViewHolder, data: OrderWayGoodsBean, position: Int) {


        val cardResetMessages: CardView = holder.getView(R.id.card_reset_messages) as CardView
        val tvGoodName: TextView = holder.getView(R.id.tv_good_name) as TextView
        val tvGoodCout: TextView = holder.getView(R.id.tv_good_cout) as TextView
        val tvGoodCoutMin: TextView = holder.getView(R.id.tv_good_cout_min) as TextView
        val good_name = data.goods_name
        val message_gift = context.getString(R.string.txt_gift_1)

        val goods_number1 = data.goods_number
        // Applied on every bind whatever the item holds, so every row shares the pink card
        // background.
        cardResetMessages.setBackgroundResource(R.color.pink)

        // Name, quantity and unit are copied as given, with no formatting. The quantity and its
        // unit go to two separate views, so a quantity of 3 in unit box shows as "3" and "box"
        // side by side.
        tvGoodName.text=data.goods_name
        tvGoodCout.text = data.goods_number
        tvGoodCoutMin.text= data.inventory_unit

    }
}
