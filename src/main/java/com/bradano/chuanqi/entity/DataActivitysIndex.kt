/*
 * Bundles a banner list, one Menu and a VoteData list into one immutable value.
 */
package com.bradano.chuanqi.entity

data class DataActivitysIndex(
    val banner: List<BannerActivitysIndex>,
    val menu: Menu,
    val vote_data: List<VoteData>
)
