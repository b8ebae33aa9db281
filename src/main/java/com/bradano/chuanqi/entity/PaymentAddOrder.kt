/*
 * Holds an order's payment name, prepay id, nested Prepay and expiry.
 */
package com.bradano.chuanqi.entity

data class PaymentAddOrder(
    val payment: String,
    val payment_name: String,
    val prepay_id: String,
    val prepay: Prepay,
    val time_expire: Int
)
