/*
 * Binds one order row per list item: it fills the order's text fields, image and quantities, and
 * builds a nested RecyclerView that lists the order's goods through WholesaleMentbAdapter. The
 * order_handle and sign_status values decide which of the status label, confirm-receipt button and
 * contract view are shown. Rows are recycled, so convert first resets visibility and the item
 * click listener, then applies the current order's case. Taps go to the base class's
 * onItemClickListener with the row position: onItemClick for the whole item or the card, and
 * onItemChildClick for the contract, confirm-receipt and status views.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.myliving.base.BaseRvAdapter

class WholesaleMentManagementSubAdapter(context: Context, mDatas: List<sellManageBean2.DataBean.ListBean>) : BaseRvAdapter<sellManageBean2.DataBean.ListBean>(context, mDatas) {
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sale_ment_management_sub_layout
    }

    /**
     * Holds only the inner adapter built by the most recent convert call, so it does not belong to
     * any particular visible row.
     */
    private var courseAdapter: WholesaleMentbAdapter? = null
    override fun convert(holder: ViewHolder, data: sellManageBean2.DataBean.ListBean, position: Int) {
        val tv_contract: TextView = holder.getView(R.id.tv_contract) as TextView
        val recycler_inner: RecyclerView = holder.getView(R.id.recycler_inner) as RecyclerView
        val tv_confirm_receipt: TextView = holder.getView(R.id.tv_confirm_receipt) as TextView
        val ll_index_2: LinearLayout = holder.getView(R.id.ll_index_2) as LinearLayout
        val ll_index_1: LinearLayout = holder.getView(R.id.ll_index_1) as LinearLayout
        val ll_index_3: LinearLayout = holder.getView(R.id.ll_index_3) as LinearLayout
        val ll_confirm_staut: TextView = holder.getView(R.id.tv_confirm_staut) as TextView
        val mContainer: CardView = holder.getView(R.id.clInfo) as CardView
        ll_confirm_staut.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(data.status_name)) {
            ll_confirm_staut.text = data.status_name
        }

        // A new inner adapter is built on every bind. The `!!` on is_new_order throws a
        // NullPointerException when the server leaves that field null.
        courseAdapter = WholesaleMentbAdapter(context!!, data.goods_list, data.order_id)
        courseAdapter!!.is_new_order = data.is_new_order!!
        // The layout manager is attached only the first time a recycled RecyclerView gets an
        // adapter. On a rebind the new adapter replaces the old one and gets the goods list again
        // through updatalist before notifyDataSetChanged.
        if (recycler_inner.adapter == null) {
            recycler_inner.layoutManager = LinearLayoutManager(recycler_inner.context)
            recycler_inner.adapter = courseAdapter
        } else {
            recycler_inner.adapter = courseAdapter
            courseAdapter!!.is_new_order = data.is_new_order!!
            courseAdapter!!.updatalist(data.goods_list)
            courseAdapter!!.notifyDataSetChanged()
        }

        // These defaults undo whatever the previous order bound to this recycled holder left
        // behind, before the per-order cases below change them.
        tv_contract.visibility = View.GONE
        tv_confirm_receipt.visibility = View.GONE
        ll_index_2.visibility = View.VISIBLE
        ll_index_1.visibility = View.VISIBLE
        ll_index_3.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(data.mobile)) {
            holder.setText(R.id.tv_item_mobile, data.mobile)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            holder.setText(R.id.tv_full_name, data.goods_name)
        }
        if (!TextUtils.isEmpty(data.user_name)) {
            holder.setText(R.id.tv_name, data.user_name)
        }

        // The bare label is written first so a recycled row never keeps another order's number.
        // For example, an empty order_sn shows only the label, while "A12" shows the label
        // followed by A12.
        holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_))
        if (!TextUtils.isEmpty(data.order_sn)) {
            holder.setText(R.id.tv_specification, context.getString(R.string.txt_order_number_) + data.order_sn)
        }

        // A sign_status of "0" hides the contract view. Any other value, or an empty one, shows it
        // together with the two index rows.
        if (!TextUtils.isEmpty(data.sign_status)) {
            if (data.sign_status == "0") {
                tv_contract.visibility = View.GONE
            } else {
                ll_index_3.visibility = View.VISIBLE
                ll_index_2.visibility = View.VISIBLE
                tv_contract.visibility = View.VISIBLE
            }
        } else {
            ll_index_3.visibility = View.VISIBLE
            ll_index_2.visibility = View.VISIBLE
            tv_contract.visibility = View.VISIBLE
        }



        // Image paths that contain "http" are used as they are. Any other path is appended to
        // BASE_URL_DEALER, so "img/p.png" becomes BASE_URL_DEALER followed by img/p.png.
        if (!TextUtils.isEmpty(data.goods_img)) {
            if (data.goods_img!!.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_pic)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_pic)
            }
        } else {
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_pic)
        }

        // This clears the click handler left by a previous binding. Only the "2", "5" and "0"
        // cases below install a new one.
        holder.itemView.setOnClickListener(null)
        // The `!!` throws when order_handle is null. With "1" the status label is hidden and the
        // confirm-receipt button is shown. With "2" or "5" the button is hidden, the status is
        // shown and the whole item reports onItemClick. With "0" the item takes taps but does
        // nothing. Any other value hides the button and shows the status without an item click.
        when (data.order_handle!!) {
            "1" -> {
                ll_confirm_staut.visibility = View.GONE
                ll_confirm_staut.setOnClickListener {
                    if (this.onItemClickListener != null) {
                        onItemClickListener?.onItemChildClick(it, position)
                    }
                }
                tv_confirm_receipt.visibility = View.VISIBLE
                tv_confirm_receipt.setOnClickListener {
                    if (this.onItemClickListener != null) {
                        onItemClickListener?.onItemChildClick(it, position)
                    }
                }
            }
            "2" -> {
                ll_index_3.visibility = View.VISIBLE
                ll_index_2.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                ll_confirm_staut.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (this.onItemClickListener != null) {
                        onItemClickListener?.onItemClick(it, position)
                    }
                }
            }
            "5" -> {
                ll_index_3.visibility = View.VISIBLE
                ll_index_2.visibility = View.VISIBLE
                tv_confirm_receipt.visibility = View.GONE
                ll_confirm_staut.visibility = View.VISIBLE
                holder.itemView.setOnClickListener {
                    if (this.onItemClickListener != null) {
                        onItemClickListener?.onItemClick(it, position)
                    }
                }
            }
            "0" -> {
                // the item consumes clicks without doing anything
                holder.itemView.setOnClickListener {

                }
            }
            else -> {
                tv_confirm_receipt.visibility = View.GONE
                ll_confirm_staut.visibility = View.VISIBLE
            }
        }
        ll_index_1.visibility = View.VISIBLE
        // sum ends up holding the last non-empty of the three counts. Each count is written to its
        // own view only when it is non-empty.
        var sum = ""
        if (!TextUtils.isEmpty(data.goods_number)) {
            sum = data.goods_number!!
            holder.setText(R.id.tv_goods_price, sum)
        }
        if (!TextUtils.isEmpty(data.send_number)) {
            sum = data.send_number!!
            holder.setText(R.id.tv_goods_needs_number, sum)
        }
        if (!TextUtils.isEmpty(data.surplus_number)) {
            sum = data.surplus_number!!
            holder.setText(R.id.tv_Unshipped_quantity, sum)
        }
        holder.setText(R.id.tv_good_count, context.getString(R.string.txt_item_tip1) + data.goods_count + context.getString(R.string.txt_item_tip2))
        // A null goods_number shows as an empty total.
        holder.setText(R.id.tv_good_heji, data.goods_number ?: "")

        // These child listeners are attached for every order_handle value, so contract and
        // confirm-receipt taps are always reported as onItemChildClick with this row's position.
        tv_contract.setOnClickListener {
            if (this.onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(it, position)
            }
        }
        tv_confirm_receipt.setOnClickListener {
            if (this.onItemClickListener != null) {
                onItemClickListener?.onItemChildClick(it, position)
            }
        }

        if (data.is_sell_sign.equals("1")) {
            tv_contract.visibility = View.INVISIBLE
        } else {
            tv_contract.visibility = View.INVISIBLE
        }

        // Card taps report onItemClick whatever order_handle is, including "0", whose item-level
        // handler does nothing.
        mContainer.setOnClickListener {
            if (this.onItemClickListener != null) {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }

}
