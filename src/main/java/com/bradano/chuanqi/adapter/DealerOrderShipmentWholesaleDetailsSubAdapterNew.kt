/*
 * Binds each goods entry of one wholesale order shipping way into a card holding a title time, a
 * consignee and address block, status labels, quantity labels and action links. Layout and actions
 * depend on the row's choose_way_id, handle, ship_type, package_handle and is_gift, and on the
 * adapter-wide status, order_handle and be_from. Set those three through the setters before the
 * list binds, because convert reads them on every bind. Taps publish tagged BusEvent objects
 * through EventBusUtil, except the gift and turn actions, which can start a scan activity directly
 * through setDataClass. In each bind, owg_list is split into gift and non-gift lists; each list is
 * summed for a quantity label and shown by its own nested adapter in one of two RecyclerViews.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * The constructor's chooseWayId only seeds the property of the same name. The per-row layout
 * choices come from each item's own choose_way_id instead.
 */
class DealerOrderShipmentWholesaleDetailsSubAdapterNew(context: Context, mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>, chooseWayId: String) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>(context, mDatas) {
    /**
     * Compared only with "6". At that value the status labels give way to the view-logistics link,
     * and the logistics taps send look_over_logistics.
     */
    internal var status = ""
    /**
     * Compared only with "2" here. It is also handed to both nested adapters on every bind.
     */
    internal var order_handle = ""
    /**
     * Read only by the turn action, where it becomes mTarget of the giveaway event. That event
     * therefore carries the adapter's value, not the tapped row's choose_way_id.
     */
    var chooseWayId = chooseWayId
    /**
     * "1" switches the logistics labels to the package_handle rules. The value is also copied into
     * the non-gift nested adapter.
     */
    var be_from = ""
    /**
     * Only read and written through its getter and setter; convert never uses it.
     */
    internal var format_daan_pay_price: String = ""
    /**
     * Starts as a fresh instance, so it is never null when sent. It is the payload of every row's
     * direct-delivery tap and is shared with each non-gift nested adapter.
     */
    var mWayListBean = GetWSOrderInfoBean.DataBean.WayListBean()

