/*
 * Holds fixed string keys for bus events as compile-time constants, so code that names an event
 * can refer to one shared value instead of repeating the literal text.
 */
package com.bradano.chuanqi.eventbus

object EventBusKey {
    const val REFRESH_LIVE_LIST = "refresh_live_list"
    const val REFRESH_ORDER_LIST = "refresh_order_list"
    const val INTENT_SHOPPING_INDEX = "intent_shopping_index"
    const val DEALER_AUDIT_AGREE = "dealer_audit_agree"
    const val DEALER_AUDIT_DISAGREE = "dealer_audit_disagree"
    const val REFRESH_LANGUAGE="refresh_language"
    const val CHECK_SING_IN="check_sing_in"
    const val UPDATE_PERSON_INFO="update_person_info"
    const val MORE_LIVE="more_live"

}
