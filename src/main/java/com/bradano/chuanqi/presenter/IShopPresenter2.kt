/*
 * Declares the presenter contract for the shop side of the app: catalogue, search, cart, orders,
 * refunds, addresses, favourites, articles, study materials, lottery, votes, quizzes, messages and
 * phone checks. Every method returns Unit, so a caller starts a request by calling one and must
 * get the outcome by some other route. The concrete presenters shown alongside pass their results
 * to an HttpObserver given to their constructor. Almost every argument is a String, including page
 * numbers, page sizes, price bounds and flags. Three methods take prebuilt multipart parts for
 * uploads, and ids such as order_id, address_id and back_id are passed in as plain strings.
 */
package com.bradano.chuanqi.presenter

import okhttp3.MultipartBody

/**
 * Two address groups have the same shapes. The Dealer-prefixed methods and getAddress,
 * getAddressInfo, getMyAddressList, addAddress, setDefaultAddress and deleteAddress take identical
 * parameter lists, so a change to one group's arguments is not carried over to the other.
 * DealerAddAddress's comment calls it add or update, and both add methods take an address_id
 * beside the new fields. Because numeric values travel as strings, nothing in these signatures
 * checks that page or page_size holds a number, so callers must format them before the call.
 */
interface IShopPresenter2 {
    /**
     * Uploads a caller-built list of multipart parts. The method takes nothing else, so any text
     * field the request needs must already be a part in the list. commitRefundApply and
     * addOrderEvaluate follow the same shape.
     */
    fun updateFile(partList: MutableList<MultipartBody.Part>)

    //获取热词
    fun getShopHotSearch()

    // 获取价格公告
    fun getPriceAnnounced()
    // 获取消息列表
    fun getMessageList(userId: String, page: String, pageSize: String)
    // 获取未读消息数量
    fun getUnReadMessageCount(user_id: String)

    // 提交公告
    fun commitAnnounced(userId: String, title: String, type: String, content: String, image: String, video: String)

    /**
     * 经销商获取地址
     */
    fun DealerGetAddress()
    //经销商删除地址
    fun DealerDeleteAddress(user_id:String,address_id:String)
    //经销商获取地址信息
    fun DealerGetAddressInfo(user_id:String,address_id:String)
    //经销商获取地址列表
    fun DealerGetMyAddressList(user_id:String,page:String,page_size:String)
    //经销商设置默认地址
    fun DealerSetDefaultAddress(user_id:String,address_id:String)
    //经销商新增(更新)地址
    fun DealerAddAddress(user_id:String,address_id:String,country:String,
                   province:String,city:String,district:String,address:String,
                   consignee:String,email:String,mobile:String,is_default:String)


    /**
     * 获取短信验证码
     */
    fun getVSmsCode(user_id:String,send_type:String,mobile:String ,nationcode:String )

    /**
     * 验证手机
     */
    fun getVphone(user_id:String,mobile_code:String ,mobile:String )

    /**
     * 获取违规分类
     */
    fun getViolationCategory()

    /**
     * 提交退货申请
     */
    fun commitRefundApply(partList: MutableList<MultipartBody.Part>)

    /**
     * Cancels the return request named by back_id for user_id. refundDetails takes the same pair,
     * so both must agree on what back_id holds.
     */
    fun cancelRefund(user_id: String, back_id: String)

    /**
     * 获取违规公告列表
     */
    fun getViolationNoticeList(keywords: String,s_time: String,e_time: String, page: String, page_size: String)

    /**
     * 退货基本信息详情
     */
    fun refundDetails(user_id: String, back_id: String)

    /**
     * 退货申请列表
     */
    fun getRefundList(user_id: String, status:String,page: String, page_size: String)

    /**
     * 退货申请
     */
    fun getBackOrder(user_id: String, order_id: String, goods_id: String,product_id:String)

    /**
     * 获取邮费
     */
    fun getShipping(goods_id: String, number: String,region: String)

    // 获取代理商列表
    fun getAgentQuery()
    // 获取首页轮播图
    fun getIndexBanner()


    // 获取商品分类
    fun getProductCategoryList(cat_id: String,supplier_id: String)

    // 获取商品列表
    fun getProductList(cat_id: String, supplier_id: String, brand: String,  min:String,
                       max: String, size: String, page: String, order:String,
                       sort:String, filter: String,keywords:String, is_real: String)
    // 获取商城首页
    fun getShopIndex()


    // 搜索商品列表
    fun getSearchProductList(type: String, keywords: String, page: String, page_size: String)


    /**
     * 查询防伪码
     */
    fun checkCounterfeiting(code: String)
    //添加商品收藏
    fun addProductCollect(user_id:String,goods_id:String)
    //删除商品收藏
    fun deleteCollectProduct(user_id:String,collection_id:String)
    //获取商品详情
    fun getProductDetails(product_id:String,user_id: String)
    // 加入购物车
    fun addShopCart(user_id:String,body:String)
    //获取商品评论列表
    fun getProductCommentList(goods_id:String,user_id: String,page_size:String,page: String,type:String)
    //获取我的评论列表
    fun getMyCommentList(user_id:String,page: String,page_size:String,is_real:String)
    //上传商品评价-图片或视频文件
    fun addOrderEvaluate(partList: MutableList<MultipartBody.Part>)
    //获取评价商品列表
    fun getEvaluateProductList(user_id:String,order_id:String)

