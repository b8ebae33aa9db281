/*
 * Binds each order row of an ERP batch-pay list: it fills the order number, phone, address, weight
 * and fee, and builds a nested goods list for the row. Each convert call creates a new
 * ShipWholesaleMentbAdapter2ErpBatch from the row's order_way_goods and attaches it to the inner
 * RecyclerView. Tapping the card or the confirm-receipt button forwards to this adapter's
 * onItemClickListener with the row position. Tapping the gift button posts a "check_gift_data"
 * event on the event bus instead.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.myliving.base.BaseRvAdapter
import java.util.TreeMap

class ShipWholesaleMentManagementFragmentSubAdapter2ErpPayBacth @JvmOverloads constructor(
    context: Context,
    mDatas: List<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>
) : BaseRvAdapter<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>(context, mDatas) {
    /**
     * Replaced on every convert call, so it only refers to the inner adapter of the row bound most
     * recently, not to any particular row.
     */
    private var courseAdapter2: ShipWholesaleMentbAdapter2ErpBatch? = null

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_ship2_erp_pay_bacth
    }

    override fun convert(
        holder: ViewHolder,
        data: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean,
        position: Int
    ) {
        val mRecyclerView1 =
            holder.getView<View>(R.id.recycler_whole_sub) as RecyclerView
        var tv_operating_gift = holder.getView<TextView>(R.id.tv_operating_gift)
        var iv_checked = holder.getView<ImageView>(R.id.iv_checked)
        val tv_operating =
            holder.getView<TextView>(R.id.tv_operating)
        val tv_confirm_receipt =
            holder.getView<TextView>(R.id.tv_confirm_receipt)
        tv_operating_gift.setVisibility(View.VISIBLE)
        var cl_item_good =
            holder.getView<ConstraintLayout>(R.id.cl_item_good)
        // The check mark is always hidden here, but it keeps its space in the layout because it is
        // INVISIBLE rather than GONE.
        iv_checked.setVisibility(View.INVISIBLE)
        // the gift button is hidden when any of the goods is a gift
        var flag : Boolean = false
        // A null or empty goods list leaves flag false, so the gift button stays visible.
        if (!(null == data.order_way_goods || data.order_way_goods.size <= 0)){
            for (i in data.order_way_goods.indices){
                val goods = data.order_way_goods[i]
                if (goods.is_gift ==1 ){
                    flag = true
                    break
                }
            }
        }
        // One goods item with is_gift == 1 hides the whole gift button for the order.
        if (flag){
            tv_operating_gift.setVisibility(View.GONE)
        }
        //多个商品父布局
        courseAdapter2 = ShipWholesaleMentbAdapter2ErpBatch(
            context,
            data.order_way_goods,
            data.order_id.toString(),data.ow_id.toString()
        )
        // The order id and ow id are set again here even though the constructor already received
        // them.
        courseAdapter2!!.is_new_order = ""
        courseAdapter2!!.be_from = ""
        courseAdapter2!!.orderId = data.order_id.toString()
        courseAdapter2!!.owId = data.ow_id.toString()
        // Taps inside the inner goods list are swallowed by these empty handlers.
        courseAdapter2!!.setOnItemClickListener(object : OnItemClickListener {

            override fun onItemClick(view: View, position: Int) {

            }

            override fun onItemChildClick(view: View, position: Int) {

            }
        })
        // The layout manager is set only the first time, because a recycled row keeps its
        // RecyclerView and its layout manager.
        if (mRecyclerView1.adapter == null) {
            mRecyclerView1.layoutManager = LinearLayoutManager(mRecyclerView1.context)
            mRecyclerView1.adapter = courseAdapter2
        } else {
            // On a recycled row the fresh inner adapter replaces the old one, so the previous
            // row's goods are not shown.
            mRecyclerView1.adapter = courseAdapter2
            courseAdapter2!!.updatalist(data.getOrder_way_goods())
            courseAdapter2!!.notifyDataSetChanged()
        }
        // The confirm-receipt button is always hidden for this list, but it still gets a click
        // listener below.
        tv_confirm_receipt.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_phone, data.mobile)
        }
        cl_item_good.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(view, position)
            }
        }
        tv_operating.setText(context.getString(R.string.txt_see_details_))
        if (!TextUtils.isEmpty(data.order_info.order_sn)) {
            holder.setText(R.id.tv_order_num, data.order_info.order_sn)
        }
        // Non-empty parts are joined with no separator, and the consignee and mobile are then
        // added after dashes. For example, country A, province B, city C, district D, address E,
        // consignee F and mobile G give "ABCDE-F-G". With only a consignee, the text is "-F".
        var address = ""
        if (!TextUtils.isEmpty(data.country_name)) {
            address += data.country_name
        }
        if (!TextUtils.isEmpty(data.province_name)) {
            address += data.province_name
        }
        if (!TextUtils.isEmpty(data.city_name)) {
            address += data.city_name
        }
        if (!TextUtils.isEmpty(data.district_name)) {
            address += data.district_name
        }
        if (!TextUtils.isEmpty(data.address)) {
            address += data.address
        }
        if (!TextUtils.isEmpty(data.consignee)) {
            address = address + "-" + data.consignee
        }
        if (!TextUtils.isEmpty(data.mobile)) {
            address = address + "-" + data.mobile
        }
        if (!TextUtils.isEmpty(address)) {
            holder.setText(R.id.tv_addrss, address)
        }
        // Weight and cost are cleared first so a recycled row does not keep the previous order's
        // values when erp_free is missing.
        holder.setText(R.id.tv_weight, "")
        holder.setText(R.id.tv_cost, "")
        if (null != data.erp_free) {
            val total_weight = data.erp_free.total_weight
            if (!TextUtils.isEmpty("" + data.erp_free.total_weight)) {
                // The unit is appended as given, so a total_weight of 2.5 shows as "2.5KG".
                holder.setText(R.id.tv_weight, "" + data.erp_free.total_weight + "KG")
            }
        }
        if (null != data.erp_free) {
            if (null != data.erp_free.format_total_fee) {
                if (!TextUtils.isEmpty("" + data.erp_free.format_total_fee)) {
                    holder.setText(R.id.tv_cost, "" + data.erp_free.format_total_fee)
                }
            }
        }

        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_phone2, data.mobile)
        }
        tv_operating_gift!!.setOnClickListener {
            // The whole order row is serialized to JSON under the single key "bean", so listeners
            // get every field of the order, not only its gift data.
            var map: MutableMap<String, String> = TreeMap()
            var busEvent: BusEvent =
                BusEvent()
            busEvent.setTag("check_gift_data")
            map["bean"] = Gson().toJson(data)
            busEvent.setMMsg(map)
            EventBusUtil.sendEvent(busEvent)
        }
        tv_confirm_receipt!!.setOnClickListener { view ->
            if (onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(view, position)
            }
        }
    }



}
