/*
 * Extends BaseEntity with a single non-null DataAddShopCart payload in data.
 */
package com.bradano.chuanqi.entity

data class AddShopCartEntity(
    val data: DataAddShopCart
) : BaseEntity()
