/*
 * Wraps a Retrofit response as a Runnable that, when run, posts a "prompt_for_update" bus event
 * carrying the body's new_mess text.
 */
package com.bradano.chuanqi.view.activity

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import retrofit2.Response

internal class UpdateUserStatusPromptRunnable(private val response: Response<*>) :
    Runnable {
    override fun run() {
        val event = BusEvent()
        event.tag = "prompt_for_update"
        // A null body or null data throws here, so the event is sent only when both are present.
        event.mMsg = (response.body() as updateUserStatusBean?)!!.data!!.new_mess
        EventBusUtil.sendEvent(event)
    }

}
