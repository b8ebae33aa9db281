/*
 * Shipment-management screen on ToolbarActivity, whose layout and title come from the two getters.
 * initParams creates a ShopPresenter with this activity as its HttpObserver and makes the activity
 * the click listener for two panels. onSuccess and onFailure close the progress dialog that
 * getAgentQuery opens. Tapping the retail-sales panel opens ShipWholesaleManagementSubActivity
 * with a bundle holding order_type "2" and a localized title.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.WebViewUtil

class ShipmentManagementActivity : ToolbarActivity(), HttpObserver,
    View.OnClickListener {

    /**
     * Set in initParams; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var shopPresenter: ShopPresenter//店铺管理
    private lateinit var webViewUtil: WebViewUtil

    override fun getLayoutResource(): Int {
        return R.layout.activity_shipment_management
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_shipment_management
    }


    override fun initParams(savedInstanceState: Bundle?) {
        //创建店铺管理
        shopPresenter = ShopPresenter(this)
        findViewById<ConstraintLayout>(R.id.cl_scan_code_shipment).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_retail_sales).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }


    private fun getAgentQuery() {
        onDialogStart()
    }

    override fun onSuccess(value: BaseEntity?) {

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.cl_retail_sales -> {
                val bundle = Bundle()
                bundle.putString("order_type", "2")
                bundle.putString("title", getString(R.string.txt_retail_sales_management))
                openActivity(
                    ShipWholesaleManagementSubActivity::class.java,
                    bundle
                )
            }
        }
    }

}
