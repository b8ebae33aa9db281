package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BarcodeRegisterCallback : Callback<BaseBean> {
    override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
        try {
            // Only reads the code, so a null body throws and is swallowed; the response has no
            // other effect.
            response.body()!!.code
        } catch (e: Exception) {
        }
    }

    override fun onFailure(call: Call<BaseBean>, t: Throwable) {

    }

}
