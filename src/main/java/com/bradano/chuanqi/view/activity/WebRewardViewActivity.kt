/*
 * Opens a reward lottery web page in a WebView and lets the page hand control back to a native
 * screen. initParams reads the title, barcode and cxcs extras, puts barcode, number and a language
 * tag into a sorted map, and turns its Gson JSON into an encrypted token in data_token via
 * encryptString. It then builds url from BASE_URL_REWARD and the same values as a query string.
 * onToolbarCreated reads title, url and data_token, so initParams must set them before it runs; it
 * configures the WebView, loads the URL with a Data-Token header and registers WebAppInterface
 * under the name "android".
 */
package com.bradano.chuanqi.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView

import com.google.gson.Gson
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.TreeMap

import javax.crypto.Cipher

import org.json.JSONObject

class WebRewardViewActivity : ToolbarActivity() {

    internal var title_webview: String = ""

    /**
     * barcode and cxcs stay empty strings when their extras are missing or empty.
     */
    var barcode: String  = ""
    var cxcs : String = ""
    var data_token :String = ""
    internal var url = ""
    internal var title = ""

    private lateinit var vCommonApi : VCommonApi

    override fun getLayoutResource(): Int = R.layout.activity_webview


    override fun getToolBarTitle(): Int = R.string.txt_space
    override fun initParams(savedInstanceState: Bundle?) {
        val retrofit = RetrofitUtilsDealer.liveInstanceV
        // liveInstanceV may be null, and the !! throws in that case.
        vCommonApi = retrofit!!.create(VCommonApi::class.java)

        // TextUtils.isEmpty treats null and "" alike, so missing extras keep the defaults; any url
        // read here is replaced at the end of this method.
        if (!TextUtils.isEmpty(intent!!.getStringExtra("url"))) {
            url = intent!!.getStringExtra("url")!!
        }

        if (!TextUtils.isEmpty(intent!!.getStringExtra("title"))) {
            title = intent!!.getStringExtra("title")!!
        }
        if (!TextUtils.isEmpty(intent!!.getStringExtra("barcode"))) {
            barcode = intent!!.getStringExtra("barcode")!!
        }
        if (!TextUtils.isEmpty(intent!!.getStringExtra("cxcs"))) {
            cxcs = intent!!.getStringExtra("cxcs")!!
        }

        // A TreeMap keeps keys sorted, so Gson writes them in the order barcode, lang, number.
        val tree: MutableMap<String, String> = TreeMap<String, String>()
        tree.put("barcode",barcode)
        tree.put("number",cxcs)
        var lang_id = ""
        // The stored locale defaults to "zh": "zh" gives "zh-cn", and any other value such as "en"
        // gives "en-us".
        if(SharePrefsUtils.get(MyApplication.application, "user",
                "locale_language", "zh") =="zh"){
            lang_id = SharePrefsUtils.get(MyApplication.application, "user",
                "locale_language", "zh") +"-cn"
            tree.put("lang",lang_id)
        }else{
            lang_id = SharePrefsUtils.get(MyApplication.application, "user",
                "locale_language", "zh") +"-us"
            tree.put("lang",lang_id)
        }
        //把封装好的参数 转化字符串 并拼接token
        var mparam_encode = ""//加密后的参数
        val mparam_json = Gson().toJson(tree)
        // encryptString returns "" on failure, in which case the header below is sent empty.
        mparam_encode = encryptString(mparam_json).toString()

        data_token = mparam_encode

        // Example: barcode "A1", lang "zh-cn" and cxcs "3" give "barcode=A1&lang=zh-cn&number=3".
        val param = "barcode="+barcode+"&lang="+lang_id+"&number="+cxcs
        url = UrlConstant.BASE_URL_REWARD+"home/lottery/index?"+param
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

    override fun onDestroy() {
        super.onDestroy()

        // 释放内存
        if (findViewById<WebView>(R.id.web_view) != null) {

            // findViewById returns null when the layout has no such view; clearCache(true) also
            // removes cached files on disk.
            findViewById<WebView>(R.id.web_view).clearCache(true)
        }
    }

    /**
     * WebView初始化
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // A non-empty title extra replaces the toolbar title; otherwise the resource from
        // getToolBarTitle stays.
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }


        // 点击返回按钮时 关闭当前页面
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // 加载WebView
        findViewById<WebView>(R.id.web_view).getSettings().setJavaScriptEnabled(true) // 设置支持js
        findViewById<WebView>(R.id.web_view).getSettings().setDisplayZoomControls(false) // 去除WebView缩小和放大按钮
        findViewById<WebView>(R.id.web_view).getSettings().setSupportZoom(true) // 支持缩放
        findViewById<WebView>(R.id.web_view).getSettings().setBuiltInZoomControls(true) // 启用内置缩放
        findViewById<WebView>(R.id.web_view).getSettings().setUseWideViewPort(true) // 缩放至屏幕的大小
        findViewById<WebView>(R.id.web_view).getSettings().setDomStorageEnabled(true) // 支持DOM Storage
        findViewById<WebView>(R.id.web_view).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS) // 支持内容重新布局
        findViewById<WebView>(R.id.web_view).getSettings().setLoadWithOverviewMode(true) //缩放至屏幕的大小
        val headerMap: MutableMap<String,String> = TreeMap<String,String>()
        // The encrypted copy of the query parameters travels to the server in this header.
        headerMap.put("Data-Token",data_token)
        findViewById<WebView>(R.id.web_view).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.web_view).loadUrl(url.toString(),headerMap)
        // The page reaches the bridge as window.android, so it can call recordDetail.
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(WebAppInterface(this), "android")


    }

    /**
     * 对传入的参数进行RSA加密，结果再做Base64编码
     */
    fun encryptString(plainText: String): String {
        var encryptedText = "";
        val publicKeyPEM = "-----BEGIN PUBLIC KEY-----\n" +
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCcDifak+mANsGR1tEvwHjC5Vec\n" +
                "nUs5kpVonkyEAYhkzX0d6fcx4eFOmcd8z1ksRp/FNZk+66M0nUiJOrB9oF8bfWkg\n" +
                "fZjMcwWy0DPKh5VGozAjydvgwUXyLuqHgGouQSuu4bf+LW8ceLDsdiUaw1SMO8o0\n" +
                "XqPtoHEC3zHHL6nyZQIDAQAB\n" +
                "-----END PUBLIC KEY-----";
        // Removing the PEM markers and line breaks leaves the Base64 text of the X.509-encoded
        // key, which the decoder below turns into bytes.
        val key = publicKeyPEM.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "").replace("\n", "");
        try {
            val buffer = Base64.getDecoder().decode(key)
            val keySpec = X509EncodedKeySpec(buffer)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(keySpec)
            // With PKCS#1 padding, the plaintext may be at most the modulus length in bytes minus
            // 11; a longer JSON string throws, and the catch returns "".
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            // Kotlin's toByteArray encodes as UTF-8 by default.
            val output = cipher.doFinal(plainText.toByteArray())
            encryptedText = Base64.getEncoder().encodeToString(output)

        }catch (e : Exception){
            e.printStackTrace();
            return  ""
        }
        // The Base64 ciphertext is itself Base64-encoded again, so the token is Base64 of Base64
        // text; if that step throws, the single-encoded text is returned.
        return try {
            Base64.getEncoder().encodeToString(encryptedText.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            encryptedText
        }
    }


    class WebAppInterface internal constructor(var context: Context) {
        @JavascriptInterface
        fun recordDetail(data:String) {
            try {
                // data must be a JSON object with string fields "barcode" and "mobile"; bad JSON
                // or a missing key throws JSONException, which is caught and printed, and nothing
                // opens.
                val obj = JSONObject(data)
                val barcode = obj.getString("barcode")
                val mobile = obj.getString("mobile")

                val intent = Intent(context,DealerRewardDetailsActivity::class.java)
                // The details screen receives class_name, barcode and mobile as extras.
                intent.putExtra("class_name","DealerRewardDetailsActivity")
                intent.putExtra("barcode",barcode)
                intent.putExtra("mobile",mobile)
                context.startActivity(intent)
                // When the bridge holds an Activity, as it does when onToolbarCreated builds it,
                // that activity finishes, so going back does not return to the web page.
                if (context is Activity) {
                    (context as Activity).finish()
                }

            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    }
