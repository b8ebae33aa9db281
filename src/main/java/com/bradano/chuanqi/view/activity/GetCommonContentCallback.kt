/*
 * Retrofit callback for a common-content request. On a response it checks, inside a try, for code
 * 200 and a non-null data object with is_pass_cloud set. Any exception, such as one from a null
 * body, is swallowed, and failures are ignored.
 */
package com.bradano.chuanqi.view.activity

import android.text.TextUtils

import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GetCommonContentCallback: Callback<GetCommonContentBean> {
    override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
        try {
            if(response.body()!!.code==200 && response.body()!!.data!=null && response.body()!!.data.is_pass_cloud!=null){
                TextUtils.isEmpty(response.body()!!.data.is_pass_cloud)
            }
        }catch (e:Exception){

        }
    }

    override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
    }


}
