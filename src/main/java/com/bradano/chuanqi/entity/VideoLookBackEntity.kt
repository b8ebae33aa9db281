/*
 * Extends BaseEntity with one DataVideoLookBack payload held in data.
 */
package com.bradano.chuanqi.entity

data class VideoLookBackEntity(val data: DataVideoLookBack) : BaseEntity()
