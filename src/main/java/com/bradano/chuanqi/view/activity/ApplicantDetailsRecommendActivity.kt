/*
 * Shows one applicant's submitted details for review and lets the reviewer approve or reject them.
 * On start it reads examine_id from the intent and fires four independent Retrofit calls: region
 * data (kept in memory and written to shared preferences as JSON), rank options, contact-method
 * options and the applicant record. Their callbacks can land in any order, so both the option
 * callbacks and the record callback re-mark the selected rank and contact chip from the shared
 * rank_id and contact_type fields. The record fills the form, picks the personal or company layout
 * and, by its status, locks or unlocks fields. Approving posts status "1" directly; rejecting
 * opens a dialog that needs a reason before posting status "0", and a 200 reply broadcasts an
 * event bus target and finishes the screen.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.CustomImageView
import com.bradano.chuanqi.utils.EmojiFilter
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.utils.RxJavaUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import de.hdodenhof.circleimageview.CircleImageView

import java.util.TreeMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives callbacks besides view clicks: HttpObserver replies (onSuccess, onFailure), the address
 * popup's onSelectAddress, and the adapters' onItemClick and onItemChildClick. All screen state
 * lives in the string fields below. They start empty and are filled by network callbacks and user
 * choices. onClick and the request helpers read them at the moment they run, so a field read
 * before initList answers still holds its initial value.
 */
