/*
 * Shows one return's details as text. initParams reads the id from the intent, then initDatas asks
 * the server for that return and fills one TextView with a line per field. A progress dialog
 * brackets the request, and any failure leaves the text as the layout set it.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The record of one return (order_id is its back_id): number, time, reason, status, shipment and
 * remark, one per line.
 */
class WordsDetailsActivity : ToolbarActivity() {
    /**
     * Empty until initParams runs, and sent as back_id, so a missing extra means the request goes
     * out with an empty id.
     */
    private var order_id = ""

    override fun getLayoutResource(): Int = R.layout.activity_words_details

    override fun getToolBarTitle(): Int = R.string.txt_details

    override fun initParams(savedInstanceState: Bundle?) {
        order_id = intent.getStringExtra("order_id") ?: ""
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // Without a logged-in user no request is made and no dialog is shown.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        map["back_id"] = order_id
        // Both callbacks call onDialogEnd, so the dialog closes on success and on failure alike.
        onDialogStart()
        val vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        vCommonApi.GetreturnGoodsInfoNew(UrlConstant.putAddConstantParams(map))
            .enqueue(object : Callback<GetreturnGoodsInfoBean> {
                override fun onResponse(call: Call<GetreturnGoodsInfoBean>, response: Response<GetreturnGoodsInfoBean>) {
                    onDialogEnd()
                    // A null body or null data throws inside this try and is caught, so the screen
                    // keeps its old text.
                    try {
                        if (response.body()!!.code == 200) {
                            val data = response.body()!!.data
                            val lines = mutableListOf(
                                getString(R.string.txt_return_number) + data.back_number,
                                getString(R.string.txt_place_order_time) + data.add_time
                            )
                            // These optional lines are added in this order and only when
                            // non-empty; for example, with only status_text and remark set, the
                            // text is number, time, status, remark.
                            for (s in listOf(data.status_text, data.refund_reason, data.shipping_time, data.logistics_number, data.remark)) {
                                if (!TextUtils.isEmpty(s)) lines.add(s)
                            }
                            // The lines are joined with newlines into the single tv_words view.
                            findViewById<TextView>(R.id.tv_words).text = lines.joinToString("\n")
                        } else {
                            ToastUtils.showToast(this@WordsDetailsActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<GetreturnGoodsInfoBean>, t: Throwable) {
                    onDialogEnd()
                }
            })
    }
}
