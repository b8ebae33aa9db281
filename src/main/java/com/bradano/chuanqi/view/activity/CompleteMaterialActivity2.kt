/*
 * Drives a registration-completion form. The user picks personal or enterprise, domestic or
 * foreign enterprise, a credential type, a rank, a contact method, an address and images, then
 * submits them with a password. initParams wires the clicks and binds both RecyclerView adapters
 * to lists this class edits. It prefills fields from cached login data through initList and starts
 * getRankList, whose reply chains GetContactInformationList. Choices live in string fields such as
 * user_type, company_type, certify_type, contact_type and rank_id, which click handlers set and
 * submitReview reads. A successful submit refreshes cached user status and shows a dialog that
 * restarts MainActivity.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CollectLiveAdapter
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.EmojiFilter
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.ArrayList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.GlideUtils
import com.google.gson.Gson
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.DealerLoginBean
import android.util.Log
import android.view.Gravity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.umeng.socialize.UMShareAPI
import android.app.Activity
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import android.Manifest
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.Context
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import android.graphics.Color
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.UnbindWechatBean
import kotlinx.android.synthetic.main.activity_complete_material2.*

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    // Built from RetrofitUtilsDealer.liveInstanceW in initParams and used only by submitReview for
    // agentSubmit; every other request here goes through vCommonApi or a fresh V instance.
    private var wCommonApi: VCommonApi? = null
    // Created on the first address tap after addressDatas is non-null, then reused on later taps;
    // this activity is registered as its OnSelectAddressListener.
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    // Receives rankList itself, so the activity changes the checked flags on that list and then
    // calls notifyDataSetChanged or updatalist to redraw.
    private lateinit var rankIdListAdapter: RankIdListAdapter
    // Filled only by getRankList, with entries whose reg_show is "1"; isChecked marks the chosen
    // rank and is recomputed from rank_id on every selection.
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()

    // Backed by contactListBeanList; item taps arrive in onItemChildClick under the tv_contact_id
    // child id.
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    //联系方式列表
    private var contactListBeanList: MutableList<contactListBean.DataBean> = ArrayList()
    private var typeListList: MutableList<typeListBean.DataBean> = ArrayList()
    // Chosen contact method code. initList seeds it from cached data, and
    // GetContactInformationList falls back to the first server entry while it is empty. "1" is the
    // value that shows the WeChat rows and makes the WeChat name mandatory on submit.
    private var contact_type = ""
    // Region ids come from onSelectAddress or from cached data in initList; submitReview sends
    // each one only when it is non-empty.
    private var province_id = ""
    private var city_id = ""
    private var district_id = ""
    // Stays null until GetcommonContent or getAllAddress fills it; the address click checks for
    // null to choose between loading regions and opening the popup.
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    // Holds either a URL, prefixed with BASE_URL_DEALER when it lacks "http", or a local file path
    // from updateFile. When non-empty it is sent together with is_upload "1".
    private var business_license = ""   //营业执照
    // Set when a rank item is tapped; submitReview requires it and rejects "2" or "3" unless
    // user_type is "2".
    private var rank_id = ""  //等级id
    // The click handlers use "1" for the personal option and "2" for the enterprise option; it
    // starts as "1" and initList may overwrite it from cached data.
    private var user_type = "1"
    private var user_type_da = ""
    private var user_name = ""  //用户账号
    private var wechat_name = ""  //微信昵称
    private var company_name = ""   //公司名称
    private var contact_info = ""  //联系方式
    private var com_password = ""
    private var password = ""
    private var wechat_avatar = ""  //微信头像
    private var openid = ""   //openid
    private var unionid = ""  //unionid
    // Copied from the tapped rank. With "0" a personal user's license and company-name rows are
    // hidden, and any other value shows them.
    private var is_upload = ""//是否上传营业执照
    private var country_id = "" //国家id
    // Set from the credential picker; in every handler that checks it, "2" shows ll_huzhao and the
    // personal address row.
    private var certify_type = "" //认证类型
    private var id_number = "" //身份证号
    //自定义证件类型图片(3张)
    private var certify_type_pic1 = "" //认证图片1
    // Like business_license, each picture slot holds a URL or a local path chosen through
    // updateFile.
    private var certify_type_pic2 = ""  //认证图片2
    private var certify_type_pic3 = ""  //认证图片3
    // Enterprise kind: "1" comes from the domestic option and "2" from the foreign option, and
    // choosing personal clears it. submitReview requires it for enterprises and, when it is "2",
    // also requires the company address.
    private var company_type = ""
    // Names the slot the next picked image fills in updateFile: "0" is the license and "1" to "3"
    // are the three credential pictures. It is set just after openPicture, which is still in time
    // because the pick result arrives later through onActivityResult.
    private var image_assignment = ""
    // Only initList sets it, from cached data. The ll_wx_login click starts authorization for "0",
    // unbinding for "1", and does nothing while it is still empty.
    var is_bind_wechat = ""


    // Built from liveInstanceV in initParams. The content, address, rank, contact-list and status
    // requests dereference it with !!, so they must run after initParams.
    private var vCommonApi: VCommonApi? = null
    // Copied from the launching intent; "LoginActivity2" makes leaving this screen put the user
    // back into tourist mode.
    private var from_class = ""
    // Credential types for the picker; initParams appends two entries, built with "1" and "2", and
    // their order sets the picker indexes.
    var modelBeanList: ArrayList<ModelBean> = ArrayList()
    // Labels shown by the picker, rebuilt by initScaleOptionPicker in the same order as the
    // entries, so a picked index maps back to its entry.
    var modelBeanListStr: ArrayList<String> = ArrayList()
    // Every image tap sets it to 2, and both onActivityResult and onSuccess act only when it is 2.
    var currentSelect = 1
    private var shopPresenter: ShopPresenter? = null
    private var collectLiveAdapter: CollectLiveAdapter? = null

    private var head_img = ""//头像
    private var mobile = ""//手机号
    // Built once by initScaleOptionPicker when its list is non-empty; the rl_credentials click
    // shows it only if it exists.
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var WxbingDialog: MainListItemDialog? = null
    // Submission result dialog created by ToastView; onDestroy dismisses it if present.
    private var dialog: MainListItemDialog? = null
    // Receives the WeChat profile requested by getWeChatInformation; each callback pairs the
    // onDialogStart from onStart with an onDialogEnd.
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            onDialogStart()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            onDialogEnd()
            // Only a reply with a non-empty openid fills the form. The nickname passes through
            // EmojiFilter before it is shown. The button is then greyed and its click removed, so
            // it cannot be tapped again until a contact item tap in onItemChildClick re-enables
            // it.
            if (!TextUtils.isEmpty(data["openid"])) {
                val wechat_name: String? = data["name"] //昵称
                val wechat_avatar: String? = data["iconurl"] //头像
                val openid: String? = data["openid"] //微信openid
                val unionid: String? = data["unionid"] //微信unionid
                findViewById<EditText>(R.id.edit_wx).setText(EmojiFilter.filterEmoji(wechat_name))
                // Each value is dereferenced with !!, so this path needs unionid and iconurl in
                // the map as well as openid.
                this@CompleteMaterialActivity2.openid = openid!!
                this@CompleteMaterialActivity2.unionid = unionid!!
                this@CompleteMaterialActivity2.wechat_avatar = wechat_avatar!!
                findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@CompleteMaterialActivity2, R.mipmap.ic_gary_ellipse)
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(null)
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // The toast text is the same retry message whatever the error, and it appears only
            // when the throwable carries a message.
            t.message?.let { ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again)) }
         onDialogEnd()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
       ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }
    }

    /**
     * 解除授权
     */
    private val deAuthListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {}
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {}
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {}
    }

    // Only defers to the superclass; the activity's intent is not replaced, so from_class keeps
    // the value read in initParams.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    // When the screen was opened from LoginActivity2, leaving clears the in-memory and stored user
    // id and sets tourist_mode to "1" before finishing; from anywhere else it just finishes. The
    // ib_back handler in initParams repeats the same steps.
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(from_class)) {
            if (from_class == "LoginActivity2") {
                MyApplication.setUserId("")
                SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "tourist_mode", "1")
                SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "userId", "")
            }
        }
        finish()
    }

    // Runs the whole setup in this order. It reads from_class, sets the default visibility and
    // registers for EventBus, undone in onDestroy. It then attaches click handlers, binds the
    // adapters and creates both APIs. Next it calls initList before getRankList, and finally it
    // builds the credential picker. initList must come after the adapters exist, because it calls
    // their updatalist.
    override fun initParams(savedInstanceState: Bundle?) {

        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("from_class"))) {
                from_class = intent.getStringExtra("from_class")!!
            }

        }

        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(from_class) && from_class == "LoginActivity2") {
                    MyApplication.setUserId("")
                    SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "tourist_mode", "1")
                    SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "userId", "")
                }
                finish()
            }
        })
        // 隐藏页面信息
        findViewById<LinearLayout>(R.id.rl_fullName).visibility = View.VISIBLE
        // Default layout: of these sections only the full-name row stays visible, while the
        // personal details, credential rows, license and company type start hidden.
        findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_credentials).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_credentials_number).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.GONE

        shopPresenter = ShopPresenter(this)
        // Paired with Unregister in onDestroy; onEventMainThread is the subscriber method this
        // registration enables.
        EventBusManager.getInstance().Register(this)
        // These views route to this class's onClick, which compares the clicked view against each
        // id in turn.
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this)

        findViewById<EditText>(R.id.edit_wx).hint = getString(R.string.txt_please_enter_)+getString(R.string.txt_wechat_name)

        // user_type is reset to "1" here; with certify_type still at its default, the check below
        // leaves the personal address row hidden, and initList may change both later.
        user_type = "1"

        if ("1" == "2") {
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            if (company_type == "2") {//国外企业
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
            }
        } else if (user_type == "1") {//自由职业者
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            if (certify_type == "2") {//国外身份证
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            }
        }

        // 默认选中个人
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10

        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10

        // Choosing personal sets user_type "1" and clears company_type, business_license and the
        // company name. It resets both enterprise options and hides the enterprise rows. The
        // credential rows then follow certify_type, with "2" showing ll_huzhao and the personal
        // address row.
        findViewById<TextView>(R.id.tv_personal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "1"

                company_type = ""
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.GONE

                business_license = ""
                company_name = ""
                findViewById<EditText>(R.id.edit_company_name).setText("")

                GlideUtils.loadImageView(this@CompleteMaterialActivity2, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                //                 国内，国外证件切换
                if (certify_type == "2"){//国外身份证
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                }
            }
        })
        // Choosing enterprise sets user_type "2", makes the company name editable and visible, and
        // hides the personal rows. It shows ll_huzhao and the company address only when
        // company_type is already "2", since company_type is kept from an earlier choice.
        findViewById<TextView>(R.id.tv_enterprise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "2"

                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10

                findViewById<EditText>(R.id.edit_company_name).isFocusableInTouchMode = true
                findViewById<EditText>(R.id.edit_company_name).isFocusable = true

                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_company_type).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE

                //                 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }

            }
        })

        // Sets company_type "2"; the shared visibility check that follows therefore takes its
        // first branch, showing ll_huzhao and the company address row.
        findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                company_type = "2"
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                // 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })

        // Sets company_type "1"; the shared check that follows therefore hides ll_huzhao and the
        // company address row.
        findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                company_type = "1"
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                // 国内，国外证件切换
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                if (company_type == "2"){//国外企业
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })

        // Both grids show two columns and send item child taps to onItemChildClick; the adapters
        // hold the activity's own lists, so later changes only need a refresh call.
        rankIdListAdapter = RankIdListAdapter(this@CompleteMaterialActivity2,rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        val rv_rank = findViewById<RecyclerView>(R.id.rv_rank)
        rv_rank.adapter = rankIdListAdapter
        rv_rank.layoutManager = GridLayoutManager(rv_rank.context,2)


        contactIdListAdapter = ContactIdListAdapter(this@CompleteMaterialActivity2,contactListBeanList)
        contactIdListAdapter.setOnItemClickListener(this)
        val rv_contact_information = findViewById<RecyclerView>(R.id.rv_contact_information)
        rv_contact_information.adapter = contactIdListAdapter
        rv_contact_information.layoutManager = GridLayoutManager(rv_contact_information.context,2)



        // Both builders are dereferenced with !!, so RetrofitUtilsDealer must have its W and V
        // instances ready before this screen sets up.
        wCommonApi = RetrofitUtilsDealer.liveInstanceW!!.create(VCommonApi::class.java)
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)


        // initList runs synchronously and seeds contact_type and other fields. getRankList is
        // asynchronous, and its reply starts the contact-list request, which uses that seeded
        // contact_type to pre-check an item.
        initList()
        getRankList()

        // For a personal user this hides the license and company-name rows, even if initList
        // showed the company row from cached data.
        if (this.user_type == "1"){
            findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
        }

        if (modelBeanListStr == null){
            modelBeanListStr = ArrayList()
        }

        if (modelBeanList == null){
            modelBeanList = ArrayList()
        }

        // The picker index order follows these adds: index 0 is the entry built with "1" and index
        // 1 the one built with "2". initList shows the same two labels for certify_type "1" and
        // "2".
        modelBeanList.add(ModelBean("1",getString(R.string.txt_mm_text_63)))
        modelBeanList.add(ModelBean("2",getString(R.string.txt_mm_text_64)))

        initScaleOptionPicker(modelBeanList)
    }

    // Called from the address click when addressDatas is null. A 200 reply starts the region
    // lookup: cached JSON in sys_app/region_json_ is parsed into addressDatas, or else
    // getAllAddress fetches and caches it. Only the reply's code is read, and the popup is not
    // opened here, so the user taps the address field again to pick.
    private fun GetcommonContent() {
        val t = TreeMap<String, String>()
        t["is_admin_login"] = "0"
        // Language suffix: a stored locale of "zh" becomes "zh-cn" and any other value gets "-us",
        // so "en" becomes "en-us"; with nothing stored, the default "zh" applies.
        if (SharePrefsUtils.get(
                MyApplication.getApplication(),
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            t["lang"] =
                SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-cn"
        } else {
            t["lang"] =
                SharePrefsUtils.get(MyApplication.getApplication(), "user", "locale_language", "zh") + "-us"
        }
        val params = UrlConstant.putAddConstantParams(t)
        val call = vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val addressJson = SharePrefsUtils.get(
                            this@CompleteMaterialActivity2,
                            "sys_app",
                            "region_json_",
                            ""
                        )

                        // Clearing before addAll replaces any earlier region list with the cached
                        // one instead of appending a second copy.
                        if (!TextUtils.isEmpty(addressJson)) {
                            // 从 addressJson 中获取数据
                            val chooseAddressBean =
                                Gson().fromJson(addressJson, ChooseAddressBean::class.java)
                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            addressDatas!!.clear()
                            addressDatas!!.addAll(chooseAddressBean!!.data)
                        } else {
                            // 调用接口获取数据
                            getAllAddress()
                        }
                    }
                } catch (e: Exception) {
                }
            }
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {}
        })
    }

    // Loads contact methods and selects one. With contact_type empty the first entry is chosen;
    // otherwise the entry whose code matches is checked. Entries are appended to
    // contactListBeanList without clearing it, then every check flag is recomputed and the label
    // and hint are set from the match. The WeChat rows follow whether contact_type is "1", and any
    // exception, including a null body, is swallowed.
    private fun GetContactInformationList() {
        val iteratorMap = TreeMap<String, String>()
        iteratorMap["device"] = "android"
        iteratorMap["debug"] = "1"
        iteratorMap["version"] = "v1"
        val param4 = UrlConstant.putAddConstantParams(iteratorMap)
        val api = vCommonApi!!.contactList(param4)
        api.enqueue(object : Callback<contactListBean> {
            override fun onResponse(
                call: Call<contactListBean>,
                response: Response<contactListBean>
            ) {
                try {
                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val datas = response.body()!!.data
                            // Example: with contact_type empty and codes "1" and "2", item 0 is
                            // checked and contact_type becomes "1". With contact_type "2", only
                            // the second item is checked.
                            if (TextUtils.isEmpty(contact_type)) {
                                datas[0].isChecked = true
                                contact_type = datas[0].contact_type
                            } else {
                                for (i in datas.indices) {
                                    if (contact_type == datas[i].contact_type.toString() + "") {
                                        datas[i].isChecked = true
                                        contact_type = datas[i].contact_type
                                    }
                                }
                            }

                            contactListBeanList.addAll(datas)
                        }
                        for (i in contactListBeanList.indices) {
                            contactListBeanList[i].isChecked = false
                            if (contact_type == contactListBeanList[i].contact_type) {
                                contactListBeanList[i].isChecked = true
                                findViewById<TextView>(R.id.tv_contact_name).setText(contactListBeanList[i].contact_name)
                                // When the server name equals sm_item_wechat, the label is swapped
                                // for txt_WeChat_h, while the input hint still uses the server
                                // name.
                                if(findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                                    findViewById<TextView>(R.id.tv_contact_name).setText(getString(R.string.txt_WeChat_h))
                                }
                                findViewById<EditText>(R.id.edit_contact_name).setHint(getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name)
                            }
                        }

                        // For "1" the WeChat rows are shown. For any other code ll_wx becomes
                        // INVISIBLE rather than GONE, so it keeps its space in the layout.
                        if (contact_type == "1") {
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.VISIBLE//wechat
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.VISIBLE//微信号
                        } else {
                            findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx_number).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_wx).visibility = View.INVISIBLE
                        }

                        contactIdListAdapter.notifyDataSetChanged()


                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<contactListBean>, t: Throwable) {}
        })
    }

    /**
     * 初始化数据
     */
    private fun initList() {
        // Prefills the form from the JSON stored under user/temporary_user_data, and only when
        // MyApplication.userId is set. The cached user_type picks the personal or enterprise
        // layout, and image paths without "http" get UrlConstant.BASE_URL_DEALER prefixed. Most
        // inputs are then made non-focusable, and the WeChat binding state decides whether the
        // contact and WeChat fields stay editable. Any exception abandons the rest silently.
        if (!TextUtils.isEmpty(MyApplication.userId)){
            try {
                val temporary_user_data: String = SharePrefsUtils.get(this, "user", "temporary_user_data", "")
                if (!TextUtils.isEmpty(temporary_user_data)) {
                    var data = Gson().fromJson(temporary_user_data,DealerLoginBean.DataBean::class.java)
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.toString())) {
                            user_name = data.user_name
                            wechat_name = data.wechat_name
                            contact_info = data.contact_info
                            edit_wx.setText(data.wechat_name)
                            var status = data.status
                            user_type = data.user_type
                            user_type_da = data.user_type

                            if (!TextUtils.isEmpty(user_type)) {
                                //1：个人 2：企业
                                if (user_type.equals("1")) {
                                    // Personal layout: the shared full-name row stays visible, the
                                    // separate personal-name row is hidden, and the stored
                                    // id_number goes into the credential field.
                                    edit_full_name.isFocusable = true
                                    ll_personal.visibility = View.VISIBLE
                                    ll_company_name.visibility = View.GONE
                                    rl_fullName.visibility = View.VISIBLE
                                    rl_fullName_personal.visibility = View.GONE
                                    tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                    tv_personal.compoundDrawablePadding = 10
                                    tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                    tv_enterprise.compoundDrawablePadding = 10
                                    edit_full_name_personal.setText(data!!.user_name)
                                    edit_credentials_name.setText(data!!.id_number)
                                    //1 身份证 2 护照
                                    if (!TextUtils.isEmpty(data.certify_type)) {
                                        // Only certify_type "2" loads the three credential
                                        // pictures and the address. "1" only sets the label and
                                        // hides ll_huzhao, and any other value changes neither.
                                        when (data.certify_type) {
                                            "1" -> {
                                                ll_huzhao.visibility = View.GONE
                                                tv_credentials.setText(getString(R.string.txt_mm_text_63))
                                            }
                                            "2" -> {
                                                ll_address_container_detail_per.visibility = View.VISIBLE
                                                ll_huzhao.visibility = View.VISIBLE
                                                tv_credentials.setText(getString(R.string.txt_mm_text_64))
                                                // Example: a stored certify_type_pic1 of "a/b.jpg"
                                                // has no "http", so both the preview and the field
                                                // become BASE_URL_DEALER + "a/b.jpg"; a full URL is
                                                // used unchanged.
                                                if (data.certify_type_pic1.contains("http")){
                                                    data.certify_type_pic1?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic1) }
                                                    certify_type_pic1 = data.certify_type_pic1
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic1, iv_certify_type_pic1)
                                                    certify_type_pic1 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic1
                                                }
                                                if (data.certify_type_pic2.contains("http")){
                                                    data.certify_type_pic2?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic2) }
                                                    certify_type_pic2 = data.certify_type_pic2
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic2, iv_certify_type_pic2)
                                                    certify_type_pic2 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic2
                                                }
                                                if (data.certify_type_pic3.contains("http")){
                                                    data.certify_type_pic3?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic3) }
                                                    certify_type_pic3 = data.certify_type_pic3
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic3, iv_certify_type_pic3)
                                                    certify_type_pic3 = UrlConstant.BASE_URL_DEALER+data.certify_type_pic3
                                                }
                                                edit_address_title_detail_per.setText(data.address)
                                            }
                                        }
                                    }
                                    edit_full_name_personal.isFocusable = true
                                } else if (user_type.equals("2")) {
                                    // Enterprise layout: personal rows are hidden and the company
                                    // name row is shown. company_type is copied into the field so
                                    // that submitReview sees the same choice.
                                    ll_address_container_detail_per.visibility = View.GONE
                                    ll_personal.visibility = View.GONE
                                    edit_full_name_personal.isFocusable = false
                                    ll_company_name.visibility = View.VISIBLE
                                    rl_fullName.visibility = View.VISIBLE
                                    tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                    tv_personal.compoundDrawablePadding = 10
                                    tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                    tv_enterprise.compoundDrawablePadding = 10
                                    rl_company_name.visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(data.company_name)) {
                                        edit_company_name.setText(data.company_name)
                                        //企业类型：1国内2国外
                                    }
                                    if (!TextUtils.isEmpty(data.company_type)) {
                                        company_type = data.company_type
                                        when (data.company_type) {
                                            "1" -> {
                                                // Domestic enterprise: the license row is shown with
                                                // the stored business_license, and the company
                                                // address and ll_huzhao are hidden.
                                                ll_address_container_detail_com.visibility = View.GONE
                                                ll_huzhao.visibility = View.GONE
                                                tv_zhizhao.visibility = View.GONE
                                                tv_domestic_enterprises.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                tv_domestic_enterprises.compoundDrawablePadding = 10
                                                tv_foreign_company.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                tv_foreign_company.compoundDrawablePadding = 10
                                                ll_address_container_detail_com.visibility = View.GONE
                                                ll_business_license.visibility = View.VISIBLE
                                                business_license = data.business_license
                                                tv_certify_type_pic1.visibility = View.GONE
                                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)

                                            }
                                            "2" -> {
                                                // Foreign enterprise: the company address, ll_huzhao
                                                // and license are shown. Where visibility is set
                                                // twice in this branch, the later lines win, which
                                                // leaves the personal address row hidden.
                                                ll_address_container_detail_com.visibility = View.VISIBLE
                                                ll_business_license.visibility = View.GONE
                                                ll_address_container_detail_per.visibility = View.VISIBLE
                                                ll_huzhao.visibility = View.VISIBLE
                                                if (!TextUtils.isEmpty(data.address)) {
                                                    edit_address_title_detail_com.setText(data.address)
                                                }
                                                ll_business_license.visibility = View.VISIBLE
                                                business_license = data.business_license
                                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                                                certify_type_pic1 = data.certify_type_pic1
                                                certify_type_pic2 = data.certify_type_pic2
                                                certify_type_pic3 = data.certify_type_pic3

                                                tv_certify_type_pic1.visibility = View.GONE
                                                GlideUtils.loadImageView(this, certify_type_pic1, iv_certify_type_pic1)
                                                tv_certify_type_pic2.visibility = View.GONE
                                                GlideUtils.loadImageView(this, certify_type_pic2, iv_certify_type_pic2)
                                                tv_certify_type_pic2.visibility = View.GONE
                                                GlideUtils.loadImageView(this, certify_type_pic3, iv_certify_type_pic3)
                                                tv_domestic_enterprises.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                                                tv_domestic_enterprises.compoundDrawablePadding = 10
                                                tv_foreign_company.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                                                tv_foreign_company.compoundDrawablePadding = 10

                                                ll_address_container_detail_com.visibility = View.VISIBLE
                                                ll_address_container_detail_per.visibility = View.GONE
                                                ll_huzhao.visibility = View.VISIBLE
                                                edit_address_title_detail_com.setText(data.address)
                                                if (data.certify_type_pic1.contains("http")){
                                                    data.certify_type_pic1?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic1) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic1, iv_certify_type_pic1)
                                                }
                                                if (data.certify_type_pic2.contains("http")){
                                                    data.certify_type_pic2?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic2) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic2, iv_certify_type_pic2)
                                                }
                                                if (data.certify_type_pic3.contains("http")){
                                                    data.certify_type_pic3?.let { GlideUtils.loadImageView(this, it, iv_certify_type_pic3) }
                                                }else{
                                                    GlideUtils.loadImageView(this, UrlConstant.BASE_URL_DEALER+data.certify_type_pic3, iv_certify_type_pic3)
                                                }
                                                edit_address_title_detail_per.setText(data.address)
                                            }
                                        }
                                    }
                                }
                            }
                            // After the type-specific layout, all upload captions are hidden and
                            // most inputs lose focusability, so cached values are shown mostly
                            // read-only. The WeChat block further down can make the contact and
                            // WeChat fields editable again.
                            tv_zhizhao.visibility = View.GONE
                            tv_certify_type_pic1.visibility = View.GONE
                            tv_certify_type_pic2.visibility = View.GONE
                            tv_certify_type_pic3.visibility = View.GONE

                            edit_address_title_detail_per.isFocusable = false
                            edit_credentials_name.isFocusable = false
                            ll_wx_login.isFocusable = false
                            edit_company_name.isFocusable = false
                            iv_zhizhao.isFocusable = false
                            edit_wx.isFocusable = false
                            tv_choose_address.isFocusable = false
                            rv_rank.setOnClickListener(null)
                            ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_gary_ellipse)
                            var rank_name = data.rank_name
                            if (!TextUtils.isEmpty(rank_name)) {
                                edit_grade.setText(rank_name)
                            }
                            // business_license is re-read here for every user type. A stored value
                            // with "http" loads as is, one without gets BASE_URL_DEALER prefixed,
                            // and an empty value leaves the preview untouched.
                            business_license = data.business_license
                            if (!TextUtils.isEmpty(business_license) && business_license.contains("http")) {
                                iv_zhizhao.background = null
                                business_license = data.business_license
                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                            } else if (!TextUtils.isEmpty(business_license) && !business_license.contains("http")) {
                                iv_zhizhao.background = null
                                business_license = UrlConstant.BASE_URL_DEALER + data.business_license
                                GlideUtils.loadImageView(this, business_license, iv_zhizhao)
                            }
                        }
                        // These lines sit outside the toString check, so location ids, contact
                        // text and contact_type are copied whenever the cached data parsed to a
                        // non-null object.
                        city_id = data.city_id
                        country_id = data.country_id
                        province_id = data.province_id
                        district_id = data.district_id
                        edit_company_name.setText(data.company_name)
                        edit_contact_name.setText(data.contact_info)
                        var country_name = data.country_name
                        var province_name = data.province_name
                        var city_name = data.city_name
                        var district_name = data.district_name
                        var shipping_address = ""
                        contact_type = data.contact_type
                        // The shown address is the four names joined with no separator, skipping
                        // empty ones. For example, country "X", province "Y", an empty city and
                        // district "Z" give "XYZ".
                        if (!TextUtils.isEmpty(country_name)) {
                            shipping_address += country_name
                        }
                        if (!TextUtils.isEmpty(province_name)) {
                            shipping_address += province_name
                        }
                        if (!TextUtils.isEmpty(city_name)) {
                            shipping_address += city_name
                        }
                        if (!TextUtils.isEmpty(district_name)) {
                            shipping_address += district_name
                        }
                        head_img = data.head_img
                        mobile = data.mobile
                        if (TextUtils.isEmpty(data.company_name)) {
                            ll_company_name.visibility = View.GONE
                        } else {
                            ll_company_name.visibility = View.VISIBLE
                        }
                        tv_choose_address.setText(shipping_address)
                        // This is usually empty on the first call, because the contact list
                        // arrives later from GetContactInformationList. On later calls, such as
                        // after unbinding WeChat, it re-marks the item that matches contact_type.
                        if (contactListBeanList.size>0){
                            for (i in 0 until (contactListBeanList.size)) {
                                contactListBeanList.get(i).isChecked = false
                                if (contact_type.equals(contactListBeanList.get(i).contact_type)) {
                                    contactListBeanList.get(i).isChecked = true
                                    tv_contact_name.setText(contactListBeanList.get(i).contact_name)
                                    if (tv_contact_name.text==getString(R.string.sm_item_wechat)){
                                        tv_contact_name.setText(getString(R.string.txt_WeChat_h))
                                    }
                                    edit_contact_name.hint = getString(R.string.txt_please_enter_)+contactListBeanList.get(i).contact_name
                                }
                            }
                        }
                        contactIdListAdapter.updatalist(contactListBeanList)
                        // rank_id is not read from the cached data, so this marks an item only
                        // when a rank was already tapped. On the first call rankList is still
                        // empty, because getRankList has not replied yet.
                        if (rankList.size>0){
                            for (i in 0 until (rankList.size)) {
                                rankList.get(i).isChecked = false
                                if (rank_id!!.equals(rankList.get(i).rank_id)) {
                                    rankList.get(i).isChecked = true
                                }
                            }
                            rankIdListAdapter.updatalist(rankList)
                        }
                        // "0" makes the WeChat button green and clickable and the contact and
                        // WeChat fields editable. "1" greys the button and locks those fields,
                        // while its click still reaches onClick, which then unbinds.
                        if (!TextUtils.isEmpty(data.is_bind_wechat)) {
                            is_bind_wechat = data.is_bind_wechat
                            if (is_bind_wechat.equals("0")) {
                                ll_wx_login.isFocusable = true
                                ll_wx_login.setOnClickListener(this)
                                edit_contact_name.isFocusableInTouchMode = true
                                edit_contact_name.isFocusable = true
                                edit_wx.isFocusableInTouchMode = true
                                edit_wx.isFocusable = true
                                ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                            } else if (is_bind_wechat.equals("1")) {
                                ll_wx_login.isFocusable = false
                                ll_wx_login.setOnClickListener(this)
                                edit_contact_name.isFocusableInTouchMode = false
                                edit_contact_name.isFocusable = false
                                edit_wx.isFocusableInTouchMode = false
                                edit_wx.isFocusable = false
                                ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_gary_ellipse)
                            }
                        }
                        // Contact code "1" shows the WeChat rows and re-fills the WeChat name;
                        // other codes hide them, with ll_wx left INVISIBLE.
                        if (contact_type == "1") {
                            rl_wx_number.visibility = View.VISIBLE
                            ll_wx_number.visibility = View.VISIBLE
                            ll_wx.visibility = View.VISIBLE
                            edit_contact_name.visibility = View.VISIBLE
                            tv_contact_name.visibility = View.VISIBLE
                            edit_wx.setText(data.wechat_name)
                        } else {
                            rl_wx_number.visibility = View.GONE
                            ll_wx_number.visibility = View.GONE
                            //隐藏微信
                            ll_wx.visibility = View.INVISIBLE
                        }
                    }
                }
            }catch (e: Exception) {
            }
        }
    }

    // Fetches the full region tree, appends it to addressDatas and caches the serialized reply in
    // sys_app/region_json_, the entry GetcommonContent reads first next time. The progress dialog
    // opened here closes on both reply and failure. A non-200 code leaves addressDatas and the
    // cache unchanged.
    private fun getAllAddress() {
        onDialogStart()
        val map = TreeMap<String, String>()
        val mapParam = UrlConstant.putAddConstantParams(map)
        val beanCall = vCommonApi?.DealerGetAddress(mapParam)
        beanCall!!.enqueue(object : Callback<ChooseAddressBean> {
            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: Response<ChooseAddressBean>
            ) {
                try {
                    onDialogEnd()
                    val code = response.body()!!.code
                    if (code == 200) {
                        val bean = response.body()
                        //获取到省份了
                        if (addressDatas == null) {
                            addressDatas = ArrayList()
                        }
                        addressDatas!!.addAll(bean!!.data)
                        val sharedPreferencesName = "sys_app"
                        val jsonAddress = "region_json_"
                        val data = Gson().toJson(response.body())

                        SharePrefsUtils.put(this@CompleteMaterialActivity2,sharedPreferencesName,jsonAddress, data)

                    }
                } catch (exception: Exception) {
                }
            }

        })
    }

    // Requests ranks and keeps only those with reg_show "1"; a reply without data hides the grade
    // row. The contact-list request starts first in onResponse, before the body is checked, so it
    // runs on any reply but not on a failure.
    private fun getRankList() {
        val map = TreeMap<String, String>()
        val mapRankParam = UrlConstant.putAddConstantParams(map)
        val beanCall = vCommonApi?.rankList(mapRankParam)
        beanCall!!.enqueue(object : Callback<RankListBean> {
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                GetContactInformationList()
                try {

                    val code = response.body()!!.code
                    if (code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                                findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.VISIBLE
                                // Example: reg_show values "1", "0" and empty keep only the first
                                // rank. Kept items are appended to rankList, the list the adapter
                                // already holds.
                                for(i in 0 until response.body()!!.data.size){
                                    if(!TextUtils.isEmpty(response.body()!!.data[i].reg_show)){
                                        if(response.body()!!.data[i].reg_show == "1"){
                                            rankList.add(response.body()!!.data[i])
                                        }
                                    }
                                }
                                // Re-selects the rank that matches an existing rank_id and copies
                                // its is_upload; both ids are compared as strings.
                                if (rankList.size > 0 && !TextUtils.isEmpty(rank_id)) {
                                    for (i in 0 until rankList.size) {
                                        val rankId = "" + rankList[i].rank_id
                                        if (rank_id == rankId) {
                                            rankList[i].isChecked = true
                                            rank_id = rankList[i].rank_id
                                            is_upload = rankList[i].is_upload
                                            rankList[i].isChecked = true
                                        }
                                    }
                                }


                        } else {
                            findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.GONE
                        }
                        rankIdListAdapter.notifyDataSetChanged()

                    }
                } catch (exception: Exception) {
                }
            }

        })
    }

    // Called by the address popup with the chosen label and ids. The label is shown as is, and the
    // ids are stored for submitReview, which sends each one only when non-empty.
    override fun onSelectAddress(
        address: String,
        country_id: String,
        provinceId: String,
        cityId: String,
        districtId: String
    ) {
        findViewById<TextView>(R.id.tv_choose_address).setText(address)
        province_id = provinceId
        this.province_id = provinceId
        city_id = cityId
        district_id = districtId
        this.country_id = country_id
    }

    // Dispatches by identity against freshly looked-up views. The credentials row shows the
    // picker, and the WeChat button authorizes or unbinds according to is_bind_wechat. Submit
    // validates and sends, the address row opens the popup or first loads regions, and each image
    // view opens the gallery for its own slot.
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<View>(R.id.rl_credentials)) {
            if (null!= SettingmScaleHobbyPickerView) {
                SettingmScaleHobbyPickerView!!.show()
            }

        } else if (v === findViewById<View>(R.id.ll_wx_login)) {
            if (is_bind_wechat == "0") {
                getWeChatInformation()
            } else if (is_bind_wechat == "1") {
                getUnbindWx()
            }
        } else if (v === findViewById<View>(R.id.tv_submit)) {
            submitReview() //提交审核
        } else if (v === findViewById<View>(R.id.tv_choose_address)) {
            // When addressDatas is null, this tap only starts loading, and the popup opens on a
            // later tap once the data has arrived.
            if (addressDatas != null) {
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = DealerChooseAddressPopupWindow(this, addressDatas!!)
                    chooseAddressPopupWindow!!.setMListener(this)
                }
                chooseAddressPopupWindow!!.showAtLocation(
                    findViewById<View>(R.id.tv_submit),
                    Gravity.BOTTOM,
                    0,
                    0
                )
            } else {
                GetcommonContent()
            }
        } else if (v === findViewById<View>(R.id.iv_zhizhao)) {
            // currentSelect is set before opening, so onActivityResult accepts the result.
            // image_assignment is set after openPicture but still before the result returns, and
            // it picks the slot in updateFile.
            currentSelect = 2
            openPicture()
            image_assignment = "0"
        } else if (v === findViewById<View>(R.id.iv_certify_type_pic1)) {
            currentSelect = 2
            openPicture()
            image_assignment = "1"
        } else if (v === findViewById<View>(R.id.iv_certify_type_pic2)) {
            currentSelect = 2
            openPicture()
            image_assignment = "2"
        } else if (v === findViewById<View>(R.id.iv_certify_type_pic3)) {
            currentSelect = 2
            openPicture()
            image_assignment = "3"
        }
    }

    // If WeChat is already authorized, this tap only deletes that authorization with no listener,
    // so no profile arrives. The next tap then requests the profile through authListener, which
    // fills the WeChat fields.
    private fun getWeChatInformation() {
        if (UMShareAPI.get(this).isAuthorize(this@CompleteMaterialActivity2, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this@CompleteMaterialActivity2).deleteOauth(
                this@CompleteMaterialActivity2,
                SHARE_MEDIA.WEIXIN,
                null
            )

        } else {
            UMShareAPI.get(this@CompleteMaterialActivity2).getPlatformInfo(this@CompleteMaterialActivity2, SHARE_MEDIA.WEIXIN, authListener)
        }
    }

    // HttpObserver success callback. For a 200 reply tagged api/common/uploadFile while
    // currentSelect is 2, the returned url becomes business_license and is shown in the license
    // preview. The progress dialog closes whenever the method reaches its last line.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            if (value.tag == "api/common/uploadFile") {
                val updateFileEntity = value as UpdateFileEntity?
                Log.e("====>", updateFileEntity!!.data.url)
                Log.e("====>", updateFileEntity!!.data.file_name)
                Log.e("====>", updateFileEntity!!.data.file)

                if (currentSelect == 2) {
                    business_license = updateFileEntity.data.url
                    findViewById<View>(R.id.iv_zhizhao).background =
                        null
                    findViewById<TextView>(R.id.tv_upload).visibility =
                        View.GONE
                    GlideUtils.loadImageView(
                        this@CompleteMaterialActivity2,
                        business_license,
                        findViewById<ImageView>(R.id.iv_zhizhao)
                    )
                }
            }
        }
        onDialogEnd()
    }

    // The failure message is ignored; only the progress dialog is closed.
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    // Forwards every result to UMShareAPI first, which WeChat authorization needs in order to
    // complete. A RESULT_OK for PictureConfig.CHOOSE_REQUEST while currentSelect is 2 takes the
    // first selected item and passes its path to updateFile.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 结果回调
                    val list: ArrayList<LocalMedia> = PictureSelector.obtainSelectorList(data)
                    when (currentSelect) {
                        2 -> {
                            val media = list[0]
                            // Path choice: the compressed file if compression ran, else the
                            // cropped file if cropping ran, else the original real path.
                            val realPath = if (media.isCompressed) media.compressPath
                            else if (media.isCut) media.cutPath else media.realPath
                            updateFile(realPath)
                        }
                    }
                }
            }
        }
    }

    // Stores a local path in the slot named by image_assignment, hides that slot's caption and
    // shows a preview; any value other than "0" to "3" changes nothing.
    private fun updateFile(realPath: String) {
        when (image_assignment) {
            "0" -> {
                business_license = realPath
                findViewById<TextView>(R.id.tv_zhizhao).visibility = GONE
                GlideUtils.loadImageView(this, business_license, findViewById<ImageView>(R.id.iv_zhizhao))
            }
            "1" -> {
                certify_type_pic1 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic1, findViewById<ImageView>(R.id.iv_certify_type_pic1))
            }
            "2" -> {
                certify_type_pic2 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic2, findViewById<ImageView>(R.id.iv_certify_type_pic2))
            }
            "3" -> {
                certify_type_pic3 = realPath
                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = GONE
                GlideUtils.loadImageView(this, certify_type_pic3, findViewById<ImageView>(R.id.iv_certify_type_pic3))
            }
        }

    }

    // Picking a contact method wipes any WeChat authorization data and the contact and WeChat
    // inputs, and re-enables the green WeChat button. It then checks only the tapped item,
    // refreshes the label and hint, and toggles the WeChat rows for code "1".
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_contact_id -> {
                findViewById<LinearLayout>(R.id.ll_wx_login).background =
                    ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
                // Clearing openid, unionid and wechat_avatar keeps submitReview from sending
                // WeChat ids that belonged to the earlier choice, since it adds them only when
                // non-empty.
                openid = ""
                unionid = ""
                wechat_avatar = ""
                wechat_name = ""
                contact_info = ""
                findViewById<EditText>(R.id.edit_contact_name).setText("")
                findViewById<EditText>(R.id.edit_wx).setText("")
                contact_type = contactListBeanList[position].contact_type
                for (i in contactListBeanList.indices) {
                    contactListBeanList[i].isChecked = false
                    if (contact_type == contactListBeanList[i].contact_type) {
                        contactListBeanList[i].isChecked = true
                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                        if (findViewById<TextView>(R.id.tv_contact_name).text == getString(R.string.sm_item_wechat)) {
                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                        }
                        findViewById<EditText>(R.id.edit_contact_name).hint =
                            getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name
                    }
                }
                if (contact_type == "1") {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_wx_number).visibility = GONE
                    findViewById<LinearLayout>(R.id.ll_wx).visibility = INVISIBLE
                }

                contactIdListAdapter.updatalist(contactListBeanList)
            }
            // Picking a rank: a personal user who chooses rank "2" or "3" is warned, but the
            // choice stands. submitReview rejects it later unless the user switches to enterprise.
            // The rank's is_upload then decides the license and company rows.
            R.id.tv_rank_id -> {
                rank_id = rankList[position].rank_id
                if (user_type == "1" && (rank_id == "2" || rank_id == "3")) {
                    ToastUtils.showToast(this, getString(R.string.txt_dealer_tips))
                }
                is_upload = rankList[position].is_upload
                for (i in rankList.indices) {
                    rankList[i].isChecked = false
                    if (rank_id == rankList[i].rank_id) {
                        rankList[i].isChecked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)

                // Example: is_upload "0" with user_type "1" hides both rows, and "0" with
                // user_type "2" leaves them as they are; any other value shows both.
                if (this.is_upload == "0") {

                    if (user_type == "1") {
                        findViewById<LinearLayout>(R.id.ll_business_license).visibility = GONE
                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = GONE
                    }

                } else {
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = VISIBLE

                }

            }
        }
    }

    // Collects the inputs and validates them in a fixed order, stopping at the first failure with
    // a toast. It then builds a TreeMap of the non-empty values plus fixed flags and posts it
    // through wCommonApi.agentSubmit. Nothing is sent when MyApplication has no user id, and that
    // exit shows no message.
    private fun submitReview() {
        wechat_name = findViewById<EditText>(R.id.edit_wx).text.toString()
        company_name = findViewById<EditText>(R.id.edit_company_name).text.toString()
        password = findViewById<EditText>(R.id.edit_new_password).text.toString()
        com_password = findViewById<EditText>(R.id.edit_confirm_password).text.toString()
        id_number = findViewById<EditText>(R.id.edit_credentials_name).text.toString()
        val map: TreeMap<String, String> = TreeMap()
        // Enterprise users take the name from edit_full_name. Personal users first copy
        // edit_full_name into edit_full_name_personal and read it back, so both fields end up with
        // the same text.
        if (user_type == "2") {
            user_name = findViewById<EditText>(R.id.edit_full_name).text.toString()
        } else if (user_type == "1") {
            findViewById<EditText>(R.id.edit_full_name_personal).setText(findViewById<EditText>(R.id.edit_full_name).text.toString())
            user_name = findViewById<EditText>(R.id.edit_full_name_personal).text.toString()
        }
        // user_id is put in before the checks; an empty id still stops the request at the check
        // just before sending.
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(user_name)) {
            ToastUtils.showToast(this, getString(R.string.txt_full_name_hint))
            return
        }
        if (TextUtils.isEmpty(rank_id)) {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
            return
        }
        // Example: user_type "1" with rank_id "3" stops here with txt_select_type_hint, while the
        // same rank with user_type "2" passes.
        if (rank_id == "2" || rank_id == "3") {
            if (user_type != "2") {
                ToastUtils.showToast(this, getString(R.string.txt_select_type_hint))
                return
            }
        }

        findViewById<TextView>(R.id.tv_contact_name).text.toString()
        contact_info = findViewById<EditText>(R.id.edit_contact_name).text.toString()

        // A WeChat contact (code "1") requires the WeChat name read from edit_wx; other codes do
        // not.
        if (contact_type == "1" && TextUtils.isEmpty(wechat_name)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_wechat_name)
            )
            return
        }
        // The empty-contact message depends on the code: "1" to "4" each have their own string,
        // and any other code uses txt_enter_contact_information.
        if (TextUtils.isEmpty(contact_info)) {
            var msg: String? = getString(R.string.txt_enter_contact_information)
            when (contact_type) {
                "1" -> {
                    msg = getString(R.string.txt_input_we_chat_number)
                }

                "2" -> {
                    msg = getString(R.string.txt_input_we_facebook_number)
                }

                "3" -> {
                    msg = getString(R.string.txt_input_we_instagram_number)
                }

                "4" -> {
                    msg = getString(R.string.txt_input_we_twitter_number)
                }
            }
            ToastUtils.showToast(this, msg)
            return
        }
        // Only enterprises need a company name and type, and only foreign ones ("2") need
        // edit_address_title_detail_com, which is sent as address.
        if (user_type == "2") {
            if (TextUtils.isEmpty(company_name)) {
                ToastUtils.showToast(this, getString(R.string.txt_company_name))
                return
            }
            map["company_name"] = company_name!!
            if (TextUtils.isEmpty(company_type)) {
                ToastUtils.showToast(this, getString(R.string.txt_type_of_enterprise))
                return
            }
            map["company_type"] = company_type!!
            if (company_type == "2") {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString())) {
                    ToastUtils.showToast(
                        this,
                        getString(R.string.txt_please_fill_in_the_id_address)
                    )
                    return
                }
                map["address"] = findViewById<EditText>(R.id.edit_address_title_detail_com).text.toString()
            }
        }
        // Both password fields are required here, and they are sent as password and com_password.
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_new_passwrod)
            )
            return
        }

        if (TextUtils.isEmpty(com_password)) {
            ToastUtils.showToast(
                this,
                getString(R.string.txt_please_enter_) + getString(R.string.txt_confirm_password)
            )
            return
        }

        // Optional keys are added only when non-empty, so a cleared WeChat binding or an unpicked
        // region simply leaves its key out of the map.
        if (!TextUtils.isEmpty(contact_info)) map["contact_info"] = contact_info!!
        if (!TextUtils.isEmpty(rank_id)) map["rank_id"] = rank_id!!
        if (!TextUtils.isEmpty(user_type)) map["user_type"] = user_type!!
        if (!TextUtils.isEmpty(user_name)) map["user_name"] = user_name!!
        if (!TextUtils.isEmpty(wechat_name)) map["wechat_name"] = wechat_name!!
        if (!TextUtils.isEmpty(contact_type)) map["contact_type"] = contact_type!!
        if (!TextUtils.isEmpty(country_id)) map["country_id"] = country_id!!
        if (!TextUtils.isEmpty(province_id)) map["province_id"] = province_id!!
        if (!TextUtils.isEmpty(city_id)) map["city_id"] = city_id!!
        if (!TextUtils.isEmpty(district_id)) map["district_id"] = district_id!!
        if (!TextUtils.isEmpty(password)) map["password"] = password!!
        if (!TextUtils.isEmpty(com_password)) map["com_password"] = com_password!!

        if (!TextUtils.isEmpty(unionid)) map["unionid"] = unionid!!
        if (!TextUtils.isEmpty(openid)) map["openid"] = openid!!
        if (!TextUtils.isEmpty(wechat_avatar)) map["wechat_avatar"] = wechat_avatar!!

        // A non-empty business_license, whether URL or local path, is sent together with is_upload
        // "1"; without it neither key is sent.
        if (!TextUtils.isEmpty(business_license)) {
            map["business_license"] = business_license!!
            map["is_upload"] = "1"
        }

        // is_admin_login defaults to "0" and becomes "1" only when MyApplication reports exactly
        // "1".
        map["is_admin_login"] = "0"

        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login() == "1") {
                map["is_admin_login"] = MyApplication.is_admin_login()
            }
        }

        // Same language rule as GetcommonContent: "zh" becomes "zh-cn", and anything else gets
        // "-us".
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            map["lang"] =
                SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn"
        } else {
            map["lang"] =
                SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us"
        }

        var params: TreeMap<String, String> = TreeMap()
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // The progress dialog opens only now, after validation has passed, and closes in both
        // callbacks.
        onDialogStart()
        params = UrlConstant.putAddConstantParams(map)
        val call = wCommonApi?.agentSubmit(params)
        call!!.enqueue(object : Callback<FddVerifyUrlBean?> {
            override fun onResponse(
                call: Call<FddVerifyUrlBean?>,
                response: Response<FddVerifyUrlBean?>
            ) {
                onDialogEnd()
                try {
                    // On 200, the status refresh and the result dialog start together, and the
                    // dialog waits for a tap while GetUpdateUserStatus writes its preferences.
                    // Other codes only toast the server message.
                    if (response.body()!!.code == 200) {
                        GetUpdateUserStatus()
                        ToastView(response.body()!!.msg)
                    } else {
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<FddVerifyUrlBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    // Shows a non-cancelable, centered dialog with a fixed hint. Tapping tv_txt_check_order
    // dismisses it, toasts the server message if there is one, and schedules a "refresh_user_info"
    // post 100 ms later. It then restarts MainActivity in a cleared task and finishes this screen.
    private fun ToastView(data: String) {
        val lruDialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_layout_i_want, null, false)
        val editParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(
            this,
            lruDialogView,
            true,
            Gravity.CENTER,
            R.style.DialogCenterEnter
        )
        lruDialogView!!.bringToFront()
        // Neither back nor an outside touch closes it, so the button tap is the only way on to
        // MainActivity.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tvLRULeftTitle = lruDialogView.findViewById<TextView>(R.id.tv_txt_hint)
            val tvLRULeftTitles = lruDialogView.findViewById<TextView>(R.id.tv_txt_check_order)
            tvLRULeftTitle!!.text = ""
            tvLRULeftTitle.gravity = Gravity.LEFT
            tvLRULeftTitle.text = getString(R.string.txt_information_submission_hint)

            tvLRULeftTitles.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog!!.dismiss()
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(
                            this@CompleteMaterialActivity2,
                            data + ""
                        )
                    }
                    val runnable: Runnable = object : Runnable {
                        override fun run() {
                            EventBusManager.getInstance().post("refresh_user_info")
                        }
                    }
                    // Handler() binds to the calling thread's looper, here the main thread of the
                    // click, so the event is posted from it after the delay.
                    val handler = Handler()
                    handler.postDelayed(runnable, 100)
                    startActivity(
                        Intent(
                            this@CompleteMaterialActivity2,
                            MainActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    finish()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Requests media permissions by API level: the READ_MEDIA set from API 33 on, external storage
    // below it. It then opens the image gallery with camera, compression and crop engines, and the
    // result comes back to onActivityResult under the request code given to forResult.
    private fun openPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PowerPermission.init().requestPermissions(
                this, *arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                )
            ) { }
        } else {
            PowerPermission.init().requestPermissions(
                this, *arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) { }
        }
        // SINGLE selection mode returns one item, which is why onActivityResult reads only
        // list[0]; there, compressed or cropped files from the two engines are preferred over the
        // original.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorStyle())//自定义主题
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)  //最大可选择数量。
            .setMinSelectNum(1)  //最少选择数量。
            .setImageSpanCount(4) //列表图片每行显示数量
            .setSelectionMode(SelectModeConfig.SINGLE) //单选：SINGLE  多选：MULTIPLE
            .isPreviewImage(true) //是否可预览图片 true or false
            .isPreviewVideo(true) //是否可预览视频 true or false
            .isPreviewAudio(true) //是否可预览音频 true or false
            .isDisplayCamera(true) //是否显示拍照按钮 true or false
            .isSelectZoomAnim(true)  //开启选择预览图片缩放动画
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine())
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())
            .isGif(false)//是否显示gif  true or  false
            .isOpenClickSound(false)//是否开启点击 声音 true or false
            .setFilterVideoMaxSecond(60)//查询多少秒以内的视频 int
            .forResult(188)//结果回调 requestCode
    }

    // Dismisses the submission dialog and unregisters from EventBus, pairing the Register call in
    // initParams; exceptions here are ignored.
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (dialog != null) dialog!!.dismiss()
            EventBusManager.getInstance().Unregister(this)
        } catch (e: Exception) {
        }
    }

    // Main-thread subscriber: a BusEvent with mTarget "finish_login" closes this screen, and other
    // targets are ignored. GetUpdateUserStatus sends that target through EventBusUtil after
    // opening LoginActivity2.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(busEvent: BusEvent) {
        when (busEvent.mTarget) {
            "finish_login" -> finish()
        }
    }

    // Refreshes the signed-in user's status and stores each returned field in shared preferences.
    private fun GetUpdateUserStatus() {
        // user_id is read before the emptiness check; with no user id the request is skipped and
        // the dialog is left as it is.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        val map = UrlConstant.putAddConstantParams(params)

        val call = vCommonApi!!.updateUserStatus(map)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // A status of "0" stores tourist_mode "0" and returns before any other
                        // field is saved, so the keys below are written only for other statuses.
                        if (response.body()!!.data!!.status == "0") {
                            //游客模式
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "tourist_mode",
                                "0"
                            )
                            return
                        }

                        // Each field is stored under user with the key shown, and only when
                        // non-empty, so an empty value keeps the earlier stored one. Several keys
                        // end in an underscore, and readers must use the exact spelling.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "tencent_return_order_audit_number",
                                response.body()!!.data!!.tencent_return_order_audit_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_daan_sign_",
                                response.body()!!.data!!.is_daan_sign
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "use_sign_system_",
                                response.body()!!.data!!.use_sign_system
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "delivery_number_",
                                response.body()!!.data!!.delivery_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "rank_name_",
                                response.body()!!.data!!.rank_name
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_manage_dealers",
                                response.body()!!.data!!.is_manage_dealers
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "real_number_",
                                response.body()!!.data!!.real_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "virtual_number_",
                                response.body()!!.data!!.virtual_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "minimum_quantity_",
                                response.body()!!.data!!.minimum_quantity
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "stock_number_",
                                response.body()!!.data!!.stock_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "limit_number_",
                                response.body()!!.data!!.limit_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "rank_id_",
                                response.body()!!.data!!.rank_id
                            )
                        }



                        // userId is overwritten with the server's id; it is the same key that
                        // onBackPressed clears.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "userId",
                                response.body()!!.data!!.user_id
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "status",
                                response.body()!!.data!!.status
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_real_verification",
                                response.body()!!.data!!.is_real_verification
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_first_login",
                                response.body()!!.data!!.is_first_login
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_parent_sign",
                                response.body()!!.data!!.is_parent_sign
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_upload_auth",
                                response.body()!!.data!!.is_upload_auth
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "auth_file",
                                response.body()!!.data!!.auth_file
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_selling",
                                response.body()!!.data!!.is_selling
                            )
                        }



                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "parent_id_",
                                response.body()!!.data!!.parent_id
                            )
                        }


                    } else {
                        // A non-200 reply opens LoginActivity2 with from_class "DealerFragment"
                        // and sends the finish_login event, which onEventMainThread handles by
                        // finishing this screen.
                        startActivity(Intent(this@CompleteMaterialActivity2, LoginActivity2::class.java).putExtra("from_class", "DealerFragment"))

                        val event = BusEvent()
                        event.mTarget = "finish_login"
                        EventBusUtil.sendEvent(event)
                    }
                } catch (e: Exception) {

                }
            }

            // On failure only the dialog is closed, and no status is stored.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (it: Exception) {

                }
            }

        })
    }

    // Builds the credential-type picker from the given list, only when it is non-empty. Labels are
    // copied in list order into modelBeanListStr, and the chosen index options1 maps straight back
    // to scale[options1], whose type becomes certify_type. "2" shows ll_huzhao and the personal
    // address row, and any other type hides them. The picker is attached to rl_view and starts on
    // index 0.
    private fun initScaleOptionPicker(scale: List<ModelBean>) {
        if (scale.isNotEmpty()) {
            modelBeanListStr.clear()
            for (j in 0 until scale.distinct().size) {
                modelBeanListStr.add(scale[j].type_name!!)
            }
            //条件选择器初始化
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                    // Example: with the two entries from initParams, picking index 1 shows the
                    // second entry's name in tv_credentials and copies that entry's type into
                    // certify_type.
                    val tx = scale[options1].type_name
                    findViewById<TextView>(R.id.tv_credentials).text = tx
                    certify_type = scale[options1].type.toString()
                    if(certify_type.equals("2")){
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                    }
                }
            }).setDecorView(findViewById<View>(R.id.rl_view) as RelativeLayout)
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
                .setSelectOptions(0)
                .build()
            // setPicker receives the label list, whose order must stay aligned with scale for the
            // index lookup in the listener.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)//设置数据
        }
    }

    /**
     * 获取解除微信绑定
     */
    fun getUnbindWx() {
        // Requires a user id, shows the dialog and posts user_id to GetUnbindWechat through a new
        // V instance rather than vCommonApi. On 200 it toasts the server message and re-runs
        // initList, which rebuilds the form from the cached login data; otherwise it only toasts.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val hashMap: MutableMap<String, String> = TreeMap<String, String>()
        hashMap["user_id"] = MyApplication.userId
        onDialogStart()
        val api = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        val call = api?.GetUnbindWechat(hashMap)
        call!!.enqueue(object : Callback<UnbindWechatBean> {
            override fun onResponse(call: Call<UnbindWechatBean>, response: Response<UnbindWechatBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
                        initList()
                    }else{
                        ToastUtils.showToast(this@CompleteMaterialActivity2, response.body()!!.msg)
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

    // This layout also provides the synthetic view properties imported from
    // activity_complete_material2, which initList uses directly.
    override fun getLayoutResource(): Int {
        return R.layout.activity_complete_material2
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_complete_material
    }

    override fun onToolbarCreated() {

    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    // Whole-item clicks are ignored; both adapters deliver selections through onItemChildClick
    // instead.
    override fun onItemClick(itemView: View, position: Int) {
    }
}
