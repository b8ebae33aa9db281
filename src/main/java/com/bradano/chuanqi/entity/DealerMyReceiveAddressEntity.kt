/*
 * Adds a data field to BaseEntity, and the generated equals and hashCode compare only that field.
 */
package com.bradano.chuanqi.entity

data class DealerMyReceiveAddressEntity(
    val data: DealerDataMyReceiveAddress
) : BaseEntity()
