package com.bradano.chuanqi.entity

/**
 * A chosen receiving address passed back on the bus: the display texts (consignee, address,
 * REGION) and the region ids.
 */
class AddressItemBean {
    /**
     * Every field is nullable; readers must handle any field the sender left unset.
     */
    var consignee: String? = null
    var address: String? = null
    var REGION: String? = null
    var address_id: String? = null
    var country: String? = null
    var province: String? = null
    var city: String? = null
    var district: String? = null
    var mobile: String? = null
}
