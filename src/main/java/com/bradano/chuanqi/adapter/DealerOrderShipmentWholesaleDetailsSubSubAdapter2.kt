/*
 * Binds the same OwgListBean items as a read-only list, showing each item's goods name and
 * quantities according to chooseWayId. It sets no click listeners, changes no background and posts
 * no events. Ways "1" and "2" show goods_number as the quantity. Way "3" shows data.box in the
 * main count and goods_number in the secondary count. format_daan_pay_price and is_gift are held
 * for callers through their get and set methods; convert does not read them.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubSubAdapter2(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>,
    chooseWayId: String
)  :
    BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>(
        context,
        mDatas
    ) {
    /**
     * An empty value, or any value other than "1", "2" or "3", makes convert set no text.
     */
    var chooseWayId: String

    internal var format_daan_pay_price: String = ""

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    internal var is_gift: String = ""

    fun getIs_gift(): String {
        return is_gift
    }

    fun setIs_gift(is_gift: String) {
        this.is_gift = is_gift
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,
        position: Int
    ) {
        val tvGoodsName = holder.getView<TextView>(R.id.tv_goods_name)
        val tvGoodCout = holder.getView<TextView>(R.id.tv_good_cout)
        val tvGoodCoutMin = holder.getView<TextView>(R.id.tv_good_cout_min)
        if (!TextUtils.isEmpty(chooseWayId)) {
            when (chooseWayId) {
                "1" -> {
                    tvGoodsName.setText(data.goods_name)
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                }
                "2" -> {
                    tvGoodsName.setText(data.goods_name)
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                }
                "3" -> {
                    tvGoodsName.setText(data.goods_name)
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.box
                    tvGoodCoutMin.text =
                        context.getString(R.string.txt_item_tip1) + data.goods_number
                }
            }
        }
    }

    /**
     * Row layout for this read-only list; convert reads only three view ids from it.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_2
    }

    /**
     * Stores the constructor argument in the mutable property that convert switches on.
     */
    init {
        this.chooseWayId = chooseWayId
    }
}
