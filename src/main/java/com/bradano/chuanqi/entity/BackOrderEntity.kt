/*
 * Extends BaseEntity with a single DataBackOrder payload held in the data field.
 */
package com.bradano.chuanqi.entity

data class BackOrderEntity(
    val data: DataBackOrder
):BaseEntity()
