/*
 * A subclass of DealerWholesaleManagementOrderFragment whose only change is the row adapter.
 * getInstance builds its arguments through the parent's args helper, so the parent reads them the
 * same way it does for its own instances.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuanqi.adapter.ShipWholesaleMentManagementFragmentSubAdapter
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.myliving.base.BaseRvAdapter

/**
 * 零售管理 -> 一个订单状态的订单列表（ShipWholesaleManagementSubActivity 的一页），列表与批发相同，行样式不同
 */
class ShipDealerWholesaleManagementOrderFragment : DealerWholesaleManagementOrderFragment() {

    /**
     * Hands the inherited courseLists to the ship row adapter, so the rows show whatever the
     * parent puts in that list.
     */
    override fun createAdapter(): BaseRvAdapter<sellManageBean2.DataBean.ListBean> {
        return ShipWholesaleMentManagementFragmentSubAdapter(requireActivity(), courseLists)
    }

    companion object {
        fun getInstance(type: String, class_name: String, order_type: String): ShipDealerWholesaleManagementOrderFragment {
            val mFragment = ShipDealerWholesaleManagementOrderFragment()
            mFragment.arguments = DealerWholesaleManagementOrderFragment.args(type, class_name, order_type)
            return mFragment
        }
    }
}
