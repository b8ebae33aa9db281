/*
 * Builds a label for each dealer row from the dealer's name plus, when it is present, the linked
 * user's name in parentheses. A tap on the whole row is forwarded to the adapter's item-click
 * listener with that row's position.
 */
package com.bradano.chuanqi.adapter

import android.content.Context
import android.text.TextUtils

import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BrandSingListBean2
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 经销商库存商品
 */
class DealerInventoryGoodsNewFragmentListAdapter(
    context: Context,
    mDatas: MutableList<BrandSingListBean2.DataBeanX.DataBean>
) : BaseRvAdapter<BrandSingListBean2.DataBeanX.DataBean>(context, mDatas) {
    override fun convert(
        holder: ViewHolder,
        data: BrandSingListBean2.DataBeanX.DataBean,
        position: Int
    ) {
        // For example, name "A" with user "B" gives "A(B)", an empty name with user "B" gives
        // "(B)", and no user gives just "A".
        var name = ""
        if (!TextUtils.isEmpty(data.name)) {
            name += data.name
        }
        if (data.users != null) {
            val users = data.users
            if (!TextUtils.isEmpty(users.user_name)) {
                name = "$name(${users.user_name})"
            }
        }
        holder.setText(R.id.tva_name, name)

        // The listener is optional, so with none set a tap does nothing. The position is captured
        // at bind time.
        holder.itemView.setOnClickListener { view ->
            onItemClickListener?.onItemClick(view, position)
        }
    }

    override fun getLayoutId(): Int = R.layout.item_contract_dealer
}