class ApplicantDetailsRecommendActivity : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Key of the application under review. Copied from the "examine_id" intent extra in
     * initParams, sent as the second argument of examineInfo and as rec_id in the review post.
     * While it is empty, both initList and submitReview return before making any request.
     */
    var examine_id = ""
    /**
     * The region ids start empty. initList overwrites them from the applicant record, and they are
     * replaced again whenever the address popup reports a choice through onSelectAddress.
     */
    var city_id = ""
    var province_id = ""
    var district_id = ""
    /**
     * Decision to send with the review: tv_agree sets "1", tv_disagree sets "0", and the reason
     * dialog's confirm button sets "0" again. submitReview posts it and, after a 200 reply, uses
     * it to pick the event target. initList reads the record's status into a local of the same
     * name and never writes this field.
     */
    var status = ""
    /**
     * Holds the last non-empty reason passed to submitReview; an empty message leaves the previous
     * value in place.
     */
    var remark = ""
    /**
     * Both adapters are created in initParams over the rankList and contactListBeanList instances
     * themselves, before any request starts. Callbacks that reach them with !! therefore find them
     * initialized.
     */
    private lateinit var rankIdListAdapter: RankIdListAdapter

    private lateinit var contactIdListAdapter: ContactIdListAdapter

    //申请人信息
    private var country_id = ""
    /**
     * head_img and mobile, like user_name, come from the applicant record and are shown in the
     * rejection dialog. Until initList answers they are empty strings, and the dialog shows only
     * its label prefixes.
     */
    private var head_img = ""
    private var mobile = ""
    /**
     * Reset to "1" in initParams, then replaced by the record's user_type, which decides between
     * the personal and company layouts.
     */
    private var user_type = "1" //1:个人 2:企业
    private var user_name = ""
    /**
     * wechat_name and contact_info are copied from the record. Choosing another contact chip in
     * onItemChildClick resets both to empty.
     */
    private var wechat_name = ""
    private var company_name = ""
    private var contact_info = ""

    private var com_password = ""
    private var password = ""
    /**
     * wechat_avatar, openid and unionid are written only by authListener.onComplete and are
     * cleared when the contact method changes.
     */
    private var wechat_avatar = ""
    private var openid = ""
    private var unionid = ""
    /**
     * Contact method code of the applicant. It is matched against each contactListBean item's
     * contact_type to decide which chip is checked, and the value "1" also shows the WeChat rows.
     * It is set from the record in initList and from a chip tap in onItemChildClick.
     */
    private var contact_type = ""
    /**
     * Rank id of the applicant, matched against rankList items to mark one as checked. It is empty
     * until initList answers, so a rank list that arrives first checks no item unless an item's
     * own rank_id is empty.
     */
    private var rank_id = ""
    private var certify_type = ""
    /**
     * The three certificate picture fields hold the absolute URLs that initList resolved and
     * loaded, and onClick passes them to ToastImgView. They stay empty unless certify_type is "2"
     * for a personal record or company_type is "2" for a company record.
     */
    private var certify_type_pic1 = ""
    private var certify_type_pic2 = ""
    private var certify_type_pic3 = ""
    /**
     * License picture URL after resolution in initList, previewed when iv_zhizhao is tapped.
     */
    private var business_license = ""
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    /**
     * Region list built lazily by the first successful address reply. It is null until then and
     * stays null after a failure.
     */
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    /**
     * Retrofit service created in initParams. Each request helper dereferences it with !! or with
     * ?. followed by call!!, so any request made before initParams throws a NullPointerException.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Picker target selector. onActivityResult uploads a picked image only when this equals 2; it
     * starts at 1.
     */
    var currentSelect = 1
    /**
     * Built in initParams with this activity, which implements HttpObserver; updateFile hands it
     * the multipart parts.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * dialog holds the rejection dialog from ToastView and imageViewDialog the preview from
     * ToastImgView. Each call replaces the stored reference, and onDestroy dismisses whichever is
     * held.
     */
    private var dialog: MainListItemDialog? = null
    private var imageViewDialog: MainListItemDialog? = null
    /**
     * Runs setup in a fixed order. The Retrofit service comes first because every request helper
     * needs it. Then come examine_id, the click listeners, the default personal look, the
     * presenter and both adapters, which the callbacks update. The four requests come last. They
     * are started back to back and answer in any order, which is why the rank, contact and record
     * callbacks each re-mark the selected chips.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // getLiveInstanceV() is asserted non-null; a null instance throws here and stops the whole
        // setup.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        if (intent != null) {
            // TextUtils.isEmpty covers both a missing extra and an empty one. In either case
            // examine_id stays "" and the detail request returns early.
            if (!TextUtils.isEmpty(intent.getStringExtra("examine_id"))) {
                examine_id = intent.getStringExtra("examine_id")!!
            }
        }
        // The four image views open the preview dialog, and tv_agree and tv_disagree start the
        // review. All of them route through onClick, which tells them apart by comparing the
        // clicked view with findViewById results.
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)

//     默认个人
        user_type = "1"
        // The default look has the personal option checked and the enterprise option unchecked.
        // initList repeats this styling, or its mirror, once the record's user_type is known.
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_selected,
            0,
            0,
            0
        )
        // compoundDrawablePadding is given in pixels, so this is a 10 px gap between icon and
        // label on every screen density.
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked,
            0,
            0,
            0
        )
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10

        // Created before any picture can be picked, since updateFile calls it directly.
        shopPresenter = ShopPresenter(this)

        // The adapter gets the rankList instance itself, so later addAll calls on that list change
        // what the adapter holds. The callbacks still call updatalist and notifyDataSetChanged to
        // redraw.
        rankIdListAdapter = RankIdListAdapter(this@ApplicantDetailsRecommendActivity, rankList)
        val rvRankId = findViewById<RecyclerView>(R.id.rv_rank)
        rvRankId.setAdapter(rankIdListAdapter)
        // Two-column grid of rank chips; the contact chips below use the same layout.
        rvRankId.setLayoutManager(GridLayoutManager(rvRankId.context, 2))

        contactIdListAdapter = ContactIdListAdapter(this@ApplicantDetailsRecommendActivity, contactListBeanList)
        val rvContactId = findViewById<RecyclerView>(R.id.rv_contact_information)
        rvContactId.setAdapter(contactIdListAdapter)
        rvContactId.setLayoutManager(GridLayoutManager(rvContactId.context, 2))

        //获取地址信息
        getAllAddress()
        //获取等级接口
        getRankList()
        //获取联系方式
        GetContactInformationList()

        //获取申请的人详情
        initList()

    }

    //获取地址信息
    private fun getAllAddress() {
        // A TreeMap keeps the request keys in sorted order. This request adds no keys of its own;
        // the map goes through UrlConstant.putAddConstantParams, and the result is what gets sent.
        val params = TreeMap<String, String>()
        val paramsTask = UrlConstant.putAddConstantParams(params)
        var call = vCommonApi?.DealerGetAddress(paramsTask)
        // enqueue runs the request asynchronously. call!! asserts the call was built, which fails
        // only if vCommonApi is still null.
        call!!.enqueue(object : Callback<ChooseAddressBean?> {
            override fun onResponse(
                call: Call<ChooseAddressBean?>,
                response: Response<ChooseAddressBean?>
            ) {
                try {
                    // The dialog is ended first so it closes even when the body check below
                    // throws. This request never opens the dialog itself, but it can close the one
                    // initList opened.
                    onDialogEnd()
                    // response.body() is null for an unsuccessful HTTP reply, so the !! throws and
                    // the empty catch drops the reply. A body whose code is not 200 is ignored the
                    // same way, with no message.
                    if (response.body()!!.code == 200) {
                        val erpGetAddressBean = response.body()!!
                        // Each successful reply appends to the list. The shown code calls this
                        // method only from initParams, so the list is filled once per screen.
                        if (addressDatas == null) {
                            addressDatas = ArrayList()
                        }
                        addressDatas!!.addAll(
                            erpGetAddressBean.data
                        )

                        // The whole reply, code and msg included, is serialized back to JSON and
                        // stored with SharePrefsUtils under "sys_app" with key "region_json_".
                        val json = Gson().toJson(response.body())
                        SharePrefsUtils.put(
                            this@ApplicantDetailsRecommendActivity,
                            "sys_app",
                            "region_json_",
                            json
                        )
                    }
                } catch (_: Exception) {
                }
            }

            // A failed address request only ends the dialog. addressDatas stays null and nothing
            // is shown to the user.
            override fun onFailure(call: Call<ChooseAddressBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })
    }

    //获取等级列表
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()
    /**
     * Loads the rank options into rankList, which is declared just above and shared with
     * rankIdListAdapter, then marks the item whose rank_id equals the current rank_id. Failures
     * and non-200 replies leave the grid empty.
     */
    private fun getRankList() {
        val params = TreeMap<String, String>()
        val paramsTask = UrlConstant.putAddConstantParams(params)
        var call = vCommonApi?.rankList(paramsTask)
        call!!.enqueue(object : Callback<RankListBean?> {
            override fun onResponse(call: Call<RankListBean?>, response: Response<RankListBean?>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            // Only a non-null, non-empty data list is appended. An empty one still
                            // reaches the marking loop below, which then changes nothing new.
                            if (response.body()!!.data.size > 0) {
                                rankList.addAll(response.body()!!.data)
                            }
                        }

                        // Clears every item's flag, then checks each item whose rank_id equals the
                        // field. Example: rank_id "3" with items "1", "3", "5" leaves only the
                        // middle item checked. If initList has not answered yet, rank_id is "" and
                        // no normal item matches, so initList repeats this loop when its reply
                        // arrives.
                        for (i in rankList.indices) {
                            rankList[i]!!.checked = false
                            if (rank_id == rankList[i]!!.rank_id) {
                                rankList[i]!!.checked = true
                            }
                        }
                        // updatalist receives the same list the adapter already holds;
                        // notifyDataSetChanged then redraws every chip.
                        rankIdListAdapter!!.updatalist(rankList)
                        rankIdListAdapter!!.notifyDataSetChanged()
                    }
                } catch (_: Exception) {
                }
            }

            // Failure is ignored without a message, leaving the rank grid empty.
            override fun onFailure(call: Call<RankListBean?>, t: Throwable) {
            }
        })
    }

    //获取联系方式列表
    private var contactListBeanList: MutableList<contactListBean.DataBean> = ArrayList()
    /**
     * Loads contact methods into contactListBeanList, shared with contactIdListAdapter. It checks
     * the item matching contact_type and sets the label, hint and WeChat rows to match. initList
     * does the same marking when the record arrives, so the screen ends consistent whichever reply
     * comes last.
     */
    private fun GetContactInformationList() {
        var params = TreeMap<String, String>()
        // These three keys are set before the common parameters are added; the rank and address
        // requests send an empty map instead.
        params["device"] = "android"
        params["debug"] = "1"
        params["version"] = "v1"
        val paramsTask = UrlConstant.putAddConstantParams(params)
        var call = vCommonApi!!.contactList(paramsTask)

        call!!.enqueue(object : Callback<contactListBean?> {
            override fun onResponse(
                call: Call<contactListBean?>,
                response: Response<contactListBean?>
            ) {

                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (response.body()!!.data.size > 0) {
                                var data = response.body()!!.data
                                data[0]!!.checked = true
                                contactListBeanList!!.addAll(data)
                            }
                        }

                        // Every flag is reset here, including any set just above, so only items
                        // whose contact_type equals the field end up checked. While contact_type
                        // is still "", none are.
                        for (i in contactListBeanList!!.indices) {
                            contactListBeanList!![i]!!.checked = false
                            if (contact_type == contactListBeanList!![i]!!.contact_type) {
                                contactListBeanList!![i]!!.checked = true
                                findViewById<TextView>(R.id.tv_contact_name).text =
                                    contactListBeanList!![i]!!.contact_name

                                // A contact name equal to the R.string.sm_item_wechat text is
                                // shown on the label as R.string.txt_WeChat_h instead. The hint
                                // below still uses the unreplaced contact_name.
                                if (findViewById<TextView>(R.id.tv_contact_name).text == getString(
                                        R.string.sm_item_wechat
                                    )
                                ) {
                                    findViewById<TextView>(R.id.tv_contact_name).text =
                                        getString(
                                            R.string.txt_WeChat_h
                                        )
                                }
                                // The hint is the txt_please_enter_ prefix followed by the matched
                                // item's contact_name.
                                findViewById<EditText>(R.id.edit_contact_name).hint =
                                    getString(R.string.txt_please_enter_) + contactListBeanList!![i]!!.contact_name
                            }
                        }

                        // Contact type "1" shows the three WeChat rows. Any other value removes
                        // two of them from the layout with GONE and makes ll_wx INVISIBLE, which
                        // hides it but keeps its space.
                        if (contact_type
                                .equals("1")
                        ) {
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                        }

                        // Unlike the rank callback, there is no updatalist call here. The adapter
                        // holds this same list, so notifying is enough to redraw.
                        contactIdListAdapter!!.notifyDataSetChanged()

                    }
                } catch (_: Exception) {
                }
            }

            // Failure leaves the contact grid empty without a message.
            override fun onFailure(call: Call<contactListBean?>, t: Throwable) {
            }
        })
    }

    //申请人详情
    private fun initList() {

        // Fetches the applicant record and fills the whole form from it. It opens the progress
        // dialog here, and both callbacks below close it.
        onDialogStart()
        // Without a user id or an examine_id there is nothing to fetch, so the method returns.
        if (TextUtils.isEmpty(MyApplication.userId) || TextUtils.isEmpty(examine_id)) {
            return
        }
        // examineInfo takes the two ids as separate arguments rather than as a parameter map.
        var call = vCommonApi?.examineInfo(MyApplication.userId, examine_id)
        call!!.enqueue(object : Callback<ExamineInfoBean?> {
            override fun onResponse(
                call: Call<ExamineInfoBean?>,
                response: Response<ExamineInfoBean?>
            ) {
                try {
                    // Ended before anything can throw, so a bad body still closes the dialog. Any
                    // exception below silently stops the rest of the filling, and later fields
                    // keep their earlier values.
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            var data: ExamineInfoBean.DataBean =
                                response.body()!!.data
                            // Guards the view filling on the record's toString() being non-empty.
                            // The id copies after this block run for any non-null data.
                            if (!TextUtils.isEmpty(
                                    response.body()!!.data.toString()
                                )
                            ) {

                                // edit_full_name gets the name for either user type; the personal
                                // branch fills edit_full_name_personal as well.
                                findViewById<EditText>(R.id.edit_full_name).setText(data.user_name)
                                user_name = data.user_name
                                wechat_name = data.wechat_name
                                contact_info = data.contact_info
                                findViewById<EditText>(R.id.edit_wx).setText(data.wechat_name)

                                // This local shadows the status field, so the record's status only
                                // drives the lock switch below and is never what submitReview
                                // sends.
                                val status = data.getStatus()
                                // The record's user_type replaces the default set in initParams.
                                // Values other than "1" and "2" skip both branches and keep the
                                // personal styling that initParams applied.
                                user_type = data.user_type
                                if (!TextUtils.isEmpty(user_type)) {
                                    if (user_type!! == "1") {

                                        // Personal layout: ll_personal is shown, the company name
                                        // row and rl_fullName are removed, and the option icons
                                        // show personal as checked.
                                        findViewById<LinearLayout>(R.id.ll_personal).setVisibility(
                                            View.VISIBLE
                                        )
                                        findViewById<LinearLayout>(R.id.ll_company_name)
                                            .setVisibility(View.GONE)
                                        findViewById<RelativeLayout>(R.id.rl_fullName)
                                            .setVisibility(View.GONE)
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected,
                                            0,
                                            0,
                                            0
                                        )
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(
                                            10
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked,
                                            0,
                                            0,
                                            0
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(
                                            10
                                        )

                                        findViewById<EditText>(R.id.edit_full_name_personal).setText(
                                            data.user_name
                                        )

                                        findViewById<EditText>(R.id.edit_credentials_name).setText(
                                            data.id_number
                                        )

                                        /***
                                         * 证件类型  1身份证 2护照
                                         */
                                        if (!TextUtils.isEmpty(data.certify_type)) {
                                            // Credential type "1" hides ll_huzhao and uses the
                                            // txt_mm_text_63 label. Type "2" shows ll_huzhao and
                                            // the personal address container, uses txt_mm_text_64,
                                            // loads the three pictures and fills the address. Any
                                            // other value leaves these views unchanged.
                                            when (data.certify_type) {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_huzhao)
                                                        .setVisibility(View.GONE)
                                                    findViewById<TextView>(R.id.tv_credentials).setText(
                                                        getString(R.string.txt_mm_text_63)
                                                    )
                                                }

                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility =
                                                        View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao)
                                                        .setVisibility(View.VISIBLE)
                                                    findViewById<TextView>(R.id.tv_credentials).setText(
                                                        getString(R.string.txt_mm_text_64)
                                                    )

                                                    if (data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 =
                                                            data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic1
                                                    }
                                                    if (data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 =
                                                            data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )

                                                        certify_type_pic2 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic2
                                                    }
                                                    if (data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 =
                                                            data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic3
                                                    }
                                                    // The address goes to the personal address field
                                                    // whose container was made visible above.
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(
                                                        data.address
                                                    )
                                                }
                                            }
                                        }


                                    } else if (user_type!! == "2") {
                                        // Company layout: the personal address container and
                                        // ll_personal are removed, the company name row and
                                        // rl_fullName are shown, and the option icons show
                                        // enterprise as checked.
                                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility =
                                            View.GONE
                                        findViewById<LinearLayout>(R.id.ll_personal).setVisibility(
                                            View.GONE
                                        )
                                        findViewById<LinearLayout>(R.id.ll_company_name).setVisibility(
                                            View.VISIBLE
                                        )
                                        findViewById<RelativeLayout>(R.id.rl_fullName).setVisibility(
                                            View.VISIBLE
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected,
                                            0,
                                            0,
                                            0
                                        )
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(
                                            10
                                        )
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked,
                                            0,
                                            0,
                                            0
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(
                                            10
                                        )

                                        /***
                                         * 注册类型 1国内企业 2国外企业
                                         */
                                        if (!TextUtils.isEmpty(data.company_type)) {
                                            // Company type "1" hides the company address container
                                            // and ll_huzhao and checks tv_domestic_enterprises.
                                            // Type "2" checks tv_foreign_company, shows those
                                            // views, fills the company address and loads the three
                                            // pictures. Any other value leaves them as they were.
                                            when (data.company_type) {
                                                //                        国内
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility =
                                                        View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao)
                                                        .setVisibility(View.GONE)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected,
                                                        0,
                                                        0,
                                                        0
                                                    )
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(
                                                        10
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked,
                                                        0,
                                                        0,
                                                        0
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(
                                                        10
                                                    )
                                                }

                                                //                        国外
                                                "2" -> {

                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked,
                                                        0,
                                                        0,
                                                        0
                                                    )
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(
                                                        10
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected,
                                                        0,
                                                        0,
                                                        0
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(
                                                        10
                                                    )
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility =
                                                        View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao)
                                                        .setVisibility(View.VISIBLE)
                                                    // The address is written to the company field here
                                                    // and again to edit_address_title_detail_per after
                                                    // the pictures.
                                                    findViewById<EditText>(R.id.edit_address_title_detail_com).setText(
                                                        data.address
                                                    )

                                                    // In the company branch the stored values are
                                                    // also the URLs that were loaded, so a preview
                                                    // tap opens the same images.
                                                    if (data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 =
                                                            data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic1
                                                    }
                                                    if (data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 =
                                                            data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic2
                                                    }
                                                    if (data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 =
                                                            data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 =
                                                            UrlConstant.BASE_URL_DEALER + data.certify_type_pic3
                                                    }

                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(
                                                        data.address
                                                    )
                                                }
                                            }
                                        }
                                    }

                                }
                                // The record status sets how editable the form is. Statuses "-1",
                                // "0" and "1" make the listed fields non-focusable and give
                                // ll_wx_login the grey background. "-1" and "0" clear the two
                                // grids' own click listeners, while "1" and "2" set them to this
                                // activity. "2" makes the fields it lists focusable. Any other
                                // status leaves the views as inflated.
                                if (status != null && !TextUtils.isEmpty(status)) {
                                    when (status) {
                                        "-1" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per)
                                                .setFocusable(false)
                                            findViewById<EditText>(R.id.edit_credentials_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_contact_name).setFocusable(
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_company_name).setFocusable(
                                                false
                                            )
                                            findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(false)
                                            findViewById<EditText>(R.id.edit_wx).setFocusable(false)
                                            findViewById<TextView>(R.id.tv_choose_address).setFocusable(
                                                false
                                            )
                                            // ll_bottom is made visible only in this "-1" branch;
                                            // "0", "1" and "2" hide it.
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                View.VISIBLE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(
                                                null
                                            )
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(
                                                null
                                            )
                                            // The ic_gary_ellipse background is used for "-1", "0"
                                            // and "1"; only "2" uses ic_green_ellipse.
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setBackground(
                                                ContextCompat.getDrawable(
                                                    this@ApplicantDetailsRecommendActivity,
                                                    R.mipmap.ic_gary_ellipse
                                                )
                                            )
                                        }

                                        "0" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per)
                                                .setFocusable(false)
                                            findViewById<EditText>(R.id.edit_credentials_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_contact_name).setFocusable(
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_company_name).setFocusable(
                                                false
                                            )
                                            findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(false)
                                            findViewById<EditText>(R.id.edit_wx).setFocusable(false)
                                            findViewById<TextView>(R.id.tv_choose_address).setFocusable(
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                View.GONE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(
                                                null
                                            )
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(
                                                null
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setBackground(
                                                ContextCompat.getDrawable(
                                                    this@ApplicantDetailsRecommendActivity,
                                                    R.mipmap.ic_gary_ellipse
                                                )
                                            )
                                        }

                                        "1" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per)
                                                .setFocusable(false)
                                            findViewById<EditText>(R.id.edit_credentials_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_contact_name).setFocusable(
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_company_name).setFocusable(
                                                false
                                            )
                                            findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(false)
                                            findViewById<EditText>(R.id.edit_wx).setFocusable(false)
                                            findViewById<TextView>(R.id.tv_choose_address).setFocusable(
                                                false
                                            )
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                View.GONE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(
                                                this@ApplicantDetailsRecommendActivity
                                            )
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(
                                                this@ApplicantDetailsRecommendActivity
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setBackground(
                                                ContextCompat.getDrawable(
                                                    this@ApplicantDetailsRecommendActivity,
                                                    R.mipmap.ic_gary_ellipse
                                                )
                                            )
                                        }

                                        "2" -> {
                                            // Status "2" is the only branch that makes fields
                                            // focusable. It keeps edit_address_title_detail_per
                                            // and edit_full_name_personal non-focusable and does
                                            // not touch edit_credentials_name.
                                            findViewById<EditText>(R.id.edit_address_title_detail_per)
                                                .setFocusable(false)
                                            findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(
                                                false
                                            )
                                            findViewById<EditText>(R.id.edit_full_name).setFocusable(
                                                true
                                            )
                                            findViewById<EditText>(R.id.edit_contact_name).setFocusable(
                                                true
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(
                                                true
                                            )
                                            findViewById<EditText>(R.id.edit_company_name).setFocusable(
                                                true
                                            )
                                            findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(true)
                                            findViewById<EditText>(R.id.edit_wx).setFocusable(true)
                                            findViewById<TextView>(R.id.tv_choose_address).setFocusable(
                                                true
                                            )
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility =
                                                View.GONE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(
                                                this@ApplicantDetailsRecommendActivity
                                            )
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(
                                                this@ApplicantDetailsRecommendActivity
                                            )
                                            findViewById<LinearLayout>(R.id.ll_wx_login).setBackground(
                                                ContextCompat.getDrawable(
                                                    this@ApplicantDetailsRecommendActivity,
                                                    R.mipmap.ic_green_ellipse
                                                )
                                            )

                                        }
                                    }

                                }
                                // The rank name is written only when non-empty, so an empty one
                                // keeps whatever edit_grade held.
                                var rankName = data.getRank_name()
                                if (!TextUtils.isEmpty(rankName)) {
                                    findViewById<EditText>(R.id.edit_grade).setText(rankName)
                                }

                                business_license = data.business_license
                                if (TextUtils.isEmpty(business_license) || !business_license.contains(
                                        "http"
                                    )
                                ) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                                    business_license =
                                        UrlConstant.BASE_URL_DEALER + data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsRecommendActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                } else {
                                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                                    business_license = data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsRecommendActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                }

                                // Visibility goes by the raw record value, not by the resolved
                                // business_license, which is never empty after the branch above.
                                if (TextUtils.isEmpty(data.business_license)) {
                                    findViewById<LinearLayout>(R.id.ll_zhizhao).visibility =
                                        View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_zhizhao).visibility =
                                        View.VISIBLE
                                }
                            }

                            // These copies sit outside the toString() check and run for any
                            // non-null data. They feed the rank marking below and set the region
                            // ids that onSelectAddress may later replace.
                            rank_id = data.rank_id
                            city_id = data.city_id
                            country_id = data.country_id
                            province_id = data.province_id
                            district_id = data.district_id

                            findViewById<EditText>(R.id.edit_company_name).setText(data.company_name)

                            // edit_contact_name gets contact_info; the contact marking below sets
                            // its hint to the contact method's name.
                            findViewById<EditText>(R.id.edit_contact_name).setText(data.contact_info)

                            var countryName = data.country_name
                            var provinceName = data.province_name
                            var cityName = data.city_name
                            var districtName = data.district_name
                            contact_type = data.contact_type

                            // Region names are joined with no separator, and empty ones are
                            // skipped. Example: country "A", province "", city "C" and district
                            // "D" give "ACD".
                            var addressTxt = ""
                            if (!TextUtils.isEmpty(countryName)) addressTxt += countryName
                            if (!TextUtils.isEmpty(provinceName)) addressTxt += provinceName
                            if (!TextUtils.isEmpty(cityName)) addressTxt += cityName
                            if (!TextUtils.isEmpty(districtName)) addressTxt += districtName

                            head_img = data.head_img
                            mobile = data.mobile

                            // The company name row follows whether a company name exists,
                            // overriding the user_type branch. A personal record that has a
                            // company name therefore shows the row again.
                            if (TextUtils.isEmpty(data.company_name)) {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility =
                                    View.VISIBLE
                            }

                            findViewById<TextView>(R.id.tv_choose_address).setText(addressTxt)

                            // Repeats the marking from GetContactInformationList now that
                            // contact_type is known. If the contact list has not arrived yet, that
                            // callback does the marking on arrival.
                            if (contactListBeanList!!.size > 0) {
                                for (i in contactListBeanList!!.indices) {
                                    contactListBeanList!![i]!!.checked = false
                                    if (contact_type == contactListBeanList!![i]!!.contact_type) {
                                        contactListBeanList!![i]!!.checked = true
                                        findViewById<TextView>(R.id.tv_contact_name).text =
                                            contactListBeanList!![i]!!.contact_name

                                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(
                                                R.string.sm_item_wechat
                                            )
                                        ) {
                                            findViewById<TextView>(R.id.tv_contact_name).text =
                                                getString(
                                                    R.string.txt_WeChat_h
                                                )
                                        }
                                        findViewById<EditText>(R.id.edit_contact_name).hint =
                                            getString(R.string.txt_please_enter_) + contactListBeanList!![i]!!.contact_name
                                    }
                                }

                            }

                            // updatalist gets the same list instance the adapter was built with.
                            contactIdListAdapter!!.updatalist(contactListBeanList)

                            // Same rank marking as in getRankList, now with the record's rank_id.
                            // An empty rankList makes this a no-op, and getRankList marks the item
                            // when it arrives.
                            for (i in rankList.indices) {
                                rankList[i]!!.checked = false
                                if (rank_id == rankList[i]!!.rank_id) {
                                    rankList[i]!!.checked = true
                                }
                            }
                            rankIdListAdapter!!.updatalist(rankList)

                            // The WeChat rows follow contact_type exactly as in the contact list
                            // callback.
                            if (contact_type
                                    .equals("1")
                            ) {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility =
                                    View.INVISIBLE
                            }
                        }
                    } else {
                        // A non-200 reply shows the server's msg. A null body throws at body()!!
                        // and is dropped by the catch.
                        ToastUtils.showToast(
                            this@ApplicantDetailsRecommendActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
            }

            // A failure only closes the dialog; the form keeps its inflated content.
            override fun onFailure(call: Call<ExamineInfoBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })

    }

    /**
     * Posts the decision held in status together with an optional reason, and returns without a
     * request when either id is empty. On a 200 reply it shows the server message. For status "0"
     * or "1" it also broadcasts the matching event target and finishes; any other status only
     * shows the message.
     */
    private fun submitReview(message: String) {


        if (TextUtils.isEmpty(MyApplication.userId) || TextUtils.isEmpty(examine_id)) {
            return
        }

        // The dialog opens only after the id check, so the early return leaves no dialog open.
        onDialogStart()

        val params = TreeMap<String, String>()
        // MyApplication.userId is non-empty here because of the check above.
        params["user_id"] = MyApplication.userId

        //0表示不通过  1 表示通过
        params["status"] = status
        // The application key travels as rec_id here, not as examine_id.
        params["rec_id"] = examine_id
        // An empty message sends no remark key and leaves remark unchanged. The approve path
        // always passes "", and the reject dialog passes a trimmed, non-empty reason.
        if (!TextUtils.isEmpty(message)) {
            remark = message
            params["remark"] = message
        }

        val paramsTask = UrlConstant.putAddConstantParams(params)
        // postExameRecommendParent receives the sorted map after putAddConstantParams.
        var call = vCommonApi?.postExameRecommendParent(paramsTask)
        call!!.enqueue(object : Callback<BaseBean?> {
            override fun onResponse(call: Call<BaseBean?>, response: Response<BaseBean?>) {
                // Called outside the try, so it runs before any body check can throw.
                onDialogEnd()

                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(
                            this@ApplicantDetailsRecommendActivity,
                            response.body()!!.msg
                        )

                        // The event target tells listeners which decision was made, and finish()
                        // then closes the screen. onDestroy sends "dealer_audit_agree" once more,
                        // whatever the choice.
                        when (status) {
                            "0" -> {
                                val busEvent = BusEvent()
                                busEvent.mTarget = "dealer_audit_disagree"
                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }

                            "1" -> {
                                val busEvent = BusEvent()
                                busEvent.mTarget = "dealer_audit_agree"
                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }
                        }
                    } else {
                        // A non-200 reply shows the server message and keeps the screen open, so
                        // the reviewer can tap again.
                        ToastUtils.showToast(
                            this@ApplicantDetailsRecommendActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (_: Exception) {
                }
            }

            // A network failure only closes the dialog; no message is shown.
            override fun onFailure(call: Call<BaseBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (_: Exception) {
                }
            }
        })

    }

    /**
     * Inflates the toolbar's view stub with view_stub_shopcar_item, then sets tv_edit_product's
     * text, grey colour and click listener and leaves it GONE. A ViewStub can be inflated only
     * once, so this must run a single time per activity.
     */
    override fun onToolbarCreated() {
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        val tvEdit = findViewById<TextView>(R.id.tv_edit_product)
        tvEdit.text = getString(R.string.txt_order_after_sales)


        // Hidden right after its text is set; the colour and listener below apply to a view that
        // stays gone unless something shows it.
        tvEdit.visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    this,
                    R.color.gray_33
                )
            )
        )
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
    }

    /**
     * Layout resource returned to ToolbarActivity; every view id looked up in this activity is
     * expected in it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_applicant_details_recommend
    }

    override fun getToolBarTitle(): Int = R.string.txt_applicant_details

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Called by DealerChooseAddressPopupWindow with the chosen address text and ids. The text
     * replaces tv_choose_address, and the ids replace the ones copied from the record.
     */
    override fun onSelectAddress(
        address: String,
        country_id: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        findViewById<TextView>(R.id.tv_choose_address).setText(address)

        province_id = provinceId
        province_id = provinceId
        city_id = cityId
        district_id = districtId
        // The parameter named country_id shadows the field, so this. is needed to write the field;
        // without it the assignment targets the read-only parameter and does not compile.
        this.country_id = country_id
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Dispatches clicks by comparing the clicked view with findViewById results. Image views open
     * a preview of their stored URL, and tv_agree posts status "1" at once. tv_disagree sets
     * status "0" and opens the reason dialog, and ll_wx_login starts WeChat authorization.
     * super.onClick runs first for every click.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        if (v == findViewById<ImageView>(R.id.iv_zhizhao)) {
            ToastImgView(
                business_license
            )
        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic1)) {
            ToastImgView(
                certify_type_pic1
            )
        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic2)) {
            ToastImgView(
                certify_type_pic2
            )
        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic3)) {
            ToastImgView(
                certify_type_pic3
            )
        } else if (v == findViewById<LinearLayout>(R.id.ll_wx_login)) {
            getWeChatInformation()
        } else if (v == findViewById<TextView>(R.id.tv_agree)) {
            // Approval needs no reason, so an empty message is passed and no remark key is sent.
            status = "1"
            submitReview("")
        } else if (v == findViewById<TextView>(R.id.tv_disagree)) {
            // The post happens from the dialog's confirm button, which sets status "0" again
            // before calling submitReview. Closing the dialog sends nothing, though status stays
            // "0".
            status = "0"
            ToastView("")
        } else if (v == findViewById<TextView>(R.id.tv_choose_address)) {

        } else if (v == findViewById<ImageView>(R.id.iv_zhizhao)) {
        }
    }

    /**
     * HttpObserver success callback; it only closes the dialog, and entity!! throws if null is
     * passed.
     */
    override fun onSuccess(entity: BaseEntity?) {
        onDialogEnd()
        entity!!.code
    }

    /**
     * Toggles WeChat authorization through the UMeng share API. If WeChat is already authorized,
     * the authorization is removed and the method returns, so that tap fetches nothing. The next
     * tap, now unauthorized, calls getPlatformInfo, and the reply arrives in authListener.
     */
    private fun getWeChatInformation() {
        // isAuthorize checks for an existing WeChat authorization for this app.
        val isWeixinInstalled = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)
        if (isWeixinInstalled) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
            return
        }

        UMShareAPI.get(this).getPlatformInfo(
            this,
            SHARE_MEDIA.WEIXIN,
            authListener
        )
    }

    /**
     * Receives the WeChat user info requested in getWeChatInformation; UMShareAPI.onActivityResult
     * in onActivityResult forwards the result that drives it.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: Map<String, String>
        ) {
            //获取用户授权信息
            onDialogEnd()
            // The map keys name, iconurl, openid and unionid hold the nickname, the avatar URL and
            // the two WeChat ids.
            val userName = data["name"]
            val avatarUrl = data["iconurl"]
            val openid = data["openid"]
            val unionID = data["unionid"]

            // Emoji are stripped from the nickname before it fills edit_wx; the nickname is not
            // stored in wechat_name.
            findViewById<EditText>(R.id.edit_wx).setText(EmojiFilter.filterEmoji(userName))

            // openid, unionid and iconurl must all be present. A missing key makes its !! throw
            // inside this callback, and nothing here catches it.
            this@ApplicantDetailsRecommendActivity.openid = openid!!
            this@ApplicantDetailsRecommendActivity.unionid = unionID!!
            wechat_avatar = avatarUrl!!
        }

        // The retry toast appears only when the error carries a message, and the dialog is closed
        // either way. The toast uses UMSLEnvelopeBuild.mContext as its context rather than this
        // activity.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            if (t.message != null) {
                ToastUtils.showToast(
                    UMSLEnvelopeBuild.mContext,
                    getString(R.string.txt_please_try_again)
                )
            }
            onDialogEnd()
        }

        // Cancelling shows a toast and closes the dialog; the stored WeChat ids keep their
        // previous values.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(
                UMSLEnvelopeBuild.mContext,
                getString(R.string.txt_authorization_cancelled)
            )
            onDialogEnd()
        }
    }

    /**
     * Wraps the file at path in a multipart part named "file" and hands the built parts to
     * shopPresenter. onSuccess and onFailure of this activity close the dialog.
     */
    private fun updateFile(path: String) {
        val builder = MultipartBody.Builder()
        builder.addPart(RxJavaUtils.partReq("file", path))
        val parts = builder.build().parts()
        shopPresenter.updateFile(parts)
    }


    /**
     * Handles taps on chips inside the grids. A contact chip switches the contact method: WeChat
     * data and both input fields are cleared, the tapped item's contact_type becomes current, and
     * the label, hint and WeChat rows follow it. A rank chip makes its rank_id current. Both
     * branches then re-mark their list and pass it to the adapter.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        if (childView.id == R.id.tv_contact_id) {

            // Cleared first because the earlier WeChat ids and contact text belonged to the
            // previous contact method.
            openid = ""
            unionid = ""
            wechat_avatar = ""
            wechat_name = ""
            contact_info = ""
            findViewById<EditText>(R.id.edit_contact_name).setText("")
            findViewById<EditText>(R.id.edit_wx).setText("")

            // position indexes the same list instance the adapter was built with.
            contact_type = contactListBeanList!![position]!!.contact_type
            for (i in contactListBeanList!!.indices) {
                contactListBeanList!![i]!!.checked = false
                // Every item with the chosen contact_type is checked. If two items shared a type,
                // both chips would be checked, and the label and hint would end on the later one.
                if (contact_type == contactListBeanList!![i]!!.contact_type) {
                    contactListBeanList!![i]!!.checked = true
                    findViewById<TextView>(R.id.tv_contact_name).text =
                        contactListBeanList!![i]!!.contact_name
                    findViewById<EditText>(R.id.edit_contact_name).hint =
                        getString(R.string.txt_please_enter_) + contactListBeanList!![i]!!.contact_name
                }
            }

            // This branch toggles only rl_wx_number and ll_wx; ll_wx_number keeps the visibility
            // that the earlier callbacks gave it.
            if (contact_type
                    .equals("1")
            ) {
                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
            }
            contactIdListAdapter!!.updatalist(contactListBeanList)
        } else if (childView.id == R.id.tv_rank_id) {
            // rank_id takes the tapped item's id, and the same loop as in getRankList re-marks the
            // grid. Two items sharing that id would both be checked.
            rank_id = rankList[position]!!.rank_id

            for (i in rankList.indices) {
                rankList[i]!!.checked = false
                if (rank_id == rankList[i]!!.rank_id) {
                    rankList[i]!!.checked = true
                }
            }
            rankIdListAdapter!!.updatalist(rankList)
        }
    }

    /**
     * HttpObserver failure callback; the info text is not shown, only the dialog is closed.
     */
    override fun onFailure(info: String?) {
        onDialogEnd()
    }

    /**
     * Requests storage, media and camera permissions, then opens the PictureSelector gallery for a
     * single image with cropping and compression. The choice returns to onActivityResult under
     * request code 188.
     */
    private fun openPicture() {
        val permissions: Array<String>
        // From API 33 (TIRAMISU) the READ_MEDIA permissions are requested instead of
        // READ_EXTERNAL_STORAGE. Older versions ask for read and write storage plus the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        } else {
            permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }
        // The result lambda is empty, so nothing below depends on the grant outcome.
        PowerPermission.init().requestPermissions(
            this,
            *permissions
        ) {
        }

        // SINGLE selection mode returns one image, and isDisplayCamera lets the user take a photo
        // from the grid. forResult(188) ties the reply to the check in onActivityResult.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isPreviewImage(true)
            .isPreviewVideo(true)
            .isPreviewAudio(true)
            .isDisplayCamera(true)
            .isSelectZoomAnim(true)
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine())
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())
            .isGif(false)
            .isOpenClickSound(false)
            .setFilterVideoMaxSecond(60)
            .forResult(188)
    }

    /**
     * Forwards every result to UMShareAPI first, because the UMeng authorization started in
     * getWeChatInformation completes through it, then handles picker results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply with request code 188 is treated as a picker result.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                val selectList =
                    PictureSelector.obtainSelectorList(data)
                // The upload happens only when currentSelect is 2; with its initial 1 the picked
                // image is dropped.
                if (currentSelect == 2) {
                    // selectList[0] assumes the picker returned at least one item; realPath is the
                    // local file path passed to updateFile.
                    updateFile(selectList[0].realPath)
                }
            }
        }
    }

    /**
     * Shows the rejection dialog with the applicant's avatar, name, WeChat name and mobile from
     * the record, plus a reason box. Back presses and outside taps do not close it; only the close
     * and negative buttons do. Confirming requires a non-blank reason before the rejection is
     * posted.
     */
    private fun ToastView(message: String) {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_reason, null, false)
        val layoutParameter = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        dialog = MainListItemDialog(
            this,
            contentView, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        contentView.bringToFront()
        // With cancelable off, back presses do nothing, so the buttons wired below are the only
        // exits.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        try {
            dialog!!.show()

            val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
            val ivHead = contentView.findViewById<CircleImageView>(R.id.iv_head)
            val tvName = contentView.findViewById<TextView>(R.id.tv_tips_name)
            val tvWx = contentView.findViewById<TextView>(R.id.tv_tips_wx)
            val tvPhone = contentView.findViewById<TextView>(R.id.tv_tips_phone)
            val edContent = contentView.findViewById<EditText>(R.id.et_content)
            val tvBtnNegtive = contentView.findViewById<TextView>(R.id.tv_btn_negtive)
            val tvBtnPositive = contentView.findViewById<TextView>(R.id.tv_btn_positive)
            // head_img, wechat_name, mobile and user_name are empty until initList answers; the
            // label prefixes are shown regardless.
            GlideUtils.loadImageView(this, head_img, ivHead)
            var wxName = getString(R.string.txt_wechat_) + wechat_name
            var mobliePhone = getString(R.string.txt_mobile_text) + mobile
            tvName.setText(user_name)
            tvWx.setText(wxName)
            tvPhone.setText(mobliePhone)

            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog!!.dismiss()
                }
            })
            tvBtnNegtive.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dialog!!.dismiss()
                }
            })
            tvBtnPositive.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The reason is trimmed before the check, so spaces alone count as empty; a
                    // toast appears and the dialog stays open.
                    if (TextUtils.isEmpty(edContent.text.toString().trim())) {
                        ToastUtils.showToast(
                            this@ApplicantDetailsRecommendActivity,
                            getString(R.string.txt_please_fill_in_the_reasons_for_failure)
                        )
                        return;
                    }

                    dialog!!.dismiss()
                    // status is set to "0" right before posting, so the rejection does not rely on
                    // the value tv_disagree wrote. The same trimmed text is sent as the remark.
                    status = "0"
                    submitReview(edContent.text.toString().trim())
                }
            })

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a cancelable dialog that loads the image at message, an already resolved URL, into a
     * CustomImageView. Back presses, outside taps or iv_close close it.
     */
    private fun ToastImgView(message: String) {
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_img, null, false)
        val layoutParameter = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        imageViewDialog = MainListItemDialog(
            this,
            contentView, true, Gravity.CENTER, R.style.DialogCenterEnter
        )
        contentView.bringToFront()
        // Unlike the rejection dialog, this preview can be dismissed by back presses and outside
        // taps.
        imageViewDialog!!.setCancelable(true)
        imageViewDialog!!.setCanceledOnTouchOutside(true)

        try {
            imageViewDialog!!.show()

            val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
            val ivHead = contentView.findViewById<CustomImageView>(R.id.iv_head)
            // message is loaded as given; a picture field that the record never set reaches
            // GlideUtils as an empty string.
            GlideUtils.loadImageView(this, message, ivHead)

            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    imageViewDialog!!.dismiss()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Broadcasts "dealer_audit_agree" on every destroy. After submitReview finishes a rejection,
     * listeners therefore receive "dealer_audit_disagree" and then this target as well. Both
     * dialogs are dismissed so neither outlives the activity window.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.mTarget = "dealer_audit_agree"
        EventBusUtil.sendEvent(busEvent)

        dialog?.dismiss()
        imageViewDialog?.dismiss()
    }

}
