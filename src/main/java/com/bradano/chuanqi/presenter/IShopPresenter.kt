/*
 * Declares the shop-side requests: catalogue, articles and the material library, cart and
 * checkout, orders and after-sales, addresses, comments, points, coupons, votes, exams and the
 * lottery. Every method returns Unit, so results have to arrive some way other than the return
 * value. Where a user is named it is by a user_id string, not the token the other presenters take.
 * Many calls take no user at all.
 */
package com.bradano.chuanqi.presenter

import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.QueryMap

/**
 * Arguments are strings, except a few map parameters and the multipart list of updateFile. The
 * map-taking methods carry Retrofit's QueryMap or FieldMap annotations, which Retrofit uses for
 * query-string and form-field maps. Naming is not uniform: getMessageList uses userId and
 * pageSize, commitAnnounced uses userId, and most others use user_id and page_size.
 */
interface IShopPresenter {
    //商城首页列表
    fun getShopIndex()

    /**
     * 首页轮播图
     */
    fun getIndexBanner()

    // 商城热搜
    fun getShopHotSearch()

    // 商品分类
    fun getProductCategoryList(cat_id: String, supplier_id: String)

    // 文章分类
    fun getArticleCategoryList(cat_id: String)

    /**
     * A later getArticleList overload takes a query map instead. Kotlin picks between them by
     * argument types, so four strings reach this version and a Map reaches the other.
     */
    fun getArticleList(cat_id: String, page: String, page_size: String, is_only_cat: String)

    // 搜索文章列表
    fun getSearchArticleList(type: String, keywords: String, page: String, page_size: String)

    //商品列表-根据条件筛选（包含搜索）
    fun getProductList(
        cat_id: String,
        supplier_id: String,
        brand: String,
        min: String,
        max: String,
        size: String,
        page: String,
        order: String,
        sort: String,
        filter: String,
        keywords: String,
        is_real: String,
    )

    // 搜索商品列表
    fun getSearchProductList(
        type: String,
        keywords: String,
        page: String,
        page_size: String
    )

    // 文章和评论详情
    fun getArticleDetails(id: String, user_id: String)

    // 商品和评论详情
    fun getProductDetails(product_id: String, user_id: String)

    // 收藏商品
    fun addProductCollect(user_id: String, goods_id: String)

    // 取消收藏商品
    fun deleteCollectProduct(user_id: String, collection_id: String)

    // 加入购物车
    fun addShopCart(user_id: String, body: String)

    // 查看商城购物车
    fun getShopCartList(user_id: String)

    // 删除购物车商品
    fun deleteShopCarProduct(user_id: String, rec_id: String)

    // 更新购物车数量
    fun updateShopCartNum(
        user_id: String, rec_id: String, number: String, goods_id: String,
        spec:String,is_package:String
    )

    // 商品收藏列表
    fun getCollectProductList(user_id: String, page: String, page_size: String, is_real: String)

    // 文章收藏列表
    fun getCollectList(user_id: String, cat_id: String, page: String, page_size: String)

    // 资料库收藏列表
    fun getMaterialCollectList(user_id: String, cat_id: String, page: String, page_size: String)

    //校验防伪码是否正确
    fun checkCounterfeiting(code: String)

    //协议内容
    fun getAgreementDetails()

    //资料库文件列表
    fun getMaterialFileList(@QueryMap map: Map<String, String>)

    //资料库文件收藏
    fun addLibraryCollect(
        user_id: String, material_id: String,
        material_file_id: String, cat_id: String
    )

    //删除资料库文件收藏
    fun deleteMaterialCollect(
        user_id: String, material_id: String,
        collection_id: String
    )

    // 文件列表
    fun getMaterialList(@FieldMap map: MutableMap<String, String>)

    /***
     * 获取订单列表
     */
    fun getMyOrderList(user_id: String, status: String, page: String, page_size: String)

    /***
     * 获取订单详情
     */
    fun getOrderDetails(user_id: String, order_id: String)

    /***
     * 获取售后列表
     */
    fun getRefundList(user_id: String, status: String, page: String, page_size: String)

    /***
     * 获取售后详情
     */
    fun refundDetails(user_id: String, back_id: String)

    //获取支付方式
    fun getPayWayList()

    //获取积分列表
    fun getMyBonusPointList(
        user_id: String,
        log_type: String,
        account_type: String,
        page: String,
        page_size: String
    )

    //获取物流配送
    fun getShipping(goods_id: String, number: String, region: String)

    /**
     * 获取邀请记录
     */
    fun getAgentQuery()

    // 文章列表
    fun getArticleList(@QueryMap map: Map<String, String>)

    /**
     * Takes no parameters, like getShopIndex, getPayWayList, getAgentQuery and getAddress.
     */
    fun getActivitysIndex()

    // 活动投票列表
    fun getActivitysVoteList(page: String, page_size: String)

    /**
     * Takes no vote id, unlike commitVote, which names both vote_id and option_id.
     */
    fun getVoteDetails()

    //积分抵扣
    fun getChangeIntegral(
        user_id: String,
        sel_goods: String,
        integral: String,
        order_total: String
    )

    //结算商品
    fun accountProduct(user_id: String, sel_goods: String, flow_type: String)

    // 提交留言
    fun addDivise(
        user_id: String,
        type_id: String,
        msg_title: String,
        content: String
    )

    /**
     * 获取消息列表
     */
    fun getMessageList(userId: String, page: String, pageSize: String)

