/*
 * Wraps a DataVphoneEntity payload; the generated equals and hashCode compare only the data
 * property.
 */
package com.bradano.chuanqi.entity

data class VphoneEntity(
    val data: DataVphoneEntity
) : BaseEntity()
