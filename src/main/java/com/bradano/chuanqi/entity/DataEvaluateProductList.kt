/*
 * Wraps one non-null list of EvaluateProductList entries, which may be empty.
 */
package com.bradano.chuanqi.entity

data class DataEvaluateProductList(
    val list: List<EvaluateProductList>
)
