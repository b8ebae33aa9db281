/*
 * Implements IShopPresenter2 by turning each call into a request on a ShopApi2 Retrofit proxy. It
 * then hands the resulting observable, the shared httpObserver and a path-like string to
 * RxJavaUtils.subscribe. Caller arguments are forwarded unchanged and in order, so no validation,
 * defaults or conversion happen here, and empty strings reach the API as they are. Two proxy
 * sources are in use: many calls go through a handle built from RetrofitUtilsDealer, and others go
 * through one built from RetrofitUtils.getShopInstances. Apart from the proxies and the observer,
 * the presenter keeps no state, and the shown code requires no order of calls.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.model.ShopApi2
import com.bradano.chuanqi.utils.RxJavaUtils
import okhttp3.MultipartBody

/**
 * The observer is fixed for the presenter's lifetime, and every forwarding method passes this same
 * instance; to send results to a different receiver, build a new ShopPresenter2.
 */
class ShopPresenter2 (private val httpObserver: HttpObserver): IShopPresenter2 {

    /**
     * The handles are created eagerly during construction, in declaration order. If
     * getShopInstances returns null, the !! throws a NullPointerException and construction fails
     * before shopApiW is built.
     */
    private val shopApi = RetrofitUtils.getShopInstances()!!.create(ShopApi2::class.java)
    private val shopApi2 = RetrofitUtils.getShopInstances()!!.create(ShopApi2::class.java)
    /**
     * Built from a separate factory, RetrofitUtilsDealer.getLiveInstanceW, under the same !! rule,
     * so a null there also fails the constructor.
     */
    private val shopApiW = RetrofitUtilsDealer.getLiveInstanceW()!!.create(ShopApi2::class.java)//经销商

    /**
     * Takes no arguments and builds its request from the dealer handle, so changing the factory
     * behind shopApiW changes this call along with every other shopApiW call.
     */
    override fun getShopIndex() {
        RxJavaUtils.subscribe(shopApiW.getShopIndex(),httpObserver,"/shop_product/Shop/index ")

    }

    /**
     * 获取商店列表数据
     */
    override fun getProductList(cat_id:String,supplier_id:String,brand:String,min:String,max:String,size:String,
                                page:String,order:String,sort:String,filter:String,keywords:String,is_real:String) {
        // All twelve parameters are Strings passed positionally to ShopApi2.getProductList, so the
        // order here must match that declaration. A swapped pair such as min and max still
        // compiles and sends the wrong filter values. This call uses the getShopInstances handle,
        // not the dealer one.
        RxJavaUtils.subscribe(shopApi.getProductList(cat_id,supplier_id,brand,min,max,size,page
                ,order,sort,filter,keywords,is_real),
            httpObserver,"shop_product/Shop/productList")
    }

    /**
     * 获取商品详情
     */
    override fun getProductDetails(product_id: String,user_id:String) {

        // Uses the dealer handle, unlike the product list above, so list and detail requests
        // follow different factories whenever getShopInstances and getLiveInstanceW differ.
        RxJavaUtils.subscribe(shopApiW.getProductDetails(product_id,user_id),httpObserver,"shop_product/Shop/productDetail")
    }

    /**
     * 实名验证
     */
    override fun getVphone(user_id:String,mobile_code:String,mobile:String) {
        // Forwards user_id, mobile_code and mobile in that order through the getShopInstances
        // handle.
        RxJavaUtils.subscribe(shopApi.getVphone(user_id,mobile_code,mobile),httpObserver,"api/Passport/validatePhone")
    }

    /**
     * 获取短信验证码
     */
    override fun getVSmsCode(user_id:String,send_type:String,mobile:String,nationcode:String) {
        // send_type and nationcode pass through untouched, so any mapping of send types or country
        // codes happens before this call.
        RxJavaUtils.subscribe(shopApi.getVSmsCode(user_id,send_type,mobile,nationcode),httpObserver,"api/Verify/getSmsCode")
    }

    /**
     * 上传文件
     */
    override fun updateFile(partList:MutableList<MultipartBody.Part>) {
        // The multipart parts go out as the caller built them, and this method adds no part of its
        // own, so every field the upload needs must already be in partList.
        RxJavaUtils.subscribe(shopApiW.updateFile(partList),httpObserver,"api/common/uploadFile")
    }

