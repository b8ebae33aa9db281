/*
 * Wraps a single Int id in its own object.
 */
package com.bradano.chuanqi.entity

data class DataSettingArticleId(val id: Int)
