/*
 * Binds one card per abnormal order in a RecyclerView list, filling the order number, status,
 * consignee, phone and item totals from an ExceptionOrderBean list entry. Each row holds a nested
 * RecyclerView of the order's products, backed by a ShipWholesaleMentbAbnormalAdapter built fresh
 * on every bind. Row taps and child taps are forwarded to the inherited onItemClickListener
 * together with the bound position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExceptionOrderBean
import com.bradano.myliving.base.BaseRvAdapter

class ShipWholesaleMentManagementFragmentSubAbnormalAdapter(context: Context, mDatas: MutableList<ExceptionOrderBean.DataBean.ListBean>) :
        BaseRvAdapter<ExceptionOrderBean.DataBean.ListBean>(context, mDatas) {
    /**
     * Replaced on every convert call, so it only ever refers to the nested adapter of the row
     * bound most recently.
     */
    private var courseAdapter2: ShipWholesaleMentbAbnormalAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_ship

    }

    /**
     * Sets fixed visibility for every section on each bind, so a recycled view never keeps a
     * layout state left over from another row.
     */
    override fun convert(holder: BaseRvAdapter.ViewHolder, data: ExceptionOrderBean.DataBean.ListBean, position: Int) {
        val contractTv = holder.getView<View>(R.id.tv_contract) as TextView
        val recyclerView = holder.getView<View>(R.id.recyclerview2) as RecyclerView
        val operatingTv = holder.getView<View>(R.id.tv_operating) as TextView
        val confirmReceiptTv = holder.getView<View>(R.id.tv_confirm_receipt) as TextView
        val ll_order_number = holder.getView<View>(R.id.ll_order_number) as LinearLayout
        val top_replenishment = holder.getView<View>(R.id.top_replenishment) as LinearLayout
        val bottom_bar = holder.getView<View>(R.id.bottom_bar) as LinearLayout
        val stauts_top = holder.getView<View>(R.id.tv_confirm_staut) as TextView
        val shop_tag = holder.getView<View>(R.id.tv_shop_tag) as TextView
        stauts_top.visibility=View.VISIBLE
        shop_tag.visibility=View.GONE
        stauts_top.text=data.status_name
        // Built from the order's own product list and order_id; it is then marked with
        // is_new_order "1" and given a listener whose callbacks do nothing.
        courseAdapter2 = ShipWholesaleMentbAbnormalAdapter(context, data.order_product,data.order_id)
        courseAdapter2!!.is_new_order = "1"
        courseAdapter2!!.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int) {
            }

            override fun onItemChildClick(view: View, pos: Int) {
            }
        })
        // A view being bound for the first time has no adapter yet, so the layout manager is
        // attached only then; a recycled view keeps its layout manager and only has its adapter
        // swapped.
        if (recyclerView.adapter == null) {
            val linearLayoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = courseAdapter2
        } else {
            recyclerView.adapter = courseAdapter2
            courseAdapter2!!.updatalist(data.order_product)
            courseAdapter2!!.notifyDataSetChanged()
        }
        contractTv.setVisibility(View.GONE)

        confirmReceiptTv.visibility = View.GONE
        ll_order_number.visibility = View.VISIBLE
        top_replenishment.visibility = View.VISIBLE
        bottom_bar.visibility = View.VISIBLE
        // The phone number and consignee are written only when non-empty.
        if (!TextUtils.isEmpty(data.mobile)) {
            val mobile = data.mobile
            holder.setText(R.id.tv_shouji_number, mobile)
        }
        if (!TextUtils.isEmpty(data.consignee)) {
            val unloadname = data.consignee
            holder.setText(R.id.tv_unloadname, unloadname)
        }
        // The label is first set to the bare prefix and then to prefix plus t_order_sn when one
        // exists. For example, a t_order_sn of "A12" shows the prefix followed by "A12".
        var sn =
            context.getString(R.string.txt_order_number_)
        holder.setText(R.id.tv_specification, sn)
        if (!TextUtils.isEmpty(data.t_order_sn)) {
            sn = context.getString(R.string.txt_order_number_)
            sn += data.t_order_sn
            holder.setText(R.id.tv_specification, sn)
        }
        // The position is captured when the row is bound and handed to onItemClick when the row is
        // tapped.
        holder.itemView.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(v, position)
            }
        }

        operatingTv.text=context.getString(R.string.txt_see_details_)
        var orderNumber = context.getString(R.string.txt_order_number_)
        holder.setText(R.id.tv_order_number, orderNumber)
        if (!TextUtils.isEmpty(data.t_order_sn)) {
            orderNumber = context.getString(R.string.txt_order_number_)
            orderNumber += data.t_order_sn
            holder.setText(R.id.tv_order_number, orderNumber)
        }
        top_replenishment.visibility = View.VISIBLE
        // Wraps product_number between two string resources, for example tip1 + "3" + tip2.
        holder.setText(R.id.tv_good_count, context.getString(R.string.txt_item_tip1) + data.product_number + context.getString(R.string.txt_item_tip2))
        val heji = data.total_number
        holder.setText(R.id.tv_good_heji, heji)

        // Both hidden buttons send onItemChildClick with the same position, so the listener has to
        // tell them apart by the view it receives.
        contractTv.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(v, position)
            }
        }
        confirmReceiptTv.setOnClickListener { v ->
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemChildClick(v, position)
            }
        }

        if (!TextUtils.isEmpty(data.consignee)) {
            val unloadname = data.consignee
            holder.setText(R.id.tv_unloadname, unloadname)
        }
        if (!TextUtils.isEmpty(data.mobile)) {
            val mobile = data.mobile
            holder.setText(R.id.tv_shouji_number, mobile)
        }
    }

}
