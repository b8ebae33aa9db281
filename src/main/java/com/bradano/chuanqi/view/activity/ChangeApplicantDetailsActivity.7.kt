package com.bradano.chuanqi.view.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.ModelBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetupdateAgentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen for changing an applicant's details. It validates the form, builds the request parameters
 * and submits them with Retrofit. The later steps depend on the user_type and on the company_type
 * or certify_type chosen.
 */
class ChangeApplicantDetailsActivity : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {

    private var wCommonApi: VCommonApi? = null
    private var country_id = ""
    private var province_id = ""
    private var city_id = ""
    private var district_id = ""
    private var rank_id = ""
    private var user_type = ""
    private var user_name = ""
    private var company_name = ""
    private var contact_info = ""
    private var contact_type = ""
    private var wechat_name = ""
    private var password = ""
    private var com_password = ""
    private var unionid = ""
    private var openid = ""
    private var wechat_avatar = ""
    private var company_type = ""
    private var certify_type = ""
    private var id_number = ""
    private var business_license = ""
    private var certify_type_pic1 = ""
    private var certify_type_pic2 = ""
    private var certify_type_pic3 = ""
    private val modelBeanListStr: ArrayList<String> = ArrayList()
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null

    /**
     * Validation runs top to bottom. The first failed check shows a toast and returns, so no
     * request is sent until every required field for the chosen type is present. Field values are
     * read from the views here, at submit time, not as the user types.
     */
    private fun submitReview() {
        if (TextUtils.isEmpty(rank_id)) {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
        } else if ((rank_id == "2" || rank_id == "3") && user_type != "2") {
            ToastUtils.showToast(this, getString(R.string.txt_select_type_hint))
        } else {
            val title = findViewById<TextView>(R.id.tv_contact_name).text.toString()
            contact_info = findViewById<EditText>(R.id.edit_contact_name).text.toString()
            // Contact info is mandatory only when contact_type is "1". For any other contact_type
            // an empty value is allowed and simply left out of the request.
            if (contact_type == "1" && TextUtils.isEmpty(contact_info)) {
                ToastUtils.showToast(this, title + getString(R.string.txt_the_content_can_not_be_blank_))
            } else {
                wechat_name = findViewById<EditText>(R.id.edit_wx).text.toString()
                company_name = findViewById<EditText>(R.id.edit_company_name).text.toString()
                password = findViewById<EditText>(R.id.edit_new_password).text.toString()
                com_password = findViewById<EditText>(R.id.edit_confirm_password).text.toString()
                id_number = findViewById<EditText>(R.id.edit_credentials_name).text.toString()
                val map = TreeMap<String, String>()

                // Enterprise branch. Company name and company type are always required. Company
                // type "2" also requires the address and all three certificate pictures, checked
                // in that order.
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

                // user_id is added unconditionally, even when empty. The empty case is caught just
                // before sending.
                map.put("user_id", MyApplication.userId)

                // Optional fields are added only when non-empty, so the server sees a missing key
                // rather than a blank value.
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

                // is_upload travels only together with business_license. It is never sent on its
                // own.
                if (!TextUtils.isEmpty(business_license)) {
                    map.put("business_license", business_license.toString())
                    map.put("is_upload", "1")
                }

                // Defaults to "0" and is overwritten only when the stored value is exactly "1".
                // Any other value, or an empty one, still sends "0".
                map.put("is_admin_login", "0")
                if (!TextUtils.isEmpty(MyApplication.is_admin_login)) {
                    if (MyApplication.is_admin_login == "1") {
                        map.put("is_admin_login", MyApplication.is_admin_login)
                    }
                }

                // The stored language defaults to "zh". "zh" becomes "zh-cn", and any other value
                // gets "-us" appended; for example, "en" becomes "en-us".
                if (SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") == "zh") {
                    map.put("lang", SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-cn")
                } else {
                    map.put("lang", SharePrefsUtils.get(MyApplication.application, "user", "locale_language", "zh") + "-us")
                }

                if (TextUtils.isEmpty(rank_id)) {
                    ToastUtils.showToast(this, getString(R.string.txt_select_type_hint2))
                    return
                }

                // Because TreeMap is used, the parameters are kept in key order, for example
                // "address" before "user_id". The constant parameters are then added to this copy,
                // not to map.
                val paramsTwo = TreeMap<String, String>()
                paramsTwo.putAll(map)

                // Without a logged-in user id the method returns silently, with no toast and no
                // loading dialog.
                if (TextUtils.isEmpty(MyApplication.userId)) {
                    return
                }

                // The dialog is opened just before the request is queued. Both onResponse and
                // onFailure close it, so it never stays open after the call ends.
                onDialogStart()
                wCommonApi?.GetupdateAgent(UrlConstant.putAddConstantParams(paramsTwo) as TreeMap<String, String>)!!.enqueue(object : Callback<GetupdateAgentBean> {
                    override fun onResponse(call: Call<GetupdateAgentBean>, response: Response<GetupdateAgentBean>) {
                        onDialogEnd()
                        try {
                            // Code 200 goes on to refresh the user's status, and any other code
                            // shows the server's msg. A missing body throws on !!, and the
                            // exception is swallowed, so the user sees nothing in that case.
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
     * Builds the ID-type picker from the given list. An empty list leaves the previous picker and
     * the label list untouched.
     */
    private fun initScaleOptionPicker(
        scale: List<ModelBean>
    ) {
        if (scale.isNotEmpty()) {
            // Cleared first so that calling this again replaces the labels instead of appending a
            // second copy.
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

                // Type "2" reveals the address and passport sections whose contents submitReview
                // then requires. Any other type hides both again.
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

            // The picker shows modelBeanListStr, the label list filled above.
            SettingmScaleHobbyPickerView!!.setPicker(modelBeanListStr)
        }
    }
}