    //获取抽奖记录
    fun getLotteryRecord(user_id:String,page: String,page_size:String)
    //获取积分抵扣信息
    fun getChangeIntegral(user_id: String,sel_goods:String, integral:String,order_total:String)
    //查看会员收益贡献
    fun getContributionDetail()

    //获取地址列表
    fun getAddress()

    //获取地址信息
    fun getAddressInfo(user_id:String, address_id:String)

    //获取我的地址列表
    fun getMyAddressList(user_id:String, page:String,page_size:String)

    //添加地址
    fun addAddress(user_id:String,address_id:String,country:String,
                   province:String,city:String,district:String,address:String,
                   consignee:String,email:String,mobile:String,is_default:String)

    //设置默认地址
    fun setDefaultAddress(user_id:String,address_id:String)
    //删除地址
    fun deleteAddress(user_id:String,address_id:String)

    //获取我的积分记录
    fun getMyBonusPointList(user_id:String, log_type:String,account_type:String,page:String,page_size:String)


    //更新购物车商品数量
    fun updateShopCartNum(user_id:String,rec_id:String,
                         number:String,goods_id:String,spec:String,is_package:String)

    //获取文章列表
    fun getArticleList(cat_id: String, page: String, page_size: String)
    //文章分类列表
    fun getArticleCategoryList(cat_id: String)

    /**
     * 获取我的购物车列表
     */
    fun getShopCartList(user_id:String)

    /**
     * 获取我的订单列表
     */
    fun getMyOrderList(user_id: String, status: String, page: String, page_size: String)

    /**
     * Declared separately from getMyOrderList even though it takes the same four strings. The two
     * can therefore be implemented against different requests while callers pass identical user,
     * status and paging values.
     */
    fun getMyOrderPickUpList(user_id: String, status: String, page: String, page_size: String)
    /**
     * 获取订单详情
     */
    fun getOrderDetails(user_id: String, order_id: String)

    /**
     * 提交订单
     */
    fun addOrder(user_id: String, sel_goods: String, flow_type:String,
                 supplier:String, address_id:String, pay_id:String,integral:String,surplus:String)

    /**
     * 立即支付
     */
    fun getImmediatePay(user_id: String,order_id: String, pay_id:String)

    /**
     * 取消订单
     */
    fun cancelOrder(user_id: String,order_id: String)

    /**
     * 删除订单
     */
    fun deleteOrder(user_id: String,order_id: String)

    /**
     * 确认收货
     */
    fun confirmReceiveProduct(user_id: String,order_id: String)

    /**
     * 删除购物车中商品
     */
    fun deleteShopCarProduct(user_id: String,rec_id: String)

    /**
     * 结算商品
     */
    fun accountProduct(user_id: String,sel_goods: String,flow_type:String)

    /**
     * 提交留言
     */
    fun addDivise(user_id: String,type_id:String,msg_title:String, content:String)







    /**
     * 获取我的优惠券列表
     */
    fun getMyCouponList(user_id: String,page : String,page_size :String,is_used :String)

    /**
     * 获取支付方式
     */
    fun getPayWayList()

    /**
     * 获取文章详情
     */
    fun getArticleDetails(id: String)

    /**
     * 获取条款政策
     */
    fun getAgreementDetails()

    //添加资料收藏
    fun addLibraryCollect(user_id:String,material_id:String,material_file_id:String,cat_id:String)
    //获取资料收藏列表
    fun getMaterialCollectList(user_id:String,cat_id:String,page : String,page_size :String)
    //获取资料文件列表
    fun getMaterialFileList(material_id:String,page : String,page_size :String)
    //删除资料收藏
    fun deleteMaterialCollect(user_id:String,material_id:String,collection_id:String)

    //搜索获取资料列表
    fun getMaterialList(cat_id:String,keyword:String,page : String,page_size :String)

    //获取收藏列表
    fun getCollectList(user_id:String,cat_id:String,page : String,page_size :String)

    //提交中奖收货信息
    fun getCallBackLottery(log_id:String, user_id:String,name:String,mobile :String,address :String)

    /**
     * 获取商品收藏列表
     */
    fun getCollectProductList(user_id: String, page: String, page_size: String, is_real: String)

    /**
     * 获取搜索文章列表
     */
    fun getSearchArticleList(type: String, keywords: String, page: String, page_size: String)


    //获取配置文章ID
    fun getSettingArticleId(type: String, type_id: String)

    //获取配置文章分类信息
    fun getSettingClassify(cat_id: String)

    // 获取活动首页
    fun getActivitysIndex()
    // 获取投票列表
    fun getActivitysVoteList(page: String, page_size: String)
    // 获取投票详情
    fun getVoteDetails()
    // 提交投票结果
    fun commitVote(user_id:String,vote_id:String, option_id:String)
    // 获取答题设置
    fun getExamSetting()
    // 获取答题题目列表
    fun getExamQuestionList(user_id:String)
    // 答题结果提交
    fun commitExam(user_id:String,pager_id:String, answer:String)
    // 获取投票记录列表
    fun getVoteRecordList(user_id:String)
    // 获取答题详情
    fun getAnswerQuestionDetails(user_id:String,pager_id: String)
    // 获取答题记录列表
    fun getAnswerQuestionRecordList(user_id:String,page: String, page_size: String)
}
