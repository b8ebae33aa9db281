/*
 * Pairs one DATAX2 value, named data, with the BaseEntity supertype.
 */
package com.bradano.chuanqi.entity

data class SettingArticleIdEntity(
        val data:DATAX2
) : BaseEntity()
