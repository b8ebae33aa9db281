/*
 * Binds one goods row of a wholesale shipment order into the item_whole_sub_layout2 row layout.
 * For rows whose way id is "1", it fills the consignee address block and picks which of the status
 * labels tvStatus2, tvStatus3 and tvStatus4 to show. For every row, it fills one of two nested
 * lists with the row's owg_list: a giveaway list for gift rows and a plain list for the rest. The
 * caller sets status and order_handle; binding reads them, and the tvStatus3 and tvStatus4
 * listeners read them again at click time. Most clicks post a BusEvent through EventBusUtil, but
 * some gift clicks call setDataClass, which starts a scan activity directly. Several views are
 * reset at the start of each bind because row holders are reused.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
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
 * Adapter for the goods rows of one order. The constructor's chooseWayId is used only as the
 * target of the event built for a tv_turn click. Everywhere else the code uses the row's own
 * data.choose_way_id.
 */
class DealerOrderShipmentWholesaleDetailsSubAdapter(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>,
    var chooseWayId: String
) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>(context, mDatas) {
    /**
     * Order status from the caller. When it is "6", a way-"1" row shows only tvStatus4, with the
     * check-logistics text, and a tvStatus4 click also posts look_over_logistics.
     */
    internal var status: String = ""
    /**
     * Order handling state from the caller. "2" turns on tvStatus3 and the per-handle branches in
     * convert. The value is also copied into each nested adapter, and it gates tv_transfer_gift
     * and tv_turn at bind time.
     */
    internal var order_handle: String = ""
    internal var format_daan_pay_price: String = ""

    fun getStatus(): String {
        return status
    }

    /**
     * The setters do not notify the adapter, so a new value reaches the views only on the next
     * bind. The tvStatus3 and tvStatus4 click listeners read order_handle and status when clicked,
     * so they see a new value at once.
     */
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
     * Binds one row in a fixed order, and later steps overwrite the visibility chosen by earlier
     * ones. First come the resets, then the way-based address and label logic, then the status "6"
     * override, then the click listeners, and last the nested list for the row's gift kind.
     */
    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean,
        position: Int
    ) {
        val tvAddressTitle: TextView = holder.getView<TextView>(R.id.tv_address_title)
        val tvAddressContext: TextView = holder.getView<TextView>(R.id.tv_address_context)
        val tvCoulFree: TextView = holder.getView<TextView>(R.id.tv_coul_free)
        val tvName: TextView = holder.getView<TextView>(R.id.tv_name)
        val tvStatus2: TextView = holder.getView<TextView>(R.id.tv_status2)
        val tvStatus3: TextView = holder.getView<TextView>(R.id.tv_status3)
        // Saves the text tvStatus3 has from the layout as a tag under its own id, and only on the
        // first bind of that view. Later binds for handle "2" or for handle "8" under order_handle
        // "2" overwrite the text, so the tag must be taken before any such bind.
        if (tvStatus3.getTag(R.id.tv_status3) == null) tvStatus3.setTag(R.id.tv_status3, tvStatus3.text)
        val tvStatus4: TextView = holder.getView<TextView>(R.id.tv_status4)
        val llAddress: LinearLayout = holder.getView<LinearLayout>(R.id.ll_address)
        val ll_address: LinearLayout = holder.getView<LinearLayout>(R.id.ll_address)
        val ll_address_info: LinearLayout = holder.getView<LinearLayout>(R.id.ll_address_info)
        val tvTransmissionGoods: TextView = holder.getView<TextView>(R.id.tv_behalf_of)
        println("~~~~~~~~~1~~~~~~")
        val tv_unused: TextView = holder.getView<TextView>(R.id.tv_unused)
        val tv_transfer_gift: TextView = holder.getView<TextView>(R.id.tv_transfer_gift)
        val tv_transfer: TextView = holder.getView<TextView>(R.id.tv_transfer)
        val tv_amount_gift: TextView = holder.getView<TextView>(R.id.tv_amount_gift)
        val tv_turn: TextView = holder.getView<TextView>(R.id.tv_turn)
        // A long press copies the name line and the address, joined by a line break, through
        // FileUtils.CopyToClipboard, passing txt_replicated as the third argument. Returning true
        // marks the long press as handled.
        ll_address_info.setOnLongClickListener {
            val titleContext = tvName.getText().toString() + "\n" + tvAddressContext.getText().toString()
            FileUtils.CopyToClipboard(
                context,
                titleContext,
                context.getString(R.string.txt_replicated)
            )

            true
        }
        // These three actions are hidden on every bind because holders are reused. Only the gift
        // branches below can show tv_transfer_gift or tv_turn again, and nothing in this adapter
        // shows tv_transfer.
        tv_turn.visibility = View.GONE
        tv_transfer.visibility = View.GONE
        tv_transfer_gift.visibility = View.GONE
        val list_giveaway: RecyclerView = holder.getView<RecyclerView>(R.id.list_giveaway)
        val listShippingMethodSub: RecyclerView = holder.getView<RecyclerView>(R.id.list_shipping_method_sub)
        // The address and label logic runs only for a non-empty way id. With an empty one, these
        // views keep whatever the layout or an earlier bind left.
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            tvTransmissionGoods.visibility = View.GONE
            // Way "1" is the only way that shows the address block and changes the status labels.
            // Within it, ship types "1" and "3" both show tvTransmissionGoods.
            if (data.choose_way_id.equals("1")) {
                if (!TextUtils.isEmpty(data.ship_type) && (data.ship_type == "1")) {
                    tvTransmissionGoods.setVisibility(View.VISIBLE)
                }
                if(!TextUtils.isEmpty(data.ship_type) && (data.ship_type=="3")){
                    tvTransmissionGoods.setVisibility(View.VISIBLE)
                }
                // Numbers the addresses from one. At layout position 0, the title ends in 1
                // followed by a full-width colon.
                tvAddressTitle.setText(
                    context.getString(R.string.txt_mm_text_25) + (holder.getLayoutPosition() + 1) + "："
                )
                // With an empty order_handle, no label visibility is changed in this block, though
                // the texts below are still set.
                if (!TextUtils.isEmpty(order_handle)) {
                    // order_handle "2" first shows tvStatus3 and hides tvStatus2, then lets the
                    // row's handle pick the final state. Any other non-empty value shows tvStatus2
                    // alone.
                    if (order_handle.equals("2")) {
                        tvStatus3.setVisibility(View.VISIBLE)
                        tvStatus2.setVisibility(View.GONE)
                        if (!TextUtils.isEmpty(data.handle)) {
                            // Handle "2" sets tvStatus3's own text, and handles "1" and "3"
                            // restore the layout's text. The other handles keep the layout's text
                            // or the text from an earlier bind.
                            if (data.handle.equals("3")) {
                                tvStatus2.setVisibility(View.GONE)
                                tvStatus3.setVisibility(View.VISIBLE)
                                tvStatus3.setText(tvStatus3.getTag(R.id.tv_status3) as CharSequence)
                            } else if (data.handle.equals("2")) {
                                tvStatus2.setVisibility(View.GONE)
                                tvStatus3.setVisibility(View.VISIBLE)
                                tvStatus3.setText(context.getString(R.string.txt_mm_text_27))
                            } else if (data.handle.equals("1")) {
                                tvStatus2.setVisibility(View.GONE)
                                tvStatus3.setVisibility(View.VISIBLE)
                                tvStatus3.setText(tvStatus3.getTag(R.id.tv_status3) as CharSequence)
                            } else if (data.handle.equals("5")) {
                                tvStatus2.setVisibility(View.GONE)
                                tvStatus3.setVisibility(View.INVISIBLE)
                            }else {
                                tvStatus2.setVisibility(View.VISIBLE)
                                tvStatus3.setVisibility(View.INVISIBLE)
                            }
                        }
                    } else {
                        tvStatus3.setVisibility(View.GONE)
                        tvStatus2.setVisibility(View.VISIBLE)
                    }
                    // tvStatus4 starts hidden and is shown only for handles "7" and "8". These
                    // checks run after the branch above and override it. Example: with
                    // order_handle "2" and handle "8", the else branch first shows tvStatus2, then
                    // the "8" check swaps it for tvStatus3 and also shows tvStatus4.
                    tvStatus4.setVisibility(View.GONE)
                    if (data.handle.equals("7")) {
                        tvStatus4.setVisibility(View.VISIBLE)
                        tvStatus3.setVisibility(View.GONE)
                        tvStatus2.setVisibility(View.VISIBLE)
                    }
                    if (data.handle.equals("8")) {
                        tvStatus4.setVisibility(View.VISIBLE)
                        tvStatus2.setVisibility(View.GONE)
                        tvStatus3.setVisibility(View.VISIBLE)
                    }
                    // Runs after the plain "8" check, so the tvStatus3 it shows also gets
                    // txt_mm_text_35. That text stays until a later bind sets another text or
                    // restores the saved one.
                    if (data.handle.equals("8") && order_handle == "2") {
                        tvStatus4.setVisibility(View.VISIBLE)
                        tvStatus2.setVisibility(View.GONE)
                        tvStatus3.setVisibility(View.VISIBLE)
                        tvStatus3.text = context.getString(R.string.txt_mm_text_35)
                    }
                }
                if (!TextUtils.isEmpty(data.is_gift)) {
                    if (data.is_gift == "1") {
                    } else {
                    }
                }
                // Fills the address block for way "1". tvStatus2 gets the delivery name in round
                // brackets, so a delivery name X shows as "(X)". This text is set after the
                // label's visibility was chosen and does not change it.
                llAddress.setVisibility(View.VISIBLE)
                tvCoulFree.setVisibility(View.GONE)
                tvAddressContext.setText(data.address)
                tvName.setText(data.consignee + "     " + data.mobile)
                tvStatus2.setText("(" + data.delivery_name + ")")
                ll_address.setBackgroundResource(R.drawable.grey_f6_background_10r)
                // Runs after all handle logic, so status "6" wins. Only tvStatus4 stays visible,
                // and it now shows the check-logistics text.
                if (!TextUtils.isEmpty(status) && status.equals("6")) {
                    tvStatus4.setText(context.getString(R.string.txt_check_logistics))
                    tvStatus4.setVisibility(View.VISIBLE)
                    tvStatus3.setVisibility(View.GONE)
                    tvStatus2.setVisibility(View.GONE)
                }
            } else if (data.choose_way_id.equals("2")) {
                // Ways "2" and "3" hide the address block and reset the grey background set for
                // way "1". The status labels are not touched for these ways.
                ll_address.setBackgroundResource(R.color.transparent)
                tvCoulFree.setVisibility(View.GONE)
                llAddress.setVisibility(View.GONE)
            } else if (data.choose_way_id.equals("3")) {
                ll_address.setBackgroundResource(R.color.transparent)
                llAddress.setVisibility(View.GONE)
                tvCoulFree.setVisibility(View.GONE)
            }
        }
        // The listener uses the handle of the row bound now, but reads order_handle at click time.
        // Handles "1" and "3" post the same ScanCodeWholesShipmentActivity tag, and "2" posts
        // PayOrderActivity_pay. Handle "8" posts ScanCodeWholesShipmentActivity_S with target "2"
        // when order_handle is "2", and the plain scan tag otherwise. Other handles do nothing.
        tvStatus3.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(data.handle)) {
                if (data.handle.equals("3")) {
                    val event = BusEvent()
                    event.setTag("ScanCodeWholesShipmentActivity") //标识
                    event.setMMsg(data) //消息
                    EventBusUtil.sendEvent(event)
                } else if (data.handle.equals("2")) {
                    val event2 = BusEvent()
                    event2.setTag("PayOrderActivity_pay") //标识
                    event2.setMMsg(data) //消息
                    EventBusUtil.sendEvent(event2)
                } else if (data.handle.equals("1")) {
                    val event2 = BusEvent()
                    event2.setTag("ScanCodeWholesShipmentActivity") //标识
                    event2.setMMsg(data) //消息
                    EventBusUtil.sendEvent(event2)
                } else if (data.handle.equals("8") && order_handle == "2") {
                    val event2 = BusEvent()
                    event2.setTag("ScanCodeWholesShipmentActivity_S") //标识
                    event2.setMMsg(data) //消息
                    event2.setMTarget("2")
                    // For a gift row, the scan screen is started here through setDataClass and no
                    // event is posted. A non-gift row, or one with an empty is_gift, posts the
                    // event.
                    if (!TextUtils.isEmpty(data.is_gift)) {
                        if (data.is_gift == "1") {
                            setDataClass(event2, context)
                        } else {
                            EventBusUtil.sendEvent(event2)
                        }
                    } else {
                        EventBusUtil.sendEvent(event2)
                    }
                } else {
                    if (data.handle.equals("8")) {
                        val errorEvent = BusEvent()
                        errorEvent.setTag("ScanCodeWholesShipmentActivity") //标识
                        errorEvent.setMMsg(data) //消息
                        EventBusUtil.sendEvent(errorEvent)
                    }
                }
            }
        })
        // Both checks run, so a row with handle "7" or "8" under status "6" posts
        // make_up_logistics and then look_over_logistics on one click. With an empty handle
        // nothing is posted, even under status "6".
        tvStatus4.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(data.handle)) {
                if (data.handle.equals("7") || data.handle.equals("8")) {
                    val event = BusEvent()
                    event.setTag("make_up_logistics") //标识
                    event.setMMsg(data) //消息
                    EventBusUtil.sendEvent(event)
                }
                if (!TextUtils.isEmpty(status) && status.equals("6")) {
                    val event2 = BusEvent()
                    event2.setTag("look_over_logistics") //标识
                    event2.setMMsg(data) //消息
                    EventBusUtil.sendEvent(event2)
                }
            }
        })
        // Gift rows fill list_giveaway and clear listShippingMethodSub, and all other rows do the
        // reverse, so a reused holder never keeps a list of the other kind. An empty is_gift
        // counts as not a gift.
        if (!TextUtils.isEmpty(data.is_gift)) {
            if (data.is_gift == "1") {
                listShippingMethodSub.setAdapter(null)
                if (!TextUtils.isEmpty(data.choose_way_id)
                    && data.choose_way_id == "3"
                ) {
                    // tv_transfer_gift is shown only for way "3" with at least one giveaway item,
                    // handle "4" and order_handle "2". Its event carries ow_id as the target and
                    // only the first owg_list item as the message.
                    if (data.owg_list != null && data.owg_list.size > 0) {
                        if (!TextUtils.isEmpty(data.handle) && !TextUtils.isEmpty(
                                order_handle
                            ) && data.handle == "4" && order_handle == "2"
                        ) {
                            tv_transfer_gift.setVisibility(View.VISIBLE)
                            tv_transfer_gift.setOnClickListener(View.OnClickListener {
                                val event = BusEvent()
                                event.setTag("transferCloud_scan_gift") //标识
                                event.setMTarget(data.ow_id) //id
                                event.setMMsg(data.owg_list.get(0)) //消息
                                EventBusUtil.sendEvent(event)
                            })
                        }
                    }
                }
                if (!TextUtils.isEmpty(data.choose_way_id)
                    && data.choose_way_id == "2" && data.owg_list != null && data.owg_list.size > 0
                ) {
                    if (!TextUtils.isEmpty(data.handle) && !TextUtils.isEmpty(
                            order_handle
                        ) && data.handle == "3" && order_handle == "2"
                    ) {
                        // tv_turn is shown only for way "2" with a non-empty owg_list, handle "3"
                        // and order_handle "2". Its click does not post the event: setDataClass
                        // reads only the row from it and starts the scan screen, so the event's
                        // tag and chooseWayId target go nowhere.
                        tv_turn.setVisibility(View.VISIBLE)
                        tv_turn.text = context.getString(R.string.txt_mm_text_36)
                        tv_turn.setOnClickListener(View.OnClickListener {
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.is_gift)) {
                                    val event2 = BusEvent()
                                    event2.setTag("ScanCodeWholesShipmentActivity_S_Giveaway") //标识
                                    event2.setMMsg(data) //消息
                                    event2.setMTarget(chooseWayId)
                                    setDataClass(event2, context)
                                }
                            }
                        })
                    }
                }

                if (!TextUtils.isEmpty(data.choose_way_id)
                    && data.choose_way_id == "3" && (data.choose_way_id == "2" || data.choose_way_id == "3")
                    && data.owg_list != null && data.owg_list.size > 0
                ) {
                    try {
                        for (item in data.owg_list) {
                            val mun = MyUtil.RemoveStrNoMun(item.goods_number)
                            if (!TextUtils.isEmpty(mun)) {
                                Integer.parseInt(mun)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }

                // A new giveaway adapter is built on every bind. It receives the row's delivery
                // name, handle, gift flag, the row itself, ow_id and way id, plus this adapter's
                // order_handle, so it does not show values left from another row.
                val addressDetailsSubSubAdapter2 = DealerOrderShipmentWholesaleDetailsSubSubAdapter3Giveaway(
                    context,
                    data.owg_list,
                    data.choose_way_id
                )
                addressDetailsSubSubAdapter2.setdelivery_name(data.delivery_name)
                addressDetailsSubSubAdapter2.handle = data.handle
                addressDetailsSubSubAdapter2.setorder_handle(order_handle)
                addressDetailsSubSubAdapter2.is_gift = data.is_gift
                addressDetailsSubSubAdapter2.setGoodData(data)
                addressDetailsSubSubAdapter2.ow_id = data.ow_id
                addressDetailsSubSubAdapter2.chooseWayId = data.choose_way_id
                addressDetailsSubSubAdapter2.setOnItemClickListener(object :
                    OnItemClickListener {
                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                    // Forwards to this adapter's listener with the outer row position
                    override fun onItemClick(itemView: View, pos: Int) {
                        val onItemClickListener = this@DealerOrderShipmentWholesaleDetailsSubAdapter.onItemClickListener
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(itemView, position)
                        }
                    }
                })
                // The decoration is added only when the list has none yet. Adding it on
                // every rebind would stack another spacing decoration each time the holder is
                // reused.
                if (list_giveaway.getAdapter() == null) {
                    list_giveaway.setLayoutManager(LinearLayoutManager(list_giveaway.getContext()))
                    if (list_giveaway.itemDecorationCount == 0) list_giveaway.addItemDecoration(
                        NormalLLRVDecoration(
                            list_giveaway.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.w_2),
                            ColorDrawable(
                                ContextCompat.getColor(
                                    list_giveaway.getContext(),
                                    R.color.transparent
                                )
                            )
                        )
                    )
                    list_giveaway.setAdapter(addressDetailsSubSubAdapter2)
                } else {
                    addressDetailsSubSubAdapter2.updatalist(data.owg_list)
                    addressDetailsSubSubAdapter2.notifyDataSetChanged()
                    list_giveaway.setAdapter(addressDetailsSubSubAdapter2)
                }
            } else {
                list_giveaway.setAdapter(null)
                if (!TextUtils.isEmpty(data.choose_way_id)
                    && data.choose_way_id == "3" && (data.choose_way_id == "2" || data.choose_way_id == "3")
                    && data.owg_list != null && data.owg_list.size > 0
                ) {
                    try {
                        for (item in data.owg_list) {
                            val mun = MyUtil.RemoveStrNoMun(item.goods_number)
                            if (!TextUtils.isEmpty(mun)) {
                                Integer.parseInt(mun)
                            }
                        }
                    } catch (e: Exception) {
                    }
                }


                // Non-gift rows get the plain sub-adapter, which is given no gift flag, row or
                // ow_id. Its item clicks are ignored, unlike the giveaway list, which forwards
                // them to this adapter's listener.
                val addressDetailsSubSubAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter(
                    context,
                    data.owg_list,
                    data.choose_way_id
                )
                addressDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
                addressDetailsSubSubAdapter.handle = data.handle
                addressDetailsSubSubAdapter.setorder_handle(order_handle)
                addressDetailsSubSubAdapter.chooseWayId = data.choose_way_id
                addressDetailsSubSubAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                    override fun onItemClick(itemView: View, pos: Int) {
                    }
                })
                // This list never gets the spacing decoration that list_giveaway gets. On a reused
                // holder, the layout manager from the first bind stays and this new adapter
                // replaces the old one.
                if (listShippingMethodSub.getAdapter() == null) {
                    listShippingMethodSub.setLayoutManager(
                        LinearLayoutManager(
                            listShippingMethodSub.getContext()
                        )
                    )
                    listShippingMethodSub.setAdapter(addressDetailsSubSubAdapter)
                } else {
                    addressDetailsSubSubAdapter.setorder_handle(order_handle)
                    addressDetailsSubSubAdapter.handle = data.handle
                    addressDetailsSubSubAdapter.updatalist(data.owg_list)
                    addressDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
                    addressDetailsSubSubAdapter.notifyDataSetChanged()
                    listShippingMethodSub.setAdapter(addressDetailsSubSubAdapter)
                }
            }
        } else {
            // Rows with an empty is_gift take the same path as non-gift rows: they clear
            // list_giveaway and fill listShippingMethodSub.
            list_giveaway.setAdapter(null)
            if (!TextUtils.isEmpty(data.choose_way_id)
                && data.choose_way_id == "3" && (data.choose_way_id == "2" || data.choose_way_id == "3")
                && data.owg_list != null && data.owg_list.size > 0
            ) {
                try {
                    for (item in data.owg_list) {
                        val mun = MyUtil.RemoveStrNoMun(item.goods_number)
                        if (!TextUtils.isEmpty(mun)) {
                            Integer.parseInt(mun)
                        }
                    }
                } catch (e: Exception) {
                }
            }


            val addressDetailsSubSubAdapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter(
                context,
                data.owg_list,
                data.choose_way_id
            )
            addressDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
            addressDetailsSubSubAdapter.handle = data.handle
            addressDetailsSubSubAdapter.setorder_handle(order_handle)
            addressDetailsSubSubAdapter.chooseWayId = data.choose_way_id
            addressDetailsSubSubAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemChildClick(childView: View, position: Int) {
                }

                override fun onItemClick(itemView: View, pos: Int) {
                }
            })
            if (listShippingMethodSub.getAdapter() == null) {
                listShippingMethodSub.setLayoutManager(LinearLayoutManager(listShippingMethodSub.getContext()))
                listShippingMethodSub.setAdapter(addressDetailsSubSubAdapter)
            } else {
                addressDetailsSubSubAdapter.setorder_handle(order_handle)
                addressDetailsSubSubAdapter.handle = data.handle
                addressDetailsSubSubAdapter.updatalist(data.owg_list)
                addressDetailsSubSubAdapter.setdelivery_name(data.delivery_name)
                addressDetailsSubSubAdapter.notifyDataSetChanged()
                listShippingMethodSub.setAdapter(addressDetailsSubSubAdapter)
            }
        }
    }

    /**
     * Starts one of two scan screens for the row carried in event2's message. Only the message is
     * read, so the event's tag and target have no effect, and a message that is not a
     * GoodsListBean makes the cast throw. The user/ExecutionTimes preference is reset to "0"
     * before the screen starts, and the same value is sent as an extra.
     */
    private fun setDataClass(event2: BusEvent, context: Context) {
        val data = event2.getMMsg() as GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
        // order_id is taken from ow_id here: the giveaway scan screen reads the order_id extra as
        // the ow_id it sends.
        val order_id = data.ow_id.toString()
        val type_id = data.ship_type //发货方式id
        val ow_id = data.ow_id.toString() //订单配货id
        SharePrefsUtils.put(context, "user", "ExecutionTimes", "0")
        val intent = Intent()
        // 添加空判断
        val gn = ""
        if (!TextUtils.isEmpty(gn)) {
            intent.putExtra("goods_name", gn)
        }
        val img = "" //产品图片
        if (!TextUtils.isEmpty(img)) {
            intent.putExtra("goods_img", img)
        }
        if (!TextUtils.isEmpty(order_id)) {
            intent.putExtra("order_id", order_id)
        }
        // type_id carries the row's ship_type and is added only when that is non-empty.
        if (!TextUtils.isEmpty(type_id)) {
            intent.putExtra("type_id", type_id)
        }
        if (!TextUtils.isEmpty(gn)) {
            intent.putExtra("goods_name", gn)
        }
        // The stored is_new_order flag picks the screen. "1" opens
        // ScanCodeWholesShipmentActivityNew, and any other value, a missing one included, opens
        // ScanCodeWholesShipmentActivityGiveAway.
        val is_new_order = SharePrefsUtils.get(
            context, "user",
            "is_new_order", ""
        ) //是否新型订单
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            if (!TextUtils.isEmpty(data.order_id.toString())) {
                // The new scan screen gets ow_id apart, so order_id carries the row's order id.
                intent.putExtra("order_id", data.order_id.toString())
            }
            if (!TextUtils.isEmpty(data.ow_id.toString())) {
                intent.putExtra("ow_id", ow_id)
            }
            if (!TextUtils.isEmpty(data.choose_way_id.toString())) {
                intent.putExtra("choose_way_id", data.choose_way_id.toString())
            }
            SharePrefsUtils.put(context, "user", "ExecutionTimes", "0")
            intent.setClass(context, ScanCodeWholesShipmentActivityNew::class.java)
        } else {
            // The giveaway screen keeps ow_id under order_id, as set above, and also gets ow_id
            // and choose_way_id under their own keys.
            if (!TextUtils.isEmpty(data.order_id.toString())) {
                intent.putExtra("order_id", order_id)
            }
            if (!TextUtils.isEmpty(data.ow_id.toString())) {
                intent.putExtra("ow_id", ow_id)
            }
            if (!TextUtils.isEmpty(data.choose_way_id)) {
                intent.putExtra("choose_way_id", data.choose_way_id)
            }
            intent.setClass(context, ScanCodeWholesShipmentActivityGiveAway::class.java)
        }
        // Both screens get ExecutionTimes "0" and the fixed class_name value, whichever branch
        // chose the target class.
        intent.putExtra("ExecutionTimes", "0")
        intent.putExtra("class_name", "WholesaleManagementSubActivity")
        context.startActivity(intent)
    }

    /**
     * Row layout that provides every view convert looks up by id, including both nested lists.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2
    }
}