    /**
     * 获取收藏列表
     */
    override fun getMaterialCollectList(user_id:String,cat_id:String,page:String,page_size:String) {
        // page and page_size stay strings here, so advancing the page, for example from "1" to
        // "2", is the caller's work before the next call.
        RxJavaUtils.subscribe(shopApiW.getMaterialCollectList(user_id,cat_id,page,page_size),httpObserver,"/new_material/material_collect/getMaterialFileCollect")
    }

    /**
     * 获取我的收藏列表
     */
    override fun getCollectList(user_id:String,cat_id:String,page:String,page_size:String) {
        // Forwards to ShopApi2.getCollectArticleList on the dealer handle. The interface method
        // and the ShopApi2 method have different names, so search for both when tracing this
        // request.
        RxJavaUtils.subscribe(shopApiW.getCollectArticleList(user_id,cat_id,page,page_size),httpObserver,"/new_material/material_collect/getMaterialCollect")
    }

    /**
     * 获取物料列表
     */
    override fun getMaterialList(cat_id:String,keyword:String,page:String,page_size:String) {
        // Goes through the getShopInstances handle, while the two collection lists above use the
        // dealer handle.
        RxJavaUtils.subscribe(shopApi.getMaterialList(cat_id,keyword,page,page_size), httpObserver,"new_material/material/getMaterialList")
    }

    /**
     * 获取投稿设置
     */
    override fun getContributionDetail() {
        RxJavaUtils.subscribe(shopApiW.getContributionDetail(), httpObserver,"/api/contribution/getSetting ")
    }

    /**
     * 提交投稿
     */
    override fun commitAnnounced(userId:String,title:String,type:String,content:String,image:String,video:String) {
        // The six strings are forwarded positionally. image and video go out as plain strings, not
        // as multipart parts as in updateFile.
        RxJavaUtils.subscribe(shopApiW.commitAnnounced(userId,title,type,content,image,video), httpObserver,"/api/contribution/doContribution ")
    }

    /**
     * 获取公告详情
     */
    override fun getArticleDetails(id: String) {
        RxJavaUtils.subscribe(shopApiW.getArticleDetails(id), httpObserver,"/api/article/detail")
    }

    /**
     * 获取公告列表
     */
    override fun getArticleList(cat_id: String,page: String,page_size:String) {
        // cat_id, page and page_size are forwarded as given; no default page size is applied when
        // page_size is empty.
        RxJavaUtils.subscribe(shopApiW.getArticleList(cat_id,page,page_size), httpObserver,"/api/article/index")
    }

    override fun getArticleCategoryList(cat_id:String) {
    }

    /**
     * 获取中奖公示列表
     */
    override fun getPriceAnnounced() {
        RxJavaUtils.subscribe(shopApiW.getPriceAnnounced(), httpObserver,"/api/contribution/getPrize ")
    }

    /**
     * 获取收藏商品列表
     */
    override fun getCollectProductList(user_id:String, page:String, page_size:String, is_real:String) {
        // is_real is forwarded as a string alongside the paging values, like the is_real argument
        // of getProductList.
        RxJavaUtils.subscribe(shopApiW.getCollectProductList(user_id, page, page_size,is_real), httpObserver,"shop_product/Shop/collectList")
    }

    /**
     * 获取我的订单列表
     */
    override fun getMyOrderList(user_id: String,  status: String, page: String, page_size: String) {
        // The ordinary order list uses the dealer handle, while the pick-up list below uses the
        // getShopInstances handle, although both take the same four arguments in the same order.
        RxJavaUtils.subscribe(shopApiW.getMyOrderList(user_id,status, page, page_size), httpObserver,"api/User/myOrderList")
    }

