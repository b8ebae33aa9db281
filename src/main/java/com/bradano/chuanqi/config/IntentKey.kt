/*
 * Declares compile-time string constants used as keys, so code that stores a value under a key and
 * code that reads it back share one spelling. Each const val is inlined into every caller at
 * compile time. Changing a string therefore takes effect only where callers are rebuilt, and a
 * value put under the old string is no longer found under the new one.
 */
package com.bradano.chuanqi.config

object IntentKey {
    const val ARTILE_ID = "artile_id"
    const val PAGE_URL = "page_url"
    const val TITLE = "title"
    const val NICK_NAME = "nick_name"
    const val COVER_URL = "cover_url"
    const val VIDEO_URL = "video_url"
    const val ADDRESS_ID = "address_id"
    const val BIND_PHONE_PAGE = "bind_phone_page"
    const val MOBILE_PHONE = "mobile_phone"
    const val MOBILE_CODE = "mobile_code"
    const val QUESTION = "question"
    /**
     * The value is camelCase, while most keys here are snake_case, so a literal guessed from the
     * constant's name would not match.
     */
    const val IS_INTENTEDIT_ORDER_PAGE = "isIntentEditOrderPage"
    const val INV_TYPE = "inv_type"
    const val USER_ID = "user_id"
    const val GOODS_ID = "goods_id"
    const val ORDER_ID = "order_id"
    const val REC_ID = "rec_id"
    const val PRODUCT_ID = "product_id"
    const val BACK_ID = "back_id"
    const val IMG_URL = "img_url"
    const val TERM_ID = "term_id"
    const val CHANNEL_TITLE = "channel_title"
    const val CAT_ID = "cat_id"
    /**
     * The value is "fliter", a different string from KeyConstant.FILTER's "filter"; a value put
     * under one key is not found under the other.
     */
    const val FLITER = "fliter"
    const val KEYWORDS = "keywords"
    const val S_TIME = "s_time"
    const val E_TIME = "e_time"
    const val QUESTION_NUM = "question_num"
    const val ROOM_ID = "room_id"
    const val ROOM_PASS = "room_pass"
    const val SEL_GOODS = "sel_goods"
    const val VERIFICATION_CODE = "verification_code"
    const val ADDRESS = "address"
    const val CONSIGNEE = "consignee"
    /**
     * These invoice keys, like INVTITLE_TYPE and INV_SEQ below, hold camelCase values, while
     * INV_TYPE holds a snake_case one.
     */
    const val INVREGNO = "invRegNo"
    const val INVPAYEE = "invPayee"
    const val INVCONTENT = "invContent"
    const val PARCELABLE_DATA = "parcelable_data"
    const val BONUS_ID = "bonus_id"
    const val TOTAL_PRICE = "total_price"
    const val BOUNS_PRICE = "bouns_price"
    const val BONUS_SN = "bonus_sn"
    const val IS_UPDATE_ADDRESS_PAGE = "is_update_address_page"
    const val REGION = "region"
    const val MATERIAL_ID = "material_id"
    const val IS_ARTICLE_DELTE_PAGE = "is_article_delte_page"
    const val CONTENT = "content"
    const val TERM_ID_LIST = "term_id_list"
    const val TYPE = "type"
    const val IS_SELECT_ADDRESS = "is_select_address"
    const val IS_CHECK_ANSWER_QUESTION_PAGER = "is_check_answer_question_pager"
    const val ITEM_POSITION = "item_position"
    const val INVTITLE_TYPE = "invTitleType"
    const val INV_SEQ = "invSeq"
}
