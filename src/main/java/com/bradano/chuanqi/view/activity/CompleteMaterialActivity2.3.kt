package com.bradano.chuanqi.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ChooseAddressBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.contactListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.TreeMap

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var addressDatas: ArrayList<ChooseAddressBean.DataBean>? = null

    private var vCommonApi: VCommonApi? = null

    //联系方式列表
    private var contactListBeanList: MutableList<contactListBean.DataBean> = ArrayList()

    private var contact_type = ""


    private fun GetcommonContent() {
        val t = TreeMap<String, String>()
        t["is_admin_login"] = "0"
        // The stored locale decides the lang suffix: "zh" becomes "zh-cn", any other value such as
        // "en" becomes "en-us".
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
        // The cast assumes putAddConstantParams hands back a TreeMap; any other map type throws
        // ClassCastException here.
        val params = UrlConstant.putAddConstantParams(t) as TreeMap<String, String>
        val call = vCommonApi!!.GetCommonContent(params)
        call!!.enqueue(object : Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>
            ) {
                // The dialog is ended on every response, whatever its code.
                onDialogEnd()
                // Any exception, including a null body hit by the !! calls, is swallowed, so a bad
                // response leaves the current state unchanged with no message.
                try {
                    if (response.body()!!.code == 200) {
                        val addressJson = SharePrefsUtils.get(
                            this@CompleteMaterialActivity2,
                            "sys_app",
                            "region_json_",
                            ""
                        ) as String

                        // Cached region JSON under "sys_app"/"region_json_" is used when present;
                        // only an empty cache triggers a network fetch through getAllAddress.
                        if (!TextUtils.isEmpty(addressJson)) {
                            // 从 addressJson 中获取数据
                            val chooseAddressBean =
                                Gson().fromJson(addressJson, ChooseAddressBean::class.java)
                            if (addressDatas == null) {
                                addressDatas = ArrayList()
                            }
                            // The list is cleared before refilling so repeated responses replace
                            // the address data instead of accumulating it.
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
            // Network failure is ignored; nothing is retried or shown.
            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {}
        })
    }


    private fun GetContactInformationList() {
        val iteratorMap = TreeMap<String, String>()
        iteratorMap["device"] = "android"
        iteratorMap["debug"] = "1"
        iteratorMap["version"] = "v1"
        val param4 = UrlConstant.putAddConstantParams(iteratorMap) as TreeMap<String, String>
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
                            // With no prior selection the first entry becomes the default;
                            // otherwise the previously chosen contact_type is kept and re-marked,
                            // so a refresh does not reset the user's choice.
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

                            // Appends without clearing, so a repeat call leaves duplicate entries;
                            // the loop below therefore re-derives isChecked across the whole list
                            // rather than trusting the flags set above.
                            contactListBeanList.addAll(datas)
                        }
                        // Exactly one entry ends up checked: every flag is cleared first, then
                        // only the entry matching contact_type is set, and its name fills the
                        // label and the input hint.
                        for (i in contactListBeanList.indices) {
                            contactListBeanList[i].isChecked = false
                            if (contact_type == contactListBeanList[i].contact_type) {
                                contactListBeanList[i].isChecked = true
                                findViewById<TextView>(R.id.tv_contact_name).setText(contactListBeanList[i].contact_name)
                                // The label text is compared after it is set, so the WeChat entry
                                // shows the alternate string txt_WeChat_h while the hint below
                                // still uses the server's contact_name.
                                if(findViewById<TextView>(R.id.tv_contact_name).text==getString(R.string.sm_item_wechat)){
                                    findViewById<TextView>(R.id.tv_contact_name).setText(getString(R.string.txt_WeChat_h))
                                }
                                findViewById<EditText>(R.id.edit_contact_name).setHint(getString(R.string.txt_please_enter_) + contactListBeanList[i].contact_name)
                            }
                        }

                        // Type "1" shows the WeChat-number rows; any other type hides them, with
                        // ll_wx kept INVISIBLE rather than GONE so it still takes up layout space.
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

}
