/*
 * Turns a Retrofit response into an event-bus event tagged "prompt_for_update" that carries the
 * body's new_mess value.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean

import retrofit2.Response

internal class DealerFragmentUpdateUserStatusRunnable(private val response: Response<*>) : Runnable {
    override fun run() {
        var event: BusEvent = BusEvent()
        event.tag = "prompt_for_update"
        // The body must be a non-null updateUserStatusBean with non-null data, or run throws.
        var updateUserStatusBean: updateUserStatusBean = response.body()!! as updateUserStatusBean
        event.mMsg = updateUserStatusBean.data!!.new_mess
        EventBusUtil.sendEvent(event)
    }
}
