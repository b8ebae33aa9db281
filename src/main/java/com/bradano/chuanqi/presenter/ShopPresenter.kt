/*
 * Turns shop, cart, order, address, refund, article, activity and material requests into network
 * calls whose results go to a single HttpObserver. Each working method asks one of two ShopApi
 * proxies for a request object and hands it, the shared observer and a path-like string tag to
 * RxJavaUtils.subscribe, returning nothing itself. Most calls go through shopApiW; only
 * getOrderDetails, confirmReceiveProduct and cancelOrder use shopApi. Many overrides have empty
 * bodies, so calling them sends no request. The only state is the two proxies and the observer, so
 * the presenter itself enforces no order between calls.
 */
package com.bradano.chuanqi.presenter

import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitUtils
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.model.ShopApi
import com.bradano.chuanqi.utils.RxJavaUtils
import okhttp3.MultipartBody
import retrofit2.http.FieldMap
import retrofit2.http.QueryMap

/**
 * 商城相关
 */
class ShopPresenter(private val httpObserver: HttpObserver) : IShopPresenter {

    /**
     * Built during construction: the !! throws a NullPointerException at that moment if
     * RetrofitUtils.shopInstance is null, so that instance must be set up before any ShopPresenter
     * is created.
     */
    private val shopApi = RetrofitUtils.shopInstance!!
        .create(ShopApi::class.java)

    /**
     * Same construction rule as shopApi, but for RetrofitUtilsDealer.liveInstanceW; both instances
     * must exist even for a caller that only uses methods backed by one of them.
     */
    private val shopApiW = RetrofitUtilsDealer.liveInstanceW!!.create(ShopApi::class.java)

    /**
     * Empty body: no request is sent, so httpObserver gets nothing for this call.
     */
    override fun getIndexBanner() {
    }

    override fun getShopIndex() {
        // Tags are passed as literal text, so anything that matches on them must use this exact
        // string, including the leading slash and trailing space.
        RxJavaUtils.subscribe(shopApiW.getShopIndex(), httpObserver, "/shop_product/Shop/index ")
    }

    override fun getProductList(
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
        is_real: String
    ) {
        // No checking or defaulting happens here; the caller's strings, empty ones included, go
        // straight to ShopApi in parameter order.
        RxJavaUtils.subscribe(shopApiW.getProductList(cat_id, supplier_id, brand, min, max, size, page, order, sort, filter, keywords,is_real), httpObserver, "shop_product/Shop/productList")
    }

    override fun getProductDetails(product_id: String, user_id: String) {
        RxJavaUtils.subscribe(shopApiW.getProductDetails(product_id, user_id), httpObserver, "shop_product/Shop/productDetail")
    }

    override fun addProductCollect(user_id: String, goods_id: String) {
        // Uses the same tag as addLibraryCollect, so results from the two cannot be told apart by
        // the tag alone.
        RxJavaUtils.subscribe(shopApiW.addProductCollect(user_id, goods_id), httpObserver, "/new_material/material_collect/addCollect")
    }

    /**
     * Empty body; no request is made.
     */
    override fun checkCounterfeiting(code: String) {
    }

    override fun getProductCommentList(
        goods_id: String,
        user_id: String,
        page_size: String,
        page: String,
        type: String
    ) {
        // The paging values are forwarded as strings; the presenter does not check that page or
        // page_size are numbers.
        RxJavaUtils.subscribe(shopApiW.getProductCommentList(goods_id, user_id, page_size, page, type), httpObserver, "shop_product/Shop/commentList")
    }

    override fun getShopCartList(user_id: String) {
        RxJavaUtils.subscribe(shopApiW.getShopCartList(user_id), httpObserver, "shop_product/Cart/cartList")
    }

    override fun deleteShopCarProduct(user_id: String, rec_id: String) {
        RxJavaUtils.subscribe(shopApiW.deleteShopCarProduct(user_id, rec_id), httpObserver, "shop_product/Cart/dropCart")
    }

    override fun updateShopCartNum(
        user_id: String,
        rec_id: String,
        number: String,
        goods_id: String,
        spec: String,
        is_package: String
    ) {
        // number is passed as a string without any range check; a zero or negative value reaches
        // ShopApi unchanged.
        RxJavaUtils.subscribe(shopApiW.updateShopCartNum(user_id, rec_id, number, goods_id, spec, is_package), httpObserver, "shop_product/Cart/changeNum")
    }

