/*
 * Retrofit callback for a request answered with a BaseBean; onResponse reads the body's code and
 * compares it with 200, catching any exception raised on the way.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetBarcodeRegisterCallback : Callback<BaseBean> {
    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
        try {

            if (response.body()!!.code === 200) {

            }
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<BaseBean>, t: Throwable) {

    }

}
