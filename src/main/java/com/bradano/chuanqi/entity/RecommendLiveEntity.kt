/*
 * Wraps a mutable list of DataRecommendLive items in a BaseEntity subclass, so callers can add to
 * or remove from the list in place.
 */
package com.bradano.chuanqi.entity

data class RecommendLiveEntity(
    val data: MutableList<DataRecommendLive>
) : BaseEntity()
