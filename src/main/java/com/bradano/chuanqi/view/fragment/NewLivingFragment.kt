/*
 * Shows live streams organised as a category tree: a vertical tab strip of second-level
 * categories, a three-column grid of the children under the selected tab, and a paged stream list
 * for the chosen category. On first visibility it builds the presenter and both adapters, then
 * requests the category tree. Responses from the presenter come back through onSuccess, which
 * branches on the entity's tag string; failures arrive in onFailure. termId and page are shared
 * state. Each tab or grid selection clears the list, resets page to 1 and calls getLiveList, and
 * each stream response advances page so loadMore asks for the next one.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.NewSubLiveAdapter
import com.bradano.chuanqi.adapter.NewSubLiveTabAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ChildData
import com.bradano.chuanqi.entity.ChildDataX
import com.bradano.chuanqi.entity.LiveItemEntity
import com.bradano.chuanqi.entity.LiveListData
import com.bradano.chuanqi.entity.LiveListEntity
import com.bradano.chuanqi.entity.SpectatorModeEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.activity.VideoPlayActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.DialogEnsureUtiles
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener

import kotlinx.android.synthetic.main.fragment_living_new.*

import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView

class NewLivingFragment : BaseLazyFragment(), View.OnClickListener, HttpObserver, BaseRvAdapter.OnItemClickListener, VerticalTabLayout.OnTabSelectedListener, BaseRefreshListener {

    private lateinit var livePresenter: LivePresenter
    private var livingPgAdapter: CommonPageAdapter? = null

    private lateinit var subLiveAdapter: NewSubLiveAdapter
    private lateinit var subLiveTabAdapter: NewSubLiveTabAdapter
    /**
     * Category id sent with every stream request; getLiveList dereferences it with !!, so a
     * category response, tab selection or grid click must set it before refresh or loadMore run.
     */
    private var termId: String? = null  ///当前分类id
    /**
     * pos and pass keep the row index and password typed into the password dialog, so the
     * "Channel/lookback" response can open that row via gotoNewAct.
     */
    private var pos = 0
    private var pass: String? = ""

    /**
     * Streams shown in rv_living; a page-1 response replaces them, later pages append.
     */
    private val subLiveList = mutableListOf<LiveListData>()
    /**
     * Grid items under the current tab; is_check marks the highlighted one, and each selection
     * path leaves only the chosen item checked.
     */
    private val subLiveTabList: MutableList<ChildDataX> = arrayListOf()
    /**
     * Second-level entries flattened from all top-level categories, each with its own children;
     * onTabSelected finds an entry here by matching term_id.
     */
    private val subChildDataList: MutableList<ChildData> = arrayListOf()

    /**
     * Next page to request: after page 1 arrives this is 2, so loadMore fetches page 2.
     */
    private var page = 1
    private var pageSize = 10

    /**
     * Stays 1 until the first category response is handled, then 0, so later category responses do
     * not reset the grid or reload the list.
     */
    private var first_tag: Int = 1
    private var tag: Int = 1

    /**
     * Set only when the spectator-mode response carries a non-empty room_id.
     */
    private var roomId = "0"
    /**
     * tabList and tabListId are parallel: index i holds the title and term id of the i-th
     * second-level category in response order, so a tab position can be looked up in either.
     */
    private val tabList = arrayListOf<String>()
    private val tabListId = arrayListOf<String>()
    private val fragmentList = mutableListOf<Fragment>()

    private fun initVariable() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_living_new
    }

    override fun initView(view: View) {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {
    }

    override fun onFragmentFirstVisible() {
        // The presenter must exist before getLiveItem, and both adapters must be ready before the
        // category response calls updatalist on them.
        livePresenter = LivePresenter(this)
        initLiveList()
        initAdvanceLiveList()
        first_tag = 1

        // The progress dialog opened here is closed by onDialogEnd in onSuccess or onFailure.
        onDialogStart()

        getLiveItem() //获取到所有的二级分类

        pull_layout.setRefreshListener(this)
        tv_search.setOnClickListener(this)
        tv_shift.setOnClickListener(this)
        frame_live.setOnClickListener(this)


    }

    private fun initLiveList() {
        // context!! requires the fragment to be attached when this runs.
        subLiveAdapter = NewSubLiveAdapter(context!!, subLiveList)
        subLiveAdapter.setOnItemClickListener(this)
        rv_living.apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            isFocusable = false
            // Rows are separated by a gray divider whose thickness comes from the w_1 dimension
            // resource, in pixels.
            var dividerById = resources.getDimensionPixelSize(R.dimen.w_1)
            var color = ContextCompat.getColor(lifecycleActivity!!, R.color.gray_f8)
            var colorDrawable: Drawable = ColorDrawable(color)
            addItemDecoration(NormalLLRVDecoration(dividerById, colorDrawable))
            adapter = subLiveAdapter
        }
    }

    private fun initAdvanceLiveList() {
        subLiveTabAdapter = NewSubLiveTabAdapter(context!!, subLiveTabList)
        subLiveTabAdapter.setOnItemClickListener(this)
        rv_living_tab.apply {
            layoutManager = GridLayoutManager(context, 3)
            isNestedScrollingEnabled = false
            isFocusable = false
            adapter = subLiveTabAdapter
        }
    }


    override fun loadMore() {
        // page already points at the next page, because onSuccess increments it after every stream
        // response.
        getLiveList()
    }

    override fun refresh() {
        // With page back at 1, the response clears subLiveList instead of appending.
        page = 1
        getLiveList()
    }


    private fun getLiveItem() {
        livePresenter.getNewLiveItem(MyApplication.userId)

    }

    private fun getSpectatorMode() {
        livePresenter.getSpectatorMode(MyApplication.token)
    }


    override fun onSuccess(value: BaseEntity?) {

        // Only code 200 is processed, but the pull layout and dialog below are finished whatever
        // the code.
        if (value!!.code == 200) {
            if (value.tag == "Channel/channelTerms") {
                subChildDataList.clear()
                var liveItemEntity = value as LiveItemEntity
                //获取二级分类
                if (!liveItemEntity.data!!.category.isEmpty()) {
                    // For each top-level category, its second-level children go into
                    // subChildDataList and their names and ids are appended to the tab lists in
                    // the same order.
                    for (i in 0 until liveItemEntity.data.category!!.size) {
                        subChildDataList.addAll(liveItemEntity.data.category[i].child) //二级集合
                        for (j in 0 until liveItemEntity.data.category[i]!!.child!!.size) {
                            tabList.add(liveItemEntity.data.category[i].child[j].name)
                            tabListId.add(liveItemEntity.data.category[i].child[j].term_id)
                        }

                    }
                }

                subLiveTabList.clear()
                // First response only: termId becomes the first child of the first top-level
                // category, and the grid shows that child's own children with the first one
                // checked.
                if (first_tag == 1) {
                    // The list is loaded only when the first category has at least one child.
                    termId = liveItemEntity.data.category.firstOrNull()?.child?.firstOrNull()?.term_id //第一个大一级分类的第一个二级分类
                    if (termId != null) {
                        getLiveList()
                    }
                    tab_layout_view_tab.visibility = View.GONE
                    if (!subChildDataList.isEmpty()) {
                        subLiveTabList.addAll(subChildDataList[0].child)
                        for (i in 0 until subLiveTabList.size) {  //加载的时候默认不选中.
                            subLiveTabList[i].is_check = false
                        }
                        if (!subLiveTabList.isEmpty()) {
                            subLiveTabList[0].is_check = true
                            tab_layout_view_tab.visibility = View.VISIBLE
                        }
                    }
                    first_tag = 0
                }
                // After the first response subLiveTabList stays empty here because it was cleared
                // above, so the grid adapter receives an empty list.
                if (!subLiveTabList.isEmpty()) {
                    tab_layout_view_tab.visibility = View.VISIBLE
                }
                subLiveTabAdapter.updatalist(subLiveTabList)
                // The tab adapter reads tabList by position each time it is asked, and its count
                // is tabList's size.
                tl_living.setTabAdapter(object : TabAdapter {
                    override fun getIcon(position: Int): ITabView.TabIcon? {
                        return null
                    }

                    override fun getTitle(position: Int): ITabView.TabTitle {


                        return ITabView.TabTitle.Builder()
                                .setContent(tabList[position])
                                .setTextColor(Color.RED, Color.BLACK).build()
                    }

                    override fun getBackground(position: Int): Int {
                        return 0
                    }

                    override fun getCount(): Int {
                        return tabList.size
                    }

                    override fun getBadge(position: Int): ITabView.TabBadge? {
                        return null
                    }

                })
                tl_living.addOnTabSelectedListener(this)
            } else if (value.tag == "Crontab/spectatorMode") {
                val spectatorModeEntity = value as SpectatorModeEntity
                // A non-empty room_id is remembered and makes frame_live visible; an empty one
                // hides it.
                val visibility = if (!TextUtils.isEmpty(spectatorModeEntity.data.room_id)) {
                    roomId = spectatorModeEntity.data.room_id
                    View.VISIBLE
                } else View.GONE
                frame_live.visibility = visibility
            }


            // This chain is checked separately from the one above, but the tags differ, so at most
            // one branch does work.
            if (value.tag == "Channel/getLive") {//根据二级分类拿到的分类

                var subLiveEntity = value as LiveListEntity
                // For example, refresh sets page to 1, this response replaces the list and page
                // becomes 2; loadMore then appends page 2 and page becomes 3. A null or empty page
                // still advances page.
                if (page == 1)
                    subLiveList.clear()
                if (subLiveEntity.data != null && subLiveEntity.data.size > 0)
                    subLiveList.addAll(subLiveEntity.data!!)
                subLiveAdapter.updatalist(subLiveList)
                page++
            } else if (value.tag == "Channel/lookback") {
                // The lookback request succeeded, so the player opens for the row and password
                // stored by the password dialog.
                gotoNewAct(pos, pass)
            }
        }
        // The synthetic view reference can be null once the fragment's view is gone.
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout!!.finishRefresh()
            pull_layout!!.finishLoadMore()
        }
        onDialogEnd()
        // The toast needs an attached activity, so it is skipped otherwise.
        lifecycleActivity?.let {
            ToastUtils.showToast(it, message)
        }

    }

    override fun onClick(view: View?) {
        // Only tv_search acts, opening the search screen with type 2; the other two branches do
        // nothing.
        when (view) {
            tv_search -> startActivity(Intent(context, SearchActivity::class.java).putExtra("type", 2))
            tv_shift -> {
            }
            frame_live -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun gotoNewAct(pos: Int, pass: String?) {

        // parentFragment!! means this fragment must be hosted inside another fragment when a
        // replay opens.
        var intent = Intent(parentFragment!!.context, VideoPlayActivity::class.java)
        intent.putExtra("room_id", subLiveList[pos].room_id)
        intent.putExtra("channel_title", subLiveList[pos].channel_title)
        intent.putExtra("video_bg", subLiveList[pos].original_price)
        // The password extra is added only for a non-null pass.
        pass?.let {
            intent.putExtra("room_pass", pass) //如果是回播功能就多传一个密码
        }
        startActivity(intent)
    }

    /**
     * 回播输入密码
     */
    private fun showInputPasswordPopWindow(position: Int) {
        // checkOk rejects empty input with a toast. setValue shows progress, requests the lookback
        // for that row, and stores position and password for the "Channel/lookback" branch of
        // onSuccess.
        lifecycleActivity?.let {
            DialogEnsureUtiles.showInputConfirm(it, getString(R.string.txt_mm_text_111),
                    object : DialogEnsureUtiles.ValueListener<String> {
                        override fun checkOk(value: String): Boolean {
                            if (value.isNullOrEmpty()) {
                                ToastUtils.showToast(it, getString(R.string.txt_mm_text_28))
                                return false
                            } else {
                                return true
                            }
                        }

                        override fun setValue(value: String) {
                            onDialogStart()
                            livePresenter.getVideoLookBack(MyApplication.token, subLiveList[position].room_id, value)
                            this@NewLivingFragment.pos = position
                            this@NewLivingFragment.pass = value
                        }
                    }
            )
        }

    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    override fun onItemChildClick(childView: View, position: Int) {
        // Both adapters share this listener, so the child view id tells which list was clicked.
        when (childView.id) {
            R.id.cl_item_live -> {//这是实时的 点击item事件
                // A stream row opens the details screen with its room id and title.
                val intent = Intent(lifecycleActivity,AdvanceNewDetailsActivity::class.java)
                intent.putExtra("room_id", subLiveList[position].room_id)
                intent.putExtra("channel_title", subLiveList[position].channel_title)
                startActivity(intent)

            }
            //分类
            R.id.cl_item_live_tab -> {
                // Single selection: every grid item is unchecked, then the clicked one is checked.
                if (!subLiveTabList.isEmpty()) {
                    for (i in 0 until subLiveTabList.size) {
                        subLiveTabList[i].is_check = false
                    }
                    subLiveTabList.get(position).is_check = true
                }
                subLiveTabAdapter.updatalist(subLiveTabList)

                // The old streams are cleared at once and page reset, so the first response for
                // the new category replaces the list.
                termId = subLiveTabList[position].term_id //二级分类下面的三级分类
                subLiveList.clear()
                subLiveAdapter.updatalist(subLiveList)
                page = 1
                getLiveList()
            }

        }
    }

    /**
     * 加载当前分类的直播列表
     */

    private fun getLiveList() {

        // The user id is reloaded from the "user" preferences (key "userId", default empty) before
        // each request. Arguments are user id, an empty string, category id, page and page size,
        // all as strings.
        MyApplication.userId = SharePrefsUtils.get(lifecycleActivity, "user", "userId", "")
        onDialogStart()
        livePresenter.getNewLiveList(MyApplication.userId, "", termId!!, page.toString(), pageSize.toString())//用户ID，空，分类ID，页码，每页数量
    }


    override fun onTabSelected(tab: TabView?, position: Int) {
//两级分类
        termId = tabListId[position]
        subLiveTabList.clear()
        if (!subChildDataList.isEmpty()) {
            for (i in 0 until subChildDataList.size) {
                // Copies the children of the second-level entry whose term_id matches the selected
                // tab.
                if (termId.equals(subChildDataList[i].term_id)) {
                    subLiveTabList.addAll(subChildDataList[i].child)
                }
            }
            if (subLiveTabList.size > 0) {
                for (i in 0 until subLiveTabList.size) {  //加载的时候默认不选中.
                    subLiveTabList[i].is_check = false
                }
                // With children present, the first is checked and its id replaces termId; for
                // example, children A and B make termId A's id. With none, the tab's own id stays.
                subLiveTabList[0].is_check = true
                termId = subLiveTabList[0].term_id
            }
        }
        subLiveTabAdapter.updatalist(subLiveTabList)

        subLiveList.clear()
        subLiveAdapter.updatalist(subLiveList)
        page = 1
        // The grid is shown only when the selected tab has children.
        tab_layout_view_tab.visibility = View.GONE
        if (!subLiveTabList.isEmpty()) {
            tab_layout_view_tab.visibility = View.VISIBLE
        }

        getLiveList()
    }

    override fun onTabReselected(tab: TabView?, position: Int) {
    }

    companion object {


        fun getInstance(): NewLivingFragment {
            // Each call returns a new fragment with an empty arguments bundle.
            return NewLivingFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }


}
