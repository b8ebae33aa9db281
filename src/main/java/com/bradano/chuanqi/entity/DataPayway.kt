/*
 * Holds one payment option; select is its only var, so it can change.
 */
package com.bradano.chuanqi.entity

data class DataPayway(val icon:String,val pay_code:String,val pay_desc:String,
                      val pay_id:Int,var select:Boolean,val pay_name:String)
