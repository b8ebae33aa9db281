/*
 * Response wrapper extending BaseEntity that carries a DataAddProductCollect payload.
 */
package com.bradano.chuanqi.entity

data class AddProductCollectEntity(
    val data: DataAddProductCollect
) : BaseEntity()
