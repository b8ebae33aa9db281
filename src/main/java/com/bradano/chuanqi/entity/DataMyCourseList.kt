/*
 * Plain data holder for one course entry, with every field kept as a String.
 */
package com.bradano.chuanqi.entity

data class DataMyCourseList (val channel_creater:String, val channel_title:String, val room_id:String, val thumb:String, val true_name:String)
