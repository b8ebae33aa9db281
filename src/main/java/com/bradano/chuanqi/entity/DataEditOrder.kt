/*
 * Bundles addresses, default address, order info, totals, payments and suppliers into one
 * immutable value.
 */
package com.bradano.chuanqi.entity

data class DataEditOrder(
    val address_list: List<Address>,
    val def_addr: DefAddr,
    val order_info: OrderInfo,
    val order_total: OrderTotal,
    val payment_list: List<Payment>,
    val supplier_list: List<SupplierEditOrder>
)
