/*
 * Wraps a DataEditOrder payload as the data field of a BaseEntity subclass.
 */
package com.bradano.chuanqi.entity

data class EditOrderEntitiy(
        val data: DataEditOrder
) : BaseEntity()
