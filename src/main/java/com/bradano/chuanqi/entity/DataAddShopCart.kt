/*
 * Pairs a list of Supplier entries with one Total value.
 */
package com.bradano.chuanqi.entity

data class DataAddShopCart(val supplier_list:List<Supplier>,
                           val total:Total)
