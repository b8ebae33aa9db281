/*
 * Holds one DataProductDetail record in data, extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class ProductDetailEntity(
    val data: DataProductDetail
): BaseEntity()
