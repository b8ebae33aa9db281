/*
 * Wraps a DataMaterialList, and its generated equality compares only data, not BaseEntity state.
 */
package com.bradano.chuanqi.entity

data class MaterialListEntity(
    val data: DataMaterialList
) : BaseEntity()
