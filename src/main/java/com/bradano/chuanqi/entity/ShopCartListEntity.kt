/*
 * BaseEntity subclass whose data field holds a single DataShopCartList value.
 */
package com.bradano.chuanqi.entity

data class ShopCartListEntity (val data:DataShopCartList):BaseEntity()
