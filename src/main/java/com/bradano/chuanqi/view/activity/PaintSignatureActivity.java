/*
 * Lets the user draw a signature in landscape, saves it as an image and uploads it in two
 * requests. The submit button looks grey until a sticky BusEvent tagged "activity_press_signature"
 * arrives and turns it red, and clearing the pad turns it grey again. On submit, saveAndUpload
 * renders the PainterView to a bitmap and saves it through ImageUtils, keeping the path in
 * sign_img. updateFile then uploads that file, and on success it keeps the first returned URL in
 * sign_img_http and calls uploadimg, which links that URL to the contract_id and type_id taken
 * from the intent. A success BusEvent carrying the server's URL is then broadcast, and the screen
 * closes.
 */
package com.bradano.chuanqi.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.MyApplication;
import com.bradano.chuanqi.R;
import com.bradano.chuanqi.eventbus.BusEvent;
import com.bradano.chuanqi.eventbus.EventBusUtil;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AddUploadFileBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.uploadSignImageBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi;
import com.bradano.chuanqi.http.RetrofitUtilsF;
import com.bradano.chuanqi.utils.FileUtils;
import com.bradano.chuanqi.utils.ImageUtils;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.view.view.PainterView;
import com.bradano.myliving.dialog.LoadingDialog;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// 画签名
public class PaintSignatureActivity extends AppCompatActivity {

