/*
 * Shows a contract-signing or verification web page, catches the page's redirects to known
 * callback pages, and reports their query values to the backend through VCommonApi. init reads the
 * Intent extras into fields, wires the back button, a URL-intercepting WebViewClient and a
 * file-choosing WebChromeClient, and loads the start URL only after that. Each intercepted
 * callback fills the shared result fields (transaction_id through viewpdf_url) via getCountIndex
 * and getParameters, then calls one return method; the reply may open OrderSuccessActivity or
 * PayOrderActivity or load a new URL, and most success paths schedule finish after 600 ms. File
 * inputs on the page are served by PictureSelector and onActivityResult, which hand an image or
 * video Uri to the pending chooser callback. The bottom button opens a confirmation dialog that
 * starts an auto-sign request chosen by jump_status and is_parent; its reply can reload the page
 * and rebind the button.
 */
package com.bradano.chuanqi.view.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.MyApplication;
import com.bradano.chuanqi.R;
import com.bradano.chuanqi.entity.MaterBean;
import com.bradano.chuanqi.eventbus.BusEvent;
import com.bradano.chuanqi.eventbus.EventBusUtil;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AutoSignBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.buySignContractBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.extsignReturnBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi;
import com.bradano.chuanqi.http.RetrofitUtilsDealer;
import com.bradano.chuanqi.utils.CRequest;
import com.bradano.chuanqi.utils.CompressVideoUtils;
import com.bradano.chuanqi.utils.FileSizeUtil;
import com.bradano.chuanqi.utils.FileUtils;
import com.bradano.chuanqi.utils.GlideEngine;
import com.bradano.chuanqi.utils.ImageFileUtils;
import com.bradano.chuanqi.utils.ImageUtils;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.utils.MyWebChromeClient;
import com.bradano.chuanqi.utils.WebViewUtil;
import com.bradano.chuanqi.view.view.MainListItemDialog;
import com.bradano.myliving.base.BaseActivity;
import com.bradano.myliving.utils.SharePrefsUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

/**
 * Work runs on the main thread except the Luban image compression in imageCrtl and the video
 * compression task; Retrofit delivers the enqueue callbacks below on the main thread on Android,
 * so they can touch views and start activities directly.
 */
public class WebViewContractActivity3 extends BaseActivity {
    /**
     * Camera output folder for recorded videos, and the folder deleted in onDestroy; init replaces
     * this starting value with ImageUtils.getDCIM() before anything reads it.
     */
    String videomDefaultDir = "/gzfuchengapp/video";
    /**
     * Output folder handed to the video compressor. It is static, so the value assigned in init is
     * shared by every instance of this activity.
     */
    private static String mDefaultDir = Environment.getExternalStorageDirectory().getPath() + "/gzfuchengapp/temporaryFolder";
    WebView webview;
    MyWebChromeClient myWebChromeClient;
    ImageView ib_back;
    TextView tv_title;
    String title_webview = "";
    String url = "";
    String order_id = "";
    String back_tag = "";
    private LinearLayout rl_bottom;
    private String array = "";
    /**
     * The seven callback query keys, each paired with the position where it was last found in a
     * callback URL. getCountIndex sorts the list by that position, so the key found furthest to
     * the right is last, and getParameters uses that to read the last value up to the end of the
     * string.
     */
    ArrayList<MaterBean> MaterBeanList;
    /**
     * Nothing in this class reassigns this private field, so onActivityResult always takes its
     * currentSelect == 2 branches.
     */
    private int currentSelect = 2;
    /**
     * Values parsed from the latest intercepted callback URL. They persist between callbacks: a
     * key missing from a newer URL keeps its earlier value, because getParameters returns the
     * value it was given when it cannot find the key.
     */
    String transaction_id = "";
    String timestamp = "";
    String result_code = "";
    String msg_digest = "";
    String result_desc = "";
    String download_url = "";
    String viewpdf_url = "";
    /**
     * Result code passed to setResult before finishing after an auto-sign or daan return, so the
     * calling screen receives this code instead of RESULT_OK.
     */
    private static int RETURN_RESET_SCAN_CODE = 152341212;


    /**
     * Name of the callback page last intercepted; it is forwarded as the tag_class extra to
     * OrderSuccessActivity so that screen knows which return it follows.
     */
    String tag_class = "";
    /**
     * Optional jumpType extra, forwarded to OrderSuccessActivity after a buyer-sign return or a
     * successful real-name return.
     */
    String jumpType = "";

    /**
     * Caller screen name from the Intent; the back and return buttons send a BusEvent tagged with
     * it for IncomingGoodsManagementActivity and DealerOrderShipmentWholesaleDetailsActivity.
     */
    String class_name = "";
    String nationcode = "";
    String is_show_botton = "";
    /**
     * Read from the Intent and also copied into the child screen started by daAnContract.
     */
    String jump_type = "";
    /**
     * Sent with the parent and subordinate auto-sign requests when non-empty.
     */
    String parent_sign_id = "";
    String is_parent_sign = "";
    /**
     * Recomputed each time the WebViewClient intercepts a navigation; the chooser callbacks read
     * it to choose between the video and image pickers when the page's accept type does not
     * decide.
     */
    Boolean videoFlag = false;
    /**
     * Folder name created through FileUtils at start-up.
     */
    private static final String IMAGE_FILE = "image_chuanqi";
    /**
     * Confirmation dialog created on the first ToastView call and reused afterwards; onDestroy
     * dismisses it.
     */
    private MainListItemDialog signDialog;
    private TextView tv_sign;
    /**
     * Selects which auto-sign request the dialog's confirm button sends when jump_status is empty;
     * see ToastView.
     */
    String is_parent = "";
    /**
     * Sent only with the parent auto-sign request.
     */
    String buy_id = "";
    /**
     * Both hold the last values read from a real-name callback URL and are passed on to
     * GetRealVerifyReturn.
     */
    String authenticationType = "";
    String status = "";
    /**
     * When non-empty, confirming the dialog runs VDadaanSignContractAuto and the is_parent switch
     * is skipped.
     */
    String jump_status = "";//跳转状态
    /**
     * Jump type from the latest buyer-sign or auto-sign reply; in GetExtsignReturn the value "3"
     * means load the returned URL and start daAnContract.
     */
    String bug_jump_type = "";
    //VCommonApi
    private VCommonApi vCommonApi;
    WebViewUtil webViewUtil;

    @Override
    public int getLayoutResource() {
        // Layout handed to BaseActivity; it must contain every view id that init looks up, or
        // findViewById returns null and init fails.
        return R.layout.activity_webview_url3;
    }


    @Override
    public void initParams(Bundle savedInstanceState) {
        // All setup happens in init from this BaseActivity hook; initDatas below stays empty.
        init();
    }

    /**
     * Checked and requested together under request code 200; onRequestPermissionsResult inspects
     * only the first two results, camera and read storage.
     */
    private String[] permissionsLists = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void initDatas(Bundle savedInstanceState) {

    }

