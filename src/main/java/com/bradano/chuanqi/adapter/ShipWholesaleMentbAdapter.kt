/*
 * Binds each goods item of a shipment order into a row showing its image, name and quantity, and
 * opens an order details screen when the row is tapped. The order id comes from the constructor,
 * while is_new_order and be_from can be set afterwards. They are read only inside the click
 * handler, so values set before the tap take effect. The click saves is_new_order to shared
 * preferences and uses it to choose between two detail activities.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.constraintlayout.widget.ConstraintLayout

import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivity
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNew
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

/**
 * 发货订单商品Adapter
 */
class ShipWholesaleMentbAdapter(context: Context, mDatas: List<sellManageBean2.DataBean.ListBean.GoodsListBean>,orderId:String) :
    BaseRvAdapter<sellManageBean2.DataBean.ListBean.GoodsListBean>(context, mDatas) {

    var is_new_order = ""
    var orderId: String = orderId //订单id
    var be_from = ""
    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout_ship
    }

    override fun convert(holder: ViewHolder, data: sellManageBean2.DataBean.ListBean.GoodsListBean, position: Int) {

        val layout = holder.getView(R.id.cl_item_good) as ConstraintLayout

        //商品图片
        val goodsImg = data.goods_img
        // A missing image path, or one without "http", is prefixed with the dealer base URL, so
        // "img/a.jpg" becomes the base URL followed by "img/a.jpg"; a path containing "http" is
        // used as it is.
        if (TextUtils.isEmpty(goodsImg) || !goodsImg.contains("http")) {
            holder.setImageRes(UrlConstant.BASE_URL_DEALER + data.goods_img, R.id.iv_goods_img)

        } else {
            holder.setImageRes(goodsImg, R.id.iv_goods_img)
        }



        layout.setOnClickListener {
            // The field is written to the "user" preferences and read back into a local of the
            // same name. Only the exact value "1" opens the New details screen; an empty or any
            // other value opens the other screen.
            SharePrefsUtils.put(context, "user", "is_new_order", is_new_order)
            val is_new_order = SharePrefsUtils.get(context, "user", "is_new_order", "")
            val intent = Intent()
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                intent.setClass(context, DealerOrderShipmentWholesaleDetailsActivityNew::class.java)
            } else {
                intent.setClass(context, DealerOrderShipmentWholesaleDetailsActivity::class.java)
            }
            intent.putExtra("be_from", be_from)
            intent.putExtra("class_id", "retail")
            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

        //商品名称
        val goodsName = data.goods_name
        holder.setText(R.id.tv_title, goodsName)

        //商品数量
        if (!TextUtils.isEmpty(data.inventory_unit)) {
            holder.setText(R.id.tv_counts, "x" + data.goods_number + data.inventory_unit)
        } else {
            if (data.goods != null) {
                if (!TextUtils.isEmpty(data.goods.inventory_unit)) {
                    holder.setText(R.id.tv_counts, "x" + data.goods_number + data.goods.inventory_unit)
                }
            }
        }


    }
}
