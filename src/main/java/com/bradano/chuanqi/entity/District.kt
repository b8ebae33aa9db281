/*
 * Holds one region entry; select is mutable and counts in equals and hashCode.
 */
package com.bradano.chuanqi.entity

data class District(
        val parent_id: String,
        val region_id: String,
        var select: Boolean,
        val region_name: String
)
