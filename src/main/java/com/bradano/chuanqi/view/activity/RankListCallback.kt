/*
 * Handles the order status list for ShipWholesaleManagementSubActivity. On code 200 with a
 * non-empty list, it fills the activity's types and titles and, for order_type "2", drops two
 * statuses. It then schedules onToolbarCreated. After that, getCourseList and GetUpdateUserStatus
 * run whatever the outcome.
 */
package com.bradano.chuanqi.view.activity

import android.os.Handler
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 获取订单状态列表，填充标签的类型和标题
class RankListCallback(private val activity: ShipWholesaleManagementSubActivity) : Callback<orderStatusListBean> {
    override fun onResponse(call: Call<orderStatusListBean>, response: Response<orderStatusListBean>) {
        try {
            if (response.body()!!.code === 200) {
                if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                    //订单状态
                    var tmp = 0
                    val other_length = response.body()!!.data.size
                    while (tmp < other_length) {
                        // Each status adds one entry to types and one to titles at the same index,
                        // so the two lists stay aligned for the removals below.
                        activity.types.add(response.body()!!.data[tmp].status_code.toString())
                        activity.titles.add(response.body()!!.data[tmp].status_name.toString())
                        ++tmp
                    }
                    //order_type 为 2 时去掉待支付和 txt_shi_c 对应的状态
                    if (!TextUtils.isEmpty(activity.order_type)) {

                        if (activity.order_type == "2") {
                            try {
                                if (activity.titles != null && activity.titles.size > 0) {
                                    var i = 0
                                    val l = activity.titles.size
                                    // The bound l is read before any removal, so the loop breaks
                                    // right after removing to avoid indexing past the shortened
                                    // list. Only the first match is removed.
                                    while (i < l) {
                                        if (activity.titles[i] == activity.getString(R.string.txt_buyer_pending_payment_)) {
                                            activity.titles.remove(activity.titles[i])
                                            activity.types.remove(activity.types[i])
                                            break
                                        }
                                        i += 1
                                    }
                                    // Size is read again here because the first pass may have
                                    // removed one entry.
                                    var ii = 0
                                    val l2 = activity.titles.size
                                    while (ii < l2) {
                                        if (activity.titles[ii] == activity.getString(R.string.txt_shi_c)) {
                                            activity.titles.remove(activity.titles[ii])
                                            activity.types.remove(activity.types[ii])
                                            break
                                        }
                                        ++ii
                                    }
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                    // onToolbarCreated runs 200 ms later on the looper of the thread running this
                    // callback.
                    Handler().postDelayed({ activity.onToolbarCreated() }, 200)

                }
            }

        } catch (e: Exception) {
        }
        // Outside the try, so both follow-up requests run even when the code isn't 200, the list
        // is empty or parsing throws.
        activity.getCourseList()

        activity.GetUpdateUserStatus()
    }

    /**
     * A failed request is ignored, so neither follow-up request is made.
     */
    override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {
    }

}
