/*
 * Immutable pair of a share_img string and an integer share_score.
 */
package com.bradano.chuanqi.entity

data class InfoShareConfig(val share_img:String,val share_score:Int)
