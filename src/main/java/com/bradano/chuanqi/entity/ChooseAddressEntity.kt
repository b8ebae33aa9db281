/*
 * Extends BaseEntity with a single DataChooseAddress payload, held in the data field.
 */
package com.bradano.chuanqi.entity

data class ChooseAddressEntity(
    val data: DataChooseAddress
) : BaseEntity()
