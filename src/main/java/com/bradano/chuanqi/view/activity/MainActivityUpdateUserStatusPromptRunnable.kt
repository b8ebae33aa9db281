/*
 * Carries the status response into a Handler post from MainActivity.getUpdateUserStatus, which has
 * already checked for code 200 and a non-null new_mess. The body is read again at run time, 100 ms
 * later, and its message becomes the event's mMsg.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import retrofit2.Response

/**
 * Forwards the server's new_mess to listeners under "prompt_for_update"; it throws if the body or
 * data is null.
 */
internal class MainActivityUpdateUserStatusPromptRunnable(private val response: Response<updateUserStatusBean>) : Runnable {
    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "prompt_for_update"
        busEvent.mMsg = response.body()!!.data!!.new_mess
        EventBusUtil.sendEvent(busEvent)
    }
}
