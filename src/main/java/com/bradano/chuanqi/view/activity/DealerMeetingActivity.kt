/*
 * Shows a paged, searchable list of meetings loaded from a Retrofit API, and turns taps on each
 * row's child views into navigation, sharing or a QR-code dialog. loadData sends the current
 * keywords, page and page size, then either replaces or extends goodLists and hands the list to
 * the adapter. Pull-to-refresh, load-more and the keyboard search action each set page and
 * keywords before calling loadData. A share tap copies one row's fields into activity fields,
 * which the share-board callback later reads to build a UMeng web share or a QR dialog. The
 * activity registers with EventBus in initParams and unregisters in onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own listener for toolbar clicks, list row clicks, pull-to-refresh callbacks
 * and share-board choices, so those callbacks all land in the methods below.
 */
class DealerMeetingActivity : ToolbarActivity(), View.OnClickListener,
    BaseRvAdapter.OnItemClickListener, BaseRefreshListener, ShareBoardLiveDialog.OnClickShareItemListener {

    /**
     * The QR-code dialog. DToastView rebuilds it on every call, and onDestroy dismisses it.
     */
    private var commdDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    private lateinit var courseAdapter: DealerMeetingAdapter
    private var class_name = ""
    /**
     * The adapter is given this same list instance. onItemChildClick indexes it by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private var goodLists: MutableList<MeetingListBean.DataBean.DataBeanX> = ArrayList()
    private var titles: MutableList<String> = ArrayList()
    /**
     * Page numbers start at 1. refresh and search reset the page to 1, and loadMore increments it.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Sent with every request. It stays an empty string until the user runs a search.
     */
    private var keywords = ""
    /**
     * title, share_url, meeting_abstract and head_img are filled by the tv_share branch. onShare
     * later reads them, because the share-board callback only passes a platform index, not the
     * row.
     */
    private var title = ""
    private var share_url = ""
    private var meeting_abstract = ""
    private var head_img = ""

    /**
     * Created the first time it is needed and then reused for every share.
     */
    private var shareBoardDialog2: ShareBoardLiveDialog? = null

    /**
     * 分享接口回调
     */
    private val umShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            // The toast shows the localized failure text with the throwable's message appended
            // directly after it.
            ToastUtils.showToast(this@DealerMeetingActivity, getString(R.string.txt_sharing_failure) + throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(
                this@DealerMeetingActivity,
                getString(R.string.txt_share_cancel)
            )
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_234
    }

    /**
     * initList must run before loadData, because the response handler uses the lateinit
     * courseAdapter. The isRegistered check avoids registering the same subscriber with EventBus
     * twice.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The !! makes creation fail if RetrofitUtilsDealer returns no instance.
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceME()!!.create(VCommonApi::class.java)
        this.initList()
        this.loadData()
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    private fun loadData() {
        // A TreeMap keeps the parameters in key order: keywords, page, page_size, then user_id.
        // user_id is included only when MyApplication.userId is non-empty.
        val mm: MutableMap<String, String> = TreeMap()
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            mm["user_id"] = MyApplication.userId
        }
        mm["keywords"] = keywords
        mm["page"] = page.toString()
        mm["page_size"] = pageSize.toString()
        onDialogStart()
        // If vCommonApi is null, the safe call yields null and the !! throws before any request is
        // made.
        vCommonApi?.meetingList(mm)!!.enqueue(object : Callback<MeetingListBean> {
            override fun onResponse(
                call: Call<MeetingListBean>,
                response: Response<MeetingListBean>
            ) {
                // On page 1 the list is cleared before the result code is checked. A first page
                // with a non-200 code therefore leaves the list empty, while on a later page that
                // code leaves the list unchanged. For example, page 2 returning 10 items after a
                // 10-item page 1 gives 20 items. Any exception, such as a null body hit by !!,
                // skips updatalist and is swallowed.
                try {
                    onDialogEnd()
                    if (page == 1) {
                        goodLists.clear()
                    }
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data!!.data != null) {
                                if (response.body()!!.data!!.data.size > 0) {
                                    goodLists.addAll(response.body()!!.data!!.data)
                                }
                            }
                        }
                    }
                    courseAdapter.updatalist(goodLists)
                } catch (e: Exception) {
                }
                // This runs after the try block, so the progress dialog and both pull-layout
                // spinners are stopped on success and on a swallowed exception alike.
                onDialogEnd()
                if (findViewById<View?>(R.id.pull_layout) != null) {
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            }

            // On failure the list and the page counter are left as they are; only the progress
            // dialog and the spinners are stopped.
            override fun onFailure(call: Call<MeetingListBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (findViewById<View?>(R.id.pull_layout) != null) {
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
                        findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun initList() {
        courseAdapter = DealerMeetingAdapter(this, goodLists)
        courseAdapter.setOnItemClickListener(this)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        //添加自定义分割线
        val divider = NormalLLRVDecoration(
            list.context.resources.getDimensionPixelSize(R.dimen.w_20),
            ColorDrawable(
                ContextCompat.getColor(
                    list.context,
                    R.color.transparent
                )
            )
        )
        list.addItemDecoration(divider)
        list.adapter = courseAdapter
        // class_name is taken from the launch bundle only when it holds a non-empty value;
        // otherwise it keeps its empty default.
        if (getBundle() != null && !TextUtils.isEmpty(getBundle()!!.getString("class_name"))) {
            class_name = getBundle()!!.getString("class_name")!!
        }
        findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?):
                    Boolean {
                // Only the IME search action starts a search from page 1 with the typed text.
                // Returning true consumes that action, and any other action returns false so its
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1
                    keywords = findViewById<EditText>(R.id.et_search).text.toString()
                    loadData()
                    return true
                }
                return false
            }
        })
    }

    override fun onToolbarCreated() {
        // Makes the toolbar's function button visible and routes its clicks to onClick.
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this@DealerMeetingActivity)
    }

    override fun loadMore() {
        // Both spinners are stopped at once, before the next page is requested. The request's
        // callback stops them again when it finishes.
        if (findViewById<View?>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        page++
        loadData()
    }

    override fun refresh() {
        if (findViewById<View?>(R.id.pull_layout) != null) {
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishRefresh()
            findViewById<PullToRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
        page = 1
        loadData()
    }

    /**
     * A user counts as logged in when MyApplication.userId is non-empty and not "0". Logged-in
     * users go to DealerMyMeetingActivity; everyone else goes to LoginActivity2 with from_class
     * set to "HomeFragment".
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == findViewById<View>(R.id.tv_function)) {
            if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                startActivity(Intent(this, DealerMyMeetingActivity::class.java))
            } else {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    override fun onItemChildClick(childView: View, position: Int) {
        // position is used directly as an index into goodLists. Apart from the cover/title and
        // share branches, each case runs the same login check as onClick before opening its
        // screen.
        when (childView.getId()) {
            // 活动封面
            R.id.riv_cover, R.id.tv_title -> startActivity(
                Intent(this, DealerMeetingDetailActivity::class.java)
                    .putExtra("meeting_id", goodLists[position].meeting_id)
                    .putExtra("title", goodLists[position].meeting_title)
                    .putExtra("share_url", goodLists[position].share_url)
                    .putExtra("meeting_abstract", goodLists[position].meeting_abstract)
                    .putExtra("thumb", goodLists[position].thumb))
            // 编码管理
            R.id.tv_code -> if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                startActivity(
                    Intent(this, DealerMeetingCodeManagementActivity::class.java)
                        .putExtra("meeting_id", goodLists[position].meeting_id)
                )
            } else {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
            }
            // 参会管理
            R.id.tv_management -> if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {

            } else {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
            }
            // 分配名额
            R.id.tv_quota -> if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                startActivity(
                    Intent(this, DealerMeetingQuotaAllocationActivity::class.java)
                        .putExtra("meeting_id", goodLists[position].meeting_id)
                )
            } else {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
            }
            // 统计
            R.id.tv_statistics -> if (!TextUtils.isEmpty(MyApplication.userId) && MyApplication.userId != "0") {
                startActivity(
                    Intent(this, DealerMeetingStatisticsActivity::class.java)
                        .putExtra("meeting_id", goodLists[position].meeting_id)
                )
            } else {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
            }
            // 分享
            R.id.tv_share -> {
                // The four share fields are cleared and then overwritten with the tapped row's
                // values. GetAgentShare only shows the dialog; the actual share happens later in
                // onShare.
                title = ""
                share_url = ""
                meeting_abstract = ""
                head_img = ""
                title = goodLists[position].meeting_title
                share_url = goodLists[position].share_url
                meeting_abstract = goodLists[position].meeting_abstract
                head_img = goodLists[position].thumb
                GetAgentShare()
            }
            else -> {
            }
        }
    }

    /**
     * The share-board dialog is built once, with this activity as its listener, and the same
     * instance is shown on each later call.
     */
    private fun GetAgentShare() {
        if (shareBoardDialog2 == null) {
            shareBoardDialog2 =
                ShareBoardLiveDialog(this, getString(R.string.txt_mm_text_261))
            shareBoardDialog2!!.mListener = this
        }
        shareBoardDialog2!!.showDialog()
    }

    override fun onShare(position: Int) {
        // Positions 1 and 2 share to WeChat and WeChat Moments, and position 6 opens the QR-code
        // dialog. Any other position does nothing.
        when (position) {
            1 -> {
                shareApp(SHARE_MEDIA.WEIXIN)
            }
            2 -> {
                shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            6 -> {
                DToastView(share_url)
            }
        }
    }

    /**
     * 分享app
     */
    private fun shareApp(type: SHARE_MEDIA) {
        // An empty share_url ends the share silently. An empty abstract is replaced by a single
        // space and written back to the field, so the description set on the UMWeb is never empty.
        if (TextUtils.isEmpty(share_url)) return
        val web = UMWeb(share_url)
        web.title = title
        web.setThumb(UMImage(this, head_img))
        if (TextUtils.isEmpty(meeting_abstract)) {
            meeting_abstract = " "
        }
        web.description = meeting_abstract
        ShareAction(this)
            .withMedia(web)
            .setPlatform(type)//传入平台
            .setCallback(umShareListener)//回调监听器
            .share()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to UMShareAPI so that a share which opened another app can report
        // back to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Works in three stages, each with its own try: build the dialog, show it and find the copy
     * view, then fill in the QR image and wire the clicks. A failure in either of the first two
     * stages returns without running the later ones.
     */
    private fun DToastView(url: String) { //公用提示框
        if (TextUtils.isEmpty(url)) {
            return
        }
        var view: View? = null
        try {
            // A new view is inflated on every call and the dialog is rebuilt around it, so the
            // shown dialog displays the view that is filled in and wired below.
            view = LayoutInflater.from(this).inflate(
                R.layout.dialog_layout_inter_scan, null, false
            )
            // Because the old dialog is dismissed and the field set to null here, the following if
            // block runs on every call.
            commdDialog?.dismiss()
            commdDialog = null
            if (commdDialog == null) {
                commdDialog = MainListItemDialog(
                    this,
                    view,
                    true,
                    Gravity.CENTER,
                    R.style.DialogCenterEnter
                )
                view?.bringToFront()
                commdDialog!!.setCancelable(true)
                commdDialog!!.setCanceledOnTouchOutside(true)
            }
        } catch (e: Exception) {
            return
        }
        var tv_hint_3: TextView? = null
        try {
            // The dialog is shown before its views are looked up, and those lookups are done on
            // the freshly inflated view.
            commdDialog!!.show()
            tv_hint_3 = view!!.findViewById(R.id.tv_hint_3)
        } catch (e: Exception) {
            try {
                e.printStackTrace()
            } catch (e1: Exception) {
            }
            return
        }
        try {
            val copyView = tv_hint_3!!
            val iv_qr = view!!.findViewById<ImageView>(R.id.iv_qr)!!
            val tv_hint_2 = view.findViewById<TextView>(R.id.tv_hint_2)!!
            // Draws a 150×150 QR code of url. The copy click copies the share_url field rather
            // than url; the two hold the same value when this method is called from onShare.
            iv_qr.setImageBitmap(CodeCreator.createQRCode(url, 150, 150, null))
            copyView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    FileUtils.CopyToClipboard(
                        this@DealerMeetingActivity, share_url,
                        getString(R.string.txt_share_tips1)
                    )
                    // Both the copy view and tv_hint_2 close the dialog; only the copy view also
                    // writes to the clipboard and shows the share_txt_share_tips1 message.
                    commdDialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    commdDialog!!.dismiss()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering from EventBus and dismissing the dialog both run in one try, so an
        // exception from the first step also skips the second, and neither step can crash
        // onDestroy.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            if (commdDialog != null) {
                commdDialog!!.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * EventBus delivers these events on the main thread. Only events whose tag is "dealer_return"
     * lead to refreshOrderList; a null tag or any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "dealer_return" -> refreshOrderList()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOrderList()
    }

    /**
     * refreshOrderList is called on every resume, including the first one after creation, as well
     * as from onNewIntent and the EventBus handler.
     */
    override fun onResume() {
        super.onResume()
        refreshOrderList()
    }

    /**
     * 刷新订单列表（暂无实现）
     */
    private fun refreshOrderList() {

    }

}
