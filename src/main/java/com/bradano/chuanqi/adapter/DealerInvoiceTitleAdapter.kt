/*
 * Lists invoice titles with payee, taxpayer number, payee type and a default marker. Each bind
 * rewrites the labels, picks the default icon from is_default, and shows or hides the
 * taxpayer-number line by payee type. Taps on the default, edit and delete controls all go to
 * onItemChildClick, and a tap on the row itself goes to onItemClick. Each call carries the
 * position from bind time, so the listener tells the actions apart by the view it receives. The
 * item list is kept as a property as well as passed to the base adapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UserInvoiceBean
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 经销商开发票抬头列表适配器
 */
class DealerInvoiceTitleAdapter(context: Context, val mDatas: MutableList<UserInvoiceBean.DataBean.ListBean>) :
    BaseRvAdapter<UserInvoiceBean.DataBean.ListBean>(context, mDatas) {
    private var lastPosition = -1


    override fun convert(
        holder: ViewHolder,
        data: UserInvoiceBean.DataBean.ListBean,
        position: Int
    ) {
        // The label is written first with no value. A row whose inv_payee is empty then shows only
        // the label instead of a value left over from an earlier bind; the taxpayer number below
        // follows the same pattern.
        holder.setText(R.id.tva_Taxpayers, context.getString(R.string.txt_mm_text_23) + "    ：")
        if (!TextUtils.isEmpty(data.inv_payee)) {
            holder.setText(
                R.id.tva_Taxpayers,
                context.getString(R.string.txt_mm_text_23) + "    ：" + data.inv_payee
            )
        }
        holder.setText(R.id.tv_tax_, context.getString(R.string.txt_mm_text_24) + "     ：")
        if (!TextUtils.isEmpty(data.vat_inv_taxpayer_id)) {
            holder.setText(
                R.id.tv_tax_,
                context.getString(R.string.txt_mm_text_24) + "     ：" + data.vat_inv_taxpayer_id
            )
        }

        val tv_default = holder.getView(R.id.tv_default) as TextView
        // The default, edit and delete controls share one callback, so the receiver has to tell
        // them apart by the view's id.
        tv_default.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view, position)
        }

        val checkbox = holder.getView(R.id.cb_default_address) as CheckBox
        val tv_edit_address = holder.getView(R.id.tv_edit_address)!!
        tv_edit_address.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view, position)
        }
        val tv_delete_address = holder.getView(R.id.tv_delete_address)!!
        tv_delete_address.setOnClickListener { view ->
            onItemClickListener?.onItemChildClick(view, position)
        }

        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view, position)
        }
        // Only the exact value "0" shows the unselected icon. Any other value shows the selected
        // one.
        if (data.is_default.equals("0")) {
            tv_default.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_select_product_icon,
                0
            )
            // The padding between text and icon is in pixels, so its visual size changes with
            // screen density.
            tv_default.compoundDrawablePadding = 16
        } else {
            tv_default.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.mipmap.ic_selected_product_icon,
                0
            )
            tv_default.compoundDrawablePadding = 16
        }
        holder.setText(R.id.taxi_type, context.getString(R.string.txt_mm_text_32) + "：")
        // For example, "individual" replaces the whole type text with txt_mm_text_33, with no
        // label prefix, and hides the taxpayer line. "unit" uses txt_mm_text_34 and shows the
        // line. An empty or unknown type keeps the bare label and leaves the line's visibility as
        // a previous bind set it.
        if (!TextUtils.isEmpty(data.inv_payee_type)) {
            if (data.inv_payee_type.equals("individual")) {
                val getype = context.getString(R.string.txt_mm_text_33)
                holder.setText(R.id.taxi_type, getype)

                val taxi_identification = holder.getView(R.id.tv_tax_)!!
                taxi_identification.visibility = View.GONE
            } else if (data.inv_payee_type.equals("unit")) {
                val getype = context.getString(R.string.txt_mm_text_34)
                holder.setText(R.id.taxi_type, getype)
                val taxi_identification = holder.getView(R.id.tv_tax_)!!
                taxi_identification.visibility = View.VISIBLE

            }
        }

    }

    /**
     * Sets is_default to "0" on every item in the list. It does not notify the adapter, so the
     * icons change only once rows are bound again.
     */
    private fun setAllUnSelected() {
        for (address in mDatas) {
            address.is_default = "0"
        }
    }

    override fun getLayoutId(): Int = R.layout.item_invoice_title
}
