/*
 * Pairs an order_id string with a PaymentAddOrder, compared and copied by value.
 */
package com.bradano.chuanqi.entity

data class DataAddOrder(
    val order_id: String,
    val payment: PaymentAddOrder
)