    /**
     * 获取自提订单列表
     */
    override fun getMyOrderPickUpList(user_id: String, status: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApi.getMyOrderPickUpList(user_id, status, page, page_size), httpObserver,"api/Order/myPickOrderList")
    }

    /**
     * 取消收藏
     */
    override fun deleteCollectProduct(user_id: String,  collection_id: String) {
        // Only user_id and collection_id are sent. deleteMaterialCollect, by contrast, also takes
        // a material_id.
        RxJavaUtils.subscribe(shopApiW.deleteCollectProduct(user_id, collection_id), httpObserver,"/new_material/material_collect/dropCollect")
    }

    /**
     * 获取文章列表id
     */
    override fun getSettingArticleId(type: String, type_id:String) {
        // type and type_id are forwarded as strings, so any mapping from a screen or section to
        // these values is done by the caller.
        RxJavaUtils.subscribe(shopApiW.getSettingArticleId(type, type_id), httpObserver,"/api/article/defaultCategory")
    }

    /**
     * 获取公告分类列表
     */
    override  fun getSettingClassify(cat_id: String) {
        RxJavaUtils.subscribe(shopApiW.getSettingClassify(cat_id), httpObserver,"/api/article/category")
    }

    /**
     * 获取违规通知分类列表
     */
    override fun getViolationCategory() {
        // Takes no arguments and reads its categories from the dealer handle.
        RxJavaUtils.subscribe(shopApiW.getViolationCategory(), httpObserver,"/api/article/listStatement")
    }

    /**
     * 获取违规通知列表
     */
    override fun getViolationNoticeList(keywords: String, s_time:String, e_time:String, page: String, page_size: String) {
        // s_time and e_time are passed as strings in start-then-end order. Nothing here keeps
        // s_time before e_time or requires either one to be non-empty.
        RxJavaUtils.subscribe(shopApiW.getViolationNoticeList(keywords,s_time,e_time, page, page_size), httpObserver,"api/article/index")
    }

    /**
     * 投诉建议
     */
    override fun addDivise(user_id: String, type_id:String, msg_title:String, content:String) {
        // Arguments go out in the order user_id, type_id, msg_title, content. Reordering any of
        // them here still compiles because all four are Strings.
        RxJavaUtils.subscribe(shopApiW.addDivise(user_id, type_id, msg_title, content), httpObserver,"/api/Index/submitMessage")
    }

    /**
     * 商城搜索 - 热门搜索
     */
    override fun getShopHotSearch() {
        RxJavaUtils.subscribe(shopApiW.getShopHotSearch(), httpObserver,"/api/index_new/search")
    }

    /**
     * 商城搜索 - 搜索产品结果列表
     */
    override fun getSearchProductList( type: String, keywords: String,  page: String, page_size: String) {
        // This method and getSearchArticleList pass the same string to RxJavaUtils.subscribe, but
        // they use different handles and different ShopApi2 methods. type is forwarded exactly as
        // the caller gives it.
        RxJavaUtils.subscribe(shopApiW.getSearchProductList(type, keywords, page, page_size), httpObserver,"/api/index_new/searchKeywords")
    }

    /**
     * 商城搜索 - 搜索文章结果列表
     */
    override fun getSearchArticleList(type: String, keywords: String,  page: String, page_size: String) {
        // Goes through the getShopInstances handle, unlike the product search above, which uses
        // the dealer handle.
        RxJavaUtils.subscribe(shopApi.getSearchArticleList(type, keywords, page, page_size), httpObserver,"/api/index_new/searchKeywords")
    }

    override fun getRefundList(user_id: String, status: String, page: String, page_size: String) {

    }

    override fun getMyAddressList(user_id: String, page: String, page_size: String) {
    }

    override fun getMyCommentList(user_id: String, page: String, page_size: String,is_real:String) {
    }

    override fun getMyCouponList(user_id: String, page: String, page_size: String, is_used: String) {
    }

    override fun getMessageList(userId: String, page: String, pageSize: String) {
    }

    override fun getEvaluateProductList(user_id: String, order_id: String) {
    }

    override fun getPayWayList() {
    }

    override fun getShopCartList(user_id: String) {
    }

    override fun addShopCart(user_id: String, body: String) {
    }

    override fun updateShopCartNum(user_id: String, rec_id: String, number: String,goods_id: String,spec: String,is_package: String) {
    }

    override fun deleteShopCarProduct(user_id: String, rec_id: String) {
    }

    override fun getAddress() {
    }

    override fun getAddressInfo(user_id: String, address_id: String) {
    }

    override fun deleteAddress(user_id: String, address_id: String) {
    }

    override fun setDefaultAddress(user_id: String, address_id: String) {
    }

    override fun accountProduct(user_id: String, sel_goods: String,flow_type: String) {
    }

    override fun addOrder(user_id: String, sel_goods: String,flow_type: String,
                          supplier: String, address_id: String,pay_id: String,integral: String,surplus: String) {
    }

    override fun getImmediatePay(user_id: String, order_id: String, pay_id: String) {
    }

    override fun deleteOrder(user_id: String, order_id: String) {
    }

    override fun confirmReceiveProduct(user_id: String, order_id: String) {
        // confirmReceiveProduct, cancelOrder and getOrderDetails all use the getShopInstances
        // handle and pass user_id followed by order_id.
        RxJavaUtils.subscribe(shopApi.confirmReceiveProduct(user_id, order_id), httpObserver,"api/User/comfirmReceipt")

    }

    override fun getShipping(goods_id: String, number: String, region: String) {
    }

    override fun cancelOrder(user_id: String, order_id: String) {
        // Sends the cancel request immediately with the given ids; no confirmation step or
        // order-state check happens in this presenter.
        RxJavaUtils.subscribe(shopApi.cancelOrder(user_id, order_id), httpObserver,"api/User/cancelOrder")
    }

    override fun getOrderDetails(user_id: String, order_id: String) {
        // The detail request shares its handle with the two order actions above, so changing
        // shopApi affects all three.
        RxJavaUtils.subscribe(shopApi.getOrderDetails(user_id, order_id), httpObserver,"api/User/orderInfo")
    }

    override fun addOrderEvaluate(partList: MutableList<MultipartBody.Part>) {
    }

    override fun addAddress(user_id: String, address_id: String,country: String,province: String,city: String,district: String,
                            address: String,consignee: String,email: String,mobile: String,is_default: String) {
    }

    override fun getChangeIntegral(user_id: String, sel_goods: String,integral: String,order_total:String) {
    }

    override fun getUnReadMessageCount(user_id: String) {
    }

    override fun getProductCategoryList(cat_id: String,supplier_id:String ) {
        // Category lists come from the dealer handle, with cat_id followed by supplier_id, the
        // same two filters that getProductList accepts among its parameters.
        RxJavaUtils.subscribe(shopApiW.getProductCategoryList(cat_id, supplier_id), httpObserver,"shop_product/Shop/category")
    }

    override fun getMyBonusPointList(user_id: String, log_type: String,account_type: String, page: String, page_size: String) {
    }

    override fun getActivitysIndex() {
    }

    override fun getActivitysVoteList(page: String, page_size: String) {
    }

    override fun getVoteRecordList(user_id: String) {
    }

    override fun commitVote(user_id: String, vote_id: String, option_id: String) {
    }

    override fun getVoteDetails() {
    }

    override fun commitRefundApply(partList: MutableList<MultipartBody.Part>) {
    }

    override fun cancelRefund(user_id: String, back_id: String) {
    }

    override fun refundDetails(user_id: String, back_id: String) {
    }

    override fun addProductCollect(user_id: String, goods_id: String) {
    }

    override fun getMaterialFileList(material_id: String, page: String, page_size: String) {
    }

    override fun deleteMaterialCollect(user_id: String, material_id: String, collection_id: String) {
    }

    override fun addLibraryCollect(user_id: String, material_id: String, material_file_id: String, cat_id: String) {
    }

    override fun checkCounterfeiting(code: String) {
    }

    override fun getIndexBanner() {
    }

    override fun getAgreementDetails() {
    }

    override fun getAgentQuery() {
    }

    override fun getExamSetting() {
    }

    override fun getExamQuestionList(user_id: String) {
    }

    override fun commitExam(user_id: String, pager_id: String, answer: String) {
    }

    override fun getAnswerQuestionDetails(user_id: String, pager_id: String) {
    }

    override fun getAnswerQuestionRecordList(user_id: String, page: String, page_size: String) {
    }

    override fun getLotteryRecord(user_id: String, page: String, page_size: String) {
    }

    override fun getCallBackLottery(log_id: String, user_id: String, name: String, mobile: String, address: String) {
    }

    override fun getProductCommentList(goods_id: String, user_id: String, page_size: String, page: String, type: String) {
    }

    override fun getBackOrder(user_id: String, order_id: String, goods_id: String, product_id: String) {
    }

    override fun DealerGetAddressInfo(user_id: String, address_id: String) {
    }

    override fun DealerSetDefaultAddress(user_id: String, address_id: String) {
    }

    override fun DealerGetMyAddressList(user_id: String, page: String, page_size: String) {
    }

    override fun DealerDeleteAddress(user_id: String, address_id: String) {
    }

    override  fun DealerGetAddress() {
    }

    override fun DealerAddAddress(user_id:String, address_id: String,country: String,province: String,city: String,district: String,
                                  address: String,consignee: String,email: String,mobile: String,is_default: String) {
    }

}
