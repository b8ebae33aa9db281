/*
 * Extends BaseEntity with a single Data payload held in the data field.
 */
package com.bradano.chuanqi.entity

data class ArticleCategoryListEntity(
    val data: Data
) : BaseEntity()
