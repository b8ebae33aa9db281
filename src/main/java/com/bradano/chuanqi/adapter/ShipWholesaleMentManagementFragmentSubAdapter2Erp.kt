/*
 * Binds one shipping order per row of a RecyclerView list. Each row gets a nested list of its
 * goods from ShipWholesaleMentbAdapter2Erp and text for the order number, address, phones, weight
 * and fee. It also gets two click targets that forward to the inherited onItemClickListener.
 * convert runs for each bound row and builds a new nested adapter every time. The checkbox and
 * confirm-receipt button are hidden for every row.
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
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.myliving.base.BaseRvAdapter

class ShipWholesaleMentManagementFragmentSubAdapter2Erp(context: Context, mDatas: MutableList<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>) :
    BaseRvAdapter<GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean>(context, mDatas) {

    /**
     * Overwritten on each convert call, so it refers only to the nested adapter of the row bound
     * most recently, not to any particular row.
     */
    private var courseAdapter2: ShipWholesaleMentbAdapter2Erp? = null//recyclerview adapter
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_ship2_erp
    }

    override fun convert(holder: ViewHolder, data: GetkuaidiPayConfirmBeanErp.DataBean.OrderListBean, position: Int) {
        val recycle = holder.getView(R.id.rv) as RecyclerView
        val iv_checked = holder.getView(R.id.iv_checked) as ImageView
        val tv_operating = holder.getView(R.id.tv_operating) as TextView
        val tv_confirm_receipt = holder.getView(R.id.tv_confirm_receipt) as TextView
        val cl_order = holder.getView(R.id.cl_order) as ConstraintLayout

        // INVISIBLE rather than GONE, so the checkbox keeps its space and the row layout does not
        // shift.
        iv_checked.visibility = View.INVISIBLE

        // The nested adapter receives this order's goods list and the order id as a string.
        courseAdapter2 = ShipWholesaleMentbAdapter2Erp(context, data.order_way_goods,data.order_id.toString())
        courseAdapter2!!.is_new_order = ""
        courseAdapter2!!.be_from=""

        courseAdapter2!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {

            }

            override fun onItemChildClick(childView: View, position: Int) {

            }

        })
        // A row view bound for the first time gets its layout manager set once. A reused view
        // keeps its manager and only swaps in the new adapter.
        if (recycle.adapter == null) {
            recycle.layoutManager = LinearLayoutManager(recycle.context)
            recycle.adapter = courseAdapter2
        } else {
            recycle.adapter = courseAdapter2
            courseAdapter2!!.updatalist(data.order_way_goods)
            courseAdapter2!!.notifyDataSetChanged()
        }
        tv_confirm_receipt.visibility = View.GONE
        if(!TextUtils.isEmpty(data.mobile)){
            holder.setText(R.id.tv_phone,data.mobile!!)
        }

        //列表内的item点击事件
        cl_order.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemClick(it, position)
            }
        }

        tv_operating.text = context.getString(R.string.txt_see_details_)//查看详情
        // order_info and its order_sn are asserted non-null, so a missing value throws here.
        if(!TextUtils.isEmpty(data.order_info!!.order_sn!!)){
            holder.setText(R.id.tv_order_sn,data.order_info!!.order_sn!!)
        }
        // Parts are joined without separators, and consignee and mobile are each prefixed with
        // "-". For example, province "P", city "C", address "X", consignee "Ann" and mobile "138"
        // give "PCX-Ann-138".
        var address=""
        if(!TextUtils.isEmpty(data.country_name)){
            address= address+ data.country_name
        }
        if(!TextUtils.isEmpty(data.province_name)){
            address= address+ data.province_name
        }
        if(!TextUtils.isEmpty(data.city_name)){
            address= address+ data.city_name
        }
        if(!TextUtils.isEmpty(data.district_name)){
            address= address+ data.district_name
        }
        if(!TextUtils.isEmpty(data.address)){
            address= address+ data.address
        }
        if(!TextUtils.isEmpty(data.consignee)){
            address= address+ "-"+data.consignee
        }
        if(!TextUtils.isEmpty(data.mobile)){
            address= address+ "-"+data.mobile
        }
        if(!TextUtils.isEmpty(address)){
            holder.setText(R.id.tv_address,address)
        } else {
            holder.setText(R.id.tv_address,"")
        }
        // The weight gets a "KG" suffix, so 2.5 shows as "2.5KG". When erp_free is null the field
        // is cleared.
        if(data.erp_free != null && !TextUtils.isEmpty(data.erp_free.total_weight.toString())){
            holder.setText(R.id.tv_weight,data.erp_free.total_weight.toString()+"KG")
        } else {
            holder.setText(R.id.tv_weight,"")
        }
        if(data.erp_free != null && data.erp_free.format_total_fee != null&& !TextUtils.isEmpty(data.erp_free.format_total_fee.toString())){
            holder.setText(R.id.tv_cost,data.erp_free.format_total_fee.toString())
        } else {
            holder.setText(R.id.tv_cost,"")
        }
        if(!TextUtils.isEmpty(data.mobile.toString())){
            holder.setText(R.id.tv_phone2,data.mobile.toString())
        }
        //确认收货的点击事件
        tv_confirm_receipt.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(it, position)
            }
        }
    }
}
