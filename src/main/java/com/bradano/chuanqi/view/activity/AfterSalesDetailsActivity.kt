/*
 * Shows the refund record for the id passed as "back_id". `initParams` creates the presenter and
 * reads that id, then `initDatas` opens the loading dialog and requests the record. A code-200
 * reply is cast to `MyOrderRefundDetailsEntity` and its data copied into text views. Both
 * callbacks close the dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.AfterSalesItemProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyOrderRefundDetailsEntity
import com.bradano.chuanqi.entity.DataMyOrderRefundDetails
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.ShopPresenter

import kotlinx.android.synthetic.main.activity_after_sales_details.*

class AfterSalesDetailsActivity : ToolbarActivity(), HttpObserver {

    private lateinit var shopPresenter: ShopPresenter

    // Replaced in `initParams` before any request is made.
    private var backId = "0"

    private lateinit var afterSalesAdapter: AfterSalesItemProductAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_after_sales_details
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_order_details
    }

    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        // `!!` makes a missing "back_id" extra throw a `NullPointerException` here, before any
        // request.
        backId = intent.getStringExtra("back_id")!!
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getAfterSalesDetails()
    }

    // Opens the dialog first so it is showing while the request is in flight; the callbacks close
    // it.
    private fun getAfterSalesDetails(){
        onDialogStart()
        shopPresenter.refundDetails(MyApplication.getUserId(),backId)
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only code 200 binds data, and the cast assumes that reply is a
        // `MyOrderRefundDetailsEntity`; other codes leave the views as laid out.
        when (value!!.code) {
            200 -> bindDatas((value as MyOrderRefundDetailsEntity).data)
        }
        // Closes the dialog for every code, bound or not.
        onDialogEnd()
    }

    // Copies the server's strings unchanged; any formatting, such as the price text, comes already
    // formatted in the reply.
    private fun bindDatas(datas: DataMyOrderRefundDetails){
        tv_refund_number.text = datas.back_sn
        tv_order_status.text = datas.back_status
        tv_refund_time.text = datas.refund_time
        tv_order_number.text = datas.order_sn
        tv_add_order_time.text = datas.add_time
        tv_order_price.text = datas.format_order_amount
        tv_refund_type.text = datas.refund_type
        tv_refund_price.text = datas.format_order_amount
        tv_refund_reason.text = datas.refund_reason
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

}
