/*
 * Extends BaseEntity with a list of ViolationCategory items in data.
 */
package com.bradano.chuanqi.entity

data class ViolationCategoryEntity(
    val data: List<ViolationCategory>
) : BaseEntity()
