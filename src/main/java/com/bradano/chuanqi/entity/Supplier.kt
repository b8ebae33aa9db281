/*
 * Groups a supplier's Goods list; favourable is List<Any>, so its elements carry no type.
 */
package com.bradano.chuanqi.entity

data class Supplier(
    val favourable: List<Any>,
    val goods_list: List<Goods>,
    val supplier_id: String,
    val supplier_name: String
)
