/*
 * Binds one dealer pick-up order card: it fills the order number, status, time, product count and
 * amount, then puts the order's goods into a nested DealerMyOrderPickUpProductAdapter. Taps from
 * the nested rows, the card itself and its three buttons all go to the same onItemClickListener
 * with the card's position. Button taps arrive as onItemChildClick and card or product taps as
 * onItemClick. Button visibility and text are reset on every bind, then chosen by order_handle.
 * Whether the amount shows is read from the "parent_id_" preference on each bind.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.PickUpOrderListBean
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class DealerMyOrderPickUpAdapter(context: Context, mDatas: List<PickUpOrderListBean.DataBean.ListBean>) :
    BaseRvAdapter<PickUpOrderListBean.DataBean.ListBean>(context, mDatas) {
    /**
     * Keeps a reference to the same list handed to the base adapter.
     */
    private var orders: List<PickUpOrderListBean.DataBean.ListBean>? = mDatas

    override fun getLayoutId(): Int {
        return R.layout.item_my_order_dealer
    }

    override fun convert(
        holder: ViewHolder,
        data: PickUpOrderListBean.DataBean.ListBean,
        position: Int,
    ) {
        if (!TextUtils.isEmpty(data.order_sn)) {
            val str = context.getString(R.string.txt_order_number)
            // Fills the order-number template from the string resource with order_sn, so a
            // template holding one %s and order_sn "A1" yields that text with A1 in place of %s.
            val formatted = String.format(str, data.order_sn)
            holder.setText(R.id.tv_order_number, formatted)
        }
        //订单状态
        if (!TextUtils.isEmpty(data.status_name)) {
            holder.setText(R.id.tv_order_status, data.status_name!!)
        }
        if (!TextUtils.isEmpty(data.add_time)) {
            holder.setText(R.id.tv_order_time, data.add_time!!)
        }
        if (data.goods_list != null && data.goods_list.size > 0) {
            // Count text is tip1, the number of goods, then tip2; three goods give tip1 + "3" +
            // tip2.
            holder.setText(R.id.tv_total_num_product,
                context.getString(R.string.txt_item_tip1) + data.goods_list.size + context.getString(R.string.txt_item_tip2))
        }

        if (!TextUtils.isEmpty(data.format_order_amount)) {
            holder.setText(R.id.tv_order_total, data.format_order_amount!!)
        }

        //商品列表
        val getProductList = ArrayList<PickUpOrderListBean.DataBean.ListBean.GoodsListBean>()
        val productList = data.goods_list
        // Copies the goods into a fresh list, which the new nested adapter then owns.
        getProductList.addAll(productList)
        val recyclerView = holder.getView<View>(R.id.listOrderProduct) as RecyclerView
        // A new nested adapter is built on every bind, including binds of recycled card views.
        val adapter = DealerMyOrderPickUpProductAdapter(context, getProductList)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemChildClick(view: View, position: Int) {

            }

            // Reports the outer order's position, not the product's pos, so a tap on any product
            // row acts as a tap on the whole order.
            override fun onItemClick(view: View, pos: Int) {
                onItemClickListener?.onItemClick(view, position)
            }
        })

        // A RecyclerView with no adapter has never been bound. The spacing decoration is added
        // only then, so recycled cards do not stack one more decoration per bind.
        if (recyclerView.adapter == null) {
            recyclerView.addItemDecoration(
                NormalLLRVDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.w_5),
                    ColorDrawable(ContextCompat.getColor(context, R.color.transparent))
                )
            )
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter = adapter
        }

        //控制父列表点击事件和子列表的点击事件冲突
        recyclerView.setOnTouchListener { v, event -> holder.itemView.onTouchEvent(event) }

        val tvCancel = holder.getView<View>(R.id.tv_cancel) as TextView
        val tvPayment = holder.getView<View>(R.id.tv_payment) as TextView
        val tvToBePaid = holder.getView<View>(R.id.tv_to_be_paid) as TextView

        // Net effect of these lines: cancel and payment are hidden, and the third button shows the
        // see-details text. That is the result for any order_handle other than 0, 3 and 4.
        tvCancel.visibility = View.VISIBLE
        tvPayment.visibility = View.VISIBLE
        tvToBePaid.visibility = View.VISIBLE
        tvCancel.visibility = View.GONE
        tvPayment.visibility = View.GONE
        tvToBePaid.visibility = View.GONE
        tvToBePaid.visibility = View.VISIBLE
        tvToBePaid.text = context.getString(R.string.txt_see_details_)

        // Handles 0, 3 and 4 switch the third button to the order-details text. Because views are
        // recycled, the reset above keeps a reused card from keeping that text for other handles.
        when (data.order_handle) {
            0 -> {
                tvCancel.visibility = View.GONE
                tvPayment.visibility = View.GONE
                tvToBePaid.visibility = View.VISIBLE
                tvToBePaid.text = context.getString(R.string.txt_order_details)
            }
            3 -> {
                tvToBePaid.text = context.getString(R.string.txt_order_details)
            }
            4 -> {
                tvToBePaid.text = context.getString(R.string.txt_order_details)
            }
        }
        // All three buttons report onItemChildClick with the card position, so the listener must
        // tell them apart by the view it receives.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, position)
            }
        })

        tvPayment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, position)
            }
        })

        tvToBePaid.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemChildClick(v, position)
            }
        })

        // A tap on the card body goes to onItemClick with the same position that nested product
        // taps use.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onItemClickListener?.onItemClick(v, position)
            }
        })

        //采购员是否要显示价格
        val parentId = SharePrefsUtils.get(context, "user", "parent_id_", "")
        // A parent_id_ of exactly "0" hides the order amount, and any other value, including
        // empty, shows it. tv_real_pay is hidden in both branches. Both branches set visibility
        // because cards are reused.
        if (!TextUtils.isEmpty(parentId) && parentId == "0") {
            holder.getView<View>(R.id.tv_order_total)!!.visibility = View.GONE
            holder.getView<View>(R.id.tv_real_pay)!!.visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_order_total)!!.visibility = View.VISIBLE
            holder.getView<View>(R.id.tv_real_pay)!!.visibility = View.GONE
        }
    }

}
