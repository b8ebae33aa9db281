package com.bradano.chuanqi.entity

/**
 * Function：评价中心
 */

data class EvaluateProductListEntity(
        val data: DataEvaluateProductList
) : BaseEntity()
