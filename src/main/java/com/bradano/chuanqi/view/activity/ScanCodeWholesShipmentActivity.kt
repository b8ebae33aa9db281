package com.bradano.chuanqi.view.activity

/**
 * 扫码发货（订单详情、选择发货方式进入）：与 ScanCodeWholesShipmentActivityNew 同一页面，同样的参数
 * （type_id、goods_name、goods_img、order_id、ship_type、class_name）
 */
class ScanCodeWholesShipmentActivity : ScanCodeWholesShipmentActivityNew()
