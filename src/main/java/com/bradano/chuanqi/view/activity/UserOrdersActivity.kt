/*
 * Hosts one DealerWholesaleManagementOrderFragment in fl_orders, with an empty status so every
 * order status is listed. The order_type extra "dealer_order" maps to "1". Any other value,
 * including an absent one, maps to "2".
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.view.fragment.DealerWholesaleManagementOrderFragment

/**
 * 发货成功后查看订单：order_type 为 "dealer_order" 时是经销商（批发）订单，其余（自提、零售）是零售订单，
 * 列出全部状态
 */
class UserOrdersActivity : ToolbarActivity() {

    override fun getLayoutResource(): Int {
        return R.layout.activity_user_orders
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_my_order
    }

    override fun initParams(savedInstanceState: Bundle?) {
        val order_type = if (bundle?.getString("order_type") == "dealer_order") "1" else "2"
        // The fragment is added only on a fresh start, so no second copy stacks on the one
        // restored after recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_orders, DealerWholesaleManagementOrderFragment.getInstance("", "UserOrdersActivity", order_type))
                .commit()
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }
}
