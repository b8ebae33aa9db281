package com.bradano.chuanqi.entity

/**
 * One slide of the meeting banner: the media address, a title and the slide type
 * (2 a video, 4 an image).
 */
data class BannerDataBean(
    val imageUrl: String?,
    val title: String?,
    val viewType: Int
)
