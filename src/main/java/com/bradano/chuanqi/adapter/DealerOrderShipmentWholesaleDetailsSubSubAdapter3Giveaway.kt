/*
 * Binds each gift goods line of a wholesale shipment order into a row card, and the value in
 * chooseWayId picks which layout and actions each row gets. Before rows bind, the owner sets
 * is_gift, order_handle, handle, delivery_name, ow_id and goodsData through the setters, because
 * convert reads these shared fields every time a row is bound. Each bind first hides the optional
 * views, and the mode branch then shows the ones it needs. In the first row, the turn action
 * either opens the giveaway scan screen through setDataClass (mode "2") or posts a bus event (mode
 * "3").
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class DealerOrderShipmentWholesaleDetailsSubSubAdapter3Giveaway(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>,
    chooseWayId: String

) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>(
    context, mDatas
) {
    /**
     * Shipment mode matching the branch comments in convert: "1" all shipped, "2" awaiting
     * shipment, "3" shipped on behalf. An empty or other value leaves the row in its reset state
     * and sets no name text.
     */
    var chooseWayId: String
    internal var format_daan_pay_price: String = ""
    internal var delivery_name: String = ""
    /**
     * convert checks order_handle and handle as a pair. "2"/"3" enables the turn action in mode
     * "2", and "2"/"4" enables it in mode "3".
     */
    internal var order_handle: String = ""
    internal var handle: String = ""
    /**
     * When non-empty, this value is copied onto every bound item. The mode "2" click listener then
     * needs the item's is_gift to be non-empty.
     */
    internal var is_gift = ""
    internal var ow_id = ""

    /**
     * Parent goods line passed to setDataClass by the mode "2" action. It needs at least one
     * owg_list entry and a non-null ship_type, or setDataClass throws.
     */
    var goodsData: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean? = null
    fun setGoodData(data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean) {
        this.goodsData = data
    }

    init {
        this.chooseWayId = chooseWayId
    }

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(
        format_daan_pay_price: String
    ) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun getIs_gift(): String {
        return is_gift
    }

    fun setIs_gift(
        is_gift: String
    ) {
        this.is_gift = is_gift
    }

    fun getelivery_name(): String {
        return delivery_name
    }

    fun setdelivery_name(
        delivery_name: String
    ) {
        this.delivery_name = delivery_name
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setorder_handle(
        order_handle: String
    ) {
        this.order_handle = order_handle
    }

    fun setHandle(
        handle: String
    ) {
        this.handle = handle
    }

    fun gethandle(): String {
        return handle
    }

    fun setOw_id(
        ow_id: String
    ) {
        this.ow_id = ow_id
    }

    fun getOw_id(): String {
        return ow_id
    }

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,
        position: Int
    ) {

        val card_all = holder.getView<CardView>(R.id.card_all)
        val txt_goods_name = holder.getView<TextView>(R.id.txt_goods_name)
        val tv_good_cout = holder.getView<TextView>(R.id.tv_good_cout)
        val tv_good_cout_min = holder.getView<TextView>(R.id.tv_good_cout_min)
        val tv_good_status = holder.getView<TextView>(R.id.tv_good_status)
        val tv_turn = holder.getView<TextView>(R.id.tv_turn)
        val img_sao = holder.getView<ImageView>(R.id.img_sao)
        // Holders are recycled, so the optional views are reset first. Otherwise a row would keep
        // the visibility set while binding another row's mode.
        tv_turn.visibility = View.GONE
        tv_good_status.visibility = View.GONE
        if (!TextUtils.isEmpty(is_gift)) {
            // This writes into the list item itself, so the change stays after this bind ends.
            data.is_gift = is_gift
        }
        tv_good_cout.visibility = View.GONE
        img_sao.visibility = View.GONE
        // For example, the name "Tea" with goods_number 3 gives "Teax3".
        val goodsName = data.goods_name + "x" + data.goods_number
        if (!TextUtils.isEmpty(chooseWayId)) {
            when (chooseWayId) {
                //全部发货
                "1" -> {
                    // Mode "1" shows the quantity label followed by goods_number, with the scan
                    // icon, on a grey card.
                    tv_good_cout.typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    txt_goods_name.text = goodsName
                    tv_good_cout.visibility = View.VISIBLE
                    tv_good_cout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    img_sao.visibility = View.VISIBLE
                    card_all.setBackgroundResource(R.color.grey_f6)
                }
                //待发货
                "2" -> {
                    txt_goods_name.text = goodsName

                    img_sao.visibility = View.VISIBLE
                    card_all.setBackgroundResource(R.color.transparent)
                    // The turn action needs both handle fields to be non-empty. If handle is empty
                    // the view is forced hidden; if order_handle is empty nothing here changes.
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {

                            if (order_handle.equals("2") && handle.equals("3")) {
                                // Only the row at adapterPosition 0 gets the label and listener,
                                // so one action covers the whole goods line instead of one per
                                // item.
                                if (holder.adapterPosition == 0) {
                                    tv_turn.text =
                                        context.getString(R.string.txt_mm_text_36)
                                    tv_turn.setOnClickListener {
                                        if (goodsData != null) {
                                            // This event is never posted to the bus. It only
                                            // carries the goods line and chooseWayId straight into
                                            // setDataClass, which reads mMsg as the goods line.
                                            if (!TextUtils.isEmpty(data.is_gift)) {
                                                var event = BusEvent()
                                                event.setTag("ScanCodeWholesShipmentActivity_S_Giveaway")
                                                event.setMMsg(this.goodsData)
                                                event.setMTarget(chooseWayId)
                                                setDataClass(event, context)
                                            }
                                        }
                                    }
                                } else {
                                   tv_turn.visibility=View.GONE
                                }
                            }
                        }else{
                            tv_turn.visibility=View.GONE
                        }
                    }
                    if (!TextUtils.isEmpty(delivery_name)) {
                        // The status view appears only when delivery_name contains the
                        // finished-order string, and it then shows the full delivery_name.
                        if (delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                            tv_good_status.visibility = View.VISIBLE
                            txt_goods_name.text = goodsName
                            tv_good_status.text = delivery_name
                        }
                    }
                }
                //代发订单
                "3" -> {
                    tv_good_cout.visibility = View.GONE
                    tv_good_cout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    img_sao.visibility = View.VISIBLE
                    txt_goods_name.text = goodsName
                    card_all.setBackgroundResource(R.color.transparent)
                    if (!TextUtils.isEmpty(delivery_name)) {
                        if (delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                            tv_good_status.visibility = View.VISIBLE
                            txt_goods_name.text = goodsName
                            tv_good_status.text = delivery_name
                        }
                    }
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {
                            // Mode "3" uses the same pair check as mode "2", but with handle "4".
                            // Any other handle hides the turn view.
                            if (order_handle.equals("2")) {
                                if (handle.equals("4")) {

                                    if (holder.adapterPosition == 0) {
                                        // Unlike mode "2", this posts the event through
                                        // EventBusUtil. A subscriber for "transferCloud_scan_gift"
                                        // receives ow_id as the target and the bound item as the
                                        // message.
                                        tv_turn.setOnClickListener {
                                            var event = BusEvent()
                                            event.setTag("transferCloud_scan_gift")
                                            event.setMTarget(ow_id)
                                            event.setMMsg(data)
                                            EventBusUtil.sendEvent(event)
                                        }
                                    } else {
                                        tv_turn.visibility = View.GONE
                                    }

                                } else {
                                    tv_turn.visibility = View.GONE
                                }
                            }
                        } else {
                            tv_turn.visibility = View.GONE
                        }
                    }
                }
            }
        }

    }

    // Opens the giveaway scan screen for the goods carried by the event
    private fun setDataClass(event: BusEvent, context: Context) {
        // The cast throws if mMsg is not a GoodsListBean. owg_list[0] throws on an empty list; the
        // first entry's name is used as the goods_name extra.
        val bean = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
        val owgListBean =
            bean.owg_list[0]
        val commodityName = owgListBean.goods_name
        val goodsId = event.mTarget.toString()
        // This cast throws if ship_type is null, before any of the empty checks below run.
        val shipType = bean.ship_type as String
        val orderId = bean.getOw_id().toString()

        val intent = Intent()
        val executionTimes = "0"
        // The same "0" is written to the "user" shared preferences under ExecutionTimes and also
        // sent as the ExecutionTimes extra.
        SharePrefsUtils.put(context, "user", "ExecutionTimes", executionTimes)
        // Only is_gift "1" sets a target class. With any other value the intent has no component,
        // and the check before startActivity skips the launch.
        if (!TextUtils.isEmpty(bean.is_gift) && bean.is_gift == "1") {
            intent.setClass(context, ScanCodeWholesShipmentActivityGiveAway::class.java)
        }
        if (!TextUtils.isEmpty(commodityName)) {
            intent.putExtra("goods_name", commodityName)
        }
        if (!TextUtils.isEmpty(bean.ship_type)) {
            intent.putExtra("ship_type", bean.ship_type)
        }
        // Empty values are left out of the extras rather than sent as empty strings. ship_type is
        // sent both as ship_type and as type_id.
        if (!TextUtils.isEmpty(orderId)) {
            intent.putExtra("order_id", orderId)
        }
        if (!TextUtils.isEmpty(shipType)) {
            intent.putExtra("type_id", shipType)
        }
        if (!TextUtils.isEmpty(commodityName)) {
            intent.putExtra("goods_name", commodityName)
        }
        if (!TextUtils.isEmpty(bean.ship_type)) {
            intent.putExtra("ship_type", bean.ship_type)
        }
        intent.putExtra("ExecutionTimes", executionTimes)
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        if (intent.component != null) {
            context.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        // Every row uses this one gift layout, so it must contain every view id that convert looks
        // up.
        return R.layout.item_whole_sub_layout3_3_give_away
    }


}
