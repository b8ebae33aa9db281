/*
 * Wraps a single DataLotteryRecord as the data field of a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class LotteryRecordEntity(val data:  DataLotteryRecord):BaseEntity()
