/*
 * Shows the signed-in user's applicant record in a locked form and lets the user switch between
 * personal ("1") and enterprise ("2") types, re-enter the matching fields and images, and submit
 * the change. initParams starts three loads: getRankList (which is followed by GetcommonContent
 * and, when no region JSON is cached, getAllAddress), initList and GetContactInformationList.
 * Their responses can arrive in any order, so rank and contact marks are set in more than one
 * callback. Plain string fields hold the form state; responses, buttons, pickers and
 * onActivityResult write it, and submitReview reads it. A successful submit runs
 * GetUpdateUserStatus, which caches status fields and may open a verification URL.
 */
package com.bradano.chuanqi.view.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.myliving.utils.GlideUtils
import com.google.gson.Gson
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.core.content.ContextCompat
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import android.view.Gravity
import com.bradano.chuanqi.entity.BaseEntity
import com.umeng.socialize.UMShareAPI
import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BindWechatBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UnbindWechatBean
import com.bradano.chuanqi.utils.CustomImageView
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetupdateAgentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetResFddVerifyUrlBean

/**
 * Screen controller for editing the applicant record. It passes itself as the click listener to
 * most views, so onClick finds the tapped view by comparing it with findViewById results. It also
 * receives address choices from DealerChooseAddressPopupWindow in onSelectAddress and rank and
 * contact taps in onItemChildClick. HttpObserver callbacks from ShopPresenter arrive in onSuccess
 * and onFailure; both only end the loading dialog.
 */
