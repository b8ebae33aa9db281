package com.bradano.chuanqi.entity

/**
 * One order entry of the filter drawer; only its name is shown.
 */
data class GoodOrdersEntity(
    val name: String
)
