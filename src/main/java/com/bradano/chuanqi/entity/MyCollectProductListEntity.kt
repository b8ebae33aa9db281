/*
 * Holds a single DataMyCollectList in data, as a data class extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class MyCollectProductListEntity(
        val data: DataMyCollectList
) : BaseEntity();
