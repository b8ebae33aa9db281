/*
 * Runnable that broadcasts a "prompt_for_update" bus event carrying new_mess from the response
 * body; a null body or null data throws when it runs.
 */
package com.bradano.chuanqi.view.fragment

import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import retrofit2.Response

class PromptForUpdateRunnable(private val response: Response<updateUserStatusBean>) : Runnable {

    override fun run() {
        val busEvent = BusEvent()
        busEvent.tag = "prompt_for_update"
        busEvent.mMsg = response.body()!!.getData()!!.new_mess
        EventBusUtil.sendEvent(busEvent)
    }
}
