/*
 * Binds one wholesale order row: status label, buyer name and phone, order number, piece counts,
 * and a nested list of goods drawn by `WholesaleMentbAdapter`. Holders are recycled, so each bind
 * first resets views to defaults. It then hides or shows the operating and confirm rows by
 * `sign_status`, and after that by `order_handle`, so the later check can undo the earlier one.
 * Taps on the row go to `onItemClick` and taps on buttons go to `onItemChildClick`, both with the
 * row position. The host tells the buttons apart by the view passed in.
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

/**
 *
 * @desc： 批发 -> 子嵌套的订单适配器
 */
class WholesaleMentManagementFragmentSubAdapter(
    context: Context,
    mDatas: MutableList<sellManageBean2.DataBean.ListBean>
) : BaseRvAdapter<sellManageBean2.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId() = R.layout.item_whole_sale_ment_management_sub_layout

    override fun convert(
        holder: ViewHolder,
        data: sellManageBean2.DataBean.ListBean,
        position: Int
    ) {

        val tv_contract = holder.getView(R.id.tv_contract) as TextView
        val proList = holder.getView(R.id.rv_good_context_rv) as RecyclerView
        val tv_operating = holder.getView(R.id.tv_operating) as TextView
        val tv_confirm_receipt = holder.getView(R.id.tv_confirm_receipt) as TextView
        val ll_confirm_receipt_linear = holder.getView(R.id.ll_confirm_receipt_linear) as LinearLayout
        val ll_contract_linear = holder.getView(R.id.ll_contract_linear) as LinearLayout
        val ll_operating_linear = holder.getView(R.id.ll_operating_linear) as LinearLayout
        val tv_confirm_status = holder.getView(R.id.tv_confirm_staut) as TextView
        // The label is always shown. Its text is only replaced when `status_name` is non-empty, so
        // a recycled holder can keep the previous order's text.
        tv_confirm_status.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(data.status_name)) {
            tv_confirm_status.text = data.status_name
        }
        // A new inner adapter is built on every bind, holding this order's `goods_list` and
        // `order_id`.
        val proAdapter =
            WholesaleMentbAdapter(
                context,
                data.goods_list,
                data.order_id
            )
        proAdapter.is_new_order = data.is_new_order

        // Taps inside the nested goods list are handled here and do nothing.
        proAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {
            }

            override fun onItemChildClick(childView: View, position: Int) {
            }
        })



        // On the holder's first bind it sets the layout manager once. On later binds it keeps the
        // existing layout manager, swaps in the new adapter, and passes it the same `goods_list`
        // again before refreshing.
        if (proList.adapter==null){
            proList.layoutManager = LinearLayoutManager(proList.context)
            proList.adapter = proAdapter
        }else{
            proList.adapter =proAdapter
            proAdapter.is_new_order = data.is_new_order
            proAdapter.updatalist(data.goods_list)
            proAdapter.notifyDataSetChanged()
        }



        // These are the defaults that the conditions below start from, so no hidden state carries
        // over from a recycled row.
        tv_contract.visibility = View.GONE
        tv_confirm_receipt.visibility = View.GONE
        ll_confirm_receipt_linear.visibility = View.VISIBLE
        ll_contract_linear.visibility = View.VISIBLE
        ll_operating_linear.visibility = View.VISIBLE

        // The name and phone set here can be overridden at the end by the nested `user` object.
        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_phoneNumber, data.mobile)
        }

        if (!TextUtils.isEmpty(data.user_name)) {
            holder.setText(R.id.tv_name, data.user_name)
        }
        // The bare prefix is written first so a missing `order_sn` still clears the old number.
        // With a value it becomes prefix + `order_sn`, for example prefix + "A123".
        // `tv_specification` gets the same text.
        holder.setText(R.id.tv_all_order_number,context.getString(R.string.txt_order_number_))
        if (!TextUtils.isEmpty(data.order_sn)){
            holder.setText(R.id.tv_all_order_number, context.getString(R.string.txt_order_number_)+ data.order_sn)
        }
        holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_))
        if (!TextUtils.isEmpty(data.order_sn)){
            holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_)+ data.order_sn)
        }

        // Only `sign_status` "0" leaves the operating and confirm rows visible. Any other value,
        // empty, or null hides both. `tv_contract` ends up GONE in every case here.
        if (!TextUtils.isEmpty(data.sign_status)) {
            if (data.sign_status == "0") {
                tv_contract.visibility = View.GONE

            } else {
                ll_operating_linear.visibility = View.GONE
                ll_confirm_receipt_linear.visibility = View.GONE
                tv_contract.visibility = View.GONE
            }
        } else {
            ll_operating_linear.visibility = View.GONE
            ll_confirm_receipt_linear.visibility = View.GONE
            tv_contract.visibility = View.GONE
        }

        // Default row tap. Some `order_handle` branches set the same listener again.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        // Resets the button to "see details", not clickable and with no listener, so a recycled
        // holder does not keep the "confirmed paid" action.
        tv_operating.text = context.getString(R.string.txt_see_details_)
        tv_operating.setOnClickListener(null)
        tv_operating.isClickable = false

        // "1" turns `tv_operating` into an active "confirmed paid" button that sends
        // `onItemChildClick`. "2" and "5" show the operating and confirm rows again even if
        // `sign_status` hid them; for example, `sign_status` "1" with `order_handle` "2" ends with
        // both rows visible. Null or any other value only hides `tv_confirm_receipt`.
        when (data.order_handle) {
            "0" -> {
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
            "1" -> {
                tv_operating.isClickable = true
                tv_operating.text = context.getString(R.string.txt_confirmed_paid)

                tv_operating.setOnClickListener {
                    onItemClickListener?.onItemChildClick(it, position)
                }
                tv_confirm_receipt.visibility = View.GONE
            }
            "2" -> {
                ll_operating_linear.visibility = View.VISIBLE
                ll_confirm_receipt_linear.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }

            }
            "5" -> {
                ll_operating_linear.visibility = View.VISIBLE
                ll_confirm_receipt_linear.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                holder.itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
            else -> {
                tv_confirm_receipt.visibility = View.GONE
            }
        }
        // Shown whatever the steps above chose.
        ll_contract_linear.visibility = View.VISIBLE

        // Each count is only overwritten when non-empty. Otherwise a recycled holder shows the
        // previous value.
        if (!TextUtils.isEmpty(data.goods_number)) {
            holder.setText(R.id.tv_good_pinkage_count, data.goods_number)
        }
        if (!TextUtils.isEmpty(data.send_number)) {
            holder.setText(R.id.tv_sended_count, data.send_number)
        }
        if (!TextUtils.isEmpty(data.surplus_number)) {
            holder.setText(R.id.tv_noSended_count, data.surplus_number)
        }
        // `goods_count` is placed between two fixed strings, for example tip1 + "3" + tip2.
        holder.setText( R.id.tv_good_count,context.getString(R.string.txt_item_tip1)+ "${data.goods_count}"+context.getString(R.string.txt_item_tip2))
        holder.setText( R.id.tv_good_heji,data.total_number)

        // Both buttons send `onItemChildClick` with their own view, so the host can branch on the
        // view id.
        tv_contract.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        tv_confirm_receipt.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        // Either value of `is_sell_sign` leaves `tv_contract` INVISIBLE: it keeps its space in the
        // layout but is not drawn.
        if (data.is_sell_sign.equals("1")) {
            tv_contract.visibility = View.INVISIBLE
        } else {
            tv_contract.visibility = View.INVISIBLE
        }
        // The nested `user` fields win over the top-level `user_name` and `mobile` when they are
        // non-empty. Empty fields keep what was set earlier.
        if (data.user != null) {
            if (!TextUtils.isEmpty(data.user.user_name))
                holder.setText(R.id.tv_name, data.user.user_name)
            if (!TextUtils.isEmpty(data.user.mobile))
                holder.setText(R.id.tv_phoneNumber, data.user.mobile)
        }
    }
}
