/*
 * Declares the shop, order, address, article, contribution, material-collection, search, SMS and
 * upload HTTP endpoints as a Retrofit interface; a Retrofit instance generates the implementation,
 * and callers hold only this interface. Most endpoints come as an overload pair: one takes each
 * parameter as a named argument, the other takes a Map whose keys must repeat the same wire names
 * and may leave optional ones out. Every call returns an RxJava Observable, so the Retrofit
 * instance needs an RxJava call adapter. No request is sent until something subscribes, and each
 * new subscription sends the request again. Paths with a leading slash replace any path in the
 * base URL, while paths without one are resolved relative to it.
 */
package com.bradano.chuanqi.model

import com.bradano.chuanqi.entity.AddProductCollectEntity
import com.bradano.chuanqi.entity.AddressInfoEntity
import com.bradano.chuanqi.entity.ArticleDetailsEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChooseAddressEntity
import com.bradano.chuanqi.entity.ContributeDetailEntity
import com.bradano.chuanqi.entity.EvaluateProductListEntity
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
import com.bradano.chuanqi.entity.VphoneEntity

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

interface ShopApi2 {
    /**
     * All four values are sent as URL-encoded query parameters on a GET, so the message content
     * travels in the URL rather than in a body.
     */
    @GET("/api/Index/submitMessage")
    fun addDivise(@Query("user_id") user_id:String,
                    @Query("type_id") type_id:String,
                    @Query("msg_title") msg_title:String,
                    @Query("content") content:String):Observable<BaseEntity>
    /**
     * Each map entry becomes one query parameter, so the keys must be user_id, type_id, msg_title
     * and content to match the typed overload; Retrofit throws on a null key or value before
     * sending.
     */
    @GET("/api/Index/submitMessage")
    fun addDivise(@QueryMap map:Map<String,String>):Observable<BaseEntity>

    /**
     * Form-encoded POST: the fields go in an application/x-www-form-urlencoded body, and the path
     * has no leading slash, so it is appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/category")
    fun getProductCategoryList( @Field("cat_id") cat_id:String,
                                @Field("supplier_id") supplier_id:String):Observable<ProductCategoryListEntity>
    /**
     * Each map entry becomes one form field named by its key; a null key or value makes Retrofit
     * throw instead of sending.
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/category")
    fun getProductCategoryList( @FieldMap map:Map<String,String>):Observable<ProductCategoryListEntity>

    /**
     * All twelve fields are always sent, so an unused filter still needs some string; the argument
     * fliter goes out as filter and catId as cat_id, and a caller of the map overload must use
     * those wire names.
     */
    @FormUrlEncoded
    @POST("shop_product/Shop/productList")
    fun getProductList( @Field("cat_id") catId:String,
                        @Field("supplier_id") supplier_id:String,
                        @Field("brand") brand:String,
                        @Field("min") min:String,
                        @Field("max") max:String,
                        @Field("size") size:String,
                        @Field("page") page:String,
                        @Field("order") order:String,
                        @Field("sort") sort:String,
                        @Field("filter") fliter:String,
                        @Field("keywords") keywords:String,
                        @Field("is_real") is_real:String):Observable<ProductListEntity>
    @FormUrlEncoded
    @POST("shop_product/Shop/productList")
    fun getProductList( @FieldMap map:Map<String,String>):Observable<ProductListEntity>

    /**
     * The goods_id argument is sent as the product_id query parameter, so a map for the second
     * overload needs the key product_id.
     */
    @GET("shop_product/Shop/productDetail")
    fun getProductDetails( @Query("product_id") goods_id:String,
                           @Query("user_id") user_id:String):Observable<ProductDetailEntity>
    @GET("shop_product/Shop/productDetail")
    fun getProductDetails( @QueryMap map: Map<String, String>):Observable<ProductDetailEntity>

