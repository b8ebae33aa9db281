/*
 * Holds a single DataProductList value in data, extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class ProductListEntity(
    val data: DataProductList
): BaseEntity()
