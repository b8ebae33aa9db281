/*
 * Starts account deletion. It shows the saved account with its middle digits masked, loads
 * explanatory HTML from the server into a text view, and renders a tips line whose tail opens an
 * article page. getInstructionDetails uses vCommonApi with !!, so initParams must have built the
 * client before initDatas runs. The progress dialog opened for the request is closed in both
 * Retrofit callbacks.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.DataArticleDetails
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ArticleDDetailsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class DealerLogoutAccountActivity :ToolbarActivity(){

    private var vCommonApi: VCommonApi? = null
    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_verify_phone).setOnClickListener(this)
        vCommonApi =
            RetrofitUtilsDealer.getLiveInstanceW()!!.create<VCommonApi>(VCommonApi::class.java)
        findViewById<TextView>(R.id.tv_tips).setText(R.string.exo_track_resolution)
        var style = SpannableStringBuilder()
        var content = getString(R.string.txt_privacy_tips_4)
        style.append(getString(R.string.txt_privacy_tips_4))
        // The clickable span and the colour span both cover index 2 to the end of the tip text, so
        // the first two characters stay plain. For a 10-character tip, indices 2 through 9 react
        // to taps. The text must be at least two characters long, otherwise setSpan rejects the
        // range.
        style.setSpan(object : ClickableSpan() {

            // Opens ArticleDetailsActivity with the fixed extras below.
            override fun onClick(view: View) {
                var intent = Intent(this@DealerLogoutAccountActivity, ArticleDetailsActivity::class.java)
                intent.putExtra("is_article_delte_page", 3)
                intent.putExtra("artile_id", "14")
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ds.linkColor
                ds.isUnderlineText = false //去掉超链接默认的下划线,否则会很丑
            }
        }, 2, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(
            ForegroundColorSpan(Color.parseColor("#00BFFF")),
            2,  //开始下标，第一个下划线为0
            content.length,  //结束为止
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        findViewById<TextView>(R.id.tv_tips).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_tips).text = style
    }
    override fun initDatas(savedInstanceState: Bundle?) {

        val sharedPreferences: SharedPreferences = getSharedPreferences("Sysini1", 0)
        val key_input: String? = sharedPreferences.getString("TemporaryAccount","")

        // The value is masked only when it has at least 11 characters. Shorter or empty values are
        // shown unchanged.
        var input_datas0 = key_input
        if (!TextUtils.isEmpty(input_datas0)) {
            if (input_datas0!!.length >= 11) {
                // Keeps the first three characters and everything from index 7 onward, so
                // "13812345678" becomes "138****5678". For longer input, everything after index 7
                // stays visible.
                var begin =input_datas0.substring(0, 3)
                var end =input_datas0.substring(7)
                input_datas0 ="$begin****$end"
            }
        }
        findViewById<TextView>(R.id.tv_title_s).setText(getString(R.string.txt_submitting_1) + input_datas0+getString(R.string.txt_submitting_2))

        getInstructionDetails()
    }

    /**
     * Sends user_id and type_id "13" in a TreeMap, so the parameters keep key order.
     */
    private fun getInstructionDetails() {
        onDialogStart()
        var map = TreeMap<String,String>()
        map.put("user_id", MyApplication.userId)
        map.put("type_id", "13")
        var call: Call<ArticleDDetailsBean> = vCommonApi!!.getARTICLED(map)
        call.enqueue(object : Callback<ArticleDDetailsBean> {
            override fun onResponse(call: Call<ArticleDDetailsBean>, response: Response<ArticleDDetailsBean>) {
                // onDialogEnd runs first, so any exception thrown while reading the body, such as
                // from a missing body or title, is silently dropped after the dialog has closed.
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            val data: DataArticleDetails = DataArticleDetails("", "", response.body()!!.data!!.post_title!!, "", response.body()!!.data!!.post_content!!, "", "", "")
                            if (response.body()!!.data!!.post_content !== null) {
                                // post_content is treated as HTML and shown as styled text.
                                findViewById<TextView>(R.id.tv_title_s1).setText(Html.fromHtml(response.body()!!.data!!.post_content))

                            }
                        }
                    } else {
                        // For any code other than 200, the server's msg is shown as a toast and
                        // the content view is left as it was.
                        ToastUtils.showToast(this@DealerLogoutAccountActivity, response.body()!!.msg)
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            // Network or parse failures only close the dialog; no message is shown.
            override fun onFailure(call: Call<ArticleDDetailsBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_logout_account_phone
    }
    override fun getToolBarTitle(): Int {
        return R.string.txt_logout_account
    }

      override fun onClick(v: View) {
          super.onClick(v)
          // Compares by reference with the view found by id, so only the verify view opens the
          // next step.
          if(v== findViewById<TextView>(R.id.tv_verify_phone)){
              openActivity(DealerLogoutAccountActivity2::class.java,Bundle())
          }
      }

}
