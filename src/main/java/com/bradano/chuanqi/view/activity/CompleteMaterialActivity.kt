/*
 * Collects a logged-in user's profile for review and submits it. The profile covers personal or
 * enterprise type, rank, contact method and value, name, region, passwords, an optional WeChat
 * binding and an optional business-license image. initParams wires the views, builds two
 * VCommonApi clients and starts requests for regions, ranks and contact types. Their callbacks
 * fill the lists shared with the grid adapters and the region popup. Taps, the WeChat auth
 * callback and the image picker write their choices into plain string fields. submitReview checks
 * those fields and copies them into a TreeMap for agentSubmit. On success it refreshes the user
 * status into SharedPreferences and shows a dialog that restarts MainActivity. Both API clients
 * must exist before any request method runs, which initParams ensures.
 */
package com.bradano.chuanqi.view.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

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
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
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
import com.bradano.chuanqi.utils.TextChangedListener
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

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_complete_material.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles upload results through HttpObserver, region picks through the popup listener and grid
 * taps through BaseRvAdapter. View clicks registered with setOnClickListener(this) arrive in the
 * onClick override inherited from ToolbarActivity.
 */
class CompleteMaterialActivity :
    ToolbarActivity(),
    HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {
    private var WxbingDialog: MainListItemDialog? = null
    /**
     * Backing list shared by reference with rankIdListAdapter. Server responses append to it, and
     * each rank tap rewrites its isChecked flags so that at most one entry is checked.
     */
    private val rankList: MutableList<RankListBean.DataBean> = ArrayList()
    /**
     * Backing list for contactIdListAdapter. GetContactInformationList appends to it, and
     * tv_contact_id taps keep exactly the entry matching contact_type checked.
     */
    private val contactListBeanList: MutableList<contactListBean.DataBean> = ArrayList()
    private val typeListList: MutableList<typeListBean.DataBean> = ArrayList()
    /**
     * Selected contact type code, first taken from the first server entry and then from taps. When
     * it is "1" the WeChat rows are shown, and submitReview requires contact_info.
     */
    private var contact_type: String = ""
    /**
     * The four region ids are written only by onSelectAddress. submitReview omits any id that is
     * still empty.
     */
    private var country_id: String = ""
    private var province_id: String = ""
    private var city_id: String = ""
    private var district_id: String = ""
    /**
     * Either a local file path from updateFile or an uploaded URL from onSuccess. Switching to
     * personal clears it, and when it is non-empty submitReview adds it together with is_upload
     * "1".
     */
    private var business_license: String = ""

    /**
     * Stays empty until a rank is tapped, and submitReview refuses to submit while it is empty.
     */
    private var rank_id: String = ""

    private var user_type: String = "1"// 1-个人；2-企业
    private var user_name: String = ""
    private var wechat_name: String = ""
    private var company_name: String = ""
    private var contact_info: String = ""
    private var com_password: String = ""
    private var password: String = ""
    private var wechat_avatar: String = ""
    private var openid: String = ""
    private var unionid: String = ""

    /**
     * Copied from the tapped rank entry. onItemChildClick uses it to decide whether the license
     * and company rows are shown.
     */
    private var is_upload: String = ""// 1-需要上传；0-不需要上传
    /**
     * Two clients built from different Retrofit instances. vCommonApi serves the lookups and
     * status refresh, and wCommonApi is used only for agentSubmit.
     */
    private var vCommonApi: VCommonApi? = null
    private var wCommonApi: VCommonApi? = null

    private lateinit var shopPresenter: ShopPresenter

    /**
     * Built once on the first address tap with the addressDatas list that exists at that moment,
     * then reused on every later tap.
     */
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    /**
     * Null until region data arrives from the server or from the cached JSON. A null value at tap
     * time makes onClick call GetcommonContent instead of opening the popup.
     */
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    /**
     * Set to 2 just before the picker opens. onActivityResult and onSuccess handle an image only
     * while it is 2.
     */
    var currentSelect = 1

    private lateinit var contactIdListAdapter: ContactIdListAdapter
    private lateinit var rankIdListAdapter: RankIdListAdapter

    private var collectLiveAdapter: CollectLiveAdapter? = null


    override fun getLayoutResource(): Int {
        return R.layout.activity_complete_material
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_complete_material
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onToolbarCreated() {}

    /**
     * The adapters are created before the requests start because the request callbacks notify
     * them, and the API clients are created before the first request dereferences them with !!.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        // Paired with Unregister in onDestroy. It lets onEventMainThread receive the
        // "finish_login" event.
        EventBusManager.getInstance().Register(this)

        tv_choose_address.setOnClickListener(this)
        iv_zhizhao.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        ll_wx_login.setOnClickListener(this)
        // Builds the WeChat-name hint by joining the localized "please enter" prefix with the
        // WeChat-name label.
        edit_wx.hint = "" + getString(R.string.txt_please_enter_) + getString(R.string.txt_wechat_name)

        // The form starts in personal mode, so the personal radio icon is checked and the
        // enterprise icon is unchecked.
        user_type = "1"
        tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
        tv_personal.compoundDrawablePadding = 10
        tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
        tv_enterprise.compoundDrawablePadding = 10


        // Switching to enterprise only reveals the license and company rows. It keeps any values
        // already entered.
        tv_enterprise.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "2"
                tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                tv_enterprise.compoundDrawablePadding = 10
                tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                tv_personal.compoundDrawablePadding = 10
                ll_business_license.visibility = View.VISIBLE
                ll_company_name.visibility = View.VISIBLE
            }
        })
        // Switching to personal hides the rows and clears business_license, company_name and the
        // company text field. As a result, a previously picked license is not submitted.
        tv_personal.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                user_type = "1"
                tv_personal.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_selected, 0, 0, 0)
                tv_personal.compoundDrawablePadding = 10
                tv_enterprise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_black_unchecked, 0, 0, 0)
                tv_enterprise.compoundDrawablePadding = 10
                ll_business_license.visibility = View.GONE
                ll_company_name.visibility = View.GONE
                business_license=""
                company_name=""
                edit_company_name.setText("")
                GlideUtils.loadImageView(this@CompleteMaterialActivity, business_license, iv_zhizhao)
            }
        })
        // Both grids use two columns. Each grid's adapter reports child taps to onItemChildClick
        // on this activity.
        rankIdListAdapter = RankIdListAdapter(this, rankList)
        rankIdListAdapter.onItemClickListener = this
        rv_rank.adapter = rankIdListAdapter
        rv_rank.layoutManager = GridLayoutManager(rv_rank.context, 2)

        contactIdListAdapter = ContactIdListAdapter(this, contactListBeanList)
        contactIdListAdapter.onItemClickListener = this
        rv_contact_information.adapter = contactIdListAdapter
        rv_contact_information.layoutManager = GridLayoutManager(rv_contact_information.context, 2)


        // The !! throws if the shared Retrofit instance has not been created.
        val mRetrofit = RetrofitUtilsDealer.liveInstanceW!!
        wCommonApi = mRetrofit.create(VCommonApi::class.java)

        val mRetrofitV = RetrofitUtilsDealer.liveInstanceV!!
        vCommonApi = mRetrofitV.create(VCommonApi::class.java)
        // Starts the region download, which shows the loading dialog until the response or failure
        // arrives.
        getAllAddress()

        getRankList()
        initList()

        GetContactInformationList()
        // user_type was set to "1" a few lines above, so the license and company rows always start
        // hidden.
        if (user_type == "1") {
            ll_business_license.visibility = View.GONE
            ll_company_name.visibility = View.GONE
        }
    }

    /**
     * Called when the address row is tapped before region data exists. The lang value is the
     * stored locale_language (default "zh") plus a suffix: "zh" becomes "zh-cn", and any other
     * value, for example "en", becomes "en-us". On a 200 response it restores addressDatas from
     * the cached region JSON, or downloads the regions when no cache exists. The popup opens only
     * on a later tap.
     */
    private fun GetcommonContent() {
        var map = TreeMap<String, String>()
        onDialogStart()
        map["is_admin_login"] = "0"
        if (SharePrefsUtils.get(
                MyApplication.getApplication(),
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            map["lang"] =
                SharePrefsUtils.get(
                    MyApplication.getApplication(),
                    "user",
                    "locale_language",
                    "zh"
                ).toString() + "-cn"
        } else {
            map["lang"] =
                SharePrefsUtils.get(
                    MyApplication.getApplication(),
                    "user",
                    "locale_language",
                    "zh"
                ).toString() + "-us"
        }
        map = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi!!.GetCommonContent(map)
        call.enqueue(object : Callback<GetCommonContentBean> {
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                onDialogEnd()
                ToastUtils.showToast(this@CompleteMaterialActivity, getString(R.string.txt_please_try_again))
            }
            override fun onResponse(call: Call<GetCommonContentBean>, response: Response<GetCommonContentBean>) {
                onDialogEnd()
                // A null body makes !! throw. That exception, like any other here, is caught and
                // ignored, so nothing on screen changes.
                try {
                    if (response.body()!!.code == 200) {
                        val region_json_ = SharePrefsUtils.get(
                            this@CompleteMaterialActivity,
                            "sys_app",
                            "region_json_",
                            ""
                        )
                        val gson = Gson()
                        if (!TextUtils.isEmpty(region_json_)) {
                            val chooseAddressBean = gson.fromJson(region_json_, ChooseAddressBean::class.java)
                            // Clearing before addAll keeps repeated restores from the cache from
                            // duplicating the region list.
                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            if (addressDatas != null) {
                                addressDatas!!.clear()
                            }
                            addressDatas!!.addAll(chooseAddressBean.data)
                        } else {
                            getAllAddress()
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Loads the contact-method options, selects the first by default and syncs the label, hint and
     * WeChat rows to that choice. A failed or non-200 response leaves the grid empty and
     * contact_type empty.
     */
    private fun GetContactInformationList() {
        var map = TreeMap<String, String>()
        map["device"] = "android"
        map["debug"] = "1"
        map["version"] = "v1"
        map = UrlConstant.putAddConstantParams(map)
        vCommonApi!!.contactList(map).enqueue(object : Callback<contactListBean> {
            override fun onFailure(call: Call<contactListBean>, t: Throwable) {}
            override fun onResponse(call: Call<contactListBean>, response: Response<contactListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        // The first contact type is selected by default
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val dataBeans = response.body()!!.data
                            dataBeans[0].isChecked = true
                            contact_type = dataBeans[0].contact_type
                            contactListBeanList.addAll(dataBeans)
                        }

                        // Rewrites the checks so that only the entry matching contact_type stays
                        // checked. The matching entry's name becomes the label and the input hint.
                        // If that name equals the sm_item_wechat string, the label is replaced
                        // with txt_WeChat_h and StringWatcher is applied to the input after
                        // StringWatcherNo.
                        for (i in contactListBeanList.indices) {
                            contactListBeanList[i].isChecked=false
                            if (contact_type.equals(contactListBeanList[i].contact_type)) {
                                contactListBeanList[i].isChecked=true
                                tv_contact_name.text = contactListBeanList[i].contact_name
                                TextChangedListener.StringWatcherNo(edit_contact_name)
                                if (tv_contact_name.text == getString(R.string.sm_item_wechat)) {
                                    tv_contact_name.text = getString(R.string.txt_WeChat_h)
                                    TextChangedListener.StringWatcher(edit_contact_name)
                                }
                                edit_contact_name.hint = "" + getString(R.string.txt_please_enter_) + "" + contactListBeanList[i].contact_name
                            }
                        }
                        // Shows the WeChat number and binding rows only for type "1". ll_wx
                        // becomes INVISIBLE rather than GONE, so it keeps its layout space.
                        if (contact_type == "1") {
                            rl_wx_number.visibility = View.VISIBLE
                            ll_wx_number.visibility = View.VISIBLE
                            ll_wx.visibility = View.VISIBLE
                        } else {
                            rl_wx_number.visibility = View.GONE
                            ll_wx_number.visibility = View.GONE
                            ll_wx.visibility = View.INVISIBLE
                        }
                        contactIdListAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Calls the same rankList endpoint as getRankList and appends the results to rankList. Running
     * both would list each rank twice. It then notifies contactIdListAdapter.
     */
    private fun gettypeList() {
        val map = TreeMap<String, String>()

        val map2 = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.rankList(map2)

        call!!.enqueue(object : Callback<RankListBean> {
            override fun onResponse(call: Call<RankListBean>, response: retrofit2.Response<RankListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            rankList.addAll(response.body()!!.data)
                        }
                        contactIdListAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean?>, t: Throwable) {
            }
        })
    }

    /**
     * Downloads the region tree, appends it to addressDatas and caches the whole response as JSON
     * under "sys_app"/"region_json_". GetcommonContent later parses that cache back into a
     * ChooseAddressBean.
     */
    private fun getAllAddress() {
        onDialogStart()
        val map = TreeMap<String, String>()
        val map2 = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.DealerGetAddress(map2)
        call!!.enqueue(object : Callback<ChooseAddressBean> {
            override fun onResponse(
                call: Call<ChooseAddressBean>,
                response: retrofit2.Response<ChooseAddressBean>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        val chooseAddressBean = response.body()!!
                        if (addressDatas == null) {
                            addressDatas = ArrayList()
                        }
                        // Appends without clearing, so each successful call adds the full region
                        // list again.
                        addressDatas!!.addAll(chooseAddressBean.data)
                        // Cache the region list for later use
                        val region_json_ = Gson().toJson(response.body())
                        SharePrefsUtils.put(
                            this@CompleteMaterialActivity,
                            "sys_app",
                            "region_json_",
                            region_json_
                        )
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<ChooseAddressBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * Fills the rank grid. No rank starts out checked, so rank_id stays empty until the user taps
     * one.
     */
    private fun getRankList() {
        val map = TreeMap<String, String>()

        val map2 = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi?.rankList(map2)

        call!!.enqueue(object : Callback<RankListBean> {
            override fun onResponse(call: Call<RankListBean>, response: retrofit2.Response<RankListBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                            val dataBeans = response.body()!!.data
                            rankList.addAll(dataBeans)
                        }
                        rankIdListAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<RankListBean?>, t: Throwable) {
            }
        })
    }

    /**
     * @des 选择地区
     */
    override fun onSelectAddress(address: String, country_id: String, provinceId: String, cityId: String, districtId: String) {
        // This callback is the only place that sets the address text and the region ids that
        // submitReview sends.
        tv_choose_address.text = address
        this.province_id = provinceId
        this.province_id = provinceId
        this.city_id = cityId
        this.district_id = districtId
        this.country_id = country_id
    }

    /**
     * Dispatches clicks on the registered views. The rank and contact grids report through
     * onItemChildClick instead.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == ll_wx_login) {
            getWeChatInformation()
        } else if (v == tv_submit) {
            submitReview()
        }else if (v == tv_choose_address) {

            // When region data is still null, the first tap only fetches it, and the user must tap
            // again to open the popup.
            if (addressDatas!=null) {
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = DealerChooseAddressPopupWindow(
                        this,
                        addressDatas!!
                    )
                    chooseAddressPopupWindow!!.setMListener(this)
                }
                chooseAddressPopupWindow!!.showAtLocation(tv_choose_address, Gravity.BOTTOM, 0, 0)
            } else {
                GetcommonContent()
            }
        }else if(v==iv_zhizhao){
            // Marks the picker result as the business license, because onActivityResult and
            // onSuccess check for value 2.
            currentSelect=2
            openPicture()
        }


    }

    /**
     * @des 获取微信登录信息
     */
    private fun getWeChatInformation() {
        // If WeChat is already authorized, this tap only revokes the authorization and fetches
        // nothing. The next tap then runs getPlatformInfo, and authListener receives the profile.
        val umShareAPI = UMShareAPI.get(this)
        if (umShareAPI.isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        } else {
            UMShareAPI.get(this).getPlatformInfo(
                this,
                SHARE_MEDIA.WEIXIN,
                authListener
            )
        }
    }

    /**
     * @des 获取微信信息回调
     */
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            onDialogEnd()
            if (!TextUtils.isEmpty(data["openid"])) {
                val nickname = data["name"]
                val avatar = data["iconurl"]
                val openid = data["openid"]
                val unionid = data["unionid"]
                // The !! operators throw if the profile map lacks openid, unionid or iconurl.
                this@CompleteMaterialActivity.openid = openid!!
                this@CompleteMaterialActivity.unionid = unionid!!
                wechat_avatar = avatar!!
                ll_wx_login.background = ContextCompat.getDrawable(this@CompleteMaterialActivity, R.mipmap.ic_gary_ellipse)
                ll_wx_login.setOnClickListener(null)
                edit_wx.setText(EmojiFilter.filterEmoji(nickname))

            }
        }

        // The retry toast appears only when the error has a message, but the dialog is ended in
        // every case.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            if (t.message!=null) {
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext,getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext,getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }
    }


    /**
     * HttpObserver success callback. Only a 200 result tagged "api/common/uploadFile" is handled:
     * it is cast to UpdateFileEntity, and its URL replaces business_license while currentSelect is
     * 2. The loading dialog ends for every result, and a null value makes !! throw.
     */
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200 && value.tag == "api/common/uploadFile") {
            val data=value as UpdateFileEntity
            Log.e("====>",data.data.url)
            Log.e("====>",data.data.file_name)
            Log.e("====>",data.data.file)
            if (currentSelect == 2) {
                business_license = data.data.url
                iv_zhizhao.background = null
                tv_upload.visibility = View.GONE
                GlideUtils.loadImageView(this@CompleteMaterialActivity, business_license, iv_zhizhao)
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Stores the picked image's local path as business_license and previews it. submitReview sends
     * this path unless onSuccess later replaces it with an uploaded URL.
     */
    private fun updateFile(path: String) {
        business_license = path
        iv_zhizhao.background = null
        tv_upload.visibility = View.GONE
        GlideUtils.loadImageView(this@CompleteMaterialActivity, business_license, iv_zhizhao)
    }


    /**
     * Forwards every result to UMShareAPI so that WeChat authorization can complete. Request code
     * 188 matches forResult(188) in openPicture.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val umShareAPI = UMShareAPI.get(this)
        umShareAPI.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 188) {
            val mMedias = PictureSelector.obtainSelectorList(data)
            if (currentSelect == 2) {
                // Single selection mode yields one item. Its path is the compressed copy if one
                // exists, otherwise the cropped copy, otherwise the original file.
                val media = mMedias[0]
                val p = if (media.isCompressed) media.compressPath
                else if (media.isCut) media.cutPath else media.realPath
                updateFile(p)
            }
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
    }

    /**
     * Handles taps on grid cells. The child view id tells whether the tap chose a rank or a
     * contact method.
     */
    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_rank_id -> {
                // A personal user who taps rank "2" or "3" gets a tip toast, but the rank is still
                // selected. submitReview then blocks submission until the user switches to
                // enterprise.
                rank_id = rankList[position].rank_id
                if (user_type == "1" && (rank_id == "2" || rank_id == "3")) {
                    ToastUtils.showToast(this, getString(R.string.txt_dealer_tips))
                }
                is_upload = rankList[position].is_upload
                for (i in rankList.indices) {
                    rankList[i].isChecked=false
                    if (rank_id.equals(rankList[i].rank_id)) {
                        rankList[i].isChecked=true
                    }
                }
                rankIdListAdapter.updatalist(rankList)
                // For is_upload "0", the rows are hidden only for personal users; enterprise users
                // keep them. Any other value shows the rows for both user types.
                if (is_upload=="0"){
                    if (user_type == "1") {
                        ll_business_license.visibility = View.GONE
                        ll_company_name.visibility = View.GONE
                    }
                }else{
                    ll_business_license.visibility = View.VISIBLE
                    ll_company_name.visibility = View.VISIBLE
                }
            }
            // Changing the contact method discards the WeChat binding and the typed contact
            // values. It also re-enables the green WeChat button before selecting the new type.
            R.id.tv_contact_id -> {
                ll_wx_login.background = ContextCompat.getDrawable(this, R.mipmap.ic_green_ellipse)
                ll_wx_login.setOnClickListener(this)
                openid=""
                unionid=""
                wechat_avatar=""
                wechat_name=""
                contact_info=""
                edit_contact_name.setText("")
                edit_wx.setText("")
                contact_type = contactListBeanList[position].contact_type
                for (i in contactListBeanList.indices) {
                    contactListBeanList[i].isChecked=false
                    if (contact_type.equals(contactListBeanList[i].contact_type)) {
                        contactListBeanList[i].isChecked=true
                        tv_contact_name.text = contactListBeanList[i].contact_name
                        TextChangedListener.StringWatcherNo(edit_contact_name)
                        if (tv_contact_name.text == getString(R.string.sm_item_wechat)) {
                            tv_contact_name.text = getString(R.string.txt_WeChat_h)
                            TextChangedListener.StringWatcher(edit_contact_name)
                        }
                        edit_contact_name.hint = "" + getString(R.string.txt_please_enter_) + "" + contactListBeanList[i].contact_name
                    }
                }
                if (contact_type == "1") {
                    rl_wx_number.visibility = View.VISIBLE
                    ll_wx.visibility = View.VISIBLE
                } else {
                    rl_wx_number.visibility = View.GONE
                    ll_wx.visibility = View.INVISIBLE
                }
                contactIdListAdapter.updatalist(contactListBeanList)
            }
        }
    }
    /**
     * Holds the contact label text so that the empty-field toast can name the missing field.
     */
    var tv_hint_str:String=""
    /**
     * Reads the current inputs, then validates in a fixed order, stopping at the first failure. A
     * missing user id returns silently. After that come: a rank is required, ranks "2" and "3"
     * need enterprise, the name is required, and for contact_type "1" the contact info is
     * required. For example, a personal user with rank "1", name "A", contact_type "2" and no
     * region sends user_id, rank_id, user_type, user_name, contact_type, is_admin_login "0" and
     * lang.
     */
    private fun submitReview() {

        if (TextUtils.isEmpty(MyApplication.getUserId())){
            return
        }
        tv_hint_str= tv_contact_name.text.toString()
        contact_info = edit_contact_name.text.toString()
        user_name = edit_full_name.text.toString()
        wechat_name = edit_wx.text.toString()
        company_name = edit_company_name.text.toString()
        password = edit_new_password.text.toString()
        com_password = edit_confirm_password.text.toString()
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        if (TextUtils.isEmpty(rank_id)){
            ToastUtils.showToast(this,getString(R.string.txt_select_type_hint2))
            return
        }
        // Ranks 2 and 3 are only available to enterprise users
        if (rank_id == "2" || rank_id == "3") {
            if (user_type == "2") {
            } else {
                ToastUtils.showToast(this,getString(R.string.txt_select_type_hint))
                return
            }
        }
        if (TextUtils.isEmpty(user_name)){
            ToastUtils.showToast(this,getString(R.string.txt_full_name_hint))
            return
        }
        if (contact_type == "1") {
            if (TextUtils.isEmpty(contact_info)){
                ToastUtils.showToast(this,tv_hint_str+getString(R.string.txt_the_content_can_not_be_blank_))
                return
            }
        }
        // Each optional field is sent only when non-empty. The two passwords are sent exactly as
        // typed.
        if (!TextUtils.isEmpty(contact_info)){
            map["contact_info"] = contact_info.toString()
        }
        if (!TextUtils.isEmpty(rank_id)){
            map["rank_id"] = rank_id.toString()
        }
        if (!TextUtils.isEmpty(user_type)){
            map["user_type"] = user_type.toString()
        }
        if (!TextUtils.isEmpty(user_name)){
            map["user_name"] = user_name.toString()
        }
        if (!TextUtils.isEmpty(wechat_name)){
            map["wechat_name"] = wechat_name.toString()
        }
        if (!TextUtils.isEmpty(contact_type)){
            map["contact_type"] = contact_type.toString()
        }
        if (!TextUtils.isEmpty(company_name)){
            map["company_name"] = company_name.toString()
        }
        if (!TextUtils.isEmpty(country_id)){
            map["country_id"] = country_id.toString()
        }
        if (!TextUtils.isEmpty(province_id)){
            map["province_id"] = province_id.toString()
        }
        if (!TextUtils.isEmpty(city_id)){
            map["city_id"] = city_id.toString()
        }
        if (!TextUtils.isEmpty(district_id)){
            map["district_id"] = district_id.toString()
        }
        if (!TextUtils.isEmpty(password)){
            map["password"] = password.toString()
        }
        if (!TextUtils.isEmpty(com_password)){
            map["com_password"] = com_password.toString()
        }
        if (!TextUtils.isEmpty(unionid)){
            map["unionid"] = unionid.toString()
        }
        if (!TextUtils.isEmpty(openid)){
            map["openid"] = openid.toString()
        }

        if (!TextUtils.isEmpty(wechat_avatar)){
            map["wechat_avatar"] = wechat_avatar.toString()
        }
        if (!TextUtils.isEmpty(business_license)){
            map["business_license"] = business_license.toString()
            map["is_upload"] = "1"
        }
        // Defaults to "0" and becomes "1" only when the application reports "1".
        map["is_admin_login"] = "0"
        if (!TextUtils.isEmpty(MyApplication.is_admin_login())) {
            if (MyApplication.is_admin_login().equals("1")) {
                map["is_admin_login"] = MyApplication.is_admin_login()
            }
        }
        // Builds lang the same way as GetcommonContent: "zh" becomes "zh-cn", and any other stored
        // language gets "-us".
        if (SharePrefsUtils.get(
                MyApplication.getApplication(),
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            map["lang"] =
                SharePrefsUtils.get(
                    MyApplication.getApplication(),
                    "user",
                    "locale_language",
                    "zh"
                ).toString() + "-cn"
        } else {
            map["lang"] =
                SharePrefsUtils.get(
                    MyApplication.getApplication(),
                    "user",
                    "locale_language",
                    "zh"
                ).toString() + "-us"
        }
        val map2= TreeMap<String,String>()
        onDialogStart()
        // The map returned by putAddConstantParams is the one that agentSubmit sends.
        val map3 = UrlConstant.putAddConstantParams(map)
        val call = wCommonApi?.agentSubmit(map3)
        call!!.enqueue(object : Callback<FddVerifyUrlBean> {
            override fun onResponse(call: Call<FddVerifyUrlBean>, response: retrofit2.Response<FddVerifyUrlBean>) {
                onDialogEnd()
                try {
                    // On 200, the status refresh and the success dialog start together. The
                    // dialog's button then navigates away whether or not the refresh has finished.
                    if (response.body()!!.code == 200) {
                        GetUpdateUserStatus()
                        ToastView(response.body()!!.msg)
                    } else {
                        ToastUtils.showToast(this@CompleteMaterialActivity,response.body()!!.msg)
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

    private var dialog: MainListItemDialog? = null
    /**
     * Shows a dialog that cannot be cancelled and contains a fixed submission hint. The server
     * message passed in appears as a toast only after the button is tapped. The tap then starts
     * MainActivity in a cleared task and finishes this screen.
     */
    private fun ToastView(data: String) {
        val view: View = LayoutInflater.from(this@CompleteMaterialActivity).inflate(R.layout.dialog_layout_i_want, null, false)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        dialog = MainListItemDialog(this@CompleteMaterialActivity, view, true, Gravity.CENTER, R.style.DialogCenterEnter)
        view.bringToFront()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        try {
            dialog!!.show()

            val tv_text_content = view.findViewById<TextView>(R.id.tv_text_content)
            val tv_txt_check_order = view.findViewById<TextView>(R.id.tv_txt_check_order)

            tv_text_content.text = ""
            tv_text_content.gravity = Gravity.LEFT
            tv_text_content.text = getString(R.string.txt_information_submission_hint)


            tv_txt_check_order.setOnClickListener {
                dialog!!.dismiss()
                if (!TextUtils.isEmpty(data)){
                    ToastUtils.showToast(this@CompleteMaterialActivity,data)
                }
                Handler().postDelayed({ }, 100)
                startActivity(
                    Intent(this@CompleteMaterialActivity, MainActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                )
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for storage and camera permissions, using media permissions on SDK 33 and above. The
     * result callback is empty, and the picker opens right after the request whatever the user
     * decides. The picker allows one image with camera, compression and cropping, and its result
     * returns to onActivityResult with code 188.
     */
    private fun openPicture() {
        var mode = SelectMimeType.ofImage()
        PowerPermission.init().requestPermissions(
            this, if (Build.VERSION.SDK_INT >= 33) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            } else {
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            }
        ) { }
        PictureSelector.create(this)
            .openGallery(mode)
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
     * Dismisses the success dialog and unregisters from the event bus. Any exception during
     * cleanup is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (dialog!=null){
                dialog!!.dismiss()
            }
            EventBusManager.getInstance().Unregister(this)
        }catch (e:Exception){

        }
    }

    /**
     * Receives "finish_login", which GetUpdateUserStatus sends after opening LoginActivity2, so
     * this screen closes once the login screen is up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BusEvent) {
        when(event.mTarget){
            "finish_login"->{
                finish()
            }
        }
    }

    /**
     * Refreshes the server-side user status into the "user" preferences. A response with status
     * "0" stores only tourist_mode "0". Otherwise every non-empty field is copied under its own
     * key, some with a trailing underscore, such as rank_id_ and parent_id_. A non-200 response
     * opens LoginActivity2 and broadcasts "finish_login".
     */
    private fun GetUpdateUserStatus() {
        var map = TreeMap<String, String>()
        map["user_id"] = MyApplication.getUserId()
        // The map is built first, but an empty user id still stops the call before any request is
        // sent.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        map = UrlConstant.putAddConstantParams(map)
        val call = vCommonApi!!.updateUserStatus(map)
        call.enqueue(object : Callback<updateUserStatusBean> {
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // For example, data.status "0" writes tourist_mode "0" and returns, so
                        // fields such as rank_name are left unchanged.
                        if (response.body()!!.data.status == "0") {
                            SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "tourist_mode", "0")
                            return
                        } else {
                            if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_daan_sign_", response.body()!!.data.is_daan_sign)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "use_sign_system_", response.body()!!.data.use_sign_system)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "tencent_return_order_audit_number", response.body()!!.data.tencent_return_order_audit_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "delivery_number_", response.body()!!.data.delivery_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_name)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "rank_name_", response.body()!!.data.rank_name)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_manage_dealers", response.body()!!.data.is_manage_dealers)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "real_number_", response.body()!!.data.real_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.virtual_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "virtual_number_", response.body()!!.data.virtual_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "minimum_quantity_", response.body()!!.data.minimum_quantity)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "stock_number_", response.body()!!.data.stock_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "limit_number_", response.body()!!.data.limit_number)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "rank_id_", response.body()!!.data.rank_id)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "userId", response.body()!!.data.user_id)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "status", response.body()!!.data.status)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_real_verification", response.body()!!.data.is_real_verification)
                            }


                            if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_first_login", response.body()!!.data.is_first_login)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_parent_sign", response.body()!!.data.is_parent_sign)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_upload_auth", response.body()!!.data.is_upload_auth)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "auth_file", response.body()!!.data.auth_file)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "is_selling", response.body()!!.data.is_selling)
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.parent_id)) {
                                SharePrefsUtils.put(this@CompleteMaterialActivity, "user", "parent_id_", response.body()!!.data.parent_id)
                            }
                        }
                    } else {
                        startActivity(
                            Intent(this@CompleteMaterialActivity, LoginActivity2::class.java).putExtra("from_class", "DealerFragment")
                        )
                        val eventBus = BusEvent()
                        eventBus.mTarget = "finish_login"
                        EventBusUtil.sendEvent(eventBus)
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    private fun initList() {}

}
