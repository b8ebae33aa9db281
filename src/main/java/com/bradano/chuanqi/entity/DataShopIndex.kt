/*
 * Groups the shop's banner, category and product lists into one immutable value.
 */
package com.bradano.chuanqi.entity

data class DataShopIndex(
    val banner: List<SShopBanner>,
    val category: List<SShopCategory>,
    val product: List<SShopProduct>
){}
