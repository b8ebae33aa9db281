/*
 * Binds one order per row of a list: the order number, status, time, item count and total go into
 * text views, and the order's goods go into a nested list with their own adapter. The number in
 * order_handle picks which of three action buttons show and what each one says. All clicks go to
 * the single onItemClickListener inherited from BaseRvAdapter, always with this row's position.
 * Taps on the buttons arrive as onItemChildClick, and the caller tells them apart by the view it
 * gets. Taps on the row or on any product arrive as onItemClick.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.GoodsMyOrderList
import com.bradano.chuanqi.entity.Order
import com.bradano.myliving.base.BaseRvAdapter

class MyOrderAdapter(context: Context, mDatas: List<Order>) :
    BaseRvAdapter<Order>(context, mDatas) {


    override fun getLayoutId(): Int {
        return R.layout.item_my_order_dealer
    }

    override fun convert(holder: ViewHolder, data: Order, position: Int) {

        // The string resource is a format template, and order_sn is placed into it by
        // String.format; goods_count fills the total template the same way below.
        val ordernumber = String.format(context.getString(R.string.txt_order_number), data!!.order_sn)

        holder!!.setText(R.id.tv_order_number, ordernumber)


        holder.setText(R.id.tv_order_sts, data.status_name)
        holder.setText(R.id.tv_order_time, data.order_time)
        val total =
            String.format(context.getString(R.string.txt_total_product), data.goods_count)
        holder.setText(R.id.tv_total_num_product, total)
        holder.setText(R.id.tv_total_price, data!!.format_total_fee)
        // The cast throws ClassCastException if the layout's listOrderProduct view is not a
        // RecyclerView; the same holds for the TextView casts below.
        val recyclerView = holder.getView(R.id.listOrderProduct)
        recyclerView as RecyclerView

        // A new product adapter is built on every bind, so the nested list always shows this
        // order's goods and not those of a recycled row.
        val adapter = MyOrderProductAdapter(
            context,
            data.goods_list as MutableList<GoodsMyOrderList>
        )
        // A tap on any product forwards the click of the whole order row
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(itemView: View, pos: Int) {
                // The outer position is sent, not pos, so the listener gets the order row's index
                // whichever product was tapped.
                onItemClickListener?.onItemClick(itemView, position)
            }

            override fun onItemChildClick(childView: View, position: Int) {
            }
        })
        recyclerView.adapter = adapter


        val btnFir = holder.getView(R.id.tv_btn_first)
        btnFir as TextView
        val btnScond = holder.getView(R.id.tv_btn_second)
        btnScond as TextView
        val btnThird = holder.getView(R.id.tv_btn_third)
        btnThird as TextView

        // Rows are recycled, so all three buttons are made visible again before the branch below
        // hides some of them; without this, a button hidden for an earlier order would stay
        // hidden.
        btnFir.visibility = View.VISIBLE
        btnScond.visibility = View.VISIBLE
        btnThird.visibility = View.VISIBLE

        // Each case hides the buttons it does not use and sets the text of the rest. For example,
        // 1 hides the first button, sets the second to cancel and the third to pay. A value
        // outside 0 to 14 leaves all three visible, with whatever text the recycled views last
        // held.
        when (data.order_handle) {
            0 ->{
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_order_details)
            }

            1 -> {
                btnFir.visibility = View.GONE
                btnScond.text = context.getString(R.string.txt_cancel_order)
                btnThird.text = context.getString(R.string.txt_immediate_pay)
            }
            2 -> {
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_refund)
            }
            3 -> {
                btnFir.text = context.getString(R.string.txt_refund)
                btnScond.text = context.getString(R.string.txt_check_logistics)
                btnThird.text = context.getString(R.string.txt_confirm_receipt)
            }
            4 -> {
                btnFir.visibility = View.GONE
                btnScond.text = context.getString(R.string.txt_check_logistics)
                btnThird.text = context.getString(R.string.txt_confirm_receipt)
            }
            5 -> {
                btnFir.text = context.getString(R.string.txt_after_sales)
                btnScond.text = context.getString(R.string.txt_check_logistics)
                btnThird.text = context.getString(R.string.txt_evaluate)
            }
            6 -> {
                btnFir.visibility = View.GONE
                btnScond.text = context.getString(R.string.txt_check_logistics)
                btnThird.text = context.getString(R.string.txt_after_sales)
            }
            7 -> {
                btnFir.visibility = View.GONE
                btnScond.text = context.getString(R.string.txt_check_logistics)
                btnThird.text = context.getString(R.string.txt_evaluate)
            }
            8 -> {
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_check_logistics)
            }
            9 -> {
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_delete_order)
            }


            10->{
                btnFir.text = context.getString(R.string.txt_refund)
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_confirm_receipt)
            }

            11->{
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_confirm_receipt)
            }

            12->{
                btnFir.text = context.getString(R.string.txt_after_sales)
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_evaluate)
            }

            13->{
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_after_sales)
            }

            14->{
                btnFir.visibility = View.GONE
                btnScond.visibility = View.GONE
                btnThird.text = context.getString(R.string.txt_evaluate)
            }


        }

        // All three buttons report the same position, so the handler has to check which view was
        // clicked.
        btnFir.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        btnScond.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }

        btnThird.setOnClickListener {
            onItemClickListener?.onItemChildClick(it, position)
        }
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(it, position)
        }

        // Hand touches on the product list to the row so the row still reacts to taps
        recyclerView.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The row's handler returns true when it consumes the touch; the product list then
                // skips its own touch handling.
                return holder.itemView.onTouchEvent(event)
            }

        })
    }
}
