/*
 * Pairs a list of DealerXMyReceiveAddress items with a Pager value.
 */
package com.bradano.chuanqi.entity

data class DealerDataMyReceiveAddress(
    val list: List<DealerXMyReceiveAddress>,
    val pager: Pager
)
