package com.bradano.chuanqi.entity

/**
 * Fuction：进入直播间
 */

data class EnterLiveRoomEntity
(
    val data: DataEnterLiveRoom
)  : BaseEntity()
