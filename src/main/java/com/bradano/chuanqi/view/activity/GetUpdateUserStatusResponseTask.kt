/*
 * Turns an update-user-status response into a BusEvent tagged "prompt_for_update" that carries the
 * response's new_mess text, and posts it through EventBusUtil when run.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import retrofit2.Response

class GetUpdateUserStatusResponseTask(private val response: Response<*>) : Runnable {
    override fun run() {
        val msg = BusEvent()
        msg.tag = "prompt_for_update"
        msg.mMsg = (response.body() as updateUserStatusBean?)!!.data!!.new_mess
        EventBusUtil.sendEvent(msg)
    }
}
