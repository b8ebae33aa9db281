/*
 * Shows one application record for review, fills it from the server, and lets the reviewer approve
 * or reject it. initParams reads examine_id from the intent, wires the click targets and two
 * two-column grids, then starts four separate Retrofit requests: region data, the rank list, the
 * contact-type list and the record itself. These can return in any order, so the rank and contact
 * requests and the record request each set the checked flags again from rank_id and contact_type,
 * and the selection comes out the same whichever finishes last. A tap on agree or disagree sets
 * the status field, which submitReview sends with examine_id; disagree first asks for a reason in
 * the ToastView dialog, and a successful reply posts a BusEvent and finishes the activity.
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
import android.view.ViewGroup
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
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.qifan.powerpermission.data.PermissionResult
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.TreeMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//申请详情 零售商推荐
class ApplicantDetailsSalesRecommendActivity() : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Contact types shown in rv_contact_information. The same list object is handed to
     * contactIdListAdapter in initParams and is flagged in place by GetContactInformationList,
     * initList and onItemChildClick. After each pass, every item whose contact_type equals the
     * contact_type field is checked and all others are cleared.
     */
    private var contactListBeanList: MutableList<contactListBean.DataBean> = mutableListOf()
    /**
     * Built in initParams before any request is started, so the Retrofit callbacks can call
     * updatalist and notifyDataSetChanged on it.
     */
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * Built in initParams with this activity passed in; updateFile is its only user here.
     */
    private lateinit var shopPresenter: ShopPresenter
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null

    /**
     * Business licence image address after initList, with a relative path already prefixed by
     * UrlConstant.BASE_URL_DEALER. A tap on iv_zhizhao opens it in ToastImgView.
     */
    private var business_license: String = ""
    /**
     * Region entries from getAllAddress. Created on the first successful reply and appended to on
     * each later one, so two successful replies would hold every entry twice.
     */
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    /**
     * Record id from the intent extra "examine_id". While it is empty, initList and submitReview
     * both return without sending anything.
     */
    var examine_id = ""
    /**
     * Region ids loaded by initList from the record; onSelectAddress replaces them, together with
     * country_id, when the reviewer picks another address.
     */
    var city_id = ""
    var province_id = ""
    var district_id = ""
    /**
     * Review result sent by submitReview. onClick sets "1" for tv_agree and "2" for tv_disagree,
     * and the reason dialog sets "2" again before submitting. initList declares its own local
     * status with the same name, so loading a record does not change this field.
     */
    var status = ""
    /**
     * Last non-empty reason passed to submitReview; an empty reason leaves it unchanged.
     */
    var remark = ""
    private var country_id = ""
    /**
     * Avatar address and mobile number of the applicant, taken from the record in initList and
     * shown in the rejection dialog built by ToastView.
     */
    private var head_img = ""
    private var mobile = ""

    /**
     * Starts at "1", which matches tv_personal being drawn as selected in initParams. initList
     * overwrites it with the record's user_type and redraws the two choices.
     */
    private var user_type = "1"
    private var user_name = ""
    private var wechat_name = ""
    private var company_name = ""
    private var contact_info = ""
    private var com_password = ""
    private var password = ""

    /**
     * wechat_avatar, openid and unionid are filled by authListener.onComplete and cleared when the
     * reviewer picks a different contact type in onItemChildClick.
     */
    private var wechat_avatar = ""
    private var openid = ""
    private var unionid = ""
    /**
     * Contact type of the record, set by initList and by a tap in rv_contact_information. The
     * value "1" shows the WeChat rows; any other value hides them.
     */
    private var contact_type = ""
    /**
     * Selected rank, set from the record in initList or from a tap on tv_rank_id. Each rankList
     * entry whose rank_id equals it is flagged as checked.
     */
    private var rank_id = ""
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private var shopPresenter2: ShopPresenter? = null
    private var certify_type = ""

    /**
     * certify_type_pic1 to certify_type_pic3 hold full image addresses written by initList,
     * following the same prefix rule as business_license, and are opened by tapping the matching
     * thumbnail.
     */
    private var certify_type_pic1 = ""

    private var certify_type_pic2 = ""

    private var certify_type_pic3 = ""

    /**
     * Rejection reason dialog from ToastView. It is kept in a field so that onDestroy can dismiss
     * it if it is still open.
     */
    private var dialog: MainListItemDialog? = null
    /**
     * Image preview dialog from ToastImgView, kept so onDestroy can dismiss it.
     */
    private var imageViewDialog: MainListItemDialog? = null
    /**
     * Starts at 1. onActivityResult uploads the picked image only when this equals 2.
     */
    var currentSelect = 1
    /**
     * Rank entries shown in rv_rank. This is the list handed to rankIdListAdapter in initParams
     * and passed to it again through updatalist after each change of flags.
     */
    private var rankList: MutableList<RankListBean.DataBean> = mutableListOf()
    /**
     * Created at the start of initParams before any request; every request method here
     * dereferences it with ?. followed by !!, or with !!.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * HttpObserver success callback: it only ends the progress dialog. value must be non-null,
     * because the !! throws on null.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        value!!.code

    }

    /**
     * HttpObserver failure callback: ends the progress dialog and ignores the message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_applicant_details_sales_recommend
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_applicant_details
    }

    /**
     * Order matters: vCommonApi must exist before the four request methods at the end, and both
     * adapters must be attached before any callback reaches updatalist or notifyDataSetChanged.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(
            VCommonApi::class.java
        )
        // When the extra is missing or empty, examine_id keeps its initial value and initList
        // returns before building a request.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("examine_id"))) {
                examine_id = intent.getStringExtra("examine_id")!!
            }
        }


        // Each listener is this activity; onClick works out which view was tapped by comparing it
        // with the findViewById results.
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        // Personal is drawn as selected before the record arrives. initList redraws both choices
        // once the record's user_type is known.
        user_type = "1"
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_selected, 0, 0, 0
        )
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
            R.mipmap.ic_black_unchecked, 0, 0, 0
        )
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10

        shopPresenter = ShopPresenter(this)
        // Rank choices laid out two per row in rv_rank.
        rankIdListAdapter = RankIdListAdapter(this, rankList)
        var rv_rank = findViewById<RecyclerView>(R.id.rv_rank)
        rv_rank.adapter = rankIdListAdapter
        rv_rank.layoutManager = GridLayoutManager(rv_rank.context, 2)

        // Contact types laid out two per row in rv_contact_information, backed by
        // contactListBeanList.
        contactIdListAdapter = ContactIdListAdapter(this, contactListBeanList)
        var rv_contact_information = findViewById<RecyclerView>(R.id.rv_contact_information)
        rv_contact_information.adapter = contactIdListAdapter
        rv_contact_information.layoutManager = GridLayoutManager(rv_contact_information.context, 2)

        // The four requests are queued together. Retrofit on Android delivers each callback on the
        // main thread, but in whatever order the replies come back, which is why the flag passes
        // are repeated in several callbacks.
        getAllAddress()
        getRankList()
        GetContactInformationList()
        initList()
    }

    override fun initDatas(savedInstanceState: Bundle?) {


    }

    /**
     * Fetches the region list, appends it to addressDatas and stores the whole reply as JSON
     * through SharePrefsUtils.
     */
    private fun getAllAddress() {

        val params = TreeMap<String, String>()
        val map = UrlConstant.putAddConstantParams(params)

        // call!! throws if vCommonApi were null; initParams creates it before calling this method.
        val call = vCommonApi?.DealerGetAddress(map)
        call!!.enqueue(object : Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                try {
                    // onDialogEnd runs before the code check, so the dialog also ends on a reply
                    // whose code is not 200.
                    onDialogEnd()
                    // A null body makes the !! throw; the empty catch then drops the reply, and
                    // addressDatas and the stored JSON are left as they were.
                    if (response.body()!!.code == 200) {
                        val bean: ChooseAddressBean = response.body()!!

                        if (addressDatas == null) {
                            addressDatas = ArrayList()
                        }
                        addressDatas!!.addAll(bean.data)
                        // The whole body is turned into JSON with Gson and put under the name
                        // "sys_app" with the key "region_json_".
                        var strAddCacheJson = Gson().toJson(response.body())
                        SharePrefsUtils.put(
                            this@ApplicantDetailsSalesRecommendActivity,
                            "sys_app",
                            "region_json_",
                            strAddCacheJson
                        )
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request only ends the progress dialog; addressDatas stays null if no reply
            // has succeeded yet.
            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Fetches the rank choices, appends them to rankList and refreshes rv_rank with the checked
     * flags applied.
     */
    private fun getRankList() {
        val params = TreeMap<String, String>()
        val map = UrlConstant.putAddConstantParams(params)

        val call = vCommonApi?.rankList(map)
        call!!.enqueue(object : Callback<RankListBean> {
            override fun onResponse(call: Call<RankListBean>, response: Response<RankListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        // A null or empty data list leaves rankList as it was, but the flag pass
                        // and the adapter refresh below still run.
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            rankList.addAll(response.body()!!.data)
                        }
                        // If initList has already finished, rank_id holds the record's rank and
                        // that entry gets checked here. If not, rank_id is still at its initial
                        // value and initList's own pass sets the flags once the record arrives.
                        for (i in 0 until rankList.size) {
                            rankList.get(i).checked = false

                            if (rank_id == rankList.get(i).rank_id) {
                                rankList.get(i).checked = true
                            }
                        }
                        rankIdListAdapter.updatalist(rankList)
                        rankIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request leaves rv_rank empty, and the flag pass in initList then has no
            // entries to mark.
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }
        })
    }


    /**
     * Fetches the contact types. It is the only request here that puts device, debug and version
     * into the map itself before the common parameters are added.
     */
    private fun GetContactInformationList() {
        val params = TreeMap<String, String>()
        params.put("device", "android")
        params.put("debug", "1")
        params.put("version", "v1")

        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi!!.contactList(map)
        call.enqueue(object : Callback<contactListBean> {
            override fun onResponse(call: Call<contactListBean>, response: Response<contactListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            var data = response.body()!!.data
                            // The first item is marked first, but the loop below resets every
                            // flag. It stays checked only if its contact_type equals the
                            // contact_type field.
                            data[0].checked = true

                            contactListBeanList.addAll(data)
                        }



                        for (i in 0 until contactListBeanList.size) {
                            contactListBeanList.get(i).checked = false

                            if (contact_type == contactListBeanList.get(i).contact_type) {
                                contactListBeanList.get(i).checked = true

                                // For the matching type, the label shows that type's contact_name
                                // and the input hint joins txt_please_enter_ with the name. For
                                // example, a name of "Phone" gives the txt_please_enter_ text
                                // followed by "Phone".
                                var contact_name_shouji = findViewById<TextView>(R.id.tv_contact_name)
                                contact_name_shouji.text = contactListBeanList.get(i).contact_name

                                // When the name equals the sm_item_wechat string, the label shows
                                // txt_WeChat_h instead. The hint above still uses the raw name.
                                if (contact_name_shouji.text == getString(R.string.sm_item_wechat)) {
                                    contact_name_shouji.text = getString(R.string.txt_WeChat_h)
                                }

                                var edit_contact_name = findViewById<EditText>(R.id.edit_contact_name)
                                edit_contact_name.hint =
                                    getString(R.string.txt_please_enter_) + contactListBeanList.get(i).contact_name
                            }
                        }

                        // The WeChat rows follow contact_type: "1" shows all three, and any other
                        // value hides them. ll_wx becomes INVISIBLE, so it keeps its space, while
                        // the other two become GONE and take no space.
                        if (contact_type=="1"){
                            var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                            rl_wx_number.visibility=View.VISIBLE

                            var ll_wx_number = findViewById<LinearLayout>(R.id.ll_wx_number)
                            ll_wx_number.visibility=View.VISIBLE

                            var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                            ll_wx.visibility=View.VISIBLE
                        }else{
                            var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                            rl_wx_number.visibility=View.GONE

                            var ll_wx_number = findViewById<LinearLayout>(R.id.ll_wx_number)
                            ll_wx_number.visibility=View.GONE

                            var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                            ll_wx.visibility=View.INVISIBLE
                        }

                        // The list holds the same objects the adapter was given, so a notify is
                        // enough here to redraw the new flags.
                        contactIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<contactListBean>, t: Throwable) {
            }
        })
    }

    /**
     * Loads the record for examine_id and writes it into the form: the applicant type and its
     * sub-layout, the editable state per review status, the images, the region text and the
     * checked rank and contact type.
     */
    private fun initList() {
        onDialogStart()
        // Both guards return before a request is built when the user id or examine_id is empty.
        if (TextUtils.isEmpty(MyApplication?.userId)) return
        if (TextUtils.isEmpty(examine_id)) return
        val params = TreeMap<String, String>()
        // The user id and the record id are put into a TreeMap, so the map is ordered by key
        // before the common parameters are added.
        params.put("user_id", MyApplication.userId)
        params.put("examine_id", examine_id)
        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi?.examineInfo(map)
        call!!.enqueue(object : Callback<ExamineInfoBean> {
            override fun onResponse(call: Call<ExamineInfoBean>, response: Response<ExamineInfoBean>) {
                try {
                    // onDialogEnd runs first, so the progress dialog ends whatever code the reply
                    // carries.
                    onDialogEnd()
                    // A code other than 200 falls through to the toast at the end with the
                    // server's msg. A null body throws inside the try and is dropped by the catch.
                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null) {
                            // The block up to the business licence runs only when data's string
                            // form is non-empty. The region, contact and rank steps after it run
                            // whenever data is non-null.
                            if (!TextUtils.isEmpty(response.body()!!.data.toString())) {

                                // user_name, wechat_name and contact_info are kept in fields as
                                // well as shown, because ToastView reads user_name and wechat_name
                                // later.
                                findViewById<EditText>(R.id.edit_full_name).setText(response.body()!!.data.user_name)
                                user_name = response.body()!!.data.user_name
                                wechat_name = response.body()!!.data.wechat_name
                                contact_info = response.body()!!.data.contact_info

                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data.wechat_name)

                                // Local value that shadows the status field; it only chooses which
                                // editable state is applied below.
                                var status = response.body()!!.data.status
                                // Only "1" and "2" change the layout; any other non-empty value
                                // leaves the two choices drawn as initParams set them.
                                user_type = response.body()!!.data.user_type
                                if (!TextUtils.isEmpty(user_type)) {
                                    if (user_type == "1") {
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE

                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                                        findViewById<RelativeLayout>(R.id.rl_fullName).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected, 0, 0, 0
                                        )
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked, 0, 0, 0
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10

                                        findViewById<EditText>(R.id.edit_full_name_personal).setText(
                                            response.body()!!.data.user_name
                                        )
                                        findViewById<EditText>(R.id.edit_credentials_name).setText(
                                            response.body()!!.data.id_number
                                        )

                                        // certify_type "1" hides ll_huzhao and sets the credential
                                        // label to txt_mm_text_63. "2" shows ll_huzhao and
                                        // ll_address_container_detail_per, sets the label to
                                        // txt_mm_text_64, loads the three pictures and fills the
                                        // address. Other values change nothing.
                                        if (!TextUtils.isEmpty(response.body()!!.data.certify_type)) {
                                            when (response.body()!!.data.certify_type) {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_credentials).setText(
                                                        getString(
                                                            R.string.txt_mm_text_63
                                                        )
                                                    )
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.tv_credentials).setText(
                                                        getString(
                                                            R.string.txt_mm_text_64
                                                        )
                                                    )

                                                    // A value containing "http" anywhere is used as it
                                                    // is. Any other value is prefixed: a path
                                                    // "img/a.jpg" is shown from, and stored as,
                                                    // UrlConstant.BASE_URL_DEALER followed by
                                                    // "img/a.jpg". The stored value is what the
                                                    // thumbnail's preview opens.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }

                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }

                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }

                                                    // In the certify_type "2" case the address goes into
                                                    // edit_address_title_detail_per.
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(
                                                        response.body()!!.data.address
                                                    )
                                                }
                                            }
                                        }
                                    } else if (user_type == "2") {
                                        // Second applicant type: the personal block and its
                                        // address are hidden, the company name and rl_fullName
                                        // rows are shown, and tv_enterprise is drawn as selected.
                                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE

                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                                        findViewById<RelativeLayout>(R.id.rl_fullName).visibility = View.VISIBLE

                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected, 0, 0, 0
                                        )
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked, 0, 0, 0
                                        )
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10

                                        // company_type picks between tv_domestic_enterprises and
                                        // tv_foreign_company. Only "2" shows the company address
                                        // and ll_huzhao and loads the three pictures; other values
                                        // besides "1" change nothing.
                                        if (!TextUtils.isEmpty(response.body()!!.data.company_type)) {
                                            when (response.body()!!.data.company_type) {
                                                "1" -> {


                                                    // "1" hides the company address block and ll_huzhao
                                                    // and marks tv_domestic_enterprises.
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected, 0, 0, 0
                                                    )
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked, 0, 0, 0
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                                                }
                                                "2" -> {
                                                    // "2" marks tv_foreign_company and clears
                                                    // tv_domestic_enterprises.
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked, 0, 0, 0
                                                    )
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected, 0, 0, 0
                                                    )
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10

                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE

                                                    // The record's address goes into
                                                    // edit_address_title_detail_com here and into
                                                    // edit_address_title_detail_per at the end of this
                                                    // branch.
                                                    findViewById<EditText>(R.id.edit_address_title_detail_com).setText(
                                                        response.body()!!.data.address
                                                    )

                                                    // As in the personal branch, the loaded URLs are
                                                    // stored in certify_type_pic1..3 for the preview
                                                    // opened from these thumbnails.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }

                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }

                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            response.body()!!.data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsSalesRecommendActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3,
                                                            findViewById<ImageView>(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }

                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(
                                                        response.body()!!.data.address
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }

                                // Editable state by record status. "0", "1" and "-1" make every
                                // listed field non-focusable and draw ll_wx_login with
                                // ic_gary_ellipse. "2" leaves the address and personal name
                                // locked, makes the others focusable and uses ic_green_ellipse.
                                // Only "-1" shows ll_bottom.
                                if (!TextUtils.isEmpty(status)) {
                                    when (status) {
                                        "0" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                            findViewById<EditText>(R.id.edit_credentials_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_contact_name).isFocusable = false
                                            findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                            findViewById<EditText>(R.id.edit_company_name).isFocusable = false
                                            findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = false
                                            findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                            findViewById<TextView>(R.id.tv_choose_address).isFocusable = false

                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                                            // "0" removes the click listeners on both grids; "1"
                                            // and "2" set this activity as their listener.
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(null)

                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsSalesRecommendActivity,
                                                R.mipmap.ic_gary_ellipse
                                            )
                                        }
                                        "1" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                            findViewById<EditText>(R.id.edit_credentials_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_contact_name).isFocusable = false
                                            findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                            findViewById<EditText>(R.id.edit_company_name).isFocusable = false
                                            findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = false

                                            findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                            findViewById<TextView>(R.id.tv_choose_address).isFocusable = false

                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE

                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(this@ApplicantDetailsSalesRecommendActivity)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ApplicantDetailsSalesRecommendActivity)

                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsSalesRecommendActivity,
                                                R.mipmap.ic_gary_ellipse
                                            )
                                        }
                                        "2" -> {
                                            // The "2" case does not touch edit_credentials_name,
                                            // so that field keeps whatever focusable state it
                                            // already had.
                                            findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name).isFocusable = true
                                            findViewById<EditText>(R.id.edit_contact_name).isFocusable = true
                                            findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = true

                                            findViewById<EditText>(R.id.edit_company_name).isFocusable = true
                                            findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = true

                                            findViewById<EditText>(R.id.edit_wx).isFocusable = true
                                            findViewById<TextView>(R.id.tv_choose_address).isFocusable = true

                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(this@ApplicantDetailsSalesRecommendActivity)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ApplicantDetailsSalesRecommendActivity)

                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsSalesRecommendActivity,
                                                R.mipmap.ic_green_ellipse
                                            )
                                        }
                                        "-1" -> {
                                            findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                            findViewById<EditText>(R.id.edit_credentials_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                            findViewById<EditText>(R.id.edit_full_name).isFocusable = false
                                            findViewById<EditText>(R.id.edit_contact_name).isFocusable = false
                                            findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                            findViewById<EditText>(R.id.edit_company_name).isFocusable = false
                                            findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = false
                                            findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                            findViewById<TextView>(R.id.tv_choose_address).isFocusable = false

                                            // Only "-1" makes ll_bottom visible; the other three
                                            // statuses hide it.
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(null)

                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsSalesRecommendActivity,
                                                R.mipmap.ic_gary_ellipse
                                            )
                                        }
                                    }
                                }

                                // An empty rank_name leaves edit_grade with the text it already
                                // had.
                                var rank_name = response.body()!!.data.rank_name
                                if (!TextUtils.isEmpty(rank_name)) {
                                    findViewById<EditText>(R.id.edit_grade).setText(rank_name)
                                }
                                // The licence is stored as a full address: a value containing
                                // "http" is kept as it is, and anything else is prefixed with
                                // UrlConstant.BASE_URL_DEALER. Both paths clear the view's
                                // background before Glide loads into it.
                                business_license = response.body()!!.data.business_license
                                if (!TextUtils.isEmpty(business_license) && business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)

                                    business_license = response.body()!!.data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsSalesRecommendActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                } else {
                                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)

                                    business_license =
                                        UrlConstant.BASE_URL_DEALER + response.body()!!.data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsSalesRecommendActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                }

                                // Visibility is decided from the raw server value, not the
                                // prefixed one, so an empty licence hides ll_zhizhao even though
                                // the else branch above stored the bare prefix.
                                if (TextUtils.isEmpty(response.body()!!.data.business_license)) {
                                    findViewById<LinearLayout>(R.id.ll_zhizhao).visibility = View.GONE
                                } else {
                                    findViewById<LinearLayout>(R.id.ll_zhizhao).visibility = View.VISIBLE
                                }

                            }

                            // These ids are what onSelectAddress later replaces; they are kept in
                            // fields, not shown.
                            rank_id = response.body()!!.data.rank_id
                            city_id = response.body()!!.data.city_id
                            country_id = response.body()!!.data.country_id
                            province_id = response.body()!!.data.province_id
                            district_id = response.body()!!.data.district_id

                            findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                            findViewById<EditText>(R.id.edit_contact_name).setText(response.body()!!.data.contact_info)
                            // The region text is the non-empty names joined with no separator. For
                            // example, a country "A", an empty province, a city "C" and a district
                            // "D" give "ACD".
                            var area = ""
                            if (!TextUtils.isEmpty(response.body()!!.data.country_name)) {
                                area += response.body()!!.data.country_name
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.province_name)) {
                                area += response.body()!!.data.province_name
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.city_name)) {
                                area += response.body()!!.data.city_name
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.district_name)) {
                                area += response.body()!!.data.district_name
                            }

                            // contact_type from the record drives the flag pass and the WeChat
                            // rows below.
                            contact_type = response.body()!!.data.contact_type
                            head_img = response.body()!!.data.head_img
                            mobile = response.body()!!.data.mobile
                            // This check runs after the user_type branch and overrides it: a
                            // record with user_type "2" but an empty company_name ends up with
                            // ll_company_name hidden.
                            if (TextUtils.isEmpty(response.body()!!.data.company_name)) {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                            }

                            findViewById<TextView>(R.id.tv_choose_address).setText(area)

                            // This is the same flag pass as in GetContactInformationList. Running
                            // it here as well means the contact list shows the record's type
                            // whether that list or this record arrived first; an empty list is
                            // skipped.
                            if (contactListBeanList != null && contactListBeanList.size > 0) {
                                for (i in 0 until contactListBeanList.size) {
                                    contactListBeanList.get(i).checked = false

                                    if (contact_type == contactListBeanList.get(i).contact_type) {
                                        contactListBeanList.get(i).checked = true

                                        var contact_name_shouji = findViewById<TextView>(R.id.tv_contact_name)
                                        contact_name_shouji.text = contactListBeanList.get(i).contact_name

                                        if (contact_name_shouji.text == getString(R.string.sm_item_wechat)) {
                                            contact_name_shouji.text = getString(R.string.txt_WeChat_h)
                                        }

                                        var edit_contact_name = findViewById<EditText>(R.id.edit_contact_name)
                                        edit_contact_name.hint =
                                            getString(R.string.txt_please_enter_) + contactListBeanList.get(i).contact_name
                                    }
                                }
                            }

                            // updatalist is given the list the adapter already holds, so the new
                            // flags are shown.
                            contactIdListAdapter!!.updatalist(contactListBeanList)

                            // This rank flag pass matches the one in getRankList, so the record's
                            // rank is checked whichever of the two replies came last.
                            for (i in 0 until rankList.size) {
                                rankList.get(i).checked = false

                                if (rank_id == rankList.get(i).rank_id) {
                                    rankList.get(i).checked = true
                                }
                            }

                            rankIdListAdapter!!.updatalist(rankList)


                            // Same WeChat row rule as in GetContactInformationList: "1" shows
                            // rl_wx_number, ll_wx_number and ll_wx, and any other type hides them.
                            if (contact_type=="1"){
                                var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                                rl_wx_number.visibility=View.VISIBLE

                                var ll_wx_number = findViewById<LinearLayout>(R.id.ll_wx_number)
                                ll_wx_number.visibility=View.VISIBLE

                                var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                                ll_wx.visibility=View.VISIBLE
                            }else{
                                var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                                rl_wx_number.visibility=View.GONE

                                var ll_wx_number = findViewById<LinearLayout>(R.id.ll_wx_number)
                                ll_wx_number.visibility=View.GONE

                                var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                                ll_wx.visibility=View.INVISIBLE
                            }
                        }
                    } else {
                        // The server's msg is shown for any code other than 200.
                        ToastUtils.showToast(this@ApplicantDetailsSalesRecommendActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request only ends the progress dialog, and the form keeps its layout
            // defaults.
            override fun onFailure(call: Call<ExamineInfoBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Sends the review result. The status field must already hold "1" or "2"; onClick and the
     * reason dialog set it before calling. data is the reason, or empty for an approval.
     */
    private fun submitReview(data: String) {

        // The guards run before onDialogStart, so an empty user id or examine_id returns without
        // starting the dialog.
        if (TextUtils.isEmpty(MyApplication?.userId)) return
        if (TextUtils.isEmpty(examine_id)) return
        onDialogStart()
        val params = TreeMap<String, String>()
        params.put("user_id", MyApplication.userId)
        params.put("status", status)
        // The record id goes out under the key "id", though initList sent the same value as
        // "examine_id".
        params.put("id", examine_id)


        // An empty reason adds no "remark" key. A non-empty one is sent and also kept in the
        // remark field.
        if (!TextUtils.isEmpty(data)) {
            remark = data
            params.put("remark", data)
        }

        val map = UrlConstant.putAddConstantParams(params)
        val call = vCommonApi?.retailToResellerChangeStatus(map)
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                // onDialogEnd sits outside the try, so it runs even when the body is null and the
                // code check below throws.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ApplicantDetailsSalesRecommendActivity, response.body()!!.msg)
                        // Only "1" and "2" post an event and close the screen. Any other status
                        // leaves the activity open after the success toast.
                        when (status) {
                            "1" -> {
                                var busEvent: BusEvent = BusEvent()
                                busEvent.setMTarget("dealer_audit_agree")

                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }
                            "2" -> {
                                var busEvent: BusEvent = BusEvent()
                                busEvent.setMTarget("dealer_audit_disagree")

                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }
                        }
                    } else {
                        // A code other than 200 shows the server's msg and keeps the activity open
                        // for another attempt.
                        ToastUtils.showToast(this@ApplicantDetailsSalesRecommendActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // A failed request only ends the progress dialog; status keeps its value, so a second
            // tap sends the same result again.
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Fills the toolbar's ViewStub with view_stub_shopcar_item and sets up tv_edit_product, which
     * starts hidden.
     */
    override fun onToolbarCreated() {
        // A ViewStub can be inflated only once, so this setup has to run once per activity.
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit_product).text = getString(R.string.txt_order_after_sales)
        findViewById<TextView>(R.id.tv_edit_product).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.gray_33)))
        // Taps on tv_edit_product go to onClick, which has no branch of its own for it beyond
        // super.onClick.
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
    }

    /**
     * Address picker callback: it shows the picked address text and replaces the four region ids
     * loaded by initList.
     */
    override fun onSelectAddress(
        address: String,
        countryId: String,
        provinceId: String,
        cityId: String,
        districtId: String

    ) {
        findViewById<TextView>(R.id.tv_choose_address).text = address
        province_id = provinceId

        province_id = provinceId
        city_id = cityId
        district_id = districtId
        country_id = countryId
    }

    /**
     * Click dispatcher for the views registered in initParams and the status handling. Branches
     * are tried in order and the first matching view wins.
     */
    override fun onClick(v: View) {
        // super.onClick runs first for every click, before the view checks below.
        super.onClick(v)
        // Each check compares the clicked view with the result of findViewById, so it matches only
        // the view with that id in this activity's layout.
        if (v == findViewById<ImageView>(R.id.iv_zhizhao)) {
            // The preview shows business_license as set by initList, already prefixed when the
            // server sent a relative path.
            ToastImgView(business_license)

        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic1)) {
            ToastImgView(certify_type_pic1)

        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic2)) {
            ToastImgView(certify_type_pic2)

        } else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic3)) {
            ToastImgView(certify_type_pic3)

        } else if (v == findViewById<LinearLayout>(R.id.ll_wx_login)) {
            // Starts or clears the WeChat authorization; see getWeChatInformation.
            getWeChatInformation()

        } else if (v == findViewById<TextView>(R.id.tv_agree)) {
            // Approval needs no reason: status "1" is sent straight away with an empty remark, so
            // no "remark" key is added.
            status = "1"

            submitReview("")
        } else if (v == findViewById<TextView>(R.id.tv_disagree)) {
            // Rejection does not submit here; it opens the reason dialog, whose submit button
            // calls submitReview.
            status = "2"

            ToastView("")

        } else if (v == findViewById<TextView>(R.id.tv_choose_address)) {

        } else if (v == findViewById<ImageView>(R.id.iv_zhizhao)) {

        }
    }

    /**
     * Toggles the WeChat authorization through UMShareAPI. When the app is already authorized, a
     * tap only removes the authorization with no listener. Otherwise it asks for the profile and
     * the reply goes to authListener. So from an authorized state it takes two taps to fill the
     * WeChat fields.
     */
    private fun getWeChatInformation() {
        if (UMShareAPI.get(this@ApplicantDetailsSalesRecommendActivity)
                .isAuthorize(this@ApplicantDetailsSalesRecommendActivity, SHARE_MEDIA.WEIXIN)
        ) {
            UMShareAPI.get(this@ApplicantDetailsSalesRecommendActivity)
                .deleteOauth(
                    this@ApplicantDetailsSalesRecommendActivity,
                    SHARE_MEDIA.WEIXIN,
                    null
                )
        } else {
            UMShareAPI.get(this@ApplicantDetailsSalesRecommendActivity).getPlatformInfo(
                this@ApplicantDetailsSalesRecommendActivity,
                SHARE_MEDIA.WEIXIN,
                authListener
            )
        }
    }

    /**
     * Wraps the file at path as one multipart part named "file" via RxJavaUtils.partReq and passes
     * the built parts to shopPresenter.updateFile.
     */
    private fun updateFile(path: String) {
        var builder = MultipartBody.Builder()
        val body = RxJavaUtils.partReq(
            "file",
            path
        )
        // OkHttp's MultipartBody.Builder.build throws when no part has been added; this single
        // part keeps it valid.
        builder.addPart(body)
        shopPresenter.updateFile(builder.build().parts())
    }


    /**
     * Whole-row taps are ignored; selection works through child views handled in onItemChildClick.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Child-view taps in the two grids. position indexes rankList or contactListBeanList directly,
     * so the adapter positions must follow those lists' order.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        var chlid_id = childView.id
        when (chlid_id) {
            R.id.tv_rank_id -> {

                // The tapped entry's rank_id becomes the selection, then every entry is checked or
                // cleared against it. Entries that share that rank_id are all checked.
                rank_id = rankList.get(position).rank_id

                for (i in 0 until rankList.size) {
                    rankList.get(i).checked = false

                    if (rank_id == rankList.get(i).rank_id) {
                        rankList.get(i).checked = true
                    }
                }

                rankIdListAdapter.updatalist(rankList)
            }

            R.id.tv_contact_id -> {

                // A new contact type starts from blank: the WeChat identity, nickname, contact
                // info and both inputs are cleared so that values from the old type are not kept.
                openid = ""
                unionid = ""
                wechat_avatar = ""
                wechat_name = ""
                contact_info = ""

                findViewById<EditText>(R.id.edit_contact_name).setText("")
                findViewById<EditText>(R.id.edit_wx).setText("")
                contact_type = contactListBeanList.get(position).contact_type


                for (i in 0 until contactListBeanList.size) {
                    contactListBeanList.get(i).checked = false

                    if (contact_type == contactListBeanList.get(i).contact_type) {
                        contactListBeanList.get(i).checked = true

                        // The label and hint follow the new type, as in the list callback, but
                        // without the sm_item_wechat label swap.
                        var contact_name_shouji = findViewById<TextView>(R.id.tv_contact_name)
                        contact_name_shouji.text = contactListBeanList.get(i).contact_name

                        var edit_contact_name = findViewById<EditText>(R.id.edit_contact_name)
                        edit_contact_name.hint =
                            getString(R.string.txt_please_enter_) + contactListBeanList.get(i).contact_name
                    }
                }

                // Only rl_wx_number and ll_wx are switched here; ll_wx_number keeps whatever
                // visibility initList or GetContactInformationList gave it.
                if (contact_type=="1"){
                    var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                    rl_wx_number.visibility=View.VISIBLE

                    var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                    ll_wx.visibility=View.VISIBLE
                }else{
                    var rl_wx_number = findViewById<RelativeLayout>(R.id.rl_wx_number)
                    rl_wx_number.visibility=View.GONE

                    var ll_wx = findViewById<LinearLayout>(R.id.ll_wx)
                    ll_wx.visibility=View.INVISIBLE
                }

                // The adapter redraws the new flags from the same list object.
                contactIdListAdapter.updatalist(contactListBeanList)
            }

        }
    }


    /**
     * Receives the result of getPlatformInfo from getWeChatInformation and fills the WeChat
     * fields.
     */
    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        // data is read by the keys "name", "iconurl", "openid" and "unionid". The nickname passes
        // through EmojiFilter.filterEmoji before it is shown, and the last three values must be
        // present because each !! throws on a missing key.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            onDialogEnd()
            val displayName = data["name"]
            val iconurl = data["iconurl"]

            var wx_nickname = findViewById<EditText>(R.id.edit_wx)
             wx_nickname.setText(EmojiFilter.filterEmoji(displayName))
            openid = data["openid"]!!
            unionid = data["unionid"]!!
            wechat_avatar = iconurl!!
        }

        // The retry toast appears only when the error carries a message; the dialog ends either
        // way.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            val mistake = t.message
            if (mistake != null) {
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }

        // A cancelled authorization shows txt_authorization_cancelled and ends the dialog, leaving
        // the WeChat fields as they were.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))

            onDialogEnd()
        }
    }

    /**
     * Asks for media, storage and camera permissions, then opens the image picker with request
     * code 188, which onActivityResult matches.
     */
    private fun openPicture() {
        // On API 33 (TIRAMISU) and above the request names the READ_MEDIA_* permissions; below it,
        // it names READ_EXTERNAL_STORAGE instead.
        var permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ) else
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        // The result lambda is empty, so a denial has no effect of its own here.
        PowerPermission.init()
            .requestPermissions(
                this@ApplicantDetailsSalesRecommendActivity,
                *permission
            ) { _: PermissionResult ->
            }
        // the picker opens right away, without waiting for the permission result
        PictureSelector.create(this@ApplicantDetailsSalesRecommendActivity)
            .openGallery(SelectMimeType.ofImage()) //图片和视频  ofAll() ofImage() ofVideo() ofAudio()
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine()) //引入ImageEngine 图片加载引擎
            .setMaxSelectNum(9) //最大图片选择数量 9 int
            .setMinSelectNum(1) //最小选择数量 int
            .setImageSpanCount(4) //列表一行展示数量 int
            .setSelectionMode(1)
            .isPreviewImage(true) //是否可以预览图片 true or false
            .isPreviewVideo(true) //是否可以预览视频 true or false
            .isPreviewAudio(true)
            .isDisplayCamera(true) //是否显示拍照按钮
            .isSelectZoomAnim(true) //图片列表点击 缩放效果
            .setCompressEngine(
                ImageFileUtils.ImageFileCompressEngine()
            ) //内部压缩
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())
            .isGif(false)
            .isOpenClickSound(false)
            .setFilterVideoMaxSecond(60)
            .forResult(188)
    }

    /**
     * Handles the picker's result and passes every result on to UMShareAPI.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is forwarded to UMShareAPI first, whatever the request code or result code,
        // before the picker check below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // Up to nine images can be picked, but only the first one's realPath is
                    // uploaded, and only when currentSelect is 2.
                    var selectList = PictureSelector.obtainSelectorList(data)

                    if (currentSelect == 2) {
                        updateFile(selectList[0].realPath)
                    }
                }
            }
        }
    }

    /**
     * Builds the rejection dialog. It shows the applicant's avatar, name, WeChat name and mobile
     * loaded by initList, and it submits status "2" only with a non-blank reason. The data
     * parameter is not read.
     */
    private fun ToastView(data: String) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_tips_reason, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // the close, cancel or submit buttons.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)

        try {
            dialog!!.show()

            val close = view.findViewById<View>(R.id.iv_dialog_close) as ImageView
            val user_img = view.findViewById<View>(R.id.civ_user_img) as CircleImageView
            val user_name = view.findViewById<View>(R.id.tv_tips_name) as TextView
            val wx_account = view.findViewById<View>(R.id.tv_tips_wx) as TextView
            val shouji = view.findViewById<View>(R.id.tv_tips_phone) as TextView
            val editContent = view.findViewById<View>(R.id.etLogisticsNumber) as EditText

            val cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
            val submit = view.findViewById<View>(R.id.tv_submit) as TextView

            // head_img, user_name, wechat_name and mobile come from initList; before it succeeds
            // they are still at their initial values.
            GlideUtils.loadImageView(this, head_img, user_img)
            // this.user_name reads the field, because the local TextView below has the same name.
            var name_s = this.user_name
            var wx_s = getString(R.string.txt_wechat_) + wechat_name
            var shouji_s = getString(R.string.txt_mobile_text) + mobile

            user_name.text = name_s
            wx_account.text = wx_s
            shouji.text = shouji_s
            // Close and cancel only dismiss the dialog. status stays "2" but nothing is sent.
            close.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog!!.dismiss()
                }
            })

            cancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dialog!!.dismiss()
                }
            })

            submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The reason is trimmed before the check, so an input of "   " is rejected
                    // with a toast and the dialog stays open.
                    if (TextUtils.isEmpty(editContent.text.toString().trim())) {
                        ToastUtils.showToast(
                            this@ApplicantDetailsSalesRecommendActivity,
                            getString(R.string.txt_please_fill_in_the_reasons_for_failure)
                        )
                        return;
                    }
                    dialog!!.dismiss()
                    // The reason dialog is opened after status is set to "2", and this keeps it
                    // at "2" before submitting, so the response handler in submitReview posts
                    // the disagree event and finishes.
                    status = "2"

                    // The same trimmed text is sent as the remark; for example " late " is sent as
                    // "late".
                    submitReview(editContent.text.toString().trim())
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a cancellable preview of the image at data, as passed by onClick with business_license
     * or one of the certify_type_pic fields.
     */
    private fun ToastImgView(data: String) {
                    val view =
                LayoutInflater.from(this).inflate(R.layout.dialog_tips_img, null, false)
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageViewDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            // Unlike the reason dialog, this preview can be closed with back or an outside touch
            // as well as with its close button.
            imageViewDialog!!.setCancelable(true)
            imageViewDialog!!.setCanceledOnTouchOutside(true)

            try {
                imageViewDialog!!.show()

                val close = view.findViewById<View>(R.id.iv_dialog_close) as ImageView
                val user_img = view.findViewById<View>(R.id.civ_user_img) as CustomImageView

                // data is passed to GlideUtils as it is; the callers pass full addresses built in
                // initList.
                GlideUtils.loadImageView(this, data, user_img)

                close.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        imageViewDialog!!.dismiss()

                    }
                })

            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Runs whenever the activity is destroyed, including after the finish calls in submitReview.
     */
    override fun onDestroy() {
        super.onDestroy()

        // A "dealer_audit_agree" event is posted on every destroy. After a successful rejection,
        // listeners therefore receive this event as well as the "dealer_audit_disagree" one that
        // submitReview already sent.
        var busEvent: BusEvent = BusEvent()
        busEvent.setMTarget("dealer_audit_agree")
        EventBusUtil.sendEvent(busEvent)
        // Dismisses either dialog if it has been created, so it does not stay attached after the
        // activity's window is gone.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        if (imageViewDialog != null) {
            imageViewDialog!!.dismiss()
        }
    }
}
