/*
 * Carries an integer is_add and a message string, matching DataAddCollectLibrary field for field.
 */
package com.bradano.chuanqi.entity

data class DataAddProductCollect(
    val is_add: Int,
    val message: String
)
