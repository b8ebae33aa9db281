/*
 * Wraps a single string scalar, so generated equality compares just that field.
 */
package com.bradano.chuanqi.entity

data class DataAddOrderEvaluate(
    val scalar: String
)
