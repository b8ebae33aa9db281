/*
 * Holds one address as immutable values. Each place level (country, province, city, district)
 * appears twice, once as a code and once as a display name. The rest are contact fields and an
 * owner id.
 */
package com.bradano.chuanqi.entity

data class DataAddressInfo(val address:String,
                           val address_id:String,
                           val address_short_name:String,
                           val city:String,
                           val city_name:String,
                           val consignee:String,
                           val country:String,
                           val country_name:String,
                           val def_addr:Int,
                           val district:String,
                           val district_name:String,
                           val email:String,
                           val mobile:String,
                           val province:String,
                           val province_name:String,
                           val country_id:String,
                           val user_id:String)
