/*
 * Holds sign-in state; only is_sign and sign_total can be reassigned after construction.
 */
package com.bradano.chuanqi.entity

data class SignInInfo(
    var is_sign: Int,
    val max_score: Int,
    val score_list: List<Score>,
    val sign_score: Int,
    var sign_total: Int
)
