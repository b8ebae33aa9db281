/*
 * Pairs one page of SShopProduct items with the Pager that describes it.
 */
package com.bradano.chuanqi.entity

data class DataProductList(
    val list: List<SShopProduct>,
    val pager: Pager
)
