/*
 * Binds stock records into rows with the goods name and its real, virtual and total stock. Goods
 * whose third_expired_product is "1" are shown in grey with the extra tv_name_ label. All binding
 * sits in a try block whose catch ignores any exception. Binding therefore stops at the failing
 * step, and views not yet set keep their previous values.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.StockMessageBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerInventoryAllGoodsFragmentListAdapter : BaseRvAdapter<DataBean>{
    constructor(context: Context, mDatas: List<DataBean>) : super(context, mDatas)

    override fun getLayoutId(): Int {
        return R.layout.item_my_order_contract_dealer_all
    }

    override fun convert(holder: ViewHolder, data: DataBean, position: Int) {
        val goods_name: TextView = holder.getView(R.id.tv_goods_name) as TextView
        val tv_real_stock: TextView = holder.getView(R.id.tv_real_stock) as TextView
        val tv_name_: TextView = holder.getView(R.id.tv_name_) as TextView
        try {
            if (data.equals(context.getString(R.string.txt_reset))){
                tv_real_stock.setTextColor(Color.parseColor("#2478be"))
            }else{
                tv_real_stock.setTextColor(Color.parseColor("#000000"))
            }

            // Real, virtual and total stock are set before goods is touched, so they still appear
            // when goods turns out to be null.
            holder.setText(R.id.tv_real_stock,data.real_stock)

            holder.setText(R.id.tv_virtual_stock,data.virtual_stock)

            holder.setText(R.id.tv_count,data.total_stock)

            // data.goods!! throws for a null goods. The empty catch then skips the name, colour
            // and label steps below.
            holder.setText(R.id.tv_goods_name,data.goods!!.goods_name)
            // Resets the row to the normal look first, so a recycled row that last showed an
            // expired item loses its grey text and label.
            tv_name_.visibility=View.GONE
            goods_name.setTextColor(ContextCompat.getColor(context,R.color.color_232324))
            // Only the exact string "1" marks an item as expired; null or any other value keeps
            // the normal colour and hides the label.
            if (data.goods!!.third_expired_product!=null&&data.goods!!.third_expired_product.equals("1")){
                goods_name.setTextColor(ContextCompat.getColor(context,R.color.gray_99))
                tv_name_.visibility=View.VISIBLE
            }

        } catch (e: Exception) {
        }

    }

}
