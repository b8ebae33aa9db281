/*
 * Response wrapper extending BaseEntity that carries a DataAddCollectLibrary payload.
 */
package com.bradano.chuanqi.entity

data class AddCollectLibraryEntity(
    val data: DataAddCollectLibrary
) : BaseEntity()
