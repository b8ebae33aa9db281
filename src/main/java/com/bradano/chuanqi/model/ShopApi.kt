/*
 * Declares the Retrofit service contract for the app's shop, article, material, address, cart,
 * order, after-sale, contribution, favourites, upload and activity endpoints. The interface holds
 * no logic: a Retrofit instance turns each annotated method into an HTTP request. Every method
 * returns an RxJava 2 Observable, so nothing is sent until something subscribes, and each new
 * subscription sends the request again. Most endpoints come in pairs bound to the same path and
 * response type: one overload with fixed, named parameters and one taking a map, so callers choose
 * between a checked parameter list and a free set of keys.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.AddOrderEntity
import com.bradano.chuanqi.entity.AddressInfoEntity
import com.bradano.chuanqi.entity.EditOrderEntitiy
import com.bradano.chuanqi.entity.MyCouponListEntitiy
import com.bradano.chuanqi.entity.BackOrderEntity
import com.bradano.chuanqi.entity.MyOrderRefundDetailsEntity
import com.bradano.chuanqi.entity.RefundListEntity
import com.bradano.chuanqi.entity.ShopCartListEntity
import com.bradano.chuanqi.entity.ArticleDetailsEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChooseAddressEntity
import com.bradano.chuanqi.entity.ContributeDetailEntity
import com.bradano.chuanqi.entity.MaterialCollectListEntity
import com.bradano.chuanqi.entity.MaterialFileEntity
import com.bradano.chuanqi.entity.MaterialListEntity
import com.bradano.chuanqi.entity.MyArticleListEntity
import com.bradano.chuanqi.entity.MyCollectProductListEntity
import com.bradano.chuanqi.entity.MyOrderListEntity
import com.bradano.chuanqi.entity.MyReceiveAddressEntity
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.entity.ProductCategoryListEntity
import com.bradano.chuanqi.entity.ProductDetailEntity
import com.bradano.chuanqi.entity.ProductListEntity
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.entity.SettingClassifyEntity
import com.bradano.chuanqi.entity.ShopHotSearchEntity
import com.bradano.chuanqi.entity.ShopIndexEntity
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.bradano.chuanqi.entity.ViolationCategoryEntity
import com.bradano.chuanqi.entity.ViolationVoticeListEntity
import com.bradano.chuanqi.entity.AnswerQuestionRecordListEntity
import com.bradano.chuanqi.entity.CommentListEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
import com.bradano.chuanqi.entity.LotteryRecordListEntity
import com.bradano.chuanqi.entity.MyCommentListEntity
import com.bradano.chuanqi.entity.PaywayEntity
import com.bradano.chuanqi.entity.VoteRecordListEntity

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit reads only the annotations here. The Retrofit builder needs a call adapter that
 * produces Observable and a converter that can build each entity type from the response body;
 * without them, using a method fails. A path starting with "/" resolves from the host root and
 * drops any path on the base URL, while a path without it is appended to the base URL's path.
 */
interface ShopApi {
    /**
     * 商城首页
     */
    @GET("/shop_product/Shop/index ")
    fun getShopIndex(): Observable<ShopIndexEntity>

    /**
     * Sends only the keys placed in the map as query parameters, so an empty map produces the same
     * request as the no-argument overload above.
     */
    @GET("/shop_product/Shop/index ")
    fun getShopIndex(@QueryMap map: MutableMap<String, String>): Observable<ShopIndexEntity>

