/*
 * Binds one ERP order row: a selection icon, the phone and order number, and a nested
 * ShipWholesaleMentbAdapter2 that lists order_way_goods. Each text is written on every bind, with
 * "" when its value is empty, so a recycled row keeps nothing of the previous order. Tapping
 * rv_confirm sends the row position to onItemClick.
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2Erp
import com.bradano.myliving.base.BaseRvAdapter

// 出货管理商品列表适配器子项
class ShipWholesaleMentManagementFragmentSubAdapter2(context: Context, mDatas: List<sellManageBean2Erp.OrderListBean>) :
    BaseRvAdapter<sellManageBean2Erp.OrderListBean>(context, mDatas) {
    private lateinit var courseAdapter2: ShipWholesaleMentbAdapter2
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_ship2
    }

    override fun convert(holder: ViewHolder, data: sellManageBean2Erp.OrderListBean, position: Int) {


        val product_list = holder.getView<RecyclerView>(R.id.product_list)
        var iv_checked = holder.getView<ImageView>(R.id.iv_checked)
        var tv_operating = holder.getView<TextView>(R.id.tv_operating)
        var tv_confirm_receipt = holder.getView<TextView>(R.id.tv_confirm_receipt)

        var rv_confirm = holder.getView<ConstraintLayout>(R.id.rv_confirm)

        // The unselected icon is set first and replaced only when is_checked is 1, so any other
        // value shows as unselected.
        iv_checked.setImageResource(R.mipmap.ic_select_product_icon)

        if (data.is_checked == 1) {
            iv_checked.setImageResource(R.mipmap.ic_selected_product_icon)
        }


        // order_id is turned into a string for the goods adapter, and is_new_order and be_from are
        // then set to empty strings.
        val goodsItemAdapter: ShipWholesaleMentbAdapter2 = ShipWholesaleMentbAdapter2(
            context,
            data.order_way_goods, data.order_id.toString()
        )
        courseAdapter2 = goodsItemAdapter

        courseAdapter2.is_new_order = ""
        courseAdapter2.be_from = ""
        courseAdapter2.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {}
            override fun onItemChildClick(childView: View, position: Int) {}
        })
        // The layout manager is set only the first time the RecyclerView is bound; later binds
        // swap in the new adapter and refresh its list.
        if (product_list.adapter == null) {
            product_list.layoutManager = LinearLayoutManager(product_list.context)
            product_list.adapter = courseAdapter2
        } else {
            product_list.adapter = courseAdapter2
            courseAdapter2.updatalist(data.order_way_goods)
            courseAdapter2.notifyDataSetChanged()
        }

        // The receipt button is hidden on each bind, although a listener is still attached to it
        // further down.
        tv_confirm_receipt.visibility = View.GONE

        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_phone, data.mobile!!)
        } else {
            holder.setText(R.id.tv_phone, "")
        }

        rv_confirm.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        tv_operating.text = context.getString(R.string.txt_see_details_)

        if (!TextUtils.isEmpty(data.order_sn)) {
            //申报单的订单号
            holder.setText(
                R.id.tv_name,
                data.order_sn
            )
        } else {
            holder.setText(R.id.tv_name, "")
        }

        // tv_phone2 repeats the mobile already shown in tv_phone, and is likewise cleared when it
        // is empty.
        if (!TextUtils.isEmpty(data.mobile)) holder.setText(R.id.tv_phone2, data.mobile.toString()) else holder.setText(R.id.tv_phone2, "")


        //点击签署
        tv_confirm_receipt.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
    }
}
