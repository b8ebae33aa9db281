/*
 * Shows one dealer application, picked by the "examine_id" extra, and lets the reviewer approve or
 * reject it. initParams creates the Retrofit API, wires the click targets and two grid adapters,
 * then starts four separate asynchronous requests: the region tree, the rank list, the
 * contact-type list and the application detail in initList. These can finish in any order, so
 * initList and both list loaders re-mark the checked rank and contact entries from the shared
 * rank_id and contact_type fields. Whichever callback finishes last therefore leaves the grids
 * consistent. The agree button submits status "1" at once, while the disagree button opens a
 * reason dialog that submits status "0" with a remark; a successful submit posts an EventBus
 * target and finishes the screen.
 */
package com.bradano.chuanqi.view.activity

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
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.TreeMap

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

/*
* 经销商申请详情页
* */
class ApplicantDetailsActivity: ToolbarActivity(),HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {
    /**
     * Read from the "examine_id" intent extra in initParams. initList and submitReview both return
     * without a request while it is empty, so the form stays at its defaults if the extra is
     * missing.
     */
    var examine_id = ""
    /**
     * These region ids are first filled from the application detail in initList and later replaced
     * by onSelectAddress when the address popup reports a choice.
     */
    var city_id = ""
    var province_id = ""
    var district_id = ""
    /**
     * The decision that submitReview sends as the "status" parameter. onClick sets "1" for agree
     * and "0" for disagree, and the reject dialog sets "0" again before it submits. The status
     * read from the server in initList is a separate local value and never changes this field.
     */
    var status = ""
    /**
     * Set by submitReview only when it gets a non-empty reason, at the same moment the reason is
     * added as the "remark" parameter.
     */
    var remark = ""//不通过原因
    /**
     * Country id of the applicant's region, taken from the detail response or from
     * onSelectAddress.
     */
    private var country_id = ""
    /**
     * Created in initParams before any request starts. Every request method dereferences it with
     * !!, so calling one before initParams throws.
     */
    private var vCommonApi: VCommonApi? = null
    /**
     * Rejection-reason dialog. ToastView replaces it with a new instance on each call, and
     * onDestroy dismisses whichever instance is left.
     */
    private var dialog: MainListItemDialog? = null
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    /**
     * Created on first use by getAllAddress and appended to on each successful region response.
     */
    private var addressDatas: java.util.ArrayList<ChooseAddressBean.DataBean>? = null
    /**
     * Avatar URL and, below, the mobile number are copied from the detail response. ToastView
     * shows them in the rejection dialog next to the applicant's name and nickname.
     */
    private var head_img = ""
    private var mobile = ""
    /**
     * Starts as "1" and is set to "1" again in initParams together with the matching personal
     * layout. It is then overwritten from the detail response, where "1" selects the personal
     * layout and "2" the enterprise layout.
     */
    private var user_type = "1"
    private var user_name = ""//用户名
    private var wechat_name = ""//微信昵称
    private var company_name = ""//公司名称
    /**
     * Filled from the detail response, replaced by the text confirmed in the ToastBingWXView
     * dialog, and cleared when a different contact type is picked.
     */
    private var contact_info = ""//联系方式
    private var com_password = ""//公司密码
    private var password = ""
    /**
     * These three values come only from a completed authorization in authListener.onComplete.
     * onItemChildClick clears them to empty whenever the reviewer picks another contact type.
     */
    private var wechat_avatar = ""
    private var openid = ""
    private var unionid = ""
    /**
     * Compared with each entry's contact_type to decide which contact item is checked. The value
     * "1" shows the WeChat rows (rl_wx_number, ll_wx_number, ll_wx), and any other value hides
     * them.
     */
    private var contact_type = ""//联系人类型
    /**
     * Compared with each rank entry's rank_id to mark the checked rank. It is set from the detail
     * response or by tapping a rank item.
     */
    private var rank_id = ""
    /**
     * Constructed in initParams with this activity. updateFile hands it the multipart parts of a
     * chosen picture.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * Built over the same rankList object that the activity mutates, so flipping checked flags and
     * calling updatalist refreshes the grid.
     */
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private var certify_type = ""
    /**
     * Full URLs of the three certificate pictures, already prefixed with BASE_URL_DEALER when the
     * server path lacks "http". onClick passes them to ToastImgView for a larger preview. They
     * stay empty on branches that load no pictures, such as certify_type "1".
     */
    private var certify_type_pic1 = ""
    private var certify_type_pic2 = ""
    private var certify_type_pic3 = ""
    /**
     * Business licence image URL after the same prefixing rule. Tapping the iv_zhizhao thumbnail
     * opens it in ToastImgView.
     */
    private var business_license = ""
    /**
     * Image preview dialog. ToastImgView creates a new one on every call, and onDestroy dismisses
     * the last one.
     */
    private var imageViewDialog: MainListItemDialog? = null
    /**
     * Built over contactListBeanList, which GetContactInformationList fills and the click handlers
     * re-mark.
     */
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * onActivityResult uploads a picked picture only when this equals 2. With its initial value of
     * 1, a picker result does nothing.
     */
    var currentSelect = 1
    private var shopPresenter2: ShopPresenter? = null
    /**
     * Shared by reference with rankIdListAdapter. getRankList appends the server ranks, while
     * initList, getRankList and onItemChildClick only flip the checked flags.
     */
    private var rankList: MutableList<RankListBean.DataBean> = mutableListOf()
    /**
     * Shared by reference with contactIdListAdapter. GetContactInformationList appends the
     * entries, and the other methods only change checked flags.
     */
    private var contactListBeanList: MutableList<contactListBean.DataBean> = mutableListOf()
    /**
     * WeChat contact input dialog. ToastBingWXView keeps an existing instance while this is
     * non-null, and either of its buttons sets it back to null so the next call builds a new one.
     */
    private var WxbingDialog: MainListItemDialog? = null
    /**
     * Receives the callbacks of UMShareAPI.getPlatformInfo, which getWeChatInformation starts.
     * Every outcome except onStart closes the loading dialog.
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            //授权开始的回调
        }

        // Reads the name, iconurl, openid and unionid keys from data. openid, unionid and iconurl
        // are asserted non-null with !!, so each must be present. The nickname passes through
        // EmojiFilter before it is shown in edit_wx. The flow then opens ToastBingWXView so the
        // reviewer can type the contact detail.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            onDialogEnd()
            val screen_name = data["name"]
            val profile_image_url = data["iconurl"]
            val openid = data["openid"]
            val unionid = data["unionid"]
            findViewById<EditText>(R.id.edit_wx).setText(EmojiFilter.filterEmoji(screen_name))
            this@ApplicantDetailsActivity.openid = openid!!
            this@ApplicantDetailsActivity.unionid = unionid!!
            this@ApplicantDetailsActivity.wechat_avatar = profile_image_url!!
            ToastBingWXView()
        }

        // A toast appears only when the throwable carries a message; the loading dialog closes
        // either way.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            if (t.message != null) {
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }

        // Cancelling shows a toast and closes the loading dialog, leaving any stored openid,
        // unionid and avatar untouched.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }
    }

    /**
     * Fetches the application detail and fills the whole form from it. Both early returns call
     * onDialogEnd because initParams calls onDialogStart right before this method. Without that
     * call the loading indicator would stay up whenever the user id or examine_id is empty.
     */
    private fun initList(){
        val companyId = MyApplication.userId
        if(TextUtils.isEmpty(companyId)){
            onDialogEnd()
            return
        }
        if(TextUtils.isEmpty(examine_id)){
            onDialogEnd()
            return
        }
        // The TreeMap keeps its keys in sorted order. UrlConstant.putAddConstantParams then adds
        // its shared parameters to build the request map.
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = companyId
        params["examine_id"] = examine_id
        val map = UrlConstant.putAddConstantParams(params)
        // The !! throws if initParams has not yet created vCommonApi.
        val call: Call<ExamineInfoBean> = vCommonApi?.examineInfo(map)!!
        // enqueue runs the request off the main thread. Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, which is why these callbacks can touch views
        // directly.
        call.enqueue(object : retrofit2.Callback<ExamineInfoBean> {
            override fun onResponse(
                call: Call<ExamineInfoBean>,
                response: Response<ExamineInfoBean>
            ) {
                // Every step, including each body!! assertion, sits inside this try and any
                // exception is swallowed. A malformed response can therefore leave the form partly
                // filled with no message shown.
                try {
                    onDialogEnd()
                    // A body whose code is not 200 only shows its msg in a toast; the form keeps
                    // the defaults from initParams.
                    if (response.body()!!.code == 200) {
                        if(response.body()!!.data!=null){
                            if(response.body()!!.data.toString().isNotEmpty()){
                                findViewById<EditText>(R.id.edit_full_name).setText(response.body()!!.data.user_name)//用户名
                                user_name = response.body()!!.data.user_name//用户名
                                wechat_name = response.body()!!.data.wechat_name//微信昵称
                                contact_info = response.body()!!.data.contact_info
                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data.wechat_name)
                                // This local shadows the status field. The server status therefore
                                // only decides which fields are locked below and is never what
                                // submitReview sends.
                                val status = response.body()!!.data.status
                                user_type = response.body()!!.data.user_type
                                if(!TextUtils.isEmpty(user_type)){
                                    // User type "1" gives the personal layout: ll_personal shows
                                    // and ll_company_name hides. tv_personal gets the selected
                                    // icon and tv_enterprise the unchecked one, so the pair acts
                                    // like radio buttons with 10 px of drawable padding.
                                    if(user_type=="1"){
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                                        findViewById<EditText>(R.id.edit_full_name_personal).setText(response.body()!!.data.user_name)//用户名
                                        findViewById<EditText>(R.id.edit_full_name).setText(response.body()!!.data.user_name)//用户名
                                        findViewById<EditText>(R.id.edit_credentials_name).setText(response.body()!!.data.id_number)//证件
                                        // certify_type "1" only sets the credential label. "2"
                                        // also shows the personal address block, loads the three
                                        // certificate pictures and fills the detailed address. Any
                                        // other value leaves the label as it was.
                                        if(!TextUtils.isEmpty(response.body()!!.data.certify_type)) {
                                            when (response.body()!!.data.certify_type) {
                                                "1" -> {
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_63)//身份证
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_64)//护照
                                                    // A path containing "http" anywhere is used as is;
                                                    // any other path is appended to BASE_URL_DEALER, so
                                                    // "upload/a.jpg" becomes BASE_URL_DEALER +
                                                    // "upload/a.jpg". The same rule is repeated for
                                                    // pic2, pic3 and the business licence. Each stored
                                                    // field always holds the exact URL that was loaded,
                                                    // so the preview matches the thumbnail.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic1,
                                                            findViewById(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1,
                                                            findViewById(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic2,
                                                            findViewById(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2,
                                                            findViewById(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic3,
                                                            findViewById(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3,
                                                            findViewById(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)//具体地址
                                                }
                                            }
                                        }
                                    }else if(user_type=="2"){
                                        // User type "2" gives the enterprise layout: the personal
                                        // rows and the personal address block hide,
                                        // ll_company_name shows, and the two selection icons are
                                        // swapped.
                                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(
                                            R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                                        // company_type "1" hides the enterprise address block and
                                        // marks tv_domestic_enterprises. "2" marks
                                        // tv_foreign_company, shows that block with the address
                                        // and loads the three certificate pictures by the same
                                        // "http" rule. Any other value changes nothing.
                                        if(!TextUtils.isEmpty(response.body()!!.data.company_type)) {
                                            when (response.body()!!.data.company_type) {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                                                }
                                                "2" -> {
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                                                        R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<EditText>(R.id.edit_address_title_detail_com).setText(response.body()!!.data.address)
                                                    // As in the passport branch, the loaded URLs are
                                                    // stored in certify_type_pic1..3 for the preview
                                                    // opened from these thumbnails.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic1,
                                                            findViewById(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1,
                                                            findViewById(R.id.iv_certify_type_pic1)
                                                        )
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic2,
                                                            findViewById(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2,
                                                            findViewById(R.id.iv_certify_type_pic2)
                                                        )
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            response.body()!!.data.certify_type_pic3,
                                                            findViewById(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(
                                                            this@ApplicantDetailsActivity,
                                                            UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3,
                                                            findViewById(R.id.iv_certify_type_pic3)
                                                        )
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)//具体地址
                                                }
                                            }
                                        }
                                    }
                                }
                                // Every handled status sets most input fields' isFocusable, which
                                // controls whether the keyboard can edit them. Only "-1" makes
                                // ll_bottom visible; "1", "0" and "2" hide it. "2" leaves most
                                // fields focusable and gives ll_wx_login the green ellipse instead
                                // of the grey one. Any other status keeps the layout that
                                // initParams set.
                                if(!TextUtils.isEmpty(status)&&status!=null) {
                                    when (status) {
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
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(this@ApplicantDetailsActivity)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ApplicantDetailsActivity)
                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsActivity,
                                                R.mipmap.ic_gary_ellipse
                                            )
                                        }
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
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(null)
                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsActivity,
                                                R.mipmap.ic_gary_ellipse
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
                                            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(null)
                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsActivity,
                                                R.mipmap.ic_gary_ellipse
                                            )
                                        }
                                        "2" -> {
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
                                            findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(this@ApplicantDetailsActivity)
                                            findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ApplicantDetailsActivity)
                                            findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(
                                                this@ApplicantDetailsActivity,
                                                R.mipmap.ic_green_ellipse
                                            )
                                        }
                                    }
                                }
                                // The rank name goes into edit_grade only when it is present;
                                // otherwise the field keeps its text.
                                val rank_name = response.body()!!.data.rank_name
                                if(!TextUtils.isEmpty(rank_name)) {
                                    findViewById<EditText>(R.id.edit_grade).setText(rank_name)//等级
                                }
                                // The licence URL follows the same "http" rule as the certificate
                                // pictures. An empty licence path takes the else branch, and the
                                // result, BASE_URL_DEALER on its own, is still handed to
                                // GlideUtils.
                                business_license = response.body()!!.data.business_license
                                if (!TextUtils.isEmpty(business_license) && response.body()!!.data.business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = response.body()!!.data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                } else {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = UrlConstant.BASE_URL_DEALER + response.body()!!.data.business_license
                                    GlideUtils.loadImageView(
                                        this@ApplicantDetailsActivity,
                                        business_license,
                                        findViewById<ImageView>(R.id.iv_zhizhao)
                                    )
                                }
                                if (response.body()!!.data.business_license.isNullOrEmpty()) {
                                }
                            }
                            // From here on, the values are copied whenever data is non-null, even
                            // if the toString check above skipped the block.
                            val companyBody = response.body()!!.data
                            rank_id = response.body()!!.data.rank_id
                            // The ids are stored so they match the displayed address until
                            // onSelectAddress replaces them.
                            city_id = response.body()!!.data.city_id
                            country_id = response.body()!!.data.country_id
                            province_id = response.body()!!.data.province_id
                            district_id = response.body()!!.data.district_id
                            findViewById<EditText>(R.id.edit_company_name).setText(companyBody.company_name)
                            findViewById<EditText>(R.id.edit_contact_name).setText(companyBody.contact_info)
                            val countryName: String? = companyBody.country_name
                            val provinceName: String? = companyBody.province_name
                            val cityName: String? = companyBody.city_name
                            val districtName: String? = companyBody.district_name
                            contact_type = companyBody.contact_type
                            // The region names are joined with no separator in country, province,
                            // city, district order, and empty ones are skipped. For example, "A",
                            // "B", "" and "D" give "ABD" in tv_choose_address.
                            var address = ""
                            if (!TextUtils.isEmpty(countryName)) {
                                address += countryName
                            }
                            if (!TextUtils.isEmpty(provinceName)) {
                                address += provinceName
                            }
                            if (!TextUtils.isEmpty(cityName)) {
                                address += cityName
                            }
                            if (!TextUtils.isEmpty(districtName)) {
                                address += districtName
                            }
                            head_img = companyBody.head_img//头像
                            mobile = companyBody.mobile//手机号
                            // ll_company_name visibility is set again here from company_name
                            // alone, after the user_type branches have already set it. A personal
                            // applicant with a company name therefore still shows the row.
                            if(TextUtils.isEmpty(companyBody.company_name)){
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                            }else{
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tv_choose_address).text = address//公司地址
                            // If GetContactInformationList has already returned, this marks the
                            // matching entry and applies its name and hint; for an entry named
                            // "Phone", the hint is the txt_please_enter_ text followed by "Phone".
                            // If that request has not returned, the list is empty and its callback
                            // does the same marking later using the contact_type set above.
                            if(contactListBeanList.size>0) {
                                for (m in 0 until contactListBeanList!!.size) {
                                    //设置选择联系信息的对号图片
                                    contactListBeanList[m].checked = false
                                    if (contact_type == contactListBeanList[m].contact_type) {
                                        contactListBeanList[m].checked = true
                                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[m].contact_name
                                        // When the item's name equals sm_item_wechat, the label
                                        // shows txt_WeChat_h instead.
                                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                        }
                                        findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_) + contactListBeanList[m].contact_name
                                    }
                                }
                            }
                            contactIdListAdapter.updatalist(contactListBeanList)
                            // Ranks follow the same ordering rule: this marks rank_id if
                            // getRankList has finished, and otherwise getRankList marks it when
                            // its response arrives.
                            for (m in 0 until rankList!!.size) {
                                //设置选择等级的对号图片
                                rankList!![m].checked = false
                                if (rank_id == rankList!![m].rank_id) {
                                    rankList!![m].checked = true
                                }
                            }
                            rankIdListAdapter.updatalist(rankList)
                            // Contact type "1" shows the WeChat rows. Other types hide
                            // rl_wx_number and ll_wx_number with GONE but ll_wx with INVISIBLE, so
                            // ll_wx still takes up its space.
                            if (contact_type == "1") {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                            }
                        }
                    }else{
                        ToastUtils.showToast(this@ApplicantDetailsActivity, response.body()!!.msg)
                    }
                }catch (e: java.lang.Exception){

                }
            }
            // A network failure only closes the loading dialog; the form keeps the defaults from
            // initParams.
            override fun onFailure(call: Call<ExamineInfoBean>, t: Throwable) {
                try{
                    onDialogEnd()
                }catch (e: java.lang.Exception){
                }
            }
        })

    }

    /**
     * Posts the decision held in status. The early returns come before onDialogStart, so a missing
     * user id or examine_id does nothing visible. The remark key is added only for a non-empty
     * argument: agree passes "" and sends no remark, while the reject dialog passes the trimmed
     * reason.
     */
    private fun submitReview(data:String){//提交审核
        val companyId = MyApplication.userId
        if(TextUtils.isEmpty(companyId)){
            return
        }
        if(TextUtils.isEmpty(examine_id)){
            return
        }
        onDialogStart()
        val params: TreeMap<String, String> = TreeMap()
        params["user_id"] = companyId
        params["status"] = status
        params["examine_id"] = examine_id
        if(!TextUtils.isEmpty(data)) {
            remark = data
            params["remark"] = data
        }
        val map = UrlConstant.putAddConstantParams(params)
        // As in initList, the !! requires initParams to have created vCommonApi first.
        val call: Call<BaseBean> = vCommonApi?.postExamine(map)!!
        call.enqueue(object : retrofit2.Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                onDialogEnd()
                try{
                    // On code 200 the server msg is shown. Status "1" then posts
                    // "dealer_audit_agree" and "0" posts "dealer_audit_disagree", and both finish
                    // the activity; any other status leaves the screen open. Any other code only
                    // shows msg.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ApplicantDetailsActivity, response.body()!!.msg)
                        when (status) {
                            "1"->{
                                val busEvent = BusEvent()
                                busEvent.mTarget = "dealer_audit_agree"
                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }
                            "0"->{
                                val busEvent = BusEvent()
                                busEvent.mTarget = "dealer_audit_disagree"
                                EventBusUtil.sendEvent(busEvent)
                                finish()
                            }
                        }
                    } else{
                        ToastUtils.showToast(this@ApplicantDetailsActivity, response.body()!!.msg)
                    }
                }catch (e : Exception){
                }
            }
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try{
                    onDialogEnd()
                }catch (e: java.lang.Exception){
                }
            }
        })
    }

    /**
     * The order here matters. vCommonApi must exist before the four requests start, and both
     * adapters must exist before their callbacks call updatalist. onDialogStart must come before
     * initList, which ends the indicator on its early returns. The defaults below show the
     * full-name row, hide the personal credential, licence and company-type rows, and select the
     * personal option until the detail says otherwise.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        var retrofit: Retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!
        vCommonApi = retrofit.create(VCommonApi::class.java)
        if (intent != null) {
            // isEmpty also treats a missing extra as empty, so examine_id keeps "" and initList
            // later stops early.
            if (!TextUtils.isEmpty(intent.getStringExtra("examine_id"))) {
                examine_id = intent.getStringExtra("examine_id")!!
            }
        }
        // These image and text views send their taps to onClick, which picks the action by
        // comparing the view.
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_disagree).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_fullName).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_fullName_personal).visibility = View.GONE//用户名
        findViewById<RelativeLayout>(R.id.rl_credentials).visibility = View.GONE//证件类型
        findViewById<RelativeLayout>(R.id.rl_credentials_number).visibility = View.GONE//证件号码
        findViewById<LinearLayout>(R.id.ll_zhizhao).visibility = View.GONE//营业执照
        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE//护照正面
        findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.GONE//公司类型
        user_type = "1"
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
        //获取申请等级数据
        shopPresenter = ShopPresenter(this)
        // Each grid uses two columns and an adapter built over its shared list, with this activity
        // passed in. The class implements BaseRvAdapter.OnItemClickListener, and its
        // onItemChildClick handles the tv_rank_id and tv_contact_id taps.
        rankIdListAdapter = RankIdListAdapter(this, rankList)
        findViewById<RecyclerView>(R.id.rv_rank).adapter = rankIdListAdapter
        val layoutManager = GridLayoutManager(
            findViewById<RecyclerView>(R.id.rv_rank).context,
            2
        )
        findViewById<RecyclerView>(R.id.rv_rank).layoutManager = layoutManager
        //联系信息
        this.contactIdListAdapter = ContactIdListAdapter(this, contactListBeanList!!)
        findViewById<RecyclerView>(R.id.rv_contact_information).adapter = contactIdListAdapter
        val layoutContactIdListManage = GridLayoutManager(
            findViewById<RecyclerView>(R.id.rv_contact_information).context,
            2
        )
        findViewById<RecyclerView>(R.id.rv_contact_information).layoutManager = layoutContactIdListManage
        // The four requests are queued one after another but can finish in any order, which is why
        // the checked states are recomputed in several callbacks.
        getAllAddress()
        getRankList()
        GetContactInformationList()
        onDialogStart()
        initList()
    }

    /**
     * Loads the region tree used for choosing an address. A 200 response is appended to
     * addressDatas, and the whole body is stored as JSON under key "region_json_" in the "sys_app"
     * preferences. Any other code or an exception is ignored, and onDialogEnd runs on every
     * response and failure.
     */
    private fun getAllAddress() {
        val params: TreeMap<String, String> = TreeMap()
        val map = UrlConstant.putAddConstantParams(params)
        val call: Call<ChooseAddressBean> = vCommonApi?.DealerGetAddress(map)!!
        call.enqueue(object : retrofit2.Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        val newsItem: ChooseAddressBean =
                            response.body()!!
                        if(this@ApplicantDetailsActivity.addressDatas==null){
                            this@ApplicantDetailsActivity.addressDatas = java.util.ArrayList<ChooseAddressBean.DataBean>()
                        }
                        // addAll appends rather than replaces, so each call adds another copy of
                        // the regions; initParams is the only caller in this class.
                        this@ApplicantDetailsActivity.addressDatas!!.addAll(newsItem.data)
                        val gson = Gson()
                        val value: String = gson.toJson(response.body())
                        SharePrefsUtils.put(
                            this@ApplicantDetailsActivity,
                            "sys_app",
                            "region_json_",
                            value
                        )

                    }
                }catch (e: java.lang.Exception){

                }
            }
            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {
                try{
                    onDialogEnd()
                }catch (e: java.lang.Exception){
                }
            }
        })
    }

    //获取等级列表
    private fun getRankList() {
        // Loads the selectable ranks. A non-empty list shows ll_select_grade and is appended to
        // rankList, while an empty or null list hides it. Every entry is then unchecked and only
        // the one matching rank_id is checked. If initList has not returned yet, rank_id is still
        // "" and no rank is checked.
        val params: TreeMap<String, String> = TreeMap()
        val map = UrlConstant.putAddConstantParams(params)
        val call: Call<RankListBean> = vCommonApi?.rankList(map)!!
        call.enqueue(object : retrofit2.Callback<RankListBean> {
            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                try {
                    if(response.body()!!.code==200){
                        var newsItemList: List<RankListBean.DataBean> = ArrayList()
                        if(response.body()!!.data!=null&&response.body()!!.data.size>0) {
                            newsItemList = response.body()!!.data
                            findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.VISIBLE
                            rankList!!.addAll(newsItemList)
                        }else{
                            findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.GONE
                        }
                        for (i in 0 until rankList!!.size){
                            rankList!![i].checked = false
                            if(rank_id.equals(rankList!![i].rank_id)){
                                rankList!![i].checked = true
                            }
                        }
                        rankIdListAdapter.updatalist(rankList)
                        rankIdListAdapter.notifyDataSetChanged()
                    }
                }catch (e: java.lang.Exception){

                }
            }
            // Failures are ignored, so ll_select_grade keeps its layout visibility and the rank
            // grid stays empty.
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }
        })
    }

    //获取联系信息列表
    private fun GetContactInformationList() {
        // Loads the contact types. Besides the shared constants, this request adds device
        // "android", debug "1" and version "v1" before calling putAddConstantParams.
        val params: TreeMap<String, String> = TreeMap()
        params["device"] = "android"
        params["debug"] = "1"
        params["version"] = "v1"
        val map = UrlConstant.putAddConstantParams(params)
        vCommonApi!!.contactList(map)
            .enqueue(object : retrofit2.Callback<contactListBean> {
                override fun onResponse(
                    call: Call<contactListBean>,
                    response: Response<contactListBean>
                ) {
                    try {
                        if(response.body()!!.code==200){
                            if(response.body()!!.data!=null&&response.body()!!.data.size>0){
                                val newsItemList : MutableList<contactListBean.DataBean> = response.body()!!.data
                                // The first entry's flag is set here, but the loop below resets
                                // every flag and checks only the entry matching contact_type. With
                                // contact_type still "", nothing ends up checked; with "1", only
                                // the entry whose contact_type is "1" is checked.
                                newsItemList[0].checked = true
                                contactListBeanList.addAll(newsItemList)
                            }
                            for (i in 0 until contactListBeanList.size){
                                //设置选择联系信息的对号图片
                                contactListBeanList[i].checked = false
                                if(contact_type.equals(contactListBeanList[i].contact_type)){
                                    contactListBeanList[i].checked = true
                                    findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                                    if(findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                                        findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                    }
                                    findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_)+contactListBeanList[i].contact_name
                                }
                            }
                            // Applies the same visibility rule as initList, so the WeChat rows
                            // match contact_type whichever request finished last.
                            if (contact_type == "1") {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                            }
                            contactIdListAdapter.notifyDataSetChanged()
                        }
                    }catch (e: java.lang.Exception){

                    }
                }
                // Failures are ignored, and the contact grid stays empty.
                override fun onFailure(call: Call<contactListBean>, t: Throwable) {}
            })
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_applicant_details
    }

    /**
     * Inflates the toolbar extra from view_stub_shopcar_item. tv_edit_product gets a label, a grey
     * colour and a click listener but stays GONE, so it receives no taps on this screen.
     */
    override fun onToolbarCreated() {
        viewStub.layoutResource = R.layout.view_stub_shopcar_item
        viewStub.inflate()
        findViewById<TextView>(R.id.tv_edit_product).text = getString(R.string.txt_order_after_sales)
        findViewById<TextView>(R.id.tv_edit_product).visibility = View.GONE
        findViewById<TextView>(R.id.tv_edit_product).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(this,
            R.color.gray_33
        )))
        findViewById<TextView>(R.id.tv_edit_product).setOnClickListener(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_applicant_details
    }

    /**
     * Receives the region picked in DealerChooseAddressPopupWindow. It shows the joined address
     * text and replaces the stored region ids.
     */
    override fun onSelectAddress(address: String, CountryId: String, provinceId: String, cityId: String, districtId: String) {
        findViewById<TextView>(R.id.tv_choose_address).text = address
        province_id = provinceId
        province_id = provinceId
        city_id = cityId
        district_id = districtId
        this.country_id = CountryId
    }

    /**
     * The base handler runs first. Each branch then compares v with a fresh findViewById lookup,
     * and the first match wins. Agree sets status "1" and submits at once with no remark. Disagree
     * sets status "0" and only opens the reason dialog, which does the submit. The four image
     * views open a preview of their stored URL.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when {
            v == findViewById<ImageView>(R.id.iv_zhizhao) -> {
                ToastImgView(business_license)//营业执照
            }
            v == findViewById<ImageView>(R.id.iv_certify_type_pic1) -> {
                ToastImgView(certify_type_pic1)
            }
            v == findViewById<ImageView>(R.id.iv_certify_type_pic2) -> {
                ToastImgView(certify_type_pic2)
            }
            v == findViewById<ImageView>(R.id.iv_certify_type_pic3) -> {
                ToastImgView(certify_type_pic3)
            }
            v == findViewById<LinearLayout>(R.id.ll_wx_login) -> {
                getWeChatInformation()
            }
            v == findViewById<TextView>(R.id.tv_agree) -> {
                status = "1"
                submitReview("")
            }
            v == findViewById<TextView>(R.id.tv_disagree) -> {
                status = "0"
                ToastView("")
            }
            v == findViewById<TextView>(R.id.tv_choose_address) -> {
            }
            v == findViewById<ImageView>(R.id.iv_zhizhao) -> {
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {}

    /**
     * Tapping tv_rank_id sets rank_id from the tapped position and re-marks the list so only that
     * rank is checked. Tapping tv_contact_id first clears openid, unionid, wechat_avatar,
     * wechat_name, contact_info and both text fields, so details from the old contact type are
     * dropped. It then selects the new type and updates the label, hint and WeChat rows.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_rank_id -> {
                rank_id = rankList[position].rank_id!!
                for (i in 0 until rankList!!.size) {
                    //选择等级时改变遮盖图片
                    rankList[i].checked = false
                    if (rank_id == rankList[i].rank_id) {
                        rankList[i].checked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)
            }
            R.id.tv_contact_id -> {
                openid = ""
                unionid = ""
                wechat_avatar = ""
                wechat_name = ""
                contact_info = ""
                findViewById<EditText>(R.id.edit_contact_name).setText("")
                findViewById<EditText>(R.id.edit_wx).setText("")
                contact_type = contactListBeanList[position].contact_type!!
                for (m in 0 until contactListBeanList.size) {
                    //选择联系信息的对号
                    contactListBeanList[m].checked = false
                    if (contact_type == contactListBeanList[m].contact_type) {
                        contactListBeanList[m].checked = true
                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[m].contact_name
                        if(findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                        }
                        findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_)+contactListBeanList[m].contact_name
                    }
                }
                // Unlike initList and GetContactInformationList, this branch leaves ll_wx_number
                // as it was.
                if (contact_type == "1") {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                }
                contactIdListAdapter.updatalist(contactListBeanList)
            }
        }
    }

    /**
     * HttpObserver success callback; it only closes the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        value!!.code
    }

    /**
     * Acts as a toggle. When the WEIXIN platform is already authorized, it only deletes that
     * authorization, with no listener. Otherwise it requests the profile through authListener. A
     * reviewer who is already authorized must therefore tap twice to fetch the profile.
     */
    private fun getWeChatInformation() {
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        }

    }

    /**
     * HttpObserver failure callback; it closes the loading dialog without showing the message.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun initDatas(savedInstanceState: Bundle?) {}

    /**
     * Wraps the file at path as a multipart part named "file" through RxJavaUtils.partReq and
     * passes the built parts to shopPresenter.updateFile.
     */
    private fun updateFile(path: String) {
        val body = MultipartBody.Builder()
        body.addPart(RxJavaUtils.partReq("file", path))
        shopPresenter.updateFile(body.build().parts())
    }

    /**
     * From TIRAMISU on, the READ_MEDIA permissions are requested instead of READ_EXTERNAL_STORAGE.
     * The permission request has an empty callback, and the picker opens right after it without
     * waiting for the user's answer. The picker runs in single-selection mode with camera, crop
     * and compression engines. It returns with request code 188, which onActivityResult matches.
     */
    private fun openPicture() {
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
        } else {
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"
            )
        }
        PowerPermission.init().requestPermissions(this, *permissions
        ){ }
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
     * Every result is forwarded to UMShareAPI first so it can finish the authorization flow that
     * reports to authListener. A picker result with RESULT_OK and code 188 uploads only the first
     * selected file, and only when currentSelect is 2.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                val files = PictureSelector.obtainSelectorList(data)
                if(currentSelect==2){
                    updateFile(files[0].realPath)
                }
            }
        }

    }

    /**
     * Opens a non-cancelable input dialog after authorization. Confirm rejects empty input with a
     * toast built from the dialog's own tv_hint text. Otherwise it stores the input as
     * contact_info, copies it into edit_contact_name and dismisses the dialog. Both buttons set
     * WxbingDialog to null so the next call builds a new dialog. A new layout is inflated on every
     * call either way.
     */
    private fun ToastBingWXView() {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_edit, null, false)
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (WxbingDialog == null) {
            WxbingDialog = MainListItemDialog(this, layoutView, true, Gravity.CENTER, R.style.DialogCenterEnter)
            layoutView.bringToFront()
            WxbingDialog!!.setCancelable(false)
            WxbingDialog!!.setCanceledOnTouchOutside(false)
        }
        try {
            WxbingDialog!!.show()
            val tv_hint = layoutView.findViewById<TextView>(R.id.tv_hint)
            // The prompt text is read once so the empty-input toast can name the field, as in
            // prompt text plus txt_the_content_can_not_be_blank_.
            val hintTxt: String = tv_hint.text.toString()
            val ed_service_rules = layoutView.findViewById<EditText>(R.id.ed_service_rules)
            val btnCancel = layoutView.findViewById<TextView>(R.id.tv_hint_1)
            val btn_next = layoutView.findViewById<TextView>(R.id.tv_hint_2)
            btnCancel.setOnClickListener {
                WxbingDialog!!.dismiss()
                WxbingDialog = null
            }
            btn_next.setOnClickListener {
                if (TextUtils.isEmpty(ed_service_rules.text.toString())) {
                    ToastUtils.showToast(this@ApplicantDetailsActivity, hintTxt + getString(R.string.txt_the_content_can_not_be_blank_))
                    return@setOnClickListener
                }
                contact_info = ed_service_rules.text.toString()
                findViewById<EditText>(R.id.edit_contact_name).setText(contact_info)
                WxbingDialog!!.dismiss()
                WxbingDialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new non-cancelable rejection dialog on each call. It shows the avatar, user_name,
     * nickname and mobile taken from the detail response. The close icon and the fail button only
     * dismiss it.
     */
    private fun ToastView(data: String) {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_tips_reason, null, false)
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(this, layoutView, true, Gravity.CENTER, R.style.DialogCenterEnter)
        layoutView.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val img_close = layoutView.findViewById<ImageView>(R.id.img_close)
            val civ_user_head = layoutView.findViewById<CircleImageView>(R.id.civ_user_head)
            val tv_tips_name = layoutView.findViewById<TextView>(R.id.tv_tips_name)
            val tv_tips_wx = layoutView.findViewById<TextView>(R.id.tv_tips_wx)
            val tv_tips_phone = layoutView.findViewById<TextView>(R.id.tv_tips_phone)
            val edit_content = layoutView.findViewById<EditText>(R.id.edit_content)
            val fail_btn_ok = layoutView.findViewById<TextView>(R.id.fail_btn_ok)
            val btn_pay_ok = layoutView.findViewById<TextView>(R.id.btn_pay_ok)
            GlideUtils.loadImageView(this, head_img, civ_user_head)
            val name = user_name//用户名
            val wx = getString(R.string.txt_wechat_) + wechat_name//微信昵称
            val phone = getString(R.string.txt_mobile_text) + mobile//手机号

            tv_tips_name.text = name
            tv_tips_wx.text = wx
            tv_tips_phone.text = phone
            img_close.setOnClickListener { dialog!!.dismiss() }
            fail_btn_ok.setOnClickListener { dialog!!.dismiss() }
            // Confirm requires a reason that is not blank after trimming. It then sets status "0"
            // again and calls submitReview with the trimmed text, so "  bad photo " is sent as
            // "bad photo".
            btn_pay_ok.setOnClickListener {
                val strInput = edit_content.text.toString()
                if (TextUtils.isEmpty(strInput.trim())) {
                    ToastUtils.showToast(this@ApplicantDetailsActivity, getString(R.string.txt_please_fill_in_the_reasons_for_failure))
                    return@setOnClickListener
                }
                dialog!!.dismiss()
                status = "0"
                submitReview(edit_content.text.toString().trim())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the given URL at a larger size in a new cancelable dialog, which the back key, a touch
     * outside or img_close dismisses. An empty URL, such as a picture field that initList never
     * filled, is still passed to GlideUtils.
     */
    private fun ToastImgView(data: String) {
        val layoutView = LayoutInflater.from(this).inflate(R.layout.dialog_tips_img, null, false)
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageViewDialog = MainListItemDialog(this, layoutView, true, Gravity.CENTER, R.style.DialogCenterEnter)
        layoutView.bringToFront()
        imageViewDialog!!.setCancelable(true)
        imageViewDialog!!.setCanceledOnTouchOutside(true)
        try {
            imageViewDialog!!.show()
            val img_close = layoutView.findViewById<ImageView>(R.id.img_close)
            val civ_user_head = layoutView.findViewById<CustomImageView>(R.id.civ_user_head)
            GlideUtils.loadImageView(this, data, civ_user_head)
            img_close.setOnClickListener {
                imageViewDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every destroy posts a "dealer_audit_agree" event, whatever decision was made. It then
     * dismisses any of the three dialogs that still exist so none stays attached to the finished
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val busEvent = BusEvent()
        busEvent.mTarget = "dealer_audit_agree"
        EventBusUtil.sendEvent(busEvent)
        if(dialog!=null){
            dialog!!.dismiss()
        }
        if(imageViewDialog!=null){
            imageViewDialog!!.dismiss()
        }
        if(WxbingDialog!=null){
            WxbingDialog!!.dismiss()
        }
    }

}
