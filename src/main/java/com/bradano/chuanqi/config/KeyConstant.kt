/*
 * Collects compile-time string constants whose values serve as field names, giving every caller
 * one shared spelling per key. Some constants hold the same string, so two names can address one
 * field. Because each value is inlined where it is used, editing a string reaches a caller only
 * when that caller is rebuilt.
 */
package com.bradano.chuanqi.config

object KeyConstant {
    const val PAGE_SIZE = "page_size"
    const val KEYWORD = "keyword"
    const val PAGE="page"
    const val TOKEN = "token"
    const val MOBILE = "mobile"
    /**
     * PASSWORD and password hold the same string, so either one reads or writes the same field.
     */
    const val PASSWORD = "password"
    const val password = "password"
    const val TUI_GOODS_PRICE = "tui_goods_price"
    const val LANG = "lang"
    const val VERSION = "version"
    const val API_SIGN = "api_sign"
    const val IMAGE = "image"
    const val DEVICE = "device"
    const val DEBUG = "debug"
    const val NAME = "name"
    const val SORT = "sort"
    /**
     * Same string as IntentKey.TYPE, but the two objects are independent, so editing one value
     * does not change the other.
     */
    const val TYPE = "type"
    const val EMAIL = "email"
    const val MOBILE_NUM = "mobile_num"
    const val MOBILE_CODE = "mobile_code"
    const val OLD_MOBILE_NUM = "old_mobile_num"
    const val OLD_MOBILE_CODE = "old_mobile_code"
    const val REPASSWORD = "repassword"
    /**
     * The value "user_nicename" differs from the constant's name, so searching for the literal
     * will not turn up USER_NICK by name.
     */
    const val USER_NICK = "user_nicename"
    const val TRUE_NAME = "true_name"
    const val HEAD_IMG = "head_img"
    const val KEYWORDS = "keywords"
    /**
     * MSG_TYPE holds "type_id", the same string as TYPE_ID below, so both constants name one
     * field.
     */
    const val MSG_TYPE = "type_id"
    const val CONTENT = "content"
    const val GOODS_ID = "goods_id"
    const val SUPPLIER_ID = "supplier_id"
    const val STATUS = "status"
    const val SUPPLIER = "supplier"
    const val BACK_TYPE = "back_type"
    const val REASON_ID = "reason_id"
    const val PROVINCE = "province"
    const val CITY = "city"
    const val COUNTRY = "country"
    const val DISTRICT = "district"
    const val PAY_ID = "pay_id"
    const val INTEGRAL = "integral"
    const val ORDER_TOTAL = "order_total"
    const val CODE = "code"
    const val TITLE = "title"
    const val ANSWER = "answer"
    const val BACK_POSTSCRIPT = "back_postscript"
    const val SURPLUS = "surplus"
    const val BACK_ID = "back_id"
    const val TAG = "tag"
    const val ADDRESS = "address"
    const val CONSIGNEE = "consignee"
    const val EXTENSION_CODE = "extension_code"
    const val IS_PACKAGE = "is_package"
    const val FLOW_TYPE = "flow_type"
    const val SEX = "sex"
    const val REC_ID = "rec_id"
    const val ID = "id"
    const val PRODUCT_ID = "product_id"
    const val REGION = "region"
    const val ADDRESS_ID = "address_id"
    const val IS_DEFAULT = "is_default"
    const val TERM_ID = "term_id"
    const val S_TIME = "s_time"
    const val E_TIME = "e_time"
    const val ACCOUNT_TYPE = "account_type"
    const val OPENID = "openid"
    const val UNIONID = "unionid"
    const val Is_third_login = "is_third_login"
    const val LOG_TYPE = "log_type"
    const val LOG_ID = "log_id"
    const val MAX = "max"
    const val MIN = "min"
    const val VOTE_ID = "vote_id"
    const val OPTION_ID = "option_id"
    /**
     * Same value as CONTENT, so a map keyed by either sees a single entry, and putting both leaves
     * only the later value.
     */
    const val MSG_CONTENT = "content"
    const val USER_ID = "user_id"
    const val IS_USED = "is_used"
    const val BRAND = "brand"
    /**
     * The trailing [] is part of the string, the form-field convention for sending several values
     * under one repeated key; BACK_IMGS below follows it too.
     */
    const val IMG_SRCS = "img_srcs[]"
    const val BACK_IMGS = "back_imgs[]"
    const val SHIPPING_NAME = "shipping_name"
    const val MATERIAL_FILE_ID = "material_file_id"
    const val TUI_GOODS_NUMBER = "tui_goods_number"
    const val COMMENT_RANK = "comment_rank"
    const val SIZE = "size"
    const val ORDER = "order"
    const val ROOM_PASS = "room_pass"
    const val PAGER_ID = "pager_id"
    const val ROOM_ID = "room_id"
    const val SPEC = "spec"
    const val COLLECTION_ID = "collection_id"
    const val VARCODE = "varcode"
    const val SEL_GOODS = "sel_goods"
    const val FILE = "file"
    const val COUNTRY_ID = "country_id"
    const val CHANNEL_STATUS = "channel_status"
    const val ORDER_ID = "order_id"
    const val TYPE_ID = "type_id"
    const val NUMBER = "number"
    const val MSG_TITLE = "msg_title"
    const val MATERIAL_ID = "material_id"
    const val DEVICE_TOKEN = "device_token"
    const val API_KEY = "api_key"
    const val GOODS = "goods"
    const val TIMESTAMP = "timestamp"
    const val DEVICE_TYPE = "device_type"
    const val VIDEO = "video"
    const val OLDPASSWORD = "oldpassword"
    const val CAT_ID = "cat_id"
    /**
     * Spelled "filter", unlike IntentKey.FLITER's "fliter", so these two constants never name the
     * same key.
     */
    const val FILTER = "filter"
    const val IS_REAL = "is_real"
    const val FROM = "from"

}
