/*
 * Binds one goods row of an order's choose-way section, showing name, a gift marker, price and the
 * count still not sent. The bt_sub icon is the gift marker. The price text is filled but hidden
 * whatever "parent_id_" holds, and row taps go to onItemClick with this row's position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

//子商品列表
    class DealerMyOrderProductAllAdapter(
        context: Context,
        mDatas: List<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>,
    ) :
        BaseRvAdapter<GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean>(context, mDatas) {
        override fun getLayoutId(): Int {
            return R.layout.item_order_product_t_all
        }

        override fun convert(
            holder: ViewHolder,
            data: GetWSOrderInfoBean.DataBean.OrderChooseWayBean.OrderChooseWayGoodsBean,
            position: Int,
        ) {
            // Reset on every bind so a recycled row never keeps a gift icon. INVISIBLE keeps its
            // layout space, so names stay aligned.
            holder.getView<ImageView>(R.id.bt_sub)!!.visibility = View.INVISIBLE
            if (!TextUtils.isEmpty(data.goods_name)) {
                holder.setText(R.id.tv_order_name, data.goods_name!!)
            }
            // Only is_gift exactly "1" shows the icon.
            if(!TextUtils.isEmpty(data.is_gift) && data.is_gift == "1"){
                holder.getView<ImageView>(R.id.bt_sub)!!.visibility = View.VISIBLE
            }
            if (!TextUtils.isEmpty(data.goods_price)) {
                holder.setText(R.id.tv_order_price, "￥" + data.goods_price)
            }
            if (!TextUtils.isEmpty(data.goods_number)) {
                // The shown count is no_send_number plus unit, e.g. "5" and "box" give "x5box". It
                // is written only when goods_number is non-empty.
                holder.setText(R.id.tv_goods_num, "x" + data.no_send_number + data.inventory_unit)
            }
            //采购员是否要显示价格
            val parentId = SharePrefsUtils.get(context, "user", "parent_id_", "")
            // Both branches set GONE, so the price view stays hidden for every parent_id_ value.
            if (!TextUtils.isEmpty(parentId) && parentId == "0") {
                holder.getView<View>(R.id.tv_order_price)!!.visibility = View.GONE
            } else {
                holder.getView<View>(R.id.tv_order_price)!!.visibility = View.GONE
            }
            // Row taps report this row's own position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onItemClickListener?.onItemClick(v, position)
                }
            })
        }
    }
