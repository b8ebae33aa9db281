/*
 * Lists report log entries as rows of goods name, submit time and number. Tapping a row shows that
 * entry's remark as a toast when it has one. There is no item-click callback to the host, because
 * the click handler is set on the row's root view.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RetailgetReportLogBean.DataBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerInventoryAllGoodsFragmentListAdapter2 : BaseRvAdapter<DataBean.ListBean>{
    constructor(context: Context, mDatas: List<DataBean.ListBean>) : super(context, mDatas)

    override fun getLayoutId(): Int {
        return R.layout.item_my_order_contract_dealer_all2
    }

    override fun convert(holder: ViewHolder, data: DataBean.ListBean, position: Int) {

        // submit_time goes into the view with id tv_virtual_stock and number into tv_count; the
        // ids are named after stock fields.
        holder.setText(R.id.tv_virtual_stock,data.submit_time)

        holder.setText(R.id.tv_count,data.number)

        holder.setText(R.id.tv_goods_name,data.goods_name)

        val itemView = holder.itemView
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                // An empty or null remark makes the tap do nothing. Otherwise the toast shows the
                // txt_remark text followed directly by the remark.
                if (!TextUtils.isEmpty(data.remark)){
                    ToastUtils.showToast(context,context.getString(R.string.txt_remark)+data.remark)
                }
            }
        })
    }

}
