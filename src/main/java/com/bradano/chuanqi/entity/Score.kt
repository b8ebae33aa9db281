package com.bradano.chuanqi.entity

/**
 * Holds three integer score values; only is_sign can be reassigned after construction.
 */
data class Score(
        var is_sign: Int,
        val score: Int,
        val total: Int
)
