/*
 * Binds one shipment order row: a header with status, buyer name and phone, order number and goods
 * counts, plus a nested ShipWholesaleMentbAdapter in the row's RecyclerView that lists the order's
 * goods. The sign_status check sets which sections are visible first. The order_handle cases can
 * then show them again, so the order of these two blocks decides the final layout. The operation
 * button's label and click route depend on order_handle and a stored shipment_type preference.
 * Clicks leave through the inherited onItemClickListener: onItemClick for the row, and
 * onItemChildClick for the operation, contract and receipt views.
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
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

// 出货管理商品列表适配器
class ShipWholesaleMentManagementFragmentSubAdapter(context: Context, mDatas: List<sellManageBean2.DataBean.ListBean>) :
    BaseRvAdapter<sellManageBean2.DataBean.ListBean>(context, mDatas) {
    /**
     * Holds the goods adapter of the row bound most recently; convert replaces it on every call,
     * so it refers to one row only.
     */
    private lateinit var courseAdapter2: ShipWholesaleMentbAdapter
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout_ship
    }

    override fun convert(holder: ViewHolder, data: sellManageBean2.DataBean.ListBean, position: Int) {
        var tv_contract = holder.getView<TextView>(R.id.tv_contract)
        val product_list = holder.getView<RecyclerView>(R.id.product_list)
        var tv_operating = holder.getView<TextView>(R.id.tv_operating)
        var tv_confirm_receipt = holder.getView<TextView>(R.id.tv_confirm_receipt)
        val superlinearlayout5 = holder.getView<LinearLayout>(R.id.superlinearlayout5)
        val superlinearlayout2 = holder.getView<LinearLayout>(R.id.superlinearlayout2)
        val superlinearlayout_status = holder.getView<LinearLayout>(R.id.superlinearlayout_status)

        var tv_confirm_staut = holder.getView<TextView>(R.id.tv_confirm_staut)
        var tv_shop_tag = holder.getView<TextView>(R.id.tv_shop_tag)

        var item_type = data.status_name
        tv_confirm_staut.visibility = View.VISIBLE
        tv_shop_tag.visibility = View.GONE
        tv_confirm_staut?.text = item_type

        // A new goods adapter is built on each bind from this order's goods_list and order_id, and
        // is given is_new_order and be_from before it is attached.
        val goodsItemAdapter: ShipWholesaleMentbAdapter = ShipWholesaleMentbAdapter(
            context,
            data.goods_list, data.order_id
        )
        courseAdapter2 = goodsItemAdapter

        courseAdapter2.is_new_order = data.is_new_order
        courseAdapter2.be_from = data.be_from
        courseAdapter2.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {
            }
            override fun onItemChildClick(childView: View, position: Int) {}
        })
        // A fresh RecyclerView gets its LinearLayoutManager once; a recycled one already has it,
        // so only the adapter is swapped and its list refreshed.
        if (product_list.adapter == null) {
            product_list.layoutManager = LinearLayoutManager(product_list.context)
            product_list.adapter = courseAdapter2
        } else {
            product_list.adapter = courseAdapter2
            courseAdapter2.updatalist(data.goods_list)
            courseAdapter2.notifyDataSetChanged()
        }

        // Both buttons start hidden and the three sections start shown on each bind, so state left
        // by a recycled row is cleared before the rules below apply.
        tv_contract.visibility = View.GONE
        tv_confirm_receipt.visibility = View.GONE


        superlinearlayout_status.visibility = View.VISIBLE
        superlinearlayout5.visibility = View.VISIBLE
        superlinearlayout2.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_name3, data.mobile!!)
        }
        if (!TextUtils.isEmpty(data.user_name)) {
            holder.setText(R.id.tv_name2, data.user_name!!)
        }
        // The label is written without a number first, so a row with an empty order_sn shows only
        // the prefix.
        holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_))
        if (!TextUtils.isEmpty(data.order_sn)) {
            holder.setText(
                R.id.tv_specification,
                context.getString(R.string.txt_order_number_) + data.order_sn!!
            )
        }

        //签署状态
        if (!TextUtils.isEmpty(data.sign_status)) {
            // Only sign_status "0" keeps superlinearlayout2 and the status section visible; any
            // other value, or an empty one, hides them, though order_handle "2" or "5" below shows
            // them again.
            if (data.sign_status == "0") {//未签收
                tv_contract.visibility = View.GONE
            } else {
                superlinearlayout2.visibility = View.GONE
                superlinearlayout_status.visibility = View.GONE
                tv_contract.visibility = View.GONE
            }
        } else {
            superlinearlayout2.visibility = View.GONE
            superlinearlayout_status.visibility = View.GONE
            tv_contract.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        // The operation button is reset to a plain label with no listener before the order_handle
        // cases, because only case "1" may make it clickable.
        tv_operating.text = context.getString(R.string.txt_see_details_)
        tv_operating.setOnClickListener(null)
        tv_operating.isClickable = false
        when (data.order_handle) {
            "0" -> {
            }
            "1" -> {
                // shipment_type is read from the "user" preferences with "" as default; if it
                // matches the retail-sales text the button stays a label, while any other value,
                // empty included, turns it into a confirmed-paid action routed to
                // onItemChildClick.
                var shipment_type =
                    SharePrefsUtils.get(context, "user", "shipment_type_", "")
                if (!TextUtils.isEmpty(shipment_type)) {
                    if (shipment_type == context.getString(R.string.txt_retail_sales)) {
                        tv_operating.text = context.getString(R.string.txt_see_details_)
                        holder.itemView.setOnClickListener {
                            onItemClickListener?.onItemClick(it, position)
                        }
                    } else {
                        tv_operating.text = context.getString(R.string.txt_confirmed_paid)
                        tv_operating.isClickable = true
                        tv_operating.setOnClickListener {
                            onItemClickListener?.onItemChildClick(it, position)
                        }
                    }
                } else {
                    tv_operating.text = context.getString(R.string.txt_confirmed_paid)
                    tv_operating.isClickable = true
                    tv_operating.setOnClickListener {
                        onItemClickListener?.onItemChildClick(it, position)
                    }
                }

                tv_confirm_receipt.visibility = View.GONE
            }
            "2" -> {
                // Reopens the sections the sign_status check may have hidden; for example
                // sign_status "1" with order_handle "2" ends with both sections visible.
                superlinearlayout2.visibility = View.VISIBLE
                superlinearlayout_status.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
            "5" -> {
                superlinearlayout2.visibility = View.VISIBLE
                superlinearlayout_status.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
            else -> {
                tv_confirm_receipt.visibility = View.GONE
            }
        }

        holder.setText(R.id.tv_name, context.getString(R.string.txt_order_number_))
        // For be_from "1" the shop tag is shown and tv_name carries be_from_order_sn; otherwise it
        // carries order_sn, and an empty value leaves only the prefix.
        if(!TextUtils.isEmpty(data.be_from)&&data.be_from=="1"){
            tv_shop_tag.visibility=View.VISIBLE
            //商超单的订单号
            if (!TextUtils.isEmpty(data.be_from_order_sn)) {
                holder.setText(
                    R.id.tv_name,
                    context.getString(R.string.txt_order_number_) + data.be_from_order_sn
                )
            }
        }else{
            //申报单的订单号
            if (!TextUtils.isEmpty(data.order_sn)) {
                holder.setText(
                    R.id.tv_name,
                    context.getString(R.string.txt_order_number_) + data.order_sn
                )
            }
        }

        superlinearlayout5.visibility = View.VISIBLE


        // Each of the three counts is written only when its string is non-empty.
        if (!TextUtils.isEmpty(data.goods_number)) holder.setText(
            R.id.tv_wait_for_receipt_number,
            data.goods_number
        )
        if (!TextUtils.isEmpty(data.send_number)) holder.setText(
            R.id.tv_wait_distribution_number,
            data.send_number
        )
        if (!TextUtils.isEmpty(data.surplus_number)) holder.setText(
            R.id.tv_give_goods_number,
            data.surplus_number
        )
        // goods_count is placed between the txt_item_tip1 and txt_item_tip2 texts.
        holder.setText(
            R.id.tv_good_count,
            context.getString(R.string.txt_item_tip1) + data.goods_count + context.getString(R.string.txt_item_tip2)
        )
        holder.setText(R.id.tv_good_heji, data.total_number)

        //合同
        tv_contract.setOnClickListener {
            // The contract and receipt views both report through onItemChildClick with the same
            // position, so the view passed in is the only thing that tells the two apart here.
            onItemClickListener?.onItemChildClick(it, position)
        }

        //点击签署
        tv_confirm_receipt.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        if (data.is_sell_sign == "1") {
            tv_contract.visibility=View.INVISIBLE
        } else {
            tv_contract.visibility=View.INVISIBLE
        }

        // Values from the nested user object are written last, so whenever they are non-empty they
        // replace the top-level user_name and mobile set earlier.
        if (data.user != null) {
            if (!TextUtils.isEmpty(data.user!!.user_name)) {
                holder.setText(R.id.tv_name2, data.user!!.user_name!!)
            }
            if (!TextUtils.isEmpty(data.user!!.mobile)) {
                holder.setText(R.id.tv_name3, data.user!!.mobile!!)
            }
        }
    }
}
