/*
 * Wraps one read-only list of MaterialFile items; equality compares the list contents.
 */
package com.bradano.chuanqi.entity

data class DataMaterialCollectList(
    val list: List<MaterialFile>
)
