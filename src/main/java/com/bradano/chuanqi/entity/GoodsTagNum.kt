/*
 * Immutable record linking goods_id to one tag's tag_id, tag_name and tag_num, all held as
 * strings.
 */
package com.bradano.chuanqi.entity

data class GoodsTagNum (
		val goods_id: String,
		val tag_id: String,
		val tag_name: String,
		val tag_num: String)
