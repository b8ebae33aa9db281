/*
 * Response wrapper extending BaseEntity that carries a DataActivitysIndex payload.
 */
package com.bradano.chuanqi.entity

data class ActivitysIndexEntity(
    val data: DataActivitysIndex
) : BaseEntity()
