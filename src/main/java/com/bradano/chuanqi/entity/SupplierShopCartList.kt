/*
 * Groups one supplier's id and name with its goods list and an untyped list of favourable entries.
 */
package com.bradano.chuanqi.entity

data class SupplierShopCartList(
    val favourable: List<Any>,
    val goods_list: List<Goods>,
    val supplier_id: String,
    val supplier_name: String
)
