/*
 * Shows one dealer meeting's details and offers ways to share it. initParams registers for
 * EventBus, builds the VCommonApi client, runs initList and then loadData, so meeting_id and
 * vCommonApi are set before the detail request goes out. initList reads meeting_id, title,
 * head_img, meeting_abstract and share_url from the inherited bundle and wires the click
 * listeners. The request's response goes to bindData, which fills the text views, countdown,
 * progress bar, web content and the media banner. Clicks open a ShareBoardLiveDialog that calls
 * back into onShare, which either shares through Umeng or shows a QR-code dialog for share_url. A
 * video in the banner is paused on page changes, on onPause and on back presses, and released in
 * onDestroy.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerMeetingAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.common.banner.MultipleTypesAdapter
import com.bradano.chuanqi.common.banner.viewholder.VideoHolder
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.BannerDataBean
import com.bradano.chuanqi.entity.ProductDetailEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingAllotConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MeetingDetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.chuanqi.utils.OrdinaryImageLoder2
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.utils.countdownUtil.CountDownView3
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.pridelix.hbanner.HBanner
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.tencent.smtt.sdk.WebView
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yanzhenjie.permission.AndPermission
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity behind the meeting detail screen; it also acts as its own click, list-item,
 * pull-to-refresh and share-board listener, so each of those callbacks is implemented below.
 */
