/*
 * Wraps one list of SupplierInvoiceParmas under the supplier field.
 */
package com.bradano.chuanqi.entity

data class InvoiceParmasEntity(val supplier: List<SupplierInvoiceParmas>)
