/*
 * Holds a single DataMyReceiveAddress in data, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyReceiveAddressEntity(
        val data: DataMyReceiveAddress
) : BaseEntity();
