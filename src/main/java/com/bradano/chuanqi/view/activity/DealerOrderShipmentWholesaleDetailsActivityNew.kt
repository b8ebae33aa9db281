package com.bradano.chuanqi.view.activity

/**
 * 新版订单详情（is_new_order 为 "1" 的订单）：与 DealerOrderShipmentWholesaleDetailsActivity 同一页面，
 * 它按保存的 is_new_order 取新版订单接口
 */
class DealerOrderShipmentWholesaleDetailsActivityNew : DealerOrderShipmentWholesaleDetailsActivity()
