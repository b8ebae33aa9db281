/*
 * Extends BaseEntity with a list of DataCollectCategory items in data, which may be empty.
 */
package com.bradano.chuanqi.entity

data class CollectCategoryEntity(
    val data: List<DataCollectCategory>
) : BaseEntity()
