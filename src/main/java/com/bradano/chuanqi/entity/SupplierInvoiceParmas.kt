/*
 * Holds one supplier's invoice and delivery parameters as immutable values: bonus id and serial,
 * invoice content, payee and type, a message, pickup point, shipping id, and the VAT invoice
 * registration details.
 */
package com.bradano.chuanqi.entity

data class SupplierInvoiceParmas(
    val bonus_id: Int,
    val bonus_sn: String,
    val inv_content: String,
    val inv_payee: String,
    val inv_payee_type: String,
    val inv_type: String,
    val message: String,
    val pickup_point: Int,
    val shipping_id: String,
    val supplier_id: String,
    val vat_inv_bank_account: String,
    val vat_inv_company_name: String,
    val vat_inv_deposit_bank: String,
    val vat_inv_registration_address: String,
    val vat_inv_registration_phone: String,
    val vat_inv_taxpayer_id: String
)