    /**
     * Page and page_size are strings, so numeric page counters must be converted before the call;
     * status filters the list.
     */
    @FormUrlEncoded
    @POST("api/User/myOrderList")
    fun getMyOrderList( @Field("user_id")user_id:String,
                        @Field("status") status:String,
                        @Field("page") page:String,
                        @Field("page_size") page_size:String):Observable<MyOrderListEntity>
    @FormUrlEncoded
    @POST("api/User/myOrderList")
    fun getMyOrderList( @FieldMap map: Map<String, String>):Observable<MyOrderListEntity>

    /**
     * The Kotlin parameter status is sent as order_status, unlike getMyOrderList, which sends
     * status, and the response is parsed into the same MyOrderListEntity.
     */
    @GET("api/Order/myPickOrderList")
    fun getMyOrderPickUpList( @Query("user_id")user_id:String,
                              @Query("order_status") status:String,
                              @Query("page") page:String,
                              @Query("page_size") page_size:String):Observable<MyOrderListEntity>
    @GET("api/Order/myPickOrderList")
    fun getMyOrderPickUpList( @QueryMap map: Map<String, String>):Observable<MyOrderListEntity>
    /**
     * 查询我的评价
     */
    @GET("api/User/commentGoodsList")
    fun getEvaluateList( @QueryMap map: Map<String, String>):Observable<EvaluateProductListEntity>

    /**
     * Posts user_id and order_id as form fields, and the answer is only the common BaseEntity, so
     * success has to be read from its fields.
     */
    @FormUrlEncoded
    @POST("api/User/comfirmReceipt")
    fun confirmReceiveProduct(@Field("user_id") user_id:String,
                              @Field("order_id") order_id:String):Observable<BaseEntity>
    @FormUrlEncoded
    @POST("api/User/comfirmReceipt")
    fun confirmReceiveProduct( @FieldMap map: Map<String, String>):Observable<BaseEntity>

    /**
     * The no-argument form requests the region list with no query string; the map form adds
     * whatever keys the caller supplies to the same path.
     */
    @GET("api/Region/index")
    fun DealerGetAddress( ):Observable<ChooseAddressEntity>
    @GET("api/Region/index")
    fun DealerGetAddress( @QueryMap map: Map<String, String>):Observable<ChooseAddressEntity>

    @GET("api/User/getAddressInfo")
    fun DealerGetAddressInfo( @Query("user_id") user_id:String,
                              @Query("address_id") address_id:String):Observable<AddressInfoEntity>
    @GET("api/User/getAddressInfo")
    fun DealerGetAddressInfo( @QueryMap map: Map<String, String>):Observable<AddressInfoEntity>

    /**
     * Every address field, including consignee, email and mobile, is sent as a query parameter on
     * a GET, and the typed overload requires all eleven values.
     */
    @GET("api/User/postAddress")
    fun DealerAddAddress(@Query("user_id") user_id:String,
                         @Query("address_id") address_id:String,
                         @Query("country") country:String,
                         @Query("province") province:String,
                         @Query("city") city:String,
                         @Query("district") district:String,
                         @Query("address") address:String,
                         @Query("consignee") consignee:String,
                         @Query("email") email:String,
                         @Query("mobile") mobile:String,
                         @Query("is_default") is_default:String):Observable<BaseEntity>
    @GET("api/User/postAddress")
    fun DealerAddAddress(@QueryMap map: Map<String, String>):Observable<BaseEntity>

    @GET("api/User/delAddress")
    fun DealerDeleteAddress( @Query("user_id") user_id:String,
                             @Query("address_id") address_id:String):Observable<BaseEntity>
    @GET("api/User/delAddress")
    fun DealerDeleteAddress( @QueryMap map: Map<String, String>):Observable<BaseEntity>

