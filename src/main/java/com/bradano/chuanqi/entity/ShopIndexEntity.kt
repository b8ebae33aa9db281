/*
 * BaseEntity subclass whose data field holds a single DataShopIndex value.
 */
package com.bradano.chuanqi.entity

data class ShopIndexEntity(val data: DataShopIndex):BaseEntity()
