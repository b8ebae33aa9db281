/*
 * Holds one product record: all nine fields, prices and ids included, are read-only strings, so
 * nothing is parsed or checked when an instance is built.
 */
package com.bradano.chuanqi.entity

data class SShopProduct(
        val shop_price_format: String,
        val market_price_format: String,
        val cat_name: String,
        val thumb: String,
        val title_en: String,
        val title: String,
        val cat_id: String,
        val parent_id: String,
        val product_id: String

)
