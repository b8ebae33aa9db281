/*
 * Holds the constant strings used as shared-preference keys. FILE_NAME names the preferences file,
 * and the rest name stored entries such as user identity, login token, account flags and display
 * language. Many values end in an underscore that the constant name lacks, so a lookup must go
 * through the constant rather than its spelled-out name.
 */
package com.bradano.myliving.utils

object SharePreferenceKey {
    /**
     * Name of the preferences file that LanguageSettings passes when reading LOCALE_LANGUAGE.
     */
    const val FILE_NAME = "user"
    const val USER_ID = "userId"
    const val TOKEN = "token"

    const val USER_LEVEL = "user_level"
    const val Status = "status"
    const val USER_NICENAME = "user_nicename"

    const val USER_PSW = "user_password"
    const val MOBILE_PHONE = "mobile"
    const val AVATAR = "avatar"
    const val USER_ACC = "user_account"
    const val IS_HOST = "is_host"

    const val IS_PARENT_SIGN = "is_parent_sign"

    const val SYS_APP = "sys_app"
    const val USER_ID_139 = "userId139"

    /**
     * The value stored under this key is read back as a language code and turned into a Locale.
     */
    const val LOCALE_LANGUAGE = "locale_language"
    /**
     * CHINESE and US are language code values rather than key names. LanguageSettings uses CHINESE
     * as its starting and fallback language.
     */
    const val CHINESE = "zh"
    const val US = "en"

    const val IS_FIRST_LOGIN = "is_first_login"
    const val DEALER_JSON = "dealer_json"
    /**
     * From here on, most values carry a trailing underscore. Changing any value makes entries
     * already saved under the old key unreadable.
     */
    const val shipment_type = "shipment_type_"
    const val stock_number = "stock_number_"
    const val limit_number = "limit_number_"
    const val delivery_number = "delivery_number_"
    const val minimum_quantity = "minimum_quantity_"
    const val real_number = "real_number_"
    const val virtual_number = "virtual_number_"
    const val open_raffle = "open_raffle_"
    const val contact_name = "contact_name_"
    const val contact_info = "contact_info_"
    const val is_coming_soon = "is_coming_soon_"
    const val region_json = "region_json_"
    const val auth_file = "auth_file"
    const val auth_code = "auth_code_"
    const val is_third_login = "is_third_login_"
    const val is_upload_auth = "is_upload_auth"
    const val app_version = "app_version_"
    const val rank_id = "rank_id_"
    const val rank_name = "rank_name_"

    const val video_path = "video_"
    const val USER_TYPE = "user_type"
    const val TYPE_ID = "type_id"

    const val nationcode = "nationcode_"
    const val user_name = "user_name_"

    const val region_ver = "region_ver_"

    const val IS_REAL_VERIFICATION = "is_real_verification" //是否实名认证
    const val is_daan_sign = "is_daan_sign_"

    const val use_sign_system = "use_sign_system_" //是否可使用签约系统
    const val parent_id = "parent_id_"
    const val is_selling = "is_selling" //上架货
    const val is_admin_login = "is_admin_login" //是否是由管理员登录
    const val role_user_id = "role_user_id"  //在管理员登录状态下的用户id
    const val is_manage_dealers = "is_manage_dealers" //是否管理经销商中
    const val tencent_return_order_audit_number = "tencent_return_order_audit_number" //退货订单审批人腾讯云账号
    const val tourist_token = "tourist_token"
    const val tourist_userId = "tourist_userId"
    const val tourist_mode = "tourist_mode"//游客模式（换脸）
}
