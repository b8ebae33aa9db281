/*
 * Shows a course catalogue made of a vertical tab list of top-level categories, a three-column
 * grid of the chosen category's subcategories, and a paged course list with pull-to-refresh and
 * load-more. onViewCreated sets up both adapters, registers with the event bus, shows the loading
 * dialog and requests the category tree. The first category response picks a default cat_id into
 * termId and starts the first course-list request. Tab, subcategory, read-filter and event-bus
 * actions reset page to 1 and call getLiveList, whose responses refill subLiveList and move page
 * forward up to the server's page_count. The lists are changed in place and then pushed to the
 * adapters.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.NewSubLiveAdapter2
import com.bradano.chuanqi.adapter.NewSubLiveAdapter3
import com.bradano.chuanqi.adapter.NewSubLiveTabAdapter2
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.CommonPageAdapter
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.CourseCourseCategoryBean
import com.bradano.chuanqi.entity.CourseCourseListBean
import com.bradano.chuanqi.entity.SpectatorModeEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MyCourseRuleBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LivePresenter
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.view.activity.AdvanceNewDetailsActivity2
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MyCurriculumSystemActivity
import com.bradano.chuanqi.view.activity.SearchActivity
import com.bradano.chuanqi.view.activity.VideoPlayActivity
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.DialogEnsureUtiles
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import kotlinx.android.synthetic.main.fragment_living_new2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView
import q.rorbin.verticaltablayout.widget.TabView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * The fragment is its own listener for clicks, presenter results, item clicks from both adapters,
 * vertical tab selection and the pull layout's refresh and load-more.
 */
