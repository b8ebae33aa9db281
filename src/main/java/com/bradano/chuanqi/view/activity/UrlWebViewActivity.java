/*
 * Loads a web page whose URL comes from the launching intent and watches its navigation for two
 * return pages. From their query strings it reads verification or signing results, reports them to
 * the backend through Retrofit, then opens OrderSuccessActivity or finishes. It also answers the
 * page's file-upload requests: it opens PictureSelector for an image or a video, shrinks the
 * chosen file with Luban or CompressVideoUtils, and hands the file's Uri to whichever callback
 * MyWebChromeClient is holding. Setup happens in init, which creates vCommonApi, MaterBeanList and
 * myWebChromeClient. The WebView client and the result handlers read these objects later, so init
 * must run before any page event arrives. The fields videoFlag, status, authenticationType and the
 * seven signing values carry state from URL interception to the later calls.
 */
package com.bradano.chuanqi.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cretin.www.cretinautoupdatelibrary.R;
import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.MyApplication;
import com.bradano.chuanqi.entity.MaterBean;
import com.bradano.chuanqi.eventbus.BusEvent;
import com.bradano.chuanqi.eventbus.EventBusUtil;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.CommonInterceptor;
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
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

public class UrlWebViewActivity extends BaseActivity {
    private static final String IMAGE_FILE = "image_chuanqi";
    ImageView ib_back;
    TextView tv_title;
    WebView webview;
    WebViewUtil webViewUtil;
    MyWebChromeClient myWebChromeClient;
    String title_webview = ""; //标题
    String url = "";
    String tag_class = "";
    String personName = "";
    String transactionNo = "";

    /**
     * Filled from the real-verify return URL's query. The fields keep their last value, so a
     * return URL that lacks one of these keys reuses the value from an earlier interception, or ""
     * if there was none.
     */
    String authenticationType = "";
    String status = "";
    String sign = "";
    /**
     * Set on every intercepted navigation. The file chooser reads it when the page's accept type
     * does not say image or video, and then opens the video picker instead of the picture picker.
     */
    Boolean videoFlag = false;

    /**
     * These seven fields hold the values cut out of the face-auth return URL by getParameters.
     * Each field is passed back in as its own fallback, so a key missing from the URL leaves the
     * old value in place. GetsellParentSignReturn sends only the ones that are not empty.
     */
    String transaction_id = "";
    String timestamp = "";
    String result_code = "";
    String msg_digest = "";
    String result_desc = "";
    String download_url = "";
    String viewpdf_url = "";
    private static final int VIDEO_REQUEST = 120;
    /**
     * Both paths are replaced in init by ImageUtils.getDCIM(). From then on, folder creation, the
     * video compression output and the deletion in onDestroy all act on that directory. The fields
     * are static, so the value is shared by every instance of this activity.
     */
    private static String videomDefaultDir = Environment.getExternalStorageDirectory().getPath() + "/gzfuchengapp/video";
    private static String mDefaultDir = Environment.getExternalStorageDirectory().getPath()
            + "/gzfuchengapp/temporaryFolder";
    /**
     * Holds the seven query keys of the signing return, each with a position that starts at -1.
     * getCountIndex fills in the positions and sorts the list by them. After that, the last
     * element is the key that appears last in the query, and getParameters reads that key up to
     * the end of the string instead of up to the next '&'.
     */
    ArrayList<MaterBean> MaterBeanList;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static int REQUEST_PERMISSION_CODE = 2;
    /**
     * Assigned in init and again in GetUpdateUserStatus. Both assignments build the same API from
     * RetrofitUtilsDealer's live instance.
     */
    private VCommonApi vCommonApi;
    /**
     * Starts at 2 and is never changed in this class. onActivityResult delivers a picked file only
     * while it equals 2.
     */
    private int currentSelect = 2;
    /**
     * When this extra matches the fddVerifyUrl path tested in shouldOverrideUrlLoading, the
     * face-auth return page is parsed like a real-verify return instead of as a signing return.
     */
    String type_url = "";
    /**
     * Forwarded unchanged to OrderSuccessActivity after a successful real-name verification. The
     * signing path does not forward it.
     */
    String jumpType = "";
    @Override
    public int getLayoutResource() {
        return com.bradano.chuanqi.R.layout.activity_webview_url;
    }

    @Override
    public void initParams(Bundle parms) {
        // All setup is done in init. initDatas is left empty.
        init();
    }

