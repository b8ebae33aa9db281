package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.UpdateFileEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.RankListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.ArrayList
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener{

    private var vCommonApi: VCommonApi? = null
    private var chooseAddressPopupWindow: DealerChooseAddressPopupWindow? = null
    private var province_id: String = ""
    private var city_id: String = ""
    private var district_id: String = ""
    private var SettingmScaleHobbyPickerView: OptionsPickerView<String>? = null
    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null

    private var currentSelect = 1

    private var business_license: String? = ""

    private var rank_id: String = ""
    private var is_upload: String = ""

    private var is_bind_wechat: String? = ""


    private var rankList:MutableList<RankListBean.DataBean> = ArrayList()
    private var country_id = ""
    private var image_assignment = ""
    private fun getAllAddress() {
        onDialogStart()
        val map = TreeMap<String, String>()
        val mapParam = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val beanCall = vCommonApi?.DealerGetAddress(mapParam)
        // The call is forced with !!, so this throws if vCommonApi has not been set before the
        // request is made.
        beanCall!!.enqueue(object : Callback<ChooseAddressBean> {
            override fun onFailure(call: Call<ChooseAddressBean>, t: Throwable) {
                // Errors from closing the dialog are swallowed so a failed request never crashes
                // the screen.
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
                        // Results are appended, not replaced, so a second successful call adds the
                        // same regions again to the list the address popup was built from.
                        addressDatas!!.addAll(bean!!.data)
                        val sharedPreferencesName = "sys_app"
                        val jsonAddress = "region_json_"
                        // The whole response body is stored as JSON under the "sys_app"
                        // preferences file with key "region_json_", so the full address tree can
                        // be read back without another request.
                        val data = Gson().toJson(response.body())

                        SharePrefsUtils.put(this@CompleteMaterialActivity2,sharedPreferencesName,jsonAddress, data)

                    }
                } catch (exception: Exception) {
                }
            }

        })
    }

    private fun getRankList() {
        val map = TreeMap<String, String>()
        val mapRankParam = UrlConstant.putAddConstantParams(map) as TreeMap<String, String>
        val beanCall = vCommonApi?.rankList(mapRankParam)
        beanCall!!.enqueue(object : Callback<RankListBean> {
            override fun onFailure(call: Call<RankListBean>, t: Throwable) {
            }

            override fun onResponse(
                call: Call<RankListBean>,
                response: Response<RankListBean>
            ) {
                // The contact information request is made on every response, before the body is
                // checked, so it runs even when the rank request returns an error code.
                GetContactInformationList()
                try {

                    val code = response.body()!!.code
                    if (code == 200) {
                        // The grade row is shown only when the server returns at least one rank;
                        // an empty or null list hides it, even though the filter below may still
                        // leave rankList empty.
                        if (response.body()!!.data != null && response.body()!!.data.size > 0) {
                                findViewById<LinearLayout>(R.id.ll_select_grade).visibility = View.VISIBLE
                                // Only ranks whose reg_show is exactly "1" are kept; empty or
                                // other values are skipped.
                                for(i in 0 until response.body()!!.data.size){
                                    if(!TextUtils.isEmpty(response.body()!!.data[i].reg_show)){
                                        if(response.body()!!.data[i].reg_show == "1"){
                                            rankList.add(response.body()!!.data[i])
                                        }
                                    }
                                }
                                // A rank_id set before the list arrives is matched against the
                                // filtered ranks, marking that rank checked and taking its
                                // is_upload flag.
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
                        // Runs for every 200 response, including an empty list, so the adapter
                        // always reflects rankList.
                        rankIdListAdapter.notifyDataSetChanged()

                    }
                } catch (exception: Exception) {
                }
            }

        })
    }

    /**
     * Stores the chosen region ids for the submission; the displayed text and ids always change
     * together.
     */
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
    override fun onClick(v: View) {
        super.onClick(v)
        if (v === findViewById<View>(R.id.rl_credentials)) {
            if (null!= SettingmScaleHobbyPickerView) {
                SettingmScaleHobbyPickerView!!.show()
            }

        } else if (v === findViewById<View>(R.id.ll_wx_login)) {
            // Only "0" starts WeChat binding and only "1" starts unbinding; any other value,
            // including the initial empty string, does nothing.
            if (is_bind_wechat == "0") {
                getWeChatInformation()
            } else if (is_bind_wechat == "1") {
                getUnbindWx()
            }
        } else if (v === findViewById<View>(R.id.tv_submit)) {
            submitReview() //提交审核
        } else if (v === findViewById<View>(R.id.tv_choose_address)) {
            // The popup is created once from the loaded regions and reused; until the regions
            // arrive, a tap requests content instead of opening it.
            if (addressDatas != null) {
                if (chooseAddressPopupWindow == null) {
                    chooseAddressPopupWindow = DealerChooseAddressPopupWindow(this, addressDatas!!)
                    chooseAddressPopupWindow!!.mListener = this
                }
                chooseAddressPopupWindow!!.showAtLocation(
                    findViewById(R.id.tv_submit),
                    Gravity.BOTTOM,
                    0,
                    0
                )
            } else {
                GetcommonContent()
            }
        } else if (v === findViewById<View>(R.id.iv_zhizhao)) {
            // currentSelect 2 makes the upload result go to the licence image; image_assignment
            // records which of the four image slots was tapped ("0" to "3").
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


    private fun getWeChatInformation() {
        // If WeChat is already authorised, the old authorisation is deleted and no profile is
        // fetched on this tap; a further tap then fetches it.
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

    override fun onSuccess(value: BaseEntity?) {
        if (value!!.code == 200) {
            // Only the upload-file response is handled here; other successful tags only close the
            // dialog.
            if (value.tag == "api/common/uploadFile") {
                val updateFileEntity = value as UpdateFileEntity?
                Log.e("====>", updateFileEntity!!.data.url)
                Log.e("====>", updateFileEntity!!.data.file_name)
                Log.e("====>", updateFileEntity!!.data.file)

                // Every slot shares currentSelect 2, so each upload result is stored in
                // business_license and shown in iv_zhizhao, whichever slot was tapped.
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
        // The dialog is closed after every result, whatever its code.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

}
