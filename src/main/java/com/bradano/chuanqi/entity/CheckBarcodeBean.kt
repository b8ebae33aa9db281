package com.bradano.chuanqi.entity

/**
 * Answer to a barcode check (code 1 when found): whether a lottery goes with it and its banner.
 */
data class CheckBarcodeBean(
    val data: DataBean
) : BaseEntity() {

    /**
     * Both values arrive as text, so compare is_lottery as a String.
     */
    data class DataBean(
        val is_lottery: String,
        val scan_banner_format: String
    )
}
