/*
 * Binds one row per OwgListBean item of a wholesale shipment order. The row's text, background and
 * click behaviour depend on chooseWayId ("1", "2" or "3"). The caller pushes order state in
 * through the setters, and convert reads those fields both while binding and later inside click
 * listeners, so values set after binding still decide what a click does. In ways "2" and "3"
 * clicks post a BusEvent through EventBusUtil, with the item in mMsg and, for scan events, the way
 * id in mTarget. The exception is gift items in way "2", which open
 * ScanCodeWholesShipmentActivityGiveAway through setDataClass.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class DealerOrderShipmentWholesaleDetailsSubSubAdapter(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>,
    chooseWayId: String
) :
    BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>(
        context,
        mDatas
    ) {
    /**
     * Selects the branch in convert; an empty value, or any value other than "1", "2" and "3",
     * leaves the row with only tvTurn and tv_good_status hidden.
     */
    var chooseWayId: String
    var goodsData: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean? = null

    fun setGoodData(data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean) {
        this.goodsData = data
    }

    /**
     * Compared with "2" in every click guard and visibility check below; together with handle it
     * gates the scan and cloud-transfer actions.
     */
    internal var order_handle: String = ""
    /**
     * Paired with order_handle: handle "3" enables the scan clicks in ways "2" and "3", and handle
     * "4" shows the cloud-transfer button in way "3".
     */
    internal var handle: String = ""
    /**
     * When it contains the R.string.txt_order_already_finish text, convert shows it as the item
     * status and switches the name to the name-x-count form.
     */
    internal var delivery_name: String = ""
    internal var format_daan_pay_price: String = ""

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

    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean,
        position: Int
    ) {
        val tvGoodsName = holder.getView<TextView>(R.id.tv_goods_name)
        val tvGoodCout = holder.getView<TextView>(R.id.tv_good_cout)
        val tvGoodCoutMin = holder.getView<TextView>(R.id.tv_good_cout_min)
        val tvStatus = holder.getView<TextView>(R.id.tv_status)
        val tvTurn = holder.getView<TextView>(R.id.tv_turn)
        val goodStatus = holder.getView<TextView>(R.id.tv_good_status)
        // Reset to hidden on each bind because rows are reused; only the delivery_name checks
        // below turn it back on.
        goodStatus.visibility = View.GONE
        val item_sub_layout3: CardView = holder.getView<CardView>(R.id.cl_item_sub_layout3)


        // Hidden by default for the same reason; ways "2" and "3" show it only when their
        // order_handle/handle pair matches.
        tvTurn.visibility = View.GONE //转云端
        if (!TextUtils.isEmpty(chooseWayId)) {
            when (chooseWayId) {
                "1" -> {
                    // Shows the name, the letter x, then the count: goods_name "Tea" with
                    // goods_number "5" gives "Teax5".
                    tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                    try {
                        tvGoodCout.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        tvGoodCout.text =
                            context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    } catch (e: Exception) {
                    }
                    // Grey marks way "1" rows; the other ways set a transparent background, so
                    // each branch sets it again for recycled rows.
                    item_sub_layout3.setBackgroundResource(R.color.grey_f6)
                }
                "2" -> {

                    item_sub_layout3.setBackgroundResource(R.color.transparent)
                    // The guard runs when the card is tapped, not when it is bound, so it uses the
                    // latest setorder_handle and setHandle values.
                    item_sub_layout3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!TextUtils.isEmpty(order_handle) && order_handle == "2" && !TextUtils.isEmpty(
                                    handle
                                ) && handle == "3"
                            ) {
                                val event = BusEvent()
                                event.tag = "ScanCodeWholesShipmentActivity_scan"
                                event.mMsg = data
                                event.mTarget = chooseWayId
                                // Gift items (is_gift "1") skip the event bus and open the
                                // give-away scan screen; the event is still built because
                                // setDataClass reads the item and the way id from it.
                                if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                                    setDataClass(event, context)
                                } else {
                                    EventBusUtil.sendEvent(event)
                                }
                            }
                        }
                    })
                    // Same action as the card click, so tapping the turn button or the card does
                    // the same thing.
                    tvTurn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!TextUtils.isEmpty(order_handle) && order_handle == "2" && !TextUtils.isEmpty(
                                    handle
                                ) && handle == "3"
                            ) {
                                val event = BusEvent()
                                event.tag = "ScanCodeWholesShipmentActivity_scan"
                                event.mMsg = data
                                event.mTarget = chooseWayId
                                if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
                                    setDataClass(event, context)
                                } else {
                                    EventBusUtil.sendEvent(event)
                                }
                            }
                        }
                    })
                    tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                    //转云端
                    if (!TextUtils.isEmpty(order_handle) && order_handle == "2" && !TextUtils.isEmpty(
                            handle
                        ) && handle == "3"
                    ) {
                        // Only order_handle "2" with handle "3" reveals the button, labelled with
                        // R.string.txt_mm_text_36.
                        tvTurn.visibility = View.VISIBLE
                        tvTurn.text = context.getString(R.string.txt_mm_text_36)
                    }
                    // Overwrites the earlier text, so way "2" shows the bare name by default; the
                    // name-x-count form returns only for a finished delivery below.
                    tvGoodsName.setText(data.goods_name)
                    if (!TextUtils.isEmpty(delivery_name) && !TextUtils.isEmpty(delivery_name)) {
                        // This is a substring match, so any delivery_name that contains the
                        // finished text also brings up the status label.
                        if (delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                            goodStatus.visibility = View.VISIBLE
                            goodStatus.text = delivery_name
                            tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                        }
                    }
                }
                "3" -> {
                    tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                    item_sub_layout3.setBackgroundResource(R.color.transparent)
                    // As in way "2", the bare name replaces the name-x-count text set just before.
                    tvGoodsName.setText("" + data.goods_name)
                    item_sub_layout3.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (!TextUtils.isEmpty(order_handle) && order_handle == "2" && !TextUtils.isEmpty(
                                    handle
                                ) && handle == "3"
                            ) {
                                val event = BusEvent()
                                // Way "3" uses the tag without the _scan suffix and has no gift
                                // branch, so gift items here also go through the event bus.
                                event.tag = "ScanCodeWholesShipmentActivity"
                                event.mMsg = data
                                event.mTarget = chooseWayId
                                EventBusUtil.sendEvent(event)
                            }
                        }
                    })
                    tvGoodsName.setText(data.goods_name)
                    // Way "3" splits the quantities: tv_good_cout shows data.box and
                    // tv_good_cout_min shows goods_number.
                    tvGoodCout.text =
                        context.getString(R.string.txt_product_quantity_2) + data.box
                    tvGoodCoutMin.text =
                        context.getString(R.string.txt_item_tip1) + data.goods_number
                    if (!TextUtils.isEmpty(delivery_name)) {
                        if (delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                            goodStatus.visibility = View.VISIBLE
                            goodStatus.text = delivery_name
                            tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                        }
                    }
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {
                            //4 转云端
                            if (order_handle == "2" && handle == "4") {
                                tvTurn.visibility = View.VISIBLE
                                tvTurn.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        val event = BusEvent()
                                        event.tag = "transferCloud_scan"
                                        event.mMsg = data
                                        EventBusUtil.sendEvent(event)
                                    }
                                })
                                // Here any non-empty delivery_name restores the name-x-count form,
                                // not just one containing the finished text.
                                if (!TextUtils.isEmpty(delivery_name)) {
                                    tvGoodsName.setText(data.goods_name + "x" + data.goods_number)
                                }
                            }
                        } else {
                            // With order_handle set but handle empty the button stays hidden; when
                            // order_handle is empty, the GONE set at the top of convert applies.
                            tvTurn.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the launch intent from the event: the item is cast back out of mMsg, its ow_id
     * becomes order_id and the way id in mTarget becomes type_id, each added only when non-empty.
     * Both callers check is_gift "1" first, so the give-away screen class is set on every launch
     * from this adapter.
     */
    private fun setDataClass(event: BusEvent, context: Context) {
        val intent = Intent()
        val data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
        data = event.mMsg as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
        val orderId = data.ow_id.toString()
        data.ship_type
        val typeId = event.mTarget.toString() + ""
        // Resets the ExecutionTimes entry in the "user" preferences to "0" before each launch.
        SharePrefsUtils.put(context, "user", "ExecutionTimes", "0")
        if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
            intent.setClass(context, ScanCodeWholesShipmentActivityGiveAway::class.java)
        }
        if (!TextUtils.isEmpty("")) {
            intent.putExtra("goods_name", "")
        }
        if (!TextUtils.isEmpty("")) {
            intent.putExtra("goods_img", "")
        }
        if (!TextUtils.isEmpty(orderId)) {
            intent.putExtra("order_id", orderId)
        }
        if (!TextUtils.isEmpty(typeId)) {
            intent.putExtra("type_id", typeId)
        }
        // Always added, unlike order_id and type_id, which depend on being non-empty.
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        context.startActivity(intent)
    }

    /**
     * Row layout holding every view id that convert looks up.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3
    }

    /**
     * Copies the constructor argument into the mutable property, which callers may reassign before
     * the rows are bound again.
     */
    init {
        this.chooseWayId = chooseWayId
    }
}
