/*
 * Binds each gift line of one shipment way in a wholesale order to a card row and, for the first
 * row, wires a scan or transfer action. The owning screen sets the adapter's state before binding:
 * the way id, gift flag, order and per-way handle codes, delivery status text, ow_id and the
 * parent goods entry. convert uses the way id ("1", "2" or "3") to pick a layout style, and uses
 * the handle codes to decide whether row 0 gets a click handler. In way 2 that handler starts a
 * scan screen through setDataClass. In way 3 it posts a "transferCloud_scan_gift" event.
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityGiveAway
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Each item is one OwgListBean from a goods entry's gift list, and the row layout is
 * item_whole_sub_layout3_3_give_away.
 */
class DealerOrderShipmentWholesaleDetailsSubSubAdapter3GiveawayNew(
    context: Context,
    mDatas: List<OwgListBean>,
    chooseWayId: String
) :
    BaseRvAdapter<OwgListBean>(context, mDatas) {
    /**
     * Picks the branch in convert. Only "1", "2" and "3" set content; an empty or other value
     * leaves the name text as bound before and the count, image, status and turn views hidden.
     */
    var chooseWayId: String = chooseWayId
    /**
     * Only stored and returned here; convert never reads it.
     */
    internal var format_daan_pay_price = ""

    fun getFormat_daan_pay_price(): String {
        return format_daan_pay_price
    }

    fun setFormat_daan_pay_price(format_daan_pay_price: String) {
        this.format_daan_pay_price = format_daan_pay_price
    }

    fun setdelivery_name(delivery_name: String) {
        this.delivery_name = delivery_name
    }

    fun getelivery_name(): String {
        return delivery_name
    }

    /**
     * In ways 2 and 3, when this text contains the localized "order already finished" string, the
     * status view is shown with this text.
     */
    internal var delivery_name = ""

    fun setIs_gift(is_gift: String) {
        this.is_gift = is_gift
    }

    fun getIs_gift(): String {
        return is_gift
    }

    /**
     * When non-empty, it is copied into each bound row's data, and the way 2 click needs that
     * copied value to be non-empty.
     */
    internal var is_gift = ""
    /**
     * Together with handle, this gates the row-0 handler: way 2 needs order_handle "2" and handle
     * "3", way 3 needs "2" and "4".
     */
    internal var order_handle = ""
    fun setorder_handle(order_handle: String) {
        this.order_handle = order_handle
    }

    fun getorder_handle(): String {
        return order_handle
    }

    fun setHandle(handle: String) {
        this.handle = handle
    }

    fun gethandle(): String {
        return handle
    }

    internal var handle = ""
    /**
     * Sent as the event target when a way 3 row is clicked.
     */
    internal var ow_id = ""
    fun setOw_id(ow_id: String) {
        this.ow_id = ow_id
    }

    fun getOw_id(): String {
        return ow_id
    }

    /**
     * The goods entry that owns these gift rows; the way 2 click does nothing while it is null,
     * and setDataClass casts it back from the event.
     */
    var goodsData: GoodsListBean? = null
    fun setGoodData(data: GoodsListBean) {
        goodsData = data
    }

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3_3_give_away
    }

    /**
     * Called for each row; every branch writes the same views, so a row's look depends only on the
     * adapter state and this item.
     */
    override fun convert(holder: ViewHolder, data: OwgListBean, position: Int) {
        val cardView = holder.getView(R.id.card_view) as CardView

        //每一个商品
        val tvName = holder.getView(R.id.tv_goods_name) as TextView //商品名称
        val tvCounts = holder.getView(R.id.tv_good_cout) as TextView // 数量
        val tv_good_cout_min = holder.getView(R.id.tv_good_cout_min) as TextView // 数量单位
        val tvFinish = holder.getView(R.id.tv_good_status) as TextView //已完成
        val tvTurn = holder.getView(R.id.tv_turn) as TextView
        val ivTurn = holder.getView(R.id.iv_goods) as ImageView //商品图片

        // Every bind starts with these views hidden so a recycled holder keeps nothing from an
        // earlier row; the branches re-show only what they use.
        tvTurn.visibility = View.GONE
        tvFinish.visibility = View.GONE
        if (!TextUtils.isEmpty(is_gift)) {
            data.setIs_gift(is_gift)
        }
        tvCounts.visibility = View.GONE
        ivTurn.visibility = View.GONE
        if (!TextUtils.isEmpty(chooseWayId)) {
            // Example: goods_name "Tea" and goods_number "2" give "Teax2", with no spacing.
            val specifi =
                data.goods_name + "x" + data.goods_number

            when (chooseWayId) {
                "1" -> {
                    tvName.setText(specifi)
                    tvCounts.visibility = View.VISIBLE
                    // If setting the typeface or count text throws, the error is swallowed and the
                    // count view stays visible with its earlier text.
                    try {
                        tvCounts.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        tvCounts.text =
                            context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    } catch (e: Exception) {
                    }
                    ivTurn.visibility = View.VISIBLE
                    cardView.setBackgroundResource(R.color.grey_f6)
                }

                "2" -> {
                    // The count text is filled in even though the view stays hidden in this way.
                    tvCounts.visibility = View.GONE
                    tvCounts.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    ivTurn.visibility = View.VISIBLE
                    tvName.text = specifi
                    cardView.setBackgroundResource(R.color.transparent)
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {
                            if (order_handle == "2" && handle == "3") {
                                // Only the row at adapter position 0 gets the action; other rows
                                // keep the turn view hidden.
                                if (holder.getAdapterPosition() == 0) {
                                    tvTurn.visibility = View.GONE
                                    tvTurn.text = context.getString(R.string.txt_mm_text_36)
                                    tvTurn.setOnClickListener {
                                        // 去扫码页面
                                        if (goodsData != null && !TextUtils.isEmpty(data.is_gift)) {
                                            val busEvent = BusEvent()
                                            busEvent.tag =
                                                "ScanCodeWholesShipmentActivity_S_Giveaway"
                                            busEvent.mMsg = goodsData
                                            busEvent.mTarget = chooseWayId
                                            setDataClass(busEvent, context)
                                        }
                                    }
                                } else {
                                    tvTurn.visibility = View.GONE
                                }
                            }
                        } else {
                            tvTurn.visibility = View.GONE
                        }
                    }
                    // Matching is a substring test, so any delivery text that includes the
                    // finished wording marks the row as finished.
                    if (!TextUtils.isEmpty(delivery_name)) {
                        if (delivery_name.contains(
                                context.getString(R.string.txt_order_already_finish)
                            )
                        ) {
                            tvFinish.visibility = View.VISIBLE
                            tvName.text = specifi
                            tvFinish.text = delivery_name
                        }
                    }
                }

                "3" -> {
                    tvCounts.visibility = View.GONE
                    tvCounts.text =
                        context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    ivTurn.visibility = View.VISIBLE
                    tvName.text = specifi
                    if (!TextUtils.isEmpty(delivery_name)) {
                        if (delivery_name.contains(
                                context.getString(R.string.txt_order_already_finish)
                            )
                        ) {
                            tvFinish.visibility = View.VISIBLE
                            tvName.text = specifi
                            tvFinish.text = delivery_name
                        }
                    }
                    cardView.setBackgroundResource(R.color.transparent)
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {
                            if (order_handle == "2") {
                                if (handle == "4") {
                                    if (holder.getAdapterPosition() == 0) {
                                        // The handler sends this row's own item, not goodsData,
                                        // together with ow_id as the target.
                                        tvTurn.setOnClickListener {
                                            val busEvent = BusEvent()
                                            busEvent.tag = "transferCloud_scan_gift"
                                            busEvent.mTarget = ow_id
                                            busEvent.mMsg = data
                                            EventBusUtil.sendEvent(busEvent)
                                        }
                                    } else {
                                        tvTurn.visibility = View.GONE
                                    }
                                } else {
                                    tvTurn.visibility = View.GONE
                                }
                            }
                        } else {
                            tvTurn.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and starts the scan screen intent from the goods entry carried in event.mMsg; the
     * event is never posted to the bus.
     */
    private fun setDataClass(event: BusEvent, context: Context) {
        // Requires mMsg to be a GoodsListBean; any other type throws ClassCastException.
        val msg_golds_list = event.mMsg as GoodsListBean
        // Reads the name of the first gift entry only, so owg_list must have at least one element
        // or the index access throws.
        val msg_own_list = msg_golds_list.owg_list[0].goods_name
        val mTarget = event.mTarget.toString()

        val msg_type_id = msg_golds_list.ship_type
        val ow_id = msg_golds_list.ow_id.toString()
        var intent = Intent()
        // Resets the stored scan counter to "0" before any screen is chosen.
        SharePrefsUtils.put(context, "user", "ExecutionTimes", "0") //切换到可以重复扫码状态
        // Only when the goods entry's gift flag is exactly "1" is a target activity set on the
        // intent.
        if (!TextUtils.isEmpty(msg_golds_list.is_gift) && msg_golds_list.is_gift == "1") {
            // A stored is_new_order of "1" selects ScanCodeWholesShipmentActivityNew; any other
            // value, including none, selects ScanCodeWholesShipmentActivityGiveAway.
            val is_new_order =
                SharePrefsUtils.get(context, "user", "is_new_order", "")
            if (!TextUtils.isEmpty(
                    is_new_order
                ) && is_new_order == "1"
            ) {
                SharePrefsUtils.put(
                    context,
                    "user",
                    "ExecutionTimes",
                    "0"
                ) //切换到可以重复扫码状态
                intent.setClass(
                    context, ScanCodeWholesShipmentActivityNew::class.java
                )
                //新流程代码
                if (!TextUtils.isEmpty(msg_golds_list.ow_id.toString())) {
                    intent.putExtra("ow_id", msg_golds_list.ow_id.toString())
                }
                if (!TextUtils.isEmpty(msg_golds_list.order_id.toString())) {
                    intent.putExtra("order_id", msg_golds_list.order_id.toString())
                }
                if (!TextUtils.isEmpty(msg_golds_list.choose_way_id)) {
                    intent.putExtra("choose_way_id", msg_golds_list.choose_way_id)
                }
            } else {
                //旧流程代码
                if (!TextUtils.isEmpty(msg_golds_list.choose_way_id.toString())) {
                    intent.putExtra(
                        "choose_way_id",
                        msg_golds_list.choose_way_id.toString()
                    )
                }
                // In this branch the "order_id" extra carries ow_id, while the branch above sends
                // the real order_id and ow_id separately.
                intent.setClass(
                    context, ScanCodeWholesShipmentActivityGiveAway::class.java
                )
                if (!TextUtils.isEmpty(ow_id)) {
                    intent.putExtra("order_id", ow_id)
                }
            }
        }

        if (!TextUtils.isEmpty(msg_own_list)) {
            intent.putExtra("goods_name", msg_own_list)
        }
        if (!TextUtils.isEmpty(msg_golds_list.ship_type)) {
            intent.putExtra("ship_type", msg_golds_list.ship_type)
        }
        // type_id takes the same ship_type value, read earlier into msg_type_id.
        if (!TextUtils.isEmpty(msg_type_id)) {
            intent.putExtra("type_id", msg_type_id)
        }
        if (!TextUtils.isEmpty(msg_own_list)) {
            intent.putExtra("goods_name", msg_own_list)
        }
        if (!TextUtils.isEmpty(msg_golds_list.ship_type)) {
            intent.putExtra("ship_type", msg_golds_list.ship_type)
        }
        // The extras below are added in every case, whichever branch ran above.
        intent.putExtra("ExecutionTimes", "0")
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        context.startActivity(intent)
    }
}
