/*
 * Binds the goods lines of an exception order: it sets the product image, title and quantity, and
 * opens the abnormal-order detail screen when a line is tapped. The owning order's id and an
 * is_new_order flag are kept as mutable fields, so the caller can set them before the rows are
 * bound.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExceptionOrderBean
import com.bradano.chuanqi.view.activity.DealerOrderShipmentWholesaleDetailsActivityNewAbnormal
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

class ShipWholesaleMentbAbnormalAdapter @JvmOverloads constructor(
    context: Context,
    mDatas: List<ExceptionOrderBean.DataBean.ListBean.OrderProductBean>,
    orderId: String
) : BaseRvAdapter<ExceptionOrderBean.DataBean.ListBean.OrderProductBean>(
    context,
    mDatas
) {

    var orderId = orderId
    var is_new_order: String = ""

    override fun getLayoutId(): Int {
        return R.layout.item_whole_sub_layout_ship
    }

    override fun convert(
        holder: ViewHolder,
        data: ExceptionOrderBean.DataBean.ListBean.OrderProductBean,
        position: Int
    ) {
        val cl_item_good =
            holder.getView<ConstraintLayout>(R.id.cl_item_good)
        // Images whose path contains "http" are used as they are. Other paths get the dealer base
        // URL in front, so "img/a.jpg" becomes BASE_URL_DEALER + "img/a.jpg".
        if (!TextUtils.isEmpty(data.goods_info.goods_img) && data.goods_info.goods_img
                .contains("http")
        ) {
            holder.setImageRes(data.goods_info.goods_img, R.id.iv_goods)
        } else {
            holder.setImageRes(
                UrlConstant.BASE_URL_DEALER + data.goods_info.goods_img, R.id.iv_goods
            )
        }
        cl_item_good.setOnClickListener {
            // The flag is written to the "user" preferences and then read back. Either result
            // opens DealerOrderShipmentWholesaleDetailsActivityNewAbnormal, and the order id comes
            // from this adapter's field, not from the tapped goods item.
            SharePrefsUtils.put(
                context,
                "user",
                "is_new_order",
                is_new_order
            )
            // This local read from preferences shadows the is_new_order field for the rest of the
            // listener.
            val is_new_order =
                SharePrefsUtils.get(context, "user", "is_new_order", "")
            val intent =
                Intent()
            if (!TextUtils.isEmpty(is_new_order) && is_new_order == "1") {
                intent.setClass(
                    context,
                    DealerOrderShipmentWholesaleDetailsActivityNewAbnormal::class.java
                )
            } else {
                intent.setClass(
                    context,
                    DealerOrderShipmentWholesaleDetailsActivityNewAbnormal::class.java
                )
            }
            intent.putExtra("class_id", "retail")
            intent.putExtra("class_name", "WholesaleManagementSubActivity")
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
        holder.setText(R.id.tv_title, data.goods_name)

        // Quantity text is number, then unit, with no space, so 3 and "box" give "x3box". When the
        // unit is empty, neither branch sets the text, so a recycled row keeps its old quantity.
        if (!TextUtils.isEmpty(data.goods_info.inventory_unit)
        ) {
            holder.setText(R.id.tv_counts, "x" + data.number + "" + data.goods_info.inventory_unit)
        }else{
            if (data.goods_info != null){
                if (!TextUtils.isEmpty(data.goods_info.inventory_unit)){
                    holder.setText(R.id.tv_counts, "x" + data.number + "" + data.goods_info.inventory_unit)
                }
            }
        }




    }
}
