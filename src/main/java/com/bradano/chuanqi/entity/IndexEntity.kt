/*
 * BaseEntity response wrapper whose single payload is an IndexInfo object.
 */
package com.bradano.chuanqi.entity

data class IndexEntity(
        val info: IndexInfo
) : BaseEntity()
