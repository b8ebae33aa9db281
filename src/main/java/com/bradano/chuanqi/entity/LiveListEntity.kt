/*
 * Pairs a list of LiveListData entries with its Page value, extending BaseEntity.
 */
package com.bradano.chuanqi.entity

data class LiveListEntity(
    val data: List<LiveListData>,
    val page: Page
) : BaseEntity()
