/*
 * BaseEntity response wrapper carrying a mutable list of host entries.
 */
package com.bradano.chuanqi.entity

data class HostListEntity(
        val data: MutableList<HostListData>
) : BaseEntity()
