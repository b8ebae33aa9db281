/*
 * Binds the normal-product rows of an abnormal wholesale order to a card layout. In `convert`, the
 * status, turn and goods-status views are hidden, and `chooseWayId` is forced to "1". The row then
 * takes the "1" branch, which shows the goods name and a quantity line (label, count, inventory
 * unit) on a grey card. `goodsData` is filled only through `setGoodData`, and `convert` does not
 * read it. The remaining string fields are plain storage behind getters and setters.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubSubAdapterAbnormal(  //正常商品
    context: Context,
    mDatas: List<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>,
    chooseWayId: String
) : BaseRvAdapter<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>(
    context, mDatas
) {
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3
    }

    var chooseWayId = "" //提货方式
    /**
     * Stays null until `setGoodData` is called.
     */
    var goodsData: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean? = null

    init {
        this.chooseWayId = chooseWayId
    }

    fun setGoodData(data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean) {
        goodsData = data
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean,
        position: Int
    ) {
        val tv_name = holder.getView(R.id.tv_name) as TextView
        val tv_good_cout = holder.getView(R.id.tv_good_cout) as TextView
        val tv_good_cout_min = holder.getView(R.id.tv_good_cout_min) as TextView
        val tv_status = holder.getView(R.id.tv_status) as TextView
        val tv_turn = holder.getView(R.id.tv_turn) as TextView
        val tv_good_status = holder.getView(R.id.tv_good_status) as TextView
        // Hidden on every bind, so these rows never show a goods status, whatever the recycled
        // view held before.
        tv_good_status.setVisibility(View.GONE)
        val cl_item_sub_layout3 = holder.getView(R.id.cl_item_sub_layout3) as CardView
        tv_turn.setVisibility(View.GONE)
        var name = ""

        // Replaces the constructor's value on every bind, so the empty check always passes and the
        // "1" branch always runs. The field keeps "1" after the first bind.
        chooseWayId = "1"
        if (!TextUtils.isEmpty(chooseWayId)) {
            name+=data.goods_name
            when (chooseWayId) {
                "1" -> {
                    tv_name.setText(name)
                    // Any exception in this block is caught and ignored, which leaves the quantity
                    // text unchanged. The name has already been set, and the grey background below
                    // is still applied.
                    try {
                        tv_good_cout.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)) //不需要加粗样式
                        var commodity_unit = ""
                        // The unit stays empty when `goods_info` is null or its `inventory_unit`
                        // is empty, so the quantity then has no suffix.
                        if (data.goods_info != null&&!TextUtils.isEmpty(data.goods_info.inventory_unit)) {
                            commodity_unit = data.goods_info.inventory_unit
                        }

                        // The parts are joined with no separator. For example, a label string,
                        // `number` "3" and unit "box" give the label followed directly by "3box".
                        tv_good_cout.setText(
                            context.getString(R.string.txt_product_quantity_2)
                                    + data.number+ commodity_unit
                        )
                    } catch (e: Exception) {
                    }
                    cl_item_sub_layout3.setBackgroundResource(R.color.grey_f6)
                }
            }
        }
    }

    /**
     * These four strings start empty. Only the getters and setters below touch them, and `convert`
     * does not.
     */
    internal var order_handle = ""
    internal var handle = ""
    internal var delivery_name = ""
    internal var format_daan_pay_price = ""

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun getelivery_name(): String {
        return delivery_name
    }

    fun setdelivery_name(delivery_name: String) {
        this.delivery_name = delivery_name
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun setHandle(handle: String) {
        this.handle = handle
    }

    fun gethandle(): String {
        return handle
    }
}