    /**
     * Empty body; nothing is added to the cart and no request is sent.
     */
    override fun addShopCart(user_id: String, body: String) {
    }

    override fun getEvaluateProductList(user_id: String, order_id: String) {
        RxJavaUtils.subscribe(shopApiW.getEvaluateProductList(user_id, order_id), httpObserver, "api/User/commentGoodsList")
    }

    override fun addOrder(
        user_id: String,
        sel_goods: String,
        flow_type: String,
        supplier: String,
        address_id: String,
        pay_id: String,
        integral: String,
        surplus: String
    ) {
        // Takes the same sel_goods and flow_type as accountProduct. The presenter neither calls
        // accountProduct first nor checks its result, so the caller must drive any
        // checkout-then-submit order.
        RxJavaUtils.subscribe(shopApiW.addOrder(user_id, sel_goods, flow_type, supplier, address_id, pay_id, integral, surplus), httpObserver, "shop_product/Flow/done")
    }


    override fun accountProduct(user_id: String, sel_goods: String, flow_type: String) {
        RxJavaUtils.subscribe(shopApiW.accountProduct(user_id, sel_goods, flow_type), httpObserver, "shop_product/Flow/checkout")
    }

    override fun setDefaultAddress(user_id: String, address_id: String) {
        // Reaches the server through ShopApi.DealerSetDefaultAddress. The presenter's own
        // DealerSetDefaultAddress override further down is empty, so callers must use this method.
        RxJavaUtils.subscribe(shopApiW.DealerSetDefaultAddress(user_id, address_id), httpObserver, "api/User/setAddressDefault")
    }

    /**
     * Empty body; no request is sent.
     */
    override fun getChangeIntegral(
        user_id: String,
        sel_goods: String,
        integral: String,
        order_total: String
    ) {
    }

