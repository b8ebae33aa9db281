/*
 * Binds one row per shipping-method group of a wholesale order. Each row shows the delivery mode's
 * icon and label, an address block that a long press copies, and up to two nested lists built by
 * child adapters. Callers push order-level settings through the setters before the list binds,
 * because convert reads them only at bind time. These settings are status, payment state, handling
 * flag, fee text, source, operate position and the order's shipping-way records. For express rows,
 * convert scans those records to build the address and the goods still awaiting dispatch. Taps
 * inside either child list reach this adapter's own listener with the outer row position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

/**
 * @List Item 商品列表
 */
class DealerOrderShipmentWholesaleDetailsAdapterNew(context: Context, mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean>) :
        BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean>(context, mDatas) {

    /**
     * Order status, read at bind time and handed to both child adapters; setWayList and setStatus
     * both assign it.
     */
    internal var status: String = ""
    /**
     * Order-level shipping-way records; only entries whose choose_way_id is "1" feed the address
     * block and pending-goods list of express rows. setOrder_choose_way replaces the whole list.
     */
    var orderChooseWayBeanList: MutableList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean> = ArrayList()
    /**
     * Pre-formatted fee text, shown as the delivery charge on third-party rows and forwarded to
     * both child adapters.
     */
    internal var format_daan_pay_price: String = ""
    /**
     * Passed only to the goods child adapter.
     */
    internal var be_from: String = ""
    internal var order_handle: String = ""
    /**
     * Payment state; the value "2" reveals the scan-to-ship controls on express rows, and it is
     * also forwarded to the express child adapter.
     */
    internal var pay_status: String = ""
    /**
     * Forwarded only to the express child adapter, on every bind of an express row.
     */
    var operate_position: String = ""

    fun setWayList(status: String) {
        this.status = status
    }

    fun getpay_status(): String {
        return this.pay_status
    }

    fun setoperate_position(operate_position: String) {
        this.operate_position = operate_position
    }

    fun setpay_status(pay_status: String) {
        this.pay_status = pay_status
    }

    fun getorder_handle(): String {
        return this.order_handle
    }

    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getFormat_daan_pay_price(): String {
        return this.format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_details_product_dealer_w_s_new
    }

    /**
     * Binding runs in a fixed order: reset recycled views, wire the copy gesture, configure the
     * shipping section by choose_way_id, then build the goods child list.
     */
    override fun convert(holder: ViewHolder, data: GetWSOrderInfoBean.DataBean.WayListBean, position: Int) {
        val tv_contact_details = holder.getView(R.id.tv_contact_details) as TextView
        val tv_address_context = holder.getView(R.id.tv_address_context) as TextView
        val ll_address_info = holder.getView(R.id.ll_address_info) as LinearLayout
        val tv_shipping_method_info = holder.getView(R.id.tv_shipping_method_info) as TextView
        val list_shipping_method = holder.getView(R.id.list_shipping_method) as RecyclerView
        val ll_express_delivery = holder.getView(R.id.ll_express_delivery) as LinearLayout
        val list_express_delivery = holder.getView(R.id.list_express_delivery) as RecyclerView
        val tv_transfer = holder.getView(R.id.tv_transfer) as TextView
        val iv_icon = holder.getView(R.id.iv_icon) as ImageView
        val rl_coul = holder.getView(R.id.rl_coul) as RelativeLayout
        val tv_coul_free = holder.getView(R.id.tv_coul_free) as TextView
        val amount_of_goods_mun = holder.getView(R.id.amount_of_goods_mun) as TextView
        val tv_goods = holder.getView(R.id.tv_goods_) as TextView
        val cl_goods = holder.getView(R.id.cl_goods_) as androidx.constraintlayout.widget.ConstraintLayout
        // Holders are recycled, so these are hidden on every bind; only an express row with
        // pay_status "2" shows the goods controls again, and tv_transfer stays hidden in this
        // adapter.
        tv_goods.visibility = View.GONE
        cl_goods.visibility = View.GONE
        tv_transfer.visibility = View.GONE

        // Long press copies whatever the two address views currently show, joined by a newline;
        // returning true consumes the gesture so no click follows it.
        ll_address_info.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                var copy_text = tv_contact_details.text.toString() + "\n" + tv_address_context.text.toString()
                FileUtils.CopyToClipboard(getContext(), copy_text, getContext().getString(R.string.txt_replicated))
                return true
            }
        })

        // With no choose_way_id the whole shipping section is skipped, so its views keep the state
        // a previous binding gave them, apart from the three reset above.
        if (!TextUtils.isEmpty(data.choose_way_id)) { // 运送方式的id
            // Label from the data; ids "1", "2" and "3" overwrite it with a localized string
            // below, and any other id keeps it.
            tv_shipping_method_info.setText(data.choose_way_name)
            // These collect address parts from matching shipping-way records; a part stays empty
            // unless some record supplies a non-empty value.
            var is_deliver = ""
            var consignee = ""
            var mobile = ""
            var country_name = ""
            var province_name: String = ""
            var city_name: String = ""
            var district_name: String = ""
            var address: String = ""
            when (data.choose_way_id) {
                "1" -> { // 快递
                    // Only payment state "2" shows the scan-to-ship button and its container.
                    if (pay_status == "2") {
                        tv_goods.visibility = View.VISIBLE
                        cl_goods.visibility = View.VISIBLE
                    }
                    list_shipping_method.visibility = View.VISIBLE
                    ll_express_delivery.visibility = View.GONE
                    rl_coul.visibility = View.GONE
                    iv_icon.setImageResource(R.mipmap.ic_express_delivery)
                    tv_shipping_method_info.setText(getContext().getString(R.string.txt_express_delivery))
                    // Tapping posts a BusEvent tagged "ScanCodeWholesShipmentActivityNew" that
                    // carries this row's WayListBean, for whichever subscriber handles that tag.
                    tv_goods.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) { // 扫码发货页面
                            val busEvent = BusEvent()
                            busEvent.tag = "ScanCodeWholesShipmentActivityNew"
                            busEvent.mMsg = data
                            EventBusUtil.sendEvent(busEvent)
                        }
                    })
                    // Goods that still have units to send; a fresh list is built on every bind.
                    val posting_id_numberList = ArrayList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>()
                    posting_id_numberList.clear()
                    // The address block is filled only when shipping-way records exist; the
                    // visibility set here is decided again by the pending-goods check further
                    // down.
                    if (orderChooseWayBeanList.size > 0) {
                        ll_express_delivery.visibility = View.VISIBLE
                        for (i in orderChooseWayBeanList.indices) {
                            if (orderChooseWayBeanList[i] != null) {
                                // Each matching record overwrites the collected values, so with
                                // several express records the last non-empty value of each part
                                // wins. For example, consignee values "A" then "" leave "A".
                                // is_deliver comes from the last matching record even when it is
                                // empty.
                                if (!TextUtils.isEmpty(orderChooseWayBeanList[i].choose_way_id) && orderChooseWayBeanList[i].choose_way_id == "1") {
                                    is_deliver = orderChooseWayBeanList[i].is_deliver
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].consignee)) {
                                        consignee = orderChooseWayBeanList[i].consignee
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].mobile)) {
                                        mobile = orderChooseWayBeanList[i].mobile
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].country_name)) {
                                        country_name = orderChooseWayBeanList[i].country_name
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].province_name)) {
                                        province_name = orderChooseWayBeanList[i].province_name
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].city_name)) {
                                        city_name = orderChooseWayBeanList[i].city_name
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].district_name)) {
                                        district_name = orderChooseWayBeanList[i].district_name
                                    }
                                    if (!TextUtils.isEmpty(orderChooseWayBeanList[i].address)) {
                                        address = orderChooseWayBeanList[i].address
                                    }
                                    if (orderChooseWayBeanList[i].order_choose_way_goods != null && orderChooseWayBeanList[i].order_choose_way_goods.size > 0) {
                                        val goods_list = orderChooseWayBeanList[i].order_choose_way_goods
                                        for (ii in goods_list.indices) {
                                            if (!TextUtils.isEmpty(goods_list[ii].no_send_number)) {
                                                var no_send_number: String = ""
                                                try {
                                                    no_send_number = goods_list[ii].no_send_number
                                                } catch (e: Exception) {
                                                    continue
                                                }
                                                try {
                                                    // An entry is kept only when no_send_number parses
                                                    // as an integer above zero. "3" is kept, while "0"
                                                    // and "-2" are dropped. "2.5" or "abc" throw
                                                    // NumberFormatException, which the empty catch
                                                    // swallows, so those entries are skipped.
                                                    if (no_send_number.toInt() > 0) {
                                                        posting_id_numberList.add(goods_list[ii])
                                                    }
                                                } catch (e: Exception) {
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Contact line is consignee and mobile separated by one space.
                        val display_name = "$consignee $mobile"
                        // Parts are joined with no separator, e.g. "P", "C", "D", "X" gives
                        // "PCDX"; this local hides the address var for the rest of the block.
                        val address = "$province_name$city_name$district_name$address"
                        tv_contact_details.setText(display_name)
                        tv_address_context.setText(address)
                    }
                    // Final decision on the pending-goods section: it is shown only when at least
                    // one entry has units left to send, even if records exist.
                    if (posting_id_numberList.size > 0) {
                        ll_express_delivery.visibility = View.VISIBLE
                    } else {
                        ll_express_delivery.visibility = View.GONE
                    }
                    // A new express child adapter is built on every bind from the pending list and
                    // the current settings.
                    val swsea_Adapter = DealerOrderShipmentWholesaleExpressDeliveryAdapter(getContext()!!, posting_id_numberList)
                    // 配送费用
                    swsea_Adapter.setFormat_daan_pay_price(format_daan_pay_price)
                    swsea_Adapter.setorder_handle(order_handle)
                    swsea_Adapter.setStatus(status)
                    // 支付状态
                    swsea_Adapter.setpay_status(pay_status)
                    swsea_Adapter.setIs_deliver(is_deliver)
                    // Outer row index, passed as text.
                    swsea_Adapter.setFposition(position.toString())
                    swsea_Adapter.setoperate_position(operate_position)
                    amount_of_goods_mun.setText(data.et_mun)
                    // Item taps in the child list are reported to this adapter's listener with the
                    // outer row position, not the child index i; child-view taps are dropped.
                    swsea_Adapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(itemView: View, i: Int) {
                            this@DealerOrderShipmentWholesaleDetailsAdapterNew.onItemClickListener?.onItemClick(itemView, position)
                        }

                        override fun onItemChildClick(childView: View, position: Int) {}
                    })
                    // Only the first bind of this holder installs a vertical LinearLayoutManager.
                    // On later binds the settings are applied again and the list goes through
                    // updatalist. The new adapter then replaces the old one.
                    if (list_express_delivery.adapter == null) {
                        list_express_delivery.layoutManager = LinearLayoutManager(list_express_delivery.context)
                        list_express_delivery.adapter = swsea_Adapter
                    } else {
                        swsea_Adapter.setStatus(status)
                        swsea_Adapter.setpay_status(pay_status)
                        swsea_Adapter.setorder_handle(order_handle)
                        swsea_Adapter.setFormat_daan_pay_price(format_daan_pay_price)
                        swsea_Adapter.updatalist(posting_id_numberList)
                        swsea_Adapter.setFposition(position.toString())
                        swsea_Adapter.setoperate_position(operate_position)
                        list_express_delivery.adapter = swsea_Adapter
                    }
                }
                "2" -> { // 自提
                    list_shipping_method.visibility = View.VISIBLE
                    ll_express_delivery.visibility = View.GONE
                    rl_coul.visibility = View.GONE
                    iv_icon.setImageResource(R.mipmap.ic_self_mention)
                    tv_shipping_method_info.setText(getContext().getString(R.string.txt_since_mentioning))
                }
                "3" -> { // 第三方送货
                    // Third-party delivery is the only mode that shows the fee row.
                    ll_express_delivery.visibility = View.GONE
                    list_shipping_method.visibility = View.VISIBLE
                    rl_coul.visibility = View.VISIBLE
                    iv_icon.setImageResource(R.mipmap.ic_third_part)
                    tv_shipping_method_info.setText(getContext().getString(R.string.txt_third_))
                    // Fee text is shown exactly as it was supplied, with no formatting here.
                    tv_coul_free.setText("" + format_daan_pay_price)
                }
            }
        }


        // Rows with no goods skip the child list and leave itemView visibility as the holder
        // already had it.
        if (data.goods_list != null && data.goods_list.size > 0) { // 循环外层数据
            holder.itemView.visibility = View.VISIBLE

            // The goods child adapter receives the row's goods and choose_way_id, plus the current
            // status, handling flag, fee text and be_from.
            val doswdsan: DealerOrderShipmentWholesaleDetailsSubAdapterNew = DealerOrderShipmentWholesaleDetailsSubAdapterNew(getContext()!!, data.goods_list, data.choose_way_id) // 循环内层的数据
            // 配送费用
            doswdsan.setFormat_daan_pay_price(format_daan_pay_price)
            doswdsan.setorder_handle(order_handle)
            doswdsan.setStatus(status)
            doswdsan.be_from = be_from
            // 物流
            doswdsan.mWayListBean = data

            // Same forwarding as the express list: child item taps surface with the outer row
            // position.
            doswdsan.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(itemView: View, i: Int) {
                    this@DealerOrderShipmentWholesaleDetailsAdapterNew.onItemClickListener?.onItemClick(itemView, position)
                }

                override fun onItemChildClick(childView: View, position: Int) {
                }
            })
            // As with the express list, a new adapter is installed in both branches. On a rebind
            // it is first refreshed through updatalist and notifyDataSetChanged, then replaces the
            // previous one.
            if (list_shipping_method.adapter == null) {
                list_shipping_method.layoutManager = LinearLayoutManager(list_shipping_method.context)
                list_shipping_method.adapter = doswdsan
            } else {
                doswdsan.setStatus(status)
                doswdsan.setorder_handle(order_handle)
                doswdsan.setFormat_daan_pay_price(format_daan_pay_price)
                doswdsan.updatalist(data.goods_list)
                doswdsan.notifyDataSetChanged()
                list_shipping_method.adapter = doswdsan
            }
        }
    }

    private fun setAdapter(choose_way_id: String) {

    }

    /**
     * Returns the stored list itself, so changes made through it affect later binds.
     */
    fun getOrder_choose_way(): List<GetWSOrderInfoBean.DataBean.OrderChooseWayBean> {
        return orderChooseWayBeanList
    }

    fun setOrder_choose_way(order_choose_way: List<GetWSOrderInfoBean.DataBean.OrderChooseWayBean>?) {
        // Null becomes an empty list, which leaves express rows with no pending goods. A given
        // list is stored as is, not copied, and cast to MutableList.
        this.orderChooseWayBeanList = (order_choose_way ?: ArrayList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean>()) as MutableList<GetWSOrderInfoBean.DataBean.OrderChooseWayBean>
    }

    fun getStatus(): String {
        return this.status
    }

    /**
     * Same effect as setWayList; rows already on screen show the new value only after they are
     * bound again.
     */
    fun setStatus(status: String) {
        this.status = status
    }
}
