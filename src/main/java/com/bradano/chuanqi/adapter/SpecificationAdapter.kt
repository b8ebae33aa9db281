/*
 * Shows one titled row per Property, each holding a nested SpecificationItemAdapter over that
 * property's values. A price picked in any nested list is passed upward through mListener as
 * onSpecificationPrice.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.Property
import com.bradano.chuanqi.entity.Value
import com.bradano.myliving.base.BaseRvAdapter

class SpecificationAdapter(context: Context, val mDatas: MutableList<Property>) :
        BaseRvAdapter<Property>(context, mDatas) {

    var mListener: OnSpecificationListener? = null

    override fun getLayoutId(): Int = R.layout.item_product_specification

    override fun convert(holder: ViewHolder, data: Property, position: Int) {

        val tvTitle = holder.getView(R.id.tv_specification_title) as TextView
        val rvSpecification = holder.getView(R.id.list_item_specification) as RecyclerView

        tvTitle.text = data.name

        // A new inner adapter is built on every bind, so which value is selected is kept in the
        // Value objects rather than in the adapter.
        val adapter = SpecificationItemAdapter(context, mDatas[position].values as MutableList<Value>)
        rvSpecification.adapter = adapter
        // mListener is read at click time, so a listener set after binding still receives prices.
        adapter.mListener = object : SpecificationItemAdapter.OnClickSpecificationPriceListener {
            override fun onSelectSpecificate(price: String) {
                if (mListener != null) {
                    mListener!!.onSpecificationPrice(price)
                }
            }
        }
    }

    interface OnSpecificationListener {
        fun onSpecificationPrice(price: String)
    }
}
