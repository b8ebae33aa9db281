/*
 * Wraps one read-only list of MaterialList items; equality compares the list contents.
 */
package com.bradano.chuanqi.entity

data class DataMaterialList(
    val list: List<MaterialList>
)
