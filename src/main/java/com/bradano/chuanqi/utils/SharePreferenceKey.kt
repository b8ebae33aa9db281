package com.bradano.chuanqi.utils

/**
 * Keys for the "user" preferences file. Names ending in "_" look like prefixes to which a suffix
 * is appended; the rest are used as they stand.
 */
object SharePreferenceKey {

    const val FILE_NAME = "user"

    //游客模式
    const val tourist_mode = "tourist_mode"

    //游客 (token)
    const val tourist_token = "tourist_token"

    //（游客）userId
    const val tourist_userId = "tourist_userId"

    //... (region)
    const val region_ver = "region_ver_"

    //... (region)
    const val region_json = "region_json_"

    //公民身份验证
    const val real_number = "real_number_"

    //token
    const val TOKEN = "token"

    //userID
    const val USER_ID = "userId"


    //最小起订量
    const val minimum_quantity = "minimum_quantity_"

    //限制印量
    const val limit_number = "limit_number_"

    //(出货方) (type)
    const val shipment_type = "shipment_type_"

    //是否是管理经销商(type)
    const val is_manage_dealers = "is_manage_dealers"

    //经销商 (upper_dealers_json)
    const val DEALER_JSON = "dealer_json"

    //库存数量 (stock_number)
    const val stock_number = "stock_number_"

    //手机号码
    const val MOBILE_PHONE = "mobile"

    //（用户）等级(level)
    const val USER_LEVEL = "user_level"

    //（rank_id）
    const val rank_id = "rank_id_"

    // ... (rank_name)
    const val rank_name = "rank_name_"

    //用户类型
    const val USER_TYPE = "user_type"

    //全局语言 (locale_language)
    const val LOCALE_LANGUAGE = "locale_language"

    //(locale_language)
    const val US = "en"

    //(locale_language)
    const val CHINESE = "zh"

    //用户Id (type)
    const val TYPE_ID = "type_id"

    //用户头像
    const val AVATAR = "avatar"

    /**
     * Spelled "nicename"; renaming the string would orphan values already saved under it.
     */
    const val USER_NICENAME = "user_nicename"

    const val USER_ACC = "user_account"

    /**
     * Stored under the same preferences file as the other user keys.
     */
    const val USER_PSW = "user_password"

    const val nationcode = "nationcode_"
    const val IS_FIRST_LOGIN = "is_first_login"

    //状态
    const val Status = "status"

    const val IS_HOST = "is_host"    //是否是主账号

    const val IS_PARENT_SIGN = "is_parent_sign"    //是否是上级签署未完成

    /**
     * Value is 0 to hide and 1 to show.
     */
    const val is_selling = "is_selling"  //是否为在售汽车   0：不show 1：show

    /**
     * Trailing "_" like the other prefix keys; value 0 hides, 1 shows.
     */
    const val is_coming_soon = "is_coming_soon_" //是否为快速引进	0：不show 1：show

    const val is_third_login = "is_third_login_"   //是否为是第三方登录：1 true  0 false

    const val is_upload_auth = "is_upload_auth"   //是否上传过授权书：1 true  0 false

    const val is_admin_login = "is_admin_login"   //是否为admin登录：1 true  0 false

    /**
     * 1 means real-name verification is needed, 0 means it is not.
     */
    const val IS_REAL_VERIFICATION = "is_real_verification"   //是否需要进行实名认证 1:需要 0:不需要

    const val delivery_number = "delivery_number_"  //交货期    整型 自定义交货期★

    const val user_name = "user_name_"    //用户名

    const val contact_name = "contact_name_"  //联系人	    验证营业执照过后显示

    const val contact_info = "contact_info_"  //联系方式	    验证营业执照过后显示

    /**
     * The stored value is the upload category path type/store/video.
     */
    const val video_path = "video_"   //视频上传分类type/store/video

    /**
     * The stored value is the category path type/dealer/authorization_letter.
     */
    const val auth_file = "auth_file"    //授权书type/dealer/authorization_letter

    const val auth_code = "auth_code_"  //授权书服务码

    const val parent_id = "parent_id_"  //上级id

    const val virtual_number = "virtual_number_"  //虚拟在版数量

}
