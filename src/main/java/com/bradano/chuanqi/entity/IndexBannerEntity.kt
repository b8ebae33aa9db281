/*
 * BaseEntity response wrapper carrying a read-only list of banner items.
 */
package com.bradano.chuanqi.entity

data class IndexBannerEntity(
        val data: List<DataIndexBanner>
) : BaseEntity()
