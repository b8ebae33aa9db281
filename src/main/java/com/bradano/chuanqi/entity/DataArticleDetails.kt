/*
 * Holds an article's title and content, each in two variants, plus ids and is_collect, all as
 * Strings.
 */
package com.bradano.chuanqi.entity

/**
 * Every field except user_id is a var, so it can be reassigned after construction.
 */
data class DataArticleDetails (var id:String,
                               var category_id:String,
                               var post_title:String,
                               var post_title_en:String,
                               var post_content:String,
                               var post_content_en:String,
                               var is_collect:String,
                               val user_id:String)
