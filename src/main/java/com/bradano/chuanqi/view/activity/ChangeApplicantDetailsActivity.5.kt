package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ContactIdListAdapter
import com.bradano.chuanqi.adapter.RankIdListAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver,
    DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {
    /**
     * 类型
     */
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    private var city_id: String = ""//市id
    private var province_id: String = ""//省id
    private var district_id: String = ""//区id
    private var country_id: String = ""//国家id
    private var user_type: String = ""
    private var user_type_da: String = ""
    private var wechat_name: String = ""//微信昵称

    private var contact_info: String = ""//联系信息
    private var wechat_avatar: String = ""//微信头像
    private var openid: String = ""//微信openid
    private var unionid: String = ""//微信unionid
    private var contact_type: String = ""//联系人类型id
    private var rank_id: String = ""//等级id

    private var business_license: String = ""//营业执照
    private var certify_type_pic1: String = ""
    private var certify_type_pic2: String = ""
    private var certify_type_pic3: String = ""
    /**
     * Stays "" until one of the two company buttons is tapped.
     */
    private var company_type: String = ""//公司类型：1国内企业；2国际公司；

    private var image_assignment: String = ""//图片赋值
    private var is_bind_wechat: String = ""
    private lateinit var rankIdListAdapter: RankIdListAdapter
    private lateinit var contactIdListAdapter: ContactIdListAdapter
    /**
     * A value of 2 marks that a picture is being chosen; every image click sets it before
     * openPicture.
     */
    private var currentSelect = 1 //2选择图片

    private var rankList: List<RankListBean.DataBean> = ArrayList()
    private var contactListBeanList: List<contactListBean.DataBean> = ArrayList()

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
        findViewById<TextView>(R.id.tv_choose_address).text = address
        province_id = provinceId;
        city_id = cityId;
        district_id = districtId;
        this.country_id = country_id;

    }



    override fun onClick(v: View) {
        super.onClick(v)
        when {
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
                // company_type was set to "1" just above, so only the else branch runs here: the
                // passport block and the company address detail are hidden.
                if (company_type.equals("2")) {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_huzhao).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_address_container_detail_com).visibility = View.GONE
                }
            }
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
                // company_type is "2" at this point, so the passport block and the company address
                // detail are always shown.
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
            v === findViewById<LinearLayout>(R.id.ll_wx_login) -> {//绑定微信号
                // is_bind_wechat drives the toggle: "0" binds via WeChat authorization, "1"
                // unbinds, and any other value, including "", ignores the click.
                if (is_bind_wechat.equals("0")) {
                    getWeChatInformation()
                }else  if (is_bind_wechat.equals("1")) {
                     getUnbindWx()
                }
            }
            v === findViewById<TextView>(R.id.tv_submit) -> {//申请
                // Submission and image picking are blocked while user_type_da equals user_type;
                // both start as "", so until one of them is set to a different value, nothing is
                // submitted and tapping an image only previews it.
                if (!user_type_da.equals(user_type)){
                    submitReview()
                }
            }
            v === findViewById<ImageView>(R.id.iv_zhizhao) -> {//营业执照
                // The field that receives the picked file is recorded in image_assignment, and
                // updateFile reads it later to decide where the path goes ("0" licence, "1" to "3"
                // certificate pictures). Any value outside those four makes updateFile do nothing.
                if (!user_type_da.equals(user_type)){
                    currentSelect = 2
                    openPicture()
                    image_assignment = "0"
                }else {
                    ToastImgView(business_license)
                }
            }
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
            v === findViewById<TextView>(R.id.tv_choose_address) -> {//选择地址
                // The address picker cannot open until addressDatas has been loaded. The popup is
                // built once from the first loaded list and then reused, so data loaded later does
                // not reach an existing popup.
                if (addressDatas == null) return
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow =
                        DealerChooseAddressPopupWindow(this, addressDatas!!)
                    chooseAddressPopupWindow!!.setMListener(this)
                }
                // The popup is anchored to tv_submit with Gravity.BOTTOM and zero offsets.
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
        // If WeChat is already authorized, this click only revokes the authorization and returns;
        // the profile is not fetched until a later click, when isAuthorize is false and
        // getPlatformInfo runs with authListener.
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
            return
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener)
    }
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        // The response code is read but nothing acts on it; a null value throws here after the
        // dialog has ended.
        value!!.code
    }

    /**
     * Called with the path of a picked file. The write target is chosen by image_assignment as set
     * in onClick, so the path lands in the slot of whichever image was tapped last; the
     * placeholder text for that slot is hidden once an image is shown.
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

    override fun onItemChildClick(childView: View, position: Int) {
        when (childView.id) {
            R.id.tv_rank_id -> {
                // Exactly one rank stays checked: every entry is cleared and any entry whose
                // rank_id matches the chosen one is checked again. If ids repeat, all matching
                // entries are checked.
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

            // Choosing a contact type clears all WeChat identity fields and the typed contact
            // text, so data from the previous type is not submitted under the new one.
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
                // The matching entry sets the label and the input hint; for example, a
                // contact_name of "QQ" gives the hint txt_please_enter_ followed by "QQ". A label
                // equal to sm_item_wechat is replaced with txt_WeChat_h.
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
                // Contact type "1" is WeChat; only this type shows the WeChat number rows and
                // makes the WeChat field editable. The other types hide ll_wx as INVISIBLE, so it
                // still keeps its layout space.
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
}
