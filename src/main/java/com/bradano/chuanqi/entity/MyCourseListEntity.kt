/*
 * Holds a list of DataMyCourseList items, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyCourseListEntity(
        val data: List<DataMyCourseList>
) : BaseEntity();
