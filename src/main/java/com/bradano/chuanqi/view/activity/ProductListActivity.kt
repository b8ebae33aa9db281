package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ProductsListAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DataProductCategoryList
import com.bradano.chuanqi.entity.ProductCategoryListEntity
import com.bradano.chuanqi.entity.ProductListEntity
import com.bradano.chuanqi.entity.SShopProduct
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.ProductCategoryPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.GapItemDecoration
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.activity_product_list.*

class ProductListActivity : BaseActivity(), View.OnClickListener, HttpObserver,
    ProductCategoryPopupWindow.OnProductCategoryListener,
    BaseRefreshListener, BaseRvAdapter.OnItemClickListener {



    // Next page number to request. refresh() resets it to 1, and every successful product-list
    // response increments it, so loadMore() asks for the following page.
    private var page = 1

    // Sent as the page size and compared with each response's item count to decide whether later
    // pages have run out.
    private var pageSize = 20
    // One direction shared by the price and sales tabs, and each tap flips it. For example, after
    // the price tab sets "asc", a tap on sales flips it back to "desc".
    private var order = "desc"
    // Starts as "0" and is replaced by the bundle's "cat_id" or by a category picked in the popup.
    private var catId = "0"
    private var sort = "sort_order"


    //筛选条件
    private var filter = ""

    // The same list instance is handed to the adapter. It is changed in place and then
    // notifyDataSetChanged is called, and onItemClick indexes into it by adapter position.
    private val productLists = mutableListOf<SShopProduct>()
    private lateinit var productsAdapter: ProductsListAdapter

    private lateinit var shopPresenter: ShopPresenter
    // Stays null until the category response arrives, so tapping iv_right does nothing before
    // then.
    private var categorys: ProductCategoryListEntity? = null
    // Created on the first tap that has categories loaded, then reused for later taps.
    private var categoryPopupWindow: ProductCategoryPopupWindow? = null
    private val DEFAULT_SORT = "sort_order"

    override fun getLayoutResource(): Int {
        return R.layout.activity_product_list
    }

    override fun initParams(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        linear_synthesize.setOnClickListener(this)
        linear_price.setOnClickListener(this)
        linear_new_product.setOnClickListener(this)
        linear_sales.setOnClickListener(this)
        linear_search.setOnClickListener(this)
        pull_layout.setRefreshListener(this)


    }

    // The presenter must exist before either request is sent. A "fliter" value of "is_new" from
    // the bundle starts the screen on the new-products tab, and any other value starts it on the
    // synthesize tab.
    override fun initDatas(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        if (bundle != null) {
            filter = bundle!!.getString("fliter", "")
            catId = bundle!!.getString("cat_id", "0")

        }
        if (filter == "is_new") {
            selectTag(view_new_product, tv_new_product)
        } else {
            selectTag(view_synthesize, tv_synthesize)
        }

        initList()
        getProductCategory()
        getProductList()


    }

    private fun getProductCategory() {
        // Every request shows the dialog, and both onSuccess and onFailure hide it.
        onDialogStart()
        shopPresenter.getProductCategoryList("0", "-1")
    }


    private fun initList() {
        productsAdapter = ProductsListAdapter(this, productLists)
        productsAdapter.setOnItemClickListener(this)
        // Spacing is laid out for two spans to match the two-column staggered layout below.
        val decoration = GapItemDecoration.Builder(this)
            .interval(14)
            .span(2)
            .create()
        list.addItemDecoration(decoration)
        list.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        list.adapter = productsAdapter

    }

    private fun getProductList() {
        onDialogStart()
        // The arguments are positional. Only catId, pageSize, page, order, sort and filter vary,
        // and the rest are fixed for every call.
        shopPresenter.getProductList(
            catId,
            "-1",
            "",
            "",
            "",
            pageSize.toString(),
            page.toString(),
            order,
            sort,
            filter,
            "",
            "3"
        )
    }

    override fun onItemClick(itemView: View, position: Int) {
        val intent = Intent(this, ProductsDetailsActivity::class.java)
        // The position maps directly into productLists because the adapter shows that same list.
        intent.putExtra("goods_id", productLists[position].product_id)
        startActivity(intent)
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun onClick(v: View?) {

        if (v === iv_back) {
            finish()
        } else if (v === linear_search) {
            startActivity(Intent(this, SearchActivity::class.java).putExtra("type", 0))
        } else if (v === iv_right) {


            // The popup opens only once categories are loaded, and it drops down below the title
            // bar.
            categorys?.let {
                if (categoryPopupWindow == null) {
                    categoryPopupWindow = ProductCategoryPopupWindow(
                        this,
                        it.data as MutableList<DataProductCategoryList>
                    )

                    // Registers this activity so the picked category comes back through
                    // onSelectCategory.
                    categoryPopupWindow!!.mListener = this
                }
                categoryPopupWindow!!.showAsDropDown(rl_title_bar, 0, 0)
            }


        } else if (v === linear_synthesize) {
            // Clears the new-products filter and restores the default sort, but keeps the current
            // order.
            filter = ""
            sort = DEFAULT_SORT
            refresh()
            selectTag(view_synthesize, tv_synthesize)
        } else if (v === linear_price) {
            filter = ""
            sort = "shop_price"
            // The tap toggles the order. From "desc" it switches to "asc" with
            // ic_fliter_price_icon, and the next tap returns it to "desc" with
            // ic_fliter_price_icon_1.
            if (order == "desc") {
                iv_fliter_price.setImageResource(R.mipmap.ic_fliter_price_icon)
                order = "asc"
            } else {
                iv_fliter_price.setImageResource(R.mipmap.ic_fliter_price_icon_1)
                order = "desc"
            }
            refresh()
            selectTag(view_price, tv_price)
        } else if (v === linear_new_product) {
            filter = "is_new"
            sort = DEFAULT_SORT
            refresh()
            selectTag(view_new_product, tv_new_product)
        } else if (v === linear_sales) {
            filter = ""
            sort = "sold_count"
            if (order == "desc") {
                iv_fliter_sales.setImageResource(R.mipmap.ic_fliter_price_icon)
                order = "asc"
            } else {
                iv_fliter_sales.setImageResource(R.mipmap.ic_fliter_price_icon_1)
                order = "desc"
            }
            refresh()
            selectTag(view_sales, tv_sales)
        }
    }


    // Uses the page value that the last successful response already advanced.
    override fun loadMore() {
        getProductList()
    }

    override fun refresh() {
        // With page set to 1, onSuccess clears the old items before adding the new ones.
        page = 1
        getProductList()
    }


    // Resets all four tab labels and underline views, then highlights the label and view that were
    // passed in.
    private fun selectTag(view: View, tag: TextView) {
        tv_synthesize.setTextColor(Color.parseColor("#333333"))
        tv_price.setTextColor(Color.parseColor("#333333"))
        tv_new_product.setTextColor(Color.parseColor("#333333"))
        tv_sales.setTextColor(Color.parseColor("#333333"))
        tag.setTextColor(Color.parseColor("#e5bf4c"))
        view_synthesize.visibility = View.INVISIBLE
        view_price.visibility = View.INVISIBLE
        view_new_product.visibility = View.INVISIBLE
        view_sales.visibility = View.INVISIBLE
        view.visibility = View.VISIBLE
    }

    // Both request types report here, told apart by tag, and only code 200 is processed. Either
    // way, the pull-to-refresh animations stop and the dialog closes.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "shop_product/Shop/productList") {
                val entity = value as ProductListEntity
                // Trace: refresh() sets page to 1, this clears the list and adds up to 20 items,
                // and page becomes 2 for the next loadMore().
                if (page == 1) productLists.clear()

                if (entity.data.list.isNotEmpty()) {
                    productLists.addAll(entity.data.list)
                }

                // The empty view is shown only when nothing has been accumulated at all, not just
                // when the current page is empty.
                if (nothing_layout != null)
                    nothing_layout.visibility =
                        if (productLists.isEmpty()) View.VISIBLE else View.GONE

                // The toast appears only for later pages. For example, page 3 returning 7 items,
                // fewer than 20, shows it, while a short first page does not.
                if (entity.data.list.size < pageSize && page > 1) {
                    ToastUtils.showToast(this, getString(R.string.txt_no_data))
                }
                // Incremented even when the response list is empty.
                page++
                productsAdapter.notifyDataSetChanged()

            } else if (value.tag == "shop_product/Shop/category") {
                this.categorys = value as ProductCategoryListEntity
            }
        }

        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }

        onDialogEnd()

    }

    // A failure leaves the items and page unchanged, so retrying loadMore requests the same page
    // again.
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    // A picked category clears the filter and highlights the synthesize tab, while sort and order
    // keep their current values. It then reloads from page 1.
    override fun onSelectCategory(catId: String) {
        this.catId = catId
        filter = ""

        selectTag(view_synthesize, tv_synthesize)

        refresh()


    }
}
