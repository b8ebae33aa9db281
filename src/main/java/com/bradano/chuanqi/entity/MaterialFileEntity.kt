/*
 * Wraps a DataMaterialFile payload in a BaseEntity; the generated equality compares only data.
 */
package com.bradano.chuanqi.entity

data class MaterialFileEntity (val data: DataMaterialFile) : BaseEntity()
