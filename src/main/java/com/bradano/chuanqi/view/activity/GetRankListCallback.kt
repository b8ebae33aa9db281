/*
 * Fills the activity's parallel types and titles lists from an order-status response, pairing each
 * status code with its name by index. When order_type is "2", the first entry matching each of two
 * string resources is dropped from both lists. A RankListRefreshRunnable then calls the activity's
 * onToolbarCreated 200 ms later. getCourseList and GetUpdateUserStatus run last, whatever the
 * response held.
 */
package com.bradano.chuanqi.view.activity

import android.os.Handler
import android.text.TextUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetRankListCallback(val activity: ShipWholesaleManagementSubActivity2) :
    Callback<orderStatusListBean> {

    override fun onResponse(
        call: Call<orderStatusListBean>,
        response: Response<orderStatusListBean>
    ) {
        try {
            if (response.body()!!.code == 200) {
                if (response.body()!!.data != null) {
                    if (response.body()!!.data.size > 0) {
                        for (i in response.body()!!.data.indices) {
                            // Both lists are appended in the same order, so types[i] always
                            // belongs to titles[i]; the removals below depend on that pairing.
                            activity.types!!.add(response.body()!!.data[i].status_code.toString())
                            activity.titles!!.add(response.body()!!.data[i].status_name.toString())
                        }
                        if (!TextUtils.isEmpty(activity.order_type) && activity.order_type == "2") {
                            try {
                                if (activity.titles != null && activity.titles!!.size > 0) {
                                    for (i in activity.titles!!.indices) {
                                        if (activity.titles!![i] == activity.getString(R.string.txt_buyer_pending_payment_)) {
                                            // Both lists lose the item at the same index i. The
                                            // break stops the loop after the first match, so it
                                            // never goes on over the shortened index range.
                                            activity.titles!!.remove(activity.titles!![i])
                                            activity.types!!.remove(activity.types!![i])
                                            break
                                        }
                                    }
                                    for (i in activity.titles!!.indices) {
                                        if (activity.titles!![i] == activity.getString(R.string.txt_shi_c)) {
                                            activity.titles!!.remove(activity.titles!![i])
                                            activity.types!!.remove(activity.types!![i])
                                            break
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                        }
                        Handler().postDelayed(RankListRefreshRunnable(this), 200)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached after success, a non-200 code, an empty list or a caught exception alike.
        activity.getCourseList()
        activity.GetUpdateUserStatus()
    }


    override fun onFailure(call: Call<orderStatusListBean>, t: Throwable) {
    }
}
