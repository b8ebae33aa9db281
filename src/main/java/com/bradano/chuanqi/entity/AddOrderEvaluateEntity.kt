/*
 * Response wrapper extending BaseEntity that carries a DataAddOrderEvaluate payload.
 */
package com.bradano.chuanqi.entity

data class AddOrderEvaluateEntity(
    val data: DataAddOrderEvaluate
) : BaseEntity()
