/*
 * Shows a confirmation screen for a recommendation identified by the recom_id Intent extra. It
 * loads two people's profiles through VCommonApi and fills a left panel from recom_info and a
 * right panel from parent_info. One button closes the screen. The other submits the confirmation,
 * and on a 200 code it posts a refresh MessageEvent on EventBus and finishes. Both requests send
 * user_id and recom_id, do nothing when MyApplication.userId is empty, and need vCommonApi, which
 * initDatas creates before it wires the buttons and starts the load.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MassageInfoAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.RelationshipInfoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetRecommendConfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.GlideUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registered as the click listener of both buttons. onClick tells them apart by view identity, and
 * the two adapter item callbacks are empty.
 */
class RecommendConfirmActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener {

    private var massageInfoAdapter: MassageInfoAdapter? = null

    /**
     * Stays null until initDatas creates it. Both request methods dereference it with !!, so they
     * must not run before initDatas.
     */
    private var vCommonApi: VCommonApi? = null


    override fun initParams(savedInstanceState: Bundle?) {


    }

    private var reaBean: String = ""
    /**
     * Stays "" when the extra is missing or empty, and is then sent as an empty recom_id in both
     * requests.
     */
    private var recom_id: String = ""
    override fun initDatas(savedInstanceState: Bundle?) {

        if (intent != null) {
            // TextUtils.isEmpty treats null and "" alike, so the !! on the next line only runs on
            // a non-empty value.
            if (!TextUtils.isEmpty(intent.getStringExtra("recom_id"))) {
                recom_id = intent.getStringExtra("recom_id")!!
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("reaBean"))) {
                reaBean = intent.getStringExtra("reaBean")!!

                if (!TextUtils.isEmpty(reaBean)) {
                    // 解析失败时忽略
                    try {
                        // The try block keeps malformed JSON in the extra from interrupting screen
                        // setup.
                        val bean = Gson().fromJson(reaBean, RelationshipInfoBean::class.java)
                        bean?.data
                    } catch (e: Exception) {
                    }


                }
            }
        }


        val retrofit = RetrofitUtilsDealer.getLiveInstanceV()!!;
        vCommonApi = retrofit.create(VCommonApi::class.java)

