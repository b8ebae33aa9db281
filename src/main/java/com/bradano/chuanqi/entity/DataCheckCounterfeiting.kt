/*
 * Immutable three-property data class; names start uppercase, unlike sibling entities.
 */
package com.bradano.chuanqi.entity

data class DataCheckCounterfeiting(
        val CheckTime: Int,             //验证次数
        val ResultStatusName: String,   //描述
        val ResultStatus: Int           //扫码结果验证
)
