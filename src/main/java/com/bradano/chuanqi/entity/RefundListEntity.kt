package com.bradano.chuanqi.entity

/**
 * 退款列表返回JSON解析类
 */
data class RefundListEntity(
    val data: DataRefundList
) : BaseEntity()