    fun getStatus(): String {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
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
     * convert casts every view it looks up by id to a TextView, LinearLayout or RecyclerView. This
     * layout must therefore contain all of those ids with matching view types.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2
    }
    /**
     * Holders are recycled, so each bind re-hides the action views and re-attaches every click
     * listener. That way each listener captures the current data rather than an earlier row's. The
     * steps run in a fixed order, and later steps can override earlier ones: way-specific labels
     * first, then the be_from logistics rules, then the goods split with the nested lists.
     */
    override fun convert(holder: ViewHolder, data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean, position: Int) {
        val tv_address_title = holder.getView(R.id.tv_address_title) as TextView
        val tv_address_context = holder.getView(R.id.tv_address_context) as TextView
        val tv_coul_free = holder.getView(R.id.tv_coul_free) as TextView
        val tv_contact_details = holder.getView(R.id.tv_contact_details) as TextView
        val tv_status2 = holder.getView(R.id.tv_status2) as TextView
        val tv_status3 = holder.getView(R.id.tv_status3) as TextView
        // On the first bind of a view, tv_status3's layout text is stored in a tag keyed by its
        // own id. Later binds replace that text for handle "2" or "8", so the handle "3" and "1"
        // branches read the tag back to restore the original wording.
        if (tv_status3.getTag(R.id.tv_status3) == null) tv_status3.setTag(R.id.tv_status3, tv_status3.text)
        val tv_status4 = holder.getView(R.id.tv_status4) as TextView
        val tv_view_logistics = holder.getView(R.id.tv_view_logistics) as TextView
        val ll_consignee_information = holder.getView(R.id.ll_consignee_information) as LinearLayout
        val ll_consignee_status = holder.getView(R.id.ll_consignee_status) as LinearLayout
        val tv_behalf_of = holder.getView(R.id.tv_behalf_of) as TextView
        // The title size is forced to 12sp in code on every bind.
        tv_address_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        val list_shipping_method_sub = holder.getView(R.id.list_shipping_method_sub) as RecyclerView
        val list_giveaway = holder.getView(R.id.list_giveaway) as RecyclerView

        val tv_transfer_gift = holder.getView(R.id.tv_transfer_gift) as TextView
        val tv_transfer = holder.getView(R.id.tv_transfer) as TextView
        val tv_amount = holder.getView(R.id.tv_amount) as TextView
        val tv_amount_gift = holder.getView(R.id.tv_amount_gift) as TextView
        val tv_direct_delivery = holder.getView(R.id.tv_direct_delivery) as TextView
        val tv_turn = holder.getView(R.id.tv_turn) as TextView
        val ll_address_info = holder.getView(R.id.ll_address_info) as LinearLayout
        // The long press reads the TextViews as they are now, not the data. It copies the contact
        // line and the address joined by a newline, and returning true consumes the press.
        ll_address_info.setOnLongClickListener(View.OnLongClickListener {
            val data = tv_contact_details.text.toString() + "\n" + tv_address_context.text.toString()
            FileUtils.CopyToClipboard(context, data, context.getString(R.string.txt_replicated))
            true
        })
        // Every row sends the same adapter-wide mWayListBean, not its own goods entry, under this
        // tag.
        tv_direct_delivery.setOnClickListener(View.OnClickListener {
            val busEvent = BusEvent()
            busEvent.tag = "ScanCodeWholesShipmentActivity_order"
            busEvent.mMsg = mWayListBean
            EventBusUtil.sendEvent(busEvent)
        })
        // These action views, the view-logistics link and the quantity labels start hidden on every
        // bind, and only the branches below may show them again.
        tv_direct_delivery.visibility = View.GONE
        tv_turn.visibility = View.GONE
        tv_transfer.visibility = View.GONE
        tv_transfer_gift.visibility = View.GONE
        tv_view_logistics.visibility = View.GONE
        tv_amount.visibility = View.GONE
        tv_amount_gift.visibility = View.GONE
        // Only rows with a non-empty choose_way_id get their behalf-of label, status labels,
        // address block and background set here. The three branches match "1", "2" and "3"
        // exactly.
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tv_behalf_of.visibility = View.GONE
            when (data.choose_way_id) {
                "1" -> {
                    // ship_type "1" or "3" shows the behalf-of label. Any other value leaves it
                    // hidden from the reset just above.
                    if (!TextUtils.isEmpty(data.ship_type) && data.ship_type == "1") {
                        tv_behalf_of.visibility = View.VISIBLE
                    }
                    if (!TextUtils.isEmpty(data.ship_type) && data.ship_type == "3") {
                        tv_behalf_of.visibility = View.VISIBLE
                    }
                    holder.layoutPosition
                    // A missing add_time becomes a blank title, so no null text reaches the
                    // TextView.
                    var addTime = ""
                    if (!TextUtils.isEmpty(data.add_time)) {
                        addTime = data.add_time
                    }
                    try {
                        tv_address_title.setText("$addTime")
                    } catch (ex: Exception) {
                    }
                    // With order_handle "2", tv_status3 serves as the action label and data.handle
                    // picks its content. "3" and "1" restore the original text, "2" shows
                    // txt_mm_text_27, "5" hides it but keeps its space, and any other value shows
                    // the delivery label instead. With any other non-empty order_handle, the
                    // delivery label shows and tv_status3 is removed.
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (order_handle.equals("2")) {
                            tv_status3.visibility = View.VISIBLE
                            tv_status2.visibility = View.GONE
                            if (!TextUtils.isEmpty(data.handle)) {
                                if (data.handle.equals("3")) {
                                    if (!TextUtils.isEmpty(data.show_direct_deliver) && data.show_direct_deliver.equals("1")) {
                                        tv_direct_delivery.visibility = View.VISIBLE
                                    }
                                    tv_status2.visibility = View.GONE
                                    tv_status3.visibility = View.VISIBLE
                                    tv_status3.setText(tv_status3.getTag(R.id.tv_status3) as CharSequence)
                                } else if (data.handle.equals("2")) {
                                    tv_status2.visibility = View.GONE
                                    tv_status3.visibility = View.VISIBLE
                                    tv_status3.setText(context.getString(R.string.txt_mm_text_27))
                                } else if (data.handle.equals("1")) {
                                    tv_status2.visibility = View.GONE
                                    tv_status3.visibility = View.VISIBLE
                                    tv_status3.setText(tv_status3.getTag(R.id.tv_status3) as CharSequence)
                                    if (!TextUtils.isEmpty(data.show_direct_deliver) && data.show_direct_deliver.equals("1")) {
                                        tv_direct_delivery.visibility = View.VISIBLE
                                    }
                                } else if (data.handle.equals("5")) {
                                    tv_status2.visibility = View.GONE
                                    tv_status3.visibility = View.INVISIBLE

                                } else {
                                    tv_status2.visibility = View.VISIBLE
                                    tv_status3.visibility = View.INVISIBLE
                                }
                            }
                        } else {
                            tv_status3.visibility = View.GONE
                            tv_status2.visibility = View.VISIBLE
                        }
                        // These handle checks run after the block above and override it. For
                        // example, with order_handle "2" and handle "8", the else at the end first
                        // shows tv_status2 and makes tv_status3 invisible. The "8" check then
                        // flips that, and the last check sets tv_status3's text to txt_mm_text_35.
                        tv_status4.visibility = View.GONE
                        if (data.handle.equals("7")) {
                            tv_status4.visibility = View.VISIBLE
                            tv_status3.visibility = View.GONE
                            tv_status2.visibility = View.VISIBLE
                        }
                        if (data.handle.equals("8")) {
                            tv_status4.visibility = View.VISIBLE
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE

                            if (!TextUtils.isEmpty(data.show_direct_deliver) && data.show_direct_deliver.equals("1")) {
                                tv_direct_delivery.visibility = View.VISIBLE
                            }
                        }
                        if (data.handle.equals("8") && order_handle == "2") {
                            tv_status4.visibility = View.VISIBLE
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE
                            tv_status3.setText(context.getString(R.string.txt_mm_text_35))

                        }
                    }
                    if (!TextUtils.isEmpty(data.is_gift)) {
                        if (data.is_gift == "1") {
                        }
                    }
                    // Only way "1" fills the address block. The consignee and mobile are joined by
                    // five spaces, and the delivery name goes in parentheses.
                    ll_consignee_status.visibility = View.VISIBLE
                    tv_coul_free.visibility = View.GONE
                    tv_address_context.setText(data.address)
                    tv_contact_details.setText(data.consignee + "     " + data.mobile)
                    tv_status2.setText("(" + data.delivery_name + ")")
                    ll_consignee_information.setBackgroundResource(R.drawable.grey_f6_background_10r)
                    // Status "6" overrides every status label chosen above and leaves only the
                    // view-logistics link visible. tv_status4 still gets the same text while
                    // hidden.
                    if(!TextUtils.isEmpty(status) && status.equals("6")){
                        tv_status4.setText(context.getString(R.string.txt_check_logistics))
                        tv_view_logistics.text=context.getString(R.string.txt_check_logistics)
                        tv_view_logistics.visibility=View.VISIBLE
                        tv_status4.visibility=View.GONE
                        tv_status3.visibility=View.GONE
                        tv_status2.visibility=View.GONE
                    }
                }
                "2" -> {
                    // Ways "2" and "3" drop the grey background and hide the consignee status row.
                    // They never set the address texts.
                    ll_consignee_information.setBackgroundResource(R.color.transparent)
                    tv_coul_free.visibility = View.GONE
                    ll_consignee_status.visibility = View.GONE
                    if (!TextUtils.isEmpty(order_handle) && order_handle.equals("2")) {
                        if (!TextUtils.isEmpty(data.handle)) {
                            if (data.handle.equals("3")) {

                            }
                        }
                    }
                }
                "3" -> {
                    ll_consignee_information.setBackgroundResource(R.color.transparent)
                    ll_consignee_status.visibility = View.GONE
                    tv_coul_free.visibility = View.GONE
                }
            }
        }

        // The tap goes by data.handle. "3" and "1" send the same scan tag, and "2" sends the pay
        // tag. "8" with order_handle "2" must be tested before plain "8": it sends the _S tag with
        // mTarget "2", or for an is_gift "1" row it starts the scan activity directly. Any other
        // handle does nothing.
        tv_status3.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(data.handle)) {
                if (data.handle.equals("3")) {
                    val busEvent = BusEvent()
                    busEvent.tag = "ScanCodeWholesShipmentActivity"
                    busEvent.mMsg = data
                    EventBusUtil.sendEvent(busEvent)
                } else if (data.handle.equals("2")) {
                    val busEvent = BusEvent()
                    busEvent.tag = "PayOrderActivity_pay"
                    busEvent.mMsg = data
                    EventBusUtil.sendEvent(busEvent)
                } else if (data.handle.equals("1")) {
                    val busEvent = BusEvent()
                    busEvent.tag = "ScanCodeWholesShipmentActivity"
                    busEvent.mMsg = data
                    EventBusUtil.sendEvent(globalEvent = busEvent)
                } else if (data.handle.equals("8") && order_handle == "2") {
                    val busEvent = BusEvent()
                    busEvent.tag = "ScanCodeWholesShipmentActivity_S"
                    busEvent.mMsg = data
                    busEvent.mTarget = "2"
                    if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                        setDataClass(busEvent, context)
                    } else {
                        EventBusUtil.sendEvent(globalEvent = busEvent)
                    }
                } else if (data.handle.equals("8")) {
                    val busEvent = BusEvent()
                    busEvent.tag = "ScanCodeWholesShipmentActivity"
                    busEvent.mMsg = data
                    EventBusUtil.sendEvent(globalEvent = busEvent)
                }
            }
        })
        // Under be_from "1", package_handle decides tv_status4. "0" hides it, "1" shows the
        // supplementary-logistics text, and "2" moves the check-logistics text onto the separate
        // link. Any other value keeps what the way branch set.
        if (!TextUtils.isEmpty(be_from) && be_from == "1") {
            //补物流信息
            if (!TextUtils.isEmpty(data.package_handle)) {
                if (data.package_handle == "0") {//不显示补物流状态
                    tv_status4.visibility = View.GONE
                } else if (data.package_handle == "1") {//显示补填物流
                    tv_status4.text = context.getString(R.string.txt_supplementary_logistics)
                    tv_status4.visibility = View.VISIBLE
                } else if (data.package_handle == "2") {//显示查看物流
                    tv_status4.text = context.getString(R.string.txt_check_logistics)
                    tv_status4.visibility = View.GONE
                    tv_view_logistics.text=context.getString(R.string.txt_check_logistics)
                    tv_view_logistics.visibility=View.VISIBLE
                }

            }
            // In this mode both the link and tv_status4 send look_over_logistics, and only when
            // package_handle is "2".
            tv_view_logistics.setOnClickListener {
                    if(!TextUtils.isEmpty(data.package_handle)&&data.package_handle.equals("2")){
                        val busEvent = BusEvent()
                        busEvent.tag = "look_over_logistics"
                        busEvent.mMsg = data
                        EventBusUtil.sendEvent(globalEvent = busEvent)
                    }
            }
            tv_status4.setOnClickListener {
                    if(!TextUtils.isEmpty(data.package_handle)&&data.package_handle.equals("2")){
                        val busEvent = BusEvent()
                        busEvent.tag = "look_over_logistics"
                        busEvent.mMsg = data
                        EventBusUtil.sendEvent(globalEvent = busEvent)

                    }
                    // With package_handle "1", a tap can send two events. For example, handle "8"
                    // with status "6" publishes make_up_logistics and then look_over_logistics,
                    // one after the other.
                    if (!TextUtils.isEmpty(data.handle)&&data.package_handle == "1") {
                        if (data.handle.equals("7") || data.handle.equals("8")) {
                            val busEvent = BusEvent()
                            busEvent.tag = "make_up_logistics"
                            busEvent.mMsg = data
                            EventBusUtil.sendEvent(globalEvent = busEvent)

                        }
                        if (!TextUtils.isEmpty(status) && status.equals("6")) {
                            val busEvent = BusEvent()
                            busEvent.tag = "look_over_logistics"
                            busEvent.mMsg = data
                            EventBusUtil.sendEvent(globalEvent = busEvent)
                        }
                    }
            }
        } else {
            // Outside be_from "1", package_handle is ignored. The link needs a non-empty handle
            // and status "6", and tv_status4 only checks handle and status.
            tv_view_logistics.setOnClickListener {
                    if (!TextUtils.isEmpty(data.handle)&&!TextUtils.isEmpty(status) && status.equals("6")) {
                        val busEvent = BusEvent()
                        busEvent.tag = "look_over_logistics"
                        busEvent.mMsg = data
                        EventBusUtil.sendEvent(globalEvent = busEvent)
                    }
            }
            tv_status4.setOnClickListener {
                    if (!TextUtils.isEmpty(data.handle)) {
                        if (data.handle.equals("7") || data.handle.equals("8")) {
                            val busEvent = BusEvent()
                            busEvent.tag = "make_up_logistics"
                            busEvent.mMsg = data
                            EventBusUtil.sendEvent(globalEvent = busEvent)

                        }
                        if (!TextUtils.isEmpty(status) && status.equals("6")) {
                            val busEvent = BusEvent()
                            busEvent.tag = "look_over_logistics"
                            busEvent.mMsg = data
                            EventBusUtil.sendEvent(globalEvent = busEvent)
                        }
                    }
            }
        }
        //按是否为赠品拆分商品列表
        val firstTabList = java.util.ArrayList<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>()//赠品
        // An item counts as a gift only when its is_gift equals "1". Null and every other value
        // fall into this non-gift list, and both lists keep the server order.
        val secondTabList = java.util.ArrayList<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>()
        list_giveaway.visibility = View.GONE
        // A null or empty owg_list leaves both lists empty and the giveaway list hidden. The
        // non-gift adapter below is still built, with no rows.
        if (data.owg_list != null && data.owg_list.size > 0) {
            val size = data.owg_list.size
            var isGif = false
            for (i in 0 until size) {
                val item = data.owg_list[i]
                if (item.is_gift == "1") {
                    firstTabList.add(data.owg_list[i])
                    isGif = true
                } else {
                    secondTabList.add(data.owg_list[i])
                }
            }
            // isGif is true exactly when firstTabList has an entry, so the size checks inside
            // always pass.
            if (isGif) {
                list_giveaway.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.choose_way_id) && data.choose_way_id == "3") {
                    if (firstTabList.size > 0) {
                        var strNmu = 0
                        try {
                            val list_size = firstTabList.size
                            for (i in 0 until list_size) {
                                // Each goods_number goes through MyUtil.RemoveStrNoMun, and
                                // non-empty results are added up. For example, results "2" and "3"
                                // make the label txt_product_quantity_2 followed by 5. The try
                                // wraps the whole loop, so if toInt throws, the remaining items
                                // are skipped and the partial sum is shown.
                                var strMun = MyUtil.RemoveStrNoMun(firstTabList[i].goods_number)
                                if (!TextUtils.isEmpty(strMun)) {
                                    strNmu = strNmu + strMun.toInt()
                                }
                            }
                        } catch (e: Exception) {
                        }
                        tv_amount_gift.visibility = View.VISIBLE
                        tv_amount_gift.text = context.getString(R.string.txt_product_quantity_2) + strNmu.toString()
                        // The gift transfer shows only for handle "4" with order_handle "2". It
                        // sends just the first gift item, with the row's ow_id as mTarget.
                        if (!TextUtils.isEmpty(data.handle) && !TextUtils.isEmpty(order_handle) && data.handle == "4" && order_handle == "2") {
                            tv_transfer_gift.visibility = View.VISIBLE
                            tv_transfer_gift.setOnClickListener {
                                val busEvent = BusEvent()
                                busEvent.tag = "transferCloud_scan_gift"
                                busEvent.mTarget = data.ow_id
                                busEvent.mMsg = firstTabList[0]
                                EventBusUtil.sendEvent(globalEvent = busEvent)
                            }
                        }
                    }
                } else if (!TextUtils.isEmpty(data.choose_way_id) && data.choose_way_id == "2") {
                    if (firstTabList.size > 0) {
                        var strNmu = 0
                        try {
                            val list_size = firstTabList.size
                            for (i in 0 until list_size) {
                                var strMun = MyUtil.RemoveStrNoMun(firstTabList[i].goods_number)
                                if (!TextUtils.isEmpty(strMun)) {
                                    strNmu = strNmu + strMun.toInt()
                                }
                            }
                        } catch (e: Exception) {
                        }
                        tv_amount_gift.visibility = View.VISIBLE
                        tv_amount_gift.text = context.getString(R.string.txt_product_quantity_2) + strNmu.toString()
                        // The turn link shows only for way "2", handle "3" and order_handle "2". A
                        // tap starts the scan activity through setDataClass instead of the bus,
                        // and only when the row's is_gift is non-empty.
                        if (!TextUtils.isEmpty(data.handle) && !TextUtils.isEmpty(order_handle) && data.handle == "3" && order_handle == "2") {
                            tv_turn.visibility = View.VISIBLE
                            tv_turn.setText(context.getString(R.string.txt_mm_text_36))
                            tv_turn.setOnClickListener(View.OnClickListener {
                                if (data != null) {
                                    if (!TextUtils.isEmpty(data.is_gift)) {
                                            val busEvent = BusEvent()
                                            busEvent.tag = "ScanCodeWholesShipmentActivity_S_Giveaway"
                                            busEvent.mMsg = data
                                            busEvent.mTarget = chooseWayId
                                            setDataClass(busEvent, context)
                                    }
                                }
                            })
                        }
                    }
                } else if (!TextUtils.isEmpty(data.choose_way_id) && data.choose_way_id == "1") {

                }

                // A new gift adapter is created on every bind and configured with this row's
                // delivery name, handle, is_gift, ow_id, choose_way_id and the whole row.
                var dealerOrderShipmentWholesaleDetailsSubSubAdapter3 = DealerOrderShipmentWholesaleDetailsSubSubAdapter3GiveawayNew(context!!, firstTabList, data.choose_way_id)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setdelivery_name(data.delivery_name)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setHandle(data.handle)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setorder_handle(order_handle)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setIs_gift(data.is_gift)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setGoodData(data)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setOw_id(data.ow_id)
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.chooseWayId = data.choose_way_id
                dealerOrderShipmentWholesaleDetailsSubSubAdapter3.setOnItemClickListener(object : OnItemClickListener {

                    override fun onItemClick(itemView: View, pos: Int) {
                        // A tap on any nested gift item reports the outer row's position, not the
                        // nested index.
                        onItemClickListener?.onItemClick(itemView, position)
                    }

                    override fun onItemChildClick(childView: View, childPosition: Int) {

                    }
                })
                // The layout manager and the transparent w_2 divider are added only on a
                // RecyclerView's first bind, because addItemDecoration adds one more divider on
                // each call. Later binds refill the new adapter and swap it in, keeping the first
                // bind's manager and divider.
                if (list_giveaway.adapter == null) {
                    list_giveaway.layoutManager = LinearLayoutManager(list_giveaway.context)
                    list_giveaway.addItemDecoration(
                            NormalLLRVDecoration(
                                    list_giveaway.context.resources.getDimensionPixelSize(R.dimen.w_2), ColorDrawable(ContextCompat.getColor(list_giveaway.context, R.color.transparent)))
                    )
                    list_giveaway.adapter = dealerOrderShipmentWholesaleDetailsSubSubAdapter3
                } else {
                    dealerOrderShipmentWholesaleDetailsSubSubAdapter3.updatalist(firstTabList)
                    dealerOrderShipmentWholesaleDetailsSubSubAdapter3.notifyDataSetChanged()
                    list_giveaway.adapter = dealerOrderShipmentWholesaleDetailsSubSubAdapter3
                }
            }
        }

        // Non-gift quantities are shown only for ways "3" and "2", using the same summing as the
        // gift list. Way "1" has no quantity label.
        if (!TextUtils.isEmpty(data.choose_way_id) && data.choose_way_id == "3") {
            if (secondTabList.size > 0) {
                var strNumber = 0
                try {
                    val secondTabSize = secondTabList.size
                    for (i in 0 until secondTabSize) {
                        var strMun = MyUtil.RemoveStrNoMun(secondTabList[i].goods_number)
                        if (!TextUtils.isEmpty(strMun)) {
                            strNumber = strNumber + strMun.toInt()
                        }
                    }
                } catch (e: Exception) {
                }
                tv_amount.visibility = View.VISIBLE
                tv_amount.text = context.getString(R.string.txt_product_quantity_2) + strNumber.toString()

                // The non-gift transfer shows only for way "3", handle "4" and order_handle "2".
                // It sends the first non-gift item with the row's ow_id.
                if (!TextUtils.isEmpty(data.handle) && !TextUtils.isEmpty(order_handle) && data.handle == "4" && order_handle == "2") {
                    tv_transfer.visibility = View.VISIBLE
                    tv_transfer.setOnClickListener(View.OnClickListener {
                        val busEvent = BusEvent()
                        busEvent.tag = "transferCloud_scan"
                        busEvent.mTarget = data.ow_id
                        busEvent.mMsg = secondTabList[0]
                        EventBusUtil.sendEvent(globalEvent = busEvent)
                    })
                }
            }
        } else if (!TextUtils.isEmpty(data.choose_way_id) && data.choose_way_id == "2") {
            if (secondTabList.size > 0) {
                var strNumber = 0
                try {
                    val secondTabSize = secondTabList.size
                    for (i in 0 until secondTabSize) {
                        var strMun = MyUtil.RemoveStrNoMun(secondTabList[i].goods_number)
                        if (!TextUtils.isEmpty(strMun)) {
                            strNumber = strNumber + strMun.toInt()
                        }
                    }
                } catch (e: Exception) {
                }
                tv_amount.visibility = View.VISIBLE
                tv_amount.text = context.getString(R.string.txt_product_quantity_2) + strNumber.toString()

            }
        }
        // The non-gift adapter is always built, even for an empty list. Unlike the gift adapter,
        // it also receives be_from, show_direct_deliver and the shared mWayListBean. Its item
        // clicks are not passed on.
        var dealerOrderShipmentWholesaleDetailsSubSubAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapterNew(context!!, secondTabList, data.choose_way_id)
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.setHandle(data.handle)
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.setorder_handle(order_handle)
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.chooseWayId = data.choose_way_id
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.be_from = be_from
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.show_direct_deliver = data.show_direct_deliver
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.choose_way_id = data.choose_way_id
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.mWayListBean = mWayListBean
        dealerOrderShipmentWholesaleDetailsSubSubAdapter.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(itemView: View, position: Int) {

            }

            override fun onItemChildClick(childView: View, childPosition: Int) {

            }
        })

        // This list gets a layout manager on its first bind but no divider. Later binds refill and
        // attach the new adapter.
        if (list_shipping_method_sub.adapter == null) {
            list_shipping_method_sub.layoutManager = LinearLayoutManager(list_shipping_method_sub.context)
            list_shipping_method_sub.adapter = dealerOrderShipmentWholesaleDetailsSubSubAdapter
        } else {
            dealerOrderShipmentWholesaleDetailsSubSubAdapter.setorder_handle(order_handle)
            dealerOrderShipmentWholesaleDetailsSubSubAdapter.setHandle(data.handle)
            dealerOrderShipmentWholesaleDetailsSubSubAdapter.updatalist(secondTabList)
            dealerOrderShipmentWholesaleDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
            dealerOrderShipmentWholesaleDetailsSubSubAdapter.notifyDataSetChanged()
            list_shipping_method_sub.adapter = dealerOrderShipmentWholesaleDetailsSubSubAdapter
        }
    }

    /**
     * busEvent.mMsg must hold a GoodsListBean, or the cast throws. The "user" preference
     * ExecutionTimes is reset to "0". If is_new_order there is "1", the new scan activity gets
     * ow_id, choose_way_id and order_id. Otherwise the giveaway scan activity gets the ow_id under
     * the key order_id, plus choose_way_id. Both paths then add the shared extras and start from
     * the given context.
     */
    private fun setDataClass(busEvent: BusEvent, mContext: Context) {
        val intent = Intent()
        val model = busEvent.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
        val owId = model.ow_id.toString()
        val shipType = model.ship_type
        val owId2 = model.ow_id.toString()
        SharePrefsUtils.put(mContext, "user", "ExecutionTimes", "0")
        val is_new_order = SharePrefsUtils.get(mContext, "user", "is_new_order", "")

        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            SharePrefsUtils.put(mContext, "user", "ExecutionTimes", "0")
            intent.setClass(mContext, ScanCodeWholesShipmentActivityNew::class.java)
            if (!TextUtils.isEmpty(model.ow_id.toString())) {
                intent.putExtra("ow_id", model.ow_id.toString())
            }
            if (!TextUtils.isEmpty(model.choose_way_id)) {
                intent.putExtra("choose_way_id", model.choose_way_id)
            }
            if (!TextUtils.isEmpty(model.order_id.toString())) {
                intent.putExtra("order_id", model.order_id.toString())
            }
        } else {
            intent.setClass(mContext, ScanCodeWholesShipmentActivityGiveAway::class.java)
            if (!TextUtils.isEmpty(owId)) {
                intent.putExtra("order_id", owId2)
            }
            if (!TextUtils.isEmpty(model.choose_way_id.toString())) {
                intent.putExtra("choose_way_id", model.choose_way_id.toString())
            }
        }

        val goodsName = ""
        var url = ""
        if (!TextUtils.isEmpty(goodsName)) {
            intent.putExtra("goods_name", goodsName)
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("goods_img", url)
        }
        // The row's ship_type is passed on as type_id only when it is non-empty.
        if (!TextUtils.isEmpty(shipType)) {
            intent.putExtra("type_id", shipType)
        }
        if (!TextUtils.isEmpty(goodsName)) {
            intent.putExtra("goods_name", goodsName)
        }

        // ExecutionTimes is also passed as "0", matching the preference reset above, and
        // class_name always names WholesaleManagementSubActivity.
        intent.putExtra("ExecutionTimes", "0")
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        mContext.startActivity(intent)

    }
}
