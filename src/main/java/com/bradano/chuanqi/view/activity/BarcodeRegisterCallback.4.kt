package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BarcodeRegisterCallback internal constructor() : Callback<BaseBean?> {
    override fun onResponse(
            call: Call<BaseBean?>,
            response: Response<BaseBean?>
    ) {
        // A null body throws from the !! and is swallowed, so a response never affects the caller.
        try {
            //只读取返回码，不做处理
            response.body()!!.code
        } catch (e: Exception) {
        }
    }

    /**
     * Network failures are ignored.
     */
    override fun onFailure(
            call: Call<BaseBean?>,
            t: Throwable
    ) {
    }
}
