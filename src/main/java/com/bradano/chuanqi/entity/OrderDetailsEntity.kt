/*
 * Wraps one non-null DataOrderDetails value as data in a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class OrderDetailsEntity (
    val data: DataOrderDetails

) : BaseEntity()
