/*
 * Pairs a list of BannerShopIndex banners with a list of Icon entries.
 */
package com.bradano.chuanqi.entity

data class Head(
        val banner: List<BannerShopIndex>,
        val icon: List<Icon>
)