        findViewById<TextView>(R.id.tv_commit_c).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_q).setOnClickListener(this)




        GetcommonContentData()


    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Compares references with ===, so only the exact views found by these ids match.
        // tv_commit_c closes the screen and tv_commit_q submits.
        if (v === findViewById<View>(R.id.tv_commit_c)) {
            finish()
        } else if (v === findViewById<View>(R.id.tv_commit_q)) {
            GetcommonContent()
        }

    }


    /**
     * Fetches both profiles for recom_id and fills the two panels.
     */
    private fun GetcommonContentData() {
        // With no user id there is no dialog and no request, so the layout keeps its defaults.
        if (TextUtils.isEmpty(MyApplication.userId))
            return

        // TreeMap keeps the keys sorted, so recom_id comes before user_id.
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId
        paramsMap["recom_id"] = recom_id

        // The progress dialog opened here is closed in both onResponse and onFailure.
        onDialogStart()

        val call = vCommonApi!!.GetRecommendConfirm(paramsMap)

        call.enqueue(object : Callback<GetRecommendConfirmBean> {
            override fun onResponse(
                call: Call<GetRecommendConfirmBean>,
                response: Response<GetRecommendConfirmBean>
            ) {
                onDialogEnd()
                try {
                    // On an error HTTP status body() is null and the !! throws. The empty catch
                    // then leaves the screen unchanged and shows no message.
                    if (response.body()!!.code == 200) {
                        // ll_content is shown only on code 200 and hidden otherwise.
                        findViewById<LinearLayout>(R.id.ll_content).setVisibility(View.VISIBLE)
                        val user_name = response.body()!!.data.recom_info.user_name //分享人姓名
                        val head_img = response.body()!!.data.recom_info.head_img //分享人头像地址
                        val mobile = response.body()!!.data.recom_info.mobile //分享人电话
                        val contact_name = response.body()!!.data.recom_info.contact_name //分享人联系方式名称
                        val contact_info = response.body()!!.data.recom_info.contact_info //分享人联系方式

                        //左侧分享人信息
                        if (!TextUtils.isEmpty(user_name))
                            // Each text view is overwritten only when its value is non-empty,
                            // otherwise the layout's text stays. The avatar is loaded either way.
                            findViewById<TextView>(R.id.tv_name_left).setText(user_name)
                        GlideUtils.loadImageView(
                            this@RecommendConfirmActivity,
                            head_img,
                            findViewById<CircleImageView>(R.id.iv_left)
                        )

                        // For example, mobile "123" displays as the txt_mobile_phone string, then
                        // ":123".
                        if (!TextUtils.isEmpty(mobile))
                            findViewById<TextView>(R.id.tv_phone_left).setText(
                                getString(R.string.txt_mobile_phone) + ":" + mobile
                            )
                        // Both parts are required. Name "A" with info "B" displays "A:B", and if
                        // either is empty nothing is shown.
                        if (!TextUtils.isEmpty(contact_name) && !TextUtils.isEmpty(contact_info))
                            findViewById<TextView>(R.id.tv_wx_left).setText(contact_name + ":" + contact_info)


                        //右侧已推荐人信息
                        val user_name1 = response.body()!!.data.parent_info.user_name //推荐人姓名
                        // Repeats the left-panel rules for the right panel using parent_info.
                        val head_img1 = response.body()!!.data.parent_info.head_img //推荐人头像地址
                        val mobile1 = response.body()!!.data.parent_info.mobile //推荐人电话
                        val contact_name1 = response.body()!!.data.parent_info.contact_name //推荐人联系方式名称
                        val contact_info1 = response.body()!!.data.parent_info.contact_info //推荐人联系方式

                        if (!TextUtils.isEmpty(user_name1))
                            findViewById<TextView>(R.id.tv_name_right).setText(user_name1)
                        GlideUtils.loadImageView(
                            this@RecommendConfirmActivity,
                            head_img1,
                            findViewById<CircleImageView>(R.id.iv_right)
                        )

                        if (!TextUtils.isEmpty(mobile1))
                            findViewById<TextView>(R.id.tv_phone_right).setText(
                                getString(R.string.txt_mobile_phone) + ":" + mobile1
                            )
                        if (!TextUtils.isEmpty(contact_name1) && !TextUtils.isEmpty(contact_info1))
                            findViewById<TextView>(R.id.tv_wx_right).setText(contact_name1 + ":" + contact_info1)


                    } else {
                        // A non-200 code hides the content and toasts the server's msg.
                        findViewById<LinearLayout>(R.id.ll_content).setVisibility(View.GONE)
                        ToastUtils.showToast(this@RecommendConfirmActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {
                }

            }

            // A network failure only closes the dialog. Unlike the submit request, it shows no
            // message.
            override fun onFailure(call: Call<GetRecommendConfirmBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }

            }
        })

    }

    /**
     * Submits the confirmation for recom_id with the same parameters as the load.
     */
    private fun GetcommonContent() {
        if (TextUtils.isEmpty(MyApplication.userId))
            return

        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId
        paramsMap["recom_id"] = recom_id

        onDialogStart()

        val call = vCommonApi!!.GetRecommendSumbit(paramsMap)

        call.enqueue(object : Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>
            ) {
                onDialogEnd()
                try {
                    // On success the toast is shown and the event is posted before finish(), so
                    // both happen while the activity is still alive.
                    if (response.body()!!.code == 200) {
                        ToastUtils.showToast(this@RecommendConfirmActivity, response.body()!!.msg)
                        // The event carries the tag "FilterFragment_refresh" and an empty second
                        // value, and goes to the default EventBus.
                        EventBus.getDefault().post(
                            MessageEvent("FilterFragment_refresh", "")
                        )
                        finish()

                    } else {
                        ToastUtils.showToast(this@RecommendConfirmActivity, response.body()!!.msg)
                    }

                } catch (e: Exception) {
                    // Any exception in the handling, such as a null body on an HTTP error, shows
                    // this generic message. The load request stays silent in the same case.
                    ToastUtils.showToast(this@RecommendConfirmActivity, getString(R.string.try_again_later))
                }

            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
                // Shown even if onDialogEnd threw, because that call is caught separately above.
                ToastUtils.showToast(this@RecommendConfirmActivity, getString(R.string.txt_volley_error))

            }
        })

    }


    /**
     * The layout must contain every id looked up here: ll_content, both buttons, and the left and
     * right name, phone, contact and avatar views.
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_recommend_confirm
    }

    override fun onToolbarCreated() {

    }


    /**
     * The base toolbar class uses this string resource as the screen title.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_recommendation_confirmation
    }


    /**
     * Left empty. The interface requires it, but no adapter on this screen delivers item clicks.
     */
    override fun onItemClick(itemView: View, position: Int) {

    }


    private var clist: MutableList<GetCommonContentBean.DataBean.MessageTypeBean> = ArrayList()


    override fun onItemChildClick(childView: View, position: Int) {


    }

}