class DealerMeetingDetailActivity : ToolbarActivity(), View.OnClickListener, BaseRvAdapter.OnItemClickListener, BaseRefreshListener,
    ShareBoardLiveDialog.OnClickShareItemListener {
    private var courseAdapter: DealerMeetingAdapter? = null
    var banner: Banner<*, *>? = null
     var player: StandardGSYVideoPlayer? = null
    private lateinit var webViewUtil: WebViewUtil
    /**
     * Meeting key sent with every detail and confirm request; stays empty until an extra with the
     * same key is present and non-empty.
     */
    private var meeting_id: String = ""
    /**
     * The fields from here down to titles are declared without any use in the methods below.
     */
    private var goodLists: MutableList<MeetingDetailBean.DataBean.InfoBean.AlbumBean>? = ArrayList()
    private var mDatas: ProductDetailEntity? =
        null
     private var titles: MutableList<String>? = ArrayList()

    /**
     * Page counter; refresh sets it back to 1, but loadData does not send it with the request.
     */
    private var page = 1
    private var pageSize = 10


    private var commdDialog: MainListItemDialog? = null

    private var hBanner: HBanner? = null
    /**
     * Image URLs built by bindData (album thumbs first, then the main thumb) for the second banner
     * set up in initBanner.
     */
    private var banners:MutableList<String?> = ArrayList()

    /**
     * Highlights settings copied from the detail info; is_titbits of "1" turns on the tv_view3
     * link, whose visibility depends on the start and end times.
     */
    private var is_titbits = ""
    private var titbits_url = ""
    private var titbits_start_time = ""
    private var titbits_end_time = ""


    /**
     * Vehicle entries from each detail response are appended here; the list is never cleared
     * between loads.
     */
    private var vehicles:MutableList<String?> = ArrayList()
    private var is_restrict = ""

    private var title = ""
    private var share_url = ""
    private var meeting_abstract = ""
    private var head_img = ""

    /**
     * Fee text from the detail response; shown in tv_fees only when it parses to a number above
     * zero.
     */
    var allot_price=""
    var apply_sn=""
    var meeting_title = ""
    var file_url = ""
    /**
     * Retrofit service created once in initParams; loadData uses it with !!, so it must exist
     * before any load.
     */
    private var vCommonApi: VCommonApi? = null

    /**
     * Share board created lazily by GetAgentShare and reused for later shares.
     */
    private var shareBoardDialog2: ShareBoardLiveDialog? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_dealer_meeting_detail
    }


    override fun getToolBarTitle(): Int {
        return R.string.txt_mm_text_240
    }


    /**
     * Reads the same extra keys as initList, overwriting a field only when its value is non-empty,
     * then calls refreshOrderList.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("title"))) {
            title = bundle!!.getString("title")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("head_img"))) {
            head_img = bundle!!.getString("head_img")!!
        }

        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_abstract"))) {
            meeting_abstract = bundle!!.getString("meeting_abstract")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("share_url"))) {
            share_url = bundle!!.getString("share_url")!!
        }


        refreshOrderList()
    }



    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Loading more repeats the same detail request; the page counter is left unchanged.
     */
    override fun loadMore() {
        loadData()
    }

    /**
     * Pull-to-refresh resets the page counter and reloads the whole detail.
     */
    override fun refresh() {
        page = 1
        loadData()
    }

    /**
     * Registration is checked first so that a second call does not register the same subscriber
     * twice, which EventBus rejects.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        vCommonApi = RetrofitUtilsDealer.liveInstanceME!!.create(VCommonApi::class.java)

        initList()
        loadData()
    }


    /**
     * Builds the request map, shows the loading dialog and sends the detail request
     * asynchronously; the result comes back through bindData on success.
     */
    private fun loadData() {
        val params: TreeMap<String, String> = TreeMap()
        // user_id is sent only when a user is logged in; meeting_id is always sent, even when
        // empty.
        if (!TextUtils.isEmpty(MyApplication.userId)) {
            params["user_id"] = MyApplication.userId
        }
        params["meeting_id"] = meeting_id
        onDialogStart()


        // Both callbacks close the loading dialog, so a failed request still hides the progress
        // indicator.
        vCommonApi!!.meetingDetail(params)
            .enqueue(object : Callback<MeetingDetailBean?> {
                override fun onResponse(
                    call: Call<MeetingDetailBean?>,
                    response: Response<MeetingDetailBean?>
                ) {
                    try {
                        onDialogEnd()
                        // A null body makes the !! throw; the catch swallows it and the screen
                        // stays as it was.
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (response.body()!!.code == 200) {
                                    response.body()!!.data?.let {
                                        bindData(it)
                                    }
                                } else {
                                    ToastUtils.showToast(this@DealerMeetingDetailActivity, response.body()!!.msg)
                                }
                            }
                        }
                    } catch (ignored: java.lang.Exception) {
                    }
                    onDialogEnd()

                }

                override fun onFailure(
                    call: Call<MeetingDetailBean?>,
                    t: Throwable
                ) {
                    try {
                        onDialogEnd()
                    } catch (ignored: java.lang.Exception) {
                    }
                }
            })


    }

    /**
     * Copies the detail response into fields and views; each optional value is checked before use
     * so missing data leaves the current view content alone.
     */
    private fun bindData(data: MeetingDetailBean.DataBean) {
        val lists: MutableList<BannerDataBean> =
            ArrayList()

        // Without info nothing is bound at all, not even the banner.
        if (data.info == null) {
            return
        }


        if (data.info!!.is_restrict!=null){
            is_restrict=data.info!!.is_restrict
        }
        // Only a non-empty vehicle list is appended, so each successful load adds its entries
        // again to the existing list.
        if (data.vehicles != null&&data.vehicles.size>0 ) {
            vehicles.addAll(data.vehicles!!)

        }
        if (data.info!!.is_titbits!=null){
            is_titbits=data.info!!.is_titbits

        }
        if (data.info!!.titbits_url!=null){
            titbits_url=data.info!!.titbits_url

        }
        if (data.info!!.titbits_end_time!=null){
            titbits_end_time=data.info!!.titbits_end_time

        }
        if (data.info!!.titbits_start_time!=null){
            titbits_start_time=data.info!!.titbits_start_time

        }
        // The meeting body is HTML rendered in the X5 WebView; any failure is swallowed so the
        // rest of the binding still runs.
        try {
            findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                null,
                webViewUtil.getHtmlData2(data.info!!.meeting_content),
                "text/html",
                "utf-8",
                null
            )
        } catch (ignored: Exception) {
        }

        // Both dates are cut to their first 10 characters when longer, which keeps only the
        // leading date part. Each date is trimmed based on its own length.
        var time = ""
        if (!TextUtils.isEmpty(data.info!!.format_apply_start_time)
        ) {

            // For example, a 16-character start value keeps its first 10 characters, while a value
            // of 10 or fewer is used whole.
            time =
                if (data.info!!.format_apply_start_time!!.length > 10) {
                    ("" + data.info!!.format_apply_start_time!!.subSequence(
                        0,
                        10
                    ))
                } else {
                    "" + data.info!!.format_apply_start_time
                }
        }

        // The end part is joined to any start text with spaces around the txt_mm_text_238 string;
        // if the start is empty the result begins with that separator.
        if (!TextUtils.isEmpty(data.info!!.format_apply_end_time)) {
            time =
                if (data.info!!.format_apply_end_time!!.length > 10) {
                    ("$time "
                            + getString(R.string.txt_mm_text_238)+" "+
                            data.info!!.format_apply_end_time!!.subSequence(
                                0,
                                10
                            ))
                } else {
                    time + " " +getString(R.string.txt_mm_text_238)+" " + data.info!!.format_apply_end_time
                }
        }



        // tv_time2 gets the shortened range, while tv_time further down gets the full, uncut
        // strings.
        findViewById<TextView>(R.id.tv_time2).text =time

        if (data.info!!.is_restrict != null
        ) {
            is_restrict = data.info!!.is_restrict!!
        }

        if (data.allot_price != null
        ) {
           allot_price = data.allot_price!!
        }


        // Progress is shown only when is_show_progress is exactly "1"; INVISIBLE rather than GONE
        // keeps the space these views take in the layout.
        val ll_pre = data.info!!.is_show_progress != null && data.info!!.is_show_progress == "1"
        if (ll_pre) {
            findViewById<LinearLayout>(R.id.ll_tv_pre_).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pb1).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_tv_pre_).visibility = View.INVISIBLE
            findViewById<ProgressBar>(R.id.pb1).visibility = View.INVISIBLE
        }




        // The count is shown with the txt_person_ suffix appended once; if the server text already
        // contains that suffix it is left alone, e.g. "30" becomes "30" plus the suffix.
        if (data.info!!.reception_num != null) {
            findViewById<TextView>(R.id.tv_num_p).text =
                (data.info!!.reception_num)
            if (!findViewById<TextView>(R.id.tv_num_p).text.contains(getString(R.string.txt_person_))) {
                findViewById<TextView>(R.id.tv_num_p).text =(findViewById<TextView>(R.id.tv_num_p).text.toString() + getString(
                    R.string.txt_person_
                ))
            }
        }

        findViewById<TextView>(R.id.tv_product_content_1).text = (data.info!!.meeting_title)
        title = data.info!!.meeting_title!!
        findViewById<TextView>(R.id.tv_product_content_2).text =
            (data.info!!.meeting_abstract)
        banners.clear()
        lists.clear()
        // The lead banner entry comes from file_url with type 2 when set, otherwise from the main
        // thumb with type 4; only one of them is added.
        if (!TextUtils.isEmpty(data.info!!.file_url)) {
            file_url = data.info!!.file_url!!

            lists.add(
                BannerDataBean(
                    file_url, "",
                    2
                )
            )

        } else if (!TextUtils.isEmpty(data.info!!.thumb)) {
            // lists and banners are cleared just above, so a reload replaces the banner content
            // instead of adding to it.
            lists.add(
                BannerDataBean(
                    data.info!!.thumb, "",
                    4
                )
            )

        }


        // Each album thumb is added to both lists; a null album makes the !! throw, which the
        // catch absorbs, leaving only the lead entry.
        try {
            for (i in data.info!!.album!!) {
                banners.add(i.thumb)
                lists.add(
                    BannerDataBean(i.thumb, "",
                        4
                    )
                )
            }
        } catch (ignored: Exception) {
        }
        // The main thumb is appended after the album thumbs in banners only, so its order differs
        // from lists.
        if (!TextUtils.isEmpty(data.info!!.thumb)) {
            banners.add(data.info!!.thumb)
        }


        // Full start and end strings joined with the same separator text as above, with no
        // shortening.
        var time2 = ""

        if (!TextUtils.isEmpty(data.info!!.format_apply_start_time) ) {
            time2 += data.info!!.format_apply_start_time
        }

        if (!TextUtils.isEmpty(data.info!!.format_apply_end_time)) {
            time2 = "$time2 "+getString(R.string.txt_mm_text_238)+" " + data.info!!.format_apply_end_time
        }

        findViewById<TextView>(R.id.tv_time).text = time2


        // A value that does not parse as a number is swallowed and tv_fees keeps its text; "0"
        // parses but fails the > 0 test, so nothing is shown.
        if (data.allot_price != null
        ) {
            try {
                // The txt_mm_text_298 prefix is added unless the price text already contains it;
                // for example "12.5" becomes that prefix followed by "12.5".
                if (data.allot_price!!.toDouble() > 0) {
                    allot_price = data.allot_price!!
                    findViewById<TextView>(R.id.tv_fees).text = allot_price
                    if (findViewById<TextView>(R.id.tv_fees).text.contains(
                            getString(R.string.txt_mm_text_298)
                        )
                    ) {
                        findViewById<TextView>(R.id.tv_fees).text = allot_price
                    } else {
                        findViewById<TextView>(R.id.tv_fees).text =(getString(
                            R.string.txt_mm_text_298
                        ) + allot_price)
                    }
                }
            } catch (ignored: Exception) {
            }
        }
        // time3 ends up as the milliseconds left until apply_end_time, or 0 if the time has passed
        // or cannot be read.
        var time3: Long = 0
        try {
            time3 = if (data.info!!.apply_end_time == null) {
                0
            } else {
                data.info!!.apply_end_time!!.toLong()
            }
            // A value of 10 characters or fewer is taken as seconds and multiplied by 1000; longer
            // values are used as milliseconds. A null value makes the !! throw here, leaving time3
            // at 0.
            if (data.info!!.apply_end_time!!.length <= 10) {
                time3 = data.info!!.apply_end_time!!.toLong() * 1000
            }
            // If the end lies 5,000,000 ms after now, the countdown is given 5,000,000; an end at
            // or before now gives 0 and no countdown.
            val time4 = System.currentTimeMillis()
            if (time4 < time3) {
                time3 -= time4
            } else {
                time3 = 0
            }
        } catch (ignored: Exception) {

        }
        // The countdown is started only with time left, and without a day field.
        if (time3 > 0) {
            try {
                if (time3 > 0) {
                    findViewById<CountDownView3>(R.id.cd_product_spike_time).isShowDay = false
                    findViewById<CountDownView3>(R.id.cd_product_spike_time).setLeftTime(
                        time3
                    )
                    findViewById<CountDownView3>(R.id.cd_product_spike_time).start()
                }
            } catch (ignore: java.lang.Exception) {
            }
        }
        // Both times go through MyTimeUtils.Totime and are compared to MyTimeUtils.time2 in
        // "yyyy-MM-dd HH:mm" form; a conversion that throws leaves that time as an empty string.
        if (is_titbits == "1") {
            val s1: String = MyTimeUtils.time2.toString()
            var start_time: String = ""
            var end_time: String = ""
            try {
                if (!TextUtils.isEmpty(titbits_start_time)) {
                    start_time = MyTimeUtils.Totime(titbits_start_time).toString()
                }
            }catch (ignored:Exception){}
            try {
                if (!TextUtils.isEmpty(titbits_end_time)) {
                    end_time = MyTimeUtils.Totime(titbits_end_time).toString()
                }
            }catch (ignored:Exception){}

            // The link shows only when the current time is strictly after the start and before the
            // end; an unparsable bound makes isDateBetween return false, which hides it.
            if (isDateBetween(start_time, end_time,s1, "yyyy-MM-dd HH:mm")){
                findViewById<TextView>(R.id.tv_view3).visibility = View.VISIBLE
            }else {
                findViewById<TextView>(R.id.tv_view3).visibility = View.GONE
            }
            // Opens titbits_url with whatever app handles ACTION_VIEW for that URI.
            findViewById<TextView>(R.id.tv_view3).setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(titbits_url))
                startActivity(intent)
            }
        }
        findViewById<ProgressBar>(R.id.pb1).progress=0
        findViewById<ConstraintLayout>(R.id.ll_bottom).visibility=View.VISIBLE

        // For example "45%" gives 45; a value without "%" gives 0; a value like "abc%" throws in
        // toInt, is caught, and num stays 0.
        var num = 0
        try {
            num = if (data.info!!.allot_percentage.contains("%")) {
                data.info!!.allot_percentage.replace("%", "").toInt()
            } else {
                0
            }
        } catch (ignored: java.lang.Exception) {
        }

        // The bar runs 0 to 100 so the parsed percentage maps straight onto it; tv_pre shows the
        // raw server text.
        findViewById<ProgressBar>(R.id.pb1).max=100
        findViewById<ProgressBar>(R.id.pb1).progress=num

        findViewById<TextView>(R.id.tv_pre).text = data.info!!.allot_percentage!!


        // The banner follows this activity's lifecycle, shows the entries built above through
        // MultipleTypesAdapter, and does not auto-loop, so a video page is not scrolled away on
        // its own.
        banner!!.addBannerLifecycleObserver(this)//添加生命周期观察者
            .setAdapter(
            MultipleTypesAdapter(
                this,
                lists
            )
        )
            .setIndicatorGravity(2)

            .isAutoLoop(false)
            .addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Called on every scroll step as well as on selection, so the video is paused
                    // as soon as the user drags away from the first page.
                    stopVideo(position)
                }

                override fun onPageSelected(position: Int) {
                    Log.e("--","position:$position")
                    stopVideo(position)
                }
            })


    }

    /**
     * Fills the second banner (banner1) with the URLs in banners and keeps tv_indicator_num at
     * "current/total".
     */
    private fun initBanner() {
        findViewById<com.xw.banner.Banner>(R.id.banner1).setImages(banners)
                .setImageLoader(OrdinaryImageLoder2())
                .start()
                findViewById<com.xw.banner.Banner>(R.id.banner1).updateBannerStyle(0)

        // With 3 images the indicator starts at "1/3"; with none it is left unchanged.
        if (banners.size>0){
            findViewById<TextView>(R.id.tv_indicator_num).text =("1/"+ banners.size)
        }

        // Selected position is zero-based, so position 1 of 3 shows "2/3".
        findViewById<com.xw.banner.Banner>(R.id.banner1).setOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageSelected(position: Int) {
                if (banners.size>0){
                    findViewById<TextView>(R.id.tv_indicator_num).text =((position+1).toString()+"/"+ banners.size)
                }
            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    val loopTime = 6000L

    /**
     * Sets up the banner reference and click listeners and reads the launch extras; must run
     * before loadData, which depends on meeting_id and webViewUtil being ready.
     */
    private fun initList() {
        banner = findViewById<Banner<*, *>>(R.id.banner)
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        // Each extra overwrites its field only when non-empty, so the defaults (empty strings)
        // stay otherwise.
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_id"))) {
            meeting_id = bundle!!.getString("meeting_id")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("title"))) {
            title = bundle!!.getString("title")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("head_img"))) {
            head_img = bundle!!.getString("head_img")!!
        }

        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("meeting_abstract"))) {
            meeting_abstract = bundle!!.getString("meeting_abstract")!!
        }
        if (bundle != null && !TextUtils.isEmpty(bundle!!.getString("share_url"))) {
            share_url = bundle!!.getString("share_url")!!
        }
        // webViewUtil is lateinit; bindData uses it for the HTML content and would fail if this
        // line had not run first.
        webViewUtil = WebViewUtil(this,findViewById(R.id.webView))
      findViewById<TextView>(R.id.tv_view).setOnClickListener (this)
      findViewById<TextView>(R.id.tv_view2).setOnClickListener (this)
      findViewById<TextView>(R.id.tv_registration).setOnClickListener (this)

        // API 33 and later request the separate image, audio and video read permissions; older
        // versions request the storage read and write pair.
        val perms: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }


        // Granting does nothing extra; denial only shows the txt_mm_text_118 toast and the screen
        // keeps working.
        AndPermission.with(this).runtime().permission(perms)
            .onGranted { permissions ->
            }
            .onDenied { permissions ->
                ToastUtils.showToast(this, getString(R.string.txt_mm_text_118))
            }
            .start()
    }

    /**
     * Hides the toolbar's function text while still giving it this click listener.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.GONE
        findViewById<TextView>(R.id.tv_function).setOnClickListener (this)
    }

    /**
     * The base class handles the click first; the views are then matched by identity against
     * freshly looked-up views.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v===findViewById<TextView>(R.id.tv_view)) {

            // 分享
            try {
                GetAgentShare()
            }catch (ignored:Exception){}
        } else if (v===findViewById<TextView>(R.id.tv_view2)) {
            // A missing user id or "0" counts as logged out and goes to LoginActivity2 tagged with
            // "HomeFragment"; otherwise DealerMyMeetingActivity opens.
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )

            }else {
                startActivity(
                    Intent(this, DealerMyMeetingActivity::class.java)
                )
            }

        } else if (v===findViewById<TextView>(R.id.tv_registration) || v===findViewById<ImageView>(R.id.iv_share)) {
            try {
            GetAgentShare()
            }catch (ignored:Exception){}

        }
    }


    // 我的会议-查看确认参会是否有权限
    private fun getOrderDetails() {

        // Without a user the dialog is closed and no request is sent.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        // meeting_id is added only when non-empty, and the map is passed through
        // UrlConstant.putAddConstantParams before sending.
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(meeting_id)) {
            params["meeting_id"] = meeting_id
        }

        onDialogStart()

        vCommonApi!!.myMeetingAllotConfirm(UrlConstant.putAddConstantParams(params))
            .enqueue(object : Callback<MeetingAllotConfirmBean?> {
                override fun onResponse(
                    call: Call<MeetingAllotConfirmBean?>,
                    response: Response<MeetingAllotConfirmBean?>
                ) {
                    onDialogEnd()

                    try {
                        // A 200 code opens DealerMeetingApplicationActivity with this meeting's id
                        // and title; any other code toasts the server message.
                        if (response.body()!!.code == 200) {
                            startActivity(Intent(this@DealerMeetingDetailActivity,
                                DealerMeetingApplicationActivity::class.java
                            ).putExtra("meeting_id", meeting_id).putExtra("title", title))

                        } else {
                            ToastUtils.showToast(this@DealerMeetingDetailActivity, response.body()!!.msg)
                        }
                    } catch (ignored: Exception) {
                    }

                }


                override fun onFailure(call: Call<MeetingAllotConfirmBean?>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (ignored: java.lang.Exception) {
                    }
                }
            })
    }

    /**
     * Only the tv_management child reacts, and only by sending a logged-out user to the login
     * screen.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.tv_management){
            if (TextUtils.isEmpty(MyApplication.userId) || MyApplication.userId == "0") {
                startActivity(
                    Intent(this, LoginActivity2::class.java)
                        .putExtra("from_class", "HomeFragment")
                )
                return
            }
        }
    }

    /**
     * Creates the share board once with this activity as its listener, then shows the same
     * instance on every call.
     */
    private fun GetAgentShare() {
        if (shareBoardDialog2 == null) {
            shareBoardDialog2 = ShareBoardLiveDialog(this, getString(R.string.txt_mm_text_261))
            shareBoardDialog2!!.mListener = this
        }
        shareBoardDialog2!!.showDialog()
    }

    /**
     * Position 1 shares to WEIXIN, 2 to WEIXIN_CIRCLE, 6 opens the QR dialog for share_url; any
     * other position does nothing.
     */
    override fun onShare(position: Int) {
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
     * Sends a web card built from share_url, title, head_img and meeting_abstract; with an empty
     * share_url nothing happens and no message is shown.
     */
    private fun shareApp(platform: SHARE_MEDIA) {
        if (TextUtils.isEmpty(share_url)) {
            return
        }
        val web =
            UMWeb(share_url)
        web.setTitle(title)
        web.setThumb(UMImage(this, head_img)) //缩略图
        // An empty abstract is replaced by a single space before it is set as the description.
        if (TextUtils.isEmpty(meeting_abstract)) {
            meeting_abstract = " "
        }
        web.setDescription(meeting_abstract)
        ShareAction(this).withMedia(web)
            .setPlatform(platform)
            .setCallback(umShareListener).share()
    }

    /**
     * Results are passed on to UMShareAPI so the Umeng share flow can deliver its callbacks to
     * umShareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Start and success are silent; errors toast txt_sharing_failure followed by the exception
     * message, and cancel toasts txt_share_cancel.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {}
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(this@DealerMeetingDetailActivity, getString(R.string.txt_sharing_failure) + throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(this@DealerMeetingDetailActivity, getString(R.string.txt_share_cancel))
        }
    }


    override fun onItemClick(itemView: View, position: Int) {

    }

    /**
     * Shows a centered dialog with a 150 by 150 QR code of content; empty content returns at once.
     * The dialog is created on the first call and reused afterwards.
     */
    private fun DToastView(content: String?) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        val view: View
        try {
            view =
                LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_scan, null, false)
            // The dialog is built around the view inflated on its first call and only then made
            // cancelable by back press and outside touch.
            if (commdDialog == null) {
                commdDialog =
                    MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
                view.bringToFront()
                commdDialog!!.setCancelable(true)
                commdDialog!!.setCanceledOnTouchOutside(true)
            }
        } catch (ignored: Exception) {
            return
        }
        try {
            commdDialog!!.show()
            val tv_hint_3 = view.findViewById<View>(R.id.tv_hint_3) as TextView
            val imageView = view.findViewById<View>(R.id.iv_qr) as ImageView
            val tv_hint_2 = view.findViewById<View>(R.id.tv_hint_2) as TextView
            // CodeCreator is given no logo (null) for the QR image.
            imageView.setImageBitmap(
                CodeCreator.createQRCode(
                    content,
                    150,
                    150,
                    null
                )
            )
            // Copy puts share_url, not content, on the clipboard with the txt_share_tips1 text,
            // then closes the dialog; tv_hint_2 only closes it.
            tv_hint_3.setOnClickListener {
                FileUtils.CopyToClipboard(
                    this,
                    share_url,
                    getString(R.string.txt_share_tips1)
                )
                commdDialog!!.dismiss()
            }
            tv_hint_2.setOnClickListener { commdDialog!!.dismiss() }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the banner's VideoHolder player on first use and keeps it in player; any page other
     * than position 0 pauses it, so leaving the first page stops playback.
     */
    private fun stopVideo(position:Int) {
        if (player==null) {
            val holder = banner!!.adapter.viewHolder as? VideoHolder
            if (holder!=null) {
                player = holder.player
                if (position!=0)
                    player!!.onVideoPause()
            }
        } else {
            if (position!=0) {
                player!!.onVideoPause()
            }
        }

    }

    /**
     * Playback follows the activity: paused on onPause and resumed on onResume when a player has
     * been found.
     */
    override fun onPause() {
        super.onPause()
        player?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        player?.onVideoResume()
    }

    /**
     * Unregisters from EventBus, closes the QR dialog, releases all GSY players and destroys the
     * banner; a failure in any step skips the rest of the try block.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
            commdDialog?.dismiss()
            GSYVideoManager.releaseAllVideos()
            banner!!.destroy()
        } catch (ignored: Exception) {
        }
        // This release sits outside the try, so it still runs if an earlier step in the try threw.
        GSYVideoManager.releaseAllVideos()
    }

    /**
     * The player's callbacks are cleared before leaving the screen.
     */
    override fun onBackPressed() {
        player?.setVideoAllCallBack(null)
        super.onBackPressed()
    }

    /**
     * Runs on the main thread for every BusEvent; a null tag is ignored and "dealer_return" calls
     * refreshOrderList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(busEvent: BusEvent) {
        if (busEvent.tag == null) {
            return
        }
        when (busEvent.tag) {
            "dealer_return"->refreshOrderList()
        }
    }

    private fun refreshOrderList() {
    }

    /**
     * For request code 200 the first two results must both be granted, otherwise the txt_qx_1
     * toast appears; the base class is called afterwards either way.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            200 -> if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, getString(R.string.txt_qx_1))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Parses all three strings with pattern and returns true only when the third is strictly after
     * the first and strictly before the second, so a time equal to either bound gives false.
     */
    fun isDateBetween(dateStr1: String?, dateStr2: String?, dateStr3: String?, pattern: String?): Boolean {
        var isBetween = false
        // A string that does not match the pattern throws ParseException, which is caught and
        // printed, and false is returned.
        try {
            val sdf = SimpleDateFormat(pattern)
            val calendar1 = Calendar.getInstance()
            val calendar2 = Calendar.getInstance()
            val date3 = Calendar.getInstance()

            // 格式化的时间字符串
            calendar1.time=sdf.parse(dateStr1)

            // 格式化的时间字符串
            calendar2.time=sdf.parse(dateStr2)

            // 格式化的时间字符串
            date3.time=sdf.parse(dateStr3)

            // 检查 date3 是否在 date1 和 date2 之间
            isBetween = date3.before(calendar2) && date3.after(calendar1)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return isBetween
    }

}
