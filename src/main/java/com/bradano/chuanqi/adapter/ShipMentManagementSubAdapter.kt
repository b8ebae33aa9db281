/*
 * Binds shipment-management rows from sellManageBean.DataBean.ListBean entries, filling in status,
 * customer, product, order number, image and quantity counts. It then picks which controls show
 * and what is clickable from the entry's order_handle code. convert first puts visibility and text
 * back to defaults, because a row view may still carry values from an earlier entry, and then
 * overrides them for this entry. Clicks go to the inherited onItemClickListener with the row
 * position: whole-row taps go to onItemClick, and taps on the contract, status and confirm-receipt
 * views go to onItemChildClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean
import com.bradano.myliving.base.BaseRvAdapter

class ShipMentManagementSubAdapter(
    context: Context,
    mDatas: MutableList<sellManageBean.DataBean.ListBean>
) : BaseRvAdapter<sellManageBean.DataBean.ListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_ship_ment_management_sub_layout
    }

    override fun convert(holder: ViewHolder, data: sellManageBean.DataBean.ListBean, position: Int) {
        val tv_contract = holder.getView(R.id.tv_contract) as TextView
        val tv_confirm_receipt = holder.getView(R.id.tv_confirm_receipt) as TextView
        val mLinearPrivate = holder.getView(R.id.mLinearPrivate) as LinearLayout
        val mLinearPhone = holder.getView(R.id.mLinearPhone) as LinearLayout
        val mLinearActually = holder.getView(R.id.mLinearActually) as LinearLayout
        val tv_confirm_staut = holder.getView(R.id.tv_confirm_staut) as TextView

        tv_confirm_staut.visibility = View.VISIBLE
        //状态
        holder.setText(R.id.tv_confirm_staut, "")
        // TextUtils.isEmpty is true for null, so the !! below only runs on a non-empty value. The
        // same pattern guards each text field that follows.
        if (!TextUtils.isEmpty(data.status_name)) {
            val status_name = data.status_name
            holder.setText(R.id.tv_confirm_staut, status_name!!)
        }
        // Defaults for every entry: the contract and confirm-receipt views are hidden and the
        // three info blocks are shown. The when block below changes some of these according to
        // order_handle.
        tv_contract.visibility = View.GONE
        tv_confirm_receipt.visibility = View.GONE
        mLinearPrivate.visibility = View.VISIBLE
        mLinearPhone.visibility = View.VISIBLE
        mLinearActually.visibility = View.VISIBLE
        //客户电话号码
        holder.setText(R.id.tv_phone_number, "")
        if (!TextUtils.isEmpty(data.mobile)) {
            val mobile = data.mobile
            holder.setText(R.id.tv_phone_number, mobile!!)
        }
        //产品名称
        holder.setText(R.id.tv_product_name, "")
        if (!TextUtils.isEmpty(data.goods_name)) {
            val goods_name = data.goods_name
            holder.setText(R.id.tv_product_name, goods_name!!)
        }
        //客户名称
        holder.setText(R.id.tv_user_name, "")
        if (!TextUtils.isEmpty(data.user_name)) {
            val user_name = data.user_name
            holder.setText(R.id.tv_user_name, user_name!!)
        }
        //订单编号
        holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_))
        // With no order_sn the row still shows the order-number label alone. Otherwise the number
        // is appended directly after the label.
        if (!TextUtils.isEmpty(data.order_sn)) {
            val order_sn = data.order_sn
            holder.setText(
                R.id.tv_specification,
                context.getString(R.string.txt_order_number_) + order_sn!!
            )
        }
        //产品图片
        if (!TextUtils.isEmpty(data.goods_img)) {
            val goods_img = data.goods_img
            // Values containing "http" load directly. Other values are prefixed with
            // BASE_URL_DEALER.
            if (goods_img!!.contains("http")) {
                holder.setImageRes(goods_img, R.id.iv_product)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product)
            }
        } else {
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_product)
        }

        //确认收货
        holder.itemView.setOnClickListener(null)
        // The row click is cleared just above, so only entries with order_handle "5" or "2" get a
        // whole-row listener, and a recycled row does not keep an earlier one. "1" swaps the
        // status label for the confirm-receipt button. Any other value, null included, keeps the
        // status label and hides that button.
        when (data.order_handle) {
            "5" -> {
                mLinearActually.visibility = View.VISIBLE
                mLinearPrivate.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                tv_confirm_staut.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onItemClickListener?.onItemClick(v, position)
                    }
                })
            }
            "1" -> {
                tv_confirm_staut.visibility = View.GONE
                tv_confirm_receipt.visibility = View.VISIBLE
            }
            "2" -> {

                mLinearActually.visibility = View.VISIBLE
                mLinearPrivate.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                tv_confirm_staut.visibility = View.VISIBLE
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onItemClickListener?.onItemClick(v, position)
                    }
                })
            }
            else -> {

                tv_confirm_receipt.visibility = View.GONE
                tv_confirm_staut.visibility = View.VISIBLE
            }
        }
        // The ordered, delivered and remaining counts are shown as the raw strings from the entry,
        // with no unit or label added.
        if (!TextUtils.isEmpty(data.goods_number)) {
            val goods_number = data.goods_number
            holder.setText(R.id.tv_product_count, goods_number!!)
        }
        if (!TextUtils.isEmpty(data.send_number)) {
            val send_number = data.send_number
            holder.setText(R.id.tv_has_delivered, send_number!!)
        }
        if (!TextUtils.isEmpty(data.surplus_number)) {
            val surplus_number = data.surplus_number
            holder.setText(R.id.tv_pending_delivery, surplus_number!!)
        }
        //打电话
        tv_contract.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                onItemClickListener?.onItemChildClick(v, position)
            }
        })
        tv_confirm_staut.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                onItemClickListener?.onItemChildClick(v, position)
            }
        })
        //确认卖货
        tv_confirm_receipt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                onItemClickListener?.onItemChildClick(v, position)
            }
        })
    }
}
