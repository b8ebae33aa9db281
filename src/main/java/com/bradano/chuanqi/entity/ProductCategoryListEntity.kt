/*
 * Holds a list of DataProductCategoryList records in data, extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class ProductCategoryListEntity(
    val data: List<DataProductCategoryList>
): BaseEntity()
