/*
 * Holds one goods entry as an immutable data class, with every scalar field kept as a String,
 * including prices and the is_ flags, while properties and supplier hold nested Property and
 * Supplier values.
 */
package com.bradano.chuanqi.entity

/**
 * Equality, hashCode and copy cover every field listed. Prices appear both raw and formatted, and
 * supplier_id and supplier_name sit beside supplier, but nothing here derives or checks one
 * against the other.
 */
data class XShopIndex(
    val attr_type: String,
    val brand_id: String,
    val cat_id: String,
    val click_count: String,
    val comment_count: String,
    val discount_price: String,
    val format_discount_price: String,
    val format_market_price: String,
    val format_shop_price: String,
    val goods_brief: String,
    val goods_id: String,
    val goods_name: String,
    val goods_number: String,
    val goods_thumb: String,
    val goods_type: String,
    val is_best: String,
    val is_collected: String,
    val is_hot: String,
    val is_new: String,
    val is_promote: String,
    val is_shipping: String,
    val market_price: String,
    val properties: List<Property>,
    val shop_price: String,
    val sold_count: String,
    val supplier: Supplier,
    val supplier_id: String,
    val supplier_name: String
)
