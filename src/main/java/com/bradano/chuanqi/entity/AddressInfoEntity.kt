/*
 * Extends BaseEntity with a single non-null DataAddressInfo payload in data.
 */
package com.bradano.chuanqi.entity

data class AddressInfoEntity(
    val data: DataAddressInfo
) : BaseEntity()
