/*
 * Pairs a title and type with a list of AdShopIndex and a list of XShopIndex entries.
 */
package com.bradano.chuanqi.entity

data class Product(
        val ad: List<AdShopIndex>,
        val list: List<XShopIndex>,
        val title: String,
        val type: String
)
