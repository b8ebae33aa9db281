/*
 * One page of orders and dealer entries, with the pager for that page.
 */
package com.bradano.chuanqi.entity

data class DataMyOrderList (
                            val order_list:List<Order>,
                            val list:List<OrderDealer>, val pager: Pager)