    /**
     * Order matters: folders and the key list are set up first, then views and Intent extras are
     * read, then the WebView clients are installed, and the start URL loads last so the very first
     * page already runs through the intercepting client.
     */
    public void init() {
        videomDefaultDir = ImageUtils.getDCIM();
        mDefaultDir = ImageUtils.getDCIM();
        FileUtils.createFolder(videomDefaultDir);
        FileUtils.createFolder(IMAGE_FILE);
        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
        // Country code saved at login, read with an empty default. It is re-read in the dialog's
        // confirm handler before the daan auto-sign request.
        nationcode = sharePrefsUtils.get(WebViewContractActivity3.this, "user", "nationcode_", "").toString();
        MaterBeanList = new ArrayList<MaterBean>();
        MaterBeanList.clear();
        // Every key starts at position -1 until getCountIndex finds it in a callback URL; the
        // ordering of these seven entries is changed by each sort afterwards.
        MaterBeanList.add(new MaterBean(-1, "transaction_id="));
        MaterBeanList.add(new MaterBean(-1, "timestamp="));
        MaterBeanList.add(new MaterBean(-1, "result_code="));
        MaterBeanList.add(new MaterBean(-1, "msg_digest="));
        MaterBeanList.add(new MaterBean(-1, "result_desc="));
        MaterBeanList.add(new MaterBean(-1, "download_url="));
        MaterBeanList.add(new MaterBean(-1, "viewpdf_url="));

        // Retrofit service used for every request in this screen; GetUpdateUserStatus later
        // replaces it with a new instance from the same factory.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);

        ib_back = findViewById(R.id.ib_back);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_sign = findViewById(R.id.tv_sign);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        // Until an auto-sign reply rebinds it, the bottom button opens the confirmation dialog;
        // the empty string passed in is the only argument ever given.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastView("");
            }
        });
        jump_status = "";
        // Each extra below becomes an empty string when it is missing or empty, so the equals and
        // isEmpty checks on these fields never meet null.
        if (getIntent().getStringExtra("jump_status") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jump_status"))) {
            jump_status = getIntent().getStringExtra("jump_status").toString();
        }
        buy_id = "";
        if (getIntent().getStringExtra("buy_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("buy_id"))) {
            buy_id = getIntent().getStringExtra("buy_id").toString();
        }
        is_parent = "";
        if (getIntent().getStringExtra("is_parent") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_parent"))) {
            is_parent = getIntent().getStringExtra("is_parent").toString();
        }

        parent_sign_id = "";
        if (getIntent().getStringExtra("parent_sign_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("parent_sign_id"))) {
            parent_sign_id = getIntent().getStringExtra("parent_sign_id").toString();
        }
        jump_type = "";
        if (getIntent().getStringExtra("jump_type") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jump_type"))) {
            jump_type = getIntent().getStringExtra("jump_type").toString();
        }
        is_show_botton = "";
        if (getIntent().getStringExtra("is_show_botton") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_show_botton"))) {
            is_show_botton = getIntent().getStringExtra("is_show_botton").toString();
        }
        class_name = "";
        if (getIntent().getStringExtra("class_name") != null && !TextUtils.isEmpty(getIntent().getStringExtra("class_name"))) {
            class_name = getIntent().getStringExtra("class_name").toString();
        }

        url = "";
        if (getIntent().getStringExtra("url") != null && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url").toString();
        }

        order_id = "";
        if (getIntent().getStringExtra("order_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            order_id = getIntent().getStringExtra("order_id").toString();
        }
        // The title falls back to the txt_sign string when the caller gives none.
        if (getIntent().getStringExtra("title") != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title_webview = getIntent().getStringExtra("title").toString();
        } else {
            title_webview = getString(R.string.txt_sign);
        }
        back_tag = "";
        if (getIntent().getStringExtra("back_tag") != null && !TextUtils.isEmpty(getIntent().getStringExtra("back_tag"))) {
            back_tag = getIntent().getStringExtra("back_tag").toString();
        }
        // Whatever nationcode holds, the bottom bar is visible only when is_show_botton is "1";
        // for example "0" or a missing extra hides it.
        if (!nationcode.equals("86")) {
            if (is_show_botton.equals("1")) {
                rl_bottom.setVisibility(View.VISIBLE);
            } else {
                rl_bottom.setVisibility(View.GONE);
            }
        } else {
            if (is_show_botton.equals("1")) {
                rl_bottom.setVisibility(View.VISIBLE);
            } else {
                rl_bottom.setVisibility(View.GONE);
            }
        }

        tv_title.setText(title_webview);

        // WebViewUtil applies its own settings to the view first; JavaScript and DOM storage are
        // then switched on explicitly on the same settings object.
        webViewUtil = new WebViewUtil(WebViewContractActivity3.this, webview);
        webViewUtil.setWebView();

        webview.getSettings().setJavaScriptEnabled(true);//启用js
        webview.getSettings().setDomStorageEnabled(true);//启用 DOM 存储

        //API 21 以上时申请权限
        if (android.os.Build.VERSION.SDK_INT > 21)
            getPermission();


        // Read after the permission request; jumpType only matters when a return method builds the
        // OrderSuccessActivity Intent.
        if (getIntent().getStringExtra("jumpType") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jumpType"))) {
            jumpType = getIntent().getStringExtra("jumpType").toString();
        }


        // Back sends a tagged BusEvent at once to the screen named by class_name or back_tag,
        // sends the OrderSuccessActivity_returnsellextsign target event after 300 ms, and finishes
        // after 600 ms, so the target event goes out while this activity still exists.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                    EventBusUtil.sendEvent(event);
                }
                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("IncomingGoodsManagementActivity");
                    EventBusUtil.sendEvent(event);
                }
                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("PurchaseEditOrderActivity");
                    EventBusUtil.sendEvent(event);
                }

                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        BusEvent event = new BusEvent();
                        event.setMTarget("OrderSuccessActivity_returnsellextsign");
                        EventBusUtil.sendEvent(event);
                    }
                }, 300);
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 600);
            }
        });


        // Decides which navigations the app handles itself: returning true stops the WebView from
        // loading a recognised callback page, and false lets any other URL load in the view.
        webview.setWebViewClient(new WebViewClient() {//设置webview加载视图的客户端(当点击网页视图中的跳转链接时，不用打开手机的浏览器，就在视图中加载)
            //当加载界面的时候调用此方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//获取url地址
                Log.v("WebViewContractActivity2", url);
                // videoFlag is set from the URL on every intercepted navigation, so it reflects
                // the latest one when a file input opens later.
                if (url.contains("FrecallBack.action")) {
                    videoFlag = true;
                } else {
                    videoFlag = false;
                }
                if (url.contains("https://ida.webank.com/s/web/")) {
                    videoFlag = true;
                } else {
                    videoFlag = false;
                }
                // A bare returnrealverify.html with no query string is swallowed and sends
                // nothing; the branch near the end handles the form that carries parameters.
                if (url.contains("returnrealverify.html") && !url.contains("returnrealverify.html?")) {

                    tag_class = "returnrealverify.html";
                    return true;
                }
                // Each callback branch repeats the same steps: cut the URL from the marker on,
                // rank the seven keys by position, read each value, percent-decode the three text
                // and URL fields, then call the matching return method.
                if (url.contains("returnextsign.html?")) {
                    tag_class = "returnextsign.html";
                    // count must be above 0, which holds whenever the marker follows a scheme and
                    // host; a URL that starts with the marker is still swallowed but sends no
                    // request.
                    int count = url.indexOf("returnextsign.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            // getCountIndex must run before the reads, because getParameters
                            // relies on the list being sorted by position to know which key
                            // extends to the end of the string.
                            getCountIndex(content);
                            // The last argument is the key's length, so the value starts right
                            // after the key. Example: content
                            // "returnextsign.html?transaction_id=T1&timestamp=99&viewpdf_url=v"
                            // gives transaction_id "T1", taken from index 15 of
                            // "transaction_id=T1&timestamp=..." up to the first "&" at 17.
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    // Only these three fields are percent-decoded; for example
                                    // result_desc "a%20b" becomes "a b", while the other four
                                    // values are sent exactly as they appeared in the URL.
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Buyer-side callback; GetExtsignReturn decides from the reply whether
                            // to pay, sign again, or show success.
                            GetExtsignReturn();//买家签约
                        }
                    }
                    // The callback page itself is never shown in the WebView; the reply to the
                    // return request decides what the user sees next.
                    return true;
                } else if (url.contains("returnsellextsign.html?")) {
                    tag_class = "returnsellextsign.html";
                    int count = url.indexOf("returnsellextsign.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            GetsellExtsignReturn();
                        }
                    }
                    return true;
                } else if (url.contains("returndaanextsign.html?")) {
                    tag_class = "returndaanextsign.html";
                    int count = url.indexOf("returndaanextsign.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            VDaanextsignDaanReturn();
                        }
                    }
                    return true;
                } else if (url.contains("returnsubordinatesign.html?")) {
                    tag_class = "returnsubordinatesign.html";
                    int count = url.indexOf("returnsubordinatesign.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            GetsellSubordinateSignReturn();
                        }
                    }
                    return true;
                } else if (url.contains("returnparentsign.html?")) {
                    tag_class = "returnparentsign.html";
                    int count = url.indexOf("returnparentsign.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            GetsellParentSignReturn();
                        }
                    }
                    return true;
                } else if (url.contains("returnfaceauth.html?")) {
                    tag_class = "returnfaceauth.html";
                    int count = url.indexOf("returnfaceauth.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                if (!TextUtils.isEmpty(result_desc)) {
                                    result_desc = URLDecoder.decode(result_desc, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(download_url)) {
                                    download_url = URLDecoder.decode(download_url, "UTF-8");
                                }
                                if (!TextUtils.isEmpty(viewpdf_url)) {
                                    viewpdf_url = URLDecoder.decode(viewpdf_url, "UTF-8");
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            GetfaceAuthReturn();
                        }
                    }
                    return true;
                } else if (url.contains("returnrealverify.html?")) {
                    tag_class = "returnrealverify.html";
                    int count = url.indexOf("returnrealverify.html?");
                    if (count > 0) {
                        String content = url.substring(count);
                        if (!TextUtils.isEmpty(content)) {
                            // sure_flag turns true only when a non-empty transactionNo is present;
                            // without it GetRealVerifyReturn returns at once and nothing is sent.
                            boolean sure_flag = false;
                            Map<String, String> mapRequest = CRequest.URLRequest(url);
                            Set<String> key = mapRequest.keySet();
                            for (String kstr : key) {
                                if (!TextUtils.isEmpty(kstr) && kstr.equals("personName")) {
                                    String personName = mapRequest.get(kstr);
                                    try {
                                        // personName is percent-decoded and written back under the
                                        // same key; if decoding fails the raw value stays in the
                                        // map.
                                        String endString = URLDecoder.decode(personName, "UTF-8");
                                        mapRequest.put("personName", endString);
                                    } catch (UnsupportedEncodingException e) {
                                    }
                                }
                                if (!TextUtils.isEmpty(kstr) && kstr.equals("transactionNo")) {
                                    if (!TextUtils.isEmpty(mapRequest.get(kstr))) {
                                        sure_flag = true;
                                    }
                                }
                                if (!TextUtils.isEmpty(kstr) && kstr.equals("status")) {
                                    // status and authenticationType are kept in fields and also
                                    // passed on, because they choose between the success screen
                                    // and a status message once the server replies.
                                    status = mapRequest.get(kstr);
                                }
                                if (!TextUtils.isEmpty(kstr) && kstr.equals("authenticationType")) {
                                    authenticationType = mapRequest.get(kstr);
                                }
                            }
                            //实名认证返回
                            GetRealVerifyReturn(mapRequest, status, authenticationType, sure_flag);
                        }
                    }
                    return true;
                }


                return false;//其余地址交给网页正常加载
            }
        });
        //设置webview加载视图的客户端(当点击网页视图中的选择文件时，不用打开手机的浏览器去选取文件)
        myWebChromeClient = new MyWebChromeClient(WebViewContractActivity3.this, null) {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older single-Uri entry point: only videoFlag decides between the video and image
                // pickers here.
                mFilePathCallback = uploadMsg;

                if (videoFlag) {
                    openVideo();
                } else {
                    openPicture();
                }
            }

            //支持Android 5.0及以上版本
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> _filePathCallback,  //上传图片回调
                                             WebChromeClient.FileChooserParams fileChooserParams) {             //选中文件回调
                mFilePathCallbacks = _filePathCallback;
                String flagStr = "";
                String fileAcceptTypeStr[] = fileChooserParams.getAcceptTypes();
                if (fileAcceptTypeStr != null && fileAcceptTypeStr.length > 0) {
                    if (fileAcceptTypeStr[0].contains("image/*")) {
                        flagStr = "1";
                    } else if (fileAcceptTypeStr[0].contains("video/*")) {
                        flagStr = "2";
                    } else {
                        flagStr = "";
                    }
                }

                if (!TextUtils.isEmpty(flagStr)) {
                    if (flagStr.equals("1")) {
                        openPicture();
                    } else if (flagStr.equals("2")) {
                        openVideo();
                    }
                } else {
                    if (videoFlag) {
                        openVideo();
                    } else {
                        openPicture();
                    }
                }
                // Returning true tells the WebView the app will deliver the result itself through
                // mFilePathCallbacks.
                return true;

            }
        };

        webview.setWebChromeClient(myWebChromeClient);

        //获取传进来的webview 地址载入
        webview.loadUrl(url);
    }

    /***
     * 选择视频
     */
    private void openVideo() {

        // Permissions are requested again here if any is still missing, because the picker reads
        // storage and can open the camera.
        getPermission();
        // Single video selection with a camera entry; recorded clips are written to
        // videomDefaultDir, videos longer than 60 seconds are filtered out of the list, and the
        // result comes back to onActivityResult under request code 1.
        PictureSelector.create(WebViewContractActivity3.this)
                .openGallery(SelectMimeType.ofVideo())// 泛型参数控制要加载查看的类型 ofVideo为视频  ofImage 为 图片
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9) //最大值
                .setMinSelectNum(1)//最小值
                .setImageSpanCount(4)    // 每行显示个数
                .setSelectionMode(SelectModeConfig.SINGLE)      //单选

                .isPreviewImage(true)    // 是否可预览图片
                .isPreviewVideo(true)    // 是否可预览视频
                .isPreviewAudio(true)    // 是否可播放音频

                .isDisplayCamera(true)//是否显示拍照按钮⚠️当这里为false的时候，拍照入口就不会再显示
                .isSelectZoomAnim(true)  // 图片列表点击 缩放效果

                .setOutputCameraDir(videomDefaultDir)//拍照保存地址
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine()) //自定义压缩引擎
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())  //自定义裁剪策略
                .isGif(false) // 是否显示gif 类型
                .isOpenClickSound(false) // Whether to open the camera sound
                .setFilterVideoMaxSecond(60)
                .isCameraAroundState(true)
                .forResult(1);//回调
    }

    /**
     * Returns the value for key inside cont, or the incoming Intercepted value when the key is
     * absent. tag must equal key.length(). The key that getCountIndex placed last in MaterBeanList
     * takes everything to the end of cont; any other key ends at the first "&" after it, and if
     * none follows, the old value is kept. Example: "x?a=1&timestamp=42" with timestamp= ranked
     * last gives "42" through substring(10).
     */
    private String getParameters(String cont, String Intercepted, String key, int tag) {
        if (!TextUtils.isEmpty(cont)) {
            if (cont.contains(key)) {
                int count = cont.indexOf(key);
                // count > 0 skips a key at position 0; callers pass text that begins with the page
                // marker, so a real key is never there.
                if (count > 0) {
                    String content = cont.substring(count);
                    if (!TextUtils.isEmpty(content)) {
                        // Because content starts at the key itself, the first "&" found marks the
                        // end of this key's value.
                        int index = content.indexOf("&");
                        //最后一个参数取到末尾，其余取到下一个 & 之前
                        if (key.equals(MaterBeanList.get(MaterBeanList.size() - 1).getName())) {
                            Intercepted = content.substring(tag, content.length());
                        } else {
                            if (index > 0) {
                                Intercepted = content.substring(tag, index);
                            }
                        }

                    }
                }
            }
        }

        return Intercepted;
    }

    /**
     * Records where each key occurs in str and sorts the list by that position, ascending. Keys
     * not found keep their previous position, -1 at first, and so sort before found ones. Example:
     * for "r?timestamp=1&transaction_id=2", timestamp= gets 2, transaction_id= gets 14, the other
     * five stay at -1, and transaction_id= ends up last.
     */
    private void getCountIndex(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < MaterBeanList.size(); i++) {
                if (str.contains(MaterBeanList.get(i).getName())) {
                    int count = str.indexOf(MaterBeanList.get(i).getName());
                    MaterBeanList.get(i).setMun(count);
                }
            }
            // The comparator orders by position only; Collections.sort is stable, so ties such as
            // several -1 entries keep their current relative order.
            Collections.sort(MaterBeanList, new Comparator<MaterBean>() {
                @Override
                public int compare(MaterBean o1, MaterBean o2) {
                    if (o1.getMun() > o2.getMun()) {
                        return 1;
                    }
                    if (o1.getMun() < o2.getMun()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the WebView's pending chooser after the picker started by openPicture or
        // openVideo returns with request code 1. Paths below answer mFilePathCallback (single Uri)
        // or mFilePathCallbacks (array) with a file Uri, or with null for a cancelled or rejected
        // pick; any exception lands in the catch, which shows a storage-permission toast and
        // cancels both.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 1) {
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> SelectList = PictureSelector.obtainSelectorList(data);
                    // An image is recognised from the first item's real path; anything else, a
                    // video included, goes to the video branch below.
                    if (SelectList != null && SelectList.size() > 0 && FileUtils.isImageFile(SelectList.get(0).getRealPath())) {
                        LocalMedia media = SelectList.get(0);
                        // Prefers the compressed file, then the cropped one, then the original
                        // path.
                        String picked = media.isCompressed() ? media.getCompressPath()
                                : media.isCut() ? media.getCutPath() : media.getRealPath();
                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (SelectList != null) {
                                    List<String> selectStrList = new ArrayList<>();
                                    selectStrList.add(picked);
                                    // imageCrtl compresses on a worker thread and answers
                                    // whichever callback is still pending at that time.
                                    imageCrtl(selectStrList);
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }

                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (SelectList != null) {
                                    List<String> selectStrList = new ArrayList<>();
                                    selectStrList.add(picked);
                                    imageCrtl(selectStrList);
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                        } else {
                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                            myWebChromeClient.mFilePathCallbacks = null;
                        }
                    } else {
                        //如果选中的是视频
                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (SelectList != null) {
                                    String mFilePathStr_ = SelectList.get(0).getRealPath();
                                    // Size is measured with FileSizeUtil unit type 3: up to 10 the
                                    // file is sent untouched, above 50 it is refused, and in
                                    // between it is compressed first. For example a size of 30
                                    // goes to the compression task.
                                    double appBigFileSize = FileSizeUtil.getFileOrFilesSize(mFilePathStr_, 3);
                                    if (appBigFileSize <= 10) {
                                        Uri uri = Uri.parse(mFilePathStr_);
                                        if (uri != null) {
                                            // The single-Uri callback receives the MediaStore
                                            // content Uri found by file name, which is null when
                                            // the video is not indexed there.
                                            myWebChromeClient.mFilePathCallback.onReceiveValue(getMediaUriFromPath(WebViewContractActivity3.this, mFilePathStr_));
                                        }
                                    } else {
                                        // Both callbacks are cancelled and a toast says the video
                                        // is too large; return skips the rest of the method.
                                        if (appBigFileSize > 50) { //视频太大  不压缩
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.showToast(WebViewContractActivity3.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            // The compression task gets the source path and
                                            // mDefaultDir as its output folder; its listener
                                            // answers the single callback with the resulting path
                                            // and cancels the array callback if one is still
                                            // pending.
                                            CompressVideoUtils.getCompressVideoTask(WebViewContractActivity3.this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(final String path, boolean isCompressed) {
                                                    Uri uri = Uri.parse(path);
                                                    if (uri != null) {
                                                        myWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                                                    }
                                                    myWebChromeClient.mFilePathCallback = null;
                                                    if (myWebChromeClient.mFilePathCallbacks != null) {
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallbacks = null;
                                                    }
                                                }
                                            }).execute(new String[]{mFilePathStr_, mDefaultDir});

                                        }
                                    }
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }

                            // Same size rules for the array callback used by onShowFileChooser;
                            // here the result is wrapped in a one-element array.
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (SelectList != null) {
                                    String mFilePathStr_ = SelectList.get(0).getRealPath();
                                    double appBigFileSize = FileSizeUtil.getFileOrFilesSize(mFilePathStr_, 3);
                                    if (appBigFileSize <= 10) {
                                        Uri uri = Uri.parse(mFilePathStr_);
                                        if (uri != null) {
                                            // The array holds the MediaStore Uri looked up by file
                                            // name, which is null when no matching video row
                                            // exists.
                                            Uri[] uris = {getMediaUriFromPath(WebViewContractActivity3.this, mFilePathStr_)};
                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
                                            myWebChromeClient.mFilePathCallbacks = null;
                                        }
                                    } else {
                                        if (appBigFileSize > 50) { //视频太大  不压缩
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.showToast(WebViewContractActivity3.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            // On completion the compressed path goes to
                                            // mFilePathCallbacks as a one-element array, and any
                                            // pending single callback is cancelled.
                                            CompressVideoUtils.getCompressVideoTask(WebViewContractActivity3.this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(final String path, boolean isCompressed) {
                                                    Uri uri = Uri.parse(path);
                                                    if (uri != null) {
                                                        Uri[] uris = {uri};
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
                                                    }
                                                    myWebChromeClient.mFilePathCallbacks = null;
                                                    if (myWebChromeClient.mFilePathCallback != null) {
                                                        myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallback = null;
                                                    }
                                                }
                                            }).execute(new String[]{mFilePathStr_, mDefaultDir});

                                        }
                                    }
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                        } else {
                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                            myWebChromeClient.mFilePathCallbacks = null;
                        }
                    }
                } else {
                    // A cancelled picker answers the array callback with null, which tells the
                    // page no file was chosen.
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    myWebChromeClient.mFilePathCallbacks = null;
                }

            }
        } catch (Exception e) {
            // Any exception in this method, for example a failed read of the picked file, ends
            // here; the toast asks for storage permission and both callbacks are cancelled.
            ToastUtils.showToast(WebViewContractActivity3.this, getString(R.string.txt_please_set_read_memory_card_permissions));
            if (myWebChromeClient.mFilePathCallback != null) {
                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                myWebChromeClient.mFilePathCallback = null;
            }
            if (myWebChromeClient.mFilePathCallbacks != null) {
                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                myWebChromeClient.mFilePathCallbacks = null;
            }
        }
    }

    private void imageCrtl(final List<String> data) {

        // Luban's get() compresses synchronously, so it runs on this new thread; files at or below
        // the ignoreBy threshold of 500 are returned without compression.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cachePath = FileUtils.getPath(ImageUtils.getDCIM()).getAbsolutePath();
                try {

                    final List<File> files = Luban.with(WebViewContractActivity3.this)
                            .ignoreBy(500)                                  // 忽略不压缩图片的大小
                            .load(data)
                            .get();                                         // 同步方式获取压缩文件，需在子线程中调用;

                    // With no output file, both callback fields are cleared without being
                    // answered.
                    if (files.size() == 0) {
                        myWebChromeClient.mFilePathCallback = null;
                        myWebChromeClient.mFilePathCallbacks = null;
                        return;
                    }

                    // The results are posted back with runOnUiThread so the WebView callbacks are
                    // answered on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                // Only the first file is sent; the callers pass a list holding a
                                // single path.
                                Uri uri = Uri.fromFile(files.get(0));
                                myWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                                myWebChromeClient.mFilePathCallback = null;
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                Uri uri = Uri.fromFile(files.get(0));
                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                                myWebChromeClient.mFilePathCallbacks = null;
                            }
                        }
                    });

                } catch (IOException e) {
                    // An IOException from compression answers both pending callbacks with null on
                    // the UI thread.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                myWebChromeClient.mFilePathCallback = null;
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                myWebChromeClient.mFilePathCallbacks = null;
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * 获取读写打开相机的权限
     */
    private void getPermission() {
        // Requests all three permissions under code 200 when any one is missing; below API 23
        // permissions are granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean needReq = false;
            for (String str : permissionsLists) {
                if ((ContextCompat.checkSelfPermission(WebViewContractActivity3.this, str) != PackageManager.PERMISSION_GRANTED)) {
                    needReq = true;
                    break;
                }
            }

            if (needReq) {
                ActivityCompat.requestPermissions(this, permissionsLists, 200);
            }

        }

    }

    /**
     * 回调结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 200 is handled; when camera or read storage is denied, a toast explains
        // that the permission is needed, and the write-storage result is not checked.
        if (requestCode == 200) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            } else {
                ToastUtils.showToast(WebViewContractActivity3.this, getString(R.string.txt_qx_1));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 选择图片
     */
    private void openPicture() {

        // Same picker as openVideo but for images and without a custom camera folder; the result
        // also arrives with request code 1 and is told apart from video by FileUtils.isImageFile.
        getPermission();
        PictureSelector.create(WebViewContractActivity3.this)
                .openGallery(SelectMimeType.ofImage())// 泛型参数控制要加载查看的类型 ofVideo为视频  ofImage 为 图片
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9) //最大值
                .setMinSelectNum(1)//最小值
                .setImageSpanCount(4)    // 每行显示个数
                .setSelectionMode(SelectModeConfig.SINGLE)      //单选

                .isPreviewImage(true)    // 是否可预览图片
                .isPreviewVideo(true)    // 是否可预览视频
                .isPreviewAudio(true)    // 是否可播放音频

                .isDisplayCamera(true)//是否显示拍照按钮⚠️当这里为false的时候，拍照入口就不会再显示
                .isSelectZoomAnim(true)  // 图片列表点击 缩放效果

                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine()) //自定义压缩引擎
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())  //自定义裁剪策略
                .isGif(false) // 是否显示gif 类型
                .isOpenClickSound(false) // Whether to open the camera sound
                .setFilterVideoMaxSecond(60)
                .forResult(1);//回调
    }

    /**
     * Sends the non-empty buyer-sign callback values in a TreeMap, so keys go out sorted, after
     * MyUtil.putAddConstantParams adds its constant fields. On code 200, jump type "3" loads the
     * returned URL and starts daAnContract; sign status "1" with jump status "3" opens
     * PayOrderActivity; otherwise OrderSuccessActivity opens and this screen finishes after 600
     * ms. Other codes show the server's message.
     */
    private void GetExtsignReturn() {//客户签约返回修改
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        // Each parameter sent is written to the verbose log under the tag "Map:".
        Set<Map.Entry<String, String>> entries = mapRequest.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            Log.v("Map:", entry.getKey().toString() + "=" + entry.getValue().toString());
        }

        // The progress dialog opens here and both callbacks close it, whatever the outcome.
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);

        vCommonApi.extsignReturn(mapValue).enqueue(new Callback<extsignReturnBean>() {
            @Override
            public void onResponse(Call<extsignReturnBean> call, Response<extsignReturnBean> response) {
                onDialogEnd();
                try {
                    // A missing body throws here and the outer catch swallows it, so such a reply
                    // only closes the dialog.
                    if (response.body().getCode() == 200) {
                        bug_jump_type = response.body().getData().getJump_type();
                        if (!TextUtils.isEmpty(bug_jump_type)) {
                            if (bug_jump_type.equals("3")) {
                                //跳转新地址再次签约
                                webview.loadUrl(response.body().getData().getUrl());
                                // The page already shows the new signing URL; daAnContract then
                                // asks the server for the next daan step of the same order.
                                daAnContract();
                                return;
                            }
                        }
                        extsignReturnBean.DataBean dataBean = null;
                        try {
                            if (response.body().getData() != null) {
                                dataBean = response.body().getData();
                            }
                            if (dataBean != null) {
                                // Both values must be non-empty and equal "1" and "3"
                                // respectively; in that case this screen stays open behind the
                                // payment page.
                                if (!TextUtils.isEmpty(dataBean.getDaan_sign_status()) && !TextUtils.isEmpty(dataBean.getJump_status())) {
                                    if (dataBean.getDaan_sign_status().equals("1") && dataBean.getJump_status().equals("3")) {//跳转付款页面
                                        Intent intent = new Intent(WebViewContractActivity3.this, PayOrderActivity.class);
                                        intent.putExtra("title", getString(R.string.txt_sign));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_id", dataBean.getId());
                                        bundle.putString("order_type", "1");
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return;
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }
                        // Reached when the payment case did not apply or threw; tag_class and
                        // jumpType are passed on when non-empty.
                        Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        if (!TextUtils.isEmpty(jumpType)) {
                            intent.putExtra("jumpType", jumpType);
                        }
                        startActivity(intent);


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<extsignReturnBean> call, Throwable t) {
                onDialogEnd();
            }
        });

    }

    /**
     * Reports the seller's own callback values with the same parameter rules as GetExtsignReturn;
     * code 200 opens OrderSuccessActivity with tag_class and finishes after 600 ms, and any other
     * code shows the server's message.
     */
    private void GetsellExtsignReturn() {//卖家自己签约返回
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }

        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }

        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        // The dialog opened here is closed first thing in both the response and failure callbacks.
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.sellExtsignReturn(mapValue).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }


    /**
     * Reports the subordinate-sign callback values; the reply is handled exactly as in
     * GetsellExtsignReturn.
     */
    private void GetsellSubordinateSignReturn() {//下级签约返回
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }

        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }

        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.subordinateSignReturn(mapValue).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }


    /**
     * Reports the parent-sign callback values; the reply is handled exactly as in
     * GetsellExtsignReturn.
     */
    private void GetsellParentSignReturn() {//上级签约返回
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }

        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }

        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.parentSignReturn(mapValue).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Reports the face-authentication callback values; the reply is handled exactly as in
     * GetsellExtsignReturn.
     */
    private void GetfaceAuthReturn() {//人脸认证返回
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }

        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }

        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }

        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();

        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.faceAuthReturn(mapValue).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }


    /**
     * Shows the bottom button's confirmation dialog, creating it on first use and reusing it
     * afterwards. tv_hint_1 only dismisses it; tv_hint_2 dismisses it and starts one auto-sign
     * request.
     */
    private void ToastView(String content) {

        View dialogview = LayoutInflater.from(WebViewContractActivity3.this).inflate(R.layout.dialog_layout_inter_hnint, null, false);

        if (signDialog == null) {
            signDialog = new MainListItemDialog(WebViewContractActivity3.this, dialogview, true, Gravity.CENTER, R.style.DialogCenterEnter);
            dialogview.bringToFront();
            signDialog.setCancelable(true);
            signDialog.setCanceledOnTouchOutside(true);
        }
        try {
            signDialog.show();
            TextView tv_hint_2 = dialogview.findViewById(R.id.tv_hint_2);
            TextView tv_hint_1 = dialogview.findViewById(R.id.tv_hint_1);
            tv_hint_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                    // A non-empty jump_status takes priority over is_parent; nationcode is re-read
                    // from preferences before the daan request.
                    if (!TextUtils.isEmpty(jump_status)) {
                        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
                        nationcode = sharePrefsUtils.get(WebViewContractActivity3.this, "user", "nationcode_", "").toString();
                        VDadaanSignContractAuto();
                    } else {
                        // is_parent picks the request: "buySignContract" and "daAnContract" both
                        // run GetbuySignContractAuto, and an unknown value does nothing beyond
                        // closing the dialog.
                        switch (is_parent) {
                            case "buySignContract"://给下级签约
                                GetbuySignContractAuto();
                                break;
                            case "parentSign":
                                GetparentAutoSign();
                                break;
                            case "subordinateSign":
                                GetsubordinateAutoSign();
                                break;
                            case "sellSignContract":
                                GetsellSignContractAuto();
                                break;
                            case "daAnContract":
                                GetbuySignContractAuto();
                                break;
                        }

                    }
                }
            });
            tv_hint_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so it does not outlive the activity's window, then the video
        // folder is deleted; errors in either step are ignored.
        super.onDestroy();
        try {

            if (signDialog != null) {
                signDialog.dismiss();
            }
            // The path is the external storage root followed by videomDefaultDir as assigned in
            // init.
            FileUtils.deleteAllFile(Environment.getExternalStorageDirectory().getPath() + videomDefaultDir);
        } catch (Exception e) {
        }
    }

    /***
     * 转化uri
     * @param context
     * @param path
     * @return
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        // Finds the MediaStore video whose display name equals the file name after the last slash
        // and returns its content Uri, or null when none matches. Example: "/sdcard/DCIM/clip.mp4"
        // looks up "clip.mp4"; with several matches the first row's _ID is used.
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(mediaUri,
                null,
                MediaStore.Video.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);
        Uri uri = null;
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
        }
        cursor.close();
        return uri;
    }


    /**
     * Requires a stored user id and sends user_id, parent_sign_id and buy_id. On code 200 with a
     * URL it loads that signing page and turns the bottom button into a return button that
     * notifies the caller screens, sends the target event after 300 ms and finishes after 600 ms.
     */
    private void GetparentAutoSign() {//自动签约

        // With no user id the method returns before the dialog opens, so nothing is shown or sent.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(parent_sign_id)) {
            mapRequest.put("parent_sign_id", parent_sign_id);
        }
        if (!TextUtils.isEmpty(buy_id)) {
            mapRequest.put("buy_id", buy_id);
        }

        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.parentAutoSign(mapValue).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                            // From here on the bottom button no longer opens the confirmation
                            // dialog; the new listener replaces the one set in init.
                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            BusEvent event = new BusEvent();
                                            event.setMTarget("OrderSuccessActivity_returnsellextsign");
                                            EventBusUtil.sendEvent(event);
                                        }
                                    }, 300);
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }

                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Same as GetparentAutoSign without buy_id; its return button finishes after 600 ms and sends
     * no 300 ms target event.
     */
    private void GetsubordinateAutoSign() {//自动签约

        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(parent_sign_id)) {
            mapRequest.put("parent_sign_id", parent_sign_id);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.subordinateAutoSign(mapValue).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Sends user_id and order_id. On code 200 with a URL, a non-empty jump_type ends handling
     * before anything loads; otherwise the URL loads and the bottom button becomes either a pay
     * button, when jump_status is "3", or a return button that notifies the caller screens, sets
     * RETURN_RESET_SCAN_CODE and finishes after 600 ms.
     */
    private void GetbuySignContractAuto() {//自动签约

        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            mapRequest.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.buySignContractAuto(mapValue).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {

                            bug_jump_type = response.body().getData().getJump_type();
                            // Any non-empty jump_type returns here before the page loads or the
                            // button changes.
                            if (!TextUtils.isEmpty(bug_jump_type)) {
                                switch (bug_jump_type) {
                                    case "":
                                        break;
                                }
                                return;
                            }
                            webview.loadUrl(response.body().getData().getUrl());
                            if (!TextUtils.isEmpty(response.body().getData().getJump_status())) {
                                if (response.body().getData().getJump_status().equals("3")) {
                                    tv_sign.setText(getString(R.string.txt_mm_text_27));
                                    tv_sign.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The pay button opens PayOrderActivity for this
                                            // screen's order_id with order_type "1" and leaves
                                            // this screen open.
                                            Bundle bt = new Bundle();
                                            bt.putString("order_id", order_id);
                                            bt.putString("order_type", "1");
                                            openActivity(PayOrderActivity.class, bt);
                                        }
                                    });
                                    return;
                                }
                            }
                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    Intent intent = new Intent();
                                    // setResult runs before the delayed finish, so the caller
                                    // receives RETURN_RESET_SCAN_CODE when this screen closes.
                                    setResult(RETURN_RESET_SCAN_CODE, intent);
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Same request shape as GetbuySignContractAuto for the seller side, but the URL loads whenever
     * present, jump_type is not consulted, and the button is rebound even when no URL came back.
     */
    private void GetsellSignContractAuto() {//自动签约

        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            mapRequest.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.sellSignContractAuto(mapValue).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getJump_status())) {
                            if (response.body().getData().getJump_status().equals("3")) {
                                tv_sign.setText(getString(R.string.txt_mm_text_27));
                                tv_sign.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bt = new Bundle();
                                        bt.putString("order_id", order_id);
                                        bt.putString("order_type", "1");
                                        openActivity(PayOrderActivity.class, bt);
                                    }
                                });
                                return;
                            }
                        }

                        tv_sign.setText(getString(R.string.txt_return_));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                Intent intent = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent);
                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);
                            }
                        });
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }


    /**
     * Forwards every real-name callback pair, sorted by key, only when request is true. Whatever
     * the response code, the reply first triggers GetUpdateUserStatus. On 200, type "2" with
     * status "4" or type "1" with status "2" opens OrderSuccessActivity; any other pair shows a
     * matching status message and finishes after 600 ms.
     */
    private void GetRealVerifyReturn(Map<String, String> mapRequest, String status, String authenticationType, Boolean request) {//实名通知
        if (!request) {
            return;
        }
        TreeMap<String, String> mapValue = new TreeMap<>();
        // The pairs are copied into a TreeMap so they go out sorted by key, and
        // putAddConstantParams receives the TreeMap type it takes.
        mapValue.putAll(mapRequest);

        Set<Map.Entry<String, String>> entries = mapValue.entrySet();
        for (Map.Entry<String, String> entry : entries) {
        }


        onDialogStart();
        TreeMap<String, String> mapValue2 = MyUtil.putAddConstantParams(mapValue);

        vCommonApi.realVerifyReturn(mapValue2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    GetUpdateUserStatus();
                    String tostStr = "";
                    if (response.body().getCode() == 200) {
                        // status and authenticationType here are the method parameters, which
                        // shadow the fields of the same names and hold the values read from the
                        // callback URL.
                        if ("2".equals(authenticationType) && "4".equals(status)){
                            Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class)) {
                                intent.putExtra("tag_class", tag_class);
                            }
                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra("jumpType", jumpType);
                            }
                            startActivity(intent);
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                        }else if ("1".equals(authenticationType) && "2".equals(status)){

                            Intent intent = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class)) {
                                intent.putExtra("tag_class", tag_class);
                            }
                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra("jumpType", jumpType);
                            }
                            startActivity(intent);
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                        }else{
                            // Type "1" maps statuses "0" to "4" onto messages; an unknown status
                            // falls back to txt_to_examine_1.
                            if (authenticationType.equals("1")) {
                                switch (status) {
                                    case "0":
                                        tostStr = getString(R.string.txt_to_examine_1);
                                        break;
                                    case "1":
                                        tostStr = getString(R.string.txt_to_examine_2);
                                        break;
                                    case "2":
                                        tostStr = getString(R.string.txt_to_examine_3);
                                        break;
                                    case "3":
                                        tostStr = getString(R.string.txt_to_examine_4);
                                        break;
                                    case "4":
                                        tostStr = getString(R.string.txt_audit_not_passed);
                                        break;
                                    default:
                                        tostStr = getString(R.string.txt_to_examine_1);
                                        break;
                                }
                            } else {
                                // Example: type "2" with status "5" shows txt_audit_not_passed,
                                // and an unknown status falls back to txt_to_examine_2.
                                if (authenticationType.equals("2")) {
                                    switch (status) {
                                        case "0":
                                            tostStr = getString(R.string.txt_to_examine_2);
                                            break;
                                        case "1":
                                            tostStr = getString(R.string.txt_to_examine_6);
                                            break;
                                        case "2":
                                            tostStr = getString(R.string.txt_to_examine_5);
                                            break;
                                        case "3":
                                            tostStr = getString(R.string.txt_to_examine_4);
                                            break;
                                        case "4":
                                            tostStr = getString(R.string.txt_to_examine_3);
                                            break;
                                        case "5":
                                            tostStr = getString(R.string.txt_audit_not_passed);
                                            break;
                                        case "6":
                                            tostStr = getString(R.string.txt_to_examine_7);
                                            break;
                                        default:
                                            tostStr = getString(R.string.txt_to_examine_2);
                                            break;
                                    }

                                }
                            }

                            // A type other than "1" or "2" leaves tostStr empty, so no toast
                            // appears, but the screen still finishes after 600 ms.
                            if (!TextUtils.isEmpty(tostStr)) {
                                ToastUtils.showToast(WebViewContractActivity3.this, tostStr);
                            }
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);

                        }

                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Fetches the user's current profile flags with only user_id, without putAddConstantParams,
     * and copies each non-empty field into the "user" preferences; an empty field leaves its
     * stored value unchanged. It replaces vCommonApi with a new service from the same factory.
     */
    private void GetUpdateUserStatus() {// 更新用户状态
        TreeMap<String, String> map = new TreeMap<>();
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        map.put("user_id", MyApplication.Companion.getUserId());
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        vCommonApi.updateUserStatus(map).enqueue(new Callback<updateUserStatusBean>() {
            @Override
            public void onResponse(Call<updateUserStatusBean> call, Response<updateUserStatusBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getMinimum_quantity())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "minimum_quantity_", response.body().getData().getMinimum_quantity());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_manage_dealers())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_manage_dealers", response.body().getData().getIs_manage_dealers());
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getIs_daan_sign())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_daan_sign_", response.body().getData().getIs_daan_sign());
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getUse_sign_system())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "use_sign_system_", response.body().getData().getUse_sign_system());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_name())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "rank_name_", response.body().getData().getRank_name());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStock_number())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "stock_number_", response.body().getData().getStock_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getLimit_number())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "limit_number_", response.body().getData().getLimit_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_id())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "rank_id_", response.body().getData().getRank_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUser_id())) {
                            // The server's user_id is stored under the key userId, while the other
                            // fields keep their response names, some with a trailing underscore.
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "userId", response.body().getData().getUser_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStatus())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "status", response.body().getData().getStatus());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_real_verification())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_real_verification", response.body().getData().getIs_real_verification());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_first_login())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_first_login", response.body().getData().getIs_first_login());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_parent_sign())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_parent_sign", response.body().getData().getIs_parent_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_upload_auth())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_upload_auth", response.body().getData().getIs_upload_auth());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getAuth_file())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "auth_file", response.body().getData().getAuth_file());
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getIs_selling())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "is_selling", response.body().getData().getIs_selling());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getParent_id())) {
                            SharePrefsUtils.put(WebViewContractActivity3.this, "user", "parent_id_", response.body().getData().getParent_id());
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<updateUserStatusBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }


    /**
     * Sends user_id and order_id for the daan auto-sign. On 200 with jump_status "3" it opens
     * PayOrderActivity and finishes; otherwise it loads any returned URL and turns the bottom
     * button into one that notifies the caller screens, sets RETURN_RESET_SCAN_CODE, opens
     * OrderSuccessActivity with the _daan tag and finishes.
     */
    private void VDadaanSignContractAuto() {//自动签约

        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            mapRequest.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.DadaanSignContractAuto(mapValue).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        // A null jump_status throws here and the catch swallows it, so the screen
                        // stays as it was after the dialog closes.
                        if (response.body().getData().getJump_status().equals("3")) {
                            Bundle bt = new Bundle();
                            bt.putString("order_id", order_id);
                            bt.putString("order_type", "1");
                            openActivity(PayOrderActivity.class, bt);
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                            return;
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }

                        tv_sign.setText(getString(R.string.txt_mm_text_140));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                    EventBusUtil.sendEvent(event);
                                }

                                Intent intent = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent);
                                Intent intent_item = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                                intent_item.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity_daan");
                                startActivity(intent_item);

                                new android.os.Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);
                            }
                        });
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Reports the daan callback values and requires a stored user id. On 200, jump_status "3"
     * opens PayOrderActivity and finishes; otherwise it notifies
     * DealerOrderShipmentWholesaleDetailsActivity, sets the result code, opens
     * OrderSuccessActivity with the _daan tag and schedules finish after 600 ms.
     */
    private void VDaanextsignDaanReturn() {//蛋安签约返回
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        if (!TextUtils.isEmpty(transaction_id)) {
            mapRequest.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            mapRequest.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            mapRequest.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            mapRequest.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            mapRequest.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            mapRequest.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            mapRequest.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();

        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.DaanextsignDaanReturn(mapValue).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (response.body().getData().getJump_status().equals("3")) {
                            Bundle bt = new Bundle();
                            bt.putString("order_id", order_id);
                            bt.putString("order_type", "1");
                            openActivity(PayOrderActivity.class, bt);
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                            return;
                        }

                        BusEvent event = new BusEvent();
                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                        EventBusUtil.sendEvent(event);

                        Intent intent = new Intent();
                        // setResult comes before finish so the caller receives
                        // RETURN_RESET_SCAN_CODE.
                        setResult(RETURN_RESET_SCAN_CODE, intent);
                        Intent intent2 = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                        intent2.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity_daan");
                        startActivity(intent2);

                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);

                        // This runs after finish was scheduled, so a returned URL loads and the
                        // button is rebound only for the remaining 600 ms before the screen
                        // closes.
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            String aStr = response.body().getData().getOrder_id();//订单UID
                            String bStr = response.body().getData().getOrder_type();//订单类型

                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_mm_text_140));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    Intent intent = new Intent();
                                    setResult(RETURN_RESET_SCAN_CODE, intent);
                                    Intent intent_item = new Intent(WebViewContractActivity3.this, OrderSuccessActivity.class);
                                    intent_item.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity");
                                    startActivity(intent_item);
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                        return;
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });

    }

    /**
     * （蛋安）签约
     */
    private void daAnContract() {

        // Asks the server for the next daan step of order_id and requires a stored user id. With a
        // URL and jump_status "2" it opens a new instance of this activity for that URL, carrying
        // that jump_status, so its confirm button runs VDadaanSignContractAuto; with jump_status
        // "3" it opens PayOrderActivity. This screen stays open in both cases.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> mapRequest = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            mapRequest.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            mapRequest.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> mapValue = MyUtil.putAddConstantParams(mapRequest);
        vCommonApi.DaAnSignContract(mapValue).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        buySignContractBean.DataBean dataBean = response.body().getData();
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            if (response.body().getData().getJump_status().equals("2")) {
                                Intent intent = new Intent();
                                intent.putExtra("order_id", response.body().getData().getOrder_id());
                                intent.putExtra("is_parent", "daAnContract");
                                // class_name is fixed to
                                // DealerOrderShipmentWholesaleDetailsActivity, so the new screen's
                                // back and return buttons notify that screen.
                                intent.setClass(WebViewContractActivity3.this, WebViewContractActivity3.class);
                                intent.putExtra("is_show_botton", dataBean.getIs_show_botton());
                                intent.putExtra("jump_type", dataBean.getJump_type());
                                intent.putExtra("jump_status", dataBean.getJump_status());
                                intent.putExtra("parent_sign_id", dataBean.getParent_sign_id());
                                intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");
                                if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                                    intent.putExtra("url", response.body().getData().getUrl());
                                    WebViewContractActivity3.this.startActivity(intent);
                                }
                                return;
                            }
                        }
                        // Also reached when no URL came back, so jump_status "3" opens the payment
                        // page even without a URL.
                        if (response.body().getData().getJump_status().equals("3")) {//跳转付款页面
                            Intent intent = new Intent(WebViewContractActivity3.this, PayOrderActivity.class);
                            intent.putExtra("title", getString(R.string.txt_sign));
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", dataBean.getOrder_id());
                            bundle.putString("order_type", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    } else {
                        ToastUtils.showToast(WebViewContractActivity3.this, response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }
}