    override fun getMyOrderList(user_id: String, status: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getMyOrderList(user_id, status, page, page_size), httpObserver, "api/User/myOrderList")
    }

    override fun getMyAddressList(user_id: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getMyAddressList(user_id, page, page_size), httpObserver, "api/User/myAddressList")
    }

    override fun getAddress() {
        // Takes no arguments and requests the whole region list through getRegionList, whatever
        // the method name suggests.
        RxJavaUtils.subscribe(shopApiW.getRegionList(), httpObserver, "api/Region/regionList")
    }

    override fun getAddressInfo(user_id: String, address_id: String) {
        RxJavaUtils.subscribe(shopApiW.DealerGetAddressInfo(user_id, address_id), httpObserver, "api/User/getAddressInfo")
    }

    override fun addAddress(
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
    ) {
        // Chooses the ShopApi call from address_id. An empty id such as "" goes to
        // DealerAddAddress to create an address, while a non-empty id such as "12" goes to
        // DealerEditAddress for that record. Both receive every field and are subscribed under the
        // same api/User/postAddress tag.
        RxJavaUtils.subscribe(if (address_id.isEmpty())
            shopApiW.DealerAddAddress(user_id, address_id, country, province, city, district, address, consignee, email, mobile, is_default)
        else shopApiW.DealerEditAddress(user_id, address_id, country, province, city, district, address, consignee, email, mobile, is_default),
            httpObserver, "api/User/postAddress")
    }

    override fun deleteAddress(user_id: String, address_id: String) {
        RxJavaUtils.subscribe(shopApiW.DealerDeleteAddress(user_id, address_id), httpObserver, "api/User/delAddress")
    }


    override fun getOrderDetails(user_id: String, order_id: String) {
        // One of the three calls routed through shopApi instead of shopApiW, so it uses the
        // RetrofitUtils instance rather than the dealer one.
        RxJavaUtils.subscribe(shopApi.getOrderDetails(user_id, order_id), httpObserver, "api/User/orderInfo")
    }

    override fun getPayWayList() {
        RxJavaUtils.subscribe(shopApiW.getPayWayList(), httpObserver, "api/Payment/payWayList")
    }

    override fun getImmediatePay(user_id: String, order_id: String, pay_id: String) {
        RxJavaUtils.subscribe(shopApiW.getImmediatePay(user_id, order_id, pay_id), httpObserver, "api/User/orderPay")
    }

    override fun confirmReceiveProduct(user_id: String, order_id: String) {
        // Uses shopApi, like getOrderDetails and cancelOrder.
        RxJavaUtils.subscribe(shopApi.confirmReceiveProduct(user_id, order_id), httpObserver, "api/User/comfirmReceipt")
    }

    override fun cancelOrder(user_id: String, order_id: String) {
        RxJavaUtils.subscribe(shopApi.cancelOrder(user_id, order_id), httpObserver, "api/User/cancelOrder")
    }

    /**
     * Empty body; the order is not deleted and no request is sent.
     */
    override fun deleteOrder(user_id: String, order_id: String) {
    }

    override fun getBackOrder(user_id: String, order_id: String, goods_id: String, product_id: String) {
        RxJavaUtils.subscribe(shopApiW.getBackOrder(user_id, order_id, goods_id, product_id), httpObserver, "api/User/backOrder")
    }

    /**
     * Empty body; no shipping request is made.
     */
    override fun getShipping(goods_id: String, number: String, region: String) {
    }

    override fun commitRefundApply(map: Map<String, String>) {
        // Forwards the caller's map unchanged. The keys it must hold are set by the caller and
        // ShopApi, not checked here.
        RxJavaUtils.subscribe(shopApiW.commitRefundApply(map), httpObserver, "api/User/backOrderAct")
    }

    override fun getRefundList(user_id: String, status: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getRefundList(user_id, status, page, page_size), httpObserver, "api/User/backOrderList")
    }

    /**
     * Empty body; no cancel request is sent.
     */
    override fun cancelRefund(user_id: String, back_id: String) {
    }

    override fun refundDetails(user_id: String, back_id: String) {
        RxJavaUtils.subscribe(shopApiW.refundDetails(user_id, back_id), httpObserver, "api/User/backOrderInfo")
    }

    override fun addOrderEvaluate(map: MutableMap<String, String>) {
        // The mutable map is passed through as it is; the presenter adds no keys.
        RxJavaUtils.subscribe(shopApiW.addOrderEvaluate(map), httpObserver, "api/User/commentAct")
    }

    override fun getMyCouponList(user_id: String, page: String, page_size: String, is_used: String) {
        RxJavaUtils.subscribe(shopApiW.getMyCouponList(user_id, page, page_size, is_used), httpObserver, "api/User/bonusList")
    }

    /**
     * Empty body; no request is made.
     */
    override fun getAgentQuery() {
    }

    override fun getCollectProductList(
        user_id: String,
        page: String,
        page_size: String,
        is_real: String
    ) {
        RxJavaUtils.subscribe(
            shopApiW.getCollectProductList(user_id, page, page_size, is_real),
            httpObserver,
            "shop_product/Shop/collectList"
        )
    }

    override fun deleteCollectProduct(user_id: String, collection_id: String) {
        // The tag differs from the one used by addProductCollect, even though both deal with
        // collections.
        RxJavaUtils.subscribe(
            shopApiW.deleteCollectProduct(user_id, collection_id),
            httpObserver,
            "/new_material/material_collect/dropCollect"
        )
    }

    override fun getMyCommentList(
        user_id: String,
        page: String,
        page_size: String,
        is_real: String
    ) {
        RxJavaUtils.subscribe(shopApiW.getMyCommentList(user_id, page, page_size, is_real), httpObserver, "api/User/myCommentList")
    }

    /**
     * This override and the next four (unread count, message list, article category list,
     * agreement details) have empty bodies and send no request.
     */
    override fun getMyBonusPointList(
        user_id: String,
        log_type: String,
        account_type: String,
        page: String,
        page_size: String
    ) {
    }

    override fun getUnReadMessageCount(user_id: String) {
    }

    override fun getMessageList(userId: String, page: String, pageSize: String) {
    }

    override fun getArticleCategoryList(cat_id: String) {
    }

    override fun getAgreementDetails() {
    }

    override fun getArticleDetails(id: String, user_id: String) {
        // The article id and user id are forwarded as given; an empty user_id is not replaced.
        RxJavaUtils.subscribe(shopApiW.getArticleDetails(id, user_id), httpObserver, "/api/article/detail")
    }

    override fun getLotteryRecord(user_id: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getLotteryRecord(user_id, page, page_size), httpObserver, "api/Activity/lotteryRecord")
    }

    /**
     * Vote details and commitVote both have empty bodies and send nothing.
     */
    override fun getVoteDetails() {
    }

    override fun commitVote(user_id: String, vote_id: String, option_id: String) {
    }

    override fun getCallBackLottery(
        log_id: String,
        user_id: String,
        name: String,
        mobile: String,
        address: String
    ) {
        // Sends the winner's name, mobile and address for the lottery entry identified by log_id.
        RxJavaUtils.subscribe(shopApiW.getCallBackLottery(log_id, user_id, name, mobile, address), httpObserver, "api/Activity/lotteryReceive")
    }

    override fun getVoteRecordList(user_id: String) {
        RxJavaUtils.subscribe(shopApiW.getVoteRecordList(user_id), httpObserver, "api/Activity/voteRecord")
    }

    /**
     * The activity index, vote list, exam question list and commitExam overrides all have empty
     * bodies.
     */
    override fun getActivitysIndex() {
    }

    override fun getActivitysVoteList(page: String, page_size: String) {
    }

    override fun getExamQuestionList(user_id: String) {
    }

    override fun commitExam(user_id: String, pager_id: String, answer: String) {
    }

    override fun getAnswerQuestionRecordList(user_id: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getAnswerQuestionRecordList(user_id, page, page_size), httpObserver, "api/Activity/examRecord")
    }

    /**
     * Answer details and exam settings have empty bodies and send no request.
     */
    override fun getAnswerQuestionDetails(user_id: String, pager_id: String) {
    }

    override fun getExamSetting() {
    }

    /**
     * The Dealer-prefixed overrides from here to DealerGetMyAddressList are empty. The
     * Dealer-prefixed ShopApi calls are made through getAddressInfo, addAddress, deleteAddress and
     * setDefaultAddress instead.
     */
    override fun DealerGetAddressInfo(user_id: String, address_id: String) {
    }

    override fun DealerGetAddress() {
    }

    override fun DealerAddAddress(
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
    ) {
    }

    override fun DealerDeleteAddress(user_id: String, address_id: String) {
    }

    override fun DealerSetDefaultAddress(user_id: String, address_id: String) {
    }

    override fun DealerGetMyAddressList(user_id: String, page: String, page_size: String) {
    }

    override fun getProductCategoryList(cat_id: String, supplier_id: String) {
        RxJavaUtils.subscribe(
            shopApiW.getProductCategoryList(cat_id, supplier_id),
            httpObserver,
            "shop_product/Shop/category"
        )
    }

    override fun getPriceAnnounced() {
        // The tag carries a trailing space, like the other contribution tags in this class.
        RxJavaUtils.subscribe(
            shopApiW.getPriceAnnounced(),
            httpObserver,
            "/api/contribution/getPrize "
        )
    }

    override fun getMaterialList(@FieldMap map: MutableMap<String, String>) {
        RxJavaUtils.subscribe(
            shopApiW.getMaterialList(map),
            httpObserver,
            "new_material/material/getMaterialList"
        )
    }

    override fun getSettingArticleId(type: String, type_id: String) {
        RxJavaUtils.subscribe(
            shopApiW.getSettingArticleId(type, type_id),
            httpObserver,
            "/api/article/defaultCategory"
        )
    }

    override fun getSettingClassify(cat_id: String) {
        RxJavaUtils.subscribe(
            shopApiW.getSettingClassify(cat_id),
            httpObserver,
            "/api/article/category"
        )
    }

    override fun getViolationCategory() {
        RxJavaUtils.subscribe(
            shopApiW.getViolationCategory(),
            httpObserver,
            "/api/article/listStatement"
        )
    }

    override fun getViolationNoticeList(
        keywords: String,
        s_time: String,
        e_time: String,
        page: String,
        page_size: String
    ) {
        // The tag has no leading slash, while both getArticleList overloads use
        // "/api/article/index" with one.
        RxJavaUtils.subscribe(
            shopApiW.getViolationNoticeList(keywords, s_time, e_time, page, page_size),
            httpObserver, "api/article/index"
        )
    }

    override fun addDivise(
        user_id: String,
        type_id: String,
        msg_title: String,
        content: String
    ) {
        // The four fields are passed straight through; msg_title and content are not trimmed or
        // checked for emptiness.
        RxJavaUtils.subscribe(
            shopApiW.addDivise(user_id,type_id,msg_title,content),
            httpObserver, "/api/Index/submitMessage"
        )
    }

    override fun getShopHotSearch() {
        RxJavaUtils.subscribe(shopApiW.getShopHotSearch(),httpObserver,"/api/index_new/search")
    }

    override fun getSearchProductList(type:String,keywords: String, page: String, page_size: String) {
        // Sends the same tag as getSearchArticleList. The two searches differ only in the ShopApi
        // method and the type value, not in the tag.
        RxJavaUtils.subscribe(shopApiW.getSearchProductList(type,keywords, page, page_size), httpObserver, "/api/index_new/searchKeywords")
    }

    override fun getSearchArticleList(type: String, keywords: String, page: String, page_size: String) {
        RxJavaUtils.subscribe(shopApiW.getSearchArticleList(type,keywords, page, page_size), httpObserver, "/api/index_new/searchKeywords")
    }

    override fun getCollectList(
        user_id:String,
        cat_id: String,
        page: String,
        page_size: String
    ) {
        // The override named getCollectList calls ShopApi.getCollectArticleList.
        RxJavaUtils.subscribe(
            shopApiW.getCollectArticleList(
                user_id,
                cat_id,
                page,
                page_size
            ),
            httpObserver,
            "/new_material/material_collect/getMaterialCollect"
        )
    }

    override fun getMaterialFileList(@QueryMap map: Map<String, String>) {
        RxJavaUtils.subscribe(
            shopApiW.getMaterialLibraryFile(map),
            httpObserver,
            "/new_material/material/getMaterialFiles"
        )
    }

    /**
     * Map-based overload of getArticleList; the field-based overload at the end of the class uses
     * the same tag.
     */
    override fun getArticleList(@QueryMap map: Map<String, String>) {
        RxJavaUtils.subscribe(
            shopApiW.getArticleList(map),
            httpObserver,
            "/api/article/index"
        )
    }

    override fun addLibraryCollect(
        user_id: String,
        material_id: String,
        material_file_id: String,
        cat_id: String
    ) {
        RxJavaUtils.subscribe(
            shopApiW.addLibraryCollect(user_id, material_id, material_file_id, cat_id),
            httpObserver,
            "/new_material/material_collect/addCollect"
        )
    }

    /**
     * Empty body; no material collection is deleted and no request is sent.
     */
    override fun deleteMaterialCollect(user_id: String, material_id: String, collection_id: String) {
    }

    override fun getMaterialCollectList(user_id: String, cat_id: String, page: String, page_size: String) {
        // Paging and category values go through as strings, in the same order as the parameters.
        RxJavaUtils.subscribe(shopApiW.getMaterialCollectList(user_id,cat_id,page,page_size),httpObserver,"/new_material/material_collect/getMaterialFileCollect")
    }

    override fun updateFile(partList: MutableList<MultipartBody.Part>) {
        // All parts in the list are sent in a single upload request; the caller builds the
        // MultipartBody.Part values.
        RxJavaUtils.subscribe(shopApiW.updateFile(partList),httpObserver,"api/common/uploadFile")
    }

    override fun commitAnnounced(
        userId: String,
        title: String,
        type: String,
        content: String,
        image: String,
        video: String
    ) {
        // image and video are plain strings here, not file parts; the tag keeps its trailing
        // space.
        RxJavaUtils.subscribe(shopApiW.commitAnnounced(userId,title,type,content,image,video),httpObserver,"/api/contribution/doContribution ")
    }

    override fun getContributionDetail() {
        // Takes no arguments; the request carries no user id.
        RxJavaUtils.subscribe(shopApiW.getContributionDetail(),httpObserver,"/api/contribution/getSetting ")
    }

    override fun getArticleList(
        cat_id: String,
        page: String,
        page_size: String,
        is_only_cat: String
    ) {
        // Explicit-field overload of getArticleList. It shares the "/api/article/index" tag with
        // the map-based version.
        RxJavaUtils.subscribe(shopApiW.getArticleList(cat_id, page, page_size, is_only_cat), httpObserver, "/api/article/index")
    }
}
