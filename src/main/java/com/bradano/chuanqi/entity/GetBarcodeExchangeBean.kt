package com.bradano.chuanqi.entity

/**
 * Answer to a barcode transfer; callers read only code and message of BaseEntity.
 */
class GetBarcodeExchangeBean : BaseEntity()
