/*
 * Value-compared data record of five non-null String fields, none defaulted.
 */
package com.bradano.chuanqi.entity

data class Vote (

    val ad_code: String,
    val ad_link: String,
    val ad_name: String,
    val cat_id: String,
    val type: String
)
