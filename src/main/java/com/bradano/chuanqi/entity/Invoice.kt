/*
 * Immutable record of twelve non-null strings: invoice content, payee and type codes with display
 * names, and the vat_inv bank, company, address, phone and taxpayer details; data class equality
 * compares all twelve.
 */
package com.bradano.chuanqi.entity

data class Invoice(val inv_content: String,
                   val inv_payee: String,
                   val inv_payee_type: String,
                   val inv_payee_type_name:String,
                   val inv_type: String,
                   val inv_type_name: String,
                   val vat_inv_bank_account: String,
                   val vat_inv_company_name: String,
                   val vat_inv_deposit_bank: String,
                   val vat_inv_registration_address: String,
                   val vat_inv_registration_phone:String,
                   val vat_inv_taxpayer_id: String)
