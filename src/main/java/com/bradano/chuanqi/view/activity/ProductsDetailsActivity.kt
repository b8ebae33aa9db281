/*
 * Shows one product's detail screen. initDatas requests the product by goodsId through VCommonApi,
 * and bindData then fills the banner, price, stock, sales, HTML description and recommendation
 * grid. A ScrollView listener fades the title bar in with scroll depth and highlights one of four
 * section tabs; tapping a tab scrolls to the same offsets through smoothScrollTo and selectTag.
 * Collect taps flip is_collect and post it through getCollect, and also call ShopPresenter, whose
 * results onSuccess routes by body.tag. Tapping a recommended item replaces goodsId and reloads
 * the screen in place, and the share dialog is only built once shareInfo has been set.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ProductsPAdapter
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.entity.AddShopCarParames
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ProductDetailEntity
import com.bradano.chuanqi.entity.ShareConfigEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ProductDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.AddShopCarPopupWindow
import com.bradano.chuanqi.presenter.CommonPresenter
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.GapItemDecoration
import com.bradano.chuanqi.utils.OrdinaryImageLoder
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.xw.banner.Banner

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商品详情
 */
class ProductsDetailsActivity : BaseActivity(), HttpObserver
    , AddShopCarPopupWindow.OnAddShopCartListener
    , ShareBoardDialog.OnClickShareItemListener, View.OnClickListener
    , BaseRvAdapter.OnItemClickListener {

    // Adapter for the recommended-products grid, built in initList over reCommentDatas; bindData
    // notifies it after refilling that list.
    private lateinit var productsAdapter: ProductsPAdapter

    // Bound to the description WebView in initParams; bindData runs product content through its
    // getHtmlData before loading it.
    private lateinit var webViewUtil: WebViewUtil
    private lateinit var shopPresenter: ShopPresenter

    // Set from onSuccess when a result tagged shop_product/Shop/productDetail arrives with code
    // 200.
    private var mDatas: ProductDetailEntity? = null

    // Half the banner container's height, recomputed on every scroll event and used as the
    // distance over which the title bar's alpha rises from 0 to 1.
    private var bannerHeight = 0.0

    // Backing list for productsAdapter; bindData clears and refills this same instance, and
    // onItemClick reads product ids from it by position.
    private val reCommentDatas: MutableList<ProductDetailBean.DataBean.InfoBean> = mutableListOf()
    // Product currently shown: read from the goods_id extra, replaced when a recommended item is
    // tapped, and sent as product_id and ids in requests. It stays "" if the extra is missing.
    private var goodsId: String = ""
    // Album thumbnail URLs, rebuilt on each bindData and handed to the Banner; its size is also
    // the total in the "n/total" indicator.
    private var banners: MutableList<String> = mutableListOf()
    private var commonPresenter: CommonPresenter? = null
    private var shopCarPopupWindow: AddShopCarPopupWindow? = null
    private var shareBoardDialog: ShareBoardDialog? = null
    // Goes into AddShopCarParames and is checked in onFailure, where only "1" redirects to
    // AddReceiveAddressActivity.
    private var quick: String = "0"

    /** "0"=未收藏，"1"=已收藏  */
    private var isCollected: String = "0"
    // Sent as rec_id to AddReceiveAddressActivity when onFailure redirects.
    private var recId: String = "0"
    // Computed once in initScrollview as the ScrollView's top minus its height.
    var sl: Int = 0
    // Collect state sent to getCollect: seeded from the server's is_collect in bindData, then
    // flipped by collectProduct; "1" shows ic_shoucang2 and any other value ic_shoucang1.
    var is_collect: String = "0"
    // Share configuration stored by onSuccess under launch/getShareConfig; the share button builds
    // no dialog until it is set, and shareApp reads its share_img.
    private var shareInfo: ShareConfigEntity? = null
    // Retrofit service created in initParams; both getProductDetails and getCollect dereference
    // it, so it must exist before initDatas runs.
    private var vCommonApi: VCommonApi? = null

    override fun getLayoutResource(): Int = R.layout.activity_products_details

    // Prepares views before any data arrives: creates the API service, builds the recommendation
    // list, routes every tab and button to onClick, sets labels from string resources, and creates
    // both presenters with this activity as their argument.
    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)

        initList()
        findViewById<LinearLayout>(R.id.linear_products).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_goods_details).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_goods_comments).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_goods_recommend).setOnClickListener(
            this
        )
        findViewById<LinearLayout>(R.id.linear_shop_car).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_shop_car).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_now).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linear_collect_container).setOnClickListener(
            this
        )
        findViewById<TextView>(R.id.tv_products_comment).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_specification_parameter).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_products_recommend).text = this.getString(R.string.txt_related_recommendation)
        findViewById<TextView>(R.id.tv_product).text = this.getString(R.string.txt_product)
        findViewById<TextView>(R.id.tv_product_detail).text = this.getString(R.string.txt_details)
        findViewById<TextView>(R.id.tv_product_comments_title).text = this.getString(R.string.txt_evaluate)
        findViewById<TextView>(R.id.tv_product_recommend).text = this.getString(R.string.txt_recommend)
        findViewById<TextView>(R.id.tv_service).text = this.getString(R.string.txt_service)
        findViewById<TextView>(R.id.tv_collect).text = this.getString(R.string.txt_collect_text)
        findViewById<TextView>(R.id.tv_shop_car).text = this.getString(R.string.txt_shopping_cart)
        findViewById<TextView>(R.id.tv_add_shop_car).text = this.getString(R.string.txt_add_shop_car)
        findViewById<TextView>(R.id.tv_buy_now).text = this.getString(R.string.txt_buy_now)

        shopPresenter = ShopPresenter(this)
        commonPresenter = CommonPresenter(this)

        // WebViewUtil is tied to R.id.webView here so bindData can load the description HTML into
        // it.
        webViewUtil = WebViewUtil(this, findViewById(R.id.webView))
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        // A missing goods_id extra makes the !! throw; the empty catch keeps goodsId as "" and the
        // detail request still goes out with an empty product_id.
        try {
            goodsId = intent.getStringExtra("goods_id")!!
        } catch (e: Exception) {
        }

        // The scroll listener is attached before the detail request is sent, so it is already in
        // place when the content arrives.
        initScrollview()
        getProductDetails()

        getShareInfo()
    }

    // Shows the loading dialog and requests the product asynchronously; both outcomes close the
    // dialog, and only a code of 200 with non-null data reaches bindData.
    private fun getProductDetails() {
        this.onDialogStart()

        // A sorted map sends parameters ordered by key, so product_id precedes user_id.
        var params = sortedMapOf<String, String>("user_id" to MyApplication.userId, "product_id" to goodsId)
        vCommonApi!!.getProductDetail(
            params
        ).enqueue(object : Callback<ProductDetailBean> {
            override fun onResponse(call: Call<ProductDetailBean>, response: Response<ProductDetailBean>) {
                onDialogEnd()

                // A null body makes the !! throw; the empty catch then drops the response with the
                // dialog already closed and nothing shown.
                try {
                    if (response.body()!!.code == 200) {
                        response.body()!!.data?.let { bindData(it) }
                    } else {

                        ToastUtils.showToast(this@ProductsDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }

            }

            // A network failure only closes the dialog; no message is shown.
            override fun onFailure(call: Call<ProductDetailBean>, t: Throwable) {
                onDialogEnd()
            }
        })
    }

    // Posts the collect action for the given ids, where type is the is_collect value
    // collectProduct just flipped. On code 200 it toasts the server message and sets the icon from
    // is_collect, so "1" shows ic_shoucang2 and "2" shows ic_shoucang1; other codes only toast the
    // message.
    private fun getCollect(id: String, type: String) {
        var param = sortedMapOf<String,String>("type" to type, "user_id" to MyApplication.userId, "token" to MyApplication.token,"ids" to id)
        vCommonApi?.getShopActionCollect(param)!!.enqueue(object :Callback<BaseBean>{
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
               try {
                   onDialogEnd()
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ProductsDetailsActivity, response.body()!!.msg)
                        if (is_collect == "1") {
                            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_shoucang2)
                        } else {
                            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_shoucang1)
                        }
                    } else {
                        ToastUtils.showToast(this@ProductsDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // Failure only closes the loading dialog opened in collectProduct.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()


                } catch (e: Exception) {
                } }
        })
    }

    // Shows the loading dialog, then passes the user id, recId and "0" to
    // ShopPresenter.accountProduct.
    private fun getProductInfo(recId: String) {
        this.onDialogStart()
        shopPresenter.accountProduct(MyApplication.userId, recId, "0")
    }

    /**
     * 页面事件
     */
    private fun initScrollview() = this.apply {
        // Read when the listener is attached; before layout both top and height are 0, which makes
        // sl 0.
        sl = findViewById<ScrollView>(R.id.scrollView).top - findViewById<ScrollView>(R.id.scrollView).height
        // The banner height and section offsets are read again on every scroll rather than cached,
        // so they follow the layout as it is at that moment.
        findViewById<ScrollView>(R.id.scrollView).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val measuredHeight = findViewById<ConstraintLayout>(R.id.bannerContainer).height
            bannerHeight = (measuredHeight / 2).toDouble()
            // Example: an 801px banner container gives 801 / 2 = 400 by integer division, so
            // bannerHeight is 400.0; scrollY 100 then gives alpha 0.25 and scrollY 400 gives 1.0.
            val alphaF = (scrollY / bannerHeight).toFloat()

            // Any scroll below the top shows the tab row on a white bar faded by alphaF; back at 0
            // the bar's alpha returns to 1 with a transparent colour and the tab row is hidden.
            if (scrollY > 0) {
                findViewById<RelativeLayout>(R.id.rl_title_bar).alpha = alphaF
                findViewById<LinearLayout>(R.id.linear_title_bar).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_title_bar)
                    .setBackgroundColor(Color.parseColor("#ffffffff"))
            } else {
                findViewById<RelativeLayout>(R.id.rl_title_bar).alpha = 1.0f
                findViewById<LinearLayout>(R.id.linear_title_bar).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_title_bar)
                    .setBackgroundColor(Color.parseColor("#00000000"))
            }

            // Each section boundary is its heading's top minus the heading's own height, so a
            // section counts as reached one heading-height early; onClick scrolls to the same
            // offsets, so tapped tabs and scroll highlighting agree.
            val detail =
                findViewById<TextView>(R.id.tv_graphic_details).top - findViewById<TextView>(
                    R.id.tv_graphic_details
                ).height
            val comment = findViewById<TextView>(R.id.tv_products_comment).top - findViewById<TextView>(
                R.id.tv_products_comment
            ).height
            val recommend = findViewById<TextView>(R.id.tv_products_recommend).top - findViewById<TextView>(
                R.id.tv_products_recommend
            ).height

            // Ranges are half-open, so a scrollY equal to a boundary belongs to the later section.
            // Example: detail 1200, comment 2000, recommend 2600; scrollY 1999 selects details,
            // 2000 selects comments and 2600 selects recommend. If offsets are not increasing, a
            // range becomes empty and is skipped.
            when (scrollY) {
                in 0 until detail -> selectTag(findViewById(R.id.view_goods), findViewById(R.id.tv_product))
                in detail until comment -> selectTag(findViewById(R.id.view_detail), findViewById(R.id.tv_product_detail))
                in comment until recommend -> selectTag(findViewById(R.id.view_comment), findViewById(R.id.tv_product_comments_title))
                in recommend..Int.MAX_VALUE -> selectTag(findViewById(R.id.view_recommend), findViewById(R.id.tv_product_recommend))
            }
        }
    }

    // Dispatches by comparing the clicked view with views looked up by id, and the first matching
    // branch wins. Tab taps highlight their tab right away instead of waiting for the scroll
    // listener.
    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.iv_back) -> {
                finish()
            }

            findViewById<LinearLayout>(R.id.linear_products) -> {
                smoothScrollTo(0)
                selectTag(findViewById(R.id.view_goods), findViewById(R.id.tv_product))
            }

            // Uses the same offset formula as the scroll listener, so after the scroll settles the
            // listener picks this same tab.
            findViewById<LinearLayout>(R.id.linear_goods_details) -> {
                val temp = findViewById<TextView>(R.id.tv_graphic_details).top - findViewById<TextView>(
                    R.id.tv_graphic_details
                ).height
                smoothScrollTo(temp)
                selectTag(findViewById(R.id.view_detail), findViewById(R.id.tv_product_detail))
            }

            findViewById<LinearLayout>(R.id.linear_goods_comments) -> {
                val temp = findViewById<TextView>(R.id.tv_products_comment).top - findViewById<TextView>(
                    R.id.tv_products_comment
                ).height
                smoothScrollTo(temp)
                selectTag(findViewById(R.id.view_comment), findViewById(R.id.tv_product_comments_title))
            }

            findViewById<LinearLayout>(R.id.linear_goods_recommend) -> {
                val temp = findViewById<TextView>(R.id.tv_products_recommend).top - findViewById<TextView>(
                    R.id.tv_products_recommend
                ).height
                smoothScrollTo(temp)
                selectTag(findViewById(R.id.view_recommend), findViewById(R.id.tv_product_recommend))
            }

            // Cart, specification and buy-now share one path: a user id that is empty or "0"
            // counts as logged out and opens LoginActivity2 tagged with this class name; a
            // logged-in user only sees the txt_mm_text_65 toast.
            findViewById<TextView>(R.id.tv_add_shop_car), findViewById<TextView>(R.id.tv_specification_parameter), findViewById<TextView>(R.id.tv_buy_now) -> {
                if ((TextUtils.isEmpty(MyApplication.userId)
                            || MyApplication.userId == "0")
                ) {
                    startActivity(
                        Intent(
                            this,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "ProductsDetailsActivity")
                    )
                    return
                }
                ToastUtils.showToast(this, this.getString(R.string.txt_mm_text_65))
            }

            // Opens CommentListActivity for the current goodsId, which changes whenever a
            // recommended product is tapped.
            findViewById<TextView>(R.id.tv_products_comment) -> {
                val bundle = Bundle()
                bundle.putString("goods_id", goodsId)
                openActivity(CommentListActivity::class.java, bundle)
            }

            // Same login check and toast as the cart buttons.
            findViewById<LinearLayout>(R.id.linear_shop_car) -> {
                if ((TextUtils.isEmpty(MyApplication.userId)
                            || MyApplication.userId == "0")
                ) {
                    startActivity(
                        Intent(
                            this,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "ProductsDetailsActivity")
                    )
                    return
                }
                ToastUtils.showToast(this, this.getString(R.string.txt_mm_text_65))
            }

            // Same login check; only a logged-in user reaches collectProduct.
            findViewById<LinearLayout>(R.id.linear_collect_container) -> {
                if ((TextUtils.isEmpty(MyApplication.userId)
                            || MyApplication.userId == "0")
                ) {
                    startActivity(
                        Intent(
                            this,
                            LoginActivity2::class.java
                        ).putExtra("from_class", "ProductsDetailsActivity")
                    )
                    return
                }
                collectProduct()
            }

            // The dialog is created once and then reused; onShare receives its item clicks through
            // mListener.
            findViewById<ImageView>(R.id.iv_right) -> {
                if (shareBoardDialog == null && shareInfo != null) {
                    shareBoardDialog = ShareBoardDialog(
                        this
                    )
                    shareBoardDialog!!.mListener = this
                }
                // 分享配置未加载时不弹出
                shareBoardDialog?.showDialog()
            }
        }
    }

    /**
     * 滑动到指定位置
     */
    private fun smoothScrollTo(yPosition: Int) {
        findViewById<ScrollView>(R.id.scrollView).fling(yPosition)
        // Animates to the given y with x fixed at 0, so only vertical position changes.
        findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, yPosition)
    }

    /**
     * 选中指定tag
     */
    private fun selectTag(line: View, tag: TextView) {
        // Each tab other than the chosen one is hidden and greyed by comparing it with that tab's
        // indicator view; the chosen one is then shown and darkened, so exactly one tab ends up
        // highlighted whichever was active before.
        if (line != findViewById<View>(R.id.view_goods)) {
            findViewById<View>(R.id.view_goods).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product).setTextColor(Color.parseColor("#a09fa1"))
        }
        if (line != findViewById<View>(R.id.view_detail)) {
            findViewById<View>(R.id.view_detail).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_detail).setTextColor(Color.parseColor("#a09fa1"))
        }
        if (line != findViewById<View>(R.id.view_comment)) {
            findViewById<View>(R.id.view_comment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_comments_title).setTextColor(Color.parseColor("#a09fa1"))
        }
        if (line != findViewById<View>(R.id.view_recommend)) {
            findViewById<View>(R.id.view_recommend).visibility = View.GONE
            findViewById<TextView>(R.id.tv_product_recommend).setTextColor(Color.parseColor("#a09fa1"))
        }
        line.visibility = View.VISIBLE
        tag.setTextColor(Color.parseColor("#333333"))
    }


    /**
     * 初始化推荐商品列表
     */
    private fun initList() {
        // The adapter is given reCommentDatas itself; bindData refills that same list and then
        // notifies the adapter.
        productsAdapter = ProductsPAdapter(this, reCommentDatas)
        productsAdapter.setOnItemClickListener(this)
        // Gap decoration set up for two spans with an interval of 14.
        val space = GapItemDecoration.Builder(this)
            .interval(14)
            .span(2)
            .create()
        findViewById<RecyclerView>(R.id.listRecommendProducts).addItemDecoration(space)
        // Nested scrolling is turned off so the list scrolls with the outer ScrollView instead of
        // handling the gesture itself.
        findViewById<RecyclerView>(R.id.listRecommendProducts).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.listRecommendProducts).adapter = productsAdapter
    }

    /**
     * 收藏
     */
    private fun collectProduct() {
        // Each tap sends two requests: ShopPresenter.addProductCollect, whose result toggles
        // isCollected in onSuccess, and getCollect with the flipped is_collect. Example: "1"
        // becomes "2" and any other value becomes "1", so a product loaded with "0" is sent "1" on
        // the first tap.
        this.onDialogStart()
        shopPresenter.addProductCollect(MyApplication.userId, goodsId)

        if (is_collect == "1") {
            is_collect = "2"
        } else {
            is_collect = "1"
        }
        getCollect(goodsId, is_collect)
    }

    // A null body throws at the !!. With code 200, results are routed by tag: productDetail stores
    // mDatas, addCollect toggles isCollected and its icon, and getShareConfig stores shareInfo.
    // Other codes toast the message only for the detail and collect tags, but always close the
    // dialog.
    override fun onSuccess(body: BaseEntity?) {
        if (body!!.code == 200) {
            when (body.tag) {
                "shop_product/Shop/productDetail" -> mDatas = body as ProductDetailEntity
                "/new_material/material_collect/addCollect" -> {
                    // isCollected flips between "0" and "1" on each successful addCollect,
                    // separately from is_collect, and picks ic_collected_picture_icon or
                    // ic_collect_icon.
                    if (isCollected == "0") {
                        //已收藏
                        isCollected = "1"
                        ToastUtils.showToast(this, this
                            .getString(R.string.txt_collect_success))

                        findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_collected_picture_icon)
                    } else {
                        isCollected = "0"
                        ToastUtils.showToast(this, this
                            .getString(R.string.txt_cancel_collectt))
                        findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_collect_icon)
                    }
                    onDialogEnd()
                }

                "launch/getShareConfig" -> shareInfo = body as ShareConfigEntity
            }
        } else {
            if (body.tag == "shop_product/Shop/productDetail")
                ToastUtils.showToast(this@ProductsDetailsActivity, body.message)
            if (body.tag == "/new_material/material_collect/addCollect")
                ToastUtils.showToast(this@ProductsDetailsActivity, body.message)

            this@ProductsDetailsActivity.onDialogEnd()
        }
    }

    // Closes the dialog; only when quick is "1" does it open AddReceiveAddressActivity in
    // order-editing mode with recId and finish this screen.
    override fun onFailure(message: String?) {
        this.onDialogEnd()

        if (quick == "1") {
            val bundle = Bundle()
            bundle.putBoolean("is_update_address_page", false)
            bundle.putBoolean("isIntentEditOrderPage", true)
            bundle.putString("rec_id", recId)
            openActivity(AddReceiveAddressActivity::class.java, bundle)
            finish()
        }
    }

    // Fills the screen from one detail response. The recommendation list is refreshed first, so it
    // updates even when info is null; everything after that check needs info.
    private fun bindData(data: ProductDetailBean.DataBean) {
        reCommentDatas.clear()
        reCommentDatas.addAll(data.recommend_list)
        productsAdapter?.let { it.notifyDataSetChanged() }

        if (data.info == null) return
        val infoBeans = data.info


        // Seeds is_collect from the server value, which collectProduct flips later.
        isCollected = infoBeans.is_collect.toString()
        findViewById<TextView>(R.id.tv_sales_content).text = ""
        is_collect = isCollected
        if (is_collect == "1") {
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_shoucang2)
        } else
            findViewById<ImageView>(R.id.iv_collect).setImageResource(R.mipmap.ic_shoucang1)

        try {
            findViewById<TextView>(R.id.tv_product_content_1).text = infoBeans.title
        } catch (e: Exception) {
        }

        // Postage: when is_free is "0" the postage label is hidden and the txt_mm_text_133 text is
        // formatted into the freight line; otherwise the label is shown and shipping_fee is used.
        var postage = this.getString(R.string.txt_mm_text_133)
        if (infoBeans.is_free.toString() == "0") {
            findViewById<TextView>(R.id.tv_product_postage).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_product_postage).visibility = View.VISIBLE
            postage = infoBeans.shipping_fee
        }
        findViewById<TextView>(R.id.tv_freight_title).text = String.format(this.getString(R.string.txt_shipping_free), postage)
        findViewById<TextView>(R.id.tv_repertory).text = String.format(this.getString(R.string.txt_repertory_title), infoBeans.product_number)
        findViewById<TextView>(R.id.tv_sales).text = String.format(this.getString(R.string.txt_sales_title), infoBeans.sales_sum)

        try {
            // Content is wrapped by getHtmlData and loaded with a null base URL; a failure leaves
            // the description empty.
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, webViewUtil.getHtmlData(infoBeans.content), "text/html", "utf-8", null)
        } catch (e: Exception) {
        }

        banners.clear()
        // The loop is guarded, so a null album or entry stops the filling, and thumbnails
        // collected before the failure are still shown.
        try {
            for (img in infoBeans.album) {
                banners.add(img.thumb)
            }
        } catch (e: Exception) {
        }

        initBanner()

        // When the stored is_coming_soon_ preference is "1", prices are hidden: the price shows
        // txt_stay_tuned and postage is hidden, overriding the is_free result above. Otherwise the
        // current and market prices are shown, with the market price struck through.
        if (SharePrefsUtils.get(this, "user", "is_coming_soon_", "") != "1") {
            findViewById<TextView>(R.id.tv_price).text = infoBeans.shop_price_format
            findViewById<TextView>(R.id.tv_product_orginal_price).text = infoBeans.market_price_format
            findViewById<TextView>(R.id.tv_product_orginal_price).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG //加删除线
        } else {
            findViewById<TextView>(R.id.tv_product_postage).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).text = this.getString(R.string.txt_stay_tuned)
        }

        // Closes the dialog here too, since bindData is the end of the successful load path.
        this.onDialogEnd()
    }

    /**
     * 初始化轮播图
     */
    private fun initBanner() {
        // Restarts the Banner with the current URLs on every bind, so loading a recommended
        // product replaces the images.
        findViewById<Banner>(R.id.banner1).setImages(banners).setImageLoader(OrdinaryImageLoder()).start()
        findViewById<Banner>(R.id.banner1).updateBannerStyle(0)
        // The indicator starts at "1/n"; with no images the text keeps its previous value.
        if (banners != null && banners.size > 0) {
            findViewById<TextView>(R.id.tv_indicator_num).text = "1/" + banners.size
        }
        findViewById<Banner>(R.id.banner1).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (banners != null && banners.size > 0) {
                    // Converts the zero-based page to one-based, so position 2 of 5 shows "3/5".
                    findViewById<TextView>(R.id.tv_indicator_num).text = "" + (position + 1) + "/" + banners.size
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onItemClick(view: View, position: Int) {
        // Reloads this same activity for the tapped recommendation: goodsId is replaced, the view
        // scrolls to the top, and a new detail request rebinds everything. Example: tapping
        // position 3 loads reCommentDatas[3].product_id.
        goodsId = reCommentDatas.get(position).product_id.toString()
        smoothScrollTo(0)
        getProductDetails()
    }


    override fun onItemChildClick(view: View, position: Int) {

    }

    override fun onAddShopCart(spec: List<String>, num: String) {
        // Packs goodsId, the chosen quantity, the spec values and quick into AddShopCarParames,
        // then serialises it with Gson into the string passed to addShopCart.
        val parames = AddShopCarParames("0", goodsId, "0", num, "0", quick, spec)
        addShopCart(Gson().toJson(parames).toString())
    }

    private fun addShopCart(goods: String) {
        if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId == "0") {
        }
    }

    //轮播--------------------------------------------------------------
    override fun onStart() {
        // Banner auto-play follows the activity's visible lifetime: started here and stopped in
        // onStop.
        super.onStart()
        //开始轮播
        if (findViewById<Banner>(R.id.banner1) != null)
            findViewById<Banner>(R.id.banner1)?.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        //结束轮播
        if (findViewById<Banner>(R.id.banner1) != null)
            findViewById<Banner>(R.id.banner1)?.stopAutoPlay()
    }

    // Reports share errors, with the throwable's message appended, and cancellations as toasts;
    // the start and result callbacks do nothing.
    private val umShareListener = object : UMShareListener {
        override fun onStart(shareMedia: SHARE_MEDIA) {
        }

        override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(this@ProductsDetailsActivity, this@ProductsDetailsActivity.getString(R.string.txt_sharing_failure) + throwable.message)
        }

        override fun onCancel(shareMedia: SHARE_MEDIA) {
            ToastUtils.showToast(this@ProductsDetailsActivity, this@ProductsDetailsActivity.getString(R.string.txt_share_cancel))
        }

        override fun onResult(shareMedia: SHARE_MEDIA) {
        }

    }

    // Maps dialog positions: 1 shares to WEIXIN, 2 to WEIXIN_CIRCLE, and 3 and 4 only show
    // txt_no_account_tips; other positions do nothing.
    override fun onShare(position: Int) {
        when (position) {
            1 -> {
                shareApp(SHARE_MEDIA.WEIXIN)
            }

            2 -> {
                shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            }

            3 -> {
                ToastUtils.showToast(this, this
                    .getString(R.string.txt_no_account_tips)
                )
            }

            4 -> {
                ToastUtils.showToast(this, this
                    .getString(R.string.txt_no_account_tips)
                )
            }
        }
    }

    private fun shareApp(shareMedia: SHARE_MEDIA) {
        // shareInfo is non-null here because the share dialog is only created after it has been
        // set; only the configured share image is shared, scaled down for size.
        val img = UMImage(this, shareInfo!!.info.share_img)
        img.compressStyle = UMImage.CompressStyle.SCALE//大小压缩
        ShareAction(this).withMedia(img).setPlatform(shareMedia)
            .setCallback(umShareListener).share()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to UMShareAPI so the share SDK can deliver its outcome to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


    private fun getShareInfo() {
    }
}
