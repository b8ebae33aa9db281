package com.bradano.chuanqi.entity

/**观众-列表-直播间详细信息*/
data class DataSpectatorMode(val channel_status: String,
                             val last_begin_time: String,
                             val last_end_time: String,
                             val room_id: String){}
