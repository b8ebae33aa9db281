/*
 * Holds rank values: rank_a to rank_c and shaidan_num are strings, while the rank_p fields and
 * rank_total are Ints.
 */
package com.bradano.chuanqi.entity

data class RankNum(
    val rank_a: String,
    val rank_b: String,
    val rank_c: String,
    val rank_pa: Int,
    val rank_pb: Int,
    val rank_pc: Int,
    val rank_total: Int,
    val shaidan_num: String
)
