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

class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver,DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    private lateinit var SettingmScaleHobbyPickerView: OptionsPickerView<String>
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    private var dialog: MainListItemDialog? = null
    private var imageViewDialog: MainListItemDialog? = null
    private var WxbingDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    private var shopPresenter: ShopPresenter? = null
    private var shopPresenter2: ShopPresenter? = null
    var examine_id: String = ""
    private var wCommonApi: VCommonApi? = null
    var city_id: String = "" //城市
    var province_id: String = "" //省份
    var district_id: String = "" //区域
    var status: String = ""
    var remark: String = ""
    private var country_id: String = ""
    private var head_img: String = ""
    private var mobile: String = ""
    private var user_type: String = ""
    private var user_type_da: String = ""
    private var user_name: String = ""
    private var wechat_name: String = ""
    private var company_name: String = ""
    private var contact_info: String = ""
    private var com_password: String = ""
    private var password: String = ""
    private var wechat_avatar: String = "" //微信头像
    private var openid: String = ""
    private var unionid: String = ""
    private var contact_type: String = ""
    private var rank_id: String = ""
    private var business_license: String = "" //营业执照
    private var certify_type: String = "" //认证方式
    private var id_number: String = "" //证件号
    private var certify_type_pic1: String = "" //证件照正面/主体页
    private var certify_type_pic2: String = "" //证件照反面/资料页
    private var certify_type_pic3: String = "" //进货，三方照片
    private var company_type: String = "" //公司性质
    private var image_assignment: String = "" //进货转让凭证
    private var from_class: String = ""
    var is_bind_wechat: String = "" //是否绑定微信
    /**
     * currentSelect starts at 1.
     */
    var currentSelect = 1
    private var rankList: List<RankListBean.DataBean> = ArrayList()
    private var contactListBeanList: List<contactListBean.DataBean> = ArrayList()
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * is_frist_tips starts as true.
     */
    var is_frist_tips = true
    var modelBeanList: ArrayList<ModelBean> = ArrayList()
    var modelBeanListStr: ArrayList<String> = ArrayList()

    // Strips CJK characters from the input while contact_type is "1"
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(contact_type) && contact_type == "1") {
                // Deleting at index i shifts the following characters left, so i advances only
                // when nothing was removed. For example, "a中b" drops "中" with i still 1, and the
                // loop then checks "b" at that index.
                if (s!!.length > 0) {
                    var i = 0
                    while (i < s.length) {
                        val charAt = s[i]
                        // The range U+4E00 to U+9FFF is the CJK Unified Ideographs block.
                        // Characters outside it, such as Chinese punctuation or extension-block
                        // ideographs, are kept.
                        if (charAt >= '\u4e00' && charAt <= '\u9fff') {
                            // Editing the Editable inside afterTextChanged makes this watcher fire
                            // again. The nested pass finds no CJK characters left, so it stops
                            // without recursing further.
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
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            // The dialog is closed first on every outcome (complete, error and cancel), so it
            // never stays open once authorization ends.
            onDialogEnd()
            val s = data["name"]
            val s1 = data["iconurl"]
            val s2 = data["openid"]
            val s3 = data["unionid"]
            // The four map values are force-unwrapped, so if the result lacks any of "name",
            // "iconurl", "openid" or "unionid", this throws a NullPointerException. onDialogEnd
            // has already run at that point.
            ToastBingWXView(s!!, s1!!, s2!!, s3!!)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // The retry toast only appears when the Throwable carries a message. The dialog is
            // closed either way.
            if (t.message != null) {
                // The toasts use UMSLEnvelopeBuild.mContext as their context rather than this
                // activity.
                ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_please_try_again))
            }
            onDialogEnd()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            ToastUtils.showToast(UMSLEnvelopeBuild.mContext, getString(R.string.txt_authorization_cancelled))
            onDialogEnd()
        }

        // Nothing happens when authorization starts. Each callback that ends authorization closes
        // the dialog through onDialogEnd.
        override fun onStart(platform: SHARE_MEDIA) {
        }
    }

}
