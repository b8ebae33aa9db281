/*
 * Binds one shipment group of a wholesale order per row: a BaseRvAdapter whose convert fills
 * address, status and two nested lists from a GoodsListBean. The item's choose_way_id picks which
 * address or pickup views show, and its handle picks the status text and, on tap, which BusEvent
 * tag goes out through EventBusUtil with the bean as the message. A flag in shared preferences
 * decides whether the item's goods are split into a gift list and a regular list, or shown whole
 * in just one of them. Clicks on nested rows are passed on to this adapter's own listener with the
 * outer row position. format_daan_pay_price has to be set before rows bind, or the online-claim
 * text shows no amount.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean.OwgListBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * Rows come from mDatas, which is handed to BaseRvAdapter; each row is inflated from the layout
 * that getLayoutId returns and filled in convert.
 */
class DealerOrderShipmentWholesaleDetailsSubAdapter2(
    context: Context,
    mDatas: MutableList<GoodsListBean>,
    var chooseWayId: String
) :
    BaseRvAdapter<GoodsListBean>(context, mDatas) {
    private var course_adapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter2? = null
    internal var order_handle: String = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Amount shown in tv_coul_free when an item's choose_way_id is "3". It starts empty, so a bind
     * before it is set prints the two strings with nothing between them.
     */
    internal var format_daan_pay_price: String = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * Explicit accessors kept next to the Kotlin property accessors; they read and write the same
     * backing fields.
     */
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

    override fun convert(holder: ViewHolder, data: GoodsListBean, position: Int) {
        val tv_address_title = holder.getView(R.id.tv_address_title)  as TextView
        val tv_address_context = holder.getView(R.id.tv_address_context) as TextView
        val tv_coul_free = holder.getView(R.id.tv_coul_free) as TextView
        val tv_contact_details = holder.getView(R.id.tv_contact_details) as TextView
        val ll_address = holder.getView(R.id.ll_address) as LinearLayout
        val tv_status2 = holder.getView(R.id.tv_status2) as TextView
        val tv_status3 = holder.getView(R.id.tv_status3) as TextView
        // Saves the layout's own text for tv_status3 in a tag, only on the first bind of this
        // view. Handles "5" and "6" overwrite the text, so a recycled view needs this saved copy
        // to get the original text back for handles "3" and "1".
        if (tv_status3.getTag(R.id.tv_status3) == null) tv_status3.setTag(R.id.tv_status3, tv_status3.text)
        val list_shipping_method_sub = holder.getView(R.id.list_shipping_method_sub) as RecyclerView
        val list_giveaway = holder.getView(R.id.list_giveaway) as RecyclerView
        val ll_address_info = holder.getView(R.id.ll_address_info) as LinearLayout
        // Reads the TextViews at the moment of the long-press, so it copies the contact line and
        // address from the latest bind, joined by a newline. Returning true consumes the
        // long-press.
        ll_address_info.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val s2 =
                    tv_contact_details.text.toString() + "\n" + tv_address_context.getText().toString()

                FileUtils.CopyToClipboard(context, s2, context.getString(R.string.txt_replicated))
                return true
            }
        })
        
        val rl_coul = holder.getView(R.id.rl_coul) as RelativeLayout
        // 装配发货方式
        if (!TextUtils.isEmpty(data.choose_way_id)) {
            // Only "1", "2" and "3" are handled. Any other value, or an empty choose_way_id,
            // leaves the address, pickup and status views as the previous bind left them.
            when (data.choose_way_id) {
                "1" ->  //"物流配送";
                {
                    val index = holder.layoutPosition + 1
                    tv_address_title.text = context.getString(R.string.txt_mm_text_25) + index + "："
                    try {
                        // A null or empty add_time becomes an empty string, so the title is
                        // cleared rather than keeping the previous row's text.
                        val add_time: String = if (!TextUtils.isEmpty(data.add_time)) {
                            data.add_time
                        } else {
                            ""
                        }
                        tv_address_title.text = add_time
                    } catch (e: Exception) {
                    }
                    // Only handles "3", "5", "1" and "6" change the status views. For "3" and "1",
                    // tv_status3 gets its layout text back. For any other handle, both views keep
                    // the state they had on their previous bind.
                    if (!TextUtils.isEmpty(data.handle)) {
                        if (data.handle == "3") {
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE
                            tv_status3.text = tv_status3.getTag(R.id.tv_status3) as CharSequence
                        } else if (data.handle == "5") {
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE
                            tv_status3.text = context.getString(R.string.txt_mm_text_27)
                        } else if (data.handle == "1") {
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE
                            tv_status3.text = tv_status3.getTag(R.id.tv_status3) as CharSequence
                        } else if (data.handle == "6") {
                            //"转包裹";
                            tv_status2.visibility = View.GONE
                            tv_status3.visibility = View.VISIBLE
                            tv_status3.text = context.getString(R.string.txt_mm_text_37)
                        }
                    }
                    rl_coul.visibility = View.GONE


                    ll_address.visibility = View.VISIBLE
                    tv_coul_free.visibility = View.GONE
                    tv_address_context.text = data.address
                    // Contact line is consignee and mobile separated by five spaces, for example
                    // "Li     13800000000". The long-press copies this exact text.
                    tv_contact_details.text = data.consignee + "     " + data.mobile
                    tv_status2.text = "(" + data.delivery_name + ")"
                }

                "2" -> {
                    //"自提";
                    tv_coul_free.visibility = View.GONE
                    ll_address.visibility = View.GONE
                    rl_coul.visibility = View.GONE
                    tv_status3.visibility = View.GONE
                }

                "3" -> {
                    ll_address.visibility = View.GONE
                    rl_coul.visibility = View.GONE
                    // 线上领取
                    tv_coul_free.visibility = View.VISIBLE
                    // The amount sits between two string resources. With format_daan_pay_price
                    // "12.50", the text is txt_item_tip1 followed by "12.50" followed by
                    // txt_item_yuan_.
                    tv_coul_free.text = context.getString(R.string.txt_item_tip1) +
                            this.format_daan_pay_price +
                            context.getString(R.string.txt_item_yuan_)

                    tv_status3.visibility = View.GONE
                }
            }
        }

        // Reads key "is_new_order" from the "user" preferences, with "" as the default. Only the
        // exact value "1" selects the split layout; anything else, including a missing key, takes
        // the combined branch below.
        val is_new_order = SharePrefsUtils.get(context, "user", "is_new_order", "")
        if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
            // 新版 礼包分离
            val giveaway = ArrayList<OwgListBean>()
            val shipping_method_sub = ArrayList<OwgListBean>()
            var is_order = false
            // Splits owg_list in one pass on is_gift == "1". For example, flags "1", "0", "1" give
            // two gifts and one regular item. A null element throws at the !! operator.
            val owg_listlen = data.owg_list.size
            var i = 0
            while (i < owg_listlen) {
                if (data.owg_list.get(i)!!.is_gift == "1") {// 赠品
                    is_order = true
                    giveaway.add(data.owg_list.get(i)!!)
                } else {// 普通商品
                    shipping_method_sub.add(data.owg_list.get(i)!!)
                }
                i++
            }

            // The gift list is only built when at least one gift was found. With no gifts,
            // list_giveaway is left without an adapter.
            if (is_order) {// 有赠品 生成赠品分类
                // A new gift adapter is built on every bind, even when list_giveaway already has
                // one. That way a recycled row never keeps the previous item's gifts.
                val adapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter2Giveaway(
                    context!!,
                    giveaway,
                    data.choose_way_id
                )
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                    // Forwards position, the outer row's index, not pos, the nested row's index.
                    // Any tap inside the nested list reports this whole shipment row to the outer
                    // listener.
                    override fun onItemClick(itemView: View, pos: Int) {
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onItemClick(itemView, position)
                        }
                    }
                })

                if (list_giveaway.adapter == null) {
                    list_giveaway.layoutManager =
                        LinearLayoutManager(list_giveaway.context)
                    list_giveaway.adapter = adapter
                } else {
                    adapter.updatalist(giveaway)
                    adapter.notifyDataSetChanged()
                    list_giveaway.adapter = adapter
                }
            } else {
                list_giveaway.adapter = null
            }

            if (course_adapter == null) {
                // In the split layout, the regular-goods list receives only the non-gift entries
                // gathered above.
                val adapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter2(
                    context!!,
                    shipping_method_sub,
                    data.choose_way_id
                )
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                    override fun onItemClick(itemView: View, pos: Int) {
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onItemClick(itemView, position)
                        }
                    }
                })
                list_shipping_method_sub.layoutManager =
                    LinearLayoutManager(list_shipping_method_sub.context)
                list_shipping_method_sub.adapter = adapter
            } else {
                course_adapter!!.updatalist(data.owg_list)
                course_adapter!!.notifyDataSetChanged()
            }

        } else {
            // 旧版 礼包不分离
            if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {// 赠品
                val adapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter2Giveaway(
                    context!!,
                    data.owg_list,
                    data.choose_way_id
                )
                adapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                    override fun onItemClick(itemView: View, pos: Int) {
                        if (onItemClickListener != null) {
                            onItemClickListener!!.onItemClick(itemView, position)
                        }
                    }
                })

                if (list_giveaway.adapter == null) {
                    list_giveaway.layoutManager =
                        LinearLayoutManager(list_giveaway.context)
                    list_giveaway.adapter = adapter
                } else {
                    adapter.updatalist(data.owg_list)
                    adapter.notifyDataSetChanged()
                    list_giveaway.adapter = adapter
                }
            } else {// 普通商品
                // Clears the gift list so a recycled row that showed gifts for an earlier item
                // doesn't keep showing them for this regular item.
                list_giveaway.adapter = null
                if (course_adapter == null) {
                    val adapter = DealerOrderShipmentWholesaleDetailsSubSubAdapter2(
                        context!!,
                        data.owg_list,
                        data.choose_way_id
                    )
                    adapter.setOnItemClickListener(object : OnItemClickListener {
                        override fun onItemChildClick(childView: View, position: Int) {
                        }

                        override fun onItemClick(itemView: View, pos: Int) {
                            if (onItemClickListener != null) {
                                onItemClickListener!!.onItemClick(itemView, position)
                            }
                        }
                    })
                    list_shipping_method_sub.layoutManager =
                        LinearLayoutManager(list_shipping_method_sub.context)
                    list_shipping_method_sub.adapter = adapter
                } else {
                    course_adapter!!.updatalist(data.owg_list)
                    course_adapter!!.notifyDataSetChanged()
                }
            }
        }

        // The listener is set again on each bind so it captures this row's data. Handles "3" and
        // "1" post the same tag; "5" and "6" post their own tags. Any other handle, or an empty
        // one, posts nothing.
        tv_status3.setOnClickListener {

            if (!TextUtils.isEmpty(data.handle)) {
                if (data.handle == "3") {
                    val event = BusEvent()
                    event.setTag("ScanCodeWholesShipmentActivity")
                    event.setMMsg(data)
                    EventBusUtil.sendEvent(event)
                } else if (data.handle == "5") {
                    val events = BusEvent()
                    events.setTag("PayOrderActivity_pay2")
                    events.setMMsg(data)
                    EventBusUtil.sendEvent(events)
                } else if (data.handle == "1") {
                    val events = BusEvent()
                    events.setTag("ScanCodeWholesShipmentActivity")
                    events.setMMsg(data)
                    EventBusUtil.sendEvent(events)
                } else if (data.handle == "6") {
                    //"转包裹";
                    val event = BusEvent()
                    event.setTag("view_package")
                    event.setMMsg(data)
                    EventBusUtil.sendEvent(event)
                }

            }
        }
    }

    /**
     * Every row uses this single layout, so each view looked up in convert must exist in it, or
     * the casts there fail.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2_2_3
    }
}