class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver,DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    /**
     * 类型
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    /**
     * Created on the first tv_choose_address click from the addressDatas list held at that moment,
     * then kept for later clicks. This activity is set as its listener, so chosen addresses arrive
     * in onSelectAddress.
     */
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    /**
     * Region tree for the address popup. It stays null until GetcommonContent reads the cached
     * JSON or getAllAddress gets a 200 response; while it is null, a tap on tv_choose_address
     * returns without showing anything.
     */
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    /**
     * Dialogs are kept as fields so onDestroy can dismiss any that are still showing: dialog
     * belongs to ToastView, imageViewDialog to ToastImgView and WxbingDialog to ToastBingWXView.
     */
    private var dialog: MainListItemDialog? = null
    private var imageViewDialog: MainListItemDialog? = null
    /**
     * Reused while non-null. Both of its buttons dismiss it and set it back to null, so the next
     * WeChat authorization builds a fresh dialog.
     */
    private var WxbingDialog: MainListItemDialog? = null
    /**
     * API used by most requests. initParams first builds it from RetrofitUtilsDealer, and the
     * getRankList call goes out on that instance. It is then replaced with an instance from
     * RetrofitUtilsF, which the calls made after that point use.
     */
    private var vCommonApi: VCommonApi? = null
    private var shopPresenter: ShopPresenter? = null
    private var shopPresenter2: ShopPresenter? = null
    /**
     * Taken from the "examine_id" intent extra only when that extra is present and non-empty;
     * otherwise it keeps "".
     */
    var examine_id: String = ""
    /**
     * Second API instance from RetrofitUtilsF; only submitReview uses it, for the update request.
     */
    private var wCommonApi: VCommonApi? = null
    /**
     * The region ids come from the loaded record and from onSelectAddress, and submitReview sends
     * each one only when it is non-empty.
     */
    var city_id: String = "" //城市
    var province_id: String = "" //省份
    var district_id: String = "" //区域
    var status: String = ""
    var remark: String = ""
    private var country_id: String = ""
    private var head_img: String = ""
    private var mobile: String = ""
    /**
     * Applicant type: "1" is personal and "2" is enterprise. initList sets it from the record, the
     * tv_personal and tv_enterprise handlers overwrite it on every tap, and submitReview chooses
     * its validation branch from it.
     */
    private var user_type: String = ""
    /**
     * Type compared against user_type on every type tap. Tapping the type that already matches it
     * does nothing: no reset, no unlock, no submit button.
     * This is set to the same user_type value, as a second copy that the handler itself never
     * changes.
     */
    private var user_type_da: String = ""
    /**
     * At submit time this is read from edit_full_name for type "2" or from edit_full_name_personal
     * for type "1".
     */
    private var user_name: String = ""
    private var wechat_name: String = ""
    private var company_name: String = ""
    private var contact_info: String = ""
    /**
     * password and com_password are read from edit_new_password and edit_confirm_password at
     * submit time and are sent only when non-empty.
     */
    private var com_password: String = ""
    private var password: String = ""
    /**
     * The WeChat avatar, openid and unionid are cleared whenever a contact item is tapped, and
     * submitReview sends each one only when it is non-empty.
     */
    private var wechat_avatar: String = "" //微信头像
    private var openid: String = ""
    private var unionid: String = ""
    /**
     * Contact type from the record or from a contact tap. The value "1" turns on the CJK filter in
     * textWatcher, shows the WeChat rows and makes the contact field mandatory in submitReview.
     */
    private var contact_type: String = ""
    /**
     * Selected rank id. It must be non-empty before anything is sent, and the values "2" and "3"
     * pass only when user_type is "2".
     */
    private var rank_id: String = ""
    /**
     * Holds a relative server path, a full URL, or a local file path written by updateFile.
     * submitReview sends whatever it holds when non-empty, together with is_upload "1".
     */
    private var business_license: String = "" //营业执照
    /**
     * Written only by the certificate picker listener in initScaleOptionPicker; submitReview
     * rejects a personal submit while it is empty.
     */
    private var certify_type: String = "" //认证方式
    private var id_number: String = "" //证件号
    /**
     * The three certificate pictures are shown in iv_certify_type_pic1 to 3. For certificate type
     * "2" or company type "2", all three must be non-empty before submitReview sends them.
     */
    private var certify_type_pic1: String = "" //证件照正面/主体页
    private var certify_type_pic2: String = "" //证件照反面/资料页
    private var certify_type_pic3: String = "" //进货，三方照片
    /**
     * "2" shows the passport row and the company detail address in the enterprise layout; any
     * other value hides both.
     * Stays "" until one of the two company buttons is tapped.
     */
    private var company_type: String = "" //公司性质
    /**
     * Selects the field that updateFile writes: "0" is business_license, and "1" to "3" are
     * certify_type_pic1 to 3. It is set just after openPicture; this order works because the
     * chosen file only comes back later in onActivityResult.
     */
    private var image_assignment: String = "" //进货转让凭证
    private var from_class: String = ""
    /**
     * Taken from the record. With "0", a tap on ll_wx_login starts WeChat authorization; with "1"
     * it calls the unbind request; any other value makes that tap do nothing.
     */
    var is_bind_wechat: String = "" //是否绑定微信
    /**
     * currentSelect starts at 1.
     * A value of 2 marks that a picture is being chosen; every image click sets it before
     * openPicture.
     */
    var currentSelect = 1
    /**
     * rankList and contactListBeanList are the same lists handed to the two adapters. Responses
     * clear and refill them in place and then call notifyDataSetChanged or updatalist.
     */
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()
    private var contactListBeanList: MutableList<contactListBean.DataBean> = java.util.ArrayList()
    /**
     * Both adapters are lateinit and are assigned later in initParams than the type-button
     * handlers that use contactIdListAdapter. Those handlers run only on a later tap, after
     * initParams has finished on the main thread.
     */
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * is_frist_tips starts as true.
     * One flag is shared by both type buttons. The first mismatching tap on either button only
     * shows the tip and consumes it, and every later mismatching tap performs the full reset.
     */
    var is_frist_tips = true
    /**
     * modelBeanList holds the two certificate types added in initParams, "1" and "2".
     * modelBeanListStr holds their display names in the same order for the picker wheel.
     */
    var modelBeanList: ArrayList<ModelBean> = ArrayList()
    var modelBeanListStr: ArrayList<String> = ArrayList()

    // Strips CJK characters from the input while contact_type is "1"
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(contact_type) && contact_type == "1") {
                if (s!!.length > 0) {
                    var i = 0
                    while (i < s.length) {
                        val charAt = s[i]
                        if (charAt >= '\u4e00' && charAt <= '\u9fff') {
                            s.delete(i, i + 1)
                        } else {
                            i++
                        }
                    }
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private val authListener: UMAuthListener = object : UMAuthListener {
        // Called when the WeChat profile arrives. The four map values are forced non-null, so a
        // missing key throws here. Otherwise the name, icon URL, openid and unionid go to
        // ToastBingWXView, which asks for contact info before binding.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            onDialogEnd()
            val s = data["name"]
            val s1 = data["iconurl"]
            val s2 = data["openid"]
            val s3 = data["unionid"]
            ToastBingWXView(s!!, s1!!, s2!!, s3!!)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // The retry toast appears only when the error carries a message; the loading dialog is
            // ended either way.
            if (t.message != null) {
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

    /**
     * Wires the screen and starts loading. The adapters are created in this method, and the rank
     * and contact responses that call updatalist or notifyDataSetChanged only arrive after it
     * returns. vCommonApi must be assigned before each request method reads it with !!.
     * getRankList goes out on the RetrofitUtilsDealer instance; GetContactInformationList and both
     * initList calls use the RetrofitUtilsF one.
     */
    override fun initParams(savedInstanceState: Bundle?) {

        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)

        // The extra is copied only when it is present and non-empty.
        if (intent != null) {
            if (!TextUtils.isEmpty(intent!!.getStringExtra("examine_id"))) {
                examine_id = intent!!.getStringExtra("examine_id")!!
            }
        }
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
        shopPresenter = ShopPresenter(this)
        getRankList()
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Removes the address listener set above, so tapping the address does nothing until a type
        // switch sets the listener again.
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(null)
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this@ChangeApplicantDetailsActivity)
        // The submit listener is attached here, but tv_submit is hidden a few lines below and
        // becomes visible only through a type switch.
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this@ChangeApplicantDetailsActivity)

        // onClick sends a tap on ll_wx_login to bind or unbind, depending on is_bind_wechat.
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
        findViewById<EditText>(R.id.edit_wx).setHint(getString(R.string.txt_please_enter_)+getString(R.string.txt_wechat_name))//请输入

    if (user_type.equals("2")){
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
            if (company_type.equals("2")){
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE

            }
        }else if (user_type.equals("1")){
        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
        if (certify_type.equals("2")){
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE

        }
    }

        // Initial radio marks: personal is checked, and enterprise and both company kinds are
        // unchecked. initList's response redraws them from the record.
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);

        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(10);
        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(10);

        // Submit starts hidden. Only a type-button tap that differs from user_type_da, after the
        // one-time tip, shows it.
        findViewById<TextView>(R.id.tv_submit).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_psw).visibility = View.GONE
        // Enterprise tap. user_type becomes "2" before the check, so after the tip-only first tap
        // user_type and user_type_da already differ for onClick. If the record was already
        // enterprise, nothing else happens. Otherwise the handler clears the images, re-attaches
        // listeners for certificate type, company kind, contact list and address, unlocks the
        // inputs, shows the enterprise rows and hides the personal ones.
        findViewById<TextView>(R.id.tv_enterprise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "2"
                if (!user_type_da.equals(user_type)){
                    // The first switch attempt only shows a tip
                    if (is_frist_tips){
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity,this@ChangeApplicantDetailsActivity.getString(R.string.txt_mm_text_87))
                        is_frist_tips = false
                        return
                    }
                    // Previous image values are dropped so submitReview does not send images
                    // chosen for the other type; the views are blanked to the gray placeholder
                    // below.
                    business_license = ""
                    certify_type_pic1 = ""
                    certify_type_pic2 = ""
                    certify_type_pic3 = ""
                    findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    // No item listener is set on contactIdListAdapter before this point, so
                    // contact taps reach onItemChildClick only after a type switch.
                    contactIdListAdapter.setOnItemClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    // Both flags are set because setting isFocusable to false in initList also
                    // cleared focusable-in-touch-mode; restoring both lets the EditTexts accept
                    // touch input again.
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusableInTouchMode(true);
                    findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusable(true);
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusableInTouchMode(true);

                    findViewById<EditText>(R.id.edit_full_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusable(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusableInTouchMode(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(true);

                    findViewById<EditText>(R.id.edit_company_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_company_name).setFocusable(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusableInTouchMode(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setFocusable(true);
                    // Each image slot is blanked, its willNotDraw flag is set, and it is then
                    // given the gray rounded background as an empty slot. The tv_* labels over the
                    // slots become visible again.
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE

                    // company_type stays "" until a company-kind button is tapped or a type "2"
                    // record sets it, so on a fresh switch ll_huzhao and the company address stay
                    // hidden.
                    if (company_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE

                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                    }

                }
            }
        })
        // Personal tap. It has the same gate and one-time tip as the enterprise handler and shares
        // is_frist_tips with it. On a real switch it does the same reset and unlocking. It also
        // clears company_name and edit_company_name, hides the license and company rows, unchecks
        // both company kinds, and shows ll_huzhao and the personal address only when certify_type
        // is "2".
        findViewById<TextView>(R.id.tv_personal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "1"
                if (!user_type_da.equals(user_type)){
                    // The first switch attempt only shows a tip
                    if (is_frist_tips){
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity,this@ChangeApplicantDetailsActivity.getString(R.string.txt_mm_text_87))
                        is_frist_tips = false
                        return
                    }
                    business_license = ""
                    certify_type_pic1 = ""
                    certify_type_pic2 = ""
                    certify_type_pic3 = ""
                    findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    contactIdListAdapter.setOnItemClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<RecyclerView>(R.id.rv_contact_information).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_credentials_name).setFocusableInTouchMode(true);
                    findViewById<TextView>(R.id.tv_submit).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusable(true);
                    findViewById<EditText>(R.id.edit_address_title_detail_per).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusable(true);
                    findViewById<EditText>(R.id.edit_full_name_personal).setFocusableInTouchMode(true);

                    findViewById<EditText>(R.id.edit_full_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_full_name).setFocusable(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_contact_name).setFocusable(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusableInTouchMode(true);
                    findViewById<LinearLayout>(R.id.ll_wx_login).setFocusable(true);

                    findViewById<EditText>(R.id.edit_company_name).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_company_name).setFocusable(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusableInTouchMode(true);
                    findViewById<ImageView>(R.id.iv_zhizhao).setFocusable(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusableInTouchMode(true);
                    findViewById<EditText>(R.id.edit_wx).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setFocusable(true);
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_zhizhao).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackground(null)
                    findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this@ChangeApplicantDetailsActivity)
                    findViewById<ImageView>(R.id.iv_zhizhao).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setWillNotDraw(true)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setImageDrawable(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackground(null)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setWillNotDraw(true)
                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_zhizhao).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic1).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic2).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<ImageView>(R.id.iv_certify_type_pic3).setBackgroundResource(R.mipmap.ic_gray_background_rounded)
                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_personal).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablePadding(10);
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                    business_license = ""
                    company_name = ""
                    findViewById<EditText>(R.id.edit_company_name).setText("")
                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity,business_license,findViewById(R.id.iv_zhizhao))
                    findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablePadding(10);
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0);
                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablePadding(10);
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    if (certify_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE

                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                    }

                }
            }
        })
        // Both lists use two-column grids. Only the rank adapter gets an item listener here; the
        // contact adapter gets one on a type switch.
        rankIdListAdapter = RankIdListAdapter(this,rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_rank).apply {
            adapter = rankIdListAdapter
            layoutManager = GridLayoutManager(context,2)
        }
        contactIdListAdapter = ContactIdListAdapter(this,contactListBeanList)
        findViewById<RecyclerView>(R.id.rv_contact_information).apply {
            adapter = contactIdListAdapter
            layoutManager = GridLayoutManager(context,2)
        }
        // wCommonApi and the replacement vCommonApi both come from RetrofitUtilsF; the rank
        // request above has already gone out on the RetrofitUtilsDealer instance.
        wCommonApi = RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        vCommonApi = RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        // Requests the stored record; its response fills the form and locks it.
        initList()
        // Loads the contact methods. Its response and initList's response each mark the item that
        // matches contact_type, whichever arrives later.
        GetContactInformationList()
        if (user_type.equals("1")){
            findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
        }

        if (modelBeanListStr == null) {
            modelBeanListStr = ArrayList()
        }
        if (modelBeanList == null) {
            modelBeanList = ArrayList()
        }
        // Certificate options: type "1" is labelled txt_mm_text_63 and type "2" txt_mm_text_64,
        // the same strings initList puts in tv_credentials for those values.
        modelBeanList.add(ModelBean("1",getString(R.string.txt_mm_text_63)))
        modelBeanList.add(ModelBean("2",getString(R.string.txt_mm_text_64)))
        initScaleOptionPicker(modelBeanList)
        onDialogStart()

        initList()
    }

    /**
     * 获取地区数据，并缓存到本地
     */
    private fun getAllAddress(){

        // GetcommonContent calls this only when no region JSON is cached. On code 200 it appends
        // the regions to addressDatas and stores the whole response under
        // "sys_app"/"region_json_", which later GetcommonContent runs read instead. Any exception,
        // including one from a null body, is swallowed after the dialog has ended.
        onDialogStart()

        val p = TreeMap<String, String>()
        val params=  UrlConstant.putAddConstantParams(p)

        // The callbacks run on the main thread, so addressDatas and the views are changed there
        // without locking.
        vCommonApi!!.DealerGetAddress(params) .enqueue(object : Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                try {

                    onDialogEnd()

                    if (response.body()!!.code == 200){

                        if (addressDatas == null){
                            addressDatas = ArrayList()
                        }

                        // This appends instead of replacing; the path runs only when no cached
                        // region JSON existed.
                        addressDatas!!.addAll(response.body()!!.data)

                        val json = Gson().toJson(response.body())
                        // The whole response object is cached, so GetcommonContent can rebuild a
                        // ChooseAddressBean from it with Gson.
                        SharePrefsUtils.put(this@ChangeApplicantDetailsActivity, "sys_app", "region_json_", json)
                    }


                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {

                try {

                    onDialogEnd()

                } catch (e: Exception) {
                }
            }

        })
    }

    /**
     * Loads the rank options. Both callbacks call GetcommonContent first, so the region load
     * follows this request whatever its outcome. On 200 the list is refilled, and an item is
     * checked only when its rank_id equals the current rank_id. If the record has not arrived yet,
     * rank_id is "" and nothing is checked until initList marks the list again.
     */
    private fun getRankList() {
        val p = TreeMap<String, String>()


        val params= UrlConstant.putAddConstantParams(p)


        val call = vCommonApi!!.rankList(params)
        call.enqueue(object : Callback<RankListBean> {
            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                GetcommonContent()
                try {
                    if (response.body()!!.code == 200) {

                        if (rankList != null) {
                            rankList!!.clear()
                        }

                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {

                            rankList!!.addAll(response.body()!!.data)
                        }

                        // For an empty list, 0..size-1 is 0..-1, an empty range, so the loop does
                        // not run.
                        for (i in 0..rankList!!.size - 1) {
                            rankList!![i].checked = false
                            if (rank_id == rankList!![i].rank_id) {
                                rankList!![i].checked =true
                            }
                        }


                        rankIdListAdapter.updatalist(rankList!!)
                        rankIdListAdapter.notifyDataSetChanged()
                    }

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
                GetcommonContent()
            }
        })
    }

    /**
     * Loads the selectable contact methods, setting device, debug and version before the constant
     * params are added. On 200 the first item is pre-checked, but the loop below resets every item
     * and re-checks only the one that matches contact_type; with contact_type still "", nothing
     * stays checked. The matching item's name goes to tv_contact_name and to the edit hint.
     * Failure is ignored.
     */
    private fun GetContactInformationList(){
        val p = TreeMap<String, String>()

        p["device"] = "android"
        p["debug"] = "1"
        p["version"] = "v1"

        val params= UrlConstant.putAddConstantParams(p)


        val call = vCommonApi!!.contactList(params)
        call.enqueue(object : Callback<contactListBean> {
            override fun onResponse(
                call: Call<contactListBean>,
                response: Response<contactListBean>
            ) {

                try {
                    if (response.body()!!.code == 200) {

                        if (contactListBeanList != null) {
                            contactListBeanList!!.clear()
                        }

                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {

                            response.body()!!.data[0].checked = true
                            contactListBeanList!!.addAll(response.body()!!.data)
                        }



                        for (i in 0..contactListBeanList!!.size - 1) {
                            contactListBeanList!![i].checked = false
                            if (contact_type == contactListBeanList!![i].contact_type) {
                                contactListBeanList!![i].checked =true

                                findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList!![i].contact_name
                                // A name equal to sm_item_wechat is shown as txt_WeChat_h; the
                                // hint keeps the name from the list.
                                if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)){
                                    findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                }
                                findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_) + contactListBeanList!![i].contact_name


                            }
                        }

                        // Type "1" shows the WeChat rows. Other types hide two of them with GONE
                        // and ll_wx with INVISIBLE, which keeps its space in the layout.
                        if (contact_type == "1"){
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                        }else{
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                        }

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
     * Fetches the user's record and fills the form. Without a user id it only ends the loading
     * dialog. lang is the stored locale plus a suffix: "zh" gives "zh-cn" and any other value,
     * such as "en", gives "en-us"; a missing preference counts as "zh". On 200 with data it loads
     * the fields, sets user_type and user_type_da to one value and locks the inputs. A non-200
     * code shows the server message, and exceptions are swallowed.
     */
    private fun initList() {

        if (TextUtils.isEmpty(MyApplication.userId)) {
            onDialogEnd()
            return
        }
        /**
         * 获取经销商信息
         */
        val mapAgent = TreeMap<String, String>()
        mapAgent["is_admin_login"] = "0"
        if (SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] == "zh") {
            mapAgent["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-cn"
        } else {
            mapAgent["lang"] = SharePrefsUtils[MyApplication.application, "user", "locale_language", "zh"] + "-us"
        }
        mapAgent["user_id"] = MyApplication.userId
        val mapAgentParams = UrlConstant.putAddConstantParams(mapAgent)

        /**
         * 获取经销商信息
         */
        vCommonApi?.GetAgentInfo(mapAgentParams)!!.enqueue(object : Callback<ExamineInfoBean> {

            override fun onResponse(call: Call<ExamineInfoBean>, response: Response<ExamineInfoBean>) {
                try {
                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data.toString())) {

                                // The name, WeChat name and contact info are taken from the record
                                // here; at submit time they are read back from the edits.
                                findViewById<EditText>(R.id.edit_full_name).setText(response.body()!!.data.user_name)
                                user_name = response.body()!!.data.user_name
                                wechat_name = response.body()!!.data!!.wechat_name
                                contact_info = response.body()!!.data!!.contact_info
                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data!!.wechat_name)
                                response.body()!!.data.status
                                // With both copies equal, the screen is view-only: onClick shows
                                // image previews instead of the picker and ignores submit.
                                user_type = response.body()!!.data.user_type
                                user_type_da = response.body()!!.data.user_type
                                if (!TextUtils.isEmpty(user_type)) {
                                    if (user_type == "1") {
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.GONE
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                        findViewById<EditText>(R.id.edit_full_name_personal).setText(response.body()!!.data.user_name)
                                        findViewById<EditText>(R.id.edit_credentials_name).setText(response.body()!!.data.id_number)

                                        // Only the display follows the record's certificate type
                                        // here; the certify_type field keeps its previous value.
                                        if (!TextUtils.isEmpty(response.body()!!.data.certify_type)) {
                                            when ("${response.body()!!.data.certify_type}") {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_63)
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                                                    findViewById<TextView>(R.id.tv_credentials).text = getString(R.string.txt_mm_text_64)
                                                    // A path without "http" is treated as relative and
                                                    // gets BASE_URL_DEALER in front. For example, a
                                                    // stored "a/b.jpg" is loaded and kept as
                                                    // BASE_URL_DEALER + "a/b.jpg". A value containing
                                                    // "http" is used unchanged.
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                        certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                        certify_type_pic1 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                        certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                        certify_type_pic2 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                        certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                        certify_type_pic3 = UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)
                                                }
                                            }
                                        }
                                    } else if (user_type == "2") {
                                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                                        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                        findViewById<RelativeLayout>(R.id.rl_company_name).visibility = View.VISIBLE
                                        if (!TextUtils.isEmpty(response.body()!!.data.company_name)) {
                                            findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                                        }
                                        // company_type is taken from the record, so the
                                        // company-kind rows and submitReview's company checks
                                        // start from the saved kind.
                                        if (!TextUtils.isEmpty(response.body()!!.data.company_type)) {
                                            company_type = response.body()!!.data.company_type
                                            when ("${response.body()!!.data.company_type}") {
                                                "1" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10 //设置图片和text之间的间距

                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                                                    business_license = response.body()!!.data.business_license
                                                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                                }
                                                "2" -> {
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE

                                                    if (!TextUtils.isEmpty(response.body()!!.data.address)) {
                                                        findViewById<EditText>(R.id.edit_address_title_detail_com).setText(response.body()!!.data.address)
                                                    }
                                                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                                                    business_license = response.body()!!.data.business_license
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                                    certify_type_pic1 = response.body()!!.data.certify_type_pic1
                                                    certify_type_pic2 = response.body()!!.data.certify_type_pic2
                                                    certify_type_pic3 = response.body()!!.data.certify_type_pic3
                                                    findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                    findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10 //设置图片和text之间的间距
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                                                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                                                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                                                    findViewById<EditText>(R.id.edit_address_title_detail_com).setText(response.body()!!.data.address)
                                                    if (response.body()!!.data.certify_type_pic1.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
                                                    }
                                                    if (response.body()!!.data.certify_type_pic2.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
                                                    }
                                                    if (response.body()!!.data.certify_type_pic3.contains("http")) {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    } else {
                                                        GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, UrlConstant.BASE_URL_DEALER + response.body()!!.data.certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
                                                    }
                                                    findViewById<EditText>(R.id.edit_address_title_detail_per).setText(response.body()!!.data.address)
                                                }
                                            }
                                        }
                                    }
                                }
                                // Lock step for every loaded record: the placeholder labels are
                                // hidden and the inputs made non-focusable. The type-button
                                // handlers reverse this.
                                findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.GONE
                                findViewById<EditText>(R.id.edit_address_title_detail_per).isFocusable = false
                                findViewById<EditText>(R.id.edit_credentials_name).isFocusable = false
                                findViewById<EditText>(R.id.edit_full_name_personal).isFocusable = false
                                findViewById<EditText>(R.id.edit_full_name).isFocusable = false
                                findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                findViewById<EditText>(R.id.edit_company_name).isFocusable = false
                                findViewById<ImageView>(R.id.iv_zhizhao).isFocusable = false
                                findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                findViewById<TextView>(R.id.tv_choose_address).isFocusable = false

                                // Clears the RecyclerView's own click listener; the rank adapter's
                                // item listener, set in initParams, is separate and stays.
                                findViewById<RecyclerView>(R.id.rv_rank).setOnClickListener(null)

                                // The gray background marks ll_wx_login as inactive; the
                                // is_bind_wechat block below may turn it green again.
                                findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_gary_ellipse)
                                var s = response.body()!!.data.rank_name
                                if (!TextUtils.isEmpty(s)) {
                                    findViewById<EditText>(R.id.edit_grade).setText(s)
                                }
                                // The license is normalised like the certificate images. An empty
                                // value leaves iv_zhizhao as it was. A value with "http" is used
                                // as is; any other value gets BASE_URL_DEALER in front. The view's
                                // background is cleared before loading.
                                business_license = response.body()!!.data.business_license
                                if (!TextUtils.isEmpty(business_license) && business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = response.body()!!.data.business_license
                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                } else if (!TextUtils.isEmpty(business_license) && !business_license.contains("http")) {
                                    findViewById<ImageView>(R.id.iv_zhizhao).background = null
                                    business_license = UrlConstant.BASE_URL_DEALER + response.body()!!.data.business_license
                                    GlideUtils.loadImageView(this@ChangeApplicantDetailsActivity, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                                }
                            }

                            // These run for any non-null data, even when the toString check above
                            // failed.
                            rank_id = response.body()!!.data.rank_id
                            city_id = response.body()!!.data.city_id
                            country_id = response.body()!!.data.country_id
                            province_id = response.body()!!.data.province_id
                            district_id = response.body()!!.data.district_id
                            findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                            findViewById<EditText>(R.id.edit_contact_name).setText(response.body()!!.data.contact_info)
                            // The address text joins the four names with no separator and skips
                            // empty ones. Example: "X", "", "Y", "Z" give "XYZ".
                            var address: String = ""
                            val country_name = response.body()!!.data.country_name
                            val province_name = response.body()!!.data.province_name
                            val city_name = response.body()!!.data.city_name
                            val district_name = response.body()!!.data.district_name
                            contact_type = response.body()!!.data!!.contact_type
                            if (!TextUtils.isEmpty(country_name)) {
                                address += country_name
                            }
                            if (!TextUtils.isEmpty(province_name)) {
                                address += province_name
                            }
                            if (!TextUtils.isEmpty(city_name)) {
                                address += city_name
                            }
                            if (!TextUtils.isEmpty(district_name)) {
                                address += district_name
                            }
                            head_img = response.body()!!.data!!.head_img
                            mobile = response.body()!!.data!!.mobile
                            // This overrides the company row visibility set by the type branch
                            // above, based only on whether company_name is empty.
                            if (TextUtils.isEmpty(response.body()!!.data.company_name)) {

                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(R.id.tv_choose_address).text = address
                            // Marks the contact list with the record's contact_type in case that
                            // list arrived first; if it arrives later, GetContactInformationList
                            // does the same marking.
                            if (contactListBeanList.size > 0) {
                                for (i in 0 until contactListBeanList.size) {

                                    contactListBeanList[i].isChecked = false
                                    if (contact_type == contactListBeanList[i].contact_type) {
                                        contactListBeanList[i].isChecked = true

                                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                        }
                                        findViewById<EditText>(R.id.edit_contact_name).hint = getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name
                                    }
                                }
                            }
                            contactIdListAdapter!!.updatalist(contactListBeanList)


                            // The same marking for ranks covers the case where the rank list
                            // arrived before the record.
                            if (rankList.size > 0) {
                                for (i in 0 until rankList.size) {
                                    rankList[i].isChecked = false
                                    if (rank_id == rankList[i].rank_id) {
                                        rankList[i].isChecked = true
                                    }
                                }
                                rankIdListAdapter!!.updatalist(rankList)
                            }


                            // Unbound ("0"): the contact field and WeChat name are editable and
                            // the button is green. Bound ("1"): both are locked and the button is
                            // gray. Both cases keep the click listener, and onClick picks bind or
                            // unbind from this value.
                            if (!TextUtils.isEmpty(response.body()!!.data.is_bind_wechat)) {
                                is_bind_wechat = response.body()!!.data.is_bind_wechat
                                if (is_bind_wechat == "0") { //未绑定过
                                    findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = true
                                    findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusableInTouchMode = true
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusable = true
                                    findViewById<EditText>(R.id.edit_wx).isFocusableInTouchMode = true
                                    findViewById<EditText>(R.id.edit_wx).isFocusable = true
                                    findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_green_ellipse)
                                } else if (is_bind_wechat == "1") { //已绑定过
                                    findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = false
                                    findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@ChangeApplicantDetailsActivity)
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusableInTouchMode = false
                                    findViewById<EditText>(R.id.edit_contact_name).isFocusable = false
                                    findViewById<EditText>(R.id.edit_wx).isFocusableInTouchMode = false
                                    findViewById<EditText>(R.id.edit_wx).isFocusable = false
                                    findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@ChangeApplicantDetailsActivity, R.mipmap.ic_gary_ellipse)
                                }
                            }
                            // The same WeChat row rule as in GetContactInformationList, plus
                            // showing the contact edit and its label and refilling edit_wx.
                            if (contact_type == "1") {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.edit_contact_name).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tv_contact_name).visibility = View.VISIBLE
                                findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data!!.wechat_name)
                            } else {
                                findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<ExamineInfoBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })

    }

    /**
     * Attaches the CJK filter to the contact field when the toolbar callback runs.
     */
    override fun onToolbarCreated() {
        findViewById<EditText>(R.id.edit_contact_name).addTextChangedListener(textWatcher)
    }

    //选择地址
    override fun onSelectAddress(
        address: String,
        country_id: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        // Stores the popup's choice. submitReview sends the ids, and tv_choose_address shows the
        // text. The country_id parameter shadows the field, hence the this.country_id assignment.
        findViewById<TextView>(R.id.tv_choose_address).text = address
        province_id = provinceId;
        city_id = cityId;
        district_id = districtId;
        this.country_id = country_id;

    }

    /**
     * Calls the base handler first, then compares the tapped view with each view by identity; the
     * first matching branch runs. Image taps open the picker only while user_type differs from
     * user_type_da; otherwise they preview the current image.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when {
            // Domestic, company_type "1": hides the personal address, ll_huzhao and the company
            // address.
            v === findViewById<TextView>(R.id.tv_domestic_enterprises) -> {//国内企业
                company_type = "1"
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_black_selected,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10

                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_black_unchecked,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10

                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                if (company_type.equals("2")) {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
            // Foreign, company_type "2": shows ll_huzhao and the company address and hides the
            // personal address. submitReview then needs the company address and all three
            // certificate images.
            v === findViewById<TextView>(R.id.tv_foreign_company) -> {//国际公司
                company_type = "2"
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_black_selected,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10

                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ic_black_unchecked,
                    0,
                    0,
                    0
                )
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type.equals("2")) {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
            v === findViewById<RelativeLayout>(R.id.rl_credentials) -> {//证件类型
                SettingmScaleHobbyPickerView?.show()
            }
            // "0" starts WeChat authorization and "1" unbinds. Any other value, including ""
            // before the record loads, does nothing.
            v === findViewById<LinearLayout>(R.id.ll_wx_login) -> {//绑定微信号
                if (is_bind_wechat.equals("0")) {
                    getWeChatInformation()
                }else  if (is_bind_wechat.equals("1")) {
                     getUnbindWx()
                }
            }
            // Submit goes ahead only after a type tap has changed user_type away from the loaded
            // value.
            v === findViewById<TextView>(R.id.tv_submit) -> {//申请
                if (!user_type_da.equals(user_type)){
                    submitReview()
                }
            }
            // In edit mode it sets currentSelect so that onActivityResult accepts the picked file,
            // and it tags the target field. In view mode it previews business_license, which may
            // be empty.
            v === findViewById<ImageView>(R.id.iv_zhizhao) -> {//营业执照
                if (!user_type_da.equals(user_type)){
                    currentSelect = 2
                    openPicture()
                    image_assignment = "0"
                }else {
                    ToastImgView(business_license)
                }
            }
            // The three certificate images follow the same pattern, with targets "1" to "3".
            v === findViewById<ImageView>(R.id.iv_certify_type_pic1) -> {
                if (!user_type_da.equals(user_type)){
                    currentSelect = 2
                    openPicture()
                    image_assignment = "1"
                }else {
                    ToastImgView(certify_type_pic1)
                }
            }
            v === findViewById<ImageView>(R.id.iv_certify_type_pic2) -> {
                if (!user_type_da.equals(user_type)){
                    currentSelect = 2
                    openPicture()
                    image_assignment = "2"
                }else {
                    ToastImgView(certify_type_pic2)
                }
            }
            v === findViewById<ImageView>(R.id.iv_certify_type_pic3) -> {
                if (!user_type_da.equals(user_type)){
                    currentSelect = 2
                    openPicture()
                    image_assignment = "3"
                }else {
                    ToastImgView(certify_type_pic3)
                }
            }
            // Returns while the region data is still missing.
            v === findViewById<TextView>(R.id.tv_choose_address) -> {//选择地址
                if (addressDatas == null) return
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow =
                        DealerChooseAddressPopupWindow(this, addressDatas!!)
                    chooseAddressPopupWindow!!.setMListener(this)
                }
                chooseAddressPopupWindow!!.showAtLocation(
                    findViewById<TextView>(R.id.tv_submit),
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }
        }
    }

    /**
     * 获取微信信息
     */
    private fun getWeChatInformation() {
        // Starts WeChat profile retrieval through UMShareAPI with authListener. If WeChat is
        // already authorized, it only deletes that authorization and returns, so the user must tap
        // again to fetch the profile.
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
            return
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
    }

    /**
     * HttpObserver success callback from ShopPresenter; it ends the loading dialog.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        value!!.code
    }

    /**
     * Stores the picked local path in the field chosen by image_assignment, hides that slot's
     * label and shows the file. An unknown tag changes nothing. The stored value is a local path,
     * and submitReview sends it as is.
     */
    private fun updateFile(path: String) {
        when {
            image_assignment.equals("0") -> {
                business_license = path
                findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                GlideUtils.loadImageView(this, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
            }
            image_assignment.equals("1") -> {
                certify_type_pic1 = path
                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
            }
            image_assignment.equals("2") -> {
                certify_type_pic2 = path
                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
            }
            image_assignment.equals("3") -> {
                certify_type_pic3 = path
                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
            }
        }
    }

    /**
     * Rank tap: stores the tapped rank_id and checks every item with that id. Contact tap: clears
     * the WeChat identity fields and both inputs, stores the new contact_type, marks matching
     * items and shows or hides the WeChat rows. It also resets ll_wx_login to green with a click
     * listener, whatever the bind state.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_rank_id -> {
                rank_id = rankList[position].rank_id
                var len = rankList.size
                for (aa in 0..<len) {
                    rankList[aa].checked = false
                    if (rank_id.equals(rankList[aa].rank_id)) {
                        rankList[aa].checked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)
            }

            R.id.tv_contact_id -> {
                findViewById<LinearLayout>(R.id.ll_wx_login).background =
                    ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)

                openid = ""
                unionid = ""
                wechat_avatar = ""
                wechat_name = ""
                contact_info = ""
                findViewById<EditText>(R.id.edit_contact_name).setText("")
                findViewById<EditText>(R.id.edit_wx).setText("")
                // contact_type changes only after the fields above are cleared, so tapping any
                // contact item, even the current one, discards typed contact info and WeChat name.
                contact_type = contactListBeanList[position].contact_type
                var len = contactListBeanList.size
                for (aa in 0..<len) {
                    contactListBeanList[aa].checked = false
                    if (contact_type.equals(contactListBeanList[aa].contact_type)) {
                        contactListBeanList[aa].checked = true
                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[aa].contact_name
                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                        }
                        findViewById<EditText>(R.id.edit_contact_name).hint =
                            getString(R.string.txt_please_enter_) + contactListBeanList[aa].contact_name
                    }
                }
                if (contact_type == "1") {//微信，显示微信号码
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx_login).isFocusable = true
                    findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
                    findViewById<EditText>(R.id.edit_wx).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.edit_wx).isFocusable = true
                    findViewById<EditText>(R.id.edit_contact_name).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_contact_name).visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(is_bind_wechat)) {
                        findViewById<LinearLayout>(R.id.ll_wx_login).background =
                            ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                }
                contactIdListAdapter.updatalist(contactListBeanList)
            }
        }
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Requests permissions and opens the gallery straight away; the permission callback is empty,
     * so the picker does not wait for an answer. From API level TIRAMISU the request asks for the
     * READ_MEDIA permissions; below it, for external storage. The selector is single-select,
     * images only, with camera, compression and crop engines, and returns under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private fun openPicture() {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
            )
        }
        PowerPermission.init().requestPermissions(this, *permissions) { }


        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)    //最大选择数
            .setMinSelectNum(1)     //最小选择数
            .setImageSpanCount(4)     //每行显示个数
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
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Forwards every result to UMShareAPI, which the WeChat authorization needs. For a picker
     * result while currentSelect is 2, it takes the first item's path, preferring compressed, then
     * cropped, then the original, and passes it to updateFile.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            //图片、视频结果回调
            val list: java.util.ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
            if (currentSelect == 2) {
                val media = list[0]
                var URL = if (media.isCompressed) media.compressPath
                else if (media.isCut) media.cutPath else media.realPath
                updateFile(URL)
            }
        }
    }

    private fun ToastView(data: String) {

        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            var txt_content: TextView = view.findViewById(R.id.txt_content)
            var tv_txt_check_order: TextView = view.findViewById(R.id.tv_txt_check_order)
            txt_content.text = ""
            txt_content.gravity = Gravity.LEFT
            txt_content.text = getString(R.string.txt_information_submission_hint)
            tv_txt_check_order.setOnClickListener {
                dialog!!.dismiss()
                if (!TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, data)
                }
                Handler().postDelayed({ }, 100)

                startActivity(
                    Intent(
                        this@ChangeApplicantDetailsActivity,
                        MainActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                )
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Builds a new cancelable dialog on each call and loads data into its image; img_close
     * dismisses it.
     */
    private fun ToastImgView(data: String) {

        val view: View =
            LayoutInflater.from(this).inflate(R.layout.dialog_tips_img, null, false)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageViewDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        imageViewDialog!!.setCancelable(true)
        imageViewDialog!!.setCanceledOnTouchOutside(true)
        try {
            imageViewDialog!!.show()
            var img_close: ImageView = view.findViewById(R.id.img_close)
            var image: CustomImageView = view.findViewById(R.id.image)
            GlideUtils.loadImageView(this,data,image)
            img_close.setOnClickListener {
                imageViewDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for contact info after WeChat authorization. tv_hint_1 closes the dialog. tv_hint_2
     * rejects empty text; otherwise it stores the text in contact_info and calls getbindWx with
     * the authorized name, avatar, openid and unionid.
     */
    private fun ToastBingWXView(name: String?,head_img:String?,vopenid: String?,vunionid: String?) {

        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_edit, null, false)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        if (WxbingDialog == null) {
            WxbingDialog = MainListItemDialog(this, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
            view.bringToFront()
            WxbingDialog!!.setCancelable(false)
            WxbingDialog!!.setCanceledOnTouchOutside(false)
        }

        try {
            WxbingDialog!!.show()
            var ed_service_rules: EditText = view.findViewById(R.id.ed_service_rules)
            var tv_hint_1: TextView = view.findViewById(R.id.tv_hint_1)
            var tv_hint_2: TextView = view.findViewById(R.id.tv_hint_2)

            tv_hint_1.setOnClickListener {
                WxbingDialog!!.dismiss()
                WxbingDialog = null
            }
            tv_hint_2.setOnClickListener {
                if (TextUtils.isEmpty(ed_service_rules.text.toString())) {
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, "" + getString(R.string.txt_the_content_can_not_be_blank_))
                } else {
                    contact_info = ed_service_rules.text.toString()
                    getbindWx(name!!,head_img!!,vopenid!!,vunionid!!)
                    WxbingDialog!!.dismiss()
                    WxbingDialog = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every destroy posts a "dealer_audit_agree" bus event and dismisses any dialogs still held.
     */
    override fun onDestroy() {
        super.onDestroy()
        val event = BusEvent()
        event.mTarget = "dealer_audit_agree"
        EventBusUtil.sendEvent(event)

        dialog?.dismiss()
        imageViewDialog?.dismiss()
        WxbingDialog?.dismiss()
    }

    /**
     * Unbinds WeChat for the current user through a new RetrofitUtilsDealer API, sending only
     * user_id without the constant params. On 200 it reloads the record through initList, which
     * refreshes is_bind_wechat and the button state. Every parsed response shows the server
     * message.
     */
    fun getUnbindWx() { //解绑微信

        if (TextUtils.isEmpty(MyApplication.getUserId()))
            return
        var params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()!!
        onDialogStart()
        var call = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
            ?.GetUnbindWechat(params)
        call!!.enqueue(object : Callback<UnbindWechatBean> {
            override fun onResponse(
                call: Call<UnbindWechatBean>,
                response: Response<UnbindWechatBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                        initList()
                    } else {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<UnbindWechatBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Binds WeChat. It sends user_id, the avatar, openid, unionid, contact_type "1", the
     * contact_info typed in the dialog, and wechat_name when non-empty. On 200 initList reloads
     * the record and the button state; every parsed response shows the server message.
     */
    fun getbindWx(wechat_name: String,head_img:String,vopenid: String,vunionid: String) { //绑定微信
        if (TextUtils.isEmpty(MyApplication.getUserId()))
            return
        var params: MutableMap<String, String> = TreeMap<String, String>()
        params["user_id"] = MyApplication.getUserId()!!
        if (!TextUtils.isEmpty(wechat_name))
            params["wechat_name"] = wechat_name!!
        params["wechat_avatar"] = head_img
        params["contact_type"] = "1"
        params["contact_info"] = contact_info
        params["openid"] = vopenid
        params["unionid"] = vunionid
        onDialogStart()
        var call = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
            ?.GetbindWechat(params)
        call!!.enqueue(object : Callback<BindWechatBean> {
            override fun onResponse(
                call: Call<BindWechatBean>,
                response: Response<BindWechatBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        initList()
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)

                    } else {
                        ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BindWechatBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Validates and sends the changed record; checks run in order and stop at the first failure
     * with a toast. First a rank must be chosen; rank "2" or "3" needs user_type "2"; with
     * contact_type "1" the contact field must be filled; then come the type-specific fields.
     * Example: rank_id "3" with user_type "1" shows txt_select_type_hint and sends nothing.
     * Optional values are added only when non-empty. On 200 GetUpdateUserStatus runs; other codes
     * show the message.
     */
    private fun submitReview() {
        if (TextUtils.isEmpty(rank_id)) {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
        } else if ((rank_id == "2" || rank_id == "3") && user_type != "2") {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint))
        } else {
            // The label text names the field in the empty-contact toast, followed by
            // txt_the_content_can_not_be_blank_.
            val title = findViewById<TextView>(R.id.tv_contact_name).text.toString()
            contact_info = findViewById<EditText>(R.id.edit_contact_name).text.toString()
            // Only contact type "1" makes the field mandatory. Other types may submit with it
            // empty, and contact_info is then left out of the map.
            if (contact_type == "1" && TextUtils.isEmpty(contact_info)) {
                ToastUtils.showToast(this, title + getString(R.string.txt_the_content_can_not_be_blank_))
            } else {
                wechat_name = findViewById<EditText>(R.id.edit_wx).text.toString()
                company_name = findViewById<EditText>(R.id.edit_company_name).text.toString()
                password = findViewById<EditText>(R.id.edit_new_password).text.toString()
                com_password = findViewById<EditText>(R.id.edit_confirm_password).text.toString()
                id_number = findViewById<EditText>(R.id.edit_credentials_name).text.toString()
                val map = TreeMap<String, String>()

                // Enterprise: the company name and kind are required. Kind "2" also requires the
                // company address and the three certificate images.
                if (user_type == "2") {//企业
                    user_name = findViewById<EditText>(R.id.edit_full_name).text.toString()
                    if (TextUtils.isEmpty(this.company_name)) {
                        ToastUtils.showToast(this, getString(R.string.txt_company_name))
                        return
                    }
                    map.put("company_name", company_name.toString())

                    if (TextUtils.isEmpty(this.company_type)) {
                        ToastUtils.showToast(this, getString(R.string.txt_type_of_enterprise))
                        return
                    }
                    map.put("company_type", company_type.toString())

                    if (company_type == "2") {
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString())) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_fill_in_the_id_address))
                            return
                        } else {
                            val address_title_detail = findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString()
                            map.put("address", address_title_detail)
                        }
                    }

                    // The images are checked in the order pic1, pic2, pic3, and the first empty
                    // one decides the toast.
                    if (company_type == "2") {
                        if (TextUtils.isEmpty(certify_type_pic1)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_passport_information_page))
                            return
                        }
                        map.put("certify_type_pic1", certify_type_pic1)

                        if (TextUtils.isEmpty(certify_type_pic2)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_your_passport_cover))
                            return
                        }
                        map.put("certify_type_pic2", certify_type_pic2)

                        if (TextUtils.isEmpty(certify_type_pic3)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_a_photo_of_your_handheld_id))
                            return
                        }
                        map.put("certify_type_pic3", certify_type_pic3)
                    }
                } else if (user_type == "1") {//个人
                    // Personal: the certificate type and id number are required. Type "2" also
                    // requires the personal address and the three certificate images.
                    user_name = findViewById<EditText>(R.id.edit_full_name_personal).text.toString()
                    if (TextUtils.isEmpty(this.certify_type)) {
                        ToastUtils.showToast(this, getString(R.string.txt_please_select_the_id_type))
                        return
                    }
                    map.put("certify_type", certify_type.toString())

                    if (TextUtils.isEmpty(id_number)) {
                        ToastUtils.showToast(this, getString(R.string.txt_please_fill_in_the_id_number))
                        return
                    }
                    map.put("id_number", id_number.toString())

                    if (certify_type == "2") {
                        if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_address_title_detail_per).text.toString())) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_fill_in_the_id_address))
                            return
                        } else {
                            val address_title_detail = findViewById<EditText>(R.id.edit_address_title_detail_per).text.toString()
                            map.put("address", address_title_detail)
                        }
                    }

                    if (certify_type == "2") {
                        if (TextUtils.isEmpty(certify_type_pic1)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_passport_information_page))
                            return
                        }
                        map.put("certify_type_pic1", certify_type_pic1)

                        if (TextUtils.isEmpty(certify_type_pic2)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_your_passport_cover))
                            return
                        }
                        map.put("certify_type_pic2", certify_type_pic2)

                        if (TextUtils.isEmpty(certify_type_pic3)) {
                            ToastUtils.showToast(this, getString(R.string.txt_please_upload_a_photo_of_your_handheld_id))
                            return
                        }
                        map.put("certify_type_pic3", certify_type_pic3)
                    }
                }

                // user_id is added on every path that reaches here. Empty values below are left
                // out of the map instead of being sent as empty strings.
                map.put("user_id", MyApplication.userId)

                if (!TextUtils.isEmpty(contact_info)) {
                    map.put("contact_info", contact_info.toString())
                }
                if (!TextUtils.isEmpty(user_name)) {
                    map.put("user_name", user_name.toString())
                }
                if (!TextUtils.isEmpty(rank_id)) {
                    map.put("rank_id", rank_id.toString())
                }
                if (!TextUtils.isEmpty(user_type)) {
                    map.put("user_type", user_type.toString())  //1  个人   2 企业
                }
                if (!TextUtils.isEmpty(wechat_name)) {
                    map.put("wechat_name", wechat_name.toString())
                }
                if (!TextUtils.isEmpty(contact_type)) {
                    map.put("contact_type", contact_type.toString())
                }
                if (!TextUtils.isEmpty(country_id)) {
                    map.put("country_id", country_id.toString())
                }
                if (!TextUtils.isEmpty(province_id)) {
                    map.put("province_id", province_id.toString())
                }
                if (!TextUtils.isEmpty(city_id)) {
                    map.put("city_id", city_id.toString())
                }

                if (!TextUtils.isEmpty(district_id)) {
                    map.put("district_id", district_id.toString())
                }

                if (!TextUtils.isEmpty(password)) {
                    map.put("password", password.toString())
                }
                if (!TextUtils.isEmpty(com_password)) {
                    map.put("com_password", com_password.toString())
                }

                if (!TextUtils.isEmpty(unionid)) {
                    map.put("unionid", unionid.toString())
                }

                if (!TextUtils.isEmpty(openid)) {
                    map.put("openid", openid.toString())
                }

                if (!TextUtils.isEmpty(wechat_avatar)) {
                    map.put("wechat_avatar", wechat_avatar.toString())
                }

                // A non-empty license, whether a server path or a local picker path, is sent with
                // is_upload "1".
                if (!TextUtils.isEmpty(business_license)) {
                    map.put("business_license", business_license.toString())
                    map.put("is_upload", "1")
                }

                // is_admin_login starts as "0" and becomes "1" only when
                // MyApplication.is_admin_login is exactly "1".
                map.put("is_admin_login", "0")
                if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
                    if (MyApplication.is_admin_login == "1") {
                        map.put("is_admin_login", MyApplication.is_admin_login)
                    }
                }

                // The same lang rule as in initList: "zh" gives "zh-cn", any other locale gets
                // "-us".
                if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
                    map.put("lang", SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn")
                } else {
                    map.put("lang", SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us")
                }

                if (TextUtils.isEmpty(rank_id)) {
                    ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
                    return
                }

                // The map is copied into a new TreeMap, and putAddConstantParams then adds the
                // shared params.
                val paramsTwo = TreeMap<String, String>()
                paramsTwo.putAll(map)

                // Without a user id it returns silently, after all validation has passed.
                if (TextUtils.isEmpty(MyApplication.userId)) {
                    return
                }

                onDialogStart()
                // Sent through wCommonApi. On code 200 the cached user status is refreshed;
                // otherwise the server message is shown.
                wCommonApi?.GetupdateAgent(UrlConstant.putAddConstantParams(paramsTwo))!!.enqueue(object : Callback<GetupdateAgentBean> {
                    override fun onResponse(call: Call<GetupdateAgentBean>, response: Response<GetupdateAgentBean>) {
                        onDialogEnd()
                        try {
                            if (response.body()!!.code == 200) {
                                GetUpdateUserStatus()
                            } else {
                                ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                            }
                        } catch (ignored: Exception) {
                        }
                    }

                    override fun onFailure(call: Call<GetupdateAgentBean>, t: Throwable) {
                        try {
                            onDialogEnd()
                        } catch (ignored: Exception) {
                        }
                    }

                })
            }
        }
    }

    /**
     * Builds the certificate picker when the option list is non-empty; with an empty list the
     * picker stays null. The listener maps the chosen index back to scale. It shows the type name,
     * stores the type in certify_type, and shows ll_huzhao and the personal address only for "2".
     * Example: the second row gives index 1, type "2".
     */
    private fun initScaleOptionPicker(
        scale: List<ModelBean>
    ) {
        if (scale.isNotEmpty()) {
            modelBeanListStr.clear()

            val modelBeanListSlim: List<ModelBean> = scale.distinct()
            for (i in modelBeanListSlim.indices) {
                modelBeanListStr.add(scale[i].type_name!!)
            }

            //自定义布局中的控件初始化及事件处理
            val listener = OnOptionsSelectListener { options1, _, _, _ ->
                val certify_type = scale[options1].type_name
                findViewById<TextView>(R.id.tv_credentials).text = certify_type

                this.certify_type = scale[options1].type.toString() //证件类型

                if (this.certify_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                    //护照部分
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                }
            }

            //配置自定义控件，绑定视图
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(
                this@ChangeApplicantDetailsActivity, listener
            )
                .setDecorView(findViewById<View>(R.id.rl_select_address) as RelativeLayout)
                .setTitleText("")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#C2C4CD"))
                .setCancelText(getString(R.string.cancel))
                .setCancelColor(Color.parseColor("#80CB80"))
                .setSubmitText(getString(R.string.txt_confirm_choose_language))
                .setSubmitColor(Color.parseColor("#80CB80"))
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#000000"))
                .setLineSpacingMultiplier(2.0f)
                .setDividerColor(Color.parseColor("#eaeaea"))
                .setSelectOptions(0) //默认选中项
                .build<String>()

            // Feeds the names to the wheel; setSelectOptions(0) above preselects the first one.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
        }
    }

    // Fetches the current user's status and caches the returned fields in the "user"
    // preferences; a non-200 code sends the user to the login screen.
    private fun GetUpdateUserStatus() {

        // user_id is put in the map before the emptiness check. This request goes out without the
        // constant params that the other calls add.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        onDialogStart()
        val call = vCommonApi!!.updateUserStatus(map)
        call.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>,
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Status "0" only sets tourist_mode to "0". Any other status copies each
                        // non-empty field into the "user" preferences under its key, then checks
                        // verification.
                        if (response.body()!!.data.status == "0") {
                            SharePrefsUtils.put(
                                this@ChangeApplicantDetailsActivity,
                                "user",
                                "tourist_mode",
                                "0"
                            )

                        } else {
                            if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "tencent_return_order_audit_number",
                                    response.body()!!.data.tencent_return_order_audit_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_daan_sign_",
                                    response.body()!!.data!!.is_daan_sign
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "use_sign_system_",
                                    response.body()!!.data!!.use_sign_system
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "delivery_number_",
                                    response.body()!!.data.delivery_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "real_number_",
                                    response.body()!!.data.real_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_name)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "rank_name_",
                                    response.body()!!.data!!.rank_name
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "virtual_number_",
                                    response.body()!!.data.virtual_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_manage_dealers",
                                    response.body()!!.data!!.is_manage_dealers
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "minimum_quantity_",
                                    response.body()!!.data.minimum_quantity
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "stock_number_",
                                    response.body()!!.data.stock_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "limit_number_",
                                    response.body()!!.data.limit_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "rank_id_",
                                    response.body()!!.data.rank_id
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "userId",
                                    response.body()!!.data.user_id
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "status",
                                    response.body()!!.data.status
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_real_verification",
                                    response.body()!!.data.is_real_verification
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_first_login",
                                    response.body()!!.data.is_first_login
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_parent_sign",
                                    response.body()!!.data.is_parent_sign
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_upload_auth",
                                    response.body()!!.data.is_upload_auth
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "auth_file",
                                    response.body()!!.data.auth_file
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_selling",
                                    response.body()!!.data.is_selling
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "parent_id_",
                                    response.body()!!.data!!.parent_id
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_manage_dealers",
                                    response.body()!!.data.is_manage_dealers
                                )
                            }
                            // is_real_verification "0" requests a verification URL; "1" does
                            // nothing further.
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                    if (response.body()!!.data.is_real_verification.equals("0")) {
                                        getResFddVerifyUrl()
                                    } else if (response.body()!!.data.is_real_verification.equals("1")) {

                                    }
                                }
                            }
                        }
                    } else {
                        // A non-200 code opens LoginActivity2 with from_class "DealerFragment" and
                        // posts a "finish_login" bus event; this screen stays open.
                        startActivity(
                            Intent(
                                this@ChangeApplicantDetailsActivity,
                                LoginActivity2::class.java
                            ).putExtra("from_class", "DealerFragment")
                        )
                        val it = BusEvent()
                        it.setMTarget("finish_login")
                        EventBusUtil.sendEvent(it)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_applicant_details_change
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_applicant_details_change
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onItemClick(itemView: View, position: Int) {

    }

    /***
     * 法大大 验证地址
     */
    private fun getResFddVerifyUrl() {
        // Requests the verification URL for the current user. The server message is shown for
        // every parsed response. On 200 with a non-empty fdd_url it opens UrlWebViewActivity with
        // that URL in the "url" extra and the REORDER_TO_FRONT flag.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId
        val map3 = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.GetResFddVerifyUrl(map3)
        call!!.enqueue(object : Callback<GetResFddVerifyUrlBean> {
            override fun onResponse(call: Call<GetResFddVerifyUrlBean>, response: Response<GetResFddVerifyUrlBean>) {
                try {
                    onDialogEnd()
                    ToastUtils.showToast(this@ChangeApplicantDetailsActivity, response.body()!!.msg)
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null){
                            if (!TextUtils.isEmpty(response.body()!!.data.fdd_url)) {
                                val open = Intent(
                                    this@ChangeApplicantDetailsActivity,
                                    UrlWebViewActivity::class.java
                                )
                                open.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                open.putExtra("url", response.body()!!.data!!.fdd_url)
                                startActivity(open)
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetResFddVerifyUrlBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Reached only from getRankList's callbacks. Fetches common content with is_admin_login "0"
     * and lang and uses only the response code. On 200 it fills addressDatas from the cached
     * region JSON, or calls getAllAddress when nothing is cached. Any exception in the response
     * handling is swallowed.
     */
    private fun GetcommonContent() {
        val map = TreeMap<String, String>()
        onDialogStart()
        map["is_admin_login"] = "0"
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" ) == "zh"){
            map["lang"] = "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" )}-cn"
        }else{
            map["lang"] = "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh" )}-us"
        }

        val map3 = UrlConstant.putAddConstantParams(map)

        vCommonApi!!.GetCommonContent(map3).enqueue(object : Callback<GetCommonContentBean> {
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                onDialogEnd()
            }

            override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Use the cached region list if present, otherwise load it
                        val regionJson = SharePrefsUtils.get(this@ChangeApplicantDetailsActivity,"sys_app","region_json_","")
                        if (!TextUtils.isEmpty(regionJson)){
                            val chooseAddressBean = Gson().fromJson(regionJson, ChooseAddressBean::class.java)

                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            // The cached copy replaces any regions already held, whereas
                            // getAllAddress appends.
                            if (addressDatas != null) {
                                addressDatas!!.clear()
                            }
                            addressDatas!!.addAll(chooseAddressBean.data)
                        }else{
                            getAllAddress()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
}
