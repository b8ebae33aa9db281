package com.bradano.chuanqi.http.RetrofitHttpApi.utils

import com.bradano.chuanqi.entity.AddressInfoEntity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.CheckBarcodeBean
import com.bradano.chuanqi.entity.CourseCourseCategoryBean
import com.bradano.chuanqi.entity.CourseCourseInfoBean
import com.bradano.chuanqi.entity.CourseCourseListBean
import com.bradano.chuanqi.entity.CourseInfoVideoBean
import com.bradano.chuanqi.entity.CourseStudyProgressBean
import com.bradano.chuanqi.entity.CreateCoursePaperBean
import com.bradano.chuanqi.entity.DeliverFromVirtualBean
import com.bradano.chuanqi.entity.ExamineReturnBean
import com.bradano.chuanqi.entity.GetApplyReturnListBean
import com.bradano.chuanqi.entity.GetApplyReturnListTXBean
import com.bradano.chuanqi.entity.GetBarcodeExchangeBean
import com.bradano.chuanqi.entity.GetSearchAgentBean
import com.bradano.chuanqi.entity.MessageListDetailBean
import com.bradano.chuanqi.entity.MessagelistBean
import com.bradano.chuanqi.entity.MyAgentTeamAgentBean
import com.bradano.chuanqi.entity.MyAgentTeamChartBean
import com.bradano.chuanqi.entity.MyAgentTeamTotalBean
import com.bradano.chuanqi.entity.MyReportStockChartBean
import com.bradano.chuanqi.entity.PickUpOrderListBean
import com.bradano.chuanqi.entity.RelationshipBean
import com.bradano.chuanqi.entity.RelationshipInfoBean
import com.bradano.chuanqi.entity.ReportStockDetails
import com.bradano.chuanqi.entity.ShopAddressIndexBean
import com.bradano.chuanqi.entity.ShopProvinceListBean
import com.bradano.chuanqi.entity.StudyCourseHistoryBean
import com.bradano.chuanqi.entity.SubmitCoursePaperBean
import com.bradano.chuanqi.entity.UpgradeManagementBean2
import com.bradano.chuanqi.entity.ViewCoursePaperBean
import com.bradano.chuanqi.entity.ViolationVoticeListEntity
import com.bradano.chuanqi.entity.getLogisticsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AddAllotBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AddUploadFileBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ArticleDDetailsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AuditSalesManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AutoSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BackgroundBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BatchOrderWayErpFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BrandSingListBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyOrderAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseDeliverNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseApplyBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseReasonBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListgiftRecordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CodeListsignRecordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerGetMyAddressBeanPage
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DefaultArticleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DeliverFromVirtualGoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExceptionOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FixedContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetBackChangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetBarcodeInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetDeliveryListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetDeliveryOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetGiftOrderChooseWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetKuaidiBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderGiftBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetOrderPayActBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPackageListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPickUpComfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPickUpComfirmBeanNew
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetRecommendConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetResFddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetStockLogBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetSubmitPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoAbnormalBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetWSOrderInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetagentSearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetchangePayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetcloudDeliverySubmitBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetkuaidiPayConfirmBeanErp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetorderChooseWayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetpurcheckoutBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetreturnGoodsInfoTXBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetsumGoodsPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetupdateAgentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsAdminListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsShareBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.IndexBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.InvoiceListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.LoginScanSellBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialClassBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialImageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingAllotAgentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingAllotConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingCodeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingOfficeSignCodesBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingSetInvoiceAllotNumBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingTotalBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MenuListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyCourseRuleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyMeetingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.NewBarcodeQueryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OrderWayErpFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRetailSubmitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRetailgetDeliverGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.OwnRtailGoodsListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ProductDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ProtocoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.PurchaseMethodBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RecordListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RetailgetReportLogBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnGiftNumberBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ReturnNumberChooseNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.SearchMapBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShippingListNewBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ShopHotSearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.StockMessageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UnbindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UserInvoiceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.WholesaleRetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.addOrderBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.barcodeQueryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.brandSingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.comfirmReceiptDeliveryBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.confirmPayBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.deliverWayPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.extsignReturnBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.gentShareBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBackBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcode_recheck_bean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getInsuredPriceBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getOrderGiftInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSearchAddressTypeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getSmsCodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getStockNumberBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getVerifyBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getWayFreeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.orderStatusListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.parentSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.resetBarcodeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.resetPasswordBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellManageBean2Erp
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.sellSignContractBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.shippingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitPickUpGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitShipmentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submitUpgradeBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.submit_barcode_recheck_bean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.subordinateSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.thirdPartLoginBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.upgradeManageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.uploadLicenseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.uploadSignImageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.validatePhoneBean
import com.bradano.chuanqi.utils.GetexportStockLogBean

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * API
 */
interface VCommonApi {

    /***
     * 经销商登录
     * */
    @FormUrlEncoded
    @POST("api/Passport/agentLogin")
    fun loginDealer(@FieldMap maps: Map<String, String>): Call<DealerLoginBean>

    /***
     * 经销商获取地址
     * */
    @GET("api/Region/index")
    fun DealerGetAddress(): Call<ChooseAddressBean>

    /**
     * 获取经销商地址
     * */
    @GET("api/Region/index")
    fun DealerGetAddress(@QueryMap maps: Map<String, String>): Call<ChooseAddressBean>

    /**
     * 首页
     * */
    @FormUrlEncoded
    @POST("api/index_new/index")
    fun getIndex(@FieldMap maps: Map<String, String>): Call<IndexBean>

    /**
     * 获取商品详情数据
     * */
    @FormUrlEncoded
    @POST("shop_product/Shop/productDetail")
    fun getProductDetail(@FieldMap maps: Map<String, String>): Call<ProductDetailBean>

    /**
     * 购买商品
     * */
    @GET("api/User/buyGoods")
    fun buyGoods(
        @Query("user_id") user_id: String,
        @Query("goods_id") goods_id: String
    ): Call<BuyGoodsBean>

    /**
     * 获取购买方式
     * */
    @FormUrlEncoded
    @POST("api/User/purchaseMethod")
    fun GetpurchaseMethod(@FieldMap maps: Map<String, String>): Call<PurchaseMethodBean>

    /**
     * 查询销售管理列表
     * */
    @GET("api/User/sellManage")
    fun sellManageOld(@QueryMap maps: Map<String, String>): Call<sellManageBean2>

    /**
     * 查询销售管理列表
     * */
    @GET("api/shipping_order/sellManage")
    fun sellManage(@QueryMap maps: Map<String, String>): Call<sellManageBean2>
    /*
     *erp
     */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp/getBatchOrderWayOfOrder")
    fun sellManageERP(@FieldMap maps: Map<String, String>): Call<sellManageBean2Erp>

    /**
     * 查询异常订单列表
     * */
    @FormUrlEncoded
    @POST("shopping/exception_order/myList")
    fun sellManage2(@FieldMap maps: Map<String, String>): Call<ExceptionOrderBean>

    /**
     * 查询buySignListBean
     * */
    @GET("api/User/buySignList")
    fun getbuySignList(@QueryMap maps: Map<String, String>): Call<buySignListBean>

    /**
     * 购物添加订单
     * */
    @FormUrlEncoded
    @POST("api/User/addOrder")
    fun addOrder(@FieldMap maps: Map<String, String>): Call<addOrderBean>

    /***
     * 购物车组合价格调用
     * */
    @FormUrlEncoded
    @POST("shopping/Order/addOrder2")
    fun addOrderNew(@FieldMap map: Map<String, String>): Call<addOrderBean>

    /***
     * 获取配送费用
     * **/
    @FormUrlEncoded
    @POST("api/User/getWayFree")
    fun GetWayFree(@FieldMap map: Map<String, String>): Call<getWayFreeBean>

    /**
     * 获取保价费用
     * */
    @FormUrlEncoded
    @POST("api/User/getInsuredPrice")
    fun GetInsuredPrice(@FieldMap maps: Map<String, String>): Call<getInsuredPriceBean>
    /*
     *erp免费限额
     */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp/getOrderWayErpFree")
    fun GetOrderWayErpFree(@FieldMap map: Map<String, String>): Call<OrderWayErpFreeBean>
    /*
     *erp免费限额
     */
    @Headers("Content-Type: application/json")
    @POST("shopping/order_retail_erp/batchGetOrderWayErpFree")
    fun GetcloudDeliverySubmitNewErpBatchFree(
        @Body requestBody: RequestBody
    ): Call<BatchOrderWayErpFreeBean>

    /*
     *erp批量云仓发货提交
     */
    @Headers("Content-Type: application/json")
    @POST("shopping/order_retail_erp/batchCloudDeliverySubmit")
    fun GetcloudDeliverySubmitNewErpBatch(
        @Body requestBody: RequestBody
    ): Call<GetcloudDeliverySubmitBean>

    /*
     *erp赠品批量确认提交
     */
    @Headers("Content-Type: application/json")
    @POST("shopping/order_retail_erp_gift/batchErpGiftConfirmSubmit")
    fun GetcloudDeliverySubmitNewErpBatchSubimt(
        @Body requestBody: RequestBody
    ): Call<GetcloudDeliverySubmitBean>

