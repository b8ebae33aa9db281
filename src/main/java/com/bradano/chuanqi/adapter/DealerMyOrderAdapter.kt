/*
 * Fills one dealer order row from each OrderDealer, using the item_my_order_dealer layout. Each
 * bind sets the header and totals, then builds a nested RecyclerView of the order's goods with
 * DealerMyOrderProductAdapter. Next it chooses the bottom buttons from order_handle, and it hides
 * or shows the price views based on a parent_id kept in shared preferences. Clicks from the
 * buttons, the row and the nested product rows all reach the base adapter's onItemClickListener
 * with this order's position.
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
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.chuanqi.entity.OrderDealer
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class DealerMyOrderAdapter(context: Context, mDatas: List<OrderDealer>) :
    BaseRvAdapter<OrderDealer>(context, mDatas) {

    private var orders = mDatas

    override fun getLayoutId(): Int = R.layout.item_my_order_dealer  //布局

    override fun convert(holder: ViewHolder, data: OrderDealer, position: Int) {
        //状态栏
        if (!TextUtils.isEmpty(data.order_sn)) {
            val string = String.format(context.getString(R.string.txt_order_number), data.order_sn)  //订单号
            holder.setText(R.id.tv_order_number, string)
        }
        if (!TextUtils.isEmpty(data.status_name)) {
            holder.setText(R.id.tv_order_state, data.status_name)  //订单状态
        }

        //订单下单时间以及产品与总价
        holder.run {
            if (!TextUtils.isEmpty(data.add_time)) {
                holder.setText(R.id.tv_order_time, data.add_time)  //订单时间
            }
            // The count label is built as prefix + size + suffix, so three goods give tip1 + "3" +
            // tip2; a null or empty list leaves the label untouched.
            if (data.goods_list != null && data.goods_list.size > 0) {
                setText(R.id.tv_total_num_product, context.getString(R.string.txt_item_tip1) + data.goods_list.size + context.getString(R.string.txt_item_tip2))
            }
            if (!TextUtils.isEmpty(data.format_order_amount)) {
                holder.setText(R.id.tv_total_price, data.format_order_amount)  //总价
            }
        }

        //商品列表
        val products = ArrayList<GoodsMyOrderList>()
        // A null goods_list leaves the product list empty. Copying it gives the
        // nested adapter its own list.
        data.goods_list?.let { products.addAll(it) }
        val rvProduct = holder.getView(R.id.listOrderProduct) as RecyclerView
        // A new product adapter is built on every bind, from its own copy of the goods.
        val productAdapter = DealerMyOrderProductAdapter(context, products) //购物商品Adapter
        productAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            // A tap on a product row is reported as a tap on the whole order, passing the outer
            // position and not pos, so the listener gets the order index.
            override fun onItemClick(itemView: View, pos: Int) {
                onItemClickListener?.onItemClick(itemView, position)
            }

            // Child clicks from product rows are dropped.
            override fun onItemChildClick(childView: View, position: Int) {

            }
        })

        // The spacing decoration is added only while the nested list has no adapter, which happens
        // on the first bind of this view. On a rebind, adding it again would stack another
        // decoration and widen the gaps.
        if (rvProduct.adapter == null) {
            rvProduct.addItemDecoration(NormalLLRVDecoration(context.resources.getDimensionPixelSize(R.dimen.w_5), ColorDrawable(ContextCompat.getColor(context, R.color.transparent))))
            rvProduct.adapter = productAdapter
        } else {
            // On later binds only the adapter is swapped.
            rvProduct.adapter = productAdapter
        }

        //商品列表的触摸事件交给外层条目处理
        rvProduct.setOnTouchListener { _, event ->
            holder.itemView.onTouchEvent(event)
        }

        //底部按钮
        val  tvCoupon= holder.getView(R.id.tv_coupon) as TextView
        val  tvRegret = holder.getView(R.id.tv_regret)as TextView
        val  tvExchange= holder.getView(R.id.tv_exchange) as TextView

        tvCoupon.visibility = View.VISIBLE
        tvExchange.visibility = View.VISIBLE
        tvRegret.visibility = View.VISIBLE
        tvCoupon.visibility = View.GONE
        tvExchange.visibility = View.GONE
        tvRegret.visibility = View.GONE

        // Default: only the regret button is visible, and it is labelled as see details; coupon
        // and exchange stay hidden.
        tvRegret.visibility = View.VISIBLE
        tvRegret.text = context.getString(R.string.txt_see_details_)

        // Value 0 repeats the default, while 3 and 4 only reset the label; any other value keeps
        // the default set above.
        when (data.order_handle) {   // 处理订单
            0 -> {
                tvCoupon.visibility = View.GONE
                tvExchange.visibility = View.GONE
                tvRegret.visibility = View.VISIBLE
                tvRegret.text = context.getString(R.string.txt_see_details_)
            }
            3 -> {
                tvRegret.text = context.getString(R.string.txt_see_details_)
            }
            4 -> {
                tvRegret.text = context.getString(R.string.txt_see_details_)
            }
        }


        //底部点击事件
        tvCoupon.setOnClickListener{
            // The buttons share onItemChildClick, and the receiver tells them apart by the view.
            onItemClickListener?.onItemChildClick(it, position)
        }
        tvRegret.setOnClickListener{
            onItemClickListener?.onItemChildClick(it, position)
        }
        tvExchange.setOnClickListener{
            onItemClickListener?.onItemChildClick(it, position)
        }

        //点击事件
        holder.itemView.setOnClickListener {
            // A tap on the row itself uses onItemClick.
            onItemClickListener?.onItemClick(it, position)
        }

        // Read from the "user" preferences under key "parent_id_", with an empty default when
        // nothing is stored.
        val parent_id = SharePrefsUtils.get(context, "user", "parent_id_", "")

        // Only a stored value of exactly "0" hides the total price and real pay views; an empty or
        // any other value shows them, and both branches set visibility so a recycled row never
        // keeps the previous state.
        if(!TextUtils.isEmpty(parent_id) && parent_id == "0"){
            holder.getView(R.id.tv_total_price)!!.setVisibility(View.GONE);
            holder.getView(R.id.tv_real_pay)!!.setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_total_price)!!.setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_real_pay)!!.setVisibility(View.VISIBLE);
        }
    }
}
