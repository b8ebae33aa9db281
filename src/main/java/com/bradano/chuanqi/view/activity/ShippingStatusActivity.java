/*
 * Shows the shipping status of one order: it reads the carrier name and code, the tracking number
 * and a product image URL from the intent, then asks the server for tracking data. initParams
 * copies the extras and then calls init, which binds the views, attaches the timeline adapter to a
 * list the class owns, loads the image and starts the request. The response fills the tracking
 * number, carrier and status texts and replaces the list contents in place, so the adapter shows
 * the new events after notifyDataSetChanged. Without a tracking number or carrier name, no request
 * is sent and a toast is shown instead.
 */
package com.bradano.chuanqi.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.R;
import com.bradano.chuanqi.adapter.ShippingTimeLineRVAdapter;
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetKuaidiBean;
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi;
import com.bradano.chuanqi.http.RetrofitUtilsDealer;
import com.bradano.chuanqi.utils.MyUtil;
import com.bradano.chuanqi.view.view.circleImage.RoundedImageView;
import com.bradano.myliving.base.BaseActivity;
import com.bradano.myliving.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Layout and setup come from the BaseActivity overrides below; all work starts from initParams.
 */
public class ShippingStatusActivity extends BaseActivity {
    /**
     * 控件
     */
    ImageView ib_back;
    TextView tv_title;//标题
    RecyclerView rv;
    RoundedImageView riv_product_image;//商品图片
    TextView tv_shipping_status;//运输状态
    TextView tv_shipping_company;//运输公司
    TextView tv_shipping_sn;//运输单号
    //物流
    // 物流公司名称
    private String shipping_name;
    // 物流公司code
    private String logistic_code;
    // 物流单号
    private String logistics_number;
    /**
     * Image URL for the product thumbnail; it is loaded only when non-empty.
     */
    private String goods_img;
    //物流时间线
    /**
     * 适配器
     */
    ShippingTimeLineRVAdapter adapter;
    /**
     * 数据层
     */
    List<GetKuaidiBean.DataBeanX.DataBean> getKuaidiBeanList;
    /**
     * Holds the last successful response data; it is replaced wholesale on each 200 answer.
     */
    GetKuaidiBean.DataBeanX KuaidiBean;
    /**
     * 接口
     */
    private VCommonApi vCommonApi;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_shipping_status;
    }

    /**
     * Each extra is copied only when non-empty, so missing ones leave the field null; init must
     * run after these fields are set because it uses goods_img and starts the request.
     */
    @Override
    public void initParams(Bundle savedInstanceState) {
        //接收物流信息传值参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shipping_name"))) {
            //物流公司名称
            shipping_name = getIntent().getStringExtra("shipping_name");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("logistic_code"))) {
            //物流公司code
            logistic_code = getIntent().getStringExtra("logistic_code");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("logistics_number"))) {
            //物流单号
            logistics_number = getIntent().getStringExtra("logistics_number");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("goods_img"))) {
            //商品图片
            goods_img = getIntent().getStringExtra("goods_img");
        }
        init();
    }

    @Override
    public void initDatas(Bundle savedInstanceState) {

    }

    /**
     * The list is created before the adapter and is never reassigned afterwards, because the
     * adapter keeps that same instance.
     */
    public void init() {
        //初始化实例对象
        getKuaidiBeanList = new ArrayList<>();
        KuaidiBean = new GetKuaidiBean.DataBeanX();
        //接口初始化
        vCommonApi = RetrofitUtilsDealer.INSTANCE.getLiveInstanceV().create(VCommonApi.class);
        //页面
        rv = findViewById(R.id.rv);
        riv_product_image = findViewById(R.id.riv_product_image);//商品图片
        tv_shipping_status = findViewById(R.id.tv_shipping_status);//运输状态
        tv_shipping_company = findViewById(R.id.tv_shipping_company);//运输公司
        tv_shipping_sn = findViewById(R.id.tv_shipping_sn);//运输单号
        // This id comes from another package's R class, not from this app's R.
        tv_title = findViewById(com.cretin.www.cretinautoupdatelibrary.R.id.tv_title);//标题
        ib_back = findViewById(R.id.ib_back);//返回键
        tv_title.setText(getString(R.string.txt_shipping_status));
        //监听事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 物流列表
         */
        adapter = new ShippingTimeLineRVAdapter(this, getKuaidiBeanList);
        // The adapter starts with an empty list; rows appear once the response fills
        // getKuaidiBeanList.
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        if (!TextUtils.isEmpty(goods_img)) {
            GlideUtils.INSTANCE.loadImageView(this, goods_img, riv_product_image);
        }
        //获取物流消息
        GetLogisticsInformation();

    }


    /**
     * 获取物流消息
     */
    private void GetLogisticsInformation() {
        // Both the tracking number and the carrier name are required; if either is missing, the
        // same toast is shown and no dialog or request is started.
        if (TextUtils.isEmpty(logistics_number)) {
            ToastUtils.INSTANCE.showToast(this, getString(R.string.txt_no_logistics_1));
            return;
        }
        if (TextUtils.isEmpty(shipping_name)) {
            ToastUtils.INSTANCE.showToast(this, getString(R.string.txt_no_logistics_1));
            return;
        }
        /**
         * 参数列表
         */
        TreeMap<String, String> params = new TreeMap<>();
        if (!TextUtils.isEmpty(shipping_name)) {
            params.put("logistics_name", shipping_name);
        }
        if (!TextUtils.isEmpty(logistics_number)) {
            params.put("logistics_sn", logistics_number);
        }
        // logistic_code is optional and is added only when present; the map passes through
        // MyUtil.putAddConstantParams before sending.
        if (!TextUtils.isEmpty(logistic_code)) {
            params.put("logistic_code", logistic_code);
        }
        onDialogStart();
        TreeMap<String, String> params_new = MyUtil.putAddConstantParams(params);
        vCommonApi.GetKuaidi(params_new).enqueue(new Callback<GetKuaidiBean>() {
            @Override
            public void onResponse(Call<GetKuaidiBean> call, Response<GetKuaidiBean> response) {
                onDialogEnd();
                try {
                    if (response.body().getCode() == 200) {
                        if (response.body().getData() != null) {
                            // A non-empty message in the response data is shown as a toast even on
                            // success.
                            if (!TextUtils.isEmpty(response.body().getData().getMessage())) {
                                ToastUtils.INSTANCE.showToast(ShippingStatusActivity.this, response.body().getData().getMessage());
                            }
                            if (KuaidiBean == null) {
                                KuaidiBean = new GetKuaidiBean.DataBeanX();
                            }
                            KuaidiBean = response.body().getData();
                            // Only non-empty fields overwrite the texts, so the layout's defaults
                            // stay for missing values.
                            if (!TextUtils.isEmpty(KuaidiBean.getNu())) {
                                tv_shipping_sn.setText(KuaidiBean.getNu());
                            }
                            if (!TextUtils.isEmpty(KuaidiBean.getCom())) {
                                tv_shipping_company.setText(KuaidiBean.getCom());
                            }
                            if (!TextUtils.isEmpty(KuaidiBean.getState())) {
                                tv_shipping_status.setText(KuaidiBean.getState());
                            }
                            // The list is cleared and refilled only when the response has events;
                            // an empty or null event list leaves the previous rows in place.
                            if (KuaidiBean.getData() != null && KuaidiBean.getData().size() > 0) {
                                if (getKuaidiBeanList == null) {
                                    getKuaidiBeanList = new ArrayList<>();
                                }
                                getKuaidiBeanList.clear();
                                getKuaidiBeanList.addAll(KuaidiBean.getData());
                            }
                        }
                        // Runs for every 200 answer, even when data is null, which just redraws
                        // the current rows.
                        adapter.notifyDataSetChanged();
                    } else {
                        // Non-200 answers show the server message and leave the texts and list
                        // unchanged.
                        ToastUtils.INSTANCE.showToast(ShippingStatusActivity.this, response.body().getMsg());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<GetKuaidiBean> call, Throwable throwable) {
                // On network failure only the dialog is closed; the screen keeps showing its
                // previous state.
                onDialogEnd();
                //网络请求失败

            }
        });
    }

}
