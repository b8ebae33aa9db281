/*
 * Binds each way-list entry of an abnormal wholesale order into one row that shows a shipping
 * method, a copyable address block and two nested lists. The host sets status, order_handle, the
 * pay price and the consignee fields on this adapter, and fills orderChooseWayBeanList. Each call
 * to convert reads those values again and copies most of them into a new sub-adapter for the row's
 * shipping-method list. Rows whose choose_way_id is "1" also build an express-goods list from the
 * shared list. These fields are shared by every row, so a change reaches a row only when that row
 * is bound again.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 已发货订单 填写物流的里面的RecyclerView数据
 */

class DealerOrderShipmentWholesaleDetailsAdapterNewAbnormal(context: Context, mDatas: MutableList<GetWSOrderInfoAbnormalBean.DataBean.WayListBean>) :
    BaseRvAdapter<GetWSOrderInfoAbnormalBean.DataBean.WayListBean>(context, mDatas) {
    /**
     * Written by both setWayList and setStatus, and passed to each row's sub-adapter on every
     * bind.
     */
    internal var status: String = ""

    /**
     * Kept apart from the adapter's own row data. The express branch collects goods from it, and
     * each row's sub-adapter receives it as its data. While it is empty, the express block and the
     * address text are not filled in.
     */
    var orderChooseWayBeanList: MutableList<GetWSOrderInfoAbnormalBean.DataBean.WayListBean> = ArrayList()

    /**
     * Despite its name, this only stores status, exactly like setStatus.
     */
    fun setWayList(status: String) {
        this.status = status
    }

    fun getStatus(): String {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    /**
     * Passed unchanged to each row's sub-adapter; this class never displays it.
     */
    internal var format_daan_pay_price: String = ""

    internal var order_handle: String = ""

    internal var pay_status: String = ""


    fun getpay_status(): String {
        return pay_status
    }

    fun setpay_status(pay_status: String) {
        this.pay_status = pay_status
    }


    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    /**
     * The express branch builds the contact and address lines from these fields, and every bind
     * copies them into the sub-adapter.
     */
    var consignee: String = ""
    var mobile: String = ""
    var country_name: String = ""
    var province_name: String = ""
    var city_name: String = ""
    var district_name: String = ""
    var address: String = ""


    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoAbnormalBean.DataBean.WayListBean,
        position: Int
    ) {
        val tvContactDetails = holder.getView<TextView>(R.id.tv_contact_details)
        val tvAddressContext = holder.getView<TextView>(R.id.tv_address_context)
        val llAddressInfo = holder.getView<LinearLayout>(R.id.ll_address_info)
        val tvShippingMethodInfo = holder.getView<TextView>(R.id.tv_shipping_method_info)
        val listShippingMethod = holder.getView<RecyclerView>(R.id.list_shipping_method)
        val llExpressDelivery = holder.getView<LinearLayout>(R.id.ll_express_delivery)
        val listExpressDelivery = holder.getView<RecyclerView>(R.id.list_express_delivery)
        //转账汇款
        val tvTransfer = holder.getView<TextView>(R.id.tv_transfer)

        val icon_tv = holder.getView<ImageView>(R.id.iv_icon)
//        海外仓订单包邮
        var rl_coul = holder.getView<RelativeLayout>(R.id.rl_coul)
        var tv_coul_free = holder.getView<TextView>(R.id.tv_coul_free)
        var amount_of_goods_mun = holder.getView<TextView>(R.id.amount_of_goods_mun)
        //提示
        var tv_goods = holder.getView<TextView>(R.id.tv_goods_)
        var cl_goods = holder.getView<ConstraintLayout>(R.id.cl_goods_)
        tv_goods.visibility = View.GONE
        cl_goods.visibility = View.GONE

        tvTransfer.visibility = View.GONE



        //地址长按
        llAddressInfo.setOnLongClickListener {
            // Copies the text the row currently shows, as the contact line and the address line
            // joined by a newline. Returning true consumes the long press, so no click follows it.
            val msg = tvContactDetails.text.toString() + "\n" + tvAddressContext.text.toString()
            FileUtils.CopyToClipboard(context, msg, context.getString(R.string.txt_replicated))
            true
        }

        // A null or empty id skips the whole block. The chosen name is shown for any other id, but
        // only "1" has a branch, and that branch replaces the name with the express label.
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tvShippingMethodInfo.text = data.choose_way_name
            when (data.choose_way_id) {
                "1" -> {
                    listShippingMethod.visibility = View.VISIBLE
                    llExpressDelivery.visibility = View.GONE
                    rl_coul.visibility = View.GONE

                    icon_tv.setImageResource(R.mipmap.ic_express_delivery)
                    tvShippingMethodInfo.text = context.getString(R.string.txt_express_delivery)

                    // Posts this row's entry on the event bus, tagged with a fixed string that
                    // receivers filter on.
                    tv_goods.setOnClickListener { view ->
                        val busEvent = BusEvent();
                        busEvent.tag = "ScanCodeWholesShipmentActivityNew"
                        busEvent.mMsg = data
                        EventBusUtil.sendEvent(busEvent)

                    }
                    // A new list is made on every bind. The express adapter holds this same list,
                    // so the goods added below show up in it.
                    val expressDeliveryList = ArrayList<GetWSOrderInfoAbnormalBean.DataBean.OrderProductBean>()
                    expressDeliveryList.clear()
                    //快递配送
                    val expressAdapter = DealerOrderShipmentWholesaleExpressDeliveryAdapterAbnormal(
                        context!!,
                        expressDeliveryList
                    )
                    expressAdapter.notifyDataSetChanged()
                    if (orderChooseWayBeanList.size > 0) {
                        llExpressDelivery.visibility = View.VISIBLE
                        // The express goods are those of the shared list's express ("1") entries.
                        for (way in orderChooseWayBeanList) {
                            if (way.choose_way_id == "1" && way.goods_list != null) {
                                expressDeliveryList.addAll(way.goods_list)
                            }
                        }
                        // For example, consignee "Li" and mobile "138" give "Li 138". The address
                        // line joins the province, city, district and address with no separators
                        // and leaves out country_name.
                        val txtAddressContactDetails =
                            "$consignee $mobile"
                        val txtAddressContext =
                            "$province_name$city_name$district_name$address"
                        tvContactDetails.text = txtAddressContactDetails
                        tvAddressContext.text = txtAddressContext
                    }
                    // The goods count makes the final decision, so a non-empty shared list with no
                    // express goods still hides the block.
                    if (expressDeliveryList.size > 0) {
                        llExpressDelivery.visibility = View.VISIBLE
                    } else {
                        llExpressDelivery.visibility = View.GONE
                    }
                    // et_mun is shown as it is, with no formatting.
                    amount_of_goods_mun.text = data.et_mun

                    //快递配送
                    if (listExpressDelivery.adapter == null) {
                        listExpressDelivery.layoutManager = LinearLayoutManager(listExpressDelivery.context)
                        listExpressDelivery.adapter = expressAdapter
                    } else {
                        listExpressDelivery.adapter = expressAdapter
                    }
                }
            }
        }
        holder.itemView.visibility = View.VISIBLE

        //门店配送
        val storeDeliveryAdapter = DealerOrderShipmentWholesaleDetailsSubAdapterNewAbnormal(
            context!!,
            orderChooseWayBeanList,
            data.choose_way_id
        )
        storeDeliveryAdapter.setFormat_daan_pay_price(format_daan_pay_price)
        storeDeliveryAdapter.setorder_handle((order_handle))
        storeDeliveryAdapter.setStatus((status))
        storeDeliveryAdapter.chooseWayId = data.choose_way_id
        storeDeliveryAdapter.consignee = consignee
        storeDeliveryAdapter.mobile = mobile
        storeDeliveryAdapter.province_name = province_name
        storeDeliveryAdapter.city_name = city_name
        storeDeliveryAdapter.district_name = district_name
        storeDeliveryAdapter.address = address

        // As with the express list, a layout manager is set up only when no adapter is attached
        // yet. In both branches the new sub-adapter replaces the old one.
        if (listShippingMethod.adapter == null) {
            listShippingMethod.layoutManager = LinearLayoutManager(listShippingMethod.context)
            listShippingMethod.adapter = storeDeliveryAdapter
        } else {
            storeDeliveryAdapter.setStatus((status))
            storeDeliveryAdapter.setorder_handle(order_handle)
            storeDeliveryAdapter.setFormat_daan_pay_price(format_daan_pay_price)
            storeDeliveryAdapter.notifyDataSetChanged()

            listShippingMethod.adapter = storeDeliveryAdapter
        }

    }

    /**
     * One row layout serves every entry, whatever its shipping method.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s_new
    }

}
