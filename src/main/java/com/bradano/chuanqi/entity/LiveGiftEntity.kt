/*
 * Data class extending BaseEntity that carries a list of DataLiveGift items.
 */
package com.bradano.chuanqi.entity

data class LiveGiftEntity(val data: List<DataLiveGift>)
    : BaseEntity()
