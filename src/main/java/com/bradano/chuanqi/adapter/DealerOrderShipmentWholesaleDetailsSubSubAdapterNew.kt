/*
 * Binds each goods line of a wholesale shipment way into a card row, and picks its labels,
 * visibility and tap behaviour by chooseWayId ("1", "2" or "3"). The host sets the string flags
 * (order_handle, handle, be_from, show_direct_deliver, delivery_name, choose_way_id) and
 * mWayListBean before rows are bound. convert reads them at bind time, and the tap listeners read
 * order_handle and handle again when tapped. A tap either posts a BusEvent through EventBusUtil,
 * carrying a tag and the row's bean, or, for way "2" rows whose is_gift is "1", starts a scan
 * activity directly through setDataClass.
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
import com.bradano.chuanqi.view.activity.ScanCodeWholesShipmentActivityNew
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * chooseWayId selects the branch in convert and becomes the event target and the type_id extra. If
 * it is empty, rows get only the default resets. It is separate from the choose_way_id field
 * below.
 */
class DealerOrderShipmentWholesaleDetailsSubSubAdapterNew(
    context: Context,
    mDatas: MutableList<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>,
    var chooseWayId: String
) :
    BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean>(
        context,
        mDatas
    ) {

    var goodsData: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean? = null
    /**
     * Only the value "2" enables scan taps, turn buttons and the transfer listener.
     */
    internal var order_handle = ""
    /**
     * Sent as the message of the "ScanCodeWholesShipmentActivity_order" event when the
     * direct-delivery button is tapped.
     */
    var mWayListBean = GetWSOrderInfoBean.DataBean.WayListBean()
    /**
     * Copied onto the last row's bean when the direct-delivery button is shown, so setDataClass
     * can later pass it as the choose_way_id extra.
     */
    var choose_way_id = ""
    /**
     * "1" reveals the direct-delivery button, but only on the last row when be_from is "1".
     */
    var show_direct_deliver = ""
    /**
     * In way "2": "1" shows the turn button only on the last row, "0" or empty shows it on every
     * row, and any other value shows it on none.
     */
    var be_from = ""
    /**
     * Together with order_handle "2": "3" enables scan taps in ways "2" and "3", and "4" attaches
     * the transfer listener in way "3".
     */
    internal var handle = ""
    /**
     * When it contains the already-finished string, the row shows this text as a finished label.
     */
    internal var delivery_name = ""
    internal var format_daan_pay_price = ""

    fun setGoodData(data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean) {
        this.goodsData = data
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
        val mTvProductImg = holder.getView(R.id.tv_product_img) as TextView
        val mTvProductName = holder.getView(R.id.tv_product_name) as TextView
        val mTvGoodsCount = holder.getView(R.id.tv_good_cout) as TextView
        val mTvGoodsCountMin = holder.getView(R.id.tv_good_cout_min) as TextView
        val mTvGoodsStatus = holder.getView(R.id.tv_status) as TextView
        val mTv_turn = holder.getView(R.id.tv_turn) as TextView // 转移
        val mTvAlreadyFinish = holder.getView(R.id.tv_good_status) as TextView // 已完成
        val mTvDirectDelivery = holder.getView(R.id.tv_direct_delivery) as TextView // 直发
        val mClLayout = holder.getView(R.id.cl_item_sub_layout3) as CardView // 条目布局
        // Visibility is reset first so a recycled row does not keep the buttons or labels of the
        // item it showed before.
        mTv_turn.visibility = View.GONE
        mTvProductImg.visibility = View.GONE
        mTvDirectDelivery.visibility = View.GONE
        // A ten_is_package value of "1" is the only case that reveals the product-image label.
        if (!TextUtils.isEmpty(data.ten_is_package) && data.ten_is_package.equals("1")) {
            mTvProductImg.visibility = View.VISIBLE
        }
        mTvAlreadyFinish.visibility = View.GONE
        if (!TextUtils.isEmpty(chooseWayId)) {
            // Example: goods_name "Tea" and goods_number 3 give "Teax3".
            val goodContent = data.goods_name + "x" + data.goods_number
            when (chooseWayId) {
                "1" -> {
                    mTvProductName.text = goodContent
                    // Any exception from the typeface or string lookup is caught and ignored, and
                    // the count text then stays as it was.
                    try {
                        mTvGoodsCount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL) // 去掉加粗
                        mTvGoodsCount.text = context.getString(R.string.txt_product_quantity_2) + data.goods_number
                    } catch (e: Exception) {

                    }

                    mClLayout.setBackgroundResource(R.color.grey_f6)
                }

                "2" -> {
                    mClLayout.setBackgroundResource(R.color.transparent)
                    // 点击商品 跳转到扫码出库
                    mClLayout.setOnClickListener {
                        if (!TextUtils.isEmpty(order_handle) && order_handle.equals("2")) {
                            if (!TextUtils.isEmpty(handle) && handle.equals("3")) {
                                val busEvent = BusEvent()
                                busEvent.setTag("ScanCodeWholesShipmentActivity_scan")
                                busEvent.setMMsg(data)
                                busEvent.setMTarget(chooseWayId)
                                if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") { // 判断赠品
                                    setDataClass(busEvent, context)
                                } else {
                                    EventBusUtil.sendEvent(busEvent)
                                }
                            }
                        }
                    }

                    // Performs the same action as tapping the card.
                    mTv_turn.setOnClickListener {
                        if (!TextUtils.isEmpty(order_handle) && order_handle.equals("2")) {
                            if (!TextUtils.isEmpty(handle) && handle.equals("3")) {
                                val busEvent = BusEvent()
                                busEvent.setTag("ScanCodeWholesShipmentActivity_scan")
                                busEvent.setMMsg(data)
                                busEvent.setMTarget(chooseWayId)
                                if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") { // 判断赠品
                                    setDataClass(busEvent, context)
                                } else {
                                    EventBusUtil.sendEvent(busEvent)
                                }
                            }
                        }
                    }

                    mTvProductName.text = goodContent

                    if (!TextUtils.isEmpty(delivery_name)) {
                    }

                    // The turn button is only considered when order_handle is "2" and handle is
                    // "3". It starts hidden and each be_from case decides whether to show it.
                    if (!TextUtils.isEmpty(order_handle) && order_handle.equals("2")) {
                        if (!TextUtils.isEmpty(handle) && handle.equals("3")) {
                            mTv_turn.visibility = View.GONE
                            if (!TextUtils.isEmpty(be_from)) {
                                // be_from为1时只有最后一个条目显示转移按钮
                                if (be_from == "1") {
                                    // Example: with 5 rows, only adapterPosition 4 passes this
                                    // check.
                                    if (dataList.size - 1 == holder.adapterPosition) {
                                        mTv_turn.visibility = View.VISIBLE

                                        if (!TextUtils.isEmpty(show_direct_deliver) && show_direct_deliver.equals("1")) {
                                            mTvDirectDelivery.visibility = View.VISIBLE
                                            // 设置choose_way_id
                                            data.choose_way_id = choose_way_id
                                            mTvDirectDelivery.setOnClickListener {
                                                val busEvent = BusEvent()
                                                busEvent.setTag("ScanCodeWholesShipmentActivity_order")
                                                busEvent.setMMsg(mWayListBean)
                                                EventBusUtil.sendEvent(busEvent)
                                            }
                                        }
                                    }
                                } else if (be_from == "0") {
                                    mTv_turn.visibility = View.VISIBLE
                                }
                            } else {
                                mTv_turn.visibility = View.VISIBLE
                            }

                            mTv_turn.text = context.getString(R.string.txt_mm_text_36)
                        }
                    }

                    // Way "2" and way "3" both use the same finished-label check.
                    if (!TextUtils.isEmpty(delivery_name) && delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                        mTvAlreadyFinish.visibility = View.VISIBLE
                        mTvAlreadyFinish.text = delivery_name
                        mTvProductName.text = goodContent
                    }
                }

                "3" -> {
                    mTvProductName.text = goodContent

                    mClLayout.setBackgroundResource(R.color.transparent)

                    // 点击商品 跳转到扫码出库
                    mClLayout.setOnClickListener {
                        if (!TextUtils.isEmpty(order_handle) && order_handle.equals("2")) {
                            if (!TextUtils.isEmpty(handle) && handle.equals("3")) {
                                val busEvent = BusEvent()
                                busEvent.setTag("ScanCodeWholesShipmentActivity")
                                busEvent.setMMsg(data)
                                busEvent.setMTarget(chooseWayId)
                                EventBusUtil.sendEvent(busEvent)
                            }
                        }
                    }

                    // Both count views are hidden, but their texts are still filled: the box count
                    // and the goods_number.
                    mTvGoodsCount.visibility = View.GONE
                    mTvGoodsCountMin.visibility = View.GONE
                    mTvGoodsCount.text =
                        context.getString(R.string.txt_product_quantity_2) + data.box
                    mTvGoodsCountMin.text =
                        context.getString(R.string.txt_item_tip1) + data.goods_number
                    if (!TextUtils.isEmpty(delivery_name) && delivery_name.contains(context.getString(R.string.txt_order_already_finish))) {
                        mTvAlreadyFinish.visibility = View.VISIBLE
                        mTvAlreadyFinish.text = delivery_name

                        mTvProductName.text = goodContent
                    }

                    // A listener that posts "transferCloud_scan" with the row's bean is attached
                    // only when order_handle is "2" and handle is "4". An empty handle keeps the
                    // turn button hidden.
                    if (!TextUtils.isEmpty(order_handle)) {
                        if (!TextUtils.isEmpty(handle)) {
                            if (order_handle.equals("2") && handle.equals("4")) {
                                mTv_turn.setOnClickListener {
                                    val busEvent = BusEvent()
                                    busEvent.setTag("transferCloud_scan")
                                    busEvent.setMMsg(data)
                                    EventBusUtil.sendEvent(busEvent)
                                }
                                if (!TextUtils.isEmpty(delivery_name)) {
                                    mTvProductName.text = goodContent
                                }
                            }
                        } else {
                            mTv_turn.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }


    // 设置Class
    private fun setDataClass(busEvent: BusEvent, context: Context) {
        // Builds and starts an activity intent from the event's bean and target. A target class is
        // set only when the bean's is_gift is "1", and convert calls this method only in that
        // case.
        val intent = Intent()
        val data = busEvent.getMMsg() as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
        val ow_id = data.ow_id.toString()
        val ship_type = data.ship_type
        // The event target, which is chooseWayId when called from convert, becomes the type_id
        // extra.
        val type_id = "${busEvent.getMTarget()}"
        val goods_name = ""
        val goods_img = ""
        // 重置执行次数
        SharePrefsUtils.put(context, "user", "ExecutionTimes", "0")
        if (!TextUtils.isEmpty(data.ten_is_package.toString())) intent.putExtra(
            "ten_is_package",
            data.ten_is_package.toString()
        )
        // 判断赠品
        if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
            // 判断是否新订单
            val is_new_order = SharePrefsUtils.get(
                context, "user", "is_new_order", ""
            )
            // When the "is_new_order" pref is "1", ScanCodeWholesShipmentActivityNew receives
            // ow_id, order_id and choose_way_id. Otherwise the GiveAway activity is used.
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                // 重置执行次数
                SharePrefsUtils.put(context, "user", "ExecutionTimes", "0")
                intent.setClass(
                    context, ScanCodeWholesShipmentActivityNew::class.java
                )
                if (!TextUtils.isEmpty(data.ow_id.toString())) intent.putExtra(
                    "ow_id",
                    data.ow_id.toString()
                )
                if (!TextUtils.isEmpty(data.order_id.toString())) intent.putExtra(
                    "order_id",
                    data.order_id.toString()
                )
                if (!TextUtils.isEmpty(data.choose_way_id)) intent.putExtra(
                    "choose_way_id", data.choose_way_id
                )
            } else {
                intent.setClass(
                    context, ScanCodeWholesShipmentActivityGiveAway::class.java
                )
                // In this path ow_id is sent under the "order_id" key.
                if (!TextUtils.isEmpty(ow_id)) intent.putExtra("order_id", ow_id)
                if (!TextUtils.isEmpty(data.choose_way_id.toString())) intent.putExtra(
                    "choose_way_id", data.choose_way_id.toString()
                )
            }

        }
        if (!TextUtils.isEmpty(goods_name)) intent.putExtra("goods_name", goods_name)
        if (!TextUtils.isEmpty(goods_img)) intent.putExtra("goods_img", goods_img)
        if (!TextUtils.isEmpty(type_id)) intent.putExtra("type_id", type_id)
        // Every launch carries class_name fixed to "WholesaleManagementSubActivity".
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        context.startActivity(intent)
    }


    /**
     * The row layout that supplies every view id looked up in convert.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout3
    }
}
