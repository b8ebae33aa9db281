/*
 * Carries an integer is_add with a message string, the same shape as DataAddProductCollect.
 */
package com.bradano.chuanqi.entity

data class DataAddCollectLibrary(
    val is_add: Int,
    val message: String
)
