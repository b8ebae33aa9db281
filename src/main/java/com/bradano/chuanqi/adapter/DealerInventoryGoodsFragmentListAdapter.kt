/*
 * Shows each entry's name in a contract row and reports row taps, by position, to the
 * onItemClickListener held by the base adapter.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.brandSingListBean.DataBean.ListBean
import com.bradano.myliving.base.BaseRvAdapter

class DealerInventoryGoodsFragmentListAdapter : BaseRvAdapter<ListBean>{
    constructor(context: Context, mDatas: List<ListBean>) : super(context, mDatas)

    override fun getLayoutId(): Int {
        return R.layout.item_contract_dealer
    }

    override fun convert(holder: ViewHolder, data: ListBean, position: Int) {
        // An empty name skips setText, so a reused view keeps the text of the entry it last
        // showed.
        if (!TextUtils.isEmpty(data.name)){
            holder.setText(R.id.tv_contract_name,data.name)
        }

        // Replaced on each bind, so the captured position always matches the item bound most
        // recently.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                onItemClickListener?.onItemClick(view,position)
            }

        })
    }

}