    /**
     * Takes the same eleven query parameters as DealerAddAddress but targets the editAddress path.
     */
    @GET("api/User/editAddress")
    fun DealerEditAddress(@Query("user_id") user_id:String,
                          @Query("address_id") address_id:String,
                          @Query("country") country:String,
                          @Query("province") province:String,
                          @Query("city") city:String,
                          @Query("district") district:String,
                          @Query("address") address:String,
                          @Query("consignee") consignee:String,
                          @Query("email") email:String,
                          @Query("mobile") mobile:String,
                          @Query("is_default") is_default:String):Observable<BaseEntity>
    @GET("api/User/editAddress")
    fun DealerEditAddress(@QueryMap map: Map<String, String>):Observable<BaseEntity>


    /**
     * Paged with page and page_size as strings, the same way as the order and article lists.
     */
    @GET("api/User/addressList")
    fun DealerGetMyAddressList( @Query("user_id") user_id:String,
                                @Query("page") page:String,
                                @Query("page_size") page_size:String):Observable<MyReceiveAddressEntity>
    @GET("api/User/addressList")
    fun DealerGetMyAddressList( @QueryMap map: Map<String, String>):Observable<MyReceiveAddressEntity>


    /**
     * Only user_id and address_id are sent; the response is the bare BaseEntity.
     */
    @GET("api/User/setAddressDefault")
    fun DealerSetDefaultAddress(  @Query("user_id") user_id:String,
                                  @Query("address_id") address_id:String):Observable<BaseEntity>
    @GET("api/User/setAddressDefault")
    fun DealerSetDefaultAddress( @QueryMap map: Map<String, String>):Observable<BaseEntity>

    /**
     * Cancellation is a GET carrying user_id and order_id in the query string.
     */
    @GET("api/User/cancelOrder")
    fun cancelOrder(@Query("user_id") user_id:String,
                    @Query("order_id") order_id:String):Observable<BaseEntity>
    @GET("api/User/cancelOrder")
    fun cancelOrder(@QueryMap map: Map<String, String>):Observable<BaseEntity>


    @GET("api/User/orderInfo")
    fun getOrderDetails(@Query("user_id") user_id:String,
                        @Query("order_id") order_id:String):Observable<OrderDetailsEntity>
    @GET("api/User/orderInfo")
    fun getOrderDetails(@QueryMap map: Map<String, String>):Observable<OrderDetailsEntity>


    /**
     * 获取点赞，收藏等信息
     *user_id	用户id [没登录可不传]
     */
    @GET("/api/article/detail")
    fun getArticleDetails(@Query("id") id:String):Observable<ArticleDetailsEntity>
    /**
     * Three overloads share this path: the one above sends only id, this one adds user_id, and the
     * map form sends whatever keys it is given; Kotlin picks among them by argument count and
     * types.
     */
    @GET("/api/article/detail")
    fun getArticleDetails(@Query("id") id:String,
                          @Query("user_id") user_id:String):Observable<ArticleDetailsEntity>
    @GET("/api/article/detail")
    fun getArticleDetails(@QueryMap map: Map<String, String>):Observable<ArticleDetailsEntity>

    /**
     * 支持我们
     */
    @GET("/api/contribution/getPrize ")
    fun getPriceAnnounced():Observable<ArticleDetailsEntity>
    /**
     * Both getPriceAnnounced overloads must keep exactly the same path string, and the response is
     * parsed as ArticleDetailsEntity.
     */
    @GET("/api/contribution/getPrize ")
    fun getPriceAnnounced(@QueryMap map: Map<String, String>):Observable<ArticleDetailsEntity>
    /**
     * 投稿 规则
     */
    @GET("/api/contribution/getSetting ")
    fun getContributionDetail( ):Observable<ContributeDetailEntity>
    /**
     * The map form sends any supplied keys as query parameters to the same settings path.
     */
    @GET("/api/contribution/getSetting ")
    fun getContributionDetail( @QueryMap map: Map<String, String>):Observable<ContributeDetailEntity>
    /**
     * 投稿
     * user_id,title,type,content,image,video
     */
    @FormUrlEncoded
    @POST("/api/contribution/doContribution ")
    fun commitAnnounced(@Field("user_id") user_id:String,
                                         @Field("title") title:String,
                                         @Field("type") type:String,
                                         @Field("content") content:String,
                                         @Field("image") image:String,
                                         @Field("video") video:String):Observable<BaseEntity>
    /**
     * In both overloads, image and video are plain form strings, not multipart parts.
     */
    @FormUrlEncoded
    @POST("/api/contribution/doContribution ")
    fun commitAnnounced(  @FieldMap map: Map<String, String>):Observable<BaseEntity>

