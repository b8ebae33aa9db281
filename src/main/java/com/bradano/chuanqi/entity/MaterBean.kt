package com.bradano.chuanqi.entity

/**
 * A key looked up in a callback URL: name is the "key=" text, mun its position (-1 until found).
 */
data class MaterBean(
    var mun: Int,
    val name: String
)
