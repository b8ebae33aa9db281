/*
 * Shows a contract in a WebView, sends the user to PaintSignatureActivity to draw a signature, and
 * after a signature-success event and a confirming tap calls the signature API. init, run from
 * initParams, copies intent extras into string fields, wires the buttons, the file-chooser client
 * and the page, then registers with EventBus so onReceiveMsg can reload the page. Page uploads go
 * through PictureSelector under request code 0x1 and come back in onActivityResult, which may
 * compress them before answering the pending chooser callback. Each request method sends one
 * Retrofit call from a TreeMap of parameters and acts on the reply, mostly by opening a payment or
 * success screen, loading a new page or showing a toast.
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
import com.bradano.chuanqi.utils.CompressVideoUtils;
import com.bradano.chuanqi.utils.FileSizeUtil;
import com.bradano.chuanqi.utils.FileUtils;
import com.bradano.chuanqi.utils.GlideEngine;
import com.bradano.chuanqi.utils.ImageFileUtils;
import com.bradano.chuanqi.utils.ImageUtils;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.utils.MyWebChromeClient;
import com.bradano.chuanqi.utils.WebViewUtil;
import com.bradano.chuanqi.utils.X5PdfUtils;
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

//浏览协议
public class WebViewContractActivity4 extends BaseActivity {

    ImageView ib_back;
    TextView tv_title;
    WebView webview;
    /**
     * Static, so the ImageUtils.getDCIM path that init writes replaces this default for every
     * instance. onActivityResult passes it to the video compression task as the second execute
     * argument, next to the source path.
     */
    private static String mDefaultDir = Environment.getExternalStorageDirectory().getPath() + "/gzfuchengapp/temporaryFolder";
    /**
     * Besides being the WebView's chrome client, this object carries the two pending chooser
     * callbacks used below: mFilePathCallback for the single-Uri form and mFilePathCallbacks for
     * the Uri[] form. Code that delivers a value usually sets the field back to null right after.
     */
    MyWebChromeClient myWebChromeClient;
    WebViewUtil webViewUtil;

    /**
     * Result code given to setResult by the return buttons of GetbuySignContractAuto,
     * GetsellSignContractAuto, VDadaanSignContractAuto and VDaanextsignDaanReturn, and by the
     * success path of VDaanextsignDaanReturn. The calling screen receives this number in place of
     * RESULT_OK.
     */
    private static int RETURN_RESET_SCAN_CODE = 152341212;

    private LinearLayout rl_bottom;
    private TextView tv_sign_in;
    private TextView tv_sign;
    private TextView tv_right_btn;
    private LinearLayout ll_sign_in;
    /**
     * Query-key markers shared by getCountIndex and getParameters. Each marker starts at position
     * -1. getCountIndex stores where its name occurs in a string and re-sorts the list by that
     * position. getParameters treats whichever marker ends up last as the key whose value runs to
     * the end of the string.
     */
    ArrayList<MaterBean> MaterBeanList;



    /**
     * init replaces this with the ImageUtils.getDCIM path and creates that folder. openVideo uses
     * it as the camera output folder. onDestroy hands FileUtils.deleteAllFile the external storage
     * root joined with this value.
     */
    String videomDefaultDir = "/gzfuchengapp/video";


    String title_webview = "";
    String url = "";
    /**
     * Sent by the buy, sell and daan auto-sign requests and used for their payment screens.
     * GetExtsignReturn and daAnContract take the order id from the reply instead.
     */
    String order_id = "";
    /**
     * Only the value PurchaseEditOrderActivity has an effect: it adds that refresh tag to the exit
     * handlers.
     */
    String back_tag = "";
    private String array = "";


    /**
     * Folder name that imageCrtl resolves through FileUtils.getPath on its worker thread.
     */
    private static final String IMAGE_FILE = "image_chuanqi";

    /**
     * onActivityResult hands picked files to the page only while this equals 0x2. With any other
     * value it answers the Uri[] callback with null.
     */
    private int currentSelect = 0x2;


    /**
     * transaction_id through viewpdf_url are the seven values that the methods ending in Return
     * copy into their requests. Each is sent only when non-empty, so if all seven are left at ""
     * the request carries none of these keys.
     */
    String transaction_id = "";
    String timestamp = "";
    String result_code = "";
    String msg_digest = "";
    String result_desc = "";
    String download_url = "";
    String viewpdf_url = "";
    /**
     * Forwarded as the tag_class extra to OrderSuccessActivity by the success paths, and left out
     * when empty.
     */
    String tag_class = "";
    /**
     * Read from the "jumpType" extra and separate from jump_type. GetExtsignReturn and
     * GetRealVerifyReturn forward it to OrderSuccessActivity when it is non-empty.
     */
    String jumpType = "";
    /**
     * Marks the calling screen. It is compared against literal screen names to decide which
     * refresh BusEvents go out on exit. The value PurchaseEditOrderActivity also makes
     * signatureSign open OrderSuccessActivity before finishing.
     */
    String class_name = "";
    /**
     * Loaded from preferences in init, and loaded again in ToastView just before
     * VDadaanSignContractAuto.
     */
    String nationcode = "";
    String is_show_botton = "";
    /**
     * init maps it to type_id: "4" or "5" give "1", and "1" or "2" give "3", unless a type_id
     * extra is present.
     */
    String jump_type = "";
    String parent_sign_id = "";
    String is_parent_sign = "";
    Boolean videoFlag = false;
    /**
     * Selects which auto-sign request ToastView sends. It stays "" unless the extra is non-empty,
     * so it is never null when ToastView switches on it.
     */
    String is_parent = "";
    String buy_id = "";
    String authenticationType = "";
    String status = "";
    /**
     * When non-empty, a confirm tap in ToastView goes to VDadaanSignContractAuto and skips the
     * is_parent switch entirely.
     */
    String jump_status = "";
    /**
     * Set from the reply's jump_type by GetExtsignReturn and GetbuySignContractAuto. In
     * GetExtsignReturn the value "3" loads the returned URL and calls daAnContract.
     */
    String bug_jump_type = "";
    /**
     * Sent to PaintSignatureActivity and to signatureSign. signatureSign picks its closing event
     * from it: fdd_finish_buy for "3" and fdd_finish_subordinate for "1".
     */
    String type_id = "";
    /**
     * Passed to PaintSignatureActivity and sent by signatureSign. It is left out of the request
     * when empty.
     */
    String contract_id = "";
    String is_system_contract = "";
    /**
     * Becomes "1" only in onReceiveMsg, on activity_paint_signature_success. Until then
     * tv_right_btn shows the txt_qx_2 toast instead of the confirm dialog.
     */
    String is_sign_ed = "0";
    /**
     * Retrofit service created in init and created again in GetUpdateUserStatus. Every request
     * method uses it, so init must have run before any of them.
     */
    private VCommonApi vCommonApi;


    /**
     * getPermission requests all three together, under request code 200, as soon as any one is
     * missing.
     */
    private String[] permissionsLists =
            {

                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    /**
     * The inflated layout must contain every id that init looks up, because init uses the found
     * views without null checks.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_webview_url4;


    }

    /**
     * All setup happens in init from here. initDatas below is empty, so savedInstanceState is
     * never consulted.
     */
    @Override
    public void initParams(Bundle params) {

        init();
    }

    @Override
    public void initDatas(Bundle savedInstanceState) {

    }

    /**
     * The order of steps matters. The views and vCommonApi exist before any listener can fire. The
     * intent fields are read before type_id is derived and before the buttons read them. The
     * WebView is configured and loaded before EventBus registration. Registration comes last
     * because a delivered event calls webview.loadUrl from onReceiveMsg.
     */
    public void init() {

        // The video camera folder and the compression folder both point to the ImageUtils.getDCIM
        // path, and only the video folder is created here.
        videomDefaultDir = ImageUtils.getDCIM();
        mDefaultDir = ImageUtils.getDCIM();
        FileUtils.createFolder(videomDefaultDir);
        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
        // Read from the "user" preferences under "nationcode_", falling back to "" when absent.
        nationcode= SharePrefsUtils.get(this, "user", "nationcode_", "");
        MaterBeanList = new ArrayList<MaterBean>();
        MaterBeanList.clear();
        // Markers are added in the same order as the callback fields. Until getCountIndex re-sorts
        // them, viewpdf_url= is the last entry, so it is the key that getParameters reads to the
        // end of the string.
        MaterBeanList.add(new MaterBean(-1, "transaction_id="));
        MaterBeanList.add(new MaterBean(-1, "timestamp="));
        MaterBeanList.add(new MaterBean(-1, "result_code="));
        MaterBeanList.add(new MaterBean(-1, "msg_digest="));
        MaterBeanList.add(new MaterBean(-1, "result_desc="));
        MaterBeanList.add(new MaterBean(-1, "download_url="));
        MaterBeanList.add(new MaterBean(-1, "viewpdf_url="));
        // Service proxy for every request below. GetUpdateUserStatus later replaces it with a
        // fresh one from the same factory.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        rl_bottom = (LinearLayout) findViewById(R.id.rl_bottom);
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_right_btn = (TextView) findViewById(R.id.tv_right_btn);
        ll_sign_in = (LinearLayout) findViewById(R.id.ll_sign_in);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        // Default title, kept unless a non-empty "title" extra arrives below.
        title_webview = getString(R.string.txt_sign);


        // Each extra is copied only when non-null and non-empty, so an absent or empty extra
        // leaves the field at its default, which is "" for most fields. For example, a missing
        // is_parent stays "" and matches no case in ToastView's switch.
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
        if (getIntent().getStringExtra("contract_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("contract_id"))) {
            contract_id = getIntent().getStringExtra("contract_id");
        }

        if (getIntent().getStringExtra("is_system_contract") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_system_contract"))) {
            is_system_contract = getIntent().getStringExtra("is_system_contract");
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

        if (getIntent().getStringExtra("type_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("type_id"))) {
            type_id = getIntent().getStringExtra("type_id");
        }

        System.out.println(class_name + "~~~~~~~~~~~~class_name~~~~~~~~~~~");

        tv_title.setText(title_webview);

        // getPermission only checks and requests on API 23 and above, so on API 22 this call has
        // no effect. It returns at once in every case, without waiting for the user's answer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            getPermission();
        }

        if (getIntent().getStringExtra("jumpType") != null && !TextUtils.isEmpty(getIntent().getStringExtra("jumpType"))) {
            jumpType = getIntent().getStringExtra("jumpType");
        }


        // Back posts the refresh tag for a matching caller at once, then
        // OrderSuccessActivity_returnsellextsign after 300 ms, then fdd_finish_login after 600 ms
        // just before finish. For example, class_name IncomingGoodsManagementActivity with
        // back_tag "" sends one tag event immediately and the two target events later.
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //通知上一个页面更新
                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                    EventBusUtil.sendEvent(event);
                }

                //通知上一个页面更新
                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("IncomingGoodsManagementActivity");
                    EventBusUtil.sendEvent(event);
                }

                //通知上一个页面更新
                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                    BusEvent event = new BusEvent();
                    event.setTag("PurchaseEditOrderActivity");
                    EventBusUtil.sendEvent(event);
                }

                // Both delays run on Handlers created on the main thread, so the 300 ms event is
                // posted before the 600 ms runnable sends fdd_finish_login and finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusEvent event = new BusEvent();
                        event.setMTarget("OrderSuccessActivity_returnsellextsign");
                        EventBusUtil.sendEvent(event);
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusEvent event = new BusEvent();
                        event.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(event);

                        finish();
                    }
                }, 600);

            }
        });

        // Both chooser hooks store the WebView's callback in the client's field before opening a
        // picker, so onActivityResult can find it later. openFileChooser serves the single-Uri
        // form and onShowFileChooser serves the Uri[] form.
        myWebChromeClient = new MyWebChromeClient(this, null) {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mFilePathCallback = uploadMsg;
                // This hook ignores acceptType and capture, and lets videoFlag alone decide which
                // picker opens.
                if (videoFlag) {
                    openVideo();
                } else {
                    openPicture();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallbacks = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String accepTypes = "";
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("image/*")) {
                        accepTypes = "1";
                    } else if (acceptTypes[0].contains("video/*")) {
                        accepTypes = "2";
                    }
                }
                if (!TextUtils.isEmpty(accepTypes)) {

                    if (accepTypes.equals("1")) {
                        openPicture();
                    } else if (accepTypes.equals("2")) {
                        openVideo();
                    }
                } else {
                    if (videoFlag) {
                        openVideo();
                    } else {
                        openPicture();
                    }
                }

                // Returning true tells the WebView that the app takes over the chooser, so the
                // stored callback must later receive a value, null included. onActivityResult and
                // imageCrtl are where that happens.
                return true;
            }
        };

        rl_bottom.setVisibility(View.VISIBLE);


        // jump_type "4" or "5" sets type_id to "1", and "1" or "2" sets it to "3". jump_type is
        // never null here, because init only replaces its "" default with a non-empty extra.
        if (jump_type != null && jump_type.equals("4") || jump_type.equals("5")) {
            type_id = "1";
        }
        if (jump_type != null && jump_type.equals("1") || jump_type.equals("2")) {
            type_id = "3";
        }

        // Reading the type_id extra again after the mapping lets an explicit extra win. For
        // example, jump_type "5" with a type_id extra of "2" ends at "2".
        if (getIntent().getStringExtra("type_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("type_id"))) {
            type_id = getIntent().getStringExtra("type_id");
        }

        // Both signing controls are shown unconditionally. tv_right_btn only acts once is_sign_ed
        // is "1".
        ll_sign_in.setVisibility(View.VISIBLE);
        tv_right_btn.setVisibility(View.VISIBLE);
        tv_right_btn.setBackgroundResource(R.color.color_e5bf4c);
        // Opens the drawing screen with startActivity, not for a result. This class learns of a
        // finished signature only through the activity_paint_signature_success event in
        // onReceiveMsg. contract_id and type_id are read at tap time.
        ll_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WebViewContractActivity4.this, PaintSignatureActivity.class);
                intent.putExtra("class_name", "WebViewContractActivity4");
                intent.putExtra("contract_id", contract_id);
                intent.putExtra("type_id", type_id);
                startActivity(intent);
            }
        });

        tv_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only after onReceiveMsg has seen the signature-success event does this open the
                // confirm dialog, whose confirm tap calls signatureSign.
                if (is_sign_ed.equals("1")) {
                    signToastView("");

                } else {
                    ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, getString(R.string.txt_qx_2));

                }
            }
        });

        //启用支持Javascript
        WebSettings settings = webview.getSettings();
        // JavaScript and DOM storage are switched on before the first load below, so the first
        // page already runs with them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//启用本地存储

        // Set before loading, so the chooser overrides above also serve the first page.
        webview.setWebChromeClient(myWebChromeClient);

        // URLs containing /view/contract_id are handed to X5PdfUtils.initWeb, and onReceiveMsg
        // applies the same test when it reloads. Other URLs load directly, with a WebViewClient
        // that keeps followed links inside this view.
        if (url != null && url.contains("/view/contract_id")) {
            X5PdfUtils x5PdfUtils = new X5PdfUtils();
            x5PdfUtils.initWeb(webview, url);
        } else {
            webview.loadUrl(url);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning true tells the WebView that this code handled the navigation, and
                    // the loadUrl call shows the target in the same view.
                    view.loadUrl(url);

                    return true;
                }

            });
        }

        try {
            // EventBus throws when this object is already registered. That error is rethrown here
            // and stops init.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Requests permissions without waiting for the answer, then opens PictureSelector's video
     * gallery in single-selection mode with the camera allowed. Camera captures go to
     * videomDefaultDir. The result arrives in onActivityResult under request code 0x1, the only
     * code handled there.
     */
    private void openVideo() {

        getPermission();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .setOutputCameraDir(videomDefaultDir)
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine())
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())
                .isGif(false)
                .isOpenClickSound(false)
                .setFilterVideoMaxSecond(60)
                .isCameraAroundState(true)
                .forResult(0x1);


    }

    /**
     * Returns the value that follows key in cont, or Intercepted unchanged when none is found; tag
     * is how many characters to skip past the match, normally key's length. For cont
     * "a?transaction_id=77&timestamp=5", key "transaction_id=" and tag 15: m is 2, nam starts at
     * the key, the first & in nam is at 17, and the result is "77".
     */
    private String getParameters(String cont, String Intercepted, String key, int tag) {
        if (!TextUtils.isEmpty(cont)) {
            if (cont.contains(key)) {
                int m = cont.indexOf(key);
                // A key found at index 0 is not matched, because m must be greater than 0, so the
                // input comes back unchanged.
                if (m > 0) {
                    String nam = cont.substring(m);
                    if (!TextUtils.isEmpty(nam)) {
                        // n is measured inside nam, so it counts from the start of the key, the
                        // same origin that tag uses.
                        int n = nam.indexOf("&");
                        // The marker currently last in MaterBeanList is read to the end of the
                        // string. Any other key needs an & after it; without one, the input comes
                        // back unchanged.
                        if (key.equals(MaterBeanList.get(MaterBeanList.size() - 1).getName())) {
                            Intercepted = nam.substring(tag, nam.length());
                        } else {
                            if (n > 0) {
                                Intercepted = nam.substring(tag, n);
                            }
                        }


                    }
                }
            }
        }

        return Intercepted;
    }

    /**
     * Records where each marker name first occurs in Str, then sorts the list by that position, so
     * the last entry is the key that appears latest. With Str "x?timestamp=1&transaction_id=2",
     * timestamp= gets 2, transaction_id= gets 14, and the other five keep -1, so transaction_id=
     * ends last. Names not found keep their previous position, and an empty Str changes nothing.
     */
    private void getCountIndex(String Str) {
        if (!TextUtils.isEmpty(Str)) {
            for (int x = 0; x < MaterBeanList.size(); x++) {

                if (Str.contains(MaterBeanList.get(x).getName())) {
                    int m = Str.indexOf(MaterBeanList.get(x).getName());

                    MaterBeanList.get(x).setMun(m);
                }
            }
            // Collections.sort is stable, so markers with equal positions, such as several at -1,
            // keep their current relative order.
            Collections.sort(MaterBeanList, new Comparator<MaterBean>() {
                public int compare(MaterBean person1, MaterBean person2) {
                    if (person1.getMun() > person2.getMun()) {
                        return 1;
                    }
                    if (person1.getMun() < person2.getMun()) {
                        return -1;
                    }
                    return 0;
                }

            });
        }
    }

    /**
     * Handles only request code 0x1 from the pickers. Images go to imageCrtl. Videos are sized
     * with FileSizeUtil using unit 3: a size of at most 10 is sent to the page as a MediaStore
     * Uri, above 50 both callbacks get null with a too-large toast, and anything in between is
     * compressed first. For example, 8 is sent as is, 30 is compressed, and 60 is refused.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0x1) {
            try {
                List<LocalMedia> result;

                if (resultCode == RESULT_OK) {
                    // obtainSelectorList reads the selection back from data, and only the first
                    // item is used below.
                    result = PictureSelector.obtainSelectorList(data);

                    // A non-empty result whose first path FileUtils.isImageFile accepts takes the
                    // image branch. An empty result lands in the else branch, where result.get(0)
                    // throws and the catch below clears both callbacks.
                    if (result != null && result.size() > 0 && FileUtils.isImageFile(result.get(0).getRealPath())) {
                        LocalMedia media = result.get(0);
                        // Prefers the compressed file, then the cropped one, then the original.
                        // For example, a cropped but uncompressed pick sends getCutPath.
                        String picked = media.isCompressed() ? media.getCompressPath()
                                : media.isCut() ? media.getCutPath() : media.getRealPath();
                        if (currentSelect == 0x2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (result != null) {

                                    ArrayList<String> paths = new ArrayList<>();
                                    paths.add(picked);
                                    // imageCrtl answers whichever callbacks are still pending when
                                    // its compression finishes, then sets them to null.
                                    imageCrtl(paths);


                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (result != null) {

                                    ArrayList<String> paths = new ArrayList<>();
                                    paths.add(picked);
                                    imageCrtl(paths);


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
                        if (currentSelect == 0x2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (result != null) {
                                    String path = result.get(0).getRealPath();

                                    // A FileSizeUtil size (unit 3) of at most 10 skips
                                    // compression. The page receives the content Uri from
                                    // getMediaUriFromPath, which is null when no video row has
                                    // that file name.
                                    if (FileSizeUtil.getFileOrFilesSize(path, 3) <= 10) {

                                        Uri p = Uri.parse(path);
                                        if (p != null) {
                                            myWebChromeClient.mFilePathCallback.onReceiveValue(getMediaUriFromPath(this, path));/*指定为Uri类型*/
                                        }
                                    } else {
                                        // Above 50 the pick is refused. Both pending callbacks are
                                        // answered with null before the toast, and return skips
                                        // compression.
                                        if (FileSizeUtil.getFileOrFilesSize(path, 3) > 50) {
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }

                                            ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));

                                            return;

                                        }

                                        // The listener runs once compression ends. It parses the
                                        // output path into the Uri given to the single-Uri
                                        // callback, then answers any pending Uri[] callback with
                                        // null.
                                        CompressVideoUtils.IVideoCompressTask compressVideoTask = CompressVideoUtils.getCompressVideoTask(
                                                this,
                                                450,
                                                20, 1000, 400,
                                                new CompressVideoUtils.OnCompressListener() {

                                                    @Override
                                                    public void onFinishCompress(final String outPath, boolean isCompressed) {

                                                        Uri p = Uri.parse(outPath);
                                                        if (p != null) {
                                                            myWebChromeClient.mFilePathCallback.onReceiveValue(p);/*指定为Uri类型*/
                                                        }

                                                        myWebChromeClient.mFilePathCallback = null;
                                                        if (myWebChromeClient.mFilePathCallbacks != null) {
                                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                            myWebChromeClient.mFilePathCallbacks = null;
                                                        }
                                                    }

                                                });

                                        // Starts the task with the picked path and mDefaultDir.
                                        // The single-Uri callback stays pending until
                                        // onFinishCompress runs.
                                        compressVideoTask.execute(path, mDefaultDir);

                                    }

                                } else {

                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            // The same size rules apply to the Uri[] callback, with the single Uri
                            // wrapped in a one-element array.
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (result != null) {

                                    String path = result.get(0).getRealPath();

                                    if (FileSizeUtil.getFileOrFilesSize(path, 3) <= 10) {

                                        Uri p = Uri.parse(path);
                                        if (p != null) {
                                            Uri[] uris = {getMediaUriFromPath(this, path)};
                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);/*指定为Uri类型*/
                                            myWebChromeClient.mFilePathCallbacks = null;
                                        }
                                    } else {
                                        if (FileSizeUtil.getFileOrFilesSize(path, 3) > 50) {
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, getString(R.string.txt_the_video_you_chose_to_upload_is_too_large));

                                            return;
                                        }


                                        CompressVideoUtils.IVideoCompressTask compressVideoTask = CompressVideoUtils.getCompressVideoTask(
                                                this,
                                                450,
                                                20, 1000, 400,
                                                new CompressVideoUtils.OnCompressListener() {

                                                    @Override
                                                    public void onFinishCompress(final String outPath, boolean isCompressed) {
                                                        Uri p = Uri.parse(outPath);
                                                        if (p != null) {
                                                            Uri[] uris = {p};

                                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
                                                        }
                                                        myWebChromeClient.mFilePathCallbacks = null;
                                                        if (myWebChromeClient.mFilePathCallback != null) {
                                                            myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                            myWebChromeClient.mFilePathCallback = null;
                                                        }
                                                    }

                                                });

                                        compressVideoTask.execute(path, mDefaultDir);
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
                    // A cancelled pick answers the Uri[] callback with null. Any exception in this
                    // block lands in the catch below.
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    myWebChromeClient.mFilePathCallbacks = null;
                }
            } catch (Exception e) {

                // Shows the storage-permission toast and answers both pending callbacks with null,
                // so a failure in this block still releases the page's chooser.
                ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, getString(R.string.txt_please_set_read_memory_card_permissions));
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
     * Compresses the chosen paths with Luban on a new thread, because get() does its file work
     * synchronously. It then hands the first output file to the pending callbacks on the UI
     * thread. ignoreBy(500) leaves files of 500 KB or less uncompressed. An empty result clears
     * both callbacks without calling them, and an IOException is only printed, which leaves them
     * pending.
     */
    private void imageCrtl(final List<String> data) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String cachePath = FileUtils.getPath(IMAGE_FILE).getAbsolutePath();
                try {
                    final List<File> files = Luban.with(WebViewContractActivity4.this)
                            .ignoreBy(500)
                            .load(data)
                            .get();
                    if (files.size() == 0) {
                        myWebChromeClient.mFilePathCallback = null;
                        myWebChromeClient.mFilePathCallbacks = null;

                        return;
                    }
                    // Delivery switches back to the UI thread, and each callback is set to null
                    // right after use so a later chooser starts with empty fields.
                    WebViewContractActivity4.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                Uri p = Uri.fromFile(files.get(0));
                                myWebChromeClient.mFilePathCallback.onReceiveValue(p);/*指定为Uri类型*/
                                myWebChromeClient.mFilePathCallback = null;
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                Uri p = Uri.fromFile(files.get(0));
                                Uri[] uris = {p};
                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(uris);
                                myWebChromeClient.mFilePathCallbacks = null;
                            }

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    //申请动态权限
    private void getPermission() {

        // Checks the three permissions in order and stops at the first one not granted. If any is
        // missing, all three are requested under code 200, which onRequestPermissionsResult
        // matches. The request is asynchronous, so openPicture and openVideo open their pickers
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean flag = true;
            for (String permission : permissionsLists) {

                int check = ContextCompat.checkSelfPermission(this, permission);
                if (check != PackageManager.PERMISSION_GRANTED) {//没有授权
                    flag = false;
                    break;
                }
            }
            if (!flag) {//没有授权

                // onRequestPermissionsResult tests this same number.
                int REQUEST_CODE_CONTACT = 200;
                ActivityCompat.requestPermissions(this, permissionsLists, REQUEST_CODE_CONTACT);
            }
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED. After the toast check, the result is passed on to
     * super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 200) {
            // Only the first two entries are checked, CAMERA and READ_EXTERNAL_STORAGE, by
            // permissionsLists order. A denied write permission alone shows no toast. A result
            // with fewer than two entries, as from an interrupted request, shows no toast either.
            if (grantResults.length >= 2 && (grantResults[0] != 0 || grantResults[1] != 0)) {
                ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, getString(R.string.txt_qx_1));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Same picker setup as openVideo, but for images, without a camera output folder or
     * isCameraAroundState. The result also comes back under request code 0x1 and takes the image
     * branch of onActivityResult when FileUtils.isImageFile accepts the path.
     */
    private void openPicture() {
        getPermission();
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(true)
                .isDisplayCamera(true)
                .isSelectZoomAnim(true)
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine())
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())
                .isGif(false)
                .isOpenClickSound(false)
                .setFilterVideoMaxSecond(60)
                .forResult(0x1);


    }

    /**
     * Sends the non-empty callback fields to extsignReturn. On code 200, jump_type "3" loads the
     * returned URL and starts daAnContract. daan_sign_status "1" with jump_status "3" opens
     * PayOrderActivity for the returned id. Otherwise OrderSuccessActivity opens and this screen
     * finishes 600 ms later. Other codes toast the server message, and any exception in the
     * handler is swallowed, leaving the screen as it was.
     */
    private void GetExtsignReturn() {
        // A TreeMap keeps keys in ascending order, so the log below lists download_url,
        // msg_digest, result_code, result_desc, timestamp, transaction_id and viewpdf_url in that
        // order.
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }


        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        // Logs each field under the tag "Map:". Values cannot be null here, because only non-empty
        // ones were put.
        for (Map.Entry entry : map.entrySet()) {

            Log.v("Map:", entry.getKey().toString() + "=" + entry.getValue().toString());

        }

        // onDialogStart is paired with onDialogEnd, which is the first step of both onResponse and
        // onFailure.
        onDialogStart();

        // The map returned by MyUtil.putAddConstantParams, not map itself, is what goes to the
        // server.
        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.extsignReturn(map2).enqueue(new Callback<extsignReturnBean>() {
            @Override
            public void onResponse(Call<extsignReturnBean> call, Response<extsignReturnBean> response) {
                onDialogEnd();
                try {


                    // Retrofit's body() is null for a non-2xx HTTP reply. The resulting exception
                    // is swallowed by the outer catch.
                    if (response.body().getCode() == 200) {

                        //0拟签合同  1自动合同  2第三方合同 3 下面层级合同
                        bug_jump_type = response.body().getData().getJump_type();
                        // jump_type "3" takes precedence over the payment check below. The page
                        // shows the returned URL while daAnContract fetches the next step.
                        if (!TextUtils.isEmpty(bug_jump_type) && bug_jump_type.equals("3")) {
                            webview.loadUrl(response.body().getData().getUrl());
                            daAnContract();
                            return;
                        }
                        // data is read inside its own try, so a failing getData leaves it null and
                        // the payment check is skipped.
                        extsignReturnBean.DataBean data = null;
                        try {
                            data = response.body().getData();
                        } catch (Exception e) {
                        }

                        try {
                            //如果是大案待支付，
                            if (data != null) {
                                // Both fields must be non-empty before equals runs, so a missing
                                // status skips the payment redirect and falls through to the
                                // success screen.
                                if (!TextUtils.isEmpty(data.getDaan_sign_status()) && !TextUtils.isEmpty(data.getJump_status())) {
                                    if (data.getDaan_sign_status().equals("1") && data.getJump_status().equals("3")) {
                                        // The payment screen gets the id from the reply, not this
                                        // activity's order_id, along with order_type "1". This
                                        // screen is not finished on this path.
                                        Intent ljzx = new Intent(WebViewContractActivity4.this, PayOrderActivity.class);
                                        ljzx.putExtra("title", getString(R.string.txt_sign));
                                        Bundle bundle_ljzx = new Bundle();
                                        bundle_ljzx.putString("order_id", data.getId());//订单id
                                        bundle_ljzx.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                                        ljzx.putExtras(bundle_ljzx);
                                        startActivity(ljzx);
                                        return;
                                    }
                                }
                            }
                            // On the success path, fdd_finish_login goes out before
                            // OrderSuccessActivity starts, and finish waits 600 ms.
                            Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_sign));
                            if (!TextUtils.isEmpty(tag_class)) {
                                intent.putExtra("tag_class", tag_class);
                            }
                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra("jumpType", jumpType);
                            }

                            BusEvent event = new BusEvent();
                            event.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(event);

                            startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                        } catch (Exception e) {

                        }
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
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
     * Same request fields as GetExtsignReturn, sent to sellExtsignReturn. Code 200 leads to
     * OrderSuccessActivity with tag_class but no jumpType, an fdd_finish_login event, and finish
     * 600 ms later. Other codes toast the server message, and exceptions are swallowed.
     */
    private void GetsellExtsignReturn() {
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }


        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.sellExtsignReturn(map2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();


                try {


                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        BusEvent event = new BusEvent();
                        event.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(event);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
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
     * Posts the same seven fields to subordinateSignReturn and handles the reply as
     * GetsellExtsignReturn does: a success screen with tag_class, fdd_finish_login and finish
     * after 600 ms, or a toast with the server message.
     */
    private void GetsellSubordinateSignReturn() {
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }


        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.subordinateSignReturn(map2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();


                try {


                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        BusEvent event = new BusEvent();
                        event.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(event);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Variant for parentSignReturn, with the same field selection and reply handling as
     * GetsellExtsignReturn.
     */
    private void GetsellParentSignReturn() {
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.parentSignReturn(map2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();


                try {


                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }
                        BusEvent event = new BusEvent();
                        event.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(event);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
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
     * Variant for faceAuthReturn. Its reply handling matches GetsellExtsignReturn, so success here
     * also lands on OrderSuccessActivity titled txt_sign.
     */
    private void GetfaceAuthReturn() {
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }

        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.faceAuthReturn(map2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();

                try {
                    if (response.body().getCode() == 200) {
                        Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class)) {
                            intent.putExtra("tag_class", tag_class);
                        }

                        BusEvent event = new BusEvent();
                        event.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(event);
                        startActivity(intent);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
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
     * Shared by signToastView and ToastView and created only while null, so whichever runs first
     * builds it. onDestroy dismisses it.
     */
    private MainListItemDialog signDialog;

    /**
     * Confirm dialog for the drawn signature. It is cancelable and closes on an outside touch.
     * tv_hint_2 dismisses it and calls signatureSign, while tv_hint_1 only dismisses it.
     */
    private void signToastView(String tip) {

        View view11 = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint, null, false);

        if (signDialog == null) {
            signDialog = new MainListItemDialog(this, view11, true, Gravity.CENTER, R.style.DialogCenterEnter);
            view11.bringToFront();
            signDialog.setCancelable(true);
            signDialog.setCanceledOnTouchOutside(true);

        }
        try {
            signDialog.show();


            // In this layout, tv_hint_2 carries the confirm action and tv_hint_1 the cancel
            // action, in both dialog builders.
            TextView su_text = (TextView) view11.findViewById(R.id.tv_hint_2);
            TextView can_text = (TextView) view11.findViewById(R.id.tv_hint_1);

            su_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                    signatureSign();
                }
            });
            can_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Same dialog shell, but the confirm tap starts an auto-sign request. With a non-empty
     * jump_status it reloads nationcode and calls VDadaanSignContractAuto; otherwise is_parent
     * picks the call. For example, is_parent "daAnContract" with jump_status "" calls
     * GetbuySignContractAuto, and an is_parent that matches no case only closes the dialog.
     */
    private void ToastView(String tip) {

        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint, null, false);

        if (signDialog == null) {
            signDialog = new MainListItemDialog(this, view1, true, Gravity.CENTER, R.style.DialogCenterEnter);
            view1.bringToFront();
            signDialog.setCancelable(true);
            signDialog.setCanceledOnTouchOutside(true);
        }
        try {
            signDialog.show();


            TextView su_text = (TextView) view1.findViewById(R.id.tv_hint_2);
            TextView can_text = (TextView) view1.findViewById(R.id.tv_hint_1);

            su_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                    if (!TextUtils.isEmpty(jump_status)) {
                        SharePrefsUtils sharePrefsUtils = new SharePrefsUtils();
                        nationcode = SharePrefsUtils.get(WebViewContractActivity4.this, "user", "nationcode_", "");
                        //触发大案协议
                        VDadaanSignContractAuto();
                        return;
                    }
                    // buySignContract and daAnContract both lead to GetbuySignContractAuto.
                    switch (is_parent) {
                        case "buySignContract":
                            GetbuySignContractAuto();
                            break;
                        case "sellSignContract":
                            GetsellSignContractAuto();
                            break;
                        case "parentSign":
                            GetparentAutoSign();
                            break;
                        case "subordinateSign":
                            GetsubordinateAutoSign();
                            break;
                        case "daAnContract":
                            //用户选择同意签署
                            GetbuySignContractAuto();
                            break;

                    }


                }
            });
            can_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * super runs first. Then the dialog is dismissed, FileUtils.deleteAllFile is called on the
     * external storage root joined with videomDefaultDir, and EventBus is unregistered. The
     * rethrown unregister error is caught by the outer catch, so nothing escapes. If the dismiss
     * or the delete throws, the unregister is skipped.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        try {
            if (signDialog != null) {
                signDialog.dismiss();
            }
            FileUtils.deleteAllFile(Environment.getExternalStorageDirectory().getPath() + videomDefaultDir);
            try {
                EventBusUtil.unregister(this);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a row in the external video MediaStore whose display name equals the part of path
     * after the last slash, and returns its content Uri built from _ID. For /sdcard/DCIM/clip.mp4
     * the query asks for clip.mp4. When several rows share the name, the first one the cursor
     * returns wins.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = context.getContentResolver().query(
                mediaUri,
                null,
                MediaStore.Images.Media.DISPLAY_NAME + "= ?",
                new String[]{path.substring(path.lastIndexOf("/") + 1)},
                null);

        Uri uri = null;
        // moveToFirst is false for an empty cursor, which leaves uri null.
        if (cursor.moveToFirst()) {
            uri = ContentUris.withAppendedId(mediaUri,
                    cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        return uri;
    }


    /**
     * Returns before any request when there is no user id. It sends user_id plus a non-empty
     * parent_sign_id and buy_id to parentAutoSign. On code 200 with a URL, the page loads it and
     * tv_sign becomes a return button that posts the back button's events except the
     * DealerOrderShipmentWholesaleDetailsActivity tag, then finishes after 600 ms. An empty URL
     * leaves the screen unchanged.
     */
    private void GetparentAutoSign() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(parent_sign_id)) {
            map.put("parent_sign_id", parent_sign_id);
        }
        if (!TextUtils.isEmpty(buy_id)) {
            map.put("buy_id", buy_id);

        }
        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.parentAutoSign(map2).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_return_));
                            // A new click handler is made for each successful reply and replaces
                            // any earlier listener on tv_sign.
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusEvent event = new BusEvent();
                                            event.setMTarget("OrderSuccessActivity_returnsellextsign");
                                            EventBusUtil.sendEvent(event);
                                        }
                                    }, 300);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusEvent event = new BusEvent();
                                            event.setMTarget("fdd_finish_login");
                                            EventBusUtil.sendEvent(event);

                                            finish();
                                        }
                                    }, 600);

                                }
                            });
                        }


                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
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
     * 调用签名接口
     */

    private void signatureSign() {
        // The final signing call behind the confirm dialog. It sends user_id, contract_id and
        // type_id. On code 200 it toasts the message, refreshes stored user status through
        // GetUpdateUserStatus, and 1500 ms later posts one closing event and finishes. That event
        // targets fdd_finish_login, unless type_id is "3" (tag and target fdd_finish_buy) or "1"
        // (fdd_finish_subordinate).
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(contract_id)) {
            map.put("contract_id", contract_id);
        }
        if (!TextUtils.isEmpty(type_id)) {
            map.put("type_id", type_id);

        }
        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.signatureSign(map2).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();

                try {
                    if (response.body().getCode() == 200) {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());
                        //更新用户信息
                        GetUpdateUserStatus();
                        // With class_name PurchaseEditOrderActivity, an OrderSuccessActivity with
                        // tag_class returnextsign.html opens before finish. The runnable captures
                        // response, so the order id is read when the delay ends.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusEvent event = new BusEvent();
                                event.setMTarget("fdd_finish_login");
                                if (!TextUtils.isEmpty(type_id) && type_id.equals("3")) {
                                    event.setTag("fdd_finish_buy");
                                    event.setMTarget("fdd_finish_buy");
                                }
                                if (!TextUtils.isEmpty(type_id) && type_id.equals("1")) {
                                    event.setTag("fdd_finish_subordinate");
                                    event.setMTarget("fdd_finish_subordinate");
                                }
                                EventBusUtil.sendEvent(event);
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("PurchaseEditOrderActivity")) {
                                    Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                                    try {
                                        // A reply without data throws here, and the catch simply
                                        // leaves the order_id extra out.
                                        intent.putExtra("order_id", response.body().getData().getOrder_id());

                                    } catch (Exception e) {

                                    }
                                    intent.putExtra("tag_class", "returnextsign.html");

                                    startActivity(intent);
                                }

                                // finish runs whether or not OrderSuccessActivity was started.
                                finish();
                            }
                        }, 1500);
                    } else {

                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Sends user_id and a non-empty parent_sign_id to subordinateAutoSign. On code 200 with a URL,
     * it loads the page and turns tv_sign into a return button. That button posts the
     * IncomingGoodsManagementActivity and PurchaseEditOrderActivity tags when they match, then
     * only fdd_finish_login before finishing at 600 ms, without the 300 ms event the back button
     * sends.
     */
    private void GetsubordinateAutoSign() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(parent_sign_id)) {
            map.put("parent_sign_id", parent_sign_id);
        }

        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.subordinateAutoSign(map2).enqueue(new Callback<AutoSignBean>() {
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

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusEvent event = new BusEvent();
                                            event.setMTarget("fdd_finish_login");
                                            EventBusUtil.sendEvent(event);

                                            finish();
                                        }
                                    }, 600);
                                }
                            });
                        }


                    } else {

                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Sends user_id and order_id to buySignContractAuto. On code 200 with a URL, a non-empty
     * jump_type ends the handler at once and leaves the page and buttons as they were; only an
     * empty jump_type loads the URL. jump_status "3" then makes tv_sign a payment button for
     * order_id with order_type "1". Any other status makes it a return button that sets
     * RETURN_RESET_SCAN_CODE and finishes after 600 ms.
     */
    private void GetbuySignContractAuto() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id);
        }

        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.buySignContractAuto(map2).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            //0拟签合同  1自动合同  2第三方合同 3 下面层级合同
                            bug_jump_type = response.body().getData().getJump_type();


                            if (!TextUtils.isEmpty(bug_jump_type)) {
                                switch (bug_jump_type) {
                                    case "":
                                        break;
                                    case "1":
                                        //1自动合同
                                        break;

                                }

                                return;
                            }

                            webview.loadUrl(response.body().getData().getUrl());

                            // jump_status "3" replaces the return button with a pay button and
                            // skips the return setup below. Tapping the pay button leaves this
                            // screen open.
                            if (!TextUtils.isEmpty(response.body().getData().getJump_status()) && response.body().getData().getJump_status().equals("3")) {
                                tv_sign.setText(getString(R.string.txt_mm_text_27));
                                tv_sign.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_id", order_id);
                                        bundle.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                                        openActivity(PayOrderActivity.class, bundle);
                                    }
                                });
                                return;
                            }


                            tv_sign.setText(getString(R.string.txt_return_));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    Intent intent = new Intent();
                                    // setResult runs before the delayed finish, so the caller sees
                                    // RETURN_RESET_SCAN_CODE with an empty Intent.
                                    setResult(RETURN_RESET_SCAN_CODE, intent);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            BusEvent event = new BusEvent();
                                            event.setMTarget("fdd_finish_login");
                                            EventBusUtil.sendEvent(event);

                                            finish();
                                        }
                                    }, 600);

                                }
                            });
                        }


                    } else {

                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Like GetbuySignContractAuto, but for sellSignContractAuto. The URL is loaded when present,
     * with no jump_type check. jump_status "3" gives a payment button. Otherwise a return button
     * sets RETURN_RESET_SCAN_CODE, posts the matching refresh tags and fdd_finish_login, and
     * finishes after 600 ms.
     */
    private void GetsellSignContractAuto() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id);
        }

        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.sellSignContractAuto(map2).enqueue(new Callback<AutoSignBean>() {
            @Override
            public void onResponse(Call<AutoSignBean> call, Response<AutoSignBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {

                        // Unlike the buy variant, a missing URL does not stop the button setup
                        // that follows.
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getJump_status()) && response.body().getData().getJump_status().equals("3")) {
                            tv_sign.setText(getString(R.string.txt_mm_text_27));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", order_id);
                                    bundle.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                                    openActivity(PayOrderActivity.class, bundle);
                                }
                            });
                            return;
                        }


                        tv_sign.setText(getString(R.string.txt_return_));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //通知上一个页面更新
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                //通知上一个页面更新
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                Intent intent = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        BusEvent event = new BusEvent();
                                        event.setMTarget("fdd_finish_login");
                                        EventBusUtil.sendEvent(event);

                                        finish();
                                    }
                                }, 600);
                            }
                        });


                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Returns at once when isVerify is false. Otherwise it sends mapRequest's entries, passed
     * through MyUtil.putAddConstantParams, to realVerifyReturn. The status and authenticationType
     * parameters shadow the fields of the same names. Every onResponse calls GetUpdateUserStatus
     * first, even for a failing code.
     */
    private void GetRealVerifyReturn(Map<String, String> mapRequest, String status, String authenticationType, Boolean isVerify) {

        if (!isVerify) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();
        // putAll copies mapRequest into a TreeMap, so its keys go out in ascending order and
        // mapRequest itself is not the map passed on.
        map.putAll(mapRequest);


        for (String key : map.keySet()) {

        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);

        vCommonApi.realVerifyReturn(map2).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();


                try {
                    //更新用户信息
                    GetUpdateUserStatus();
                    if (response.body().getCode() == 200) {


                        if (authenticationType == "2" && status == "4") {
                            Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class)) {
                                intent.putExtra("tag_class", tag_class);
                            }
                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra("jumpType", jumpType);
                            }
                            BusEvent event = new BusEvent();
                            event.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(event);
                            startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);

                        } else if (authenticationType == "1" && status == "2") {
                            Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class)) {
                                intent.putExtra("tag_class", tag_class);
                            }
                            if (!TextUtils.isEmpty(jumpType)) {
                                intent.putExtra("jumpType", jumpType);
                            }
                            BusEvent event = new BusEvent();
                            event.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(event);
                            startActivity(intent);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 600);
                        } else {
                            // The toast text comes from the authenticationType and status pair.
                            // Type "1" with status "3" shows txt_to_examine_4, and type "2" with
                            // status "6" shows txt_to_examine_7. Unknown statuses fall back to
                            // txt_to_examine_1 for type "1" and txt_to_examine_2 for type "2". Any
                            // other type leaves str empty, so no toast appears, but the finish
                            // below still runs after 600 ms.
                            String str = "";
                            if (authenticationType.equals("1")) {
                                switch (status) {
                                    case "0":
                                        str = getString(R.string.txt_to_examine_1);
                                        break;
                                    case "1":
                                        str = getString(R.string.txt_to_examine_2);
                                        break;
                                    case "2":
                                        str = getString(R.string.txt_to_examine_3);
                                        break;
                                    case "3":
                                        str = getString(R.string.txt_to_examine_4);
                                        break;
                                    case "4":
                                        str = getString(R.string.txt_audit_not_passed);
                                        break;
                                    default:
                                        str = getString(R.string.txt_to_examine_1);
                                        break;
                                }
                            } else if (authenticationType.equals("2")) {
                                switch (status) {
                                    case "0":
                                        str = getString(R.string.txt_to_examine_2);
                                        break;
                                    case "1":
                                        str = getString(R.string.txt_to_examine_6);
                                        break;
                                    case "2":
                                        str = getString(R.string.txt_to_examine_5);
                                        break;
                                    case "3":
                                        str = getString(R.string.txt_to_examine_4);
                                        break;
                                    case "4":
                                        str = getString(R.string.txt_to_examine_3);
                                        break;
                                    case "5":
                                        str = getString(R.string.txt_audit_not_passed);
                                        break;
                                    case "6":
                                        str = getString(R.string.txt_to_examine_7);
                                        break;
                                    default:
                                        str = getString(R.string.txt_to_examine_2);
                                        break;
                                }
                            }

                            if (!TextUtils.isEmpty(str)) {
                                ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, str);
                            }


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BusEvent event = new BusEvent();
                                    event.setMTarget("fdd_finish_login");
                                    EventBusUtil.sendEvent(event);

                                    finish();
                                }
                            }, 600);

                        }
                    } else {

                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());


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
     * Sends nothing without a user id. On code 200, each non-empty field of the reply is written
     * to the "user" preferences under its key, and an empty field keeps the value stored before.
     * For example, a reply with rank_name "" leaves rank_name_ as it was. Other codes and failures
     * write nothing.
     */
    private void GetUpdateUserStatus() {

        TreeMap<String, String> map = new TreeMap<>();
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        map.put("user_id", MyApplication.Companion.getUserId());

        // A new service proxy replaces the field, so later requests in this activity use this one.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.updateUserStatus(map2).enqueue(new Callback<updateUserStatusBean>() {
            @Override
            public void onResponse(Call<updateUserStatusBean> call, Response<updateUserStatusBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getMinimum_quantity())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "minimum_quantity_", response.body().getData().getMinimum_quantity());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_manage_dealers())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_manage_dealers", response.body().getData().getIs_manage_dealers());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_daan_sign())) {
                            // Is_daan_sign and Use_sign_system are stored under their own keys,
                            // apart from Minimum_quantity and Is_manage_dealers.
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_daan_sign_", response.body().getData().getIs_daan_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUse_sign_system())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "use_sign_system_", response.body().getData().getUse_sign_system());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_name())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "rank_name_", response.body().getData().getRank_name());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStock_number())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "stock_number_", response.body().getData().getStock_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getLimit_number())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "limit_number_", response.body().getData().getLimit_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_id())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "rank_id_", response.body().getData().getRank_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUser_id())) {
                            // Keys are written exactly as readers of these preferences must use
                            // them. Some end in an underscore, such as rank_name_, and others do
                            // not, such as userId and status.
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "userId", response.body().getData().getUser_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStatus())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "status", response.body().getData().getStatus());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_real_verification())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_real_verification", response.body().getData().getIs_real_verification());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_first_login())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_first_login", response.body().getData().getIs_first_login());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_parent_sign())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_parent_sign", response.body().getData().getIs_parent_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_upload_auth())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_upload_auth", response.body().getData().getIs_upload_auth());
                        }

                        if (!TextUtils.isEmpty(response.body().getData().getAuth_file())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "auth_file", response.body().getData().getAuth_file());

                        }

                        if (!TextUtils.isEmpty(response.body().getData().getIs_selling())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "is_selling", response.body().getData().getIs_selling());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getParent_id())) {
                            SharePrefsUtils.put(WebViewContractActivity4.this, "user", "parent_id_", response.body().getData().getParent_id());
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
     * Sends user_id and order_id to DadaanSignContractAuto. On code 200, jump_status "3" opens
     * PayOrderActivity for order_id with order_type "1", then posts fdd_finish_login and finishes
     * after 600 ms. Otherwise the returned URL, if any, loads and tv_sign becomes a
     * txt_mm_text_140 button. A null jump_status throws into the swallowing catch, so nothing
     * changes.
     */
    private void VDadaanSignContractAuto() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id);
        }

        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.DadaanSignContractAuto(map2).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {

                        if (response.body().getData().getJump_status().equals("3")) {
                            //去支付

                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", order_id);
                            bundle.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                            openActivity(PayOrderActivity.class, bundle);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BusEvent event = new BusEvent();
                                    event.setMTarget("fdd_finish_login");
                                    EventBusUtil.sendEvent(event);

                                    finish();
                                }
                            }, 600);
                            return;

                        }

                        // Without a URL the page stays as it was, but tv_sign is still rewired
                        // below.
                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                            webview.loadUrl(response.body().getData().getUrl());
                        }
                        tv_sign.setText(getString(R.string.txt_mm_text_140));
                        tv_sign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //通知上一个页面更新
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("IncomingGoodsManagementActivity");
                                    EventBusUtil.sendEvent(event);
                                }
                                //通知上一个页面更新
                                if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("PurchaseEditOrderActivity");
                                    EventBusUtil.sendEvent(event);
                                }

                                //通知上一个页面更新
                                if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                    BusEvent event = new BusEvent();
                                    event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                    EventBusUtil.sendEvent(event);
                                }


                                // The tap sets RETURN_RESET_SCAN_CODE and opens
                                // OrderSuccessActivity with tag_class
                                // DealerOrderShipmentWholesaleDetailsActivity_daan. It posts
                                // fdd_finish_login at once and finishes 600 ms later.
                                Intent intent_daan = new Intent();
                                setResult(RETURN_RESET_SCAN_CODE, intent_daan);

                                Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                                intent.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity_daan");

                                startActivity(intent);
                                BusEvent event = new BusEvent();
                                event.setMTarget("fdd_finish_login");
                                EventBusUtil.sendEvent(event);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 600);

                            }
                        });

                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Returns early without a user id. It sends the non-empty callback fields to
     * DaanextsignDaanReturn. On code 200, jump_status "3" goes to payment as in
     * VDadaanSignContractAuto. Any other status immediately posts the
     * DealerOrderShipmentWholesaleDetailsActivity tag, sets RETURN_RESET_SCAN_CODE, opens
     * OrderSuccessActivity with the _daan tag_class and schedules finish in 600 ms. Only after all
     * that is a returned URL loaded and tv_sign rewired.
     */
    private void VDaanextsignDaanReturn() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();


        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }

        if (!TextUtils.isEmpty(transaction_id)) {
            map.put("transaction_id", transaction_id);
        }


        if (!TextUtils.isEmpty(timestamp)) {
            map.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            map.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            map.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            map.put("result_desc", result_desc);
        }

        if (!TextUtils.isEmpty(download_url)) {
            map.put("download_url", download_url);
        }

        if (!TextUtils.isEmpty(viewpdf_url)) {
            map.put("viewpdf_url", viewpdf_url);
        }


        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.DaanextsignDaanReturn(map2).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {

                        if (response.body().getData().getJump_status().equals("3")) {
                            //去支付
                            Bundle bundle = new Bundle();
                            bundle.putString("order_id", order_id);
                            bundle.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                            openActivity(PayOrderActivity.class, bundle);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BusEvent event = new BusEvent();
                                    event.setMTarget("fdd_finish_login");
                                    EventBusUtil.sendEvent(event);

                                    finish();
                                }
                            }, 600);
                            return;

                        }

                        //通知上一个页面更新
                        BusEvent event = new BusEvent();
                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                        EventBusUtil.sendEvent(event);


                        Intent intent_daan = new Intent();
                        setResult(RETURN_RESET_SCAN_CODE, intent_daan);


                        Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                        intent.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity_daan");
                        startActivity(intent);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusEvent event = new BusEvent();
                                event.setMTarget("fdd_finish_login");
                                EventBusUtil.sendEvent(event);
                                finish();
                            }
                        }, 600);


                        if (!TextUtils.isEmpty(response.body().getData().getUrl())) {

                            String order_id = response.body().getData().getOrder_id();
                            String order_type = response.body().getData().getOrder_type();
                            webview.loadUrl(response.body().getData().getUrl());
                            tv_sign.setText(getString(R.string.txt_mm_text_140));
                            tv_sign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("IncomingGoodsManagementActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("IncomingGoodsManagementActivity");
                                        EventBusUtil.sendEvent(event);
                                    }

                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(class_name) && class_name.equals("DealerOrderShipmentWholesaleDetailsActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("DealerOrderShipmentWholesaleDetailsActivity");
                                        EventBusUtil.sendEvent(event);
                                    }
                                    //通知上一个页面更新
                                    if (!TextUtils.isEmpty(back_tag) && back_tag.equals("PurchaseEditOrderActivity")) {
                                        BusEvent event = new BusEvent();
                                        event.setTag("PurchaseEditOrderActivity");
                                        EventBusUtil.sendEvent(event);
                                    }


                                    Intent intent_daan = new Intent();
                                    setResult(RETURN_RESET_SCAN_CODE, intent_daan);


                                    Intent intent = new Intent(WebViewContractActivity4.this, OrderSuccessActivity.class);
                                    // This button's success screen uses tag_class
                                    // DealerOrderShipmentWholesaleDetailsActivity, without the
                                    // _daan suffix used on the direct path above.
                                    intent.putExtra("tag_class", "DealerOrderShipmentWholesaleDetailsActivity");

                                    startActivity(intent);

                                    BusEvent event = new BusEvent();
                                    event.setMTarget("fdd_finish_login");
                                    EventBusUtil.sendEvent(event);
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
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Sends user_id and order_id to DaAnSignContract. On code 200, a URL with jump_status "2"
     * opens a new WebViewContractActivity4 whose init reads these extras: is_parent daAnContract,
     * jump_type, jump_status, parent_sign_id, is_show_botton, url and a
     * DealerOrderShipmentWholesaleDetailsActivity class_name. jump_status "3" opens
     * PayOrderActivity for the returned order id. Any other status does nothing, and this screen
     * is not finished on any path.
     */
    private void daAnContract() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        TreeMap<String, String> map = new TreeMap<>();

        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            map.put("user_id", MyApplication.Companion.getUserId());
        }


        if (!TextUtils.isEmpty(order_id)) {
            map.put("order_id", order_id);
        }

        onDialogStart();

        TreeMap<String, String> map2 = MyUtil.putAddConstantParams(map);
        vCommonApi.DaAnSignContract(map2).enqueue(new Callback<buySignContractBean>() {
            @Override
            public void onResponse(Call<buySignContractBean> call, Response<buySignContractBean> response) {
                onDialogEnd();

                try {

                    if (response.body().getCode() == 200) {
                        buySignContractBean.DataBean data = null;

                        data = response.body().getData();


                        // The URL test runs first, so a reply with jump_status "2" but no URL
                        // falls through to the "3" check and then does nothing.
                        if (!TextUtils.isEmpty(response.body().getData().getUrl()) && response.body().getData().getJump_status().equals("2")) {
                            Intent intent_daan_start = new Intent();
                            intent_daan_start.putExtra("order_id", response.body().getData().getOrder_id());
                            intent_daan_start.putExtra("is_parent", "daAnContract");
                            intent_daan_start.setClass(WebViewContractActivity4.this, WebViewContractActivity4.class);
                            intent_daan_start.putExtra("is_show_botton", data.getIs_show_botton());
                            intent_daan_start.putExtra("jump_type", data.getJump_type());
                            intent_daan_start.putExtra("jump_status", data.getJump_status());
                            intent_daan_start.putExtra("parent_sign_id", data.getParent_sign_id());
                            intent_daan_start.putExtra("class_name", "DealerOrderShipmentWholesaleDetailsActivity");
                            if (!TextUtils.isEmpty(response.body().getData().getUrl())) {
                                intent_daan_start.putExtra("url", response.body().getData().getUrl());
                                startActivity(intent_daan_start);
                                return;

                            }
                        }


                        if (response.body().getData().getJump_status().equals("3")) {
                            Intent ljzx = new Intent(WebViewContractActivity4.this, PayOrderActivity.class);
                            ljzx.putExtra("title", getString(R.string.txt_sign));
                            Bundle bundle_ljzx = new Bundle();
                            bundle_ljzx.putString("order_id", data.getOrder_id());//订单id
                            bundle_ljzx.putString("order_type", "1");//字符串类型，注意一定要带双引号，网络请求时需要（传入订单接口的传参：order_type）
                            ljzx.putExtras(bundle_ljzx);
                            startActivity(ljzx);
                            return;
                        }

                    } else {
                        ToastUtils.INSTANCE.showToast(WebViewContractActivity4.this, response.body().getMsg());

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
     * Runs on the main thread. Only the activity_paint_signature_success tag is handled: it sets
     * is_sign_ed to "1", which enables the confirm dialog. When the event carries a message, its
     * string form becomes url and is shown with the same PDF test as init. Because the
     * subscription is sticky, a sticky event of this kind posted earlier is delivered during
     * registration in init, after the WebView is ready.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(BusEvent event) {
        // Null events, events without a tag and every other tag are ignored.
        if (event != null && event.getTag() != null) {
            if (event.getTag().equals("activity_paint_signature_success")) {
                is_sign_ed = "1";
                if (event.getMMsg() != null) {
                    // String.valueOf turns the message object into text, and a message that
                    // already holds the URL string passes through unchanged.
                    url = String.valueOf(event.getMMsg());

                    // Same routing as at the end of init: a /view/contract_id URL goes through
                    // X5PdfUtils, and anything else loads directly.
                    if (url != null && url.contains("/view/contract_id")) {
                        X5PdfUtils x5PdfUtils = new X5PdfUtils();
                        x5PdfUtils.initWeb(webview, url);
                    } else {
                        webview.loadUrl(url);
                    }

                }


            }
        }

    }


}
