/*
 * Holds one category record with three untyped lists, several Strings and an integer supplier_id.
 */
package com.bradano.chuanqi.entity

data class CategoryProductCategoryList(
    val cat_ad: List<Any>,
    val cat_brand: List<Any>,
    val cat_id: List<Any>,
    val cat_nameimg: String,
    val id: String,
    val name: String,
    val supplier_id: Int,
    val url: String
)
