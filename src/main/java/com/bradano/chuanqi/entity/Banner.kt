/*
 * Holds one banner entry with picture, title, type and jump target.
 */
package com.bradano.chuanqi.entity

data class Banner(val jump: String,
                  val pic: String,
                  val title: String,
                  val type: String)
