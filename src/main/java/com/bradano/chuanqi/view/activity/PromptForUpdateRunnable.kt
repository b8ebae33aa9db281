/*
 * Posts a BusEvent tagged "prompt_for_update" through EventBusUtil, carrying the new_mess value
 * from an updateUserStatusBean response.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import retrofit2.Response

/**
 * 发送更新提示事件
 * */
internal class PromptForUpdateRunnable(private val response: Response<*>) :
    Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "prompt_for_update"
        // The response is held as Response<*>, so its body is cast here; a body of another type
        // throws ClassCastException.
        busEvent.setMMsg((response.body()!! as updateUserStatusBean).getData()!!.getNew_mess())
        EventBusUtil.sendEvent(busEvent)
    }
}
