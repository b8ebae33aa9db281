/*
 * Retrofit callback for the order-status list: on code 200 it appends each status code to the
 * activity's types and each name to its titles, index for index, then builds the toolbar 200 ms
 * later; otherwise it shows the server message.
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AbnormalOrdersRankListCallback(private val activity: ShipWholesaleManagementSubAbnormalOrdersActivity) :
    Callback<orderStatusListBean?> {
    @SuppressLint("NewApi")
    override fun onResponse(
        call: Call<orderStatusListBean?>,
        response: Response<orderStatusListBean?>
    ) {
        // Any exception, such as a null body, is dropped and GetUpdateUserStatus below still runs.
        try {
            if (response.body()!!.code == 200) {
                if (response.body()!!.data != null) {
                    if (response.body()!!.data.size > 0) {
                        var i = 0
                        val s = response.body()!!.data.size
                        while (i < s) {
                            activity.types.add(
                                response.body()!!.data[i].status_code.toString()
                            )
                            activity.titles.add(
                                response.body()!!.data[i].status_name.toString()
                            )
                            i++
                        }
                        // Only runs when at least one status arrived; the Handler uses the current
                        // thread's looper, which is the main thread where Retrofit's Android
                        // callbacks run.
                        Handler().postDelayed(
                            { activity.onToolbarCreated() },
                            200
                        )
                    }
                }
            } else {
                ToastUtils.showToast(activity, response.body()!!.msg)
            }
        } catch (e: Exception) {
        }
        activity.GetUpdateUserStatus()
    }

    /**
     * A network failure does nothing, so GetUpdateUserStatus is not called on this path.
     */
    override fun onFailure(call: Call<orderStatusListBean?>, t: Throwable) {
    }
}
