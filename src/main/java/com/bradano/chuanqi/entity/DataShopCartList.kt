package com.bradano.chuanqi.entity

/**购物车-列表*/
data class DataShopCartList(
    val supplier_list: List<SupplierShopCartList>,
    val total: Total
){}
