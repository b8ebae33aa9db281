/*
 * Runs an agent lookup by keywords, gated by an image captcha that the user has to type back
 * first. initParams builds the Retrofit API and the presenter, wires the back and query buttons,
 * and draws the first captcha, which is redrawn when tapped. onClick compares the typed text with
 * the code of the current captcha. Only on a match does GetSearchs clear the three result views,
 * draw a fresh captcha, show the loading dialog and enqueue the search. Its callback fills in the
 * phone, name and WeChat views, while onSuccess and onFailure of the presenter path end the
 * dialog.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetagentSearchBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.CodeUtils
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.myliving.base.BaseActivity

import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AgentQueryActivity2 : BaseActivity() ,HttpObserver,View.OnClickListener{
    private lateinit var shopPresenter: ShopPresenter
    private var vCommonApi: VCommonApi? = null
    private var webViewUtil: WebViewUtil? = null
    /**
     * Reassigned each time a captcha image is drawn, and onClick reads the code from whichever
     * instance was stored last.
     */
    private var codeUtils: CodeUtils? = null

    override fun initParams(savedInstanceState: Bundle?) {
        // The `!!` throws a NullPointerException during setup if getLiveInstanceV returns null.
        vCommonApi= RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        shopPresenter =
            ShopPresenter(this)
        findViewById<ImageView>(R.id.ib_back)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_txt_query)
            .setOnClickListener(this)
        codeUtils = CodeUtils.getInstance()
        var bitmap = codeUtils!!.createBitmap()
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
        // Tapping the image draws a new captcha and replaces codeUtils, so the next check reads
        // the code from the instance fetched here.
        findViewById<ImageView>(R.id.iv_code).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                codeUtils = CodeUtils.getInstance()
                var bitmap = codeUtils!!.createBitmap()
                findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
            }
        })

    }

    /**
     * Opens the loading dialog before the presenter request, and onSuccess or onFailure closes it.
     */
    private fun getAgentQuery() {
        onDialogStart()
        shopPresenter.getAgentQuery()
    }

    override fun onSuccess(value: BaseEntity?) {
        val code = value!!.code
        when (code) {

        }
            onDialogEnd()
    }



    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_agent_query2
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.ib_back)) {//返回
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_txt_query)) {
            var input = findViewById<EditText>(R.id.edit_input).text.toString()
            // The comparison ignores case, so typing "ab3" passes for code "AB3". A mismatch shows
            // a toast and returns before any request is sent.
            if (!input.equals(codeUtils!!.code, true)) {
                ToastUtils.showToast(this, getString(R.string.txt_captcha_hnint1))
                return
            } else {
                GetSearchs()
            }

        }
    }

    private fun GetSearchs() {
        // Holds the single "keywords" entry, which is sent even when the field is empty.
        var map=TreeMap<String, String>()
        var keywords = findViewById<EditText>(R.id.edit_input_f4).text.toString();
        map["keywords"]=keywords
        // These are cleared before the request so that results from an earlier search are not left
        // showing when the new response lacks a field.
        findViewById<TextView>(R.id.tv_wx).text=""
        findViewById<TextView>(R.id.tv_phone).text=""
        findViewById<TextView>(R.id.tv_name).text=""

        // A new captcha is drawn for every search, and the next query is checked against the code
        // of this instance.
        codeUtils = CodeUtils.getInstance()
        var bitmap = codeUtils!!.createBitmap()
        findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)

        onDialogStart()
        var call= vCommonApi!!.GetagentSearch(
            map)
        call!!.enqueue(object : Callback<GetagentSearchBean> {
            override fun onResponse(
                call: Call<GetagentSearchBean>,
                response: Response<GetagentSearchBean>
            ) {

                // The dialog is dismissed first, so it closes even if reading the body below
                // throws.
                onDialogEnd()
                // A null body makes the `!!` throw, and the empty catch swallows it, leaving the
                // result views blank.
                try {
                    // 返回操作成功
                    if (response.body()!!.code == 200) {

                        if (response.body()!!.data != null) {
                            // Each view is filled only for a nonempty value, so a reply with a
                            // mobile but an empty wechat_name leaves tv_wx as it was cleared
                            // above.
                            if (!TextUtils.isEmpty(response.body()!!.data.mobile)) {
                                findViewById<TextView>(R.id.tv_phone).text =
                                    getString(R.string.txt_dealer_hi6_) + response.body()!!.data.mobile
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.user_name)) {
                                findViewById<TextView>(R.id.tv_name).text =
                                    getString(R.string.txt_dealer_hi7_) + response.body()!!.data.user_name
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.wechat_name)) {
                                findViewById<TextView>(R.id.tv_wx).text =
                                    getString(R.string.txt_dealer_hi3_) + response.body()!!.data.wechat_name
                            }

                        }
                    } else {
                        // For any code other than 200, the server's msg is shown as a toast.
                        ToastUtils.showToast(this@AgentQueryActivity2, response!!.body()!!.msg)
                    }

                } catch (e: Exception) {
                }


            }

            override fun onFailure(
                call: Call<GetagentSearchBean>,
                t: Throwable
            ) {
                // On a network failure only the dialog is closed, and the result views stay
                // cleared.
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
