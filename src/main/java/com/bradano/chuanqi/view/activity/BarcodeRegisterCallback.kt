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
        try {
            response.body()!!.code
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<BaseBean?>, t: Throwable) {}
}