    /**
     * 文章详情页查询
     *
     */
    @GET("/api/article/index")
    fun getArticleList(@Query("cat_id") cat_id:String,
                       @Query("page") page:String,
                       @Query("page_size") page_size:String):Observable<MyArticleListEntity>
    /**
     * Adds is_only_cat to the three parameters of the first overload; a call with three strings
     * resolves to the first overload and never sends is_only_cat.
     */
    @GET("/api/article/index")
    fun getArticleList(@Query("cat_id") cat_id:String,
                       @Query("page") page:String,
                       @Query("page_size") page_size:String,
                       @Query("is_only_cat") is_only_cat:String):Observable<MyArticleListEntity>

    /**
     * Map form of the article index, which lets a caller send any subset of cat_id, page,
     * page_size and is_only_cat.
     */
    @GET("/api/article/index")
    fun getArticleList(@QueryMap map: Map<String, String>):Observable<MyArticleListEntity>


    /**
     * 获取文章中心收藏页面列表
     */
    @GET("/new_material/material_collect/getMaterialCollect")
    fun getCollectArticleList( @Query("user_id") user_id:String,
                               @Query("cat_id") cat_id:String,
                               @Query("page") page:String,
                               @Query("page_size") page_size:String):Observable<MaterialListEntity>
    /**
     * Although it lists collected articles, the response is parsed into MaterialListEntity, the
     * same type that getMaterialList returns.
     */
    @GET("/new_material/material_collect/getMaterialCollect")
    fun getCollectArticleList( @QueryMap map: Map<String, String>):Observable<MaterialListEntity>

    /**
     * 获取门店收藏列表商品
     */
    @GET("shop_product/Shop/collectList")
    fun getCollectProductList( @Query("user_id") user_id:String,//用户id
                               @Query("page") page:String,//页码【默认为1】
                               @Query("page_size") page_size:String,//每页条数【默认为10】
                               @Query("is_real") is_real:String):Observable<MyCollectProductListEntity>//是否要求实物商品【默认为1】
    /**
     * Unlike the typed overload, this one can leave out page, page_size or is_real, so the request
     * carries no value for them at all.
     */
    @GET("shop_product/Shop/collectList")
    fun getCollectProductList( @QueryMap map: Map<String, String>):Observable<MyCollectProductListEntity>
    /**
     * 取消授权书收藏
     */
    @GET("/new_material/material_collect/dropCollect")
    fun deleteCollectProduct( @Query("user_id") user_id:String,//用户id
                              @Query("collection_id") collection_id:String):Observable<BaseEntity>
    /**
     * The entry is identified by collection_id together with user_id.
     */
    @GET("/new_material/material_collect/dropCollect")
    fun deleteCollectProduct( @QueryMap map: Map<String, String>):Observable<BaseEntity>

    /**
     * 获取文章中心收藏授权书收藏列表
     */
    @GET("/new_material/material_collect/getMaterialFileCollect")
    fun getMaterialCollectList( @Query("user_id") user_id:String,
                                @Query("cat_id") cat_id:String,
                                @Query("page") page:String,
                                @Query("page_size") page_size:String):Observable<MaterialCollectListEntity>
    /**
     * Collected material files parse into MaterialCollectListEntity, which is a different type
     * from the article collection list on the neighbouring path.
     */
    @GET("/new_material/material_collect/getMaterialFileCollect")
    fun getMaterialCollectList( @QueryMap map: Map<String, String>):Observable<MaterialCollectListEntity>