    /**
     * 地址详情
     * */
    @GET("api/User/getAddressInfo")
    fun DealerGetAddressInfo(
        @Query("user_id") user_id: String,
        @Query("address_id") address_id: String
    ): Call<AddressInfoEntity>

    /**
     * 地址详情
     * */
    @GET("api/User/getAddressInfo")
    fun GetaddressInfo(@QueryMap maps: Map<String, String>): Call<AddressInfoEntity>

    /**
     * 删除地址
     * */
    @FormUrlEncoded
    @POST("api/User/delAddress")
    fun DealerDeleteAddress(
        @Field("user_id") user_id: String,
        @Field("address_id") address_id: String
    ): Call<BaseBean>

    /**
     * 编辑地址信息
     * */
    @FormUrlEncoded
    @POST("api/User/editAddress")
    fun DealerEditAddress(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 设置默认地址
     * */
    @FormUrlEncoded
    @POST("api/User/setAddressDefault")
    fun DealerSetDefaultAddress(
        @Field("user_id") user_id: String,
        @Field("address_id") address_id: String
    ): Call<BaseEntity>

    /**
     * 地址列表
     * */
    @GET("api/User/addressList")
    fun DealerGetMyAddressList(@QueryMap maps: Map<String, String>): Call<DealerGetMyAddressBean>

    /**
     * 地址列表
     * */
    @GET("api/User/addressListPage")
    fun DealerGetMyAddressListPage(@QueryMap maps: Map<String, String>): Call<DealerGetMyAddressBeanPage>

    /**
     * 添加地址
     * */
    @FormUrlEncoded
    @POST("api/User/postAddress")
    fun DealerAddAddress(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商选择商品
     * */
    @GET("goods/List/index")
    fun GegoodeListIndex(@QueryMap maps: Map<String, String>): Call<GoodsAdminListBean>

    /**
     * 我的发票列表
     * */
    @GET("api/Invoice/userInvoice")
    fun DealerInvoiceUserInvoice(@QueryMap maps: Map<String, String>): Call<UserInvoiceBean>

    /**
     * 增值税普通发票设置默认发票
     * */
    @FormUrlEncoded
    @POST("api/Invoice/defaultInvoice")
    fun DealerInvoiceUsereDfaultInvoice(
        @Field("user_id") user_id: String,
        @Field("invoice_id") address_id: String
    ): Call<BaseEntity>

    /**
     * 增值税普通发票删除发票
     * */
    @FormUrlEncoded
    @POST("api/Invoice/delInvoice")
    fun DealerInvoiceUserDelInvoice(
        @Field("user_id") user_id: String,
        @Field("invoice_id") address_id: String
    ): Call<BaseBean>

    /**
     * 经销商添加增普通发票
     * */
    @FormUrlEncoded
    @POST("api/Invoice/addInvoice")
    fun GetAddInvoice(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商发票列表
     * */
    @GET("api/Invoice/invoiceList")
    fun GetInvoiceList(@QueryMap maps: Map<String, String>): Call<InvoiceListBean>

    /**
     * 经销商编辑增普通发票
     * */
    @FormUrlEncoded
    @POST("api/Invoice/editInvoice")
    fun GetEditInvoice(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 邀请代理注册
     * */
    @FormUrlEncoded
    @POST("api/invite_agent/register")
    fun InvoiceRegister(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 实名认证回调
     * */
    @FormUrlEncoded
    @POST("api/Index/realVerifyReturn")
    fun realVerifyReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 查询运费和税费
     * */
    @FormUrlEncoded
    @POST("api/Index/deliverWayPrice")
    fun deliverWayPrice(@FieldMap maps: Map<String, String>): Call<deliverWayPriceBean>

    /**
     * 查询运费和税费
     * */
    @FormUrlEncoded
    @POST("api/Index/orderWayPrice")
    fun orderWayPrice(@FieldMap maps: Map<String, String>): Call<deliverWayPriceBean>

    /**
     * 订单支付方式
     * */
    @FormUrlEncoded
    @POST("api/Payment/paymentList")
    fun GetPaymentList(@FieldMap maps: Map<String, String>): Call<paymentListBean>

    /**
     * 订单支付
     * */
    @FormUrlEncoded
    @POST("api/Payment/orderPayAct")
    fun GetOrderPayAct(@FieldMap maps: Map<String, String>): Call<GetOrderPayActBean>

    /**
     * 订单批量支付
     * */
    @FormUrlEncoded
    @POST("api/Payment/orderPayActBatch")
    fun orderPayActBatch(@FieldMap maps: Map<String, String>): Call<GetOrderPayActBean>

    /**
     * 订单批量支付（json）
     * */
    @Headers("Content-Type: application/json")
    @POST("api/Payment/orderPayActBatch")
    fun orderPayActBatch2(@Body requestBody: RequestBody): Call<GetOrderPayActBean>

    /**
     * 前往支付
     * */
    @GET("api/Payment/deliveryOrder")
    fun GetDeliveryOrder(@QueryMap maps: Map<String, String>): Call<GetDeliveryOrderBean>

    /**
     * 发货列表
     * */
    @GET("api/User/deliveryList")
    fun GetDeliveryList(@QueryMap maps: Map<String, String>): Call<GetDeliveryListBean>

    /**
     * 提交付款
     * */
    @FormUrlEncoded
    @POST("api/User/submitPay")
    fun GetSubmitPay(@FieldMap maps: Map<String, String>): Call<GetSubmitPayBean>

    /**
     * 修改支付方式
     * */
    @FormUrlEncoded
    @POST("api/User/changePay")
    fun GetchangePay(@FieldMap maps: Map<String, String>): Call<GetchangePayBean>

    /**
     * 确认支付
     * */
    @FormUrlEncoded
    @POST("api/User/confirmPay")
    fun confirmPay(@FieldMap maps: Map<String, String>): Call<confirmPayBean>


    /**
     * 快递选择
     * */
    @GET("api/Index/kuaidi")
    fun GetKuaidi(@QueryMap maps: Map<String, String>): Call<GetKuaidiBean>


    /**
     * 快递物流选择下一步
     * */
    @FormUrlEncoded
    @POST("api/User/pickUpComfirm")
    fun GetPickUpComfirm(@FieldMap maps: Map<String, String>): Call<GetPickUpComfirmBean>
    /*
   *自提
   */
    @FormUrlEncoded
    @POST("shopping/order_pick_up/pickUpComfirm")
    fun GetPickUpComfirmNew(@FieldMap maps: Map<String, String>): Call<GetPickUpComfirmBeanNew>
    /**
     * 经销商解绑微信
     * */
    @FormUrlEncoded
    @POST("api/User/unbindWechat")
    fun GetUnbindWechat(@FieldMap maps: Map<String, String>): Call<UnbindWechatBean>

    /**
     * 经销商绑定微信
     * */
    @FormUrlEncoded
    @POST("api/User/bindWechat")
    fun GetbindWechat(@FieldMap maps: Map<String, String>): Call<BindWechatBean>

    /**
     * 经销商审核列表
     * */
    @GET("api/User/examineList")
    fun auditListDealer(
        @Query("user_id") user_id: String,
        @Query("status") status: String,
        @Query("page") page: String,
        @Query("page_size") page_size: String
    ): Call<AuditManagementBean>

    /**
     * 零售转经销审核列表
     * */
    @GET("api/retail_to_reseller/index")
    fun retailToResellerIndex(
        @Query("user_id") user_id: String,
        @Query("status") status: String,
        @Query("page") page: String,
        @Query("page_size") page_size: String
    ): Call<AuditSalesManagementBean>

    /**
     * 零售转经销修改状态
     * */
    @GET("api/retail_to_reseller/changeStatus")
    fun retailToResellerChangeStatus(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 删除审核记录
     * */
    @GET("api/User/examineDelete")
    fun GetExamineDelete(@QueryMap maps: Map<String, String>): Call<BaseBean>


    /**
     * 经销商详情
     * */
    @GET("api/User/examineInfo")
    fun examineInfo(
        @Query("user_id") user_id: String,
        @Query("examine_id") examine_id: String
    ): Call<ExamineInfoBean>

    /**
     * 经销商详情
     * */
    @GET("api/User/examineInfo")
    fun examineInfo(@QueryMap maps: Map<String, String>): Call<ExamineInfoBean>

    /**
     * 上传审核信息
     * */
    @GET("api/User/postExamine")
    fun postExamine(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 上传审核备注
     * */
    @FormUrlEncoded
    @POST("api/User/applyExamine")
    fun applyExamine(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 批量审核
     * */
    @FormUrlEncoded
    @POST("api/User/applyApprove")
    fun applyApprove(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 代理商查询
     * */
    @GET("api/User/relationshipList")
    fun relationshipList(@QueryMap maps: Map<String, String>): Call<RelationshipBean>

    /**
     * 人员查询关系信息
     * */
    @GET("api/User/relationshipInfo")
    fun relationshipInfo(@QueryMap maps: Map<String, String>): Call<RelationshipInfoBean>

    /**
     * 区域经理营销战绩图
     * */
    @FormUrlEncoded
    @POST("api/Report/stockChart")
    fun GetMyReportStockChart(@FieldMap maps: Map<String, String>): Call<MyReportStockChartBean>

    /**
     * 区域经理营销战绩—详情
     * */
    @FormUrlEncoded
    @POST("api/Report/stockDetails")
    fun GetMyReportstockDetails(@FieldMap maps: Map<String, String>): Call<ReportStockDetails>

    /**
     * 我的业务明细
     * */
    @GET("api/Report/myAgentTeamTotal")
    fun GetMyAgentTeamTotal(@QueryMap maps: Map<String, String>): Call<MyAgentTeamTotalBean>

    /**
     * 我的业务图表
     * */
    @GET("api/Report/myAgentTeamChart")
    fun GetMyAgentTeamChart(@QueryMap maps: Map<String, String>): Call<MyAgentTeamChartBean>

    /**
     * 经销商列表
     * */
    @GET("api/Report/myAgentTeamAgent")
    fun GetMyAgentTeamAgent(@QueryMap maps: Map<String, String>): Call<MyAgentTeamAgentBean>

    /**
     * 退货修改支付方式
     * */
    @FormUrlEncoded
    @POST("api/return_goods/changePay")
    fun GetReturnChangePay(@FieldMap maps: Map<String, String>): Call<GetBackChangePayBean>
    /*
   * 退货修改支付方式
   */
    @FormUrlEncoded
    @POST("shopping/return_goods/changePay")
    fun GetReturnChangePayNew(@FieldMap maps: Map<String, String>): Call<GetBackChangePayBean>

    /**
     * 经销商提交赠品
     * */
    @FormUrlEncoded
    @POST("api/Gift/submitOrderGift")
    fun getSubmitOrderGift(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /*
     经销商提交赠品
     */
    @FormUrlEncoded
    @POST("shopping/gift/submitOrderGift")
    fun getSubmitOrderGiftNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /*
     经销商提交赠品自提
     */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp_gift/submitErpGift")
    fun getSubmitErpOrderGiftNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 取消订单
     * */
    @FormUrlEncoded
    @POST("api/User/cancelOrder")
    fun GetCancelOrder(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 取消赠品
     * */
    @FormUrlEncoded
    @POST("api/gift/cancelOrderGift")
    fun GetCancelOrderGift(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 取消赠品
     * */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp_gift/cancelErpGift")
    fun GetCancelErpGift(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 取消赠品
     * */
    @FormUrlEncoded
    @POST("shopping/gift/cancelOrderGift")
    fun GetCancelOrderGiftNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 重置赠品
     * */
    @FormUrlEncoded
    @POST("api/gift/resetOrderGift")
    fun GetResetOrderGift(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 重置赠品
     * */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp_gift/resetErpGift")
    fun GetResetErpGift(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 重置赠品
     * */
    @FormUrlEncoded
    @POST("shopping/gift/resetOrderGift")
    fun GetResetOrderGiftNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 获取退货状态列表
     * */
    @GET("api/Index/returnStatusList")
    fun GetReturnStatusList(): Call<orderStatusListBean>

    /**
     * 获取订单列表
     * */
    @GET("api/Index/orderStatusList")
    fun orderStatusList(@QueryMap maps: Map<String, String>): Call<orderStatusListBean>

    /**
     * 获取退货状态列表
     * */
    @GET("api/Index/returnStatusList")
    fun GetReturnStatusList(@QueryMap maps: Map<String, String>): Call<orderStatusListBean>

    /**
     * 获取异常订单列表
     * */
    @FormUrlEncoded
    @POST("shopping/exception_order/orderStatus")
    fun orderStatusListAbnormalOrders(@FieldMap maps: Map<String, String>): Call<orderStatusListBean>

    /**
     * 获取订单列表
     * */
    @GET("api/index/orderStatusList")
    fun orderIndexStatusList(@QueryMap maps: Map<String, String>): Call<orderStatusListBean>

    /**
     * 类型列表
     * */
    @GET("api/Index/typeList")
    fun typeList(): Call<typeListBean>

    /**
     * 类型列表
     * */
    @GET("api/Index/typeList")
    fun typeList(@QueryMap maps: Map<String, String>): Call<typeListBean>

    /**
     * 经销商自提中的订单/仓库（待提货）
     * */
    @GET("api/User/stockManagement")
    fun stockManagement(@QueryMap maps: Map<String, String>): Call<stockManagementBean>

    /**
     * 经销商自提中的订单/仓库（待提货）
     * */
    @GET("api/User/stockManagement")
    fun stockManagement(
        @Query("user_id") user_id: String,
        @Query("page") page: String,
        @Query("page_size") page_size: String,
        @Query("is_stock") is_stock: String,
    ): Call<stockManagementBean>

    /**
     * 经销商自提中的订单/退货
     * */
    @GET("api/return_goods/goodsList")
    fun getReturnGoods(
        @Query("user_id") user_id: String,
        @Query("page") page: String,
        @Query("page_size") page_size: String,
        @Query("is_stock") is_stock: String,
    ): Call<stockManagementBean>

    /**
     * 经销商自提中的订单/退货
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/goodsList")
    fun getReturnGoodsNew(
        @Field("user_id") user_id: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("is_stock") is_stock: String,
    ): Call<stockManagementBean>

    /**
     * 经销商自提中的订单/自提（待提货）
     * */
    @FormUrlEncoded
    @POST("shopping/order_pick_up/goodsList")
    fun getOrderPickUpNew(
        @Field("user_id") user_id: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String,
        @Field("is_stock") is_stock: String,
    ): Call<stockManagementBean>

    /***
     * 云仓待出库提交
     * */
    @FormUrlEncoded
    @POST("api/User/submitPickUpGoods")
    fun submitPickUpGoods(@FieldMap maps: Map<String, String>): Call<submitPickUpGoodsBean>

    /*
   * 云仓待出库提交
   */
    @FormUrlEncoded
    @POST("shopping/order_pick_up/submitPickUpGoods")
    fun submitPickUpGoodsNew(@FieldMap maps: Map<String, String>): Call<submitPickUpGoodsBean>

    /***
     * 提交发货
     * */
    @FormUrlEncoded
    @POST("api/User/submitShipment")
    fun submitShipment(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 提交发货（商城）
     * */
    @FormUrlEncoded
    @POST("shopping/Order/submitShipment")
    fun submitShipmentNew(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 订单配送信息
     * */
    @FormUrlEncoded
    @POST("shopping/Order1/orderWayInfo")
    fun submitShipmentNewInfo(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 提交发货
     * */
    @FormUrlEncoded
    @POST("api/gift/submitShipment")
    fun giftSubmitShipment(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 赠品发货
     * */
    @FormUrlEncoded
    @POST("api/gift/deliverGoods")
    fun giftDeliverGoods(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 批量发货
     * */
    @FormUrlEncoded
    @POST("api/User/deliverGoods")
    fun deliverGoods(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 批量发货（商城）
     * */
    @FormUrlEncoded
    @POST("shopping/Order/deliverGoods")
    fun deliverGoodsNew(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 直接发货
     * */
    @FormUrlEncoded
    @POST("shopping/Order1/directDeliverGoods")
    fun deliverGoodsNewDirectShipment(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /***
     * 重新打印标签
     * */
    @FormUrlEncoded
    @POST("api/barcode/register")
    fun GetBarcodeRegister(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 重新打印标签（选择箱数）
     * */
    @FormUrlEncoded
    @POST("api/User/resetBarcode")
    fun resetBarcode(@FieldMap maps: Map<String, String>): Call<resetBarcodeBean>

    /***
     * 发票提交到发票管理
     * */
    @FormUrlEncoded
    @POST("api/User_Invoice/doInvoice2")
    fun GetdoInvoice(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 查询代理商
     * */
    @FormUrlEncoded
    @POST("api/User/searchAgent")
    fun GetSearchAgent(@FieldMap maps: Map<String, String>): Call<GetSearchAgentBean>

    /***
     * 出库记录出库单状态
     * */
    @GET("api/User/stockLog")
    fun GetStockLog(@QueryMap maps: Map<String, String>): Call<GetStockLogBean>

    /*
     *退货列表
     */
    @FormUrlEncoded
    @POST("shopping/return_order/backStatus")
    fun GetReturnStatusListTx(@FieldMap maps: Map<String, String>): Call<orderStatusListBean>


    /**
     * 客户服务
     * */
    @GET("api/Index/contactList")
    fun contactList(@QueryMap maps: Map<String, String>): Call<contactListBean>

    /**
     * 查询地址类型
     * */
    @GET("api/Index/searchAddressType")
    fun getSearchAddressType(@QueryMap maps: Map<String, String>): Call<getSearchAddressTypeBean>

    /**
     * 拒绝退货
     * */
    @FormUrlEncoded
    @POST("api/return_goods/submitReturn")
    fun GetSubmitReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 拒绝退货
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/submitReturn")
    fun GetSubmitReturnNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商自提物流中的订单（已拒收）
     * */
    @FormUrlEncoded
    @POST("api/return_goods/receiptReturnGoods")
    fun receiptReturnGoods(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商自提物流中的订单（已拒收）
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/receiptReturnGoods")
    fun receiptReturnGoodsNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商自提物流中的订单（已拒收）
     * */
    @FormUrlEncoded
    @POST("shopping/return_order/confirm")
    fun receiptReturnGoodsNewTx(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 退货确认发货
     * */
    @FormUrlEncoded
    @POST("api/return_goods/comfirmDeliver")
    fun comfirmDeliver(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /**
     * 退货确认发货
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/confirmDeliver")
    fun comfirmDeliverNew(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /**
     * 退货审核
     * */
    @FormUrlEncoded
    @POST("api/return_goods/examineReturn")
    fun GetexamineReturn(@FieldMap maps: Map<String, String>): Call<ExamineReturnBean>

    /**
     * 退货审核
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/examineReturn")
    fun GetexamineReturnNew(@FieldMap maps: Map<String, String>): Call<ExamineReturnBean>

    /**
     * 退货中审核管理列表
     * */
    @FormUrlEncoded
    @POST("shopping/return_order/examine")
    fun GetexamineReturnNewTx(@FieldMap maps: Map<String, String>): Call<ExamineReturnBean>

    /**
     * 退货中审核物流列表
     * */
    @FormUrlEncoded
    @POST("api/return_goods/applyReturnList")
    fun GetApplyReturnList(@FieldMap maps: Map<String, String>): Call<GetApplyReturnListBean>

    /**
     * 申请退货列表
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/applyReturnList")
    fun GetApplyReturnListNew(@FieldMap maps: Map<String, String>): Call<GetApplyReturnListBean>

    /**
     * 申请退货列表
     * */
    @FormUrlEncoded
    @POST("shopping/return_order/myList")
    fun GetApplyReturnListTx(@FieldMap maps: Map<String, String>): Call<GetApplyReturnListTXBean>

    /**
     * 经销商获取退货详情
     * */
    @FormUrlEncoded
    @POST("api/return_goods/returnGoodsInfo")
    fun GetreturnGoodsInfo(@FieldMap maps: Map<String, String>): Call<GetreturnGoodsInfoBean>

    /**
     * 经销商获取退货详情
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/returnGoodsInfo")
    fun GetreturnGoodsInfoNew(@FieldMap maps: Map<String, String>): Call<GetreturnGoodsInfoBean>

    /**
     * 退货详情
     * */
    @FormUrlEncoded
    @POST("shopping/return_order/detail")
    fun GetreturnGoodsInfoNewTx(@FieldMap maps: Map<String, String>): Call<GetreturnGoodsInfoTXBean>

    /**
     * 选择退货箱数
     * */
    @FormUrlEncoded
    @POST("api/return_goods/returnNumberChoose")
    fun GetreturnNumberChoose(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 退货时选择箱数
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/returnNumberChoose")
    fun GetreturnNumberChooseNew(@FieldMap maps: Map<String, String>): Call<ReturnNumberChooseNewBean>

    /**
     * 退货赠品数量
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/returnGiftNumber")
    fun GetReturnGiftNumberNew(@FieldMap maps: Map<String, String>): Call<ReturnGiftNumberBean>

    /**
     * 获取退货总额
     * */
    @FormUrlEncoded
    @POST("api/return_goods/submitPay")
    fun GetReturnSubmit(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /**
     * 获取退货总额
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/submitPay")
    fun GetReturnSubmitNew(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /**
     * 导出出库记录
     * */
    @FormUrlEncoded
    @POST("api/return_goods/exportStockLog")
    fun GetexportStockLog(@FieldMap maps: Map<String, String>): Call<GetexportStockLogBean>

    /**
     * 销售提交快递费支付
     * */
    @FormUrlEncoded
    @POST("api/User/kuaidiPayConfirm")
    fun GetkuaidiPayConfirm(@FieldMap maps: Map<String, String>): Call<GetkuaidiPayConfirmBean>

    /**
     * 销售提交快递费支付（商城）
     * */
    @FormUrlEncoded
    @POST("shopping/Order/kuaidiPayConfirm")
    fun GetkuaidiPayConfirmNew(@FieldMap maps: Map<String, String>): Call<GetkuaidiPayConfirmBean>

    /**
     * erp快递费支付（含赠品）
     * */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp/kuaidiPayConfirmWithGift")
    fun GetkuaidiPayConfirmNewErp(@FieldMap maps: Map<String, String>): Call<GetkuaidiPayConfirmBean>

    /**
     * erp批量快递费支付
     * */
    @Headers("Content-Type: application/json")
    @POST("shopping/order_retail_erp/batchKuaidiPayConfirm")
    fun GetkuaidiPayConfirmErp(@Body requestBody: RequestBody): Call<GetkuaidiPayConfirmBeanErp>

    /**
     * erp赠品批量确认
     * */
    @Headers("Content-Type: application/json")
    @POST("shopping/order_retail_erp_gift/batchErpGiftConfirm")
    fun GetkuaidiBatchPayConfirmNewErp(@Body requestBody: RequestBody): Call<GetkuaidiPayConfirmBeanErp>


    /**
     * 云仓提交
     * */
    @FormUrlEncoded
    @POST("api/User/cloudDeliverySubmit")
    fun GetcloudDeliverySubmit(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /**
     * 云仓发货
     * */
    @FormUrlEncoded
    @POST("api/gift/cloudDeliverySubmit")
    fun GetGiftCloudDeliverySubmit(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /**
     * 获取赠品信息
     * */
    @FormUrlEncoded
    @POST("api/Gift/getOrderGift")
    fun GetOrderGift(@FieldMap maps: Map<String, String>): Call<GetOrderGiftBean>

    /**
     * 获取赠品信息
     * */
    @FormUrlEncoded
    @POST("shopping/Gift/getOrderGift")
    fun GetOrderGiftNew(@FieldMap maps: Map<String, String>): Call<GetOrderGiftBean>

    /*
     *赠品详情erp
     */
    @GET("shopping/order_retail_erp_gift/getErpGiftLists")
    fun getGiftInfoLists(@QueryMap map: Map<String, String>): Call<getOrderGiftInfoBean>

    /**
     * 赠品详情
     * */
    @FormUrlEncoded
    @POST("api/Gift/getOrderGift")
    fun getOrderGiftInfo(
        @Field("user_id") user_id: String,
        @Field("order_id") order_id: String
    ): Call<getOrderGiftInfoBean>

    /*
     * 赠品详情
     */
    @FormUrlEncoded
    @POST("shopping/Gift/getOrderGift")
    fun getOrderGiftInfoNew(
        @Field("user_id") user_id: String,
        @Field("order_id") order_id: String
    ): Call<getOrderGiftInfoBean>

    /**
     * 赠品快递下一步
     * */
    @FormUrlEncoded
    @POST("api/Gift/orderChooseWay")
    fun GetGiftorderChooseWay(@FieldMap maps: Map<String, String>): Call<GetGiftOrderChooseWayBean>

    /**
     * 结算
     * */
    @FormUrlEncoded
    @POST("api/User/checkout")
    fun Getpurcheckout(@FieldMap maps: Map<String, String>): Call<GetpurcheckoutBean>

    /**
     * 结算（商城）
     * */
    @FormUrlEncoded
    @POST("shopping/Order/checkout")
    fun GetpurcheckoutNew(@FieldMap maps: Map<String, String>): Call<GetpurcheckoutBean>

    /**
     * 赠品总费用支付
     * */
    @FormUrlEncoded
    @POST("api/gift/kuaidiPayConfirm")
    fun GetGiftkuaidiPayConfirm(@FieldMap maps: Map<String, String>): Call<GetkuaidiPayConfirmBean>

    /**
     * 赠品箱数选择
     * */
    @FormUrlEncoded
    @POST("api/gift/transferCloud")
    fun GetGiftTransferCloud(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 转云仓
     * */
    @FormUrlEncoded
    @POST("shopping/Order/transferCloud")
    fun GetTransferCloudNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商待发货详情
     * */
    @FormUrlEncoded
    @POST("api/User/orderInfo")
    fun GetWSOrderInfo(@FieldMap maps: Map<String, String>): Call<GetWSOrderInfoBean>

    /**
     * 经销商待发货详情
     * */
    @FormUrlEncoded
    @POST("shopping/Order/orderInfo")
    fun GetWSOrderInfoNew(@FieldMap maps: Map<String, String>): Call<GetWSOrderInfoBean>

    /**
     * 异常订单详情
     * */
    @FormUrlEncoded
    @POST("shopping/exception_order/detail")
    fun GetWSOrderInfoNewAbnormal(@FieldMap maps: Map<String, String>): Call<GetWSOrderInfoAbnormalBean>

    /**
     * 履约界面确认收货
     * */
    @FormUrlEncoded
    @POST("api/User/comfirmReceiptPackage")
    fun GetComfirmReceiptPackage(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 确认收货
     * */
    @FormUrlEncoded
    @POST("api/User/comfirmReceiptDelivery")
    fun comfirmReceiptDelivery(@FieldMap maps: Map<String, String>): Call<comfirmReceiptDeliveryBean>

    /**
     * 包裹列表
     * */
    @FormUrlEncoded
    @POST("api/User/packageList")
    fun GetPackageList(@FieldMap maps: Map<String, String>): Call<GetPackageListBean>

    /**
     * 快递
     * */
    @GET("api/shipping_order/getLogisticsList")
    fun getLogisticsList(@QueryMap maps: Map<String, String>): Call<getLogisticsListBean>

    /***
     * 签署合同
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/daanSignContract")
    fun DaAnSignContract(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 签署合同 2023 新版
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/daanSignContract")
    fun DaAnSignContract2023(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 签署合同回调
     * */
    @FormUrlEncoded
    @POST("api/Index/extsignDaanReturn")
    fun DaanextsignDaanReturn(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 自动签署合同
     * */
    @FormUrlEncoded
    @POST("api/User/daanSignContractAuto")
    fun DadaanSignContractAuto(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 续签协议申请URL
     * */
    @FormUrlEncoded
    @POST("api/User/buySignContract")
    fun buySignContract(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 获取购买订单地址
     * */
    @FormUrlEncoded
    @POST("api/gift/getBuyOrderAddress")
    fun getBuyOrderAddress(@FieldMap maps: Map<String, String>): Call<BuyOrderAddressBean>

    /*
    经销商赠品
     */
    @FormUrlEncoded
    @POST("shopping/gift/getBuyOrderAddress")
    fun getBuyOrderAddressNew(@FieldMap maps: Map<String, String>): Call<BuyOrderAddressBean>

    /***
     * 续签协议申请URL 2023 新版
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/buySignContract")
    fun buySignContract2023(@FieldMap maps: Map<String, String>): Call<buySignContractBean>

    /***
     * 续签 提交URL
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/buySignContract")
    fun buySignContractAuto(@FieldMap maps: Map<String, String>): Call<AutoSignBean>

    /***
     * 校验二维码是否正确
     * */
    @FormUrlEncoded
    @POST("api/barcode/exchange")
    fun GetBarcodeExchange(@FieldMap maps: Map<String, String>): Call<GetBarcodeExchangeBean>

    /***
     * 获取二维码信息
     * */
    @FormUrlEncoded
    @POST("api/barcode/getBarcodeInfo")
    fun GetBarcodeInfo(@FieldMap maps: Map<String, String>): Call<GetBarcodeInfoBean>

    /***
     *admin电话查询二维码
     * */
    @FormUrlEncoded
    @POST("api/barcode_m/admin_retail")
    fun GetBarcodeAdminRetail(@FieldMap maps: Map<String, String>): Call<GetBarcodeExchangeBean>

    /***
     *腾讯云仓/admin
     * */
    @FormUrlEncoded
    @POST("api/barcode_m/exchange_admin_app")
    fun GetExchangeAdminApp(@FieldMap maps: Map<String, String>): Call<GetBarcodeExchangeBean>

    /***
     * 获取二维码数据
     * */
    @GET("api/barcode/getBarcode")
    fun getBarcode(@QueryMap maps: Map<String, String>): Call<getBarcodeBean>

    /***
     *admin获取二维码数据
     * */
    @GET("api/barcode_m/getBarcode_admin_app")
    fun getBarcodeAdminApp(@QueryMap maps: Map<String, String>): Call<getBarcodeBean>

    /***
     * 获取收货仓库
     * */
    @FormUrlEncoded
    @POST("api/barcode/getBarcode_back")
    fun getBarcodeBack(@FieldMap maps: Map<String, String>): Call<getBackBarcodeBean>

    /***
     * 查询能否生成二维码
     * */
    @FormUrlEncoded
    @POST("api/barcode/getBarcode_storage")
    fun getBarcodeStorage(@FieldMap maps: Map<String, String>): Call<getBackBarcodeBean>

    /***
     *admin二维码生成
     * */
    @FormUrlEncoded
    @POST("api/barcode_m/getBarcodeTencentStorage")
    fun getBarcodeStorageTx(@FieldMap maps: Map<String, String>): Call<getBarcodeBean>

    /***
     * 获取验证码
     * */
    @FormUrlEncoded
    @POST("api/barcode/getVerify")
    fun getVerify(@FieldMap maps: Map<String, String>): Call<getVerifyBean>

    /***
     * 经销商解锁二维码
     * */
    @GET("api/barcode/unlock")
    fun GetUnlock(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 经销商解锁二维码（新）
     * */
    @GET("api/barcode/unlock_new")
    fun GetUnlockNew(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 校验防窜标
     * */
    @FormUrlEncoded
    @POST("api/barcode/getBarcode_recheck")
    fun getBarcode_recheck(@FieldMap maps: Map<String, String>): Call<getBarcode_recheck_bean>

    /***
     * 二维码复检2
     * */
    @FormUrlEncoded
    @POST("api/barcode/submit_barcode_recheck")
    fun submit_barcode_recheck(@FieldMap maps: Map<String, String>): Call<submit_barcode_recheck_bean>

    /**
     * 获取经销商首页发货信息
     * */
    @GET("api/Index/shippingList")
    fun shippingList(@QueryMap maps: Map<String, String>): Call<shippingListBean>

    /**
     * 获取经销商首页发货信息
     * */
    @FormUrlEncoded
    @POST("shipping/shipping_way/getShippingList")
    fun shippingListNew(@FieldMap maps: Map<String, String>): Call<ShippingListNewBean>
    /**
     * 获取erp发货方式
     * */
    @FormUrlEncoded
    @POST("shipping/shipping_way/getShippingErp")
    fun shippingListErp(@FieldMap maps: Map<String, String>): Call<ShippingListNewBean>
    /**
     * 获取经销商首页二维码、合同信息（签章合同）
     * */
    @GET("api202303/invitation/agentShare")
    fun invitationAgentShare(@Query("user_id") user_id: String): Call<gentShareBean>

    /**
     * 获取经销商首页二维码、合同信息（签章合同）
     * */
    @GET("api202303/invitation/agentShare")
    fun invitationAgentShare(@QueryMap maps: Map<String, String>): Call<gentShareBean>

    /**
     * 获取代理商签名和公章 （2023 新版）
     * */
    @FormUrlEncoded
    @POST("api202303/User/agentSubmit")
    fun agentSubmit(@FieldMap maps: Map<String, String>): Call<FddVerifyUrlBean>

    /**
     * 认证链接
     * */
    @FormUrlEncoded
    @POST("api202303/User/fddVerifyUrl")
    fun fddVerifyUrl(@FieldMap maps: Map<String, String>): Call<FddVerifyUrlBean>

    /**
     * 认证链接 (2023 新版)
     * */
    @FormUrlEncoded
    @POST("api202303/User/fddVerifyUrl")
    fun fddVerifyUrl2023(@FieldMap maps: Map<String, String>): Call<FddVerifyUrlBean>

    /**
     * 商品分享
     * */
    @GET("api202303/invitation/goodsShare")
    fun invitationGoodsShare(
        @Query("user_id") user_id: String,
        @Query("goods_id") goods_id: String
    ): Call<GoodsShareBean>

    /**
     * 查询是否绑定体验店
     * */
    @FormUrlEncoded
    @POST("api/gift/loginScanSell")
    fun giftLoginScanSell(@FieldMap maps: Map<String, String>): Call<LoginScanSellBean>

    /**
     * 查询是否绑定体验店
     * */
    @FormUrlEncoded
    @POST("api/User/loginScanSell")
    fun loginScanSell(@FieldMap maps: Map<String, String>): Call<LoginScanSellBean>

    /**
     * 查询是否登录了v体验店
     * */
    @FormUrlEncoded
    @POST("shopping/Order/loginScanSell")
    fun loginScanSellNew(@FieldMap maps: Map<String, String>): Call<LoginScanSellBean>

    /**
     * 退出绑定体验店
     * */
    @GET("api/User/logoutScanSell")
    fun logoutScanSell(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 经销商申请升级 提交
     * */
    @FormUrlEncoded
    @POST("api/User/submitUpgrade")
    fun submitUpgrade(@FieldMap maps: Map<String, String>): Call<submitUpgradeBean>

    /**
     * 待审核升级信息
     * */
    @FormUrlEncoded
    @POST("api/User/upgradeManage")
    fun upgradeManage(@FieldMap maps: Map<String, String>): Call<upgradeManageBean>

    /**
     * 经销商点击父级协签
     * */
    @FormUrlEncoded
    @POST("api/User/parentSign")
    fun parentSign(@FieldMap maps: Map<String, String>): Call<parentSignBean>

    /**
     * 父级协签 2023 新版
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/parentSign")
    fun parentSign2023(@FieldMap maps: Map<String, String>): Call<parentSignBean>

    /**
     * 保存协签图片
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/uploadSignImage")
    fun uploadSignImage(@FieldMap maps: Map<String, String>): Call<uploadSignImageBean>

    /**
     * 经销商回调
     * */
    @FormUrlEncoded
    @POST("api/Index/parentSignReturn")
    fun parentSignReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 经销商公司信息
     * */
    @FormUrlEncoded
    @POST("api/User/agentInfo")
    fun GetAgentInfo(@FieldMap maps: Map<String, String>): Call<ExamineInfoBean>

    /**
     * 签收还原
     * */
    @FormUrlEncoded
    @POST("api/User/subordinateAutoSign")
    fun subordinateAutoSign(@FieldMap maps: Map<String, String>): Call<AutoSignBean>


    /**
     * 代理商登录
     * */
    @FormUrlEncoded
    @POST("api/Passport/thirdPartLogin")
    fun thirdPartLogin(@FieldMap maps: Map<String, String>): Call<thirdPartLoginBean>

    /**
     * 获取验证码
     * */
    @FormUrlEncoded
    @POST("api/Verify/getSmsCode")
    fun getSmsCode(@FieldMap maps: Map<String, String>): Call<getSmsCodeBean>

    /**
     * 判断手机号是否注册
     * */
    @FormUrlEncoded
    @POST("api/Passport/validatePhone")
    fun validatePhone(@FieldMap maps: Map<String, String>): Call<validatePhoneBean>

    /**
     * 代理商查询
     * */
    @FormUrlEncoded
    @POST("api/Index/agentSearch")
    fun GetagentSearch(@FieldMap maps: Map<String, String>): Call<GetagentSearchBean>

    /**
     * 重置密码
     * */
    @FormUrlEncoded
    @POST("api/Passport/resetPassword")
    fun resetPassword(@FieldMap maps: Map<String, String>): Call<resetPasswordBean>
/*
*更新用户真实姓名
 */
    @FormUrlEncoded
    @POST("api202303/User/updateUserInfo")
    fun getUpdateUserInfo(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 更新用户状态
     * */
    @FormUrlEncoded
    @POST("api202303/User/updateUserStatus")
    fun updateUserStatus(@FieldMap maps: Map<String, String>): Call<updateUserStatusBean>
    /**
     * 经销商点击父级开启协签，请求权限
     * */
    @FormUrlEncoded
    @POST("api/User/parentAutoSign")
    fun parentAutoSign(@FieldMap maps: Map<String, String>): Call<AutoSignBean>

    /**
     * 修改物流单号
     * */
    @FormUrlEncoded
    @POST("api/shipping_order/updatePackageLogistics")
    fun updatePackageLogistics(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 修改物流单号
     * */
    @FormUrlEncoded
    @POST("shopping/Order1/updateLogistic")
    fun updatePackageLogisticsTx(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /***
     * 商品库存查询条件
     * */
    @GET("api/shipping_order/searchMap")
    fun filterCondition(
        @QueryMap maps: Map<String, String>
    ): Call<SearchMapBean>

    /**
     * 签收反馈
     * */
    @FormUrlEncoded
    @POST("api/Index/subordinateSignReturn")
    fun subordinateSignReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 子代理签收
     * */
    @FormUrlEncoded
    @POST("api/User/subordinateSign")
    fun subordinateSign(@FieldMap maps: Map<String, String>): Call<subordinateSignBean>

    /**
     * 子代理签收
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/subordinateSign")
    fun subordinateSign2023(@FieldMap maps: Map<String, String>): Call<subordinateSignBean>

    /**
     * 签署回调
     * */
    @FormUrlEncoded
    @POST("api/Index/extsignReturn")
    fun extsignReturn(@FieldMap maps: Map<String, String>): Call<extsignReturnBean>


    /**
     * 销售签署回调
     * */
    @FormUrlEncoded
    @POST("api/Index/sellExtsignReturn")
    fun sellExtsignReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 人脸识别回调
     * */
    @FormUrlEncoded
    @POST("api/Index/faceAuthReturn")
    fun faceAuthReturn(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 待认证个人
     * */
    @FormUrlEncoded
    @POST("api/User/uploadLicense")
    fun uploadLicense(@FieldMap maps: Map<String, String>): Call<uploadLicenseBean>

    /**
     * 待替签
     * */
    @FormUrlEncoded
    @POST("api/User/recommendParentList")
    fun recommendParentList(
        @Field("user_id") user_id: String,
        @Field("status") status: String,
        @Field("page") page: String,
        @Field("page_size") page_size: String
    ): Call<AuditManagementBean>

    /**
     * 审核推荐上级
     * */
    @GET("api/User/exameRecommendParent")
    fun postExameRecommendParent(@QueryMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 待替签确认状态
     * */
    @FormUrlEncoded
    @POST("api/User/recommendConfirm")
    fun GetRecommendConfirm(@FieldMap maps: Map<String, String>): Call<GetRecommendConfirmBean>

    /**
     * 待替签执行
     * */
    @FormUrlEncoded
    @POST("api/User/recommendSumbit")
    fun GetRecommendSumbit(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 通知云仓
     * */
    @FormUrlEncoded
    @POST("api/omsCheck/receivePayStatus")
    fun GetReceivePayStatus(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 采购升级
     * */
    @GET("api/Index/rankList")
    fun rankList(@QueryMap maps: Map<String, String>): Call<RankListBean>

    /**
     * 抽奖校验二维码
     * */
    @FormUrlEncoded
    @POST("/api/Lottery/checkBarcode")
    fun getCheckBarcode(@FieldMap maps: Map<String, String>): Call<CheckBarcodeBean>

    /**
     * 采购升级提交
     * */
    @FormUrlEncoded
    @POST("api202303/User/rankUpgradeSubmit")
    fun rankUpgradeSubmit(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 转批发零售
     * */
    @FormUrlEncoded
    @POST("api202303/User/turnWholesaleRetail")
    fun turnWholesaleRetail(@FieldMap maps: Map<String, String>): Call<WholesaleRetailBean>


    /**
     * 经销商信息回调
     * */
    @FormUrlEncoded
    @POST("api202303/User/resFddVerifyUrl")
    fun GetResFddVerifyUrl(@FieldMap maps: Map<String, String>): Call<GetResFddVerifyUrlBean>

    /**
     * 经销商信息回调2023 新版
     * */
    @FormUrlEncoded
    @POST("api202303/User/resFddVerifyUrl")
    fun GetResFddVerifyUrl2023(@FieldMap maps: Map<String, String>): Call<GetResFddVerifyUrlBean>

    /**
     * 经销商获取签章链接或编号
     * */
    @FormUrlEncoded
    @POST("api202303/User/updateAgent")
    fun GetupdateAgent(@FieldMap maps: Map<String, String>): Call<GetupdateAgentBean>

    /**
     * 经销商获取签章链接或编号
     * */
    @FormUrlEncoded
    @POST("api202303/User/updateAgent")
    fun GetupdateAgent2023(@FieldMap maps: Map<String, String>): Call<GetupdateAgentBean>

    /**
     * 签章
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/signature")
    fun signatureSign(@FieldMap maps: Map<String, String>): Call<AutoSignBean>

    /**
     * 获取库存数量
     * */
    @FormUrlEncoded
    @POST("api/User/getStockNumber")
    fun getStockNumber(@FieldMap maps: Map<String, String>): Call<getStockNumberBean>

    /**
     * 扫码存仓
     * */
    @FormUrlEncoded
    @POST("api/return_goods/scanCodeStorage")
    fun scanCodeStorage(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /*
    *新shopping扫码存仓
     */
    @FormUrlEncoded
    @POST("shopping/return_goods/scanCodeStorage")
    fun scanCodeStorageNew(@FieldMap maps: Map<String, String>): Call<submitShipmentBean>

    /*
       *shopping扫码存仓
       */
    @FormUrlEncoded
    @POST("shopping/return_order/scanCodeStorage")
    fun scanCodeStorageNewTx(@FieldMap maps: Map<String, String>): Call<OwnRetailSubmitShipmentBean>

    /*
     *自营零售商品列表
     */
    @FormUrlEncoded
    @POST("shopping/own_retail/goodsList")
    fun getOwnRtailGoodsList(@FieldMap maps: Map<String, String>): Call<OwnRtailGoodsListBean>

    /*
     *自营零售发货
     */
    @FormUrlEncoded
    @POST("shopping/own_retail/deliverGoods")
    fun OwnRetailgetDeliverGoods(@FieldMap maps: Map<String, String>): Call<OwnRetailgetDeliverGoodsBean>

    /*
     *自营零售提交发货
     */
    @FormUrlEncoded
    @POST("shopping/own_retail/submitShipment")
    fun OwnRetailSubmitShipmentNew(@FieldMap maps: Map<String, String>): Call<OwnRetailSubmitShipmentBean>

    /*
     *自营零售报备记录
     */
    @FormUrlEncoded
    @POST("shopping/own_retail/getReportLog")
    fun OwnRetailgetReportLog(@FieldMap maps: Map<String, String>): Call<RetailgetReportLogBean>

    /**
     * 避坑公告
     * */
    @FormUrlEncoded
    @POST("/api/article/defaultArticle")
    fun getARTICLED(@FieldMap maps: Map<String, String>): Call<ArticleDDetailsBean>

    /**
     * 文章收藏
     * */
    @FormUrlEncoded
    @POST("/api/article/actionCollect")
    fun getActionCollect(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 协议申明
     * */
    @FormUrlEncoded
    @POST("/api/article/searchStatement")
    fun getSearchStatement(@FieldMap maps: Map<String, String>): Call<ViolationVoticeListEntity>

    /**
     * 投稿背景
     * */
    @FormUrlEncoded
    @POST("/api/contribution/getBackground ")
    fun getBackground(@FieldMap maps: Map<String, String>): Call<BackgroundBean>

    /**
     * 投稿设置
     * */
    @FormUrlEncoded
    @POST("/api/contribution/getSetting ")
    fun getContribution(@FieldMap maps: Map<String, String>): Call<ProtocoBean>

    /**
     * 投稿协议
     * */
    @FormUrlEncoded
    @POST("/api/contribution/getProtocol")
    fun getProtocol(@FieldMap maps: Map<String, String>): Call<ProtocoBean>

    /**
     * 投稿协议
     * */
    @FormUrlEncoded
    @POST("api/contribution/getProtocol")
    fun getProtocolX(@FieldMap maps: Map<String, String>): Call<ArticleDDetailsBean>

    /**
     * 注销协议
     * */
    @FormUrlEncoded
    @POST("/user/close_user/agreement")
    fun getCloseUserAgreement(@FieldMap maps: Map<String, String>): Call<ArticleDDetailsBean>

    /**
     * 注销说明
     * */
    @FormUrlEncoded
    @POST("/user/close_user/instruction")
    fun getCloseUserInstruction(@FieldMap maps: Map<String, String>): Call<ArticleDDetailsBean>

    /**
     * 注销原因
     * */
    @FormUrlEncoded
    @POST("/user/close_user/closeReason")
    fun getCloseUserCloseReason(@FieldMap maps: Map<String, String>): Call<CloseUserCloseReasonBean>

    /**
     * 申请注销
     * */
    @FormUrlEncoded
    @POST("/user/close_user/apply")
    fun getCloseUserCloseApply(@FieldMap maps: Map<String, String>): Call<CloseUserCloseApplyBean>

    /**
     * 取消注销申请
     * */
    @FormUrlEncoded
    @POST("/user/close_user/cancelApply")
    fun getCloseUserCloseCancelApply(@FieldMap maps: Map<String, String>): Call<CloseUserCloseApplyBean>

    /**
     * 经销商重量（零售上级经销商发货）
     * */
    @FormUrlEncoded
    @POST("api/User/sumGoodsPrice")
    fun GetsumGoodsPrice(@FieldMap maps: Map<String, String>): Call<GetsumGoodsPriceBean>

    /**
     * 销售合同签署
     * */
    @FormUrlEncoded
    @POST("api/User/sellSignContract")
    fun sellSignContract(@FieldMap maps: Map<String, String>): Call<sellSignContractBean>

    /**
     * 销售合同签署 2023 新版
     * */
    @FormUrlEncoded
    @POST("api202303/Sign/sellSignContract")
    fun sellSignContract2023(@FieldMap maps: Map<String, String>): Call<sellSignContractBean>

    /**
     * 销售合同自动签署
     * */
    @FormUrlEncoded
    @POST("api/User/sellSignContractAuto")
    fun sellSignContractAuto(@FieldMap maps: Map<String, String>): Call<AutoSignBean>

    /**
     * 获取品牌
     * */
    @GET("api/User/brandSingList")
    fun getbrandSingList(@QueryMap maps: Map<String, String>): Call<brandSingListBean>

    /**
     * 获取品牌
     * */
    @GET("api/contract/brandSingList")
    fun getbrandSingList2(@QueryMap maps: Map<String, String>): Call<BrandSingListBean2>

    /**
     * 下载文件
     * */
    @GET
    fun downloadFileWithDynamicUrlSync(@Url fileUrl: String): Call<ResponseBody>

    /*
   * 避坑公告
   */
    @GET("api/Index/defaultArticle")
    fun defaultArticle(@QueryMap maps: Map<String, String>): Call<DefaultArticleBean>

    /*
 * 避坑公告
 */
    @GET("api/Index/defaultArticle")
    fun defaultArticle(@Query("type_id") type_id: String): Call<DefaultArticleBean>

    /***
     * 经销商云仓待出库提交
     * */
    @FormUrlEncoded
    @POST("api/Gift/cloudDelivery")
    fun GetGiftCloudDelivery(@FieldMap maps: Map<String, String>): Call<GetcloudDeliveryBean>

    /***
     * 经销商云仓待出库提交
     * */
    @FormUrlEncoded
    @POST("api/User/cloudDelivery")
    fun GetcloudDelivery(@FieldMap maps: Map<String, String>): Call<GetcloudDeliveryBean>

    /***
     * 经销商云仓待出库提交 单个
     * */
    @FormUrlEncoded
    @POST("shopping/Order/cloudDelivery")
    fun GetcloudDeliveryNew(@FieldMap maps: Map<String, String>): Call<GetcloudDeliveryBean>


    /***
     * 经销商云仓待出库提交 单个
     * */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp/cloudDelivery")
    fun GetcloudDeliveryNewErp(@FieldMap maps: Map<String, String>): Call<GetcloudDeliveryBean>
    /***
     * 经销商云仓待出库提交 单个
     * */
    @FormUrlEncoded
    @POST("shopping/order_retail_erp/cloudDeliverySubmit")
    fun GetcloudDeliverySubmitNewErp(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /***
     * 经销商云仓待出库提交 单个
     * */
    @FormUrlEncoded
    @POST("shopping/Order/cloudDeliverySubmit")
    fun GetcloudDeliverySubmitNew(@FieldMap maps: Map<String, String>): Call<GetcloudDeliverySubmitBean>

    /**
     * 转云仓
     * */
    @FormUrlEncoded
    @POST("shopping/Order/transferCloud")
    fun GetTransferCloud(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 退货转云仓
     * */
    @FormUrlEncoded
    @POST("api/return_goods/transferCloud")
    fun transferCloud(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 退货转云仓
     * */
    @FormUrlEncoded
    @POST("shopping/return_goods/transferCloud")
    fun transferCloudNew(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 提货整合
     * */
    @GET("api/Order/myPickOrderList")
    fun getMyPickUpOrderLists(@QueryMap maps: Map<String, String>): Call<PickUpOrderListBean>

    /**
     * 获取消息列表
     * */
    @GET("api/message_manager/messageList")
    fun getMessageList(@QueryMap maps: Map<String, String>): Call<MessagelistBean>

    /**
     * 获取消息详情
     * */
    @FormUrlEncoded
    @POST("api/message_manager/messageDetails")
    fun getMessageListDateil(@FieldMap maps: Map<String, String>): Call<MessageListDetailBean>

    /**
     * 获取公共内容
     * */
    @FormUrlEncoded
    @POST("api/public/fixedContent")
    fun getFixedContent(@FieldMap maps: Map<String, String>): Call<FixedContentBean>

    /*
    *企业高级了解
     */
    @FormUrlEncoded
    @POST("api/Index/submitMessage")
    fun GetSubmitMessage(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /*
     *公共页面
     */
    @GET("api/Index/commonContent")
    fun GetCommonContent(@QueryMap maps: Map<String, String>): Call<GetCommonContentBean>

    /*
     *课程分类
     */
    @FormUrlEncoded
    @POST("course/course/courseCategory")
    fun getCourseCourseCategory(@FieldMap maps: Map<String, String>): Call<CourseCourseCategoryBean>

    /*
     *课程列表
     */
    @FormUrlEncoded
    @POST("course/course/courseList")
    fun getCourseCourseList(@FieldMap maps: Map<String, String>): Call<CourseCourseListBean>

    /*
     *课程详情
     */
    @FormUrlEncoded
    @POST("course/course/courseInfo")
    fun getCourseCourseInfo(@FieldMap maps: Map<String, String>): Call<CourseCourseInfoBean>

    /*
     *课程视频
     */
    @FormUrlEncoded
    @POST("course/course/getCourseInfoVideo")
    fun getCourseInfoVideo(@FieldMap maps: Map<String, String>): Call<CourseInfoVideoBean>

    /*
     *课程视频播放完成
     */
    @FormUrlEncoded
    @POST("course/course/setCourseInfoVideoComplete")
    fun getSetCourseInfoVideoComplete(@FieldMap maps: Map<String, String>): Call<CreateCoursePaperBean>

    /*
     *学习进度
     */
    @FormUrlEncoded
    @POST("course/course/studyProgress")
    fun getCourseStudyProgress(@FieldMap maps: Map<String, String>): Call<CourseStudyProgressBean>

    /*
     *学习记录
     */
    @FormUrlEncoded
    @POST("course/course/studyCourseHistory")
    fun getStudyCourseHistory(@FieldMap maps: Map<String, String>): Call<StudyCourseHistoryBean>

    /*
     *课程规则
     */
    @FormUrlEncoded
    @POST("course/course/myCourseRule")
    fun getMyCourseRule(@FieldMap maps: Map<String, String>): Call<MyCourseRuleBean>

    /*
     *生成试卷
     */
    @FormUrlEncoded
    @POST("course/course/createCoursePaper")
    fun getCreateCoursePaper(@FieldMap maps: Map<String, String>): Call<CreateCoursePaperBean>

    /*
     *提交试卷
     */
    @FormUrlEncoded
    @POST("course/course/submitCoursePaper")
    fun getSubmitCoursePaper(@FieldMap maps: Map<String, String>): Call<SubmitCoursePaperBean>

    /*
     *查看试卷
     */
    @FormUrlEncoded
    @POST("course/course/viewCoursePaper")
    fun getViewCoursePaper(@FieldMap maps: Map<String, String>): Call<ViewCoursePaperBean>

    /*
     *
     *商品收藏
     */
    @FormUrlEncoded
    @POST("/shop_product/Shop/actionCollect")
    fun getShopActionCollect(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /*
     *
     *收藏视频
     */
    @FormUrlEncoded
    @POST("/new_material/material_collect/addCollect")
    fun getAddCollect(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /*
     *
     *取消收藏
     */
    @FormUrlEncoded
    @POST("/new_material/material_collect/dropCollect")
    fun getDelCollect(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 上传图片
     * */
    @FormUrlEncoded
    @POST("api/common/uploadFile")
    fun getAddUploadFile(@FieldMap maps: Map<String, String>): Call<AddUploadFileBean>

    /*
     *素材分类
     */
    @FormUrlEncoded
    @POST("new_material/material/getMaterialClass")
    fun getMaterialClass(@FieldMap maps: Map<String, String>): Call<MaterialClassBean>

    /*
     *素材图片
     */
    @FormUrlEncoded
    @POST("/new_material/material/getMaterialImage")
    fun getMaterialImage(@FieldMap maps: Map<String, String>): Call<MaterialImageBean>

    /**
     * 会议列表
     * */
    @GET("meeting/Meeting/index")
    fun meetingList(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingListBean>

    /**
     * 会议详情
     * */
    @GET("meeting/Meeting/detail")
    fun meetingDetail(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingDetailBean>

    /**
     * 会议统计
     * */
    @GET("meeting/meeting_invite/meetingTotal")
    fun meetingTotal(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingTotalBean>

    /**
     * 会议分配代理商列表
     * */
    @GET("meeting/meeting_invite/allotAgent")
    fun meetingAllotAgentList(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingAllotAgentListBean>

    /**
     * 撤回分配
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_invite/allotRecall")
    fun GetallotRecall(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 会议二维码
     * */
    @GET("meeting/meeting_invite/codeList")
    fun meetingCodeList(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingCodeListBean>

    /**
     * 会议签到记录
     * */
    @GET("meeting/meeting_invite/signRecord")
    fun meetingCodeListsignRecord(
        @QueryMap maps: Map<String, String>
    ): Call<CodeListsignRecordBean>

    /**
     * 会议领取礼品记录
     * */
    @GET("meeting/meeting_invite/giftRecord")
    fun meetingCodeListgiftRecord(
        @QueryMap maps: Map<String, String>
    ): Call<CodeListgiftRecordBean>

    /**
     * 复制
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_invite/copyCode")
    fun meetingCopyCode(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 会务签到码
     * */
    @GET("meeting/meeting_office/signCodes")
    fun meetingOfficeSignCodes(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingOfficeSignCodesBean>

    /**
     * 会务礼品码
     * */
    @GET("meeting/meeting_office/giftCodes")
    fun meetingOfficeGiftCodes(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingOfficeSignCodesBean>

    /**
     * 会务签到核验
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_office/checkSign")
    fun setMeetincheckSign(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 会务礼品核验
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_office/checkGift")
    fun setMeetincheckGift(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 线下签到
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_office/outlineSign")
    fun MEETINGOutlineSign(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 线下礼品
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_office/outlineSign")
    fun MEETINGOutlineGift(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 分配详情
     * */
    @GET("meeting/meeting_invite/allotDetail")
    fun myMeetingSetInvoiceAllotDetail(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingSetInvoiceAllotNumBean>

    /**
     * 指定会议分享列表
     * */
    @GET("meeting/meeting_allot/confirm")
    fun myMeetingAllotConfirm(
        @QueryMap maps: Map<String, String>
    ): Call<MeetingAllotConfirmBean>

    /**
     * 会议详情
     * */
    @GET("meeting/meeting_apply/meetingInfo")
    fun myMeetingInfo(
        @QueryMap maps: Map<String, String>
    ): Call<MyMeetingDetailBean>

    /**
     * 会议
     * */
    @GET("meeting/meeting_apply/meetingList")
    fun myMeetingList(
        @QueryMap maps: Map<String, String>
    ): Call<MyMeetingListBean>

    /**
     * 添加分配
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_allot/addAllot")
    fun myMeetingSetAddAllot(
        @FieldMap maps: Map<String, String>
    ): Call<AddAllotBean>

    /**
     * 申请退款
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_apply/applyRefund")
    fun myMeetingSetApplyRefund(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 预约
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_apply/doTrip")
    fun myMeetingSetDoTrip(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 提交礼品信息
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_apply/giftShip")
    fun myMeetingSetGiftShip(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 提交发票号
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_apply/setInvoice")
    fun myMeetingSetInvoice(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 提交最新线下分配人数
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_invite/allotNum")
    fun myMeetingSetInvoiceAllotNum(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>


    /**
     * 会议是否支付
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_allot/toPay")
    fun myMeetingSetToPay(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 会议删除
     * */
    @FormUrlEncoded
    @POST("meeting/meeting_apply/delMeeting")
    fun myMeetingSetdelMeeting(
        @FieldMap maps: Map<String, String>
    ): Call<BaseBean>

    /**
     * 获取菜单列表
     * */
    @FormUrlEncoded
    @POST("api/admin_app/getMenu")
    fun getMenuList(
        @FieldMap maps: Map<String, String>
    ): Call<MenuListBean>

    /**
     * 二维码中奖记录列表
     * */
    @FormUrlEncoded
    @POST("api/Lottery/recordList")
    fun getRecordList(
        @FieldMap maps: Map<String, String>
    ): Call<RecordListBean>

    /**
     * 二维码中奖记录详情
     * */
    @FormUrlEncoded
    @POST("api/Lottery/recordDetail")
    fun getRecordDetail(
        @FieldMap maps: Map<String, String>
    ): Call<RecordDetailBean>

    /**
     * 商城查询
     * */
    @FormUrlEncoded
    @POST("/api/index_new/search")
    fun getSearch(
        @FieldMap maps: Map<String, String>
    ): Call<SearchBean>

    /**
     * 商城默认关键字
     * */
    @FormUrlEncoded
    @POST("/api/index_new/searchKeywords")
    fun getShopHotSearch2(
        @FieldMap maps: Map<String, String>
    ): Call<ShopHotSearchBean>

    /**
     * 门店地址
     * */
    @FormUrlEncoded
    @POST("api/shop_address/index")
    fun getShopAddressIndex(@FieldMap maps: Map<String, String>): Call<ShopAddressIndexBean>

    /**
     * 门店地址收藏
     * */
    @FormUrlEncoded
    @POST("api/shop_address/collect")
    fun getShopAddressCollect(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 门店省份列表
     * */
    @FormUrlEncoded
    @POST("api/shop_address/province_list")
    fun getShopProvinceList(@FieldMap maps: Map<String, String>): Call<ShopProvinceListBean>

    /**
     * 二维码查询
     * */
    @FormUrlEncoded
    @POST("api/barcode/query")
    fun getBarcodeQuery(@FieldMap maps: Map<String, String>): Call<barcodeQueryBean>

    /**
     * 库存管理/stockMessage
     * */
    @FormUrlEncoded
    @POST("api/stock_manage/stockMessage")
    fun getStockMessage(@FieldMap maps: Map<String, String>): Call<StockMessageBean>

    /**
     * 虚拟库存发货
     * */
    @FormUrlEncoded
    @POST("api/stock_manage/deliverFromVirtual")
    fun GetDeliverFromVirtual(@FieldMap maps: Map<String, String>): Call<DeliverFromVirtualBean>

    /**
     * 虚拟库存商品列表
     * */
    @FormUrlEncoded
    @POST("api/stock_manage/deliverFromVirtualGoodsList")
    fun filterDeliverFromVirtualGoodsList(@FieldMap maps: Map<String, String>): Call<DeliverFromVirtualGoodsListBean>

    /**
     * 商品过期处理
     * */
    @FormUrlEncoded
    @POST("/api202303/Goods/thirdExpired")
    fun GetThirdExpired(@FieldMap maps: Map<String, String>): Call<DeliverFromVirtualBean>

    /**
     * 二维码查询（新）
     * */
    @FormUrlEncoded
    @POST("api/barcode/newQuery")
    fun getNewBarcodeQuery(@FieldMap maps: Map<String, String>): Call<NewBarcodeQueryBean>

    /**
     * 更新用户Integration
     * */
    @FormUrlEncoded
    @POST("user/updateUserIntegration")
    fun GetUpdateUserIntegration(@FieldMap maps: Map<String, String>): Call<BaseBean>

    /**
     * 选择客户收货地址
     * */
    @FormUrlEncoded
    @POST("shopping/Order/chooseDeliver")
    fun GetchooseDeliverNew(@FieldMap maps: Map<String, String>): Call<ChooseDeliverNewBean>

    /**
     * 添加快递
     * */
    @FormUrlEncoded
    @POST("api/User/orderChooseWay")
    fun GetorderChooseWay(@FieldMap maps: Map<String, String>): Call<GetorderChooseWayBean>

    /**
     * 添加快递商城
     * */
    @FormUrlEncoded
    @POST("shopping/Order/orderChooseWay")
    fun GetorderChooseWayNew(@FieldMap maps: Map<String, String>): Call<GetorderChooseWayBean>

    /**
     * 升级申请列表
     * */
    @FormUrlEncoded
    @POST("api/dealer_upgrade/index")
    fun applyList(@FieldMap maps: Map<String, String>): Call<UpgradeManagementBean2>

}
