/*
 * Wraps one list of MaterialFile items, the same shape as DataMaterialCollectList but a separate
 * type.
 */
package com.bradano.chuanqi.entity

data class DataMaterialFile(
    val list: List<MaterialFile>
)
