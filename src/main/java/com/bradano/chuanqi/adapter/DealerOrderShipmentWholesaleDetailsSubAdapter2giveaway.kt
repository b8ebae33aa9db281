/*
 * Binds one row per goods entry of a wholesale order shipment, choosing which address, status and
 * price views show from the entry's choose_way_id and handle values. The host sets order_handle
 * and format_daan_pay_price through the setters, and convert reads format_daan_pay_price at bind
 * time, so it must be set before rows are bound or refreshed. Each row also gets a nested vertical
 * list built from its owg_list, a long-press that copies contact and address, and a status click
 * that posts a BusEvent whose tag depends on handle.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.myliving.base.BaseRvAdapter

class DealerOrderShipmentWholesaleDetailsSubAdapter2giveaway(
    context: Context,
    mDatas: List<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>,
    var chooseWayId: String
) : BaseRvAdapter<GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean>(context, mDatas) {


    /**
     * Only read in convert; while it stays null, every bind builds a fresh nested adapter from the
     * row's owg_list.
     */
    private var courseAdapter: DealerOrderShipmentWholesaleDetailsSubSubAdapter2? = null

    internal var order_handle = "";
    /**
     * Price text placed into the mode 3 fee line; it is read on each bind, so a new value shows
     * only after rows rebind.
     */
    internal var format_daan_pay_price = "";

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
     * Row layout for every entry; each view id looked up in convert must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout2_2_3
    }

    /**
     * RecyclerView reuses holders, so each branch sets the visibility of the views it relies on,
     * and views a branch leaves alone keep the state from whatever entry the holder showed before.
     */
    override fun convert(
        holder: ViewHolder,
        data: GetWSOrderInfoBean.DataBean.WayListBean.GoodsListBean,
        position: Int
    ) {
        val tvAddressTitle = holder.getView(R.id.tv_address_title) as TextView;//标识
        val tvAddressContext = holder.getView(R.id.tv_address_context) as TextView;//地址
        val tvCoulFree = holder.getView(R.id.tv_coul_free) as TextView;
        val tvContactDetails = holder.getView(R.id.tv_contact_details) as TextView;
        val layout1 = holder.getView(R.id.initNull) as LinearLayout;
        val tvStatus2 = holder.getView(R.id.tv_status2) as TextView
        val tvStatus3 = holder.getView(R.id.tv_status3) as TextView
        // On the first bind of this holder, the layout's original status text is saved in a tag
        // keyed by the view's own id. Handle 5 and 6 overwrite the text, and handle 1 and 3 read
        // the tag back, so a recycled holder gets the original text again.
        if (tvStatus3.getTag(R.id.tv_status3) == null) {
            tvStatus3.setTag(R.id.tv_status3, tvStatus3.text)
        }
        val listShippingMethodSub =
            holder.getView(R.id.list_shipping_method_sub) as androidx.recyclerview.widget.RecyclerView
        val listGiveaway =
            holder.getView(R.id.list_giveaway) as androidx.recyclerview.widget.RecyclerView;

        var llAddressInfo = holder.getView(R.id.ll_address_info) as LinearLayout;
        // Long-press copies the contact line and the address joined by a newline, passing the
        // txt_replicated string as the third argument. Returning true consumes the press, so no
        // click follows it.
        llAddressInfo.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val text =
                    tvContactDetails.text.toString() + "\n" + tvAddressContext.text.toString()
                FileUtils.CopyToClipboard(
                    context,
                    text,
                    context!!.getString(R.string.txt_replicated)
                )
                return true
            }

        })

        val relativeLayout = holder.getView(R.id.rl_coul) as RelativeLayout;
        // An empty choose_way_id, or any value other than 1, 2 or 3, changes no visibility here.
        if (TextUtils.isEmpty(data.choose_way_id)) {
        } else {
            when (data.choose_way_id) {
                //物流  1  自提 2 自拿包裹
                "1" -> {
                    // Labels are 1-based: the holder at layout position 0 shows the txt_mm_text_25
                    // string followed by 1 and a full-width colon.
                    val layoutPosition = holder.getLayoutPosition() + 1
                    tvAddressTitle.text =
                        context!!.getString(R.string.txt_mm_text_25) + layoutPosition + "："
                    // An empty handle, or one outside 3, 5, 1 and 6, leaves both status views as
                    // the previous binding left them.
                    if (!TextUtils.isEmpty(data.handle)) {
                        if (data.handle.equals("3")) {
                            tvStatus2.visibility = View.GONE
                            tvStatus3.visibility = View.VISIBLE
                            tvStatus3.text = tvStatus3.getTag(R.id.tv_status3) as CharSequence
                        } else if (data.handle.equals("5")) {
                            tvStatus2.visibility = View.GONE
                            tvStatus3.visibility = View.VISIBLE
                            tvStatus3.text = context!!.getString(R.string.txt_mm_text_27)
                        } else if (data.handle.equals("1")) {
                            tvStatus2.visibility = View.GONE
                            tvStatus3.visibility = View.VISIBLE
                            tvStatus3.text = tvStatus3.getTag(R.id.tv_status3) as CharSequence
                        } else if (data.handle.equals("6")) {
                            tvStatus2.visibility = View.GONE
                            tvStatus3.visibility = View.VISIBLE
                            tvStatus3.setText(context!!.getString(R.string.txt_mm_text_37))
                        }
                    }
                    // Mode 1 shows the address block and hides the courier row and the fee line.
                    relativeLayout.visibility = View.GONE
                    layout1.visibility = View.VISIBLE
                    tvCoulFree.visibility = View.GONE
                    tvAddressContext.setText(data.address)
                    // Name and phone are joined by five spaces, and the long-press copies this
                    // text verbatim.
                    tvContactDetails.setText(data.consignee + "     " + data.mobile)
                    // The tvStatus2 text is filled for every mode 1 row, while its visibility is
                    // decided only by the handle checks above.
                    tvStatus2.setText("(" + data.delivery_name + ")")
                }

                //自提
                "2" -> {
                    // Self-pickup hides the address block, the fee line and the action status;
                    // tvStatus2 is not touched here.
                    tvCoulFree.visibility = View.GONE
                    layout1.visibility = View.GONE
                    relativeLayout.visibility = View.GONE
                    tvStatus3.visibility = View.GONE
                }

                //自拿包裹
                "3" -> {
                    layout1.visibility = View.GONE
                    relativeLayout.visibility = View.GONE
                    tvCoulFree.visibility = View.VISIBLE
                    // The text is the tip string, then format_daan_pay_price, then the currency
                    // suffix string. For example, a price of 12.00 sits between the two resource
                    // strings.
                    tvCoulFree.setText(
                        context!!.getString(R.string.txt_item_tip1) + format_daan_pay_price + context!!.getString(
                            R.string.txt_item_yuan_
                        )
                    )
                    tvStatus3.visibility = View.GONE
                }
            }
        }


        // Gift and non-gift rows go through the same setup: a nested adapter over owg_list, given
        // the entry's choose_way_id and a vertical LinearLayoutManager.
        if (!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1") {
            if (courseAdapter == null) {
                val adapter =
                    DealerOrderShipmentWholesaleDetailsSubSubAdapter2(
                        context!!,
                        data.owg_list,
                        data.choose_way_id
                    )
                adapter.setOnItemClickListener(object :
                    BaseRvAdapter.OnItemClickListener {
                    override fun onItemClick(itemView: View, pos: Int) {
                        // Forwards the outer row's position captured by convert, not the inner
                        // pos, so the outer listener learns which goods entry was tapped.
                        onItemClickListener?.onItemClick(itemView, position)
                    }

                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                })


                listShippingMethodSub.layoutManager =
                    LinearLayoutManager(listShippingMethodSub.context)
                listShippingMethodSub.adapter = adapter

            } else {
                courseAdapter!!.updatalist(data.owg_list)
                courseAdapter!!.notifyDataSetChanged()
            }

        } else {
            if (courseAdapter == null) {
                val adapter =
                    DealerOrderShipmentWholesaleDetailsSubSubAdapter2(
                        context!!,
                        data.owg_list,
                        data.choose_way_id
                    )
                adapter.setOnItemClickListener(object :
                    BaseRvAdapter.OnItemClickListener {
                    override fun onItemClick(itemView: View, pos: Int) {
                        onItemClickListener?.onItemClick(itemView, position)
                    }

                    override fun onItemChildClick(childView: View, position: Int) {
                    }

                })


                listShippingMethodSub.layoutManager =
                    LinearLayoutManager(listShippingMethodSub.context)
                listShippingMethodSub.adapter = adapter

            } else {
                courseAdapter!!.updatalist(data.owg_list)
                courseAdapter!!.notifyDataSetChanged()
            }
        }


        // The listener is reassigned on every bind, so the lambda captures the current entry.
        // Handle 1 and 3 both post ScanCodeWholesShipmentActivity, 5 posts PayOrderActivity_pay2
        // and 6 posts view_package, each with the entry itself as mMsg; an empty or other handle
        // posts nothing.
        tvStatus3.setOnClickListener(View.OnClickListener {
            if (!TextUtils.isEmpty(data.handle)) {
                if (data.handle.equals("3")) {
                    val event = BusEvent();
                    event.setTag("ScanCodeWholesShipmentActivity")
                    event.mMsg = data
                    EventBusUtil.sendEvent(event);
                } else if (data.handle.equals("5")) {
                    val event = BusEvent();
                    event.setTag("PayOrderActivity_pay2")
                    event.mMsg = data
                    EventBusUtil.sendEvent(event);
                } else if (data.handle.equals("1")) {
                    val event = BusEvent();
                    event.setTag("ScanCodeWholesShipmentActivity")
                    event.mMsg = data
                    EventBusUtil.sendEvent(event);
                } else if (data.handle.equals("6")) {
                    val event = BusEvent();
                    event.setTag("view_package")
                    event.mMsg = data
                    EventBusUtil.sendEvent(event);
                }
            }
        })


    }


}