    /**
     * 获取商品分类列表
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/category")
    fun getProductCategoryList(
        @Field("cat_id") catId: String,//分类ID，默认0
        @Field("supplier_id") supplierId: String//入驻商ID，默认全部
    ): Observable<ProductCategoryListEntity>

    /**
     * Each map entry becomes a URL-encoded body field. A key left out of the map is absent from
     * the body, while the named overload always sends both fields and an empty string still goes
     * out as "cat_id=".
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/category")
    fun getProductCategoryList(@FieldMap map: MutableMap<String, String>): Observable<ProductCategoryListEntity>

    /**
     * 获取商品列表
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/productList")
    fun getProductList(
        @Field("cat_id") catId: String,//产品分类
        @Field("supplier_id") supplierId: String,//供应商id
        @Field("brand") brand: String,//产品品牌
        @Field("min") min: String,//最小价格
        @Field("max") max: String,//最大价格
        @Field("size") size: String,//每页显示数量
        @Field("page") page: String,//页码
        @Field("order") order: String,//排序
        @Field("sort") sort: String,//排列顺序
        @Field("filter") fliter: String,//筛选项
        @Field("keywords") keyWords: String,//关键词
        @Field("is_real") isReal: String//是否为实体产品
    ): Observable<ProductListEntity>

    /**
     * The named overload requires all twelve fields on every call. A caller that wants only a few
     * filters, for example keywords and page, uses this map with just those two entries, and the
     * other ten are not sent.
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/productList")
    fun getProductList(@FieldMap map: MutableMap<String, String>): Observable<ProductListEntity>

    /**
     * 商城产品详情
     */
    @GET("shop_product/Shop/productDetail")
    fun getProductDetails(
        @Query("product_id") goodsId: String,
        @Query("user_id") userId: String
    ): Observable<ProductDetailEntity>

    /**
     * Is the map variant of the product detail GET; product_id and user_id are the keys the named
     * overload sends.
     */
    @GET("shop_product/Shop/productDetail")
    fun getProductDetails(@QueryMap map: MutableMap<String, String>): Observable<ProductDetailEntity>

    /**
     * 商品评价列表
     */
    @GET("shop_product/Shop/commentList")
    fun getProductCommentList(
        @Query("goods_id") goodsId: String,
        @Query("user_id") userId: String,
        @Query("page_size") pageSize: String,
        @Query("page") page: String,
        @Query("type") type: String
    ): Observable<CommentListEntity>

    /**
     * 获取素材列表
     */
    @FormUrlEncoded
    @POST("new_material/material/getMaterialList")
    fun getMaterialList(@FieldMap map: MutableMap<String, String>): Observable<MaterialListEntity>

    /**
     * 获取素材文件列表
     */
    @GET("/new_material/material/getMaterialFiles")
    fun getMaterialLibraryFile(@QueryMap map: Map<String, String>): Observable<MaterialFileEntity>

    /**
     * 收藏素材
     */
    @FormUrlEncoded
    @POST("/new_material/material_collect/addCollect")
    fun addLibraryCollect(
        @Field("user_id") user_id: String, @Field("material_id") material_id: String,
        @Field("material_file_id") material_file_id: String, @Field("cat_id") cat_id: String
    ): Observable<BaseEntity>

    /**
     * 商城热门搜索
     */
    @GET("/api/index_new/search")
    fun getShopHotSearch(): Observable<ShopHotSearchEntity>

    /**
     * Has no fixed parameters, so whatever keys the caller adds become the whole query string.
     */
    @GET("/api/index_new/search")
    fun getShopHotSearch(@QueryMap map: MutableMap<String, String>): Observable<ShopHotSearchEntity>
    /**
     * 搜索的产品列表
     */

