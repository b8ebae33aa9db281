/*
 * Pairs one DataSettingClassify value, named data, with the BaseEntity supertype.
 */
package com.bradano.chuanqi.entity

data class SettingClassifyEntity(
        val data:DataSettingClassify
) : BaseEntity()