class NewLivingFragment2 : BaseLazyFragment(), View.OnClickListener,
    HttpObserver,
    BaseRvAdapter.OnItemClickListener, VerticalTabLayout.OnTabSelectedListener, BaseRefreshListener {

    private var livingPgAdapter: CommonPageAdapter? = null
    private val fragmentList: MutableList<Fragment> = ArrayList()

    /**
     * Built in onViewCreated with this fragment as its observer, so its results arrive in
     * onSuccess and onFailure below.
     */
    lateinit var livePresenter: LivePresenter

    var pass = ""

    private var vCommonApi: VCommonApi? = null //  接口
    private var is_agent = ""
    private var tag = 1
    /**
     * Filled from the spectator-mode result in onSuccess when that result carries a non-empty
     * room_id.
     */
    private var roomId = "0"
    /**
     * Dismissed in onDestroyView so the dialog does not outlive the view. CourseRule replaces it
     * with a new dialog on each successful response.
     */
    var commdDialog: MainListItemDialog? = null

    override fun getLayoutId(): Int = R.layout.fragment_living_new2

    /**
     * Empty; all setup happens in onViewCreated.
     */
    override fun initView(view: View) {

    }

    override fun onFragmentFirstVisible() {

    }

    override fun onFragmentVisibleChange(isVisible: Boolean) {

    }


    /**
     * Runs on the main thread because both branches touch views. "refreshInterfaceTag" restarts
     * the course list from page 1. "refresh_course" sets first_tag back to 1, so the category
     * response rebuilds the tabs and picks the default filter again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(busEvent: BusEvent) {
        if (busEvent.mTarget == "refreshInterfaceTag") {
            pull_layout.autoRefresh()
            page = 1
            getLiveList()
        }else if (busEvent.mTarget == "refresh_course"){
            first_tag =1
            getLiveItem()
        }
    }

    companion object {
        /**
         * Returns a new instance whose arguments bundle is empty; the fragment reads nothing from
         * it.
         */
        fun getInstance(): NewLivingFragment2 {
            val fragment = NewLivingFragment2()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * tab数据集
     */
    val tabList: MutableList<String> = ArrayList()
    /**
     * Runs in parallel with tabList: index i of both lists refers to the same category, and
     * onTabSelected reads a cat_id by tab index.
     */
    val tabListId: MutableList<String> = ArrayList()

    /**
     * 二级tab数据集
     */

    val subLiveTabList: MutableList<CourseCourseCategoryBean.DataBean.ListBean.ChildrenBean> = ArrayList()

    /**
     * The full top-level category list as last received, children included; onTabSelected searches
     * it to find the subcategories of the chosen tab.
     */
    val subChildDataList: MutableList<CourseCourseCategoryBean.DataBean.ListBean> = ArrayList()

    /**
     * 列表数据
     */
    val subLiveList: MutableList<CourseCourseListBean.DataBean.ListBean> = ArrayList()


    /**
     * Order matters: the presenter, the API instance and both adapters must exist before
     * getLiveItem runs, because its callback writes to subLiveTabAdapter and starts getLiveList,
     * which uses vCommonApi.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        livePresenter = LivePresenter(this)

        initLiveList()

        initAdvanceLiveList()

        // With first_tag set to 1, the first category response clears the tab lists, selects a
        // default termId and loads the first page.
        first_tag = 1
        // The loading dialog opened here is closed by getLiveItem's callbacks.
        onDialogStart()
        getLiveItem()

        // 下拉刷新，上拉加载的监听
        pull_layout.setRefreshListener(this)

       tv_search.setOnClickListener(this)
        tv_shift.setOnClickListener(this)
        frame_live.setOnClickListener(this)
        tv_is_read.setOnClickListener(this)

        // 点击标题
        tv_title.setOnClickListener(this)

        // An empty stored locale or "zh" keeps the default icon, and any other value swaps in the
        // alternate image. If reading the preference throws, the icon keeps its layout value.
        try {
            val localEn: String =
                SharePrefsUtils.get(this.context, "user", "locale_language", "")
            if (localEn != "" && localEn != "zh") {
                tv_shift.setImageResource(R.mipmap.ic_course_progress22)
            } else {
                tv_shift.setImageResource(R.mipmap.ic_course_progress)
            }
        } catch (e: java.lang.Exception) {

        }
    }

    private fun initLiveList() {

        // Registration is tied to the view's lifetime, and onDestroyView undoes it.
        EventBusManager.getInstance().Register(this)

        // getLiveItem and getLiveList both send requests through this instance, so it has to be
        // set before either of them runs.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!
            .create<VCommonApi>(VCommonApi::class.java)

        // The adapter is built on subLiveList itself, and later updatalist calls hand it that same
        // list after in-place changes.
        subLiveAdapter = NewSubLiveAdapter2(requireActivity(), subLiveList)
        subLiveAdapter.setOnItemClickListener(this)
        rv_living.layoutManager = LinearLayoutManager(rv_living.context)
        // Nested scrolling and focus are turned off on the list.
        rv_living.isNestedScrollingEnabled = false
        rv_living.isFocusable = false
        // A divider the height of the w_1 dimension, drawn in the gray_f8 color, goes between
        // rows.
        rv_living.addItemDecoration(
            NormalLLRVDecoration(
                rv_living.resources.getDimensionPixelSize(R.dimen.w_1),
                ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.gray_f8))
            )
        )
        rv_living.adapter = subLiveAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is only dismissed when one was built.
        if (commdDialog != null) {
            commdDialog!!.dismiss()
        }
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * 初始化二级列表
     */
    private fun initAdvanceLiveList() {
        // 二级数据
        subLiveTabAdapter = NewSubLiveTabAdapter2(requireContext(), subLiveTabList)
        // Grid taps reach the same onItemChildClick as course-row taps; the child id
        // cl_item_live_tab tells them apart.
        subLiveTabAdapter.setOnItemClickListener(this)
        // 二级列表
        rv_living_tab.layoutManager = GridLayoutManager(rv_living_tab.context, 3)
        // Nested scrolling and focus are turned off on the grid as well.
        rv_living_tab.isNestedScrollingEnabled = false
        rv_living_tab.isFocusable = false
        rv_living_tab.adapter = subLiveTabAdapter
    }

    /**
     * Last page number reported by the server. It stays 0 until a course-list response carries a
     * parsable page_count, and an unparsable value keeps the previous number.
     */
    private var page_count = 0
    //   上拉加载
    override fun loadMore() {
        // Stops only once page has passed page_count and is above 1. With page_count 3 and page 4
        // after three loads, the spinner is closed and no request is sent. With page 1 a request
        // is always sent, even while page_count is still 0.
        if (page > 1 && page > page_count) {
            pull_layout.finishLoadMore()
            return
        }
        getLiveList()
    }

    //  下拉刷新
    override fun refresh() {
        // Restarts from the first page; getLiveList then replaces the list instead of appending to
        // it.
        page = 1
        getLiveList()
    }

    /**
     * 视频 列表 ***************************************************************
     */

    private lateinit var subLiveAdapter: NewSubLiveAdapter2
    /**
     * Public because other code may read it; it is assigned in initAdvanceLiveList before any
     * category response can use it.
     */
    lateinit var subLiveTabAdapter: NewSubLiveTabAdapter2
    /**
     * Read filter sent as is_read; tapping tv_is_read switches it between "0" and "1".
     */
    private var is_read = "0"
    /**
     * Number of the next page to request. Refresh, tab and filter changes set it to 1, and a
     * successful course-list response moves it forward.
     */
    private var page = 1
    private var pageSize = 10
    var pos = 0
    /**
     * 1 means the next category response rebuilds the tab lists, picks the default termId and
     * loads the course list; that response sets it to 0.
     */
    var first_tag =1
    /**
     * cat_id sent with every course-list request. It is set from the category response, a tab
     * choice or a subcategory tap, always to the first or chosen subcategory when one exists.
     */
    var termId :String? =null


    //  获取课程分类
    private fun getLiveItem() {

        // A TreeMap keeps the request parameters sorted by key.
        val params = TreeMap<String, String>()

        params["user_id"] = MyApplication.userId
        // A missing user id is sent as "0" so the request still carries the parameter.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = "0"
        }
        val call = vCommonApi?.getCourseCourseCategory(params)
        call!!.enqueue(object : Callback<CourseCourseCategoryBean> {
            override fun onResponse(
                call: Call<CourseCourseCategoryBean>,
                response: Response<CourseCourseCategoryBean>
            ) {
                // The dialog is closed here and again after the try block, so it also closes when
                // the handling below throws.
                onDialogEnd()
                try {
                    // Tab names and ids are cleared only for a first-load response (first_tag 1),
                    // before the new ones are added.
                    if (first_tag ==1){
                        tabList.clear()
                        tabListId.clear()
                    }
                    // A null body makes body()!! throw; the catch below then skips the rest and
                    // only the refresh indicators are closed.
                    if (response != null && response.body()!!.code == 200){
                        // The stored category tree is replaced as a whole by this response.
                        subChildDataList.clear()
                        val data = response.body()!!.data
                        if (data.list.isNotEmpty()) {
                            subChildDataList.addAll(data.list)
                            // Names and ids are appended in server order so the two tab lists stay
                            // index-aligned.
                            var i = 0
                            val length = data.list.size
                            while (i < length) {
                                tabList.add(data.list[i].cat_name)
                                tabListId.add(data.list[i].cat_id)
                                i += 1
                            }
                        }
                        // The subcategory grid is emptied on every successful response and only
                        // refilled on a first load.
                        subLiveTabList.clear()
                        if (first_tag ==1){
                            // The first child of the first category becomes the default filter, or
                            // the first category's own id when it has no children (the converter
                            // drops an empty children list, so it is null then). If the category
                            // list is empty, this throws, and the catch below skips the rest of the
                            // handling for this response.
                            termId = data.list[0].children?.firstOrNull()?.cat_id ?: data.list[0].cat_id
                            // Starts the first page of courses for the chosen termId; the refresh
                            // indicator shows while it loads.
                            pull_layout.autoRefresh()
                            getLiveList()
                            // The grid stays hidden unless the first category has at least one
                            // child.
                            tab_layout_view_tab.visibility =View.GONE
                            if (subChildDataList.isNotEmpty()){
                                // orEmpty turns a null children list into no items. All children
                                // are unchecked, then the first one is checked, which matches the
                                // termId chosen above.
                                subLiveTabList.addAll(subChildDataList[0].children.orEmpty())
                                for (i in 0 until  subLiveTabList.size){
                                    subLiveTabList[i].is_check = false
                                }
                                if (subLiveTabList.isNotEmpty()){
                                    subLiveTabList[0].is_check = true
                                    tab_layout_view_tab.visibility =View.VISIBLE
                                }
                            }
                            // Later responses no longer reset the default choice.
                            first_tag =0
                        }
                        if (subLiveTabList.isNotEmpty()){
                            tab_layout_view_tab.visibility =View.VISIBLE
                        }
                        // The grid is redrawn from subLiveTabList after each successful response.
                        subLiveTabAdapter.updatalist(subLiveTabList)
                        // The adapter reads tabList each time it is called, so its count and
                        // titles follow that list. Titles use red for the selected tab and black
                        // for the others, with no badge, icon or background resource.
                        tl_living.setTabAdapter(object : TabAdapter {
                            override fun getCount(): Int {
                                return tabList.size
                            }
                            override fun getBadge(position: Int): ITabView.TabBadge? {
                                return null
                            }
                            override fun getIcon(position: Int): ITabView.TabIcon? {
                                return null
                            }
                            override fun getTitle(position: Int): ITabView.TabTitle {
                                return ITabView.TabTitle.Builder()
                                    .setContent(tabList[position])
                                    .setTextColor(Color.RED, Color.BLACK)
                                    .build()
                            }
                            override fun getBackground(position: Int): Int {
                                return 0
                            }
                        })
                        // Removing the listener before adding it means repeated responses leave
                        // one registration, so one tab tap calls onTabSelected once.
                        tl_living.removeOnTabSelectedListener(this@NewLivingFragment2)
                        tl_living.addOnTabSelectedListener(this@NewLivingFragment2)
                    }
                }catch (e:Exception){

                }
                // The synthetic view can be null when the response arrives after the view is gone.
                if (pull_layout != null) {
                    pull_layout.finishRefresh()
                    pull_layout.finishLoadMore()
                }
                onDialogEnd()
            }

            // On failure only the indicators and the dialog are closed; the tabs and grid keep
            // their previous contents.
            override fun onFailure(call: Call<CourseCourseCategoryBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (e:Exception){

                }
            }
        })
    }

    /**
     * 课程规则
     */
    private fun CourseRule(type: String){
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId

        // Without a user id no request is made and only the loading dialog is closed.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }

        onDialogStart()
        val call = vCommonApi?.getMyCourseRule(params)
        call!!.enqueue(object : Callback<MyCourseRuleBean> {
            override fun onResponse(
                call: Call<MyCourseRuleBean>,
                response: Response<MyCourseRuleBean>
            ) {
                onDialogEnd()
                try {
                    if(response.body()!!.code ==200){
                        val data = response.body()!!.data
                        // The dialog body is inflated from the activity with no parent, so each
                        // response gets fresh views.
                        val inflate = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_bottom_coure,null,false)
                        val lp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                        // Both branches build a new dialog around this inflated view, cancelable
                        // by back press and by a touch outside.
                        if (commdDialog ==null){
                            commdDialog = MainListItemDialog(lifecycleActivity, inflate, true, Gravity.CENTER, R.style.DialogBottomEnter)
                            inflate.bringToFront()
                            commdDialog!!.setCancelable(true)
                            commdDialog!!.setCanceledOnTouchOutside(true)
                        }else{
                            commdDialog =null
                            commdDialog = MainListItemDialog(lifecycleActivity, inflate, true, Gravity.CENTER, R.style.DialogBottomEnter)
                            inflate.bringToFront()
                            commdDialog!!.setCancelable(true)
                            commdDialog!!.setCanceledOnTouchOutside(true)
                        }
                        try {
                            var courseTitle = ""
                            var courseId = ""

                            // Shown before its views are filled; the text and click handlers below
                            // are set on the visible dialog.
                            commdDialog!!.show()

                            // 关闭弹窗
                            var tv_close = inflate.findViewById<View>(R.id.tv_close) as ImageView
                            var tv_confirm_paper_submission = inflate.findViewById<View>(R.id.tv_confirm_paper_submission) as TextView
                            var rv_list = inflate.findViewById<View>(R.id.rv_list) as RecyclerView
                            var cl_body = inflate.findViewById<View>(R.id.cl_body) as RelativeLayout
                            // lv数据
                            var tv_lv = inflate.findViewById<View>(R.id.tv_lv) as TextView
                            var  tv_topic_add= inflate.findViewById<View>(R.id.tv_topic_add) as TextView
                            var  tv_topic_learned= inflate.findViewById<View>(R.id.tv_topic_learned) as TextView

                            // Nothing in this block runs for a null or empty list, and then the
                            // progress texts keep their layout values.
                            if (data.list != null && data.list.size > 0){
                                var courseLearningAdapter =
                                    NewSubLiveAdapter3(lifecycleActivity as Context, data.list)
                                rv_list.adapter = courseLearningAdapter

                                // Finds the first item whose is_unlock is "0". Its course_id and
                                // course_info title become the confirm button's target, and both
                                // stay empty when every item is unlocked. A null course_info
                                // throws, and the inner catch then stops the rest of the wiring.
                                for (i in 0 until data.list.size) {
                                    if (!TextUtils.isEmpty(data.list[i].is_unlock) &&
                                        data.list[i].is_unlock == "0"
                                    ) {
                                        if (!TextUtils.isEmpty(data.list[i].course_id)) {
                                            courseId = data.list[i].course_id
                                        }
                                        if (!TextUtils.isEmpty(data.list[i].course_info!!.title)) {
                                            courseTitle = data.list[i].course_info!!.title
                                        }
                                        break
                                    }
                                }

                                // 有几个拿到了
                                var learned: Int = 0
                                // 要拿
                                var add = ""
                                var learn = ""

                                // Counts the items whose is_unlock is "1". With five items of
                                // which two are unlocked, tv_topic_learned shows " 2" and
                                // tv_topic_add shows "/5 ".
                                for (i in 0 until data.list.size) {
                                    if (!TextUtils.isEmpty(data.list[i].is_unlock) &&
                                        data.list[i].is_unlock == "1"
                                    ) {
                                        learned += 1
                                    }
                                }
                                learn = " " + learned.toString()
                                add = "/" +data.list.size.toString()  +" "
                                tv_topic_learned.text = ""
                                if (!TextUtils.isEmpty(learn)){
                                    tv_topic_learned.text = learn
                                }
                                tv_topic_add.text = ""
                                if (!TextUtils.isEmpty(add)){
                                    tv_topic_add.text = add
                                }
                            }

                            // The rank name comes from the "user" preferences, and tv_lv is left
                            // empty when none is stored.
                            var del = ""
                            del = SharePrefsUtils.get(
                                lifecycleActivity!!,
                                "user",
                                "rank_name_",
                                ""
                            )

                            tv_lv.text = ""
                            if (!TextUtils.isEmpty(del)){
                                tv_lv.text = del
                            }
                            // 点击弹出界面
                            tv_confirm_paper_submission.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val config =
                                        android.content.Intent(lifecycleActivity, AdvanceNewDetailsActivity2::class.java)
                                    config.putExtra(
                                        "room_id",
                                        courseId
                                    )
                                    config.putExtra(
                                        "channel_title",
                                        courseTitle
                                    )
                                    startActivity(config)
                                    commdDialog!!.dismiss()
                                    commdDialog =null
                                }
                            })
                            // 点击关闭
                            cl_body.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    commdDialog!!.dismiss()
                                    commdDialog =null
                                }
                            })
                            tv_close.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    commdDialog!!.dismiss()
                                    commdDialog =null
                                }
                            })

                        }catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }catch (e:Exception){

                }
            }
            override fun onFailure(call: Call<MyCourseRuleBean>, t: Throwable) {

            }
        })
    }

    /**
     * 网络返回帮助
     */
    override fun onSuccess(value: BaseEntity?) {
        // Receives LivePresenter results. The value!! means a null result throws before any
        // indicator is closed.
        onDialogEnd()
        when (value!!.code) {
            200 -> {
                // Only the spectator-mode tag changes anything. A non-empty room_id is kept in
                // roomId and shows frame_live; an empty one hides it.
                when (value.tag) {
                    "Channel/channelTerms" -> {
                    }
                    "Crontab/spectatorMode" -> {
                        var resultBean: SpectatorModeEntity = value as SpectatorModeEntity
                        if (!TextUtils.isEmpty(resultBean.data.room_id)) {
                            roomId = resultBean.data.room_id
                            frame_live.setVisibility(View.VISIBLE)
                        } else {
                            frame_live.setVisibility(View.GONE)
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {

            }
        }

        // Indicators are closed for every code and tag, including results this method ignores.
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }
        onDialogEnd()
    }

    /**
     * 网络访问错误帮助
     * @param message String
     */
    override fun onFailure(message: String?) {
        if (pull_layout != null) {
            pull_layout.finishRefresh()
            pull_layout.finishLoadMore()
        }

        onDialogEnd()
        // The toast is shown only while the fragment is attached to an activity.
        val act = lifecycleActivity
        act?.apply {
            ToastUtils.showToast(this, message)
        }
    }

    /**
     * 事件监听帮助
     * @param v View
     */
    override fun onClick(v: View?) {
        // A title tap reloads the categories as on first load and resets tabs and the default
        // filter.
        if (v == tv_title) { // 重新加载分类
            first_tag =1
            getLiveItem()
        } else if (v == tv_search) { //搜索
            startActivity(Intent(this.context, SearchActivity::class.java).putExtra("type", 2))
        } else if (v == tv_shift){ // "我的课程"
            val tourist_mode: String = SharePrefsUtils.get(
                lifecycleActivity,
                "user",
                "tourist_mode", "0"
            )

            // An empty user id or "0" counts as logged out and opens the login screen instead of
            // the course screen.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {

                startActivity(
                    android.content.Intent(
                        lifecycleActivity,
                        LoginActivity2::class.java
                    ).putExtra("from_class", "")
                )

                return
            }

            startActivity(
                Intent(
                    this.context,
                    MyCurriculumSystemActivity::class.java
                ).putExtra("type", 2)
            )

        }else if (v == tv_is_read) { // "是否已阅读"


            // Flips the filter: "1" becomes "0" with gray text, and any other non-empty value
            // becomes "1" with the highlight color. The list then reloads from page 1 with the new
            // value.
            if (!TextUtils.isEmpty(is_read)) {
                if (is_read == "1") { // 未阅读
                    is_read = "0"
                    tv_is_read.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_33))
                } else {
                    is_read = "1"
                    tv_is_read.setTextColor(ContextCompat.getColor(requireActivity(), R.color.co_d3))
                }
            }
            page = 1
            pull_layout.autoRefresh()
            getLiveList()

        } else if (v == frame_live) { // 观众模式
        }
    }

    /**
     * 跳转到视频播放页面
     * @param position Int
     * @param pass String
     */
    private fun gotoNewAct(position: Int, pass: String?) {
        val api: Fragment = requireParentFragment()
        val config = Intent(api.context, VideoPlayActivity::class.java)
        config.putExtra("room_id",subLiveList[position].course_id)
        config.putExtra("channel_title",subLiveList[position].title)
        if (pass != null) config.putExtra("room_pass", pass)
        startActivity(config)
    }

    /**
     * 输入密码帮助
     * @param position Int
     */
    private fun showInputPasswordPopWindow(position: Int) {

        val activity = lifecycleActivity
        activity?.apply {
            val title = getString(R.string.txt_mm_text_111)
            DialogEnsureUtiles.showInputConfirm(
                this,
                title,
                object : DialogEnsureUtiles.ValueListener<String> {
                    override fun checkOk(value: String): Boolean {
                        if (value == null || value.isEmpty()) {
                            ToastUtils.showToast(activity, getString(R.string.txt_mm_text_28))
                            return false
                        }
                        return true
                    }

                    override fun setValue(value: String) {
                        onDialogStart()
                        livePresenter.getVideoLookBack(
                            MyApplication.token,
                            subLiveList[position].course_id,
                            value
                        )
                        pos = position
                        pass = value
                    }
                })
        }
    }

    /**
     * 点击条目帮助
     * @param childView View
     * @param position Int
     */
    override fun onItemChildClick(childView: View, position: Int) {
        // Both adapters report child taps here, so the child's view id decides which list the
        // position refers to.
        when (childView.id) {
            R.id.cl_item_live -> {

                // A course with an empty is_agent does nothing. "0" opens the detail screen
                // directly. Any other value opens it only when course_id is set and is_unlock is
                // "1"; a non-empty is_unlock other than "1" shows the locked toast instead.
                if (!TextUtils.isEmpty(subLiveList[position].is_agent)
                ) {
                    if (subLiveList[position].is_agent == "0") {
                        val config_course = android.content.Intent(
                            lifecycleActivity,
                            AdvanceNewDetailsActivity2::class.java
                        )
                        config_course.putExtra("room_id",subLiveList[position].course_id)
                        config_course.putExtra("channel_title",subLiveList[position].title)
                        startActivity(config_course)
                        return
                    } else {
                        //  是代理商  已解锁才可进入详情页
                        if (!TextUtils.isEmpty(subLiveList[position].course_id) &&
                            !TextUtils.isEmpty(subLiveList[position].is_unlock)
                        ) {
                            if (subLiveList[position].is_unlock == "1") {
                                //  如果已经解锁了 直接跳转到详情页
                                val config_course = android.content.Intent(
                                    lifecycleActivity,
                                    AdvanceNewDetailsActivity2::class.java
                                )
                                config_course.putExtra("room_id",subLiveList[position].course_id)
                                config_course.putExtra("channel_title",subLiveList[position].title)
                                startActivity(config_course)
                            } else {
                                //  否则  提示解锁
                                ToastUtils.showToast(


                                    lifecycleActivity,
                                    getString(R.string.txt_mm_text_119)
                                )
                                return

                            }
                        }
                    }
                }
            }
            R.id.cl_item_live_tab ->{
                if (subLiveTabList.isNotEmpty()){
                    // Only the tapped subcategory is checked, so the grid shows a single
                    // selection.
                    for (i in 0 until subLiveTabList.size){
                        subLiveTabList[i].is_check = false
                    }
                    subLiveTabList[position].is_check = true
                }
                subLiveTabAdapter.updatalist(subLiveTabList)
                // The tapped subcategory's cat_id becomes the filter. The list is emptied and
                // shown empty at once, so old courses are not visible while the first page of the
                // new filter loads.
                termId = subLiveTabList[position].cat_id
                subLiveList.clear()
                subLiveAdapter.updatalist(subLiveList)
                page = 1
                pull_layout.autoRefresh()
                getLiveList()
            }
        }
    }

    /**
     * Whole-row clicks are ignored; only the child clicks above are acted on.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    fun getLiveList() {
        // The user id is read again from preferences before each request, so a login made
        // elsewhere shows up on the next load. If the read throws, the current value is kept.
        try {
            MyApplication.userId = SharePrefsUtils.get(
                lifecycleActivity,
                "user",
                "userId", ""
            )
        } catch (e: java.lang.Exception) {
        }

        val params = TreeMap<String, String>()

        params["user_id"] = MyApplication.userId

        if (TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = "0"
        }

        // The page this request asks for; its answer is placed by it, not by page at arrival, since
        // a tab change asks for page 1 twice (autoRefresh and the direct call).
        val requestPage = page
        params["page"] = "" + requestPage
        // Sends the current termId, read when the request is built, so a later tab change does not
        // alter a request that has already been sent.
        params["cat_id"] = "" + termId.toString()
        //  已阅读 未阅读
        params["is_read"] = "" + is_read
        val call: Call<CourseCourseListBean>? = vCommonApi?.getCourseCourseList(params) // 课程列表

        call!!.enqueue(object : Callback<CourseCourseListBean> {
            override fun onResponse(
                call: Call<CourseCourseListBean>,
                response: Response<CourseCourseListBean>
            ) {
                // The indicators are closed first, so the spinner stops even when the body is
                // unusable.
                onDialogEnd()
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    // A page-1 answer replaces the list and later pages append to it. The check
                    // uses the page that was requested, so two page-1 answers both replace the
                    // list instead of doubling it.
                    if (requestPage == 1) {
                        subLiveList.clear()
                    }

                    if (response != null && response.body()!!.code == 200) {
                        val data = response.body()!!.data
                        // An empty page adds nothing but still updates page_count and may move
                        // page forward.
                        if (data.list != null && data.list.size > 0) {
                            subLiveList.addAll(data.list)
                        }

                        if (data.pager != null) {
                            if (!TextUtils.isEmpty(data.pager.page_count)) {
                                try {
                                    page_count = data.pager.page_count.toInt()
                                } catch (e: java.lang.Exception) {
                                }
                            }
                        }
                        subLiveAdapter.updatalist(subLiveList)
                        // page only moves forward after a successful response and stops one past
                        // page_count. With page_count 3, loads request pages 1, 2, 3, and later
                        // loads request nothing more.
                        if (requestPage <= page_count) {
                            page = requestPage + 1
                        }

                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // On failure page is not advanced, so the next load-more asks for the same page again.
            override fun onFailure(call: Call<CourseCourseListBean>, t: Throwable) {
                try {
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (e: java.lang.Exception) {
                }
            }
        })

    }

    /**
     * 切换一级分类
     * 刷新界面
     *
     * @param tab       TabView
     * @param index Int
     */
    override fun onTabSelected(tab: TabView?, index: Int) {
        // tabListId is index-aligned with the tabs, so the index gives the top-level cat_id.
        termId =tabListId[index]
        subLiveTabList.clear()
        if(subChildDataList.isNotEmpty()){
            for (i in 0 until subChildDataList.size){
                // Collects the children of the matching category; with unique cat_ids only one
                // category adds its children.
                if (termId == subChildDataList[i].cat_id){
                    subLiveTabList.addAll(subChildDataList[i].children.orEmpty())
                }
            }
            // When the category has children, its first child is checked and becomes termId. With
            // children [A, B], termId ends as A's cat_id. Without children, the top-level id stays
            // the filter.
            if (subLiveTabList.size >0){
                for (i in 0 until subLiveTabList.size){
                    subLiveTabList[i].is_check = false
                }
                subLiveTabList[0].is_check = true
                termId = subLiveTabList[0].cat_id
            }
        }
        subLiveTabAdapter.updatalist(subLiveTabList)
        // The old courses are cleared and shown empty before the first page of the new category
        // loads.
        subLiveList.clear()
        subLiveAdapter.updatalist(subLiveList)
        page = 1
        // The grid is hidden for categories without children and shown otherwise.
        tab_layout_view_tab.visibility =View.GONE
        if (subLiveTabList.isNotEmpty()){
            tab_layout_view_tab.visibility =View.VISIBLE
        }
        pull_layout.autoRefresh()
        getLiveList()
    }

    /**
     * Empty, so tapping the current tab again does not reload anything.
     */
    override fun onTabReselected(tab: TabView?, index: Int) {
    }

}
