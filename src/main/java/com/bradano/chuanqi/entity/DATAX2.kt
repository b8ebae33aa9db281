/*
 * Pairs a string id with a list of EvaluateProductListX entries, compared by value.
 */
package com.bradano.chuanqi.entity

data class DATAX2(
    val id: String,
    val data: List<EvaluateProductListX>
)
