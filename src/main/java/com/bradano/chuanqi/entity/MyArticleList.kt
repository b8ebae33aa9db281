/*
 * Holds one article record as fourteen mutable, non-null String properties, with equals, hashCode
 * and copy generated over all of them.
 */
package com.bradano.chuanqi.entity

/**
 * Ids, times and URLs all stay text, so callers parse them; because fields are var, changing one
 * after insertion alters hashCode.
 */
data class MyArticleList(var id: String,
                         var add_time: String,
                         var article_id: String,
                         var cat_id: String,
                         var content: String,
                         var file_url: String,
                         var title: String,
                         var post_title: String,
                         var post_title_en: String,
                         var published_time: String,
                         var thumbnail: String,
                         var category_id: String,
                         var name: String,
                         var url: String
)
