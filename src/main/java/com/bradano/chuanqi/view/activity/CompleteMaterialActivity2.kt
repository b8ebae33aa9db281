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

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var wCommonApi: VCommonApi? = null
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private var rankList: MutableList<RankListBean.DataBean> = ArrayList()

    private lateinit var contactIdListAdapter: ContactIdListAdapter
    private var contactListBeanList: MutableList<contactListBean.DataBean> = ArrayList()
    private var typeListList: MutableList<typeListBean.DataBean> = ArrayList()
    private var contact_type = ""
    private var province_id = ""
    private var city_id = ""
    private var district_id = ""
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    private var business_license = ""   //营业执照
    private var rank_id = ""  //等级id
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
    private var is_upload = ""//是否上传营业执照
    private var country_id = "" //国家id
    private var certify_type = "" //认证类型
    private var id_number = "" //身份证号
    private var certify_type_pic1 = "" //认证图片1
    private var certify_type_pic2 = ""  //认证图片2
    private var certify_type_pic3 = ""  //认证图片3
    private var company_type = ""
    private var image_assignment = ""
    var is_bind_wechat = ""


    private var vCommonApi: VCommonApi? = null
    private var from_class = ""
    var modelBeanList: ArrayList<ModelBean> = ArrayList()
    var modelBeanListStr: ArrayList<String> = ArrayList()
    var currentSelect = 1
    private var shopPresenter: ShopPresenter? = null
    private var collectLiveAdapter: CollectLiveAdapter? = null

    private var head_img = ""//头像
    private var mobile = ""//手机号
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var WxbingDialog: MainListItemDialog? = null
    private var dialog: MainListItemDialog? = null
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onStart(platform: SHARE_MEDIA) {
            onDialogStart()
        }

        // Only reacts when the result carries a non-empty "openid"; any other result leaves the
        // button clickable and the stored fields unchanged.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // Closes the dialog opened in onStart before anything else, so it is dismissed even if
            // the later !! calls throw.
            onDialogEnd()
            if (!TextUtils.isEmpty(data["openid"])) {
                val wechat_name: String? = data["name"] //昵称
                val wechat_avatar: String? = data["iconurl"] //头像
                val openid: String? = data["openid"] //微信openid
                val unionid: String? = data["unionid"] //微信unionid
                // The nickname goes through the emoji filter before display; the raw name is not
                // kept in the wechat_name field.
                findViewById<EditText>(R.id.edit_wx).setText(EmojiFilter.filterEmoji(wechat_name))
                // The locals shadow the fields of the same name, so the qualified this is what
                // writes the activity's state. The !! throws if unionid, name or iconurl are
                // missing from a result that did carry an openid.
                this@CompleteMaterialActivity2.openid = openid!!
                this@CompleteMaterialActivity2.unionid = unionid!!
                this@CompleteMaterialActivity2.wechat_avatar = wechat_avatar!!
                // Greys out the login button and drops its listener so authorization cannot be
                // started a second time once an account is attached.
                findViewById<LinearLayout>(R.id.ll_wx_login).background = ContextCompat.getDrawable(this@CompleteMaterialActivity2, R.mipmap.ic_gary_ellipse)
                findViewById<LinearLayout>(R.id.ll_wx_login).setOnClickListener(null)
            }
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // The toast only shows when the throwable has a message, but the loading dialog is
            // closed either way.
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

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // Coming back from LoginActivity2 means no completed account exists yet, so the session is
        // reset to tourist mode with an empty user id, both in memory and in the "user"
        // preferences, before the screen closes.
        if (!TextUtils.isEmpty(from_class)) {
            if (from_class == "LoginActivity2") {
                MyApplication.setUserId("")
                SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "tourist_mode", "1")
                SharePrefsUtils.put(this@CompleteMaterialActivity2, "user", "userId", "")
            }
        }
        // Calls finish directly instead of the default back handling, so every path out of this
        // screen ends it.
        finish()
    }

}
