/*
 * BaseEntity subclass whose data field is a plain list of strings.
 */
package com.bradano.chuanqi.entity

data class ShopHotSearchEntity (val data:List<String>):BaseEntity()
