/*
 * Hosts a Tencent X5 WebView that shows a contract-signing or real-name verification page, loaded
 * from the "url" extra or from URLs returned by the backend. A WebViewClient catches redirects to
 * known return pages and cuts their query values into shared string fields, first with
 * getCountIndex and then with getParameters. A matching request method then posts those fields
 * through VCommonApi and moves on to OrderSuccessActivity, PayOrderActivity or
 * WebViewContractActivity3. The bottom button opens a dialog whose confirm button starts an
 * automatic-sign request. File inputs on the page are served by PictureSelector, and
 * onActivityResult hands the picked file to the chrome client's pending callback. BusEvent
 * messages close the screen.
 */
package com.bradano.chuanqi.view.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

/**
 * 线上经销商+直营
 * 合同签约
 */
public class WebViewContractActivity2 extends BaseActivity {

    ImageView ib_back;
    WebViewUtil webViewUtil;
    WebView webview;
    /**
     * Replaced in init by ImageUtils.getDCIM(). It is the camera output folder for video capture,
     * and onDestroy appends it to the external storage root to build the folder it deletes.
     */
    String videomDefaultDir = "/gzfuchengapp/video";//视频目录
    private static final String IMAGE_FILE = "image_chuanqi";
    /**
     * Result code passed to setResult by the return buttons that the automatic-sign replies set
     * up. The activity that started this one receives it in its own onActivityResult.
     */
    private static int RETURN_RESET_SCAN_CODE = 152341212;
    /**
     * Static, so the assignment in init changes it for every instance. Compressed videos from
     * onActivityResult are written to this folder.
     */
    private static String mDefaultDir = Environment.getExternalStorageDirectory().getPath() + "/gzfuchengapp/temporaryFolder";//临时目录
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 2;
    TextView tv_title;
    /**
     * Starts as the txt_sign string in init and is replaced only by a non-empty "title" extra,
     * then shown in tv_title.
     */
    String title_webview = "";
    String url = "";
    String order_id = "";
    String back_tag = "";
    /**
     * Holds the seven query keys of the signing return pages, each paired with its position in the
     * last parsed query, or -1 until it is found. getCountIndex sorts the list by position, so its
     * final element is the key that appears last. getParameters reads that key's value to the end
     * of the string.
     */
    ArrayList<MaterBean> MaterBeanList;
    private String array = "";
    /**
     * Compared against 2 in onActivityResult to pick the branch that answers the pending file
     * callbacks.
     */
    private int currentSelect = 2;
    private VCommonApi vCommonApi;
    /**
     * transaction_id through viewpdf_url are filled from the return-page query by getParameters
     * and read by every return request. A field keeps its earlier value when its key is missing
     * from a later return URL.
     */
    String transaction_id = "";
    String timestamp = "";
    String result_code = "";
    String msg_digest = "";
    String result_desc = "";
    String download_url = "";
    String viewpdf_url = "";
    /**
     * Set in shouldOverrideUrlLoading to the matched return page name. It is forwarded to
     * OrderSuccessActivity as the "tag_class" extra.
     */
    String tag_class = "";//签约成功页的跳转标记
    String jumpType = "";
    /**
     * Compared with two activity names to choose which BusEvent tag is sent when this screen is
     * left.
     */
    String class_name = "";//根据参数对应回退类(该网页属于通用网页跳转)
    /**
     * Read from the "user" preferences under "nationcode_". Both branches of the bottom-bar rule
     * in init give the same result whatever its value.
     */
    String nationcode = "";
    String is_show_botton = "";//是否显示底部区域
    String jump_type = "";
    String parent_sign_id = "";
    String is_parent_sign = "";
    /**
     * Set on every URL override and read by the chrome client. It chooses the video picker when
     * the page gives no usable accept type.
     */
    Boolean videoFlag = false;//是否是视频格式签约
    String is_parent = "";//重新签约的合同类型
    String buy_id = "";//订单id
    /**
     * Built by the first ToastView call and reused after that. onDestroy dismisses it.
     */
    private MainListItemDialog signDialog;
    private LinearLayout rl_bottom;
    private TextView tv_sign;
    String authenticationType = "";//实名认证类型
    String status = "";//实名认证状态
    TextView tv_right_btn;
    /**
     * When non-empty, the dialog's confirm button calls VDadaanSignContractAuto instead of the
     * is_parent switch.
     */
    String jump_status = "";//合同签约返回的状态
    MyWebChromeClient myWebChromeClient;
    /**
     * jump_type from the last extsignReturn or buySignContractAuto reply. The value "3" leads to
     * daAnContract.
     */
    String bug_jump_type = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_webview_url2;
    }

    @Override
    public void initParams(Bundle bundle) {
        // init must finish before registration so that onEventThread never runs against views and
        // fields that are not yet set. The isRegistered guard keeps a repeated call from
        // registering twice.
        init();
        if (!EventBus.getDefault().isRegistered(this)){//加上判断
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initDatas(Bundle bundle) {

    }

    /**
     * Reads preferences and launch extras into fields, finds the views, configures the WebView
     * with its client and chrome client, and loads url last. Every field the callbacks read is
     * therefore set before the first page can trigger them.
     */
    public void init() {
        // Both folders point at the same DCIM path from ImageUtils, so camera captures and
        // compressed videos end up side by side.
        videomDefaultDir=ImageUtils.getDCIM();
        mDefaultDir = ImageUtils.getDCIM();
        FileUtils.createFolder(videomDefaultDir);
        FileUtils.createFolder(IMAGE_FILE);
        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
        nationcode = sharePrefsUtils.get(this, "user", "nationcode_", "");//获取存在sp里面的国家区号
        MaterBeanList = new ArrayList<>();
        // The clear and the seven adds fix the key set. The -1 positions make keys that are
        // missing from a query sort to the front in getCountIndex.
        MaterBeanList.clear();
        MaterBeanList.add(new MaterBean(-1, "transaction_id="));
        MaterBeanList.add(new MaterBean(-1, "timestamp="));
        MaterBeanList.add(new MaterBean(-1, "result_code="));
        MaterBeanList.add(new MaterBean(-1, "msg_digest="));
        MaterBeanList.add(new MaterBean(-1, "result_desc="));
        MaterBeanList.add(new MaterBean(-1, "download_url="));
        MaterBeanList.add(new MaterBean(-1, "viewpdf_url="));
        // One Retrofit service is shared by all requests in this activity. GetUpdateUserStatus
        // later replaces it with a freshly created one.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        ib_back = findViewById(R.id.ib_back);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_sign = findViewById(R.id.tv_sign);
        tv_right_btn = findViewById(R.id.tv_right_btn);
        ib_back = findViewById(R.id.ib_back);
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(R.id.webview);
        title_webview =getString(R.string.txt_sign);
        // Until an automatic-sign reply rewires it, the bottom button only opens the confirmation
        // dialog built in ToastView.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastView("");
            }
        });
        // Each extra is copied only when present and non-empty. Otherwise the field keeps its ""
        // default (or the txt_sign title), so later equals() calls and string switches never see
        // null.
        if (getIntent().getStringExtra("jump_status") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jump_status"))) {
            jump_status = getIntent().getStringExtra("jump_status");
        }
        if (getIntent().getStringExtra("buy_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("buy_id"))) {
            buy_id = getIntent().getStringExtra("buy_id");
        }
        if (getIntent().getStringExtra("is_parent") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_parent"))) {
            is_parent = getIntent().getStringExtra("is_parent");
        }
        if (getIntent().getStringExtra("parent_sign_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("parent_sign_id"))) {
            parent_sign_id = getIntent().getStringExtra("parent_sign_id");
        }
        if (getIntent().getStringExtra("jump_type") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jump_type"))) {
            jump_type = getIntent().getStringExtra("jump_type");
        }
        if (getIntent().getStringExtra("is_show_botton") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_show_botton"))) {
            is_show_botton = getIntent().getStringExtra("is_show_botton");
        }
        if (getIntent().getStringExtra("class_name") != null && !TextUtils.isEmpty(getIntent().getStringExtra("class_name"))) {
            class_name = getIntent().getStringExtra("class_name");
        }
        if (getIntent().getStringExtra("url") != null && !TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().getStringExtra("order_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            order_id = getIntent().getStringExtra("order_id");
        }
        if (getIntent().getStringExtra("title") != null && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title_webview = getIntent().getStringExtra("title");
        }
        if (getIntent().getStringExtra("back_tag") != null && !TextUtils.isEmpty(getIntent().getStringExtra("back_tag"))) {
            back_tag = getIntent().getStringExtra("back_tag");
        }

        // In both branches the bottom bar is visible only when is_show_botton is "1". Any other
        // value, including the "" default, hides it.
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
        // The title is shown before the page loads and is not updated from the page's own title
        // afterwards.
        tv_title.setText(title_webview);
        // WebViewUtil applies its own settings first. The next two lines then turn JavaScript and
        // DOM storage on regardless of what setWebView chose.
        webViewUtil = new WebViewUtil(this, webview);
        webViewUtil.setWebView();
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // Requested up front only above API 21. getPermission itself acts only from API 23, so on
        // API 22 this call does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {//>21
            getPermission();
        }
        if (getIntent().getStringExtra("jumpType") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jumpType"))) {
            jumpType = getIntent().getStringExtra("jumpType");
        }
        // Picks a BusEvent tag from class_name and back_tag. A matching back_tag wins over either
        // class_name tag because it is set last. After 300 ms the event is posted with the target
        // "OrderSuccessActivity_returnsellextsign" and the screen finishes.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusEvent busEvent = new BusEvent();
                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                    busEvent.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                }
                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                    busEvent.setTag("IncomingGoodsManagementActivity");
                }
                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                    busEvent.setTag("PurchaseEditOrderActivity");
                }
                // The Handler is created on the UI thread inside the click listener, so the posted
                // runnable runs on the main looper. The event and the finish happen together once
                // the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busEvent.setMTarget("OrderSuccessActivity_returnsellextsign");
                        EventBusUtil.sendEvent(busEvent);
                        finish();
                    }
                }, 300);
            }
        });
        // Returning true stops the WebView from loading the URL and gives it to the matching
        // branch. Only URLs that match none of the page names return false and load normally.
        // Branches are tested in order, and the first match wins.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("~~~~~~~~~~~~WebViewContractActivity2", url);
                if (url.contains("FrecallBack.action")) {//视频文件
                    videoFlag = true;
                } else {
                    videoFlag = false;
                }
                if (url.contains("https://ida.webank.com/s/web/")) {//视频文件
                    videoFlag = true;
                } else {
                    videoFlag = false;
                }
                // A URL containing this page name without a query is consumed here with only
                // tag_class recorded. URLs with a query go on to the branch further down.
                if (url.contains("returnrealverify.html") && !url.contains("returnrealverify.html?")) {//跳转通用版本
                    tag_class = "returnrealverify.html";
                    return true;
                }
                // The index must be above 0, which holds for any absolute URL because the scheme
                // comes first. content starts at the page name, so its query keys can be searched
                // without the host part.
                if (url.contains("returnextsign.html?")) {//跳转通用版本
                    tag_class = "returnextsign.html";
                    int intParameter = url.indexOf("returnextsign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
                        if (!TextUtils.isEmpty(content)) {
                            // Must run before the getParameters calls. It records where each key
                            // sits and sorts MaterBeanList, and getParameters treats the last
                            // sorted key as running to the end of the string.
                            getCountIndex(content);
                            // Example: content
                            // "returnextsign.html?transaction_id=abc&timestamp=123" finds the key
                            // at 19 and cuts "transaction_id=abc&timestamp=123". The first & is at
                            // 18, so substring(15, 18) gives "abc"; 15 is the length of
                            // "transaction_id=". Each call below passes its own key length the
                            // same way.
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            timestamp = getParameters(content, timestamp, "timestamp=", 10);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            msg_digest = getParameters(content, msg_digest, "msg_digest=", 11);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
                            download_url = getParameters(content, download_url, "download_url=", 13);
                            viewpdf_url = getParameters(content, viewpdf_url, "viewpdf_url=", 12);
                            try {
                                // Only these three values are URL-decoded, turning %xx sequences
                                // into characters and '+' into a space. The others are sent as
                                // they arrived. UTF-8 is always supported, so the catch exists
                                // only because the exception is checked.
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
                            // Sends the fields parsed just above. The request is asynchronous, so
                            // this branch returns true before the reply arrives.
                            GetExtsignReturn();
                        }
                    }
                    return true;
                }
                // Parses the same way as the branch above and decodes the same three values; only
                // the request that follows differs.
                if (url.contains("returnsellextsign.html?")) {//跳转通用版本
                    tag_class = "returnsellextsign.html";
                    int intParameter = url.indexOf("returnsellextsign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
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
                            GetsellExtsignReturn();//经销商+终端客户购买合同-选自动签约
                        }
                    }
                    return true;
                }
                // Parses the same way, then calls VDaanextsignDaanReturn. That method also needs a
                // logged-in user id and returns without sending anything when there is none.
                if (url.contains("returndaanextsign.html?")) {//跳转通用版本
                    tag_class = "returndaanextsign.html";
                    int intParameter = url.indexOf("returndaanextsign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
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
                }
                // Parses the same way, then posts to subordinateSignReturn.
                if (url.contains("returnsubordinatesign.html?")) {//跳转通用版本
                    tag_class = "returnsubordinatesign.html";
                    int intParameter = url.indexOf("returnsubordinatesign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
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
                }
                // Parses the same way, then posts to parentSignReturn.
                if (url.contains("returnparentsign.html?")) {//跳转通用版本
                    tag_class = "returnparentsign.html";
                    int intParameter = url.indexOf("returnparentsign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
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
                }
                if (url.contains("returnparentsign.html?")) {//跳转通用版本
                    tag_class = "returnparentsign.html";
                    int intParameter = url.indexOf("returnparentsign.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
                        if (!TextUtils.isEmpty(content)) {
                            getCountIndex(content);
                            transaction_id = getParameters(content, transaction_id, "transaction_id=", 15);
                            result_code = getParameters(content, result_code, "result_code=", 12);
                            result_desc = getParameters(content, result_desc, "result_desc=", 12);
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
                }
                // Parses the same way, then posts to faceAuthReturn. Success opens
                // OrderSuccessActivity with tag_class "returnfaceauth.html".
                if (url.contains("returnfaceauth.html?")) {//跳转通用版本
                    tag_class = "returnfaceauth.html";
                    int intParameter = url.indexOf("returnfaceauth.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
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
                            GetfaceAuthReturn();//对接H5实名认证
                        }
                    }
                    return true;
                }
                // Unlike the other return pages, the whole URL goes to CRequest.URLRequest. The
                // resulting key/value map is sent as it is rather than through the seven
                // MaterBeanList keys.
                if (url.contains("returnrealverify.html?")) {//跳转通用版本
                    tag_class = "returnrealverify.html";
                    int intParameter = url.indexOf("returnrealverify.html?");
                    if (intParameter > 0) {
                        String content = url.substring(intParameter);
                        if (!TextUtils.isEmpty(content)) {
                            Map<String, String> countindex = CRequest.URLRequest(url);
                            Iterator iter = countindex.keySet().iterator();
                            // flag becomes true only when a non-empty transactionNo is present.
                            // Without it, GetRealVerifyReturn sends nothing and the page simply
                            // stays.
                            boolean flag = false;
                            String key;
                            while (iter.hasNext()) {
                                key = (String) iter.next();
                                if (!TextUtils.isEmpty(key)) {
                                    // personName is stored back URL-decoded. If decoding fails,
                                    // the raw value stays in the map.
                                    if (key.equals("personName")) {
                                        String personNamevalue = countindex.get(key);
                                        try {
                                            countindex.put("personName", URLDecoder.decode(personNamevalue, "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(key)) {
                                    if (key.equals("transactionNo")) {
                                        String personNamevalue = countindex.get(key);
                                        if (!TextUtils.isEmpty(personNamevalue)) {
                                            flag = true;
                                        }
                                    }
                                }
                                // status and authenticationType are copied into the fields and
                                // also passed on. Together they decide which success page or toast
                                // follows the request.
                                if (!TextUtils.isEmpty(key)) {
                                    if (key.equals("status")) {
                                        status = countindex.get(key);
                                    }
                                }
                                if (!TextUtils.isEmpty(key)) {
                                    if (key.equals("authenticationType")) {
                                        authenticationType = countindex.get(key);
                                    }
                                }
                            }
                            GetRealVerifyReturn(countindex, status, authenticationType, flag);//实名认证回调接口
                        }
                    }
                    return true;
                }
                // Any other URL, including the signing page's own navigation, is loaded by the
                // WebView itself.
                return false;
            }
        });
        // MyWebChromeClient holds the pending callbacks: mFilePathCallback for the single-Uri form
        // and mFilePathCallbacks for the array form. onActivityResult and imageCrtl later answer
        // and clear them.
        myWebChromeClient = new MyWebChromeClient(this, null) {
            /**
             * For Android API < 4.1
             */
            @Override
            public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Stored before the picker opens so the result path can find it. This entry point
                // gets no accept list here, so only videoFlag decides between video and image.
                mFilePathCallback = uploadMsg;
                if (videoFlag) {
                    openVideo();
                } else {
                    openPicture();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept until onActivityResult or imageCrtl answers it. The WebView opens no new
                // chooser while a callback is unanswered, so a cancel must still be answered with
                // null.
                mFilePathCallbacks = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();//指定要接受的文件类型
                String acceptFormat = "";//1图片 2视频
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("image/*")) {
                        acceptFormat = "1";
                    } else if (acceptTypes[0].contains("video/*")) {
                        acceptFormat = "2";
                    }
                }
                if (!TextUtils.isEmpty(acceptFormat)) {
                    if (acceptFormat.equals("1")) {
                        openPicture();
                    } else if (acceptFormat.equals("2")) {
                        openVideo();
                    }
                } else if (videoFlag) {
                    openVideo();
                } else {
                    openPicture();
                }
                // Returning true tells the WebView that the app will answer mFilePathCallbacks
                // itself.
                return true;
            }

        };
        // Attached before loadUrl, so the first page already has its file chooser handling.
        webview.setWebChromeClient(myWebChromeClient);
        // url may still be "" when the launch intent carried no "url" extra.
        webview.loadUrl(url);
    }

    /**
     * returnfaceauth.html 的接口回调,对接H5实名认证
     */
    private void GetfaceAuthReturn() {
        // The TreeMap keeps keys in sorted order. Only non-empty fields are added, so a value
        // missing from the return URL is left out rather than sent as an empty string.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        // onDialogStart and onDialogEnd are paired. Both the success and the failure callback call
        // onDialogEnd first.
        onDialogStart();
        // putAddConstantParams returns the map that is actually sent, built from these keys plus
        // whatever it adds.
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.faceAuthReturn(st).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    // A null body or missing data throws inside the try and ends in the empty
                    // catch, so the page stays as it is with no message.
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        startActivity(intent);
                        // finish is delayed 600 ms after startActivity, so the success page is
                        // already starting when this screen closes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        // Any code other than 200 only shows the server's message. The user stays
                        // on the signing page.
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // A network failure only hides the loading dialog, and no message is shown.
                onDialogEnd();
            }
        });
    }

    /**
     * 打开视频
     */
    private void openVideo() {
        // Both pickers use request code 1, so onActivityResult tells image from video by the file
        // type of the first pick, not by the code. Camera captures from this picker are written to
        // videomDefaultDir.
        getPermission();
        PictureSelector.create(WebViewContractActivity2.this)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)// 最大图片选择数量 int
                .setMinSelectNum(1)// 最小选择数量 int
                .setImageSpanCount(4)// 每行显示个数 int
                .setSelectionMode(1)// 单选
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isPreviewVideo(true)// 是否可预览视频 true or false
                .isPreviewAudio(true)// 是否可预览音频 true or false
                .isDisplayCamera(true)// 是否显示拍照按钮 true or false
                .isSelectZoomAnim(true)// 图片列表点击 缩放效果
                .setOutputCameraDir(videomDefaultDir)// 自定义拍照保存路径
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine())//自定义压缩引擎
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())//自定义裁剪引擎
                .isGif(false)// 是否显示gif图片 true or false
                .isOpenClickSound(false)// 是否开启点击声音 true or false
                .setFilterVideoMaxSecond(60)// 查询多少秒以内的视频 int
                .isCameraAroundState(true)
                .forResult(1);//结果回调onActivityResult code
    }

    /**
     * Answers the WebView's pending file callback after the picker closes. An image is compressed
     * in imageCrtl. A video is passed as a media-store URI, compressed or refused depending on its
     * size. A cancel answers null. Any exception shows the storage-permission toast and answers
     * null to both callbacks, so the page can open the chooser again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    // Only the first selected item counts. For images the compressed file is
                    // preferred, then the cropped one, then the original path.
                    if (selectList != null && selectList.size() > 0 && FileUtils.isImageFile(selectList.get(0).getRealPath())) {
                        LocalMedia media = selectList.get(0);
                        String picked = media.isCompressed() ? media.getCompressPath()
                                : media.isCut() ? media.getCutPath() : media.getRealPath();
                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (selectList != null) {
                                    List<String> photos = new ArrayList<String>();
                                    photos.add(picked);
                                    // imageCrtl runs on a background thread and answers whichever
                                    // callback is still pending when it finishes.
                                    imageCrtl(photos);//照片压缩处理
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (selectList != null) {
                                    List<String> photos = new ArrayList<String>();
                                    photos.add(picked);
                                    imageCrtl(photos);//照片压缩处理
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
                        // Videos are measured with FileSizeUtil using unit code 3 and compared
                        // with 10 and 50. Up to 10 the file's media-store URI goes back as it is.
                        // Above 50 both callbacks get null and a too-large toast shows. In between
                        // the file is first compressed into mDefaultDir. Example: a size of 30 is
                        // over 10 and not over 50, so the compressed output file's URI is
                        // delivered.
                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (selectList != null) {

                                    String photos = selectList.get(0).getRealPath();
                                    String large_1 = FileSizeUtil.getFileOrFilesSize(photos, 3) + "";
                                    double changdu = Double.parseDouble(large_1);
                                    if (changdu <= (double) 10) {
                                        Uri uri = Uri.parse(photos);
                                        if (uri != null) {
                                            // getMediaUriFromPath looks the file up by name in the
                                            // video media store. It can return null when no entry
                                            // matches, and the page then receives null.
                                            myWebChromeClient.mFilePathCallback.onReceiveValue(getMediaUriFromPath(WebViewContractActivity2.this, photos));
                                        }
                                    } else {
                                        if (changdu > (double) 50) {//视频大小不能超过50M
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            // The compression finishes asynchronously. Its
                                            // listener delivers the output file whatever IsSucceed
                                            // says, then answers the other callback with null if
                                            // one is still pending.
                                            CompressVideoUtils task = CompressVideoUtils.getCompressVideoTask(this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(String OutputFile, boolean IsSucceed) {
                                                    Uri uri = Uri.fromFile(new File(OutputFile));
                                                    myWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                                                    myWebChromeClient.mFilePathCallback = null;
                                                    if (myWebChromeClient.mFilePathCallbacks != null) {
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallbacks = null;
                                                    }
                                                }
                                            });
                                            // The input is the picked file and the output folder
                                            // is mDefaultDir.
                                            task.execute(photos, mDefaultDir);
                                        }
                                    }
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            // Applies the same size rule to the array-form callback and wraps the
                            // single URI in a one-element array.
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (selectList != null) {
                                    String photos = selectList.get(0).getRealPath();
                                    String large_1 = FileSizeUtil.getFileOrFilesSize(photos, 3) + "";
                                    double changdu = Double.parseDouble(large_1);
                                    if (changdu <= (double) 10) {
                                        Uri uri = Uri.parse(photos);
                                        if (uri != null) {
                                            Uri[] mediaUris = new Uri[]{getMediaUriFromPath(WebViewContractActivity2.this, photos)};
                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(mediaUris);
                                            myWebChromeClient.mFilePathCallbacks = null;
                                        }
                                    } else {
                                        if (changdu > (double) 50) {//视频大小不能超过50M
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            CompressVideoUtils task = CompressVideoUtils.getCompressVideoTask(this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(String OutputFile, boolean IsSucceed) {
                                                    Uri uri = Uri.fromFile(new File(OutputFile));
                                                    if (uri != null) {
                                                        Uri[] mediaUris = new Uri[]{uri};
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(mediaUris);
                                                    }
                                                    myWebChromeClient.mFilePathCallbacks = null;
                                                    if (myWebChromeClient.mFilePathCallback != null) {
                                                        myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallback = null;
                                                    }
                                                }
                                            });
                                            task.execute(photos, mDefaultDir);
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
                } else {//操作后没有选择相片或视频直接返回
                    // A cancelled picker must still answer the WebView, so the array-form callback
                    // gets null here.
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    myWebChromeClient.mFilePathCallbacks = null;
                }
            } catch (Exception e) {
                // Any failure on this path is reported with the storage-permission message. Both
                // callbacks are then answered with null so that neither stays pending.
                ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, getString(R.string.txt_please_set_read_memory_card_permissions));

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
    }

    /**
     * 照片压缩处理
     * @param photos
     */
    private void imageCrtl(final List<String> photos) {//压缩处理
        // Luban's get() blocks, so compression runs on a new thread and results are handed back
        // with runOnUiThread. ignoreBy(500) leaves files under 500 KB uncompressed. Only the first
        // output file is delivered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File Folder = FileUtils.getPath(ImageUtils.getDCIM());
                String base_folede = Folder.getAbsolutePath();
                try {
                    final List<File> files = Luban.with(WebViewContractActivity2.this)//图片处理
                            .ignoreBy(500)
                            .load(photos).get();
                    if (files.size() == 0) {
                        myWebChromeClient.mFilePathCallback = null;
                        myWebChromeClient.mFilePathCallbacks = null;
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                Uri uri = Uri.fromFile(files.get(0));
                                myWebChromeClient.mFilePathCallback.onReceiveValue(uri);
                                myWebChromeClient.mFilePathCallback = null;
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                Uri uri = Uri.fromFile(files.get(0));
                                Uri[] mediaUris = new Uri[]{uri};
                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(mediaUris);
                                myWebChromeClient.mFilePathCallbacks = null;
                            }
                        }
                    });
                } catch (IOException e) {
                    // An IOException answers null to both callbacks on the UI thread, which frees
                    // the chooser for another attempt.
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
     * 申请权限
     */
    private void getPermission() {
        // Runtime permission checks exist only from API 23. The first permission that is not
        // granted (any value other than 0, PERMISSION_GRANTED) triggers one request for the whole
        // list under code 200. The loop then stops, so at most one request is made.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : permissionsLists) {
                int i = ContextCompat.checkSelfPermission(this, p);
                if (i != 0) {
                    ActivityCompat.requestPermissions(this, permissionsLists, 200);
                    break;
                }
            }
        }
    }

    /**
     * A field initializer, so it runs when the instance is constructed, before init calls
     * getPermission. The three entries are therefore always present when the loop reads them.
     */
    private String[] permissionsLists = new String[]{
            Manifest.permission.CAMERA,//照相权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入存储权限
    };

    /**
     * 权限申请回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first two results, camera and read storage, are checked, and a denial of either
        // shows the txt_qx_1 toast. The write-storage result is not examined, and fewer than two
        // results skip the check.
        if (requestCode == 200 && grantResults.length >= 2) {
            if (grantResults[0] != 0 || grantResults[1] != 0) {
                ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, getString(R.string.txt_qx_1));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 打开图片
     */
    private void openPicture() {
        // Uses the same picker setup as openVideo, but with the image mime type and no camera
        // output folder. Its result also arrives under request code 1.
        getPermission();
        PictureSelector.create(WebViewContractActivity2.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())//自定义样式
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)// 最大图片选择数量 int
                .setMinSelectNum(1)// 最小选择数量 int
                .setImageSpanCount(4)// 每行显示个数 int
                .setSelectionMode(1)// 单选
                .isPreviewImage(true)// 是否可预览图片 true or false
                .isPreviewVideo(true)// 是否可预览视频 true or false
                .isPreviewAudio(true)// 是否可预览音频 true or false
                .isDisplayCamera(true)// 是否显示拍照按钮 true or false
                .isSelectZoomAnim(true)// 图片列表点击 缩放效果
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine())   //自定义压缩引擎
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())          //自定义裁剪引擎
                .isGif(false)// 是否显示gif图片 true or false
                .isOpenClickSound(false)// 是否开启点击声音 true or false
                .setFilterVideoMaxSecond(60)// 查询多少秒以内的视频 int
                .forResult(1);//结果回调onActivityResult code
    }

    /**
     * 截取字符串
     *
     * @param cont            全字符串
     * @param Intercepted     截取字符串
     * @param requestCodename 名字
     * @param endInt          键名长度
     */
    private String getParameters(String cont, String Intercepted, String requestCodename, int endInt) {
        // Returns the value that follows requestCodename in cont. The incoming Intercepted comes
        // back unchanged when the key is absent or no ending '&' is found, which is how fields
        // keep their earlier values. endInt is the key's length, so the value starts right after
        // '='.
        if (!TextUtils.isEmpty(cont) && cont.contains(requestCodename)) {
            int intParameter = cont.indexOf(requestCodename);
            if (intParameter > 0) {
                String dataResult = cont.substring(intParameter);
                if (!TextUtils.isEmpty(dataResult)) {
                    int 截取字符串的结束位置 = dataResult.indexOf("&");
                    // After getCountIndex, the key at the end of MaterBeanList is the last one in
                    // the query, so its value runs to the end of the string instead of stopping at
                    // '&'. Example: dataResult "viewpdf_url=x" with viewpdf_url last gives
                    // substring(12), which is "x".
                    if (requestCodename.equals(MaterBeanList.get(MaterBeanList.size() - 1).getName())) {
                        Intercepted = dataResult.substring(endInt, dataResult.length());
                    } else {
                        // For a key that is not last, the value ends at the first '&' after it. If
                        // no '&' follows, the earlier value is kept.
                        if (截取字符串的结束位置 > 0) {
                            Intercepted = dataResult.substring(endInt, 截取字符串的结束位置);
                        }
                    }
                }
            }
        }
        return Intercepted;
    }

    /**
     * 记录各参数名在字符串中的位置,并按位置排序
     */
    private void getCountIndex(String content) {//根据字符串截取的开始位置,然后顺序排序,拼接处对应的键值对
        // Updates only keys present in content; absent keys keep the position from an earlier
        // call, or -1 the first time. Example on a first call:
        // "returnextsign.html?timestamp=1&transaction_id=2&viewpdf_url=x" puts timestamp at 19,
        // transaction_id at 31 and viewpdf_url at 48. The four missing keys stay at -1 and sort in
        // front, which leaves viewpdf_url last.
        if (!TextUtils.isEmpty(content)) {
            for (int i = 0; i < MaterBeanList.size(); i++) {
                if (content.contains(MaterBeanList.get(i).getName())) {
                    int mun = content.indexOf(MaterBeanList.get(i).getName());
                    MaterBeanList.get(i).setMun(mun);
                }
            }
            //排序
            Collections.sort(MaterBeanList, new Comparator<MaterBean>() {
                @Override
                public int compare(MaterBean s1, MaterBean s2) {
                    if (s1.getMun() > s2.getMun()) {
                        return 1;
                    } else if (s1.getMun() < s2.getMun()) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * 线上经销商+直营-签约回调
     */
    private void GetExtsignReturn() {
        // Builds the same sorted, non-empty-only payload as the other return requests and posts it
        // to extsignReturn. The reply can send the user on to daAnContract, the pay page or the
        // success page.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        // Each pair that is about to be sent is logged at verbose level.
        for (Map.Entry entry : linkedHashMap.entrySet()) {
            Log.v("~~~~~~~~~~~~Map:", entry.getKey().toString() + "=" + entry.getValue().toString());
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.extsignReturn(st).enqueue(new Callback<extsignReturnBean>() {
            @Override
            public void onResponse(Call<extsignReturnBean> call, Response<extsignReturnBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        // jump_type "3" loads the returned URL into this page and immediately asks
                        // daAnContract for the next step. That step may open
                        // WebViewContractActivity3 or PayOrderActivity while this screen stays
                        // open.
                        bug_jump_type=response.body().getData().getJump_type();
                        if (!TextUtils.isEmpty(bug_jump_type)&&bug_jump_type.equals("3")){
                            webview.loadUrl(response.body().getData().getUrl());
                            daAnContract();
                        }else {
                            //根据标记是否触发跳转
                            extsignReturnBean.DataBean data = null;
                            try {
                                if (response.body().getData() != null) {
                                    data = response.body().getData();
                                }
                                if (data != null) {
                                    // This local jump_status hides the field of the same name;
                                    // only the values from the reply are compared. Both must be
                                    // present, with daan_sign_status "1" and jump_status "3", for
                                    // the pay page to open, and this screen stays open behind it.
                                    String daan_sign_status = data.getDaan_sign_status();
                                    String jump_status = data.getJump_status();
                                    if (!TextUtils.isEmpty(daan_sign_status)) {
                                        if (!TextUtils.isEmpty(jump_status)) {
                                            if (daan_sign_status.equals("1") && jump_status.equals("3")) {//直接跳转支付页
                                                Intent intent = new Intent(WebViewContractActivity2.this, PayOrderActivity.class);
                                                intent.putExtra("title", getString(R.string.txt_sign));
                                                Bundle bundle = new Bundle();
                                                bundle.putString("order_id", data.getId());//订单编号
                                                bundle.putString("order_type", "1");
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                return;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A failure while reading the data ends handling without opening
                                // any page.
                                return;
                            }
                            try {
                                // All other 200 replies open the success page with tag_class and
                                // jumpType when set, then close this screen 600 ms later.
                                Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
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
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<extsignReturnBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 经销商+终端客户购买合同-选自动签约回调
     */
    private void GetsellExtsignReturn() {
        // Sends the same payload as GetExtsignReturn to sellExtsignReturn. Any 200 reply opens the
        // success page without reading the data.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.sellExtsignReturn(st).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    // A null body throws into the empty catch and nothing is shown. Any other code
                    // shows the server's message.
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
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
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 子账户签约回调
     */
    private void GetsellSubordinateSignReturn() {
        // Sends the same payload to subordinateSignReturn and handles the reply the same way as
        // GetsellExtsignReturn.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.subordinateSignReturn(st).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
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
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 上级签约回调
     */
    private void GetsellParentSignReturn() {
        // Sends the same payload to parentSignReturn and handles the reply the same way as
        // GetsellExtsignReturn.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.parentSignReturn(st).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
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
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Shows the confirmation dialog for automatic signing. The dialog is built on the first call
     * and reused afterwards. The tv_hint_2 view dismisses it and starts a request:
     * VDadaanSignContractAuto when jump_status is set, otherwise the one matching is_parent. An
     * is_parent outside the four cases does nothing. The tv_hint_1 view only dismisses the dialog.
     */
    private void ToastView(String errMsg) {
        View                 dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint, null, false);
        if (signDialog == null) {
            signDialog = new MainListItemDialog(this, dialogView
                    , true, Gravity.CENTER, R.style.DialogCenterEnter );
            dialogView.bringToFront();
            signDialog.setCancelable(true);
            signDialog.setCanceledOnTouchOutside(true);
        }
        try {
            signDialog.show();
            TextView                hint_2 = dialogView.findViewById(R.id.tv_hint_2);
            TextView                hint_1 = dialogView.findViewById(R.id.tv_hint_1);
            hint_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(jump_status)) {
                        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
                        // nationcode is read from preferences again before the request is sent.
                        nationcode = sharePrefsUtils.get(WebViewContractActivity2.this, "user", "nationcode_", "");//获取存在sp里面的国家区号
                        VDadaanSignContractAuto();
                        return;
                    }
                    // is_parent is never null here, because it starts as "" and is replaced only
                    // by a non-empty extra, so this string switch cannot throw.
                    switch (is_parent) {
                        case "buySignContract"://经销商购买合同,重新合同一次判断
                            GetbuySignContractAuto();
                            break;
                        case "parentSign":
                            GetparentAutoSign();
                            break;
                        case "sellSignContract":
                            GetsellSignContractAuto();
                            break;
                        case "subordinateSign":
                            GetsubordinateAutoSign();
                            break;
                    }
                }
            });

            hint_1.setOnClickListener(new View.OnClickListener() {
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

    /**
     * super runs first. The cleanup after it is wrapped in a try, so a failure in dismiss,
     * unregister or deletion cannot break teardown. Unregistering stops onEventThread from
     * reaching a destroyed activity. The deleted path is the external storage root followed by
     * videomDefaultDir.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (signDialog != null) {
                signDialog.dismiss();
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            FileUtils.deleteAllFile(Environment.getExternalStorageDirectory().getPath() + videomDefaultDir);
        } catch (Exception e) {
        }
    }

    /**
     * 根据视频文件路径在系统媒体库中查找对应的uri
     *
     * @param context
     * @param filePath
     * @return
     */
    public static Uri getMediaUriFromPath(Context context, String filePath){//根据路径获取uri数据
        // Matches on the file name alone, the part after the last '/', against the DISPLAY_NAME
        // column of the external video table. The first matching row's _ID is appended to the
        // video content URI. Returns null when no row matches. Example: "/a/b/clip.mp4" is looked
        // up as "clip.mp4".
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String selection = MediaStore.Video.VideoColumns.DISPLAY_NAME + "= ?";
        Cursor cursor = resolver.query(mediaUri, null, selection, new String[]{fileName}, null);
        Uri uri = null;
        if(cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            uri = ContentUris.withAppendedId(mediaUri, id);
        }
        cursor.close();
        return uri;
    }

    /***
     * 母账户自动合同续单
     */
    private void GetparentAutoSign() {
        // Nothing is sent without a user id. The payload carries user_id, parent_sign_id and
        // buy_id, each only when non-empty.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(parent_sign_id)) {
            linkedHashMap.put("parent_sign_id", parent_sign_id);
        }
        if (!TextUtils.isEmpty(buy_id)) {
            linkedHashMap.put("buy_id", buy_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.parentAutoSign(st).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        // On a 200 reply with a URL, the contract page is loaded here and the
                        // bottom button turns into a return button. Without a URL nothing changes.
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_return_));
                            // The return button posts the tag events at once, the target event
                            // after 300 ms, and finishes after 600 ms, so the target event goes
                            // out before this screen closes.
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusEvent busEvent = new BusEvent();
                                            busEvent.setMTarget("OrderSuccessActivity_returnsellextsign");
                                            EventBusUtil.sendEvent(busEvent);
                                        }
                                    }, 300);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /***
     * 子账户自动合同续单
     */
    private void GetsubordinateAutoSign() {
        // Needs a user id, like the other automatic-sign requests. Only user_id and parent_sign_id
        // are sent.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(parent_sign_id)) {
            linkedHashMap.put("parent_sign_id", parent_sign_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.subordinateAutoSign(st).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_return_));
                            // The return button set up here posts the tag events and finishes
                            // after 600 ms, without the delayed target event that
                            // GetparentAutoSign sends.
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 经销商购买合同,重新合同一次判断
     */
    private void GetbuySignContractAuto() {
        // A 200 reply has three outcomes. jump_type "3" with a URL switches the bottom area to
        // tv_right_btn, which runs daAnContract. jump_status "3" turns the bottom button into a
        // pay button. Anything else turns it into a return button that sets RETURN_RESET_SCAN_CODE
        // and finishes.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            linkedHashMap.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.buySignContractAuto(st).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, final Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            // bug_jump_type is stored only when a URL came back. The page is
                            // loaded before the jump_type check, so the returned contract shows in
                            // every case.
                            bug_jump_type=response.body().getData().getJump_type();
                            webview.loadUrl(response.body().getData().getUrl());
                            if (!TextUtils.isEmpty(bug_jump_type)&&bug_jump_type.equals("3")){
                                tv_right_btn.setVisibility(View.VISIBLE);
                                tv_sign.setVisibility(View.GONE);
                                tv_right_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        daAnContract();
                                    }
                                });
                                // Returning here skips the jump_status handling, leaving tv_sign
                                // hidden and tv_right_btn as the only action.
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getJump_status()) && response.body().getData().getJump_status().equals("3")) {
                            tv_sign.setText(getString(R.string.txt_mm_text_27));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", order_id);
                                    bundle.putString("order_type", "1");
                                    // The pay page opens on top while this screen stays open. It
                                    // gets the order_id from the launch extras and order_type "1".
                                    openActivity(PayOrderActivity.class, bundle);
                                }
                            });
                        } else {
                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    // setResult runs before the delayed finish, so the starting
                                    // activity receives RETURN_RESET_SCAN_CODE when this screen
                                    // closes.
                                    Intent intent = new Intent();
                                    setResult(RETURN_RESET_SCAN_CODE, intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 终端客户购买合同 重新合同一次判断
     */
    private void GetsellSignContractAuto() {
        // Works like GetbuySignContractAuto without the jump_type branch. Any returned URL is
        // loaded, then jump_status turns the bottom button into a pay or a return button.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            linkedHashMap.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.sellSignContractAuto(st).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getJump_status()) && response.body().getData().getJump_status().equals("3")) {
                            tv_sign.setText(getString(R.string.txt_mm_text_27));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", order_id);
                                    bundle.putString("order_type", "1");
                                    openActivity(PayOrderActivity.class, bundle);
                                }
                            });
                        } else {
                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                        BusEvent busEvent = new BusEvent();
                                        busEvent.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(busEvent);
                                    }
                                    Intent intent = new Intent();
                                    setResult(RETURN_RESET_SCAN_CODE, intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<AutoSignBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /***
     * 实名认证回调接口 本人申请 或者 企业法人调用此接口
     */
    private void GetRealVerifyReturn(Map<String, String> maps, final String status, final String authenticationType, Boolean flag) {
        if (!flag) {//不访问此接口
            return;
        }
        // The parsed query is copied into a sorted TreeMap and sent whole, with personName already
        // decoded.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        linkedHashMap.putAll(maps);
        Iterator iter = linkedHashMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.realVerifyReturn(st).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    // Refreshes the cached account status on every reply that reaches onResponse,
                    // before the code is checked.
                    GetUpdateUserStatus();
                    if (response.body().getCode() == 200) {
                        String toastTips = "";
                        // Two combinations count as complete: type "2" with status "4", and type
                        // "1" with status "2". Both open the success page titled with
                        // txt_real_name_authentication and close this screen.
                        if ("2".equals(authenticationType) && "4".equals(status)) {//企业法人
                            Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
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
                            return;
                        }
                        if ("1".equals(authenticationType) && "2".equals(status)) {//本人申请
                            Intent intent = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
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
                            return;
                        }
                        // Other combinations show a status toast and close the screen after 600
                        // ms. Example: type "1" with status "3" gives txt_to_examine_4, and type
                        // "2" with status "6" gives txt_to_examine_7. A type other than "1" or "2"
                        // shows no toast but still closes the screen.
                        if (authenticationType.equals("1")) {//本人申请
                            switch (status) {
                                case "0":
                                    toastTips = getString(R.string.txt_to_examine_1);
                                    break;
                                case "1":
                                    toastTips = getString(R.string.txt_to_examine_2);
                                    break;
                                case "2":
                                    toastTips = getString(R.string.txt_to_examine_3);
                                    break;
                                case "3":
                                    toastTips = getString(R.string.txt_to_examine_4);
                                    break;
                                case "4":
                                    toastTips = getString(R.string.txt_audit_not_passed);
                                    break;
                                default:
                                    toastTips = getString(R.string.txt_to_examine_1);
                                    break;
                            }
                        } else if (authenticationType.equals("2")) {//企业法人
                            switch (status) {
                                case "0":
                                    toastTips = getString(R.string.txt_to_examine_2);
                                    break;
                                case "1":
                                    toastTips = getString(R.string.txt_to_examine_6);
                                    break;
                                case "2":
                                    toastTips = getString(R.string.txt_to_examine_5);
                                    break;
                                case "3":
                                    toastTips = getString(R.string.txt_to_examine_4);
                                    break;
                                case "4":
                                    toastTips = getString(R.string.txt_to_examine_3);
                                    break;
                                case "5":
                                    toastTips = getString(R.string.txt_audit_not_passed);
                                    break;
                                case "6":
                                    toastTips = getString(R.string.txt_to_examine_7);
                                    break;
                                default:
                                    toastTips = getString(R.string.txt_to_examine_2);
                                    break;
                            }
                        }
                        if (!TextUtils.isEmpty(toastTips)) {
                            ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, toastTips);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 获取账户的实时状态信息
     */
    private void GetUpdateUserStatus() {
        // Has no loading dialog of its own. On a 200 reply each non-empty field is written to the
        // "user" preferences under its key, so empty fields leave earlier stored values in place.
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        // Replaces the shared vCommonApi with a freshly created service, and later requests use
        // that one.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.updateUserStatus(st).enqueue(new Callback<updateUserStatusBean>() {
            @Override
            public void onResponse(Call<updateUserStatusBean> call, Response<updateUserStatusBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (!TextUtils.isEmpty(response.body().getData().getMinimum_quantity())) {//存起来初始起订量
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "minimum_quantity_", response.body().getData().getMinimum_quantity());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_manage_dealers())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_manage_dealers", response.body().getData().getIs_manage_dealers());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_name())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "rank_name_", response.body().getData().getRank_name());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStock_number())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "stock_number_", response.body().getData().getStock_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getLimit_number())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "limit_number_", response.body().getData().getLimit_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_id())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "rank_id_", response.body().getData().getRank_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUser_id())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "userId", response.body().getData().getUser_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStatus())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "status", response.body().getData().getStatus());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_real_verification())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_real_verification", response.body().getData().getIs_real_verification());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_first_login())) {//是否首次登录
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_first_login", response.body().getData().getIs_first_login());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_parent_sign())) {//是否是母账户
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_parent_sign", response.body().getData().getIs_parent_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_upload_auth())) {//是否上传
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_upload_auth", response.body().getData().getIs_upload_auth());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getAuth_file())) {//授权书路径
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "auth_file", response.body().getData().getAuth_file());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_selling())) {//是否可以出货
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "is_selling", response.body().getData().getIs_selling());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getParent_id())) {
                            SharePrefsUtils.put(WebViewContractActivity2.this, "user", "parent_id_", response.body().getData().getParent_id());
                        }
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<updateUserStatusBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /***
     * 试用套自动续单合同->选择自动合同
     */
    private void VDadaanSignContractAuto() {
        // jump_status "3" sends the user to pay and closes this screen. Otherwise the returned
        // contract is loaded and the bottom button, relabelled txt_mm_text_140, posts the return
        // tags and sets RETURN_RESET_SCAN_CODE. It then opens the success page with tag_class
        // "DealerOrderShipmentWholesaleDetailsActivity" and closes.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            linkedHashMap.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.DadaanSignContractAuto(st).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (response.body().getData().getJump_status().equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", order_id);
                            bundle.putString("order_type", "1");
                            openActivity(PayOrderActivity.class, bundle);//跳转付款
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                            return;
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());//拉取合同
                        }
                        tv_sign.setText(getString(R.string.txt_mm_text_140));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                // setResult comes before startActivity and the delayed finish, so
                                // the caller gets the code while the success page opens.
                                Intent intent = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent);
                                Intent intent_1 = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                                intent_1.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity");
                                startActivity(intent_1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);
                            }
                        });
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 试用套自动续单合同->选择人工合同触发-> 回调接口
     */
    private void VDaanextsignDaanReturn() {
        // Sends the same seven parsed fields as the other return requests, but only when a user is
        // logged in.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            linkedHashMap.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            linkedHashMap.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            linkedHashMap.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            linkedHashMap.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            linkedHashMap.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            linkedHashMap.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            linkedHashMap.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.DaanextsignDaanReturn(st).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (response.body().getData().getJump_status().equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", order_id);
                            bundle.putString("order_type", "1");
                            openActivity(PayOrderActivity.class, bundle);//跳转付款
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                            return;
                        }
                        // Any other 200 reply posts the
                        // DealerOrderShipmentWholesaleDetailsActivity tag, sets
                        // RETURN_RESET_SCAN_CODE and opens the success page with the "_daan"
                        // tag_class. It then schedules finish in 600 ms, and the URL load and
                        // button setup below run within that window.
                        BusEvent busEvent = new BusEvent();
                        busEvent.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                        EventBusUtil.sendEvent(busEvent);
                        Intent intent = new Intent();
                        setResult(RETURN_RESET_SCAN_CODE, intent);
                        Intent intent_1 = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                        intent_1.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity_daan");
                        startActivity(intent_1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }
                        tv_sign.setText(getString(R.string.txt_mm_text_140));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {//根据参数对应回退类
                                    BusEvent busEvent = new BusEvent();
                                    busEvent.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                    EventBusUtil.sendEvent(busEvent);
                                }
                                Intent intent = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent);
                                Intent intent_1 = new Intent(WebViewContractActivity2.this, OrderSuccessActivity.class);
                                intent_1.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity");
                                startActivity(intent_1);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);
                            }
                        });
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * 拉取签约合同或跳转支付
     */
    private void daAnContract() {
        // Does not close this screen. With a URL and jump_status "2" it opens
        // WebViewContractActivity3 with the reply's order and flags, is_parent "daAnContract" and
        // a class_name for the way back. With jump_status "3" it opens the pay page for the
        // reply's order_id.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> linkedHashMap = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            linkedHashMap.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(order_id)) {
            linkedHashMap.put("order_id", order_id);
        }
        onDialogStart();
        TreeMap<String, String> st = MyUtil.putAddConstantParams(linkedHashMap);
        vCommonApi.DaAnSignContract(st).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        // bean holds the same data object that the following getData() calls read.
                        buySignContractBean.DataBean bean=response.body().getData();
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            if (response.body().getData().getJump_status().equals("2")) {
                                Intent intent =new Intent();
                                intent.putExtra("order_id", response.body().getData().getOrder_id());
                                intent.putExtra("is_parent", "daAnContract");//标记,是否点重新合同进来
                                intent.setClass(WebViewContractActivity2.this, WebViewContractActivity3.class);
                                intent.putExtra("is_show_botton", bean.getIs_show_botton());//是否显示底部区域
                                intent.putExtra("jump_type", bean.getJump_type());
                                intent.putExtra("jump_status", bean.getJump_status());
                                intent.putExtra("parent_sign_id", bean.getParent_sign_id());
                                intent.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");//根据参数对应回退类
                                if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                                    intent.putExtra("url", response.body().getData().getUrl());
                                    startActivity(intent);
                                }
                                return;
                            }
                        }
                        if (response.body().getData().getJump_status().equals("3")) {//判断支付
                            Intent intent = new Intent(WebViewContractActivity2.this, PayOrderActivity.class);
                            intent.putExtra("title", getString(R.string.txt_sign));
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", bean.getOrder_id());//订单编号
                            bundle.putString("order_type", "1");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity2.this, response.body().getMsg());
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onFailure(Call<buySignContractBean> call, Throwable t) {
                onDialogEnd();
            }
        });
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, and only between registration in
     * initParams and unregistration in onDestroy. Three tags close this screen, and so does the
     * target "OrderSuccessActivity_returnextsign". Both checks run, so an event can match either
     * one. Other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventThread(BusEvent event) {//这里用于接收消息
        if (event.getTag() != null) {
            switch (event.getTag()) {
                case "PurchaseEditOrderActivity"://回退

                    finish();
                    break;
                case "dealer_return"://回退

                    finish();
                    break;
                case "DealerOrderShipmentWholesaleDetailsActivity":

                    finish();
                    break;
                default:
                    break;
            }
        }
        if(!TextUtils.isEmpty(event.getMTarget())) {
            if (event.getMTarget().equals("OrderSuccessActivity_returnextsign"))
                finish();
        }
    }
}