    @GET("/api/index_new/searchKeywords")
    fun getSearchProductList(
        @Query("type") type: String,
        @Query("keywords") keyWords: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<ProductListEntity>

    /**
     * Shares the searchKeywords path and the same four keys with getSearchArticleList; only the
     * declared result type differs. The type value the caller passes therefore decides whether the
     * body matches ProductListEntity.
     */
    @GET("/api/index_new/searchKeywords")
    fun getSearchProductList(@QueryMap map: MutableMap<String, String>): Observable<ProductListEntity>
    /**
     * 搜索的文章列表
     */
    @GET("/api/index_new/searchKeywords")
    fun getSearchArticleList(
        @Query("type") type: String,
        @Query("keywords") keyWords: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<MyArticleListEntity>

    /**
     * Is the article counterpart of the search above; its results use MyArticleListEntity, the
     * same type getArticleList returns.
     */
    @GET("/api/index_new/searchKeywords")
    fun getSearchArticleList(@QueryMap map: MutableMap<String, String>): Observable<MyArticleListEntity>

    /**
     * 获取文章分类
     */
    @GET("/api/article/category")
    fun getSettingClassify(@Query("cat_id") catId: String): Observable<SettingClassifyEntity>

    /**
     * Is the map variant of the article category lookup; cat_id is the key the named overload
     * sends.
     */
    @GET("/api/article/category")
    fun getSettingClassify(@QueryMap map: MutableMap<String, String>): Observable<SettingClassifyEntity>

    /**
     * 获取分类对应的默认文章id
     */
    @GET("/api/article/defaultCategory")
    fun getSettingArticleId(
        @Query("type") type: String,//类型 forum：论坛-》具体文章详情id   article:以下部分
        @Query("type_id") typeId: String//文章分类id
    ): Observable<SettingArticleIdEntity>

    /**
     * Is the map variant of the default-article lookup; type and type_id are the keys the named
     * overload sends.
     */
    @GET("/api/article/defaultCategory")
    fun getSettingArticleId(
        @QueryMap map: MutableMap<String, String>
    ): Observable<SettingArticleIdEntity>

    /**
     * 获取文章详细信息
     */
    @GET("/api/article/detail")
    fun getArticleDetails(
        @Query("id") id: String,
        @Query("user_id") userId: String
    ): Observable<ArticleDetailsEntity>

    /**
     * Has the same path and result type as getAgreementDetails, so the two calls differ only in
     * which keys the caller puts into the map.
     */
    @GET("/api/article/detail")
    fun getArticleDetails(@QueryMap map: MutableMap<String, String>): Observable<ArticleDetailsEntity>

    /**
     * 获取文章列表
     */
    @GET("/api/article/index")
    fun getArticleList(
        @Query("cat_id") catId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String,
        @Query("is_only_cat") isOnlyCat: String
    ): Observable<MyArticleListEntity>

    /**
     * Takes a read-only Map rather than MutableMap, so a caller can pass mapOf(...) directly.
     * Retrofit only reads the entries. The named overload above always includes is_only_cat.
     */
    @GET("/api/article/index")
    fun getArticleList(@QueryMap map: Map<String, String>): Observable<MyArticleListEntity>

    /**
     * Takes no parameters and parses the statement list as ViolationCategoryEntity.
     */
    @GET("/api/article/listStatement")
    fun getViolationCategory(): Observable<ViolationCategoryEntity>

    /**
     * Is the map variant of the statement list; an empty map matches the plain call.
     */
    @GET("/api/article/listStatement")
    fun getViolationCategory(@QueryMap map: MutableMap<String, String>): Observable<ViolationCategoryEntity>

    /**
     * 获取违规公告列表
     */
    @GET("api/article/index")
    fun getViolationNoticeList(
        @Query("keywords") keywords: String,
        @Query("s_time") sTime: String,
        @Query("e_time") eTime: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<ViolationVoticeListEntity>

    /**
     * This path has no leading slash, while getArticleList uses "/api/article/index". The two
     * reach the same endpoint only when the base URL has no path of its own. The keywords, s_time
     * and e_time filters set this use apart.
     */
    @GET("api/article/index")
    fun getViolationNoticeList(@QueryMap map: MutableMap<String, String>): Observable<ViolationVoticeListEntity>

    /**
     * 获取用户的地址列表
     */
    @GET("api/User/addressList")
    fun DealerGetMyAddressList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<MyReceiveAddressEntity>

    /**
     * Is the map variant of addressList; the named overload sends user_id, page and page_size.
     */
    @GET("api/User/addressList")
    fun DealerGetMyAddressList(@QueryMap map: MutableMap<String, String>): Observable<MyReceiveAddressEntity>

    /**
     * 获取收货地址列表（分页）
     */
    @GET("api/User/myAddressList")
    fun getMyAddressList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<MyReceiveAddressEntity>

    /**
     * 添加收货地址
     */
    @GET("api/User/postAddress")
    fun DealerAddAddress(
        @Query("user_id") userId: String,
        @Query("address_id") addressId: String,
        @Query("country") country: String,
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("district") district: String,
        @Query("address") address: String,
        @Query("consignee") consignee: String,
        @Query("email") email: String,
        @Query("mobile") mobile: String,
        @Query("is_default") isDefault: String
    ): Observable<BaseEntity>

    /**
     * The named overload sends all eleven parameters, address_id included, as a GET query string.
     * Every value, including mobile and email, therefore appears URL-encoded in the request URL.
     * This map variant sends only the keys supplied.
     */
    @GET("api/User/postAddress")
    fun DealerAddAddress(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 设置默认地址
     */
    @GET("api/User/setAddressDefault")
    fun DealerSetDefaultAddress(
        @Query("user_id") userId: String,
        @Query("address_id") addressId: String
    ): Observable<BaseEntity>

    /**
     * Is the map variant of setting the default address; the named overload sends user_id and
     * address_id.
     */
    @GET("api/User/setAddressDefault")
    fun DealerSetDefaultAddress(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 删除地址
     */
    @GET("api/User/delAddress")
    fun DealerDeleteAddress(
        @Query("user_id") userId: String,
        @Query("address_id") addressId: String
    ): Observable<BaseEntity>

    /**
     * Is the map variant of address deletion, with the same two keys as the named overload above.
     */
    @GET("api/User/delAddress")
    fun DealerDeleteAddress(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 编辑地址
     */
    @GET("api/User/editAddress")
    fun DealerEditAddress(
        @Query("user_id") userId: String,
        @Query("address_id") addressId: String,
        @Query("country") country: String,
        @Query("province") province: String,
        @Query("city") city: String,
        @Query("district") district: String,
        @Query("address") address: String,
        @Query("consignee") consignee: String,
        @Query("email") email: String,
        @Query("mobile") mobile: String,
        @Query("is_default") isDefault: String
    ): Observable<BaseEntity>

    /**
     * Accepts the same eleven keys that the postAddress call sends; here they go to editAddress,
     * again as query parameters.
     */
    @GET("api/User/editAddress")
    fun DealerEditAddress(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 获取用户地址详情
     */
    @GET("api/User/getAddressInfo")
    fun DealerGetAddressInfo(
        @Query("user_id") userId: String,
        @Query("address_id") addressId: String
    ): Observable<AddressInfoEntity>

    /**
     * Is the map variant of the address detail lookup, returning AddressInfoEntity.
     */
    @GET("api/User/getAddressInfo")
    fun DealerGetAddressInfo(@QueryMap map: MutableMap<String, String>): Observable<AddressInfoEntity>

    /**
     * 获取用户省市区
     */
    @GET("api/Region/index")
    fun DealerGetAddress(): Observable<ChooseAddressEntity>

    /**
     * Has no fixed parameters, so an empty map gives the same request as DealerGetAddress().
     */
    @GET("api/Region/index")
    fun DealerGetAddress(@QueryMap map: MutableMap<String, String>): Observable<ChooseAddressEntity>

    /**
     * 获取省市区（list 为省，含市、区）
     */
    @GET("api/Region/regionList")
    fun getRegionList(): Observable<ChooseAddressEntity>

    /**
     * 购物车列表 / 修改数量 / 删除（rec_id 以逗号分隔）
     */
    @GET("shop_product/Cart/cartList")
    fun getShopCartList(@Query("user_id") userId: String): Observable<ShopCartListEntity>

    /**
     * Changes the quantity of one cart line. rec_id picks the line and number gives the new count,
     * while goods_id, spec and is_package describe the item. All six are sent as form fields,
     * empty strings included.
     */
    @FormUrlEncoded
    @POST("shop_product/Cart/changeNum")
    fun updateShopCartNum(
        @Field("user_id") userId: String,
        @Field("rec_id") recId: String,
        @Field("number") number: String,
        @Field("goods_id") goodsId: String,
        @Field("spec") spec: String,
        @Field("is_package") isPackage: String
    ): Observable<BaseEntity>

    /**
     * Returns only a BaseEntity, with no cart contents. getShopCartList is the call in this
     * interface that returns the cart list.
     */
    @FormUrlEncoded
    @POST("shop_product/Cart/dropCart")
    fun deleteShopCarProduct(@Field("user_id") userId: String, @Field("rec_id") recId: String): Observable<BaseEntity>

    /**
     * 申请退货：退货信息 / 提交 / 售后列表 / 售后详情
     */
    @GET("api/User/backOrder")
    fun getBackOrder(
        @Query("user_id") userId: String,
        @Query("order_id") orderId: String,
        @Query("goods_id") goodsId: String,
        @Query("product_id") productId: String
    ): Observable<BackOrderEntity>

    /**
     * Fixes no keys, so the caller must supply every field name the server expects. Because the
     * parameter is a read-only Map, an immutable map can be passed. getBackOrder fetches return
     * information for the same order_id, goods_id and product_id.
     */
    @FormUrlEncoded
    @POST("api/User/backOrderAct")
    fun commitRefundApply(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * Filters the after-sale list by status and pages it with page and page_size, all sent as
     * query parameters.
     */
    @GET("api/User/backOrderList")
    fun getRefundList(
        @Query("user_id") userId: String,
        @Query("status") status: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<RefundListEntity>

    /**
     * 购物车结算（确认订单数据）/ 提交订单
     */
    @FormUrlEncoded
    @POST("shop_product/Flow/checkout")
    fun accountProduct(
        @Field("user_id") userId: String,
        @Field("sel_goods") selGoods: String,
        @Field("flow_type") flowType: String
    ): Observable<EditOrderEntitiy>

    /**
     * The first three fields repeat those of accountProduct, so the values sent for checkout can
     * be passed again when the order is placed. supplier, address_id, pay_id, integral and surplus
     * complete the request. It returns AddOrderEntity, the same type as getImmediatePay.
     */
    @FormUrlEncoded
    @POST("shop_product/Flow/done")
    fun addOrder(
        @Field("user_id") userId: String,
        @Field("sel_goods") selGoods: String,
        @Field("flow_type") flowType: String,
        @Field("supplier") supplier: String,
        @Field("address_id") addressId: String,
        @Field("pay_id") payId: String,
        @Field("integral") integral: String,
        @Field("surplus") surplus: String
    ): Observable<AddOrderEntity>

    /**
     * 我的优惠券
     */
    @GET("api/User/bonusList")
    fun getMyCouponList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String,
        @Query("is_used") isUsed: String
    ): Observable<MyCouponListEntitiy>

    /**
     * 评价订单商品
     */
    @FormUrlEncoded
    @POST("api/User/commentAct")
    fun addOrderEvaluate(@FieldMap map: Map<String, String>): Observable<BaseEntity>

    /**
     * 待评价的订单商品 / 我的评论
     */
    @GET("api/User/commentGoodsList")
    fun getEvaluateProductList(@Query("user_id") userId: String, @Query("order_id") orderId: String): Observable<EvaluateProductListEntity>

    /**
     * Pages the user's own comments. is_real is the same filter name used by the product and
     * collection lists.
     */
    @GET("api/User/myCommentList")
    fun getMyCommentList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String,
        @Query("is_real") isReal: String
    ): Observable<MyCommentListEntity>

    /**
     * Reads one after-sale record, identified by back_id together with user_id.
     */
    @GET("api/User/backOrderInfo")
    fun refundDetails(@Query("user_id") userId: String, @Query("back_id") backId: String): Observable<MyOrderRefundDetailsEntity>

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("api/User/myOrderList")
    fun getMyOrderList(
        @Field("user_id") userId: String,
        @Field("status") status: String,
        @Field("page") page: String,
        @Field("page_size") pageSize: String
    ): Observable<MyOrderListEntity>

    /**
     * Sends its keys as a POST form body, unlike most list calls here, which use GET query
     * strings.
     */
    @FormUrlEncoded
    @POST("api/User/myOrderList")
    fun getMyOrderList(@FieldMap map: MutableMap<String, String>): Observable<MyOrderListEntity>

    /**
     * 取消订单
     */
    @GET("api/User/cancelOrder")
    fun cancelOrder(
        @Query("user_id") userId: String,
        @Query("order_id") orderId: String
    ): Observable<BaseEntity>

    /**
     * Is the map variant of order cancellation; the named overload sends user_id and order_id.
     */
    @GET("api/User/cancelOrder")
    fun cancelOrder(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST("api/User/comfirmReceipt")
    fun confirmReceiveProduct(
        @Field("user_id") userId: String,
        @Field("order_id") orderId: String
    ): Observable<BaseEntity>

    /**
     * Is the map variant of receipt confirmation, sent as a form body to the same route as the
     * named overload.
     */
    @FormUrlEncoded
    @POST("api/User/comfirmReceipt")
    fun confirmReceiveProduct(@FieldMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 获取订单详情
     */
    @GET("api/User/orderInfo")
    fun getOrderDetails(
        @Query("user_id") userId: String,
        @Query("order_id") orderId: String
    ): Observable<OrderDetailsEntity>

    /**
     * Is the map variant of the order detail lookup, returning OrderDetailsEntity.
     */
    @GET("api/User/orderInfo")
    fun getOrderDetails(@QueryMap map: MutableMap<String, String>): Observable<OrderDetailsEntity>

    /**
     * 支付方式 / 立即付款（payment 带支付渠道的支付数据，订单仍待付款）
     */
    @GET("api/Payment/payWayList")
    fun getPayWayList(): Observable<PaywayEntity>

    /**
     * Pays an existing order identified by order_id. getPayWayList is the call here that lists
     * payment ways. It returns AddOrderEntity, like addOrder, so one handler can process the
     * payment data from both calls.
     */
    @FormUrlEncoded
    @POST("api/User/orderPay")
    fun getImmediatePay(
        @Field("user_id") userId: String,
        @Field("order_id") orderId: String,
        @Field("pay_id") payId: String
    ): Observable<AddOrderEntity>

    /**
     * 获取投稿说明
     */
    @GET("/api/contribution/getSetting ")
    fun getContributionDetail(
    ): Observable<ContributeDetailEntity>

    /**
     * Is the map variant of the contribution settings call; an empty map matches the no-argument
     * overload.
     */
    @GET("/api/contribution/getSetting ")
    fun getContributionDetail(@QueryMap map: MutableMap<String, String>): Observable<ContributeDetailEntity>

    /**
     * 查看奖品设置
     */
    @GET("/api/contribution/getPrize ")
    fun getPriceAnnounced(
    ): Observable<ArticleDetailsEntity>

    /**
     * Parses the prize settings as ArticleDetailsEntity, the same type as article details, so the
     * same parsing and display code can handle both.
     */
    @GET("/api/contribution/getPrize ")
    fun getPriceAnnounced(@QueryMap map: MutableMap<String, String>): Observable<ArticleDetailsEntity>

    /**
     * 提交投稿
     */
    @FormUrlEncoded
    @POST("/api/contribution/doContribution ")
    fun commitAnnounced(
        @Field("user_id") userId: String,//	int	投稿者ID
        @Field("title") title: String,//	string	稿件标题
        @Field("type") type: String,//	int	稿件类型（0文字，1图片，2视频）
        @Field("content") content: String,//	string	稿件内容
        @Field("image") image: String,//	多图	图片文件多张，如image[]
        @Field("video") video: String//	单个视频	视频文件
    ): Observable<BaseEntity>

    /**
     * Is form-encoded, so only string values are sent. In the named overload, image and video are
     * plain strings as well. In this interface, file bytes are sent only through the multipart
     * updateFile call.
     */
    @FormUrlEncoded
    @POST("/api/contribution/doContribution ")
    fun commitAnnounced(@FieldMap map: MutableMap<String, String>): Observable<BaseEntity>

    /**
     * 获取收藏的文章列表
     */
    @GET("/new_material/material_collect/getMaterialCollect")
    fun getCollectArticleList(
        @Query("user_id") userId: String,
        @Query("cat_id") catId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<MaterialListEntity>

    /**
     * Returns MaterialListEntity, the same type as getMaterialList, so collected items and the
     * general material list share one model.
     */
    @GET("/new_material/material_collect/getMaterialCollect")
    fun getCollectArticleList(@QueryMap map: MutableMap<String, String>): Observable<MaterialListEntity>


    /**
     * 获取收藏的素材文件列表
     */
    @GET("/new_material/material_collect/getMaterialFileCollect")
    fun getMaterialCollectList(
        @Query("user_id") userId: String,
        @Query("cat_id") catId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<MaterialCollectListEntity>

    /**
     * Is the map variant of the collected material files list; the named overload sends user_id,
     * cat_id, page and page_size.
     */
    @GET("/new_material/material_collect/getMaterialFileCollect")
    fun getMaterialCollectList(@QueryMap map: MutableMap<String, String>): Observable<MaterialCollectListEntity>


    /**
     * 获取我收藏的列表
     */
    @GET("shop_product/Shop/collectList")
    fun getCollectProductList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String,
        @Query("is_real") is_real: String
    ): Observable<MyCollectProductListEntity>

    /**
     * Is the map variant of the collected products list; the named overload also sends is_real.
     */
    @GET("shop_product/Shop/collectList")
    fun getCollectProductList(@QueryMap map: MutableMap<String, String>): Observable<MyCollectProductListEntity>

    /**
     * 收藏产品
     */
    @GET("/new_material/material_collect/addCollect")
    fun addProductCollect(
        @Query("user_id") userId: String,
        @Query("goods_id") goodsId: String
    ): Observable<AddProductCollectEntity>

    /**
     * 删除收藏的产品
     */
    @GET("/new_material/material_collect/dropCollect")
    fun deleteCollectProduct(
        @Query("user_id") userId: String,
        @Query("collection_id") mCollectId: String
    ): Observable<BaseEntity>

    /**
     * Is the map variant of removing a favourite; collection_id is the key the named overload uses
     * for the favourite to remove.
     */
    @GET("/new_material/material_collect/dropCollect")
    fun deleteCollectProduct(
        @QueryMap map: MutableMap<String, String>
    ): Observable<BaseEntity>

    /**
     * 添加建议
     */
    @GET("/api/Index/submitMessage")
    fun addDivise(
        @Query("user_id") userId: String,
        @Query("type_id") typeId: String,
        @Query("msg_title") msgTitle: String,
        @Query("content") content: String
    ): Observable<BaseEntity>

    /**
     * Is a GET request, so msg_title and content travel URL-encoded in the query string rather
     * than in a body.
     */
    @GET("/api/Index/submitMessage")
    fun addDivise(@QueryMap map: MutableMap<String, String>): Observable<BaseEntity>


    /**
     * Shares its path and result type with getArticleDetails; only the keys in the caller's map
     * set the two calls apart.
     */
    @GET("/api/article/detail")
    fun getAgreementDetails(@QueryMap map: MutableMap<String, String>): Observable<ArticleDetailsEntity>


    /**
     * 上传文件
     */
    @Multipart
    @POST("api/common/uploadFile")
    fun updateFile(@Part partList: List<MultipartBody.Part>): Observable<UpdateFileEntity>

    /**
     * 我的活动：投票记录 / 抽奖记录 / 领取奖品 / 答题记录
     */
    @GET("api/Activity/voteRecord")
    fun getVoteRecordList(@Query("user_id") userId: String): Observable<VoteRecordListEntity>

    /**
     * Pages the user's lottery records with page and page_size, all sent as query parameters.
     */
    @GET("api/Activity/lotteryRecord")
    fun getLotteryRecord(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<LotteryRecordListEntity>

    /**
     * Claims the prize for the lottery entry given by log_id. name, mobile and address give the
     * recipient details and are sent as form fields.
     */
    @FormUrlEncoded
    @POST("api/Activity/lotteryReceive")
    fun getCallBackLottery(
        @Field("log_id") logId: String,
        @Field("user_id") userId: String,
        @Field("name") name: String,
        @Field("mobile") mobile: String,
        @Field("address") address: String
    ): Observable<BaseEntity>

    /**
     * Pages the user's quiz records with the same three query keys as getLotteryRecord.
     */
    @GET("api/Activity/examRecord")
    fun getAnswerQuestionRecordList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("page_size") pageSize: String
    ): Observable<AnswerQuestionRecordListEntity>
}