    /**
     * Drawing surface; its rendered view becomes the uploaded signature bitmap.
     */
    private PainterView mPainterView;
    private TextView btnClear,btnBitmap;
    private Dialog mDialog;
    /**
     * sign_img holds the local file path from saveAndUpload and is deleted after the first upload
     * answers; sign_img_http holds the first URL from that upload and is sent by uploadimg; the
     * other three come from intent extras and stay null when absent or empty.
     */
    private String sign_img, sign_img_http, contract_id, type_id, is_system_contract;
    private TextView tv_tips;
    private VCommonApi vCommonApi;
    /**
     * Created lazily by onDialogStart and reused for every later request.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painter_view);
        tv_tips = findViewById(R.id.tv_tips);
        // Forces landscape, so the pad is wide enough to draw a signature on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mPainterView = findViewById(R.id.painter);
        btnClear = findViewById(R.id.btn_clear);//清除
        btnBitmap = findViewById(R.id.btn_bitmap);//提交
        ImageView ib_back = findViewById(R.id.ib_back);//返回
        //默认按钮状态 灰色
        btnClear.setBackgroundResource(R.drawable.graya0_background_5r); //清除
        btnBitmap.setTextColor(ContextCompat.getColor(this, R.color.white));//提交
        btnBitmap.setBackgroundResource(R.drawable.white_background_5r_1b);//提交
        btnBitmap.setTextColor(ContextCompat.getColor(this, R.color.color_a0a0a0));//提交

        // getStringExtra returns null for a missing key; the extra is copied only when present and
        // non-empty, so the field otherwise stays null and uploadimg leaves that parameter out.
        if (getIntent().getStringExtra("contract_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("contract_id"))) {
            contract_id = getIntent().getStringExtra("contract_id");
        }
        if (getIntent().getStringExtra("type_id") != null && !TextUtils.isEmpty(getIntent().getStringExtra("type_id"))) {
            type_id = getIntent().getStringExtra("type_id");
        }
        if (getIntent().getStringExtra("is_system_contract") != null && !TextUtils.isEmpty(getIntent().getStringExtra("is_system_contract"))) {
            is_system_contract = getIntent().getStringExtra("is_system_contract");
        }
        // Registration must happen here, before any sticky "activity_press_signature" event is
        // needed, because sticky subscribers get the last posted event at register time; a
        // registration failure is rethrown and aborts creation.
        try {
            //注册eventbus
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes the drawing and restores the grey submit look and the tip, matching the
                // state before any stroke.
                mPainterView.clear();
                tv_tips.setVisibility(View.VISIBLE);
                btnBitmap.setBackgroundResource(R.drawable.white_background_5r_1b);
                btnBitmap.setTextColor(ContextCompat.getColor(PaintSignatureActivity.this, R.color.color_a0a0a0));//提交
            }
        });
        btnBitmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android Q, saving to the gallery needs WRITE_EXTERNAL_STORAGE; without it,
                // permission is requested with code 100 and nothing is saved on this tap, so the
                // user taps again once it is granted. From Q on, the save runs directly.
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) && (ContextCompat.checkSelfPermission(PaintSignatureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(PaintSignatureActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                } else {
                    saveAndUpload();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus holds no reference to this activity after it is destroyed.
        super.onDestroy();
        try {
            //反注册eventbus
            EventBusUtil.unregister(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void saveAndUpload() {
        try {
            // Captures whatever the pad currently shows, so an empty pad still produces an image;
            // any failure in capture, save or request setup is rethrown.
            Bitmap bitmap = ImageUtils.createBitmapFromView(mPainterView);
            sign_img = ImageUtils.saveImageToGallery(bitmap, this);
            //调用接口，上传资料
            updateFile(sign_img);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 监听是否有电子签名
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(BusEvent msgEvent) {
        // Only the tag is checked. Because the subscription is sticky, a matching event posted
        // before this screen opened also switches the button to red.
        if (msgEvent != null && msgEvent.getTag() != null) {
            if (msgEvent.getTag().equals("activity_press_signature")) {
                tv_tips.setVisibility(View.GONE);
                btnBitmap.setBackgroundResource(R.drawable.red_background_5r);
                btnBitmap.setTextColor(ContextCompat.getColor(this, R.color.white));//提交
            }
        }
    }

    /**
     * 上传签名文件
     */
    private void updateFile(String file_name) {
        // TreeMap keeps keys in sorted order; the map passes through MyUtil.putAddConstantParams,
        // and its result is what gets sent.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            params.put("user_id", MyApplication.Companion.getUserId());
        }
        params.put("type", "signature");
        if (!TextUtils.isEmpty(file_name)) {
            // The key "file[0]" carries the local path as a string value, not as multipart data.
            params.put("file[0]", file_name);
        }
        // The loading dialog opened here covers only this request; onResponse dismisses it before
        // uploadimg starts, and uploadimg does not reopen it.
        onDialogStart();//调用开始
        vCommonApi = RetrofitUtilsF.INSTANCE.getLiveInstanceF().create(VCommonApi.class);
        TreeMap<String, String> params_new = MyUtil.putAddConstantParams(params);
        vCommonApi.getAddUploadFile(params_new).enqueue(new Callback<AddUploadFileBean>() {
            @Override
            public void onResponse(Call<AddUploadFileBean> call, Response<AddUploadFileBean> response) {
                onDialogEnd();//调用结束
                try {
                    // A second request is made only when code is 200, msg is non-null and the url
                    // list is non-null and non-empty; only its first element is used.
                    if (response.body().getCode() == 200) {
                        if (response.body().getMsg() != null && response.body().getData().getUrl() != null) {
                            if (response.body().getData().getUrl() != null && response.body().getData().getUrl().size() > 0) {
                                sign_img_http = response.body().getData().getUrl().get(0);
                                //调用接口，上传资料
                                uploadimg();

                            }
                        }
                        // On any 200 answer the local image is removed, even when no URL came back
                        // and uploadimg was skipped.
                        try {
                            //删除本地签名图片
                            FileUtils.deleteFile(sign_img);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        // Non-200 answers show the server message and keep the local file, so a
                        // retry saves a fresh image.
                        ToastUtils.INSTANCE.showToast(PaintSignatureActivity.this, response.body().getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<AddUploadFileBean> call, Throwable throwable) {
                onDialogEnd();//调用结束
                //网络请求失败
                try {
                    //删除本地签名图片
                    FileUtils.deleteFile(sign_img);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * 上传
     */
    private void uploadimg() {
        // Each of user_id, contract_id, sign_img and type_id is sent only when non-empty;
        // is_system_contract is not sent.
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(MyApplication.Companion.getUserId())) {
            params.put("user_id", MyApplication.Companion.getUserId());
        }
        if (!TextUtils.isEmpty(contract_id)) {
            //合同id
            params.put("contract_id", contract_id);
        }
        if (!TextUtils.isEmpty(sign_img_http)) {
            //签名路径
            params.put("sign_img", sign_img_http);
        }
        if (!TextUtils.isEmpty(type_id)) {
            //合同类型
            params.put("type_id", type_id);
        }
        vCommonApi = RetrofitUtilsF.INSTANCE.getLiveInstanceF().create(VCommonApi.class);
        TreeMap<String, String> params_new = MyUtil.putAddConstantParams(params);
        vCommonApi.uploadSignImage(params_new).enqueue(new Callback<uploadSignImageBean>() {
            @Override
            public void onResponse(Call<uploadSignImageBean> call, Response<uploadSignImageBean> response) {
                onDialogEnd();//调用结束
                try {
                    // On code 200 with data, the event "activity_paint_signature_success" is
                    // posted, carrying the url from the response when present, so subscribers
                    // receive it before the screen closes.
                    if (response.body().getCode() == 200) {
                        if (response.body().getData() != null) {
                            //接收返回信息
                            BusEvent businessEvent = new BusEvent();
                            businessEvent.setTag("activity_paint_signature_success");
                            uploadSignImageBean.DataBean dataBean = response.body().getData();
                            if (dataBean.getUrl() != null) {
                                //接收签名地址
                                businessEvent.setMMsg(dataBean.getUrl());
                            }
                            EventBusUtil.sendEvent(businessEvent);
                        }
                        // Retrofit delivers callbacks on the main thread, so this Handler is bound
                        // to the main looper; the activity finishes after 600 ms for any 200
                        // answer, even when data is null.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 600);
                    } else {
                        ToastUtils.INSTANCE.showToast(PaintSignatureActivity.this, response.body().getMsg());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<uploadSignImageBean> call, Throwable throwable) {
                onDialogEnd();//调用结束
            }
        });
    }

    /**
     * Shows the shared dialog and schedules a fallback dismiss after 5 * 60 * 1000 = 300000 ms (5
     * minutes), in case onDialogEnd is never reached.
     */
    public void onDialogStart() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, 5 * 60 * 1000);

    }

    /**
     * Same as onDialogStart, but the fallback delay is mTime milliseconds; mTime is unboxed, so it
     * must not be null.
     */
    public void onDialogStart2(Long mTime) {
        //自定义停留时间
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        }, mTime);
    }

    /**
     * Dismisses the dialog whether or not it is showing; any exception from the dismiss is
     * ignored, so callers can call this freely from each response path.
     */
    public void onDialogEnd() {
        try {
            //销毁窗口方法，用于请求结束
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


}
