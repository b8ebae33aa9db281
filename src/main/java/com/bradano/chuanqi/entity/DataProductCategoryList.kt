/*
 * Holds one product category together with its brand list and its nested category entries.
 */
package com.bradano.chuanqi.entity

data class DataProductCategoryList(
    val brand_list: List<Brand>,
    val category_list: List<CategoryProductCategoryList>,
    val cat_id: String,
    val parent_id: String,
    val cat_name: String,
    val cat_name_en: String,
    val thumb: String
)
