/*
 * Binds each goods line of a single order, showing its image, its name with a gift marker and its
 * quantity with a unit. Tapping a line opens an order-details screen for the whole order. The
 * outer adapter creates this adapter with the goods list and order id, then sets is_new_order.
 * That flag is read only when a line is tapped, so it decides which details activity opens.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNew
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class WholesaleMentbAdapter(
        context: Context,
        mDatas: List<sellManageBean2.DataBean.ListBean.GoodsListBean>,
        orderId: String
) : BaseRvAdapter<sellManageBean2.DataBean.ListBean.GoodsListBean>(context, mDatas) {

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout
    }

    /**
     * Set once from the constructor argument in init and shared by every row, because all the
     * goods listed here belong to one order.
     */
    var orderId: String = ""
    var is_new_order = ""

    init {
        this.orderId = orderId
    }

    override fun convert(holder: ViewHolder, data: sellManageBean2.DataBean.ListBean.GoodsListBean, position: Int) {
        val parent_Content: RelativeLayout = holder.getView(R.id.rel_parent) as RelativeLayout
        val parent_parent: ConstraintLayout = holder.getView(R.id.clInfo) as ConstraintLayout

        if (!TextUtils.isEmpty(data.goods_img)) {
            if (data.goods_img!!.contains("http")) {
                holder.setImageRes(data.goods_img, R.id.iv_pic)
            } else {
                holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_pic)
            }
        } else {
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_pic)
        }

        parent_parent.setOnClickListener {
            // The flag is written to the "user" preferences and then read back. "1" opens
            // DealerOrderShipmentWholesaleDetailsActivityNew, while any other value or an empty
            // one opens DealerOrderShipmentWholesaleDetailsActivity. Both activities get the order
            // id and a fixed class_name extra.
            SharePrefsUtils.put(context,"user","is_new_order",is_new_order)
            val is_new_orders = SharePrefsUtils.get(context,"user","is_new_order","")
            val intent = Intent()
            if (!TextUtils.isEmpty(is_new_orders)){
                if (is_new_orders=="1"){
                    intent.setClass(context, DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
                }else{
                    intent.setClass(context, DealerOrderShipmentWholesaleDetailsActivity::class.java)
                }
            }else{
                intent.setClass(context, DealerOrderShipmentWholesaleDetailsActivity::class.java)
            }

            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

        // The `!!` throws when goods_name is null. When is_gift is "1", the name is rewritten with
        // the gift label in 【】 brackets.
        holder.setText(R.id.tv_full_name, data.goods_name!!)
        if (!TextUtils.isEmpty(data.is_gift)) {
            if (data.is_gift == "1") {
                holder.setText(R.id.tv_full_name, data.goods_name!! + "【" + context.getString(R.string.txt_gift_1) + "】")
            }
        }

        // The quantity is "x", then goods_number, then the unit, so "3" with unit "box" shows
        // x3box. When this goods line has no unit, the nested goods object's inventory_unit is
        // used instead. If neither has a unit, tv_counts is not written.
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_counts, "x" + data.goods_number + data.inventory_unit)
        }else if (data.goods!=null){
            if (!TextUtils.isEmpty(data.goods!!.inventory_unit)){
                holder.setText(R.id.tv_counts, "x" + data.goods_number + data.goods!!.inventory_unit)
            }
        }
    }
}
