/*
 * BaseEntity subclass whose data field carries a list of Shipping entries.
 */
package com.bradano.chuanqi.entity

data class ShippingEntity(val data : List<Shipping>) : BaseEntity()
