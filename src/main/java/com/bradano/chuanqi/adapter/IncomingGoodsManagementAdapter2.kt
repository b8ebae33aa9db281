/*
 * Binds one retail goods item into a recycled list row, showing its unit, name, level price label
 * and image. It adds a gift tag to the name when sales_type is "2". The check icon reports
 * onItemClick and the shipment view reports onItemChildClick, each with the row position, so the
 * listener's owner acts on the item.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRtailGoodsListBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 *商家进货管理
 */
class IncomingGoodsManagementAdapter2 : BaseRvAdapter<OwnRtailGoodsListBean.DataBean.ListBean> {
    /**
     * Passes the context and the backing list to BaseRvAdapter, which calls convert with each item
     * and position.
     */
    constructor(context: Context, mDatas: MutableList<OwnRtailGoodsListBean.DataBean.ListBean>) : super(context, mDatas) {}

    override fun getLayoutId(): Int {
        return R.layout.item_incoming_goods_management_layout11
    }

    /**
     * Runs on every bind of a recycled row. The fields are only set when their values are
     * non-empty, so an empty value leaves what the layout or an earlier bind put there.
     */
    override fun convert(holder: ViewHolder, data: OwnRtailGoodsListBean.DataBean.ListBean, position: Int) {
        val iv_ischeck = holder.getView(R.id.iv_ischeck) as ImageView
        val iv_add = holder.getView(R.id.iv_add) as ImageView
        val iv_minus = holder.getView(R.id.iv_minus) as ImageView
        val tv_goods_number = holder.getView(R.id.tv_goods_number) as TextView
        val tv_num_ = holder.getView(R.id.tv_num_) as TextView
        val tv_num_2 = holder.getView(R.id.tv_num_2) as TextView
        val tv_stock1 = holder.getView(R.id.tv_stock1) as TextView
        val tv_stock2 = holder.getView(R.id.tv_stock2) as TextView
        iv_ischeck.setOnClickListener { v: View ->
            onItemClickListener?.onItemClick(v, position)
        }

        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_num_2, data.inventory_unit)
        }
        if (!TextUtils.isEmpty(data.goods_name)) {
            var s = data.goods_name
            if (!TextUtils.isEmpty(data.sales_type)) {
                // Only sales_type "2" adds the gift tag, so a name of "Tea" with type "2" shows as
                // "Tea【" + gift text + "】". Any other type shows the bare name.
                if (data.sales_type == "2") {
                    s += "【" + context.getString(R.string.txt_gift_1) + "】"
                }
            }
            holder.setText(R.id.tv_desc, s)
        }
        val parent_id_ = SharePrefsUtils[context, "user", "parent_id_", ""]
        val rank_name_ = SharePrefsUtils[context, "user", "rank_name_", ""]
        // Only a non-empty parent id other than "0" sets the level label to the rank name followed
        // by the price text.
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ != "0") {
            holder.setText(R.id.tv_level_type, rank_name_ + context.getString(R.string.txt_price_text))
        }
        if (!TextUtils.isEmpty(parent_id_) && parent_id_ == "0") {
            holder.getView(R.id.tv_money)!!.visibility = View.GONE
        } else {
            holder.getView(R.id.tv_money)!!.visibility = View.GONE
        }
        holder.setImageRes(data.goods_img, R.id.iv_good)
        val limit_number_ = SharePrefsUtils[context, "user", "limit_number_", ""]
        val stock_number_ = SharePrefsUtils[context, "user", "stock_number_", ""]
        // The shipment view reports to the listener with this row's position, which identifies the
        // item in the backing list.
        holder.getView(R.id.tv_shipment)!!.setOnClickListener { v: View ->
            onItemClickListener?.onItemChildClick(v, position)
        }
    }
}
