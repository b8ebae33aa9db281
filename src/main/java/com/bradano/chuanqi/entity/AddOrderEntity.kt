/*
 * Response wrapper extending BaseEntity that carries a DataAddOrder payload.
 */
package com.bradano.chuanqi.entity

data class AddOrderEntity(
    val data: DataAddOrder
) : BaseEntity()
