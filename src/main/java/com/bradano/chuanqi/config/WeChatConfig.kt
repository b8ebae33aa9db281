/*
 * Groups compile-time strings for WeChat and QQ app identifiers, plus the fixed package value
 * "Sign=WXPay" used in WeChat Pay requests.
 */
package com.bradano.chuanqi.config

object WeChatConfig {


  const val  APPID = "YOUR_WECHAT_APP_ID"

  const val  APPSECRET = "YOUR_WECHAT_APP_SECRET"

  const val  USERNAME = "YOUR_WECHAT_MINI_PROGRAM_ID"

  const val  QQAPPID = "YOUR_QQ_APP_ID"

  const val  QQAPPSECRET = "YOUR_QQ_APP_SECRET"

  const val  PACKAGE_VALUE = "Sign=WXPay"

  const val  PARTNERID = "YOUR_WECHAT_PARTNER_ID"
}
