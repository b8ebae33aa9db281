/*
 * Holds four text entries, each paired with a same-named string ending in _url; all eight are
 * non-null.
 */
package com.bradano.chuanqi.entity

data class Shortcut(
    val ani_counterfeiting: String,
    val brand_introduction: String,
    val material_library: String,
    val popular_information: String,
    val ani_counterfeiting_url: String,
    val brand_introduction_url: String,
    val material_library_url: String,
    val popular_information_url: String
)
