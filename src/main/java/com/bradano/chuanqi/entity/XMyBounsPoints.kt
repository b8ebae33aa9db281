package com.bradano.chuanqi.entity

/**
 * @param change_desc 描述
 * @param change_time 时间
 * @param user_money 订单余额
 * @param change_type 类型
 * @param frozen_money 提现金额
 * @param rank_points 用户等级积分
 * @param pay_points 消费积分
 */
data class XMyBounsPoints(
    val change_desc: String,
    val change_time: String,
    val change_type: String,
    val frozen_money: String,
    val log_id: String,
    val pay_points: String,
    val rank_points: String,
    val type: Int,
    val type_name: String,
    val user_id: String,
    val user_money: String
)
