/*
 * Fills one list row per giveaway entry of an order's goods. The base adapter takes the row layout
 * from getLayoutId, and convert writes each entry's name and quantity into that row. Two string
 * properties are kept with explicit getter and setter methods so the caller can store values on
 * the adapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 赠品
 */
class DealerOrderShipmentWholesaleDetailsSubSubAdapter2Giveaway(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>,
    // 0=未选择 1=自提 2=物流 3=送货上门
    var chooseWayId: String
) :
    BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>(
        context,
        mDatas
    ) {
    internal var format_daan_pay_price = ""
    internal var is_gift = ""

    /**
     * Reads the same internal field that the matching setter below writes, giving callers
     * method-style access.
     */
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

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_2_give_away
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,
        position: Int
    ) {
        val mivGoodImage = holder.getView(R.id.miv_good_image) as ImageView
        val mGoodName = holder.getView(R.id.m_good_name) as TextView
        val tvGoodCout = holder.getView(R.id.tv_good_cout) as TextView
        val tvGoodCoutMin = holder.getView(R.id.tv_good_cout_min) as TextView//用于显示箱子才有的拆分和箱子数量
        val goods_name = data.goods_name
        // The quantity text is the localized label with goods_number appended directly and no
        // separator. For example, goods_number "3" shows the label followed by 3.
        tvGoodCout.text =
            context.getString(R.string.txt_product_quantity_2) + data.goods_number

        // Visibility is set on every bind, so a reused row always shows the image and count views,
        // whatever an earlier item left.
        mivGoodImage.visibility = View.VISIBLE
        tvGoodCout.visibility = View.VISIBLE
        mGoodName.text = data.goods_name
    }
}
