package com.bradano.chuanqi.entity

// 新消息个数返回内容
data class UnReadMessageCountEntity(
    val data: DataUnReadMessageCount
) : BaseEntity()
