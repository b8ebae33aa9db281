/*
 * Carries a DataMaterialCollectList payload on top of BaseEntity; equality and copy compare only
 * data.
 */
package com.bradano.chuanqi.entity

data class MaterialCollectListEntity(
    val data: DataMaterialCollectList
) : BaseEntity()
