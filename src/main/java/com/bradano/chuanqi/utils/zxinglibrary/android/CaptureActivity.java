/*
 * Runs a camera scanning screen that, depending on its intent extras, returns the decoded text to
 * its caller, sends an unlock request, or keeps scanning and posts each newly looked-up barcode on
 * an event bus. onCreate reads the extras and builds the views. onResume creates a CameraManager,
 * and once the preview surface exists, initCamera opens the driver and creates a
 * CaptureActivityHandler, whose results arrive in handleDecode. handleDecode picks one of three
 * routes: continuous mode through dealWithCode, getCourseList and getCode1 or getCode2; isNoBack
 * "0" through getUock and getUnlock; otherwise the text goes into the result intent. The network
 * routes restart decoding through the handler after an attempt, and onPause stops the handler
 * before closing the camera.
 */
package com.bradano.chuanqi.utils.zxinglibrary.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.zxing.Result;
import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.MyApplication;
import com.bradano.chuanqi.R;
import com.bradano.chuanqi.eventbus.BusEvent;
import com.bradano.chuanqi.eventbus.EventBusUtil;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ScodeTrcBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.getBarcodeBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi;
import com.bradano.chuanqi.http.RetrofitUtilsDealer;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.utils.zxinglibrary.bean.ZxingConfig;
import com.bradano.chuanqi.utils.zxinglibrary.camera.CameraManager;
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgCallback;
import com.bradano.chuanqi.utils.zxinglibrary.decode.DecodeImgThread;
import com.bradano.chuanqi.utils.zxinglibrary.decode.ImageUtil;
import com.bradano.chuanqi.utils.zxinglibrary.view.ViewfinderView;
import com.bradano.myliving.dialog.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Initial the camera
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "CaptureActivity";
    //与相机有关
    private CameraManager cameraManager;

    /**
     * Null until initCamera creates it, and set back to null in onResume and onPause, so every use
     * in this class checks it for null first.
     */
    private CaptureActivityHandler handler;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    //预览的地方
    private CameraPreview previewView;
    private ViewfinderView viewfinderView;
    private LinearLayoutCompat view_lc;
    private OverCameraView mOverCameraView;
    private ImageView flashLightIv;
    private TextView flashLightTv;
    private LinearLayoutCompat bottomLayout, flashLightLayout, albumLayout;
    private ZxingConfig config;
    private SurfaceHolder surfaceHolder;
    private ImageView backIv;
    /**
     * From the "type" extra; handed to DecodeImgThread when an album image is decoded.
     */
    private String type = "";
    /**
     * From the "isNoBack" extra; the value "0" sends decoded text to the unlock request instead of
     * back to the caller.
     */
    private String isNoBack = "";
    /**
     * From the "user_id" extra and used only by getUnlock, which sends nothing while it is empty.
     */
    private String UserId = "";
    private String class_name = "";//跳转页面
    private String IsContinuousScan = "";//连续扫码开关，1开
    /**
     * Barcodes accepted in continuous mode; IsSameData searches it so the same barcode is not
     * added twice.
     */
    private List<ScodeBean> courseLists;
    private TextView tv_continuous_scan;
    private String goods_id = "";//上一页带过来的商品id
    private String owg_id = "";//上一页带过来的 owg_id
    private String rec_id = "";//上一页带过来的 rec_id
    /**
     * Filled by getCode1 and getCode2 with an is_new flag of 0 or 1, chosen by which host the
     * scanned URL contained.
     */
    private List<ScodeTrcBean> codeStrList;
    /**
     * Created lazily by onDialogStart and reused for every later request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Retrofit service built in onCreate and used by getUnlock, getCode1 and getCode2.
     */
    private VCommonApi vCommonApi;
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    /**
     * Returns null whenever the camera is not running, because onResume and onPause both clear the
     * field.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    static {
        //兼容矢量图片
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Forwards to the viewfinder view so it redraws its overlay.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Reads the launch extras, builds the views and the beep and inactivity helpers, and switches
     * on continuous mode for two caller names; the camera itself is opened later, from onResume or
     * surfaceCreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first, so the service exists before any decode can trigger a request.
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceC().create(VCommonApi.class);

        Window window = getWindow();
        // Keeps the display on for as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }
        // getExtras() returns null when no extras were sent; the resulting exception is only
        // logged, config stays null and is replaced by the default below.
        try {
            config = (ZxingConfig) getIntent().getExtras().get("zxingConfig");
            if (getIntent().getExtras().getString("type")!=null){
                type = getIntent().getExtras().getString("type", "");
            }
        } catch (Exception e) {
            Log.i("config", e.toString());
        }

        // Each extra has its own try block, so one failing read leaves the others untouched; a
        // missing key keeps the field at its empty-string start value.
        try {
            if (getIntent().getExtras().getString("isNoBack")!=null){
                isNoBack = getIntent().getExtras().getString("isNoBack", "");
            }
        } catch (Exception e) {

        }

        try {
            if (getIntent().getExtras().getString("user_id")!=null){
                 UserId = getIntent().getExtras().getString("user_id", "");
            }
        } catch (Exception e) {

        }

        try {

            if (getIntent().getExtras().getString("rec_id")!=null){
                 rec_id = getIntent().getExtras().getString("rec_id", "");
            }
        } catch (Exception e) {

        }

        try {

            if (getIntent().getExtras().getString("owg_id")!=null){
                owg_id = getIntent().getExtras().getString("owg_id", "");
            }
        } catch (Exception e) {

        }

        try {
            if (getIntent().getExtras().getString("goods_id")!=null){
                goods_id = getIntent().getExtras().getString("goods_id", "");
            }
        } catch (Exception e) {

        }



        // Callers that pass no "zxingConfig" get a default ZxingConfig, so later config calls
        // never see null.
        if (config == null) {
            config = new ZxingConfig();
        }

        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_capture);

        // The lists start empty here; getCode1 and getCode2 still re-create them if they are null.
        if (courseLists == null) {
            courseLists = new ArrayList<>();
        }
        if (codeStrList == null) {
            codeStrList = new ArrayList<>();
        }

        // initView reads config for its visibility switches, so config has to be settled before
        // this call.
        initView();

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // Beep and vibration follow the config unless continuous mode overrides them below.
        beepManager.setPlayBeep(config.isPlayBeep());
        beepManager.setVibrate(config.isShake());



        // class_name is read after initView because the branch below changes tv_continuous_scan
        // and backIv, which only exist once the views are found.
        try {
            if (getIntent().getExtras().getString("class_name")!=null){
                class_name = getIntent().getExtras().getString("class_name", "");
            }

            if (!TextUtils.isEmpty(class_name)) {

                // For these two caller names continuous mode is on: the continuous-scan label
                // shows, the back icon hides, and a new BeepManager replaces the one above with
                // the beep always on; handleDecode checks IsContinuousScan "1" before anything
                // else.
                if (class_name.equals("ScanCodeWholesShipmentActivity")
                        ||class_name.equals("ScanAdminGoodListCodeShipmentActivity")
                ) {
                    tv_continuous_scan.setVisibility(View.VISIBLE);
                    beepManager = new BeepManager(this);
                    backIv.setVisibility(View.GONE);
                    beepManager.setPlayBeep(true);
                    IsContinuousScan = "1";
                    beepManager.setVibrate(config.isShake());
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 初始化扫码的ui
     */
    private void initView() {
        // Finds the views, attaches this activity as their click listener, adds a code-built
        // OverCameraView to view_lc, and sets the bottom controls from config and the device's
        // flash support.
        previewView = (CameraPreview) findViewById(R.id.preview_view);
        previewView.setOnClickListener(this);


        tv_continuous_scan = (TextView) findViewById(R.id.tv_continuous_scan);
        tv_continuous_scan.setOnClickListener(this);

        mOverCameraView = new OverCameraView(this);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setOnClickListener(this);


        view_lc = (LinearLayoutCompat) findViewById(R.id.view_lc);
        view_lc.addView(mOverCameraView);
        backIv = (ImageView) findViewById(R.id.backIv);
        backIv.setOnClickListener(this);

        flashLightIv = (ImageView) findViewById(R.id.flashLightIv);
        flashLightTv = (TextView) findViewById(R.id.flashLightTv);
        flashLightLayout = (LinearLayoutCompat) findViewById(R.id.flashLightLayout);
        flashLightLayout.setOnClickListener(this);

        albumLayout = (LinearLayoutCompat) findViewById(R.id.albumLayout);
        albumLayout.setOnClickListener(this);


        bottomLayout = (LinearLayoutCompat) findViewById(R.id.bottomLayout);

        // These follow the config first, but the lines below override two of them.
        switchVisibility(bottomLayout, config.isShowbottomLayout());
        switchVisibility(flashLightLayout, config.isShowFlashLight());
        switchVisibility(albumLayout, config.isShowAlbum());

        // The hardware check decides the final visibility of the flash control, whatever
        // config.isShowFlashLight() returned.
        if (isSupportCameraLedFlash(getPackageManager())) {
            flashLightLayout.setVisibility(View.VISIBLE);
        } else {
            flashLightLayout.setVisibility(View.GONE);
        }

        // Runs last, so the bottom bar always ends hidden whatever config.isShowbottomLayout()
        // said.
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * 判断是否支持闪光灯
     */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        // Looks through the system feature list for FEATURE_CAMERA_FLASH; a null manager, a null
        // array or no match gives false, and null entries are skipped.
        if (pm != null) {
            FeatureInfo[] features = pm.getSystemAvailableFeatures();
            if (features != null) {
                for (FeatureInfo f : features) {
                    if (f != null && PackageManager.FEATURE_CAMERA_FLASH.equals(f.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 切换闪光灯图片
     * 修改闪关灯图片
     */

    public void switchFlashImg(int flashState) {

        // State 8 shows the ic_open icon with the close-flash label; every other value shows
        // ic_close with the open-flash label.
        if (flashState == 8) {
            flashLightIv.setImageResource(R.drawable.ic_open);
            flashLightTv.setText("关闭闪光灯");
        } else {
            flashLightIv.setImageResource(R.drawable.ic_close);
            flashLightTv.setText("打开闪光灯");

        }

    }

    /**
     * @param result 识别结果
     */
    public void handleDecode(Result result) {

        // The continuous-mode check comes first, so with IsContinuousScan "1" the isNoBack value
        // is never consulted.
        if (!TextUtils.isEmpty(IsContinuousScan)) {
            if (IsContinuousScan.equals("1")) {
                dealWithCode(result.getText());
                return;
            }
        }
        if (!TextUtils.isEmpty(isNoBack)) {
            if (isNoBack.equals("0")) {
                //不需要返回
                getUock(result);

                return;

            }
        }


        //扫码成功，震动和铃声提醒
        inactivityTimer.onActivity();
        // Only this default route plays the beep here; the continuous route beeps inside
        // dealWithCode, and the unlock route plays no beep.
        beepManager.playBeepSoundAndVibrate();

        // getIntent() returns the launching intent itself, so the extras it arrived with go back
        // to the caller along with the decoded text.
        Intent resultIntent = getIntent();
        resultIntent.putExtra("codedContent", result.getText());
        //获取对应的商品
        if (!TextUtils.isEmpty(goods_id)) {
            // goods_id is sent back under the key "good_id", and only when it is not empty.
            resultIntent.putExtra("good_id",goods_id);
        }

        this.setResult(RESULT_OK, resultIntent);
        CaptureActivity.this.finish();


    }

    /**
     * Maps a flag to VISIBLE or GONE; INVISIBLE is never used here.
     */
    private void switchVisibility(View view, boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is made on every resume, because onPause closes the driver of the
        // previous one.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        // Cleared so that initCamera builds a fresh CaptureActivityHandler for the new
        // CameraManager.
        handler = null;



        surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
        }

        // Reloads beep settings each resume, since onPause closes the BeepManager.
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    /**
     * Opens the driver and creates the decode handler; it returns early if the camera is already
     * open, so calls from both onResume and surfaceCreated don't open it twice. Any IOException or
     * RuntimeException shows the error dialog, which finishes the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            // 打开Camera硬件设备
            cameraManager.openDriver(surfaceHolder);

            // 创建一个handler来打开预览
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager);
            }


        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }

    }

    /**
     * Both the OK button and cancelling the dialog run a FinishListener, so either way the
     * activity ends.
     */
    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("扫一扫");
        builder.setMessage(getString(R.string.msg_camera_framework_bug));
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    /**
     * The handler is quit before closeDriver so that decoding has stopped when the camera closes;
     * the surface callback is removed only when no surface exists, which matches onResume adding
     * it only in that case.
     */
    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Shuts down the timer and closes the loading dialog so it does not outlive the activity
        // window.
        inactivityTimer.shutdown();
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Nothing to do here; the camera is set up in surfaceCreated or onResume.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard opens the camera only once for each surface lifetime.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surfaceCreated instead of reusing a surface
        // that is gone.
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {

        // The flash toggle receives the handler, which may be null while paused;
        // tv_continuous_scan closes the screen, taking the place of the back icon that continuous
        // mode hides.
        int id = v.getId();
        if (id == R.id.flashLightLayout) {
            cameraManager.switchFlashLight(handler);

        } else if (id == R.id.albumLayout) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request code 10 is the one onActivityResult checks for.
            startActivityForResult(intent, 10);

        } else if (id == R.id.backIv) {
            finish();

        } else if (id == R.id.viewfinder_view) {
                    previewView.focus();
        }else if (id == R.id.tv_continuous_scan){
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The picked image's Uri is turned into a file path, and a successful decode goes
            // through handleDecode exactly like a camera frame, so the same routing applies.
            String path = ImageUtil.getImageAbsolutePath(this, data.getData());
            DecodeImgThread decodeImgThread = new DecodeImgThread(path, type, new DecodeImgCallback() {
                @Override
                public void onImageDecodeSuccess(Result result) {
                    handleDecode(result);
                }

                @Override
                public void onImageDecodeFailed() {
                    ToastUtils.showToast(CaptureActivity.this, "抱歉，解析失败,换个图片试试.");
                }
            });
            decodeImgThread.run();
        }
    }




    /**
     * Routes a decoded result to the unlock request: an all-digit text is used as the code with a
     * URL built on the scan host; a text containing that host yields the part after its first
     * ".cn/" (for example "x.cn/AB12" gives "AB12"); every other recognised host and any unknown
     * text just restart decoding.
     */
    private  void getUock(Result result){
        if (result.getText() != null) {
            String content = result.getText();
            if (!TextUtils.isEmpty(content.toString())) {
                boolean b_flag = isNumeric(content);
                if (b_flag) {

                    getUnlock(content,"http://scan.vendor-a.example/" + content,"1",UserId);

                } else {
                    if (content.contains("trace.vendor-b.example")
                            || content.contains("scan.vendor-a.example")
                            ||content.contains("code.vendor-c.example")
                            ||content.contains("code.vendor-d.example") ) {
                        //先判断是否二维码
                        if (content.contains("scan.vendor-a.example")) {
                            try {
                                String code_1 = content.substring(content.indexOf(".cn/") + 4);
                                if (!TextUtils.isEmpty(code_1)) {

                                    if (!TextUtils.isEmpty(code_1)) {
                                        getUnlock(code_1,content,"1",UserId);
                                    }

                                }


                            } catch (Exception e) {
                            }

                        } else if (handler != null) {
                            handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览
                        }
                    } else if (handler != null) {
                        handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览
                    }


                }
            }
        }
    }

    /**
     * Sends the unlock request after checking that both user_id and code are non-empty; if either
     * is empty, decoding restarts. is_new "0" sends the code as "barcode", "1" as "new_barcode",
     * and any other value sends neither; both callers in this class pass "1".
     */
    private   void getUnlock(String code_1,String url_1, String is_new_1,String user_id){

        if (TextUtils.isEmpty(user_id)) {

            if (handler != null) {
                handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

            }
            return;

        }

        if (TextUtils.isEmpty(code_1)) {
            if (handler != null) {
                handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

            }
            return;

        }
        TreeMap queryParams = new TreeMap();

        queryParams.put("user_id", user_id);

        if (!TextUtils.isEmpty(is_new_1)) {

            if (is_new_1.equals("0")) {
                queryParams.put("barcode", code_1);
            } else if (is_new_1.equals("1")) {
                queryParams.put("new_barcode", code_1);
            }

        }

        // The dialog opens before the call is queued; onResponse and onFailure both close it.
        onDialogStart();
        // The map returned by MyUtil.putAddConstantParams, not queryParams itself, is what the
        // request sends.
        TreeMap<String, String> hashMap = MyUtil.INSTANCE.putAddConstantParams(queryParams);

        Call<BaseBean> call = vCommonApi.GetUnlockNew(hashMap);//扫码解锁
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                onDialogEnd();
                try {

                    // Success here is an integer code of 200, while getCode1 and getCode2 compare
                    // the string "200".
                    if (response.body().getCode() == 200) {

                        ToastUtils.INSTANCE.showToast(CaptureActivity.this,"解锁成功");
                        // On success the screen closes after a 1000 ms delay, and decoding is not
                        // restarted.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        // Any non-200 code resumes scanning and shows the server's message.
                        if (handler != null) {
                            handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

                        }

                        ToastUtils.INSTANCE.showToast(CaptureActivity.this, response.body().getMessage());

                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                // A network failure resumes scanning at once, without the 2 s delay that
                // continuous mode uses.
                if (handler != null) {
                    handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

                }
                onDialogEnd();

            }
        });


    }




    /**
     * 判断是否全是数字
     */

    public static   boolean isNumeric(String str){

        // matches() requires the whole string to be digits, so "690123" is true and "69A" false;
        // the "*" also accepts an empty string, and the callers in this class check for emptiness
        // before calling.
        Pattern pattern = Pattern.compile("[0-9]*"); //正则表达式
        Matcher matcher = pattern.matcher(str); //具体的实现
        if( !matcher.matches() ){
            return false;
        }
        return true;
    }


    /**
     * Any exception from dismiss is caught and ignored, so closing the dialog cannot break a
     * network callback.
     */
    private void onDialogEnd() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }catch (Exception e){

        }
    }

    /**
     * Creates the dialog on first use and shows it; a backup dismissal is posted for 300000 ms
     * (five minutes) in case no callback closes it first.
     */
    private void onDialogStart() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, 300000);

    }

    /**
     * Continuous-mode counterpart of getUock: it beeps for every decoded frame, sorts the text in
     * the same way, and sends known codes to getCourseList; texts that only match the other hosts,
     * or no host, restart decoding after 2 s.
     */
    private void dealWithCode(String content) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        if (!TextUtils.isEmpty(content.toString())) {
            boolean b_flag = MyUtil.INSTANCE.isNumeric(content);
            if (b_flag) {
                getCourseList(content, "http://scan.vendor-a.example/" + content, "1");

            } else {
                if (content.contains("trace.vendor-b.example")
                        || content.contains("scan.vendor-a.example")
                        ||content.contains("code.vendor-c.example")
                        ||content.contains("code.vendor-d.example") ) {
                    //先判断是否二维码
                    if (content.contains("scan.vendor-a.example")) {
                        try {
                            String code_1 = content.substring(content.indexOf(".cn/") + 4);
                            if (!TextUtils.isEmpty(code_1)) {

                                if (!TextUtils.isEmpty(code_1)){
                                    getCourseList(code_1, content, "1");
                                }

                            }


                        } catch (Exception e) {
                        }

                    } else {
                        restartDecodeDelayed();
                    }
                } else {
                    restartDecodeDelayed();
                }


            }

        }

    }

    /**
     * Waits 2000 ms and then restarts preview and decoding, but only if a handler still exists,
     * since onPause may have cleared it during the wait.
     */
    private void restartDecodeDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览
                }
            }
        }, 2000);
    }


    private void getCourseList(String code_1, String url_1, String is_new_1) {


        // The user id here comes from MyApplication, not the user_id extra that getUnlock uses.
        // Without it no request is sent and decoding restarts.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            restartDecodeDelayed();
            return;

        }

        // Unlike the missing-user case above, an empty code returns without scheduling a restart.
        if (TextUtils.isEmpty(code_1)) {
            return;

        }

        TreeMap queryParams = new TreeMap();
        queryParams.put("user_id", MyApplication.Companion.getUserId());
        // goods_id is sent only when the previous screen supplied one.
        if (!TextUtils.isEmpty(goods_id)) {
            queryParams.put("goods_id", goods_id);//商品id
        }


        if (!TextUtils.isEmpty(is_new_1)) {
            if (is_new_1.equals("0")) {
                queryParams.put("barcode", code_1);
            } else if (is_new_1.equals("1")) {
                queryParams.put("new_barcode", code_1);
            }

        }

        // Shows the continuous-scan label again for the two continuous-mode callers.
        if (class_name.equals("ScanCodeWholesShipmentActivity")
                ||class_name.equals("ScanAdminGoodListCodeShipmentActivity")
        ) {
            tv_continuous_scan.setVisibility(View.VISIBLE);

        }
        // class_name chooses the endpoint: getCode1 for the wholesale shipment caller, getCode2
        // for the admin goods-list caller; any other name sends no request.
        if (!TextUtils.isEmpty(class_name)) {
            if (class_name.equals("ScanCodeWholesShipmentActivity")) {
                getCode1(queryParams,url_1, code_1);
            }else if (class_name.equals("ScanAdminGoodListCodeShipmentActivity")){
                getCode2(queryParams,url_1, code_1);
            }

        }
    }

    /**
     *  ScanCodeWholesShipmentActivity  点击
     *  商品条形码查询  ，  用于添加 出货单的
     *
     * @param queryParams
     */

    public void getCode1(TreeMap queryParams,final String  url_1,final String code_1) {
        // Looks up a scanned code and, on a "200" response with a barcode that courseLists does
        // not already hold, stores it as a ScodeBean, posts it under tag "Scan_Code" with goods_id
        // as target, and adds a ScodeTrcBean. A restart is posted 2 s after any response, before
        // the body is read, so scanning resumes whether or not the code was added. Numeric codes
        // carry a URL built on the scan host, so they get is_new 1; for example "690123" becomes
        // is_new 1.
        onDialogStart();

        TreeMap<String, String> hashMap = MyUtil.INSTANCE.putAddConstantParams(queryParams);
        Call<getBarcodeBean> call = vCommonApi.getBarcode(hashMap);//拉取条码
        call.enqueue(new Callback<getBarcodeBean>() {
            @Override
            public void onResponse(Call<getBarcodeBean> call, Response<getBarcodeBean> response) {
                onDialogEnd();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

                        }
                    }
                }, 2000);

                try {
                    // The code is compared as the string "200"; any other value falls to the
                    // failure toast.
                    if (response.body().getCode().equals("200")) {

                        if (courseLists == null) {
                            courseLists = new ArrayList<>();

                        }

                        if (codeStrList == null) {
                            codeStrList = new ArrayList<>();

                        }

                        if (!TextUtils.isEmpty(response.body().getData().getBarcode())) {
                            //判断是否有重复数据，

                            //添加进列表
                            if (IsSameData(response.body().getData().getBarcode())) {
                                // The duplicate check uses the barcode returned by the server, not
                                // the scanned text, so two different scans resolving to one
                                // barcode count as one entry.
                                ToastUtils.INSTANCE.showToast(CaptureActivity.this, response.body().getData().getBarcode() + "已存在列表中");
                            } else {
                                ToastUtils.INSTANCE.showToast(CaptureActivity.this, response.body().getData().getBarcode() + "添加成功");
                                String barcode = response.body().getData().getBarcode();
                                String type = response.body().getData().getType();
                                int count_s = response.body().getData().getCount_s();

                                ScodeBean scodeBean = new ScodeBean();
                                scodeBean.setBarcode(barcode);
                                scodeBean.setId(type);
                                scodeBean.setAmount(count_s);
                                scodeBean.setUrl(url_1);
                                scodeBean.setGoods_id(goods_id);
                                scodeBean.setOwg_id(owg_id);
                                courseLists.add(scodeBean);

                                BusEvent busEvent = new BusEvent();
                                busEvent.setMMsg(scodeBean);
                                busEvent.setTag("Scan_Code");

                                // The event carries goods_id as its target only when one was
                                // supplied.
                                if (!TextUtils.isEmpty(goods_id)) {
                                    busEvent.setMTarget(goods_id);//对应改变列表方便删除
                                }


                                EventBusUtil.INSTANCE.sendEvent(busEvent);

                                //区分旧码（is_new=0）和新码（is_new=1）
                                if (url_1.contains("trace.vendor-b.example")
                                        ||url_1.contains("code.vendor-d.example")
                                        ||url_1.contains("code.vendor-c.example")
                                ) {
                                    String code_string = response.body().getData().getBarcode();
                                    ScodeTrcBean scodeTrcBean = new ScodeTrcBean();
                                    scodeTrcBean.setCode(code_string);
                                    scodeTrcBean.setIs_new(0);
                                    scodeTrcBean.setCount(count_s);
                                    scodeTrcBean.setGoods_id(goods_id);
                                    scodeTrcBean.setRec_id(rec_id);
                                    scodeTrcBean.setOwg_id(owg_id);

                                    codeStrList.add(scodeTrcBean);
                                } else if (url_1.contains("scan.vendor-a.example")) {
                                    String code_string = response.body().getData().getBarcode();
                                    ScodeTrcBean scodeTrcBean = new ScodeTrcBean();
                                    scodeTrcBean.setCode(code_string);
                                    scodeTrcBean.setIs_new(1);
                                    scodeTrcBean.setCount(count_s);
                                    scodeTrcBean.setGoods_id(goods_id);
                                    scodeTrcBean.setRec_id(rec_id);
                                    scodeTrcBean.setOwg_id(owg_id);

                                    codeStrList.add(scodeTrcBean);

                                }

                            }


                        }


                    } else {
                        // The failure toast names the scanned code_1, since the response may hold
                        // no barcode.
                        ToastUtils.INSTANCE.showToast(CaptureActivity.this,code_1 + " 添加失败，" + response.body().getMessage());


                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<getBarcodeBean> call, Throwable t) {
                onDialogEnd();
                // On failure, closes the dialog and resumes scanning after the same 2 s delay.
                restartDecodeDelayed();
            }
        });
    }



    /**
     * 管理后台商品列表 码
     * @param queryParams
     */

    public void getCode2(TreeMap queryParams,final String  url_1,final String code_1) {
        // Same flow as getCode1 but against getBarcodeAdminApp, with the tag
        // "ScanAdminGoodList_Code"; the ScodeBean carries no owg_id, the ScodeTrcBean no rec_id,
        // and the event no target.
        onDialogStart();

        TreeMap<String, String> hashMap = MyUtil.INSTANCE.putAddConstantParams(queryParams);
        Call<getBarcodeBean> call = vCommonApi.getBarcodeAdminApp(hashMap);//拉取条码
        call.enqueue(new Callback<getBarcodeBean>() {
            @Override
            public void onResponse(Call<getBarcodeBean> call, Response<getBarcodeBean> response) {
                onDialogEnd();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.restartPreviewAndDecode();//继续扫描  //  重新调用开始预览

                        }
                    }
                }, 2000);

                try {
                    // As in getCode1, only the string code "200" counts as success.
                    if (response.body().getCode().equals("200")) {

                        if (courseLists == null) {
                            courseLists = new ArrayList<>();

                        }

                        if (codeStrList == null) {
                            codeStrList = new ArrayList<>();

                        }

                        if (!TextUtils.isEmpty(response.body().getData().getBarcode())) {
                            //判断是否有重复数据，

                            //添加进列表
                            if (IsSameData(response.body().getData().getBarcode())) {
                                ToastUtils.INSTANCE.showToast(CaptureActivity.this, response.body().getData().getBarcode() + "已存在列表中");
                            } else {
                                ToastUtils.INSTANCE.showToast(CaptureActivity.this, response.body().getData().getBarcode() + "添加成功");
                                String barcode = response.body().getData().getBarcode();
                                String type = response.body().getData().getType();
                                int count_s = response.body().getData().getCount_s();

                                ScodeBean scodeBean = new ScodeBean();
                                scodeBean.setBarcode(barcode);
                                scodeBean.setId(type);
                                scodeBean.setAmount(count_s);
                                scodeBean.setUrl(url_1);
                                scodeBean.setGoods_id(goods_id);

                                courseLists.add(scodeBean);

                                BusEvent busEvent = new BusEvent();
                                busEvent.setMMsg(scodeBean);
                                busEvent.setTag("ScanAdminGoodList_Code");

                                EventBusUtil.INSTANCE.sendEvent(busEvent);

                                //区分旧码（is_new=0）和新码（is_new=1）
                                if (url_1.contains("trace.vendor-b.example")
                                        ||url_1.contains("code.vendor-d.example")
                                        ||url_1.contains("code.vendor-c.example")
                                ) {
                                    String code_string = response.body().getData().getBarcode();
                                    ScodeTrcBean scodeTrcBean = new ScodeTrcBean();
                                    scodeTrcBean.setCode(code_string);
                                    scodeTrcBean.setIs_new(0);
                                    scodeTrcBean.setCount(count_s);
                                    scodeTrcBean.setGoods_id(goods_id);
                                    scodeTrcBean.setOwg_id(owg_id);

                                    codeStrList.add(scodeTrcBean);
                                } else if (url_1.contains("scan.vendor-a.example")) {
                                    String code_string = response.body().getData().getBarcode();
                                    ScodeTrcBean scodeTrcBean = new ScodeTrcBean();
                                    scodeTrcBean.setCode(code_string);
                                    scodeTrcBean.setIs_new(1);
                                    scodeTrcBean.setCount(count_s);
                                    scodeTrcBean.setGoods_id(goods_id);
                                    scodeTrcBean.setOwg_id(owg_id);

                                    codeStrList.add(scodeTrcBean);

                                }

                            }


                        }


                    } else {
                        ToastUtils.INSTANCE.showToast(CaptureActivity.this,code_1 + " 添加失败，" + response.body().getMessage());


                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<getBarcodeBean> call, Throwable t) {
                onDialogEnd();
                restartDecodeDelayed();
            }
        });
    }



    /**
     * Linear scan over courseLists that compares data with each stored barcode and keeps looping
     * after a match; for example, with [A, B] and data B it returns true. courseLists must be
     * non-null, which onCreate ensures.
     */
    Boolean IsSameData(String data) {
        Boolean isHava = false;
        for (int i = 0; i < courseLists.size(); i++) {
            if (data.equals(courseLists.get(i).getBarcode())) {
                isHava = true;
            }
        }
        return isHava;

    }



}
