/*
 * Runs a registration-completion screen where a signed-in user fills in profile material and
 * submits it. The user picks personal or enterprise, a rank, a contact method, a region, a
 * certificate type and images, and may bind WeChat. Setup in initParams builds the two HTTP
 * clients and starts a chain of requests: the rank list, then the contact-method list, then the
 * user's saved profile, which pre-fills the form. All choices live in string fields that the tap
 * handlers, popups and server responses write, and submitReview reads them back to build one
 * parameter map. Submitting calls rankUpgradeSubmit, then verified, then GetUpdateUserStatus,
 * which copies the returned account fields into the "user" preferences, or sends the user back to
 * LoginActivity2 when the code is not 200.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.CollectLiveAdapter
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ExamineInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.typeListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.EmojiFilter
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.umeng.commonsdk.stateless.UMSLEnvelopeBuild
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views registered with setOnClickListener(this) are routed to the onClick override below.
 * HttpObserver receives ShopPresenter results through onSuccess and onFailure. The address-popup
 * listener receives onSelectAddress, and the adapter listener receives rank and contact taps in
 * onItemChildClick.
 */
class  CompleteMaterialActivity3: ToolbarActivity(),HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    /**
     * Holds the confirmation dialog that ToastView creates; onDestroy dismisses it if it exists.
     */
    private var dialog: MainListItemDialog? = null
    private lateinit var rankIdListAdapter: RankIdListAdapter
    /**
     * Holds only the ranks whose reg_show is "1". RankIdListAdapter is built on this same list, so
     * every change must be followed by a notify or updatalist call.
     */
    private var rankList:MutableList<RankListBean.DataBean> =  ArrayList()
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * This list is shared with contactIdListAdapter. GetContactInformationList appends the server
     * items to it, and the check flags are rewritten whenever contact_type changes.
     */
    private var contactListBeanList:MutableList<contactListBean.DataBean> =  ArrayList()
    private var typeListList:MutableList<typeListBean.DataBean> =  ArrayList()
    /**
     * Holds the selected contact method. It is set from the first server item, then from
     * agentInfo, then from a tap, and is sent as contact_type only when it is non-empty.
     */
    private var contact_type = ""
    /**
     * Region ids come from onSelectAddress or from agentInfo. submitReview sends only the ones
     * that are non-empty.
     */
    private var province_id = ""
    private var city_id = ""
    private var district_id = ""
    /**
     * Holds either a local file path written by updateFile or an uploaded URL written by
     * onSuccess. Choosing personal resets it to "".
     */
    private var business_license = ""
    /**
     * A rank must be chosen before submitReview will send anything. Tapping a rank sets it, and
     * agentInfo may pre-fill it.
     */
    private var rank_id = ""
    /**
     * "1" means personal and "2" means enterprise, matching the tv_personal and tv_enterprise tap
     * handlers. agentInfo may overwrite it from the server.
     */
    private var  user_type = "1"
    private var user_name = ""
    private var  wechat_name = ""
    private var  company_name = ""
    private var  contact_info = ""
    private var com_password = ""
    private var password = ""
    private var wechat_avatar = ""
    private var openid = ""
    private var unionid = ""
    /**
     * Comes from the tapped rank. "0" hides the license and company rows for personal users; any
     * other value shows both rows.
     */
    private var is_upload = ""
    private var country_id = ""
    /**
     * Holds the type id ("1" or "2") of the certificate chosen in the options picker.
     */
    private var certify_type = ""
    private var id_number = ""
    private var certify_type_pic1 = ""
    private var certify_type_pic2 = ""
    private var certify_type_pic3 = ""
    /**
     * "1" is set by the domestic tap and "2" by the foreign tap. Enterprise submissions require
     * it, and choosing personal clears it.
     */
    private var company_type = ""
    /**
     * Selects which image slot, "0" to "3", the next picker result fills in updateFile. It is
     * assigned right after openPicture starts the picker, which is still before the result reaches
     * onActivityResult.
     */
    private var image_assignment = ""
    /**
     * Holds the caller passed in the "from_class" extra. "LoginActivity2" makes leaving this
     * screen reset the session to tourist mode.
     */
    private var from_class = ""
    /**
     * Used only for rankUpgradeSubmit. Every other request goes through vCommonApi, and both are
     * created in initParams.
     */
    private var wCommonApi: VCommonApi? = null
    private var vCommonApi: VCommonApi? = null
    private var shopPresenter: ShopPresenter? = null
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    private var collectLiveAdapter: CollectLiveAdapter? = null
    private var WxbingDialog: MainListItemDialog? = null
    /**
     * Every image slot sets this to 2 before opening the picker. onActivityResult and onSuccess
     * act only when it is 2.
     */
    var currentSelect = 1


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onToolbarCreated() {
    }

    /**
     * Title string resource for the toolbar supplied by ToolbarActivity.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_complete_material3
    }

    /**
     * Layout resource that ToolbarActivity inflates; every findViewById id in this class must
     * exist in it.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_complete_material3
    }

    /**
     * When opened from LoginActivity2, this clears the in-memory and stored userId and sets
     * tourist_mode to "1" before finishing. The ib_back listener in initParams repeats the same
     * steps, so the two must be changed together.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(from_class)&&from_class == "LoginActivity2"){
            MyApplication.userId = ""
            SharePrefsUtils.put(this,"user","tourist_mode", "1")
            SharePrefsUtils.put(this, "user", "userId", "")
        }
        finish()
    }
    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * Wires every listener, sets the initial personal layout, builds both adapters and clients,
     * then starts the request chain. getRankList dereferences vCommonApi, so the clients must be
     * created before it is called.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        // The isEmpty check guarantees the extra is non-null, so the !! on the next line cannot
        // throw.
        if (getIntent()!=null&&!TextUtils.isEmpty(getIntent().getStringExtra("from_class"))){
            from_class = intent.getStringExtra("from_class")!!
        }
        // Back arrow handler with the same tourist-mode reset as onBackPressed.
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(from_class)&& from_class == "LoginActivity2"){
                    MyApplication.userId = ""
                    SharePrefsUtils.put(this@CompleteMaterialActivity3,"user","tourist_mode", "1")
                    SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "userId", "")
                }
                finish()
            }
        })
        shopPresenter = ShopPresenter(this)
        findViewById<TextView>(R.id.tv_choose_address).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_zhizhao).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_certify_type_pic3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_credentials).setOnClickListener(this)
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters through EventBusManager.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<EditText>(R.id.edit_wx).setHint(getString(R.string.txt_please_enter_)+getString(R.string.txt_wechat_name))
        // The form always opens in personal mode. agentInfo can later switch it to enterprise by
        // calling callOnClick on tv_enterprise.
        user_type = "1"
        if (user_type == "2") {
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
            if (company_type == "2") {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
            }
        }else if (user_type == "1") {
            findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            if (certify_type == "2") {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
            }
        }
        // Initial check icons: personal is selected and the enterprise and both company-type
        // options are not, matching user_type "1" and an empty company_type.
        findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)
        findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
        findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
        findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
        findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
        findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
        // Switches to enterprise mode: it swaps the check icons, shows the company-name row and
        // hides the personal block. company_type is kept, so a company type chosen earlier still
        // decides whether the company address container is shown.
        findViewById<TextView>(R.id.tv_enterprise).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "2"
                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_personal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })
        // Switches to personal mode and drops every enterprise value: company_type,
        // business_license, company_name, the license preview and both company-type icons. A later
        // submit therefore sends no company fields.
        findViewById<TextView>(R.id.tv_personal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                user_type = "1"
                company_type = ""
                findViewById<TextView>(R.id.tv_personal).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)
                findViewById<TextView>(R.id.tv_personal).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_enterprise).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_enterprise).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                business_license = ""
                company_name = ""
                findViewById<EditText>(R.id.edit_company_name).setText("")
                GlideUtils.loadImageView(this@CompleteMaterialActivity3, business_license, findViewById(R.id.iv_zhizhao))
                findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_personal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE

                if (certify_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                }
            }
        })
        // Foreign company: company_type is set to "2" just before the check, so the first branch
        // runs and the company address container is shown.
        findViewById<TextView>(R.id.tv_foreign_company).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                company_type = "2"
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                if (company_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })
        // Domestic company: company_type becomes "1", so the else branch hides the company address
        // container.
        findViewById<TextView>(R.id.tv_domestic_enterprises).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                company_type = "1"
                findViewById<TextView>(R.id.tv_domestic_enterprises).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected,0,0,0)
                findViewById<TextView>(R.id.tv_domestic_enterprises).compoundDrawablePadding = 10
                findViewById<TextView>(R.id.tv_foreign_company).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked,0,0,0)
                findViewById<TextView>(R.id.tv_foreign_company).compoundDrawablePadding = 10
                findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                if (company_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
        })
        // Shows ranks in a two-column grid over the shared rankList; child taps arrive in
        // onItemChildClick.
        rankIdListAdapter = RankIdListAdapter(this, rankList)
        rankIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_rank).let {
            it.adapter = rankIdListAdapter
            it.layoutManager = GridLayoutManager(it.context,2)
        }

        // Shows contact methods in a two-column grid over contactListBeanList, using the same
        // child-tap callback.
        contactIdListAdapter = ContactIdListAdapter(this, contactListBeanList)
        contactIdListAdapter.setOnItemClickListener(this)
        findViewById<RecyclerView>(R.id.rv_contact_information).let {
            it.adapter = contactIdListAdapter
            it.layoutManager = GridLayoutManager(it.context,2)
        }

        // The !! throws if RetrofitUtilsDealer returns no instance. Both clients are needed,
        // because later requests dereference them with !!.
        var wCommApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        wCommonApi = wCommApi
        var vCommApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        vCommonApi = vCommApi
        // Starts the chain: getRankList's response calls GetContactInformationList, whose response
        // calls agentInfo.
        getRankList()
        initList()
        // In personal mode the license and company rows stay hidden until a rank whose is_upload
        // is not "0" is tapped.
        if (user_type == "1") {
            findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
        }
        // Adds two certificate types with ids "1" and "2"; the picker writes the chosen id into
        // certify_type.
        modelBeanList.add(ModelBean("1", getString(R.string.txt_mm_text_63)))
        modelBeanList.add(ModelBean("2", getString(R.string.txt_mm_text_64)))
        initScaleOptionPicker(modelBeanList)
    }

    /**
     * Runs when the address row is tapped before region data exists. On code 200 it fills
     * addressDatas from the cached "region_json_" preference, or calls getAllAddress when the
     * cache is empty. Only the code of this response is read, and the popup opens on the user's
     * next tap.
     */
    private fun GetcommonContent() {
        var param = TreeMap<String, String>()
        onDialogStart()
        param["is_admin_login"] ="0"
        // Builds the lang value from the stored locale, which defaults to "zh": "zh" gives "zh-cn"
        // and any other value, such as "en", gives "en-us".
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            param.put("lang", "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-cn")
        }else {
            param.put("lang", "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-us")
        }
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi!!.GetCommonContent(pamb).enqueue(object : Callback<GetCommonContentBean> {
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                onDialogEnd()
            }
            override fun onResponse( call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean> ) {
                onDialogEnd()
                try {
                    // Any exception, including a null body hitting !!, is swallowed; the dialog
                    // was already ended above.
                    if (response.body()!!.code==200) {
                        var region_json_ =
                            SharePrefsUtils.get(this@CompleteMaterialActivity3, "sys_app", "region_json_", "")
                        if (!TextUtils.isEmpty(region_json_)) {
                            var userBean1: ChooseAddressBean =
                                Gson().fromJson(region_json_, ChooseAddressBean::class.java)
                            // addressDatas is created if missing and then cleared, so the cached
                            // tree replaces any earlier entries instead of being appended.
                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            if (addressDatas != null) {
                                addressDatas!!.clear()
                            }
                            addressDatas!!.addAll(userBean1.data)
                        } else {
                            getAllAddress()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    //联系方式
    private fun GetContactInformationList() {
        // Asks for the contact methods with fixed device, debug and version parameters. It fills
        // the shared list, checks the entry matching contact_type and sets the contact label and
        // input hint to match.
        var param = TreeMap<String, String>()
        param["device"] ="android"
        param["debug"] ="1"
        param["version"] ="v1"
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi!!.contactList(pamb).enqueue(object : Callback<contactListBean> {
            override fun onFailure(call: Call<contactListBean>, t: Throwable) {
            }
            override fun onResponse(
                call: Call<contactListBean>,
                response: Response<contactListBean>
            ) {
                try {
                    // agentInfo runs before the body is read, so the profile pre-fill happens for
                    // any response, including non-200 codes, but not when the request fails.
                    agentInfo()
                    if (response.body()!!.code==200) {
                        if (response.body()!!.data!=null&&response.body()!!.data.size>0){
                            var contactListBean:MutableList<contactListBean.DataBean> = response.body()!!.data
                            // The first item becomes the default. For example, items of type "1"
                            // and "2" give contact_type "1" with the first item checked.
                            contactListBean[0].checked = true
                            contact_type = contactListBean[0].contact_type
                            contactListBeanList.addAll(contactListBean)
                        }
                        // Rebuilds every check flag from contact_type, so only items with a
                        // matching type stay checked. The matching item's name becomes the label,
                        // with the WeChat item shown as txt_WeChat_h, and the input hint becomes
                        // the prompt text followed by that name.
                        for (i in 0 until contactListBeanList.size) {
                            contactListBeanList[i].checked = false
                            if (contact_type == contactListBeanList[i].contact_type) {
                                contactListBeanList[i].checked = true
                                findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                                if (findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                                    findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                                }
                                findViewById<EditText>(R.id.edit_contact_name).setHint(getString(R.string.txt_please_enter_)+contactListBeanList[i].contact_name)
                            }
                        }
                        if (contact_type=="1"){
                        }
                        contactIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Loads the signed-in user's saved profile and fills the form. With no userId it only ends the
     * dialog and returns, so the form stays blank.
     */
    private fun agentInfo() {
        if (TextUtils.isEmpty(MyApplication.userId)){
            onDialogEnd()
            return
        }
        var param = TreeMap<String, String>()
        param["is_admin_login"] ="0"
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            param.put("lang", "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-cn")
        }else {
            param.put("lang", "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-us")
        }
        param["user_id"] = MyApplication.userId
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi?.let { it.GetAgentInfo(pamb)}!!.enqueue(object : Callback<ExamineInfoBean> {
            override fun onFailure(call: Call<ExamineInfoBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
            override fun onResponse(
                call: Call<ExamineInfoBean>,
                response: Response<ExamineInfoBean>
            ) {
                try {
                    if (response.body()!!.code==200) {
                        // Name, WeChat, contact info and user type are copied only when data is
                        // present and its text form is non-empty.
                        if (response.body()!!.data!=null&&!TextUtils.isEmpty(response.body()!!.data.toString())) {
                            user_name = response.body()!!.data.user_name
                            wechat_name = response.body()!!.data.wechat_name
                            contact_info = response.body()!!.data.contact_info
                            findViewById<EditText>(R.id.edit_wx).setText(response.body()!!.data.wechat_name)
                            response.body()!!.data.status
                            // The server's user_type replaces the local one. "1" fills the
                            // personal name field. Any other non-empty value fills the company
                            // name field, and "2" also simulates a tap on tv_enterprise, so the
                            // enterprise layout and icons apply.
                            user_type = response.body()!!.data.user_type
                            if (!TextUtils.isEmpty(user_type)) {
                                if (user_type == "1") {
                                    findViewById<EditText>(R.id.edit_full_name_personal).setText(response.body()!!.data.user_name)
                                } else {
                                    findViewById<EditText>(R.id.edit_full_name_company).setText(response.body()!!.data.user_name)
                                    if (user_type == "2") {
                                        findViewById<TextView>(R.id.tv_enterprise).callOnClick()
                                    }
                                }
                            }
                        }
                        // These reads sit outside the data check above. A null data throws here,
                        // the catch swallows it, and the remaining fields are skipped.
                        rank_id = response.body()!!.data.rank_id
                        city_id = response.body()!!.data.city_id
                        country_id = response.body()!!.data.country_id
                        province_id = response.body()!!.data.province_id
                        district_id = response.body()!!.data.district_id
                        findViewById<EditText>(R.id.edit_company_name).setText(response.body()!!.data.company_name)
                        findViewById<EditText>(R.id.edit_contact_name).setText(response.body()!!.data.contact_info)
                        val country_name = response.body()!!.data.country_name
                        val province_name = response.body()!!.data.province_name
                        val city_name = response.body()!!.data.city_name
                        val district_name = response.body()!!.data.district_name
                        // This overwrites the contact_type chosen in GetContactInformationList,
                        // but it does not recompute the check flags in that list.
                        contact_type = response.body()!!.data.contact_type
                        // Joins the names without separators and skips empty parts. For example,
                        // country "A", province "", city "C" and district "D" give "ACD".
                        var addressStr = ""
                        if (!TextUtils.isEmpty(country_name)) {
                            addressStr = "$addressStr$country_name"
                        }
                        if (!TextUtils.isEmpty(province_name)) {
                            addressStr = "$addressStr$province_name"
                        }
                        if (!TextUtils.isEmpty(city_name)) {
                            addressStr = "$addressStr$city_name"
                        }
                        if (!TextUtils.isEmpty(district_name)) {
                            addressStr = "$addressStr$district_name"
                        }
                        findViewById<TextView>(R.id.tv_choose_address).setText(addressStr)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Downloads the full region tree, appends it to addressDatas and caches the whole body as JSON
     * under "sys_app"/"region_json_". GetcommonContent reads that cache back into the same
     * ChooseAddressBean shape on later visits.
     */
    private fun getAllAddress() {
        onDialogStart()
        var param = TreeMap<String, String>()
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi?.let { it.DealerGetAddress(pamb) }!!.enqueue(object : Callback<ChooseAddressBean> {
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
                    if (response.body()!!.code==200) {
                        val userBean = response.body()!!
                        if (addressDatas == null) {
                            addressDatas = ArrayList()
                        }
                        // Appends without clearing, unlike the cached path in GetcommonContent.
                        addressDatas!!.addAll(userBean.data)
                        val region_json_ = Gson().toJson(response.body())
                        SharePrefsUtils.put(this@CompleteMaterialActivity3, "sys_app", "region_json_", region_json_)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Loads ranks and keeps only those with reg_show equal to "1". GetContactInformationList is
     * called at the start of every response but never from onFailure, so a failed rank request
     * also leaves the contact list and pre-fill unloaded.
     */
    private fun getRankList() {
        var param = TreeMap<String, String>()
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi?.let { it.rankList(pamb) }!!.enqueue(object : Callback<RankListBean> {
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }
            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                GetContactInformationList()
                try {
                    if (response.body()!!.code==200) {
                        if (response.body()!!.data!=null&&response.body()!!.data.size>0){
                            val rankListBean: MutableList<RankListBean.DataBean> = response.body()!!.data
                            for (i in 0 until rankListBean.size) {
                                if (!TextUtils.isEmpty(rankListBean[i].reg_show)) {
                                    if (rankListBean[i].reg_show=="1") {
                                        rankList.add(rankListBean[i])
                                    }
                                }
                            }
                            // The expression result is not used.
                            rankList.size

                        }else{
                            // A null or empty list hides the grade selector. A non-empty list
                            // whose entries are all filtered out leaves the selector visible with
                            // no items.
                            findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.GONE
                        }
                        // The adapter holds rankList itself, so a notify is enough to show the
                        // added items.
                        rankIdListAdapter.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Callback from DealerChooseAddressPopupWindow. The country_id parameter shadows the field, so
     * the field is written through this.
     */
    override fun onSelectAddress(address: String, country_id: String, provinceId: String, cityId: String, districtId: String) {
        findViewById<TextView>(R.id.tv_choose_address).text = address
        province_id = provinceId
        province_id = provinceId
        city_id = cityId
        district_id = districtId
        this.country_id = country_id
    }

    /**
     * Finds the tapped control by comparing references with a fresh findViewById for each id. Rows
     * registered elsewhere fall through without action.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v== findViewById<RelativeLayout>(R.id.rl_credentials)){
            // The certificate picker exists only after initScaleOptionPicker ran with a non-empty
            // list.
            if (SettingmScaleHobbyPickerView!= null) {
                SettingmScaleHobbyPickerView!!.show()
            }
        }else if (v == findViewById<LinearLayout>(R.id.ll_wx_login)) {
            getWeChatInformation()
        }else if (v == findViewById<TextView>(R.id.tv_submit)) {
            submitReview()
        }else if (v == findViewById<TextView>(R.id.tv_choose_address)) {
            // The popup is created once over the addressDatas list and reused on every later tap.
            // When no data exists yet, the tap only starts loading it.
            if (addressDatas != null) {
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = DealerChooseAddressPopupWindow(this, addressDatas as List<ChooseAddressBean.DataBean>)
                    chooseAddressPopupWindow!!.setMListener(this)
                }
                chooseAddressPopupWindow!!.showAtLocation(findViewById<TextView>(R.id.tv_submit), Gravity.BOTTOM, 0, 0)
            } else {
                GetcommonContent()
            }
        }else if (v == findViewById<ImageView>(R.id.iv_zhizhao)) {
            // Each image slot sets currentSelect to 2 and records its slot in image_assignment for
            // updateFile.
            currentSelect = 2
            openPicture()
            image_assignment = "0"
        }else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic1)) {
            currentSelect = 2
            openPicture()
            image_assignment = "1"
        }else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic2)) {
            currentSelect = 2
            openPicture()
            image_assignment = "2"
        }else if (v == findViewById<ImageView>(R.id.iv_certify_type_pic3)) {
            currentSelect = 2
            openPicture()
            image_assignment = "3"
        }
    }
    /**
     * If WeChat is already authorized, the tap only revokes authorization through a null listener
     * and fetches nothing, so profile data comes on the following tap.
     */
    private fun getWeChatInformation() {
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
        }
    }
    /**
     * Receives the WeChat profile from UMShareAPI.getPlatformInfo; onActivityResult must forward
     * results to UMShareAPI for these callbacks to run.
     */
    private val authListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }
        // Acts only when an openid is present. It puts the emoji-filtered name into edit_wx and
        // stores openid, unionid and the avatar URL, which submitReview sends when they are
        // non-empty.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            onDialogEnd()
            var name: String?
            var iconurl: String?
            var openid: String?
            var unionid: String?
            if (!TextUtils.isEmpty(data.get("openid"))) {
                name = data.get("name")
                iconurl = data.get("iconurl")
                openid = data.get("openid")
                unionid = data.get("unionid")
                findViewById<EditText>(R.id.edit_wx).let {
                    it.setText(EmojiFilter.filterEmoji(name))
                }
                this@CompleteMaterialActivity3.openid=openid!!
                this@CompleteMaterialActivity3.unionid=unionid!!
                this@CompleteMaterialActivity3.wechat_avatar=iconurl!!
                // Greys the WeChat button and removes its click listener so it cannot be bound
                // twice. Tapping a contact method in onItemChildClick restores it.
                findViewById<LinearLayout>(R.id.ll_wx_login).let {
                    it.background = ContextCompat.getDrawable(this@CompleteMaterialActivity3,R.mipmap.ic_gary_ellipse)
                }
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(null)
            }
        }
        // Shows the retry toast only when the error has a message; the dialog ends in both cases.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            if (t.message != null) {
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }
    }
    /**
     * Certificate types added in initParams and passed to initScaleOptionPicker.
     */
    var modelBeanList = ArrayList<ModelBean>()
    var modelBeanListStr = ArrayList<String>()
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    /**
     * Builds the certificate picker from the type names. The loop count is the number of distinct
     * entries, while scale is still indexed by position; with the two entries from initParams it
     * adds both names.
     */
    private fun initScaleOptionPicker(scale: List<ModelBean>) {
        if (scale.isNotEmpty()) {
            modelBeanListStr.clear()
            for (i in 0 until scale.distinct().size) {
                modelBeanListStr.add(scale[i].type_name!!)
            }
            // op1 is the row chosen in the single column. The selected name goes to tv_credentials
            // and its type id to certify_type.
            SettingmScaleHobbyPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { op1, op2, op3, view ->
                var shopname = scale[op1].type_name
                findViewById<TextView>(R.id.tv_credentials).setText(shopname)
                certify_type = scale[op1].type.toString()
                if (certify_type == "2") {
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_per).visibility = View.GONE
                }
            })
                .setDecorView(findViewById<RelativeLayout>(R.id.rl_root))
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
            // One list means a one-column picker, so only op1 is meaningful in the select
            // callback.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
        }
    }

    /**
     * Handles ShopPresenter results. Only a code-200 result tagged "api/common/uploadFile" is
     * read, cast to UpdateFileEntity, and with currentSelect 2 its URL replaces business_license
     * and is shown. value!! throws on a null result; otherwise the dialog is ended.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200 && value.tag == "api/common/uploadFile") {
            value as UpdateFileEntity
            Log.e("====>",value.data.url)
            Log.e("====>",value.data.file_name)
            Log.e("====>",value.data.file)
            if (currentSelect == 2) {
                business_license = value.data.url
                findViewById<ImageView>(R.id.iv_zhizhao).background = null
                findViewById<TextView>(R.id.tv_upload).visibility = View.GONE
                GlideUtils.loadImageView(this, business_license, findViewById(R.id.iv_zhizhao))
            }
        }
        onDialogEnd()
    }
    override fun onFailure(message: String?) {
        onDialogEnd()
    }
    /**
     * Stores the local picked path in the field chosen by image_assignment, hides that slot's
     * label and shows the preview. Any value other than "0" to "3" changes nothing, and no upload
     * is started here.
     */
    private fun updateFile(path: String) {
        when (image_assignment) {
            "0" -> {
                business_license = path.toString()
                findViewById<TextView>(R.id.tv_zhizhao).visibility = View.GONE
                GlideUtils.loadImageView(this, business_license, findViewById(R.id.iv_zhizhao))
            }
            "1" -> {
                certify_type_pic1 = path.toString()
                findViewById<TextView>(R.id.tv_certify_type_pic1).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic1, findViewById(R.id.iv_certify_type_pic1))
            }
            "2" -> {
                certify_type_pic2 = path.toString()
                findViewById<TextView>(R.id.tv_certify_type_pic2).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic2, findViewById(R.id.iv_certify_type_pic2))
            }
            "3" -> {
                certify_type_pic3 = path.toString()
                findViewById<TextView>(R.id.tv_certify_type_pic3).visibility = View.GONE
                GlideUtils.loadImageView(this, certify_type_pic3, findViewById(R.id.iv_certify_type_pic3))
            }
        }
    }
    private val deAuthListener: UMAuthListener = object : UMAuthListener { //取消授权回调
        override fun onStart(platform: SHARE_MEDIA?) {
        }
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        }
        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        }
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        }
    }
    /**
     * Results go to UMShareAPI first so the WeChat callbacks fire, then picker results are
     * handled. The path preference is compressed, then cropped, then original: a media item both
     * compressed and cropped yields compressPath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val result = PictureSelector.obtainSelectorList(data)
                if (currentSelect == 2) {
                    // openPicture uses SINGLE selection mode, so the result list carries one item
                    // and only the first is read.
                    val media = result[0]
                    updateFile(if (media.isCompressed) media.compressPath
                    else if (media.isCut) media.cutPath else media.realPath)
                }
            }
        }
    }
    /**
     * Whole-row taps are ignored; both adapters report taps on their child views instead.
     */
    override fun onItemClick(itemView: View, position: Int) {
    }
    /**
     * Handles taps inside rank and contact rows. position indexes the list the matching adapter
     * was built on.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_rank_id -> {
                this@CompleteMaterialActivity3.rank_id= rankList[position].rank_id
                // A personal user choosing rank "2" or "3" gets a tip, but the choice is still
                // kept; submitReview refuses it until enterprise is selected.
                if (user_type=="1"&&(this@CompleteMaterialActivity3.rank_id=="2"||this@CompleteMaterialActivity3.rank_id=="3")){
                    ToastUtils.showToast(this, getString(R.string.txt_dealer_tips))
                }
                this@CompleteMaterialActivity3.is_upload= rankList[position].is_upload
                // Checks every rank whose id matches the selection and clears the rest, then hands
                // the list back to the adapter.
                for (i in 0 until rankList.size) {
                    rankList[i].checked = false
                    if (this@CompleteMaterialActivity3.rank_id == rankList[i].rank_id) {
                        rankList[i].checked = true
                    }
                }
                rankIdListAdapter.updatalist(rankList)
                // is_upload "0" hides the license and company rows only in personal mode, and
                // leaves them as they are for enterprise. Any other value shows both rows in
                // either mode.
                if (this@CompleteMaterialActivity3.is_upload=="0"){
                    if (user_type == "1") {
                        findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.GONE
                    }
                }else{
                    findViewById<LinearLayout>(R.id.ll_business_license).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_company_name).visibility = View.VISIBLE
                }
            }
            // Changing the contact method drops any WeChat binding. It restores the green button
            // and its listener and clears openid, unionid, avatar, WeChat name and contact text,
            // so no stale ids are submitted.
            R.id.tv_contact_id -> {
                findViewById<LinearLayout>(R.id.ll_wx_login).let {
                    it.background = ContextCompat.getDrawable(this@CompleteMaterialActivity3,R.mipmap.ic_green_ellipse)
                }
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(this@CompleteMaterialActivity3)
                this@CompleteMaterialActivity3.openid=""
                this@CompleteMaterialActivity3.unionid=""
                this@CompleteMaterialActivity3.wechat_avatar=""
                this@CompleteMaterialActivity3.wechat_name=""
                this@CompleteMaterialActivity3.contact_info=""
                findViewById<EditText>(R.id.edit_contact_name).let {
                it.setText("")
                }
                findViewById<EditText>(R.id.edit_wx).let {
                    it.setText("")
                }
                // Rechecks the list from the tapped type and updates the label and hint the same
                // way GetContactInformationList does.
                contact_type = contactListBeanList[position].contact_type
                for (i in 0 until contactListBeanList.size){
                    contactListBeanList[i].checked = false
                    if (contact_type == contactListBeanList[i].contact_type) {
                        contactListBeanList[i].checked = true
                        findViewById<TextView>(R.id.tv_contact_name).text = contactListBeanList[i].contact_name
                        if (findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                            findViewById<TextView>(R.id.tv_contact_name).text = getString(R.string.txt_WeChat_h)
                        }
                        findViewById<EditText>(R.id.edit_contact_name).setHint(getString(R.string.txt_please_enter_)+contactListBeanList[i].contact_name)
                    }
                }
                if (contact_type=="1"){
                }
                contactIdListAdapter.updatalist(contactListBeanList)
            }
        }
    }
    /**
     * Reads the inputs and validates in order: a rank is chosen; ranks "2" and "3" require
     * enterprise; a name is given; and for enterprise, a company name and company type are set.
     * Optional values are added only when non-empty. For example, a personal user with rank "1",
     * name "X" and no region sends user_id, user_name, rank_id, user_type "1", contact_type,
     * is_admin_login "0" and lang.
     */
    private fun submitReview() {
        contact_info = findViewById<EditText>(R.id.edit_contact_name).text.toString()
        wechat_name = findViewById<EditText>(R.id.edit_wx).text.toString()
        company_name = findViewById<EditText>(R.id.edit_company_name).text.toString()
        password = findViewById<EditText>(R.id.edit_new_password).text.toString()
        com_password = findViewById<EditText>(R.id.edit_confirm_password).text.toString()
        id_number = findViewById<EditText>(R.id.edit_credentials_name).text.toString()
        var param = TreeMap<String, String>()

        if (TextUtils.isEmpty(rank_id)) {
            ToastUtils.showToast(this@CompleteMaterialActivity3, getString(R.string.txt_select_type_hint2))
            return
        }
        // Example: rank "3" with user_type "1" stops here with a toast and sends nothing.
        if ((rank_id=="2"||rank_id=="3")&&user_type!="2"){
            ToastUtils.showToast(this@CompleteMaterialActivity3, getString(R.string.txt_select_type_hint))
            return
        }
        // The name comes from the field of the current mode; any other user_type keeps the
        // previous user_name.
        if (user_type == "2") {
            user_name  = findViewById<EditText>(R.id.edit_full_name_company).getText().toString()
        }else if (user_type == "1") {
            user_name  = findViewById<EditText>(R.id.edit_full_name_personal).getText().toString()
        }
        // user_id is added before any check; an empty userId is caught only after validation, at
        // the silent return further down.
        param["user_id"] = MyApplication.userId
        if (!TextUtils.isEmpty(contact_info)) {
            param["contact_info"] = contact_info.toString()
        }
        if (!TextUtils.isEmpty(user_name)) {
            param["user_name"] = user_name.toString()
        }
        if (!TextUtils.isEmpty(rank_id)) {
            param["rank_id"] =  rank_id.toString()
        }
        if(TextUtils.isEmpty(user_name)){
            ToastUtils.showToast(this, getString(R.string.txt_full_name_hint))
            return
        }
        // Company fields are checked and sent only in enterprise mode.
        if (user_type=="2"){
            if(TextUtils.isEmpty(company_name)){
                ToastUtils.showToast(this, getString(R.string.txt_company_name))
                return
            }
            param["company_name"] =  company_name.toString()
            if(TextUtils.isEmpty(company_type)){
                ToastUtils.showToast(this, getString(R.string.txt_type_of_enterprise))
                return
            }
            param["company_type"] =  company_type.toString()
        }
        if (!TextUtils.isEmpty(user_type)) {
            param["user_type"] =  user_type.toString()
        }
        if (!TextUtils.isEmpty(contact_type)) {
            param["contact_type"] =  contact_type.toString()
        }
        if (!TextUtils.isEmpty(country_id)) {
            param["country_id"] =  country_id.toString()
        }
        if (!TextUtils.isEmpty(province_id)) {
            param["province_id"] =  province_id.toString()
        }
        if (!TextUtils.isEmpty(city_id)) {
            param["city_id"] =  city_id.toString()
        }
        if (!TextUtils.isEmpty(district_id)) {
            param["district_id"] =  district_id.toString()
        }
        if (!TextUtils.isEmpty(unionid)) {
            param["unionid"] =  unionid.toString()
        }
        if (!TextUtils.isEmpty(openid)) {
            param["openid"] =  openid.toString()
        }
        // Defaults to "0" and becomes "1" only when the application-level flag is "1".
        param["is_admin_login"] ="0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login)&&MyApplication.is_admin_login=="1"){
            param["is_admin_login"] = MyApplication.is_admin_login
        }
        if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
            param["lang"]= "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-cn"
        }else {
            param.put("lang", "${SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh")}-us")
        }
        //经销商
        if (TextUtils.isEmpty(rank_id)){
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
            return
        }
        var param1 = TreeMap<String, String>()
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        // The dialog opened here stays open on success and is ended by verified.
        onDialogStart()
        var pamb =  UrlConstant.putAddConstantParams(param)
        // Submission goes through the W client. Code 200 continues to verified; any other code
        // ends the dialog and shows the server message, and a thrown exception only ends the
        // dialog.
        wCommonApi?.let { it.rankUpgradeSubmit(pamb) }!!.enqueue(object : Callback<BaseBean> {
            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                try {
                    if (response.body()!!.code==200) {
                        verified()
                    }else {
                        onDialogEnd()
                        ToastUtils.showToast(this@CompleteMaterialActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                    onDialogEnd()
                }
            }
        })
    }
    /**
     * Requests a verification URL for the user. On code 200, a value containing "http" opens it in
     * UrlWebViewActivity, reordered to the front and tagged through type_url; GetUpdateUserStatus
     * then runs whether or not a page was opened. Other codes show the server message.
     */
    private fun verified() {
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        var param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        var pamb =  UrlConstant.putAddConstantParams(param)
        vCommonApi?.let { it.fddVerifyUrl(pamb) }!!.enqueue(object : Callback<FddVerifyUrlBean> {
            override fun onFailure(call: Call<FddVerifyUrlBean>, t: Throwable) {
                onDialogEnd()
            }
            override fun onResponse( call: Call<FddVerifyUrlBean>, response: Response<FddVerifyUrlBean> ) {
                try {
                    // The dialog ends as soon as any response arrives, so GetUpdateUserStatus runs
                    // without it.
                    onDialogEnd()
                    if (response.body()!!.code==200) {
                        if (response.body()!!.data.fdd_url.contains("http")) {
                            val intent = Intent(this@CompleteMaterialActivity3, UrlWebViewActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            intent.putExtra("url", response.body()!!.data.fdd_url)
                            intent.putExtra("type_url", "api202303/User/fddVerifyUrl")
                            startActivity(intent)
                        }
                        GetUpdateUserStatus()
                    }else{
                        ToastUtils.showToast(this@CompleteMaterialActivity3, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    /**
     * Shows a non-cancelable dialog with the submission hint. Its button dismisses it, shows data
     * as a toast when non-empty, and restarts MainActivity in a cleared task before finishing this
     * screen.
     */
    private fun ToastView(data:String) {
        val context: Context = this
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_i_want,null, false)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        dialog = MainListItemDialog(
            context,
            view,
            true,
            Gravity.CENTER, R.style.DialogCenterEnter
        )
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()
            val tv_ven = view.findViewById<TextView>(R.id.tv_ven)
            val tv_txt_check_order = view.findViewById<TextView>(R.id.tv_txt_check_order)
            tv_ven.text = ""
            tv_ven.gravity = Gravity.LEFT
            tv_ven.text = getString(R.string.txt_information_submission_hint)
            tv_txt_check_order.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog!!.dismiss()
                    if (!TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(this@CompleteMaterialActivity3, data)
                    }
                    val handler = Handler()
                    handler.postDelayed(Runnable { }, 100)
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so MainActivity
                    // becomes the only screen.
                    startActivity(Intent(this@CompleteMaterialActivity3, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    finish()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for media and camera permissions and opens the picker straight away. The permission
     * callback is empty, so the picker opens whatever the user grants. Newer Android releases use
     * the READ_MEDIA_* permissions; older ones use the external storage pair.
     */
    private fun openPicture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissions = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            PowerPermission.init().requestPermissions(this, *permissions) { }
        }else{
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            PowerPermission.init().requestPermissions(this, *permissions) { }
        }
        // Single-image gallery with camera, preview, compression and crop engines; the result
        // returns through onActivityResult under CHOOSE_REQUEST.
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
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
    /**
     * Dismisses the dialog and unregisters from the event bus; any exception from either step is
     * ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (dialog!= null) {
                dialog!!.dismiss()
            }
            EventBusManager.getInstance().Unregister(this)
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     * Closes this screen on "fdd_finish_login" or "finish_login" targets. GetUpdateUserStatus
     * posts a BusEvent with the "finish_login" target after opening LoginActivity2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(messageEvent: BusEvent) {
        val target = messageEvent.mTarget
        if (target != null) {
            when (target) {
                "fdd_finish_login" -> {
                    finish()
                }
                "finish_login" -> {
                    finish()

                }
            }
        }
    }
    /**
     * Fetches the account state after verification. Status "0" only sets tourist_mode to "0". Any
     * other status copies each non-empty field into the "user" preferences, several of them under
     * keys ending in "_", while empty fields keep their stored values. A non-200 code opens
     * LoginActivity2 with from_class "DealerFragment" and posts "finish_login".
     */
    private fun GetUpdateUserStatus() {
        val param = TreeMap<String, String>()
        param["user_id"] = MyApplication.userId
        // With no userId it returns before any request; the dialog was already ended by verified.
        if (TextUtils.isEmpty(MyApplication.userId)){
            return
        }
        val pamb = UrlConstant.putAddConstantParams(param)
        vCommonApi!!.updateUserStatus(pamb).enqueue(object : Callback<updateUserStatusBean> {
            override fun onFailure(call: Call<updateUserStatusBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }

            override fun onResponse(call: Call<updateUserStatusBean?>, response: Response<updateUserStatusBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // Example: data.status "0" writes only tourist_mode "0" and none of the
                        // other fields. Status "1" with an empty rank_name keeps the stored
                        // "rank_name_".
                        if (response.body()!!.data.status == "0") {
                            SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "tourist_mode", "0")
                        } else {
                            if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "tencent_return_order_audit_number", response.body()!!.data.tencent_return_order_audit_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_daan_sign_", response.body()!!.data.is_daan_sign)
                            if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "use_sign_system_", response.body()!!.data.use_sign_system)
                            if (!TextUtils.isEmpty(response.body()!!.data.delivery_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "delivery_number_", response.body()!!.data.delivery_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_name))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "rank_name_", response.body()!!.data.rank_name)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_manage_dealers", response.body()!!.data.is_manage_dealers)
                            if (!TextUtils.isEmpty(response.body()!!.data.real_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "real_number_", response.body()!!.data.real_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.virtual_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "virtual_number_", response.body()!!.data.virtual_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "minimum_quantity_", response.body()!!.data.minimum_quantity)
                            if (!TextUtils.isEmpty(response.body()!!.data.stock_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "stock_number_", response.body()!!.data.stock_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.limit_number))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "limit_number_", response.body()!!.data.limit_number)
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_id))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "rank_id_", response.body()!!.data.rank_id)
                            // Overwrites the stored "userId" key that onBackPressed clears in the
                            // LoginActivity2 flow.
                            if (!TextUtils.isEmpty(response.body()!!.data.user_id))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "userId", response.body()!!.data.user_id)
                            if (!TextUtils.isEmpty(response.body()!!.data.status))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "status", response.body()!!.data.status)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_real_verification", response.body()!!.data.is_real_verification)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_first_login))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_first_login", response.body()!!.data.is_first_login)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_parent_sign", response.body()!!.data.is_parent_sign)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_upload_auth", response.body()!!.data.is_upload_auth)
                            if (!TextUtils.isEmpty(response.body()!!.data.auth_file))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "auth_file", response.body()!!.data.auth_file)
                            if (!TextUtils.isEmpty(response.body()!!.data.is_selling))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "is_selling", response.body()!!.data.is_selling)
                            if (!TextUtils.isEmpty(response.body()!!.data.parent_id))
                                SharePrefsUtils.put(this@CompleteMaterialActivity3, "user", "parent_id_", response.body()!!.data.parent_id)
                        }
                    } else {
                        // Non-200 codes send the user to the login screen, and the event posted
                        // next closes any subscriber listening for "finish_login".
                        startActivity(Intent(this@CompleteMaterialActivity3, LoginActivity2::class.java).putExtra("from_class", "DealerFragment"))
                        val eventBus = BusEvent()
                        eventBus.mTarget = "finish_login"
                        EventBusUtil.sendEvent(eventBus)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }
    private fun initList() {
    }

}