    /**
     * 获取授权书列表
     */
    @FormUrlEncoded
    @POST("new_material/material/getMaterialList")
    fun getMaterialList( @Field("cat_id") cat_id:String,
                         @Field("keyword") keyword:String,
                         @Field("page") page:String,
                         @Field("page_size") page_size:String):Observable<MaterialListEntity>
    /**
     * Unlike most material endpoints, this one posts form fields; its search field is named
     * keyword, singular, whereas the search and violation endpoints use keywords.
     */
    @FormUrlEncoded
    @POST("new_material/material/getMaterialList")
    fun getMaterialList( @FieldMap map: Map<String, String>):Observable<MaterialListEntity>


    /**
     * 获取授权书文件列表
     */
    @GET("/new_material/material/getMaterialFiles")
    fun getMaterialLibraryFile( @Query("material_id") material_id:String,
                                @Query("page") page:String,
                                @Query("page_size") page_size:String):Observable<MaterialFileEntity>
    /**
     * Files are fetched per material_id and paged with page and page_size.
     */
    @GET("/new_material/material/getMaterialFiles")
    fun getMaterialLibraryFile( @QueryMap map: Map<String, String>):Observable<MaterialFileEntity>

    /**
     * 收藏授权书文件
     */
    @GET("/new_material/material_collect/addCollect")
    fun addProductCollect( @Query("user_id") user_id:String,
                           @Query("goods_id") goods_id:String):Observable<AddProductCollectEntity>
    /**
     * Sends goods_id on the material_collect path and parses into AddProductCollectEntity rather
     * than BaseEntity.
     */
    @GET("/new_material/material_collect/addCollect")
    fun addProductCollect( @QueryMap map: Map<String, String>):Observable<AddProductCollectEntity>


    /**
     * 查询举报信息的分类
     */
    @GET("/api/article/listStatement")
    fun getViolationCategory():Observable<ViolationCategoryEntity>
    /**
     * The map form sends any supplied keys to the same statement-category path.
     */
    @GET("/api/article/listStatement")
    fun getViolationCategory( @QueryMap map: Map<String, String>):Observable<ViolationCategoryEntity>
    /**
     * 根据关键词查询违规通报列表
     *
     */
    @GET("api/article/index")
    fun getViolationNoticeList(@Query("keywords") keywords:String,
                               @Query("s_time") s_time:String,
                               @Query("e_time") e_time:String,
                               @Query("page") page:String,
                               @Query("page_size") page_size:String):Observable<ViolationVoticeListEntity>
    /**
     * Shares the article index endpoint with getArticleList but sends keywords, s_time and e_time
     * and parses into ViolationVoticeListEntity; with no leading slash, its path reaches
     * /api/article/index only when the base URL has no path of its own.
     */
    @GET("api/article/index")
    fun getViolationNoticeList( @QueryMap map: Map<String, String>):Observable<ViolationVoticeListEntity>


    /**
     *除去列表的其他类型接口
     *  user_id	string	Y	用户id
     *  type	string	Y	对应传送过来的类型值1微名片，2实名举报，3匿名举报
     *  type_id	string	Y	对应articletype获取获取到的ID
     */
    @GET("/api/article/defaultCategory")
    fun getSettingArticleId(@Query("type") type:String,
                            @Query("type_id") type_id:String):Observable<SettingArticleIdEntity>
    /**
     * The typed overload sends only type and type_id, so any other key, such as the user_id listed
     * above, can only be sent through this map.
     */
    @GET("/api/article/defaultCategory")
    fun getSettingArticleId( @QueryMap map: Map<String, String>):Observable<SettingArticleIdEntity>