    /**
     * 批量更新文件
     */
    fun updateFile(partList: MutableList<MultipartBody.Part>)

    /**
     * 收货
     */
    fun confirmReceiveProduct(user_id: String, order_id: String)

    /**
     * 获取用户默认地址信息
     */
    fun getAddress()

    /**
     * 获取用户指定地址信息
     */
    fun getAddressInfo(user_id: String, address_id: String)

    /**
     * 编辑收货地址
     */
    fun addAddress(
        user_id: String, address_id: String, country: String,
        province: String, city: String, district: String,
        address: String, consignee: String, email: String,
        mobile: String, is_default: String
    )

    /**
     * 从数据字典中获取指定留言类型主题
     */
    fun getSettingClassify(cat_id: String)

    /**
     * Keyed by user_id alone, with no paging, unlike getMessageList.
     */
    fun getUnReadMessageCount(user_id: String)

    /**
     * 获取设置对应的文章id
     */
    fun getSettingArticleId(
        type: String,
        type_id: String
    )

    //设置默认收货地址
    fun setDefaultAddress(user_id: String, address_id: String)

    //删除收货地址
    fun deleteAddress(user_id: String, address_id: String)

    /**
     * The Dealer methods repeat this address set with identical parameter lists.
     * DealerGetMyAddressList, DealerAddAddress, DealerSetDefaultAddress, DealerGetAddressInfo,
     * DealerDeleteAddress and DealerGetAddress mirror getMyAddressList, addAddress,
     * setDefaultAddress, getAddressInfo, deleteAddress and getAddress.
     */
    fun getMyAddressList(user_id: String, page: String, page_size: String)
    /**
     * Paging comes as page and page_size strings, as in most list methods here, and is_used is one
     * more string filter.
     */
    fun getMyCouponList(user_id: String, page: String, page_size: String, is_used: String)

    //商品评价
    fun addOrderEvaluate(@FieldMap map: MutableMap<String, String>)

    // 添加订单
    fun addOrder(
        user_id: String,
        sel_goods: String,
        flow_type: String,
        supplier: String,
        address_id: String,
        pay_id: String,
        integral: String,
        surplus: String
    )

    // 取消订单
    fun cancelOrder(user_id: String, order_id: String)

    // 删除订单
    fun deleteOrder(user_id: String, order_id: String)

    // 立即付款
    fun getImmediatePay(user_id: String, order_id: String, pay_id: String)

    //专业版地址列表
    fun DealerGetMyAddressList(
        user_id: String,
        page: String,
        page_size: String
    )

    /**
     * 编辑和新增收货地址
     */
    fun DealerAddAddress(
        user_id: String,
        address_id: String,
        country: String,
        province: String,
        city: String,
        district: String,
        address: String,
        consignee: String,
        email: String,
        mobile: String,
        is_default: String
    )

    /**
     * 设置默认地址
     */
    fun DealerSetDefaultAddress(user_id: String, address_id: String)

    /**
     * 获取信息编辑地址信息
     */
    fun DealerGetAddressInfo(user_id: String, address_id: String)

    /**
     * 删除收货地址
     */
    fun DealerDeleteAddress(user_id: String, address_id: String)

    /**
     * 专业版获取售后地址
     */
    fun DealerGetAddress()

    // 商品评论列表
    fun getProductCommentList(
        goods_id: String,
        user_id: String,
        page_size: String,
        page: String,
        type: String
    )

    // 我的评价列表
    fun getMyCommentList(
        user_id: String,
        page: String,
        page_size: String,
        is_real: String
    )

    /**
     * 获取答题记录列表
     */
    fun getAnswerQuestionRecordList(user_id: String, page: String, page_size: String)

    /**
     * 我要答题
     */
    fun getAnswerQuestionDetails(user_id: String, pager_id: String)

    /**
     * 退货申请
     */
    fun getBackOrder(user_id: String, order_id: String, goods_id: String, product_id: String)

    /**
     * 发布公告
     */
    fun commitAnnounced(
        userId: String,
        title: String,
        type: String,
        content: String,
        image: String,
        video: String
    )

    //获取公告信息
    fun getPriceAnnounced()

    //退换货申请
    fun commitRefundApply(@FieldMap map: Map<String, String>)

    //违规类别
    fun getViolationCategory()

    //违规公告列表
    fun getViolationNoticeList(
        keywords: String,
        s_time: String,
        e_time: String,
        page: String,
        page_size: String
    )

    //取消退货申请
    fun cancelRefund(user_id: String, back_id: String)

    //待评价商品列表
    fun getEvaluateProductList(user_id: String, order_id: String)

    /**
     * Takes no parameters, like getExamSetting and getPriceAnnounced.
     */
    fun getContributionDetail()

    /**
     * 获取考试信息
     */
    fun getExamSetting()

    /**
     * 获取问题列表
     */
    fun getExamQuestionList(user_id: String)

    //答题提交
    fun commitExam(user_id: String, pager_id: String, answer: String)

    //抽奖回调
    fun getCallBackLottery(
        log_id: String, user_id: String, name: String,
        mobile: String, address: String
    )

    //投票结果提交
    fun commitVote(user_id: String, vote_id: String, option_id: String)

    //投票记录
    fun getVoteRecordList(user_id: String)

    /**
     * 获取抽奖记录
     */
    fun getLotteryRecord(user_id: String, page: String, page_size: String)
}
