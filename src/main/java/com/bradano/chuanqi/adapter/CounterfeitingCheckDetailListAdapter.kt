/*
 * Binds barcode query detail entries into list rows, showing only each entry's in_date. The text
 * is built as the txt_mm_text_31 string, a colon, then the date, and is set on tv_incomedate only
 * when in_date is not empty. The row has no click handling.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.NewBarcodeQueryBean
import com.bradano.myliving.base.BaseRvAdapter

class CounterfeitingCheckDetailListAdapter(
    context: Context,
    mDatas: MutableList<NewBarcodeQueryBean.DataBean.LlistBean>
) :
    BaseRvAdapter<NewBarcodeQueryBean.DataBean.LlistBean>(context, mDatas) {
    internal var status = ""

    override fun getLayoutId(): Int {
        return R.layout.item_list_id2222
    }

    override fun convert(holder: ViewHolder, data: NewBarcodeQueryBean.DataBean.LlistBean, position: Int) {
        val tvIncomedate: TextView = holder.getView(R.id.tv_incomedate) as TextView
        if (!TextUtils.isEmpty(data.in_date)) {
            tvIncomedate.text = context.getString(R.string.txt_mm_text_31) + ":" + data.in_date
        }

    }

    private fun setAdapter(chooseWayId: String?) {
    }
}
