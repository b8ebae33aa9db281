package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reads the response code and ignores the outcome; failures and missing bodies have no effect.
 */
class BarcodeRegisterCallback : Callback<BaseBean?> {
    override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
        // A null body throws from the !! and is swallowed, so a response never affects the caller.
        try {
            // Only reads the code, so a null body throws and is swallowed; the response has no
            // other effect.
            //只读取返回码，不做处理
            response.body()!!.code
        } catch (e: Exception) {
        }
    }

    /**
     * Network failures are ignored.
     */
    override fun onFailure(call: Call<BaseBean?>, t: Throwable) {}
}
