/*
 * Shows a shop home screen made of a banner carousel, three fixed category tiles, a two-column
 * category grid and a product list, all filled from one shop-index response, plus a category list
 * that feeds a drop-down popup. On first visibility the fragment wires its views, builds both
 * lists, then asks ShopPresenter for the index and the category list. Results come back through
 * onSuccess or onFailure, which route on the response tag. Index data passes through bindDatas
 * into the shared lists menus, listDatas and banners, which are cleared and refilled in place
 * before the adapters are notified. Pull-to-refresh and a "ShoppingFragment_refresh" bus event
 * repeat both requests, and clicks open list, detail, search or checking screens with ids passed
 * as extras.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ProductsIndexAdapter
import com.bradano.chuanqi.adapter.ShopHeaderMenuIndexAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.banner.BannerView
import com.bradano.chuanqi.common.banner.OnBannerListener
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataProductCategoryList
import com.bradano.chuanqi.entity.DataShopIndex
import com.bradano.chuanqi.entity.ProductCategoryListEntity
import com.bradano.chuanqi.entity.SShopBanner
import com.bradano.chuanqi.entity.SShopCategory
import com.bradano.chuanqi.entity.SShopProduct
import com.bradano.chuanqi.entity.ShopIndexEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.ProductCategoryPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.GapItemDecoration
import com.bradano.chuanqi.view.activity.CounterfeitingCheckActivity
import com.bradano.chuanqi.view.activity.ProductListActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShoppingFragment: BaseLazyFragment(), BaseRvAdapter.OnItemClickListener, ProductCategoryPopupWindow.OnProductCategoryListener,
    HttpObserver, View.OnClickListener {

   private lateinit var vCommonApi: VCommonApi
   private lateinit var  cCommonApi: VCommonApi

   private lateinit var shopPresenter: ShopPresenter

   private lateinit var  productsAdapter: ProductsIndexAdapter
   private lateinit var  shopMenuAdapter: ShopHeaderMenuIndexAdapter

   /**
    * Backing list of productsAdapter; bindDatas clears and refills it in place rather than
    * reassigning it, so the adapter keeps seeing the current products.
    */
   private var  listDatas: MutableList<SShopProduct> = ArrayList()
   /**
    * Backing list of shopMenuAdapter and the source for the three header tiles and their clicks,
    * which read indices 0 to 2 only when it holds at least three entries.
    */
   private var  menus: MutableList<SShopCategory>  = ArrayList()
   /**
    * Absolute image URLs handed to the banner view, rebuilt by ininBanner whenever a response
    * carries a non-empty banner list.
    */
   private val  banners: MutableList<String?> = ArrayList()
    private val  categoryLists: MutableList<DataProductCategoryList?> = ArrayList()

   private var  dialog: MainListItemDialog?  = null

    /**
     * Last category response; it stays null until the first one arrives, and while it is null the
     * title-bar button does nothing.
     */
    private var  categorys: ProductCategoryListEntity? = null
    private var categoryPopupWindow: ProductCategoryPopupWindow? = null
    private var  code_id:String = ""

    companion object {
        /**
         * Returns a fresh fragment with an empty arguments Bundle; all data is loaded later, on
         * first visibility.
         */
        fun getInstance(): ShoppingFragment {
            val fragment = ShoppingFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Runs once, on first visibility, so setup and the first requests happen then rather than at
     * creation.
     */
    override fun onFragmentFirstVisible() {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!
            .create(VCommonApi::class.java)

        cCommonApi = RetrofitUtilsDealer.getLiveInstanceC()!!
            .create(VCommonApi::class.java)

        EventBusManager.getInstance().Register(this)

        requireView().findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linear_search).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linear_digital_products).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linear_house_effects).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linear_counterfeiting).setOnClickListener(this)

        // The presenter reports back through this fragment's onSuccess and onFailure, because the
        // fragment is the HttpObserver.
        shopPresenter = ShopPresenter(this)

        // initList must come before the requests so that the adapters bindDatas notifies are
        // already initialized.
        initList()
        getShopIndex()
        getProductCategory()
    }

    /**
     * The only path that opens the loading dialog; pull-to-refresh calls the presenter directly
     * and shows none.
     */
    private fun getShopIndex() {

        onDialogStart()

        shopPresenter.getShopIndex()

    }

    private fun getProductCategory() {
        shopPresenter.getProductCategoryList("0","-1")
    }

    private fun initList() {

        productsAdapter = ProductsIndexAdapter(requireActivity(), listDatas)
        productsAdapter.setOnItemClickListener(this)

        // Gap decoration set for two spans with an interval of 14.
        var decoration = GapItemDecoration.Builder(requireActivity())
            .interval(14)
            .span(2)
            .create()

        var listProducts = requireView().findViewById<RecyclerView>(R.id.listProducts)!!
        listProducts.setFocusableInTouchMode(false)
        listProducts.setNestedScrollingEnabled(false)
        listProducts.addItemDecoration(decoration)
        listProducts.setAdapter(productsAdapter)

        shopMenuAdapter = ShopHeaderMenuIndexAdapter(requireActivity(), menus)
        shopMenuAdapter!!.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {
                // A stored tourist_mode of "1" blocks opening a category and shows a log-in toast
                // instead; among the click handlers here, only this grid checks that flag.
                var user_tourist = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
                if (!TextUtils.isEmpty(user_tourist) && user_tourist == "1") {
                    ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_please_log_in_first))
                    return
                }
                val bundle = Bundle()
                // The list screen receives the category's cat_id under the "cat_id" key.
                bundle.putString("cat_id", menus[position].cat_id)
                openActivity(ProductListActivity::class.java, bundle)
            }

            override fun onItemChildClick(childView: View, position: Int) {
            }

        })

        // The category grid uses two columns.
        var layoutManager: GridLayoutManager = GridLayoutManager(lifecycleActivity, 2)
        var listMenu = requireView().findViewById<RecyclerView>(R.id.listMenu)!!
        listMenu.setFocusableInTouchMode(false)
        listMenu.setNestedScrollingEnabled(false)
        listMenu.setLayoutManager(layoutManager)
        listMenu.setAdapter(shopMenuAdapter)

        // Only pull-down refresh is enabled, which is why loadMore is left empty.
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setCanLoadMore(false)
        requireView().findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                shopPresenter.getShopIndex()
                shopPresenter.getProductCategoryList("0","-1")

                // stop the refresh indicator after a fixed delay
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        val pullLayout = view?.findViewById<PullToRefreshLayout>(R.id.pull_layout)
                        if (pullLayout != null) {
                            pullLayout.finishRefresh()
                            pullLayout.finishLoadMore()
                        }
                    }
                }, 3000)
            }

            override fun loadMore() {
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shopping
    }

    override fun initView(view: View) {
    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onItemClick(itemView: View, position: Int) {
        //物品详情
        var intent = Intent(lifecycleActivity, ProductsDetailsActivity::class.java)
        // The product's product_id is passed to the detail screen under the "goods_id" key.
        intent.putExtra("goods_id", listDatas[position].product_id)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Both requests land here, and the tag decides which entity type the value is cast to;
     * responses with any other code or tag change nothing.
     */
    override fun onSuccess(value: BaseEntity?) {

        try {
            if (value == null) {
                onDialogEnd()
                return
            }

            if (value.code == 200) {
                if (value.tag == "/shop_product/Shop/index ") {
                    var datas = (value as ShopIndexEntity).data

                    bindDatas(datas)

                }else if(value.tag == "shop_product/Shop/category") {

                    // Keeps the whole response for the popup and mirrors its data into
                    // categoryLists.
                    categorys = value as ProductCategoryListEntity

                    categoryLists!!.clear()
                    categoryLists.addAll(categorys!!.data)

                }
            }

        } catch ( e: Exception ) {
        }

        // Outside the try, so the loading dialog closes even when the value could not be cast or
        // bound; it closes on whichever response comes first.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Any exception while binding is swallowed, which leaves the lists and views partly updated,
     * and callers are not told.
     */
    private fun bindDatas(datas: DataShopIndex) {

        try {

            // An empty banner list leaves the previous banners showing, because the list is
            // cleared only when new ones arrive.
            if (!datas!!.banner.isEmpty()) {
                banners!!.clear()
                ininBanner(datas!!.banner as MutableList<SShopBanner>)
            }

            menus!!.clear()
            menus!!.addAll(datas!!.category)
            // The three fixed tiles take categories 0, 1 and 2 in that order; with only two
            // categories the tiles keep their previous images and names, while the grid still
            // shows the two.
            if (menus!!.size >= 3) {
                GlideUtils.loadImageView(requireActivity(), menus!!.get(0).thumb, requireView().findViewById(R.id.civ_counterfeiting))
                GlideUtils.loadImageView(requireActivity(), menus!!.get(1).thumb, requireView().findViewById(R.id.civ_digital_products))
                GlideUtils.loadImageView(requireActivity(), menus!!.get(2).thumb, requireView().findViewById(R.id.civ_house_effects))

                // A stored language of "zh", which is also the default, selects cat_name; any
                // other value selects cat_name_en.
                var locale_language = SharePrefsUtils.get( MyApplication.getApplication(), "user", "locale_language", "zh")
                if (locale_language == "zh") {
                    requireView().findViewById<TextView>(R.id.tv_counterfeiting)!!.setText(menus!!.get(0).cat_name)
                    requireView().findViewById<TextView>(R.id.tv_category_1)!!.setText(menus!!.get(1).cat_name)
                    requireView().findViewById<TextView>(R.id.tv_category_2)!!.setText(menus!!.get(2).cat_name)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_counterfeiting)!!.setText(menus!!.get(0).cat_name_en)
                    requireView().findViewById<TextView>(R.id.tv_category_1)!!.setText(menus!!.get(1).cat_name_en)
                    requireView().findViewById<TextView>(R.id.tv_category_2)!!.setText(menus!!.get(2).cat_name_en)
                }
            }


            listDatas!!.clear()
            // The menu adapter is notified here, after menus was refilled; the product adapter is
            // notified only after listDatas is refilled.
            shopMenuAdapter!!.notifyDataSetChanged()
            listDatas.addAll(datas.product)
            productsAdapter!!.notifyDataSetChanged()

        } catch ( e: Exception ) {
        }

    }

    private fun ininBanner(mBanners: List<SShopBanner?>) {

        for (banner in mBanners) {
            var mBanner = banner!!.image
            // A relative path such as "img/a.jpg" becomes BASE_SHOP_URL_DEVELOP + "img/a.jpg";
            // anything starting with "http", https included, is kept as is.
            if (mBanner != null && !mBanner!!.startsWith("http")) {
                mBanner =  UrlConstant.BASE_SHOP_URL_DEVELOP + mBanner
            }
            // Entries with a null image are skipped, so the carousel may hold fewer images than
            // the response listed.
            if (mBanner != null) {
                banners!!.add(mBanner)
            }
        }

        // The carousel is started only when at least one URL survived; its click listener does
        // nothing.
        if (requireView().findViewById<BannerView>(R.id.bannerView) != null && banners.size > 0) {
            requireView().findViewById<BannerView>(R.id.bannerView).setImages(banners).start()
            requireView().findViewById<BannerView>(R.id.bannerView).setListener(object : OnBannerListener{
                override fun OnBannerClick(position: Int) {
                }

            })
        }

    }

    override fun onClick(v: View?) {
        // The clicked view is told apart by comparing it with each view looked up by id.
        if (v == requireView().findViewById<ImageView>(R.id.iv_right)) {

            if (categorys != null) {

                // The popup is built once, from the category data present at that moment; later
                // category responses refresh categoryLists but do not rebuild it.
                if (categoryPopupWindow == null) {
                    categoryPopupWindow = ProductCategoryPopupWindow(requireActivity(), categorys!!.data as MutableList<DataProductCategoryList>)
                    categoryPopupWindow!!.mListener = this
                }

                categoryPopupWindow!!.showAsDropDown(requireView().findViewById(R.id.rl_title_bar), 0, 0)
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_more)) {
            val bundle = Bundle()
            // Asks the list screen for new products through the "fliter" key set to "is_new".
            bundle.putString("fliter", "is_new")
            openActivity(ProductListActivity::class.java, bundle)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_search)) {
            startActivity(Intent(lifecycleActivity, SearchActivity::class.java).putExtra("type", 0))
        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_digital_products)) {
            val bundle = Bundle()
            // With fewer than three categories the bundle stays empty, and the list screen opens
            // with no cat_id.
            if (menus!!.size >= 3) {
                bundle.putString("cat_id", menus!!.get(1).cat_id)
            }
            openActivity(ProductListActivity::class.java, bundle)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_house_effects)) {
            val bundle = Bundle()
            if (menus!!.size >= 3) {
                bundle.putString("cat_id", menus!!.get(2).cat_id)
            }
            openActivity(ProductListActivity::class.java, bundle)
        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_counterfeiting)) {
            // Unlike the other two tiles, this one opens the checking screen and not the category
            // at index 0.
            openActivity(CounterfeitingCheckActivity::class.java)

        }
    }

    /**
     * Auto-play runs only while the fragment is started, so the carousel does not keep cycling in
     * the background.
     */
    override fun onStop() {
        super.onStop()
        if (requireView().findViewById<BannerView>(R.id.bannerView) != null) {
            requireView().findViewById<BannerView>(R.id.bannerView).stopAutoPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        if (requireView().findViewById<BannerView>(R.id.bannerView) != null) {
            requireView().findViewById<BannerView>(R.id.bannerView).startAutoPlay()
        }
    }

    /**
     * Called by the category popup; the chosen id goes to the list screen under the same "cat_id"
     * key the grid uses.
     */
    override fun onSelectCategory( catId: String) {
        val bundle = Bundle()
        bundle.putString("cat_id", catId)
        openActivity(ProductListActivity::class.java, bundle)
    }

    /**
     * Delivered on the main thread, so the reload can open the loading dialog and touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (null != event.getTag()) {
            when (event.getTag()) {
                "ShoppingFragment_refresh" -> {
                    getShopIndex()
                    getProductCategory()
                }
            }
        }
    }

    override  fun onDestroy() {
        super.onDestroy()

        // Pairs with the Register call in onFragmentFirstVisible so the bus drops its reference to
        // this fragment.
        EventBusManager.getInstance().Unregister(this)
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
