/*
 * Holds one goods entry as thirteen read-only String properties, with equals, hashCode and copy
 * generated over all of them.
 */
package com.bradano.chuanqi.entity

/**
 * Prices come both raw and formatted, all as text, so arithmetic needs parsing; changes go through
 * copy.
 */
data class MyCollectList(val discount_price: String,
                         val format_market_price : String,
                         val format_shop_price : String,
                         val goods_id : String,
                         val product_id: String,
                         val goods_name: String,
                         val market_price: String,
                         val rec_id : String,
                         val shop_price : String,
                         val short_goods_name: String,
                         val title : String,
                         val shop_price_format : String,
                         val thumb : String)
