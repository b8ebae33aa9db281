/*
 * Carries a DataLotteryRecordList payload on top of BaseEntity; equality and copy compare only
 * data.
 */
package com.bradano.chuanqi.entity

data class LotteryRecordListEntity(
    val data: DataLotteryRecordList
) : BaseEntity()
