/*
 * Pairs one page of RefundList entries with the Pager that describes it.
 */
package com.bradano.chuanqi.entity

data class DataRefundList(
    val list: List<RefundList>,
    val pager: Pager
)
