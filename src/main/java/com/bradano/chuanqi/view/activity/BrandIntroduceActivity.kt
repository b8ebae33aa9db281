/*
 * Shows a brand introduction list built from two chained server requests and opens a page for
 * whichever entry is tapped. initDatas asks for the default article categories. When they arrive,
 * onSuccess appends them to bottomItemList and then requests the articles of category 4, which are
 * appended after them. The same list backs the bottom RecyclerView adapter and the side popup
 * opened from the toolbar icon, and both adapters are refreshed after each reply. onItemClick
 * picks the target activity from the entry's post_title.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.BrandIntroductBottomAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MyArticleList
import com.bradano.chuanqi.entity.MyArticleListEntity
import com.bradano.chuanqi.entity.SettingArticleIdEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.popupwindow.BrandIntroducePopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.myliving.base.BaseRvAdapter

import java.util.TreeMap

class BrandIntroduceActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, HttpObserver{

    /**
     * Shared by reference with the bottom adapter and the popup; it is only ever appended to, so
     * the entries from each reply add to those already there.
     */
    private var bottomItemList: MutableList<MyArticleList> = mutableListOf()
    private lateinit var shopPresenter: ShopPresenter
    private lateinit var brandBottomAdapter: BrandIntroductBottomAdapter

    private var brandPopupWindow: BrandIntroducePopupWindow? = null
    /**
     * Not reassigned in this class, so the category request in getBrandIntroductList is always
     * made and "1" is sent as is_only_cat.
     */
    private var is_only_cat: String = "1"
    private var cat_id: String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_brand_introduce
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_brand_introduction
    }

    override fun initParams(savedInstanceState: Bundle?) {
        initList()
        shopPresenter = ShopPresenter(this)
    }

    private fun initList() {
        brandBottomAdapter = BrandIntroductBottomAdapter(this, bottomItemList)
        brandBottomAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.listBrandIntroduct).adapter = brandBottomAdapter
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // The viewstub must be inflated before iv_brand_icon can be found, so the click listener
        // is set after inflate.
        getViewStub().setLayoutResource(R.layout.item_brand_right_viewstub)
        getViewStub().inflate()
        findViewById<ImageView>(R.id.iv_brand_icon).setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getBrandIntroductList()
    }


    private fun getBrandIntroductList(){
        // The dialog opened here is closed by onDialogEnd after each reply, in onSuccess or
        // onFailure.
        onDialogStart()
        if (is_only_cat == "1") {
            shopPresenter.getSettingArticleId("", "1")
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        if (v == findViewById<ImageView>(R.id.iv_brand_icon)) {
            if (null == brandPopupWindow) {
                brandPopupWindow =
                    BrandIntroducePopupWindow(this, bottomItemList)
                // The height is the screen height less the status bar and the width is the screen
                // width less 100dp; both are set only when the popup is first built.
                brandPopupWindow?.setHeight(ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this))
                brandPopupWindow?.setWidth(ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 100f))
            }
            // The popup is anchored to the right of rl_container; later clicks show the same
            // instance, whose adapter onSuccess keeps in step with bottomItemList.
            brandPopupWindow!!.showAtLocation(findViewById<View>(R.id.rl_container), Gravity.RIGHT, 0, 0)
        }
    }

    override fun onSuccess(value: BaseEntity?) {
        // value is asserted non-null, and a reply with any code other than 200 only ends the
        // dialog.
        if (value!!.code==200){
            if (value.tag == "/api/article/index") {
                val entity = value as MyArticleListEntity
                if (entity.data.list.size > 0) {
                    for (item in entity.data.list) {
                        // Only entries whose category_id is "4" are kept, matching the cat_id sent
                        // in the second request.
                        if (item.category_id == "4") {
                            bottomItemList.add(item)
                        }
                    }
                }
                brandBottomAdapter.updatalist(bottomItemList)
                if (null != brandPopupWindow) {
                    brandPopupWindow!!.introduceAdapter.updatalist(bottomItemList)
                }
            } else if (value.tag == "/api/article/defaultCategory") {
                val entity = value as SettingArticleIdEntity
                if (entity.data.data.isNotEmpty()) {
                    for (item in entity.data.data) {
                        // Each category becomes a MyArticleList entry built from its id, name,
                        // name_en and thumbnail, with the remaining fields left empty.
                        val articleItem = MyArticleList(item.id, "", item.id, "", "", item.thumbnail, item.name,
                            item.name, item.name_en, "", item.thumbnail, "", item.name, "")

                        bottomItemList.add(articleItem)
                    }
                }
                brandBottomAdapter.updatalist(bottomItemList)
                if (null != brandPopupWindow) {
                    brandPopupWindow!!.introduceAdapter.updatalist(bottomItemList)
                }

                // Load the articles of category 4 once the default categories are in
                cat_id = "4"
                // TreeMap keeps the parameters in key order; page and page_size are sent empty.
                val map: TreeMap<String, String> = TreeMap<String, String>()
                map["cat_id"] = cat_id
                map["is_only_cat"] = is_only_cat
                map["page"] = ""
                map["page_size"] = ""
                map["has_child"] = "0"

                // Because the request is made only after the categories were appended, the
                // category-4 articles land after them in bottomItemList.
                shopPresenter.getArticleList(map)
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // Any exception thrown while reading the entry or starting an activity, such as one from
        // an out-of-range position, is caught and ignored.
        try {

        // An entry with an empty title opens its article directly, the same as the final else
        // branch.
        if (TextUtils.isEmpty(bottomItemList[position].post_title)){
            val intent: Intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("artile_id", bottomItemList[position].id)
            intent.putExtra("artile_no", "1")
            startActivity(intent)
        }else {
            println("${bottomItemList[position].post_title}~~~~~post_title~~~~~~")
            // A title matches if it equals either the localized string resource or the fixed
            // literal beside it.
            if ((bottomItemList[position].post_title == getString(R.string.txt_product_introduction)) ||
                (bottomItemList[position].post_title == "产品介绍")
            ) {

                println("${bottomItemList[position].id}~~~~~id~~22~~~~")
                println("${bottomItemList[position].post_title}~~~~~post_title~~~22~~~")
                // Product introduction opens BrandIntroduceSub1Activity and brand culture opens
                // BrandIntroduceSub0Activity, each given the entry's id as cat_id and its title.
                val intent: Intent = Intent(this, BrandIntroduceSub1Activity::class.java)
                intent.putExtra("cat_id", bottomItemList[position].id)
                intent.putExtra("title", bottomItemList[position].post_title)
                startActivity(intent)

            } else if ((bottomItemList[position].post_title == getString(R.string.txt_brand_culture)) ||
                (bottomItemList[position].post_title == "品牌文化")
            ) {
                println("${bottomItemList[position].id}~~~~~id~~~~33~~")
                println("${bottomItemList[position].post_title}~~~~~post_title~33~~~~~")
                val intent: Intent = Intent(this, BrandIntroduceSub0Activity::class.java)
                intent.putExtra("cat_id", bottomItemList[position].id)
                intent.putExtra("title", bottomItemList[position].post_title)
                startActivity(intent)

            } else{
                val intent: Intent = Intent(this, ArticleDetailsActivity::class.java)
                intent.putExtra("artile_id", bottomItemList[position].id)
                intent.putExtra("artile_no", "1")
                startActivity(intent)
            }
        }

        }catch (e:Exception){}
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }
}
