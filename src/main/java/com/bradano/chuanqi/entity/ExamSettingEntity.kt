/*
 * Pairs BaseEntity with one DataExamSetting payload; generated equals and copy cover only it.
 */
package com.bradano.chuanqi.entity

data class ExamSettingEntity(
    val data: DataExamSetting
) : BaseEntity()