    /**
     *设置里边的商品分类等
     *  cat_id	string	Y	cat_id传0获取一级分类
     */
    @GET("/api/article/category")
    fun getSettingClassify(@Query("cat_id") cat_id:String):Observable<SettingClassifyEntity>
    /**
     * The map form sends cat_id or any other keys as query parameters to the same category path.
     */
    @GET("/api/article/category")
    fun getSettingClassify( @QueryMap map: Map<String, String>):Observable<SettingClassifyEntity>

    //搜索 热门
    @GET("/api/index_new/search")
    fun getShopHotSearch(  ):Observable<ShopHotSearchEntity>
    /**
     * The map form adds caller-chosen query parameters to the hot-search request.
     */
    @GET("/api/index_new/search")
    fun getShopHotSearch(  @QueryMap map: Map<String, String>):Observable<ShopHotSearchEntity>

    //商铺首页信息
    @GET("/shop_product/Shop/index ")
    fun getShopIndex(  ):Observable<ShopIndexEntity>
    /**
     * This shop index path has a leading slash, while the other shop_product paths in this
     * interface are relative to the base URL.
     */
    @GET("/shop_product/Shop/index ")
    fun getShopIndex(  @QueryMap map: Map<String, String>):Observable<ShopIndexEntity>


    //搜索
    @GET("/api/index_new/searchKeywords")
    fun getSearchProductList(@Query("type") type:String,
                             @Query("keywords") keywords:String,
                             @Query("page") page:String,
                             @Query("page_size") page_size:String):Observable<ProductListEntity>
    /**
     * The type value is sent with the keywords, and the response is parsed as ProductListEntity,
     * the same type that getProductList returns.
     */
    @GET("/api/index_new/searchKeywords")
    fun getSearchProductList( @QueryMap map: Map<String, String>):Observable<ProductListEntity>

    //搜索 文章
    @GET("/api/index_new/searchKeywords")
    fun getSearchArticleList(  @Query("type") type:String,
                               @Query("keywords") keywords:String,
                               @Query("page") page:String,
                               @Query("page_size") page_size:String):Observable<MyArticleListEntity>
    /**
     * This uses the same endpoint and parameters as getSearchProductList; only the declared return
     * type differs, so the body is parsed as MyArticleListEntity whatever type value was sent.
     */
    @GET("/api/index_new/searchKeywords")
    fun getSearchArticleList(  @QueryMap map: Map<String, String>):Observable<MyArticleListEntity>

    //发送验证码
    @FormUrlEncoded
    @POST("api/Verify/getSmsCode")
    fun getVSmsCode( @Field("user_id") user_id:String,
                     @Field("send_type") send_type:String,
                     @Field("mobile") mobile:String,
                     @Field("nationcode") nationcode:String):Observable<BaseEntity>
    /**
     * The map form needs the wire keys user_id, send_type, mobile and nationcode to match the
     * typed overload.
     */
    @FormUrlEncoded
    @POST("api/Verify/getSmsCode")
    fun getVSmsCode(  @FieldMap map: Map<String, String>):Observable<BaseEntity>
    //验证码验证手机号
    @FormUrlEncoded
    @POST("api/Passport/validatePhone")
    fun getVphone( @Field("user_id") user_id:String,
                   @Field("mobile_code") mobile_code:String,
                   @Field("mobile") mobile:String):Observable<VphoneEntity>
    /**
     * Checks mobile_code against mobile for user_id and parses the answer into VphoneEntity
     * instead of BaseEntity.
     */
    @FormUrlEncoded
    @POST("api/Passport/validatePhone")
    fun getVphone(  @FieldMap map: Map<String, String>):Observable<VphoneEntity>

    //上传多个file文件
    @Multipart
    @POST("api/common/uploadFile")
    fun updateFile( @Part partList: MutableList<MultipartBody.Part>):Observable<UpdateFileEntity>


}
