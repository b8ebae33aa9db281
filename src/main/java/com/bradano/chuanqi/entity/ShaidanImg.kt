/*
 * Holds one image record as five read-only strings, ids included.
 */
package com.bradano.chuanqi.entity

data class ShaidanImg(
        val desc: String,
        val image: String,
        val img_id: String,
        val shaidan_id: String,
        val thumb: String
)