    @Override
    public void initDatas(Bundle savedInstanceState) {

    }

    /**
     * super runs first. Then every file in the two working directories is deleted, and any
     * exception is swallowed so that a failed delete cannot interrupt destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            FileUtils.deleteAllFile(mDefaultDir);
            FileUtils.deleteAllFile(videomDefaultDir);
        } catch (Exception e) {
        }
    }

    /**
     * Requested as one batch with request code 200. onRequestPermissionsResult relies on this
     * order: index 0 is the camera and index 1 is read storage.
     */
    private String[] permissionsLists = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @SuppressLint("ObsoleteSdkInt")
    public void init() {
        // The paths are reassigned before the createFolder calls below, so the folders created are
        // the DCIM ones and not the static defaults.
        videomDefaultDir = ImageUtils.getDCIM();
        mDefaultDir = ImageUtils.getDCIM();

        // Replaced only when the extra is present and not empty. Otherwise type_url stays "", and
        // the face-auth page is treated as a signing return.
        if (getIntent().getStringExtra("type_url")!=null && !TextUtils.isEmpty(getIntent().getStringExtra("type_url"))){
            type_url = getIntent().getStringExtra("type_url");
        }
        // The list is rebuilt on every init with all positions at -1. The order added here does
        // not matter, because getCountIndex re-sorts the list by where each key appears in the
        // URL.
        MaterBeanList = new ArrayList<>();
        MaterBeanList.clear();
        MaterBeanList.add(new MaterBean(-1, "transaction_id="));
        MaterBeanList.add(new MaterBean(-1, "timestamp="));
        MaterBeanList.add(new MaterBean(-1, "result_code="));
        MaterBeanList.add(new MaterBean(-1, "msg_digest="));
        MaterBeanList.add(new MaterBean(-1, "result_desc="));
        MaterBeanList.add(new MaterBean(-1, "download_url="));
        MaterBeanList.add(new MaterBean(-1, "viewpdf_url="));
        // The request is asynchronous, and the page loads without waiting for the answer. Pickers
        // opened before permission is granted can fail inside onActivityResult, which then shows
        // the permission toast.
        getPermission();
        FileUtils.createFolder(videomDefaultDir);
        FileUtils.createFolder(mDefaultDir);
        // Must exist before the page loads, because both return handlers call it from inside
        // shouldOverrideUrlLoading.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        ib_back = findViewById(com.bradano.chuanqi.R.id.ib_back);
        // This view id comes from the imported R class, while the other two views use the app's
        // own R.
        tv_title = findViewById(R.id.tv_title);
        webview = findViewById(com.bradano.chuanqi.R.id.webview);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only read here. The page is loaded at the end of init, after both clients are installed,
        // so the first navigation is already intercepted.
        url = getIntent().getStringExtra("url");
        title_webview = getIntent().getStringExtra("title");
        webViewUtil = new WebViewUtil(this, webview);
        webViewUtil.setWebView();
        // These settings are applied after WebViewUtil.setWebView, so these four values win over
        // anything it set: file and content access, JavaScript and DOM storage.
        webview.getSettings().setAllowContentAccess(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        if (getIntent().getStringExtra("jumpType")!=null && !TextUtils.isEmpty(getIntent().getStringExtra("jumpType"))){
            jumpType = getIntent().getStringExtra("jumpType");
        }
        // Returning true stops the WebView from loading a return page itself, because the activity
        // handles it natively. Returning false lets every other URL load normally.
        webview.setWebViewClient(new WebViewClient() {

            // 重写此方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("UrlWebViewActivity",url);

                // only sent when the callback carries a transaction number
                boolean isRequest = false;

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
                // Example:
                // ".../returnrealverify.html?personName=%E5%BC%A0&transactionNo=T1&status=2&authenticationType=1"
                // gives status "2", authenticationType "1" and isRequest true. The whole URL, not
                // cont, is what CRequest.URLRequest parses, so cont only guards that the marker
                // sits after position 0.
                if (url.contains("returnrealverify.html?")) {
                    tag_class = "returnrealverify.html";
                    int index_url = url.indexOf("returnrealverify.html?");
                    String cont = "";
                    if (index_url > 0) {
                        cont = url.substring(index_url);
                        if (!TextUtils.isEmpty(cont)) {
                            // Replacing personName with its decoded form while looping only swaps
                            // the value for an existing key. The whole map, decoded name included,
                            // is later copied into the request parameters.
                            Map<String, String> mapRequest = CRequest.URLRequest(url);
                            for (String key : mapRequest.keySet()) {
                                if (!TextUtils.isEmpty(key) && key.equals("personName")) {
                                    String mvalue = mapRequest.get(key);
                                    try {
                                        mapRequest.put("personName", URLDecoder.decode(mvalue, "UTF-8"));
                                    } catch (UnsupportedEncodingException e) {
                                    }

                                }
                                // A transactionNo that is missing or empty leaves isRequest false.
                                // GetRealVerifyReturn then returns at once, and no request, toast
                                // or navigation happens, though the page is still swallowed by
                                // returning true.
                                if (!TextUtils.isEmpty(key) && key.equals("transactionNo")) {
                                    if (!TextUtils.isEmpty(mapRequest.get(key))) {
                                        isRequest = true;
                                    }
                                }
                                if (!TextUtils.isEmpty(key) && key.equals("status")) {
                                    status = mapRequest.get(key);
                                }
                                if (!TextUtils.isEmpty(key) && key.equals("authenticationType")) {
                                    authenticationType = mapRequest.get(key);
                                }

                            }

                            GetRealVerifyReturn(mapRequest, status, authenticationType, isRequest);
                        }
                    }
                    return true;
                } else if (url.contains("returnfaceauth.html?")) {
                    tag_class = "returnfaceauth.html";
                    int index_url = url.indexOf("returnfaceauth.html?");
                    String cont = "";
                    if (index_url > 0) {
                        // In the verification flow the parsing matches the real-verify branch,
                        // except that transaction_no is also accepted as the key that enables the
                        // request.
                        if (!TextUtils.isEmpty(type_url) && type_url.equals("api202303/User/fddVerifyUrl")) {
                            cont = url.substring(index_url);
                            if (!TextUtils.isEmpty(cont)) {
                                Map<String, String> mapRequest = CRequest.URLRequest(url);
                                for (String key : mapRequest.keySet()) {
                                    if (!TextUtils.isEmpty(key) && key.equals("personName")) {
                                        String mvalue = mapRequest.get(key);
                                        try {
                                            mapRequest.put("personName", URLDecoder.decode(mvalue, "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                        }

                                    }
                                    if (!TextUtils.isEmpty(key) && key.equals("transactionNo")) {
                                        if (!TextUtils.isEmpty(mapRequest.get(key))) {
                                            isRequest = true;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(key) && key.equals("transaction_no")) {
                                        if (!TextUtils.isEmpty(mapRequest.get(key))) {
                                            isRequest = true;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(key) && key.equals("status")) {
                                        status = mapRequest.get(key);
                                    }
                                    if (!TextUtils.isEmpty(key) && key.equals("authenticationType")) {
                                        authenticationType = mapRequest.get(key);
                                    }

                                }
                                GetRealVerifyReturn(mapRequest, status, authenticationType, isRequest);
                            }
                        } else {
                            // Signing flow: the query is sliced by hand using the keys' positions
                            // instead of being parsed as a map.
                            if (index_url > 0) {
                                cont = url.substring(index_url);
                                if (!TextUtils.isEmpty(cont)) {
                                    // Must run before the getParameters calls, so that the last
                                    // element of MaterBeanList is the key that really ends the
                                    // query.
                                    getCountIndex(cont);
                                    //transaction_id=&timestamp=&result_code=&msg_digest=&result_desc=&download_url=&viewpdf_url=
                                    transaction_id = getParameters(cont, transaction_id, "transaction_id=", 15);
                                    // Each number passed is the length of its tag. For example,
                                    // "timestamp=" has 10 characters, so getParameters starts the
                                    // value right after the '='. The values "transaction_id=" 15,
                                    // "result_code=" 12, "msg_digest=" 11, "result_desc=" 12,
                                    // "download_url=" 13 and "viewpdf_url=" 12 follow the same
                                    // rule.
                                    timestamp = getParameters(cont, timestamp, "timestamp=", 10);
                                    result_code = getParameters(cont, result_code, "result_code=", 12);
                                    msg_digest = getParameters(cont, msg_digest, "msg_digest=", 11);
                                    result_desc = getParameters(cont, result_desc, "result_desc=", 12);
                                    download_url = getParameters(cont, download_url, "download_url=", 13);
                                    viewpdf_url = getParameters(cont, viewpdf_url, "viewpdf_url=", 12);
                                    // Only these three values are URL-decoded, and empty ones are
                                    // left alone. The other four are sent to the server exactly as
                                    // they appeared in the query.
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
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // The overrides only store the page's callback in MyWebChromeClient's fields and open a
        // picker. The callback is answered later from onActivityResult, imageCrtl or the video
        // compression listener. A new chooser request overwrites whatever callback is still
        // stored.
        myWebChromeClient = new MyWebChromeClient(this, null) {

            // Single-Uri callback form with no accept-type check, so videoFlag alone picks video
            // or picture.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mFilePathCallback = uploadMsg;
                if (videoFlag) {
                    openVideo();
                } else {
                    openPicture();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mFilePathCallbacks = valueCallback;
                String typeTocode = "";
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("image/*")) {
                        typeTocode = "1";
                    } else if (acceptTypes[0].contains("video/*")) {
                        typeTocode = "2";
                    }

                }
                if (!TextUtils.isEmpty(typeTocode)) {
                    if (typeTocode.equals("1")) {
                        openPicture();//那就动态设置 图片
                    } else if (typeTocode.equals("2")) {
                        openVideo();//那就动态设置 视频
                    }

                } else {
                    if (videoFlag) {
                        openVideo();
                    } else {
                        openPicture();
                    }
                }
                return true;
            }
        };

        webview.setWebChromeClient(myWebChromeClient);
        webview.loadUrl(url);
    }

    /**
     * Request code 1 comes from both pickers, so images and videos are told apart by file type,
     * not by the code. An image goes to Luban through imageCrtl. Anything else is treated as a
     * video and is delivered directly, compressed first, or rejected, depending on its size. Any
     * exception shows the permission toast and cancels both stored callbacks.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    // An empty or missing selection, or a path that FileUtils does not recognise
                    // as an image, falls through to the video branch below.
                    if (selectList != null && selectList.size() > 0 && FileUtils.isImageFile(selectList.get(0).getRealPath())) {
                        LocalMedia media = selectList.get(0);
                        // Prefers the compressed file, then the cropped file, then the original.
                        // Which of these exist depends on the compress and crop engines configured
                        // in openPicture.
                        String picked = media.isCompressed() ? media.getCompressPath()
                                : media.isCut() ? media.getCutPath() : media.getRealPath();

                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                if (selectList != null) {

                                    // imageCrtl compresses in the background, then answers both
                                    // the single and the array callback if they are set, and
                                    // clears them.
                                    ArrayList<String> paths = new ArrayList<>();
                                    paths.add(picked);
                                    imageCrtl(paths);


                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (selectList != null) {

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
                        // Video handling by size as reported by FileSizeUtil. A file of 10 or less
                        // is handed over as its MediaStore Uri. Above 50, both callbacks are
                        // cancelled and a too-large toast is shown. Between the two, the file is
                        // compressed first. For example, 30 goes to CompressVideoUtils and 60 is
                        // refused.
                        if (currentSelect == 2) {
                            if (myWebChromeClient.mFilePathCallback != null) {
                                Uri result;
                                if (selectList != null) {
                                    String realPath = selectList.get(0).getRealPath();
                                    // size in MB
                                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(realPath, 3);

                                    if (fileOrFilesSize <= 10.) {
                                        if (Uri.parse(realPath) != null) {
                                            // getMediaUriFromPath returns null when MediaStore has
                                            // no video with this file name, and that null is what
                                            // the page then receives.
                                            result = getMediaUriFromPath(UrlWebViewActivity.this, realPath);
                                            myWebChromeClient.mFilePathCallback.onReceiveValue(result);
                                        }

                                    } else {
                                        if (fileOrFilesSize > 50.) {
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.INSTANCE.showToast(UrlWebViewActivity.this, getString(com.bradano.chuanqi.R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            // The compression runs asynchronously with realPath as
                                            // input and mDefaultDir as output. When it finishes,
                                            // the listener hands the output path to the single
                                            // callback and cancels any pending array callback, so
                                            // only one of the two is ever answered.
                                            CompressVideoUtils.getCompressVideoTask(UrlWebViewActivity.this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(String path, boolean status) {
                                                    Uri result2 = Uri.parse(path);
                                                    if (result2 != null) {
                                                        myWebChromeClient.mFilePathCallback.onReceiveValue(result2);

                                                    }
                                                    myWebChromeClient.mFilePathCallback = null;
                                                    if (myWebChromeClient.mFilePathCallbacks != null) {
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallbacks = null;
                                                    }
                                                }
                                            }).execute(realPath, mDefaultDir);

                                        }
                                    }
                                } else {
                                    myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                    myWebChromeClient.mFilePathCallback = null;
                                }
                            }
                            // Mirrors the branch above for the array callback. The same thresholds
                            // apply, and the Uri is wrapped in a one-element array.
                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                if (selectList != null) {
                                    String realPath = selectList.get(0).getRealPath();
                                    // size in MB
                                    double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(realPath, 3);

                                    if (fileOrFilesSize <= 10.) {
                                        Uri result;
                                        if (Uri.parse(realPath) != null) {
                                            result = getMediaUriFromPath(UrlWebViewActivity.this, realPath);
                                            Uri[] uri = new Uri[]{result};
                                            myWebChromeClient.mFilePathCallbacks.onReceiveValue(uri);
                                            myWebChromeClient.mFilePathCallbacks = null;
                                        }

                                    } else {
                                        if (fileOrFilesSize > 50.) {
                                            if (myWebChromeClient.mFilePathCallback != null) {
                                                myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallback = null;
                                            }
                                            if (myWebChromeClient.mFilePathCallbacks != null) {
                                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                                                myWebChromeClient.mFilePathCallbacks = null;
                                            }
                                            ToastUtils.INSTANCE.showToast(UrlWebViewActivity.this, getString(com.bradano.chuanqi.R.string.txt_the_video_you_chose_to_upload_is_too_large));
                                            return;
                                        } else {
                                            // When compression finishes, the output Uri goes to
                                            // the array callback and any pending single callback
                                            // is cancelled with null.
                                            CompressVideoUtils.getCompressVideoTask(UrlWebViewActivity.this, 450, 20, 1000, 400, new CompressVideoUtils.OnCompressListener() {
                                                @Override
                                                public void onFinishCompress(String path, boolean status) {
                                                    Uri result2 = Uri.parse(path);
                                                    if (result2 != null) {
                                                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{result2});

                                                    }
                                                    myWebChromeClient.mFilePathCallbacks = null;
                                                    if (myWebChromeClient.mFilePathCallback != null) {
                                                        myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                                                        myWebChromeClient.mFilePathCallback = null;
                                                    }
                                                }
                                            }).execute(realPath, mDefaultDir);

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
                    // A cancelled or failed pick answers the array callback with null, so the page
                    // is not left waiting on that chooser.
                    myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                    myWebChromeClient.mFilePathCallbacks = null;
                }


            } catch (Exception e) {

                // Any exception in the handling above ends here. The toast asks for the storage
                // permission, and both callbacks are answered with null and cleared so the page
                // can open a chooser again.
                ToastUtils.INSTANCE.showToast(this, getString(com.bradano.chuanqi.R.string.txt_please_set_read_memory_card_permissions));
                try {
                    if (myWebChromeClient.mFilePathCallback != null) {
                        myWebChromeClient.mFilePathCallback.onReceiveValue(null);
                        myWebChromeClient.mFilePathCallback = null;
                    }
                    if (myWebChromeClient.mFilePathCallbacks != null) {
                        myWebChromeClient.mFilePathCallbacks.onReceiveValue(null);
                        myWebChromeClient.mFilePathCallbacks = null;
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }

            }
        }
    }


    /**
     * Luban's get() compresses synchronously, so it runs on a new thread. The single path in data
     * becomes at most one file, and only files.get(0) is delivered. The value 500 is the threshold
     * given to Luban's ignoreBy, below which it keeps a file as it is.
     */
    private void imageCrtl(final List<String> data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.getPath(ImageUtils.getDCIM()).getAbsolutePath();
                try {
                    final List<File> files;
                    files = Luban.with(UrlWebViewActivity.this).ignoreBy(500).load(data).get();

                    // With no output file, both callbacks are cleared without being answered.
                    if (files.size() == 0) {
                        myWebChromeClient.mFilePathCallback = null;
                        myWebChromeClient.mFilePathCallbacks = null;
                        return;
                    }

                    // Delivery is posted back to the UI thread, where the WebView's callbacks are
                    // invoked. Each callback is nulled after use so it is never answered twice.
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
                                myWebChromeClient.mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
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

    /**
     * Runtime checks apply only from API 23 onward; on earlier versions the method does nothing.
     * If any one of the three permissions is missing, all three are requested together with code
     * 200.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean mPermission = true;
            for (String permission : permissionsLists) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    mPermission = false;
                }
            }
            if (!mPermission) {
                ActivityCompat.requestPermissions(this, permissionsLists, 200);
            }
        }
    }

    /**
     * For code 200, the toast appears when the camera or read-storage permission is denied. The
     * write-storage result at index 2 is not checked. The length guard keeps the index 1 read in
     * bounds when the result arrays come back empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // camera and storage read are the first two requested permissions
                if (grantResults.length > 1 && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                        || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                    ToastUtils.INSTANCE.showToast(this, getString(com.bradano.chuanqi.R.string.txt_qx_1));
                }
        }
        // Called for every request code so that the base class still receives results this switch
        // does not handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The picture picker allows one image in SINGLE mode despite the maximum of 9. The compress
     * and crop engines set here decide which path onActivityResult reads for the chosen image. The
     * result comes back with request code 1.
     */
    private void openPicture() {
        PictureSelector.create(UrlWebViewActivity.this)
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
                .forResult(1);
    }

    /**
     * Same configuration as openPicture but limited to videos, with camera switching enabled. It
     * uses the same request code 1, so onActivityResult routes the result by checking whether the
     * file is an image.
     */
    private void openVideo() {
        PictureSelector.create(UrlWebViewActivity.this)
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
                .setCompressEngine(new ImageFileUtils.ImageFileCompressEngine())
                .setCropEngine(new ImageFileUtils.ImageFileCropEngine())
                .isGif(false)
                .isOpenClickSound(false)
                .setFilterVideoMaxSecond(60)
                .isCameraAroundState(true)
                .forResult(1);
    }


    /**
     * 实名回调
     */
    private void GetRealVerifyReturn(Map<String, String> mapRequest, final String status, final String authenticationType,Boolean isRequest) {
        // Sends every query parameter from the return URL, plus a fresh timestamp and the constant
        // parameters from MyUtil, as a sorted map. A 200 response opens the success screen for the
        // two passing combinations, or shows a status message and finishes for any other
        // combination. Both outcomes post the fdd_finish_login event. Any other response code
        // shows the server's message and stays on the page.
        if (!isRequest){
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.putAll(mapRequest);
        for (String key : params.keySet()) {
        }
        // Put after putAll, so the client's timestamp replaces any timestamp key that came in the
        // URL.
        params.put("timestamp", CommonInterceptor.timeStamp().toString());
        TreeMap<String, String> tp = MyUtil.putAddConstantParams(params);
        onDialogStart();
        vCommonApi.realVerifyReturn(tp).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {
                    // Runs on every response before the code is checked, refreshing the cached
                    // user flags even when verification did not succeed.
                    GetUpdateUserStatus();
                    if (response.body().getCode() == 200) {
                        // Passing combinations: authenticationType "2" with status "4", or "1"
                        // with status "2". The literal comes first in each comparison, so a null
                        // field simply fails the test instead of throwing.
                        if ("2".equals(authenticationType) && "4".equals(status)) {
                            Intent intent = new Intent(UrlWebViewActivity.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(com.bradano.chuanqi.R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class))
                                intent.putExtra("tag_class", tag_class);
                            if (!TextUtils.isEmpty(jumpType))
                                intent.putExtra("jumpType", jumpType);
                            BusEvent bus = new BusEvent();
                            bus.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(bus);
                            startActivity(intent);
                            finish();
                        } else if ("1".equals(authenticationType) && "2".equals(status)) {
                            Intent intent = new Intent(UrlWebViewActivity.this, OrderSuccessActivity.class);
                            intent.putExtra("title", getString(com.bradano.chuanqi.R.string.txt_real_name_authentication));
                            if (!TextUtils.isEmpty(tag_class))
                                intent.putExtra("tag_class", tag_class);
                                if (!TextUtils.isEmpty(jumpType))
                                intent.putExtra("jumpType", jumpType);
                            BusEvent bus = new BusEvent();
                            bus.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(bus);
                            startActivity(intent);
                            finish();
                        } else {
                            // Maps the status to a message for each authentication type. For
                            // example, type "1" with status "4" and type "2" with status "5" both
                            // give the not-passed text. A type other than "1" or "2" leaves
                            // message empty, so no toast appears, but the event is still posted
                            // and the activity still finishes.
                            String message = "";
                            if (authenticationType.equals("1")) {
                                switch (status) {
                                    case "0":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_1));
                                        break;
                                    case "1":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_2));
                                        break;
                                    case "2":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_3));
                                        break;
                                    case "3":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_4));
                                        break;
                                    case "4":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_audit_not_passed));
                                        break;
                                    default:
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_1));
                                        break;
                                }
                            } else if (authenticationType.equals("2")) {

                                switch (status) {
                                    case "1":

                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_6));
                                        break;
                                    case "2":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_5));
                                        break;
                                    case "3":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_4));
                                        break;
                                    case "4":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_3));
                                        break;
                                    case "5":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_audit_not_passed));
                                        break;
                                    case "6":
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_7));
                                        break;
                                    default:
                                        message = (getString(com.bradano.chuanqi.R.string.txt_to_examine_2));
                                        break;
                                }
                            }

                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.INSTANCE.showToast(UrlWebViewActivity.this, message);
                            }
                            BusEvent bus = new BusEvent();
                            bus.setMTarget("fdd_finish_login");
                            EventBusUtil.sendEvent(bus);
                            finish();


                        }

                    } else {
                        // Code other than 200: the server's message is shown, and the user stays
                        // on the web page and can retry.
                        ToastUtils.INSTANCE.showToast(UrlWebViewActivity.this, response.body().getMsg());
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
     * Looks up a video in the external MediaStore by file name, taking the last path segment. For
     * example, "/sdcard/DCIM/a.mp4" becomes "a.mp4". The first matching row's _id gives a content
     * Uri, and null is returned when no row matches. Only the video table is queried, so image
     * files are not found here.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = null;
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        String mediaType = "external";
        Uri uri = MediaStore.Video.Media
                .getContentUri(mediaType);
        String str = path.substring(path.lastIndexOf("/") + 1);
        cursor = cr.query(
                uri,
                null,// 要返回的字段
                "_display_name= ?",
                new String[]{str},
                null);
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex("_id");
            mediaUri = ContentUris.withAppendedId(uri,
                    cursor.getLong(idx));//得到id所对应的视频
        }
        cursor.close();
        return mediaUri;
    }

    /**
     * 用户状态接口
     */
    private void GetUpdateUserStatus() {
        // Does nothing without a logged-in user id. Otherwise it fetches the user's current status
        // and stores each non-empty field in the "user" preferences. An empty field leaves the
        // previously stored value in place. Some keys end in an underscore and others do not, and
        // readers elsewhere must use the same spelling.
        TreeMap<String, String> params = new TreeMap<>();
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            return;
        }
        params.put("user_id", MyApplication.Companion.getUserId());
        TreeMap<String, String> tp = MyUtil.putAddConstantParams(params);
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        vCommonApi.updateUserStatus(tp).enqueue(new Callback<updateUserStatusBean>() {
            @Override
            public void onResponse(Call<updateUserStatusBean> call, Response<updateUserStatusBean> response) {
                onDialogEnd();
                try {
                    // Any exception while reading the body, for example a null body or null data,
                    // is swallowed, so the stored preferences are left partly or wholly unchanged.
                    if (response.body().getCode() == 200) {

                        if (!TextUtils.isEmpty(response.body().getData().getIs_daan_sign())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_daan_sign_", response.body().getData().getIs_daan_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUse_sign_system())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "use_sign_system_", response.body().getData().getUse_sign_system());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getMinimum_quantity())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "minimum_quantity_", response.body().getData().getMinimum_quantity());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_manage_dealers())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_manage_dealers", response.body().getData().getIs_manage_dealers());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_name())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "rank_name_", response.body().getData().getRank_name());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStock_number())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "stock_number_", response.body().getData().getStock_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getLimit_number())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "limit_number_", response.body().getData().getLimit_number());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getRank_id())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "rank_id_", response.body().getData().getRank_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getUser_id())) {

                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "userId", response.body().getData().getUser_id());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getStatus())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "status", response.body().getData().getStatus());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_real_verification())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_real_verification", response.body().getData().getIs_real_verification());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_first_login())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_first_login", response.body().getData().getIs_first_login());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_parent_sign())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_parent_sign", response.body().getData().getIs_parent_sign());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_upload_auth())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_upload_auth", response.body().getData().getIs_upload_auth());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getAuth_file())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "auth_file", response.body().getData().getAuth_file());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getIs_selling())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "is_selling", response.body().getData().getIs_selling());
                        }
                        if (!TextUtils.isEmpty(response.body().getData().getParent_id())) {
                            SharePrefsUtils.put(UrlWebViewActivity.this, "user", "parent_id_", response.body().getData().getParent_id());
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
     * Records where each key first occurs in cont and sorts the list by that position. For
     * "...?transaction_id=1&timestamp=2&...&viewpdf_url=7", viewpdf_url= ends up last. A key not
     * found keeps its old position, -1 on a fresh list, and so sorts to the front.
     */
    private void getCountIndex(String cont) {
        if (!TextUtils.isEmpty(cont)) {
            for (int i = 0; i < MaterBeanList.size(); i++) {
                if (cont.contains(MaterBeanList.get(i).getName())) {
                    int indexstart = cont.indexOf(MaterBeanList.get(i).getName());
                    MaterBeanList.get(i).setMun(indexstart);
                }
            }
            Collections.sort(MaterBeanList, new Comparator<MaterBean>() {
                @Override
                public int compare(MaterBean o1, MaterBean o2) {
                    if (o1.getMun() > o2.getMun())
                        return 1;
                    else if (o1.getMun() < o2.getMun())
                        return -1;
                    else
                        return 0;
                }
            });

        }
    }

    /**
     * Returns val unchanged when the tag is missing or sits at index 0. Otherwise it cuts cont
     * from the tag, then takes the characters from position mun up to the next '&'. If this tag is
     * the last-positioned key, it takes them up to the end instead. Example:
     * "timestamp=123&result_code=0" with tag "timestamp=" and mun 10 gives indexend 13 and value
     * "123".
     */
    private String getParameters(String cont, String val, String tagNmae, int mun) {
        String value = val;
        if (TextUtils.isEmpty(cont) || !cont.contains(tagNmae)) {
            return value;
        }
        int indexstart = cont.indexOf(tagNmae);
        if (indexstart > 0) {
            cont = cont.substring(indexstart);
            if (!TextUtils.isEmpty(cont)) {
                int indexend = cont.indexOf("&");
                // Only the key sorted last may run to the end of the string. For any other key
                // with no later '&', indexend is -1, and the old value is kept.
                if (tagNmae.equals(MaterBeanList.get(MaterBeanList.size() - 1).getName())) {
                    value = cont.substring(mun, cont.length());
                } else if (indexend > 0) {
                    value = cont.substring(mun, indexend);
                }

            }
        }
        return value;
    }

    /**
     * Builds the request from the signing fields and skips empty ones, so a value that was never
     * found is not sent. On a 200 response it posts the fdd_finish_login event, opens
     * OrderSuccessActivity with the signing title and finishes. Otherwise it shows the server's
     * message.
     */
    private void GetsellParentSignReturn() {
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(transaction_id)) {
            params.put("transaction_id", transaction_id);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            params.put("timestamp", timestamp);
        }
        if (!TextUtils.isEmpty(result_code)) {
            params.put("result_code", result_code);
        }
        if (!TextUtils.isEmpty(msg_digest)) {
            params.put("msg_digest", msg_digest);
        }
        if (!TextUtils.isEmpty(result_desc)) {
            params.put("result_desc", result_desc);
        }
        if (!TextUtils.isEmpty(download_url)) {
            params.put("download_url", download_url);
        }
        if (!TextUtils.isEmpty(viewpdf_url)) {
            params.put("viewpdf_url", viewpdf_url);
        }
        onDialogStart();
        TreeMap<String, String> tp = MyUtil.putAddConstantParams(params);
        vCommonApi.parentSignReturn(tp).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {

                    // The event is posted before the success screen starts, so listeners are told
                    // first and this activity finishes last. Unlike the verification path,
                    // jumpType is not forwarded here.
                    if (response.body().getCode() == 200) {
                        BusEvent bus = new BusEvent();
                        bus.setMTarget("fdd_finish_login");
                        EventBusUtil.sendEvent(bus);
                        Intent intent = new Intent(UrlWebViewActivity.this, OrderSuccessActivity.class);
                        intent.putExtra("title", getString(com.bradano.chuanqi.R.string.txt_sign));
                        if (!TextUtils.isEmpty(tag_class))
                            intent.putExtra("tag_class", tag_class);
                        startActivity(intent);

                        finish();
                    } else {

                        ToastUtils.INSTANCE.showToast(UrlWebViewActivity.this, response.body().getMsg());

                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // A network failure only closes the progress dialog, and the web page stays open.
                onDialogEnd();
            }

        });
    }
}
