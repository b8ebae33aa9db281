/*
 * Shows the details of one relationship record whose id comes from the "relationship_id" intent
 * extra. initParams sets up the status bar, the API client and the list, then calls getDetails,
 * whose callback fills the header views, toolbar title and level list and stores recom_id and
 * reaBean for the recommend screen. A second button, hidden at start, opens a confirm dialog that
 * calls turnWholesaleRetail; on success it posts "refresh_pr_list" and, if the server returns a
 * new user id, reloads the details under that id. The activity also subscribes to EventBus and
 * closes itself when a "FilterFragment_refresh" message arrives.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PersonalRelationshipDetailsAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.MessageEvent
import com.bradano.chuanqi.entity.RelationshipInfoBean
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.WholesaleRetailBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.NormalLLRVDecoration
import com.bradano.chuanqi.utils.WebViewUtil
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.stateBar.StatusBarUtil

import de.hdodenhof.circleimageview.CircleImageView

import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PersonalRelationshipDetailsActivity : ToolbarActivity() {


    private lateinit var personalRelationshipDetailsAdapter: PersonalRelationshipDetailsAdapter
    /**
     * The adapter is built on this same list instance, so getDetails must clear and refill it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private var courseLists: MutableList<RelationshipInfoBean.DataBean.LeverListBean> = mutableListOf()
    private var vCommonApi: VCommonApi? = null
    private var webViewUtil: WebViewUtil? = null
    private var switchIdentityAialog: MainListItemDialog? = null
    /**
     * Stays empty unless the intent supplies a non-empty extra, and both network calls do nothing
     * while it is empty. A successful conversion can replace it with the server's newUserId.
     */
    private var relationship_id = ""
    /**
     * JSON of the whole last successful details response, passed on to RecommendConfirmActivity;
     * it is empty until the first load with non-null data.
     */
    private var reaBean = ""
    /**
     * Filled from data.user_id only when the response's type_id is non-empty, otherwise it keeps
     * its previous value.
     */
    private var recom_id = ""
    private var artileId = "0"//文章id
    private var shopPresenter: ShopPresenter? = null

    override fun getLayoutResource(): Int {
        return R.layout.activity_personal_relationship_details
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_retail
    }

    /**
     * Dismisses the last dialog created by switchIdentityToastView so it does not outlive the
     * activity; any exception from dismiss is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
        try {
            if (switchIdentityAialog != null) {
                switchIdentityAialog?.dismiss()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Order matters here: vCommonApi and the adapter must exist and relationship_id must be read
     * before getDetails runs, because getDetails dereferences vCommonApi with !! and its callback
     * notifies the adapter.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        //运行在Android5.0以上的设备时执行该段代码
        if (Build.VERSION.SDK_INT in 19..20) {
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val flag = window
            if (StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true)) {
                flag.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                val window = window
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        //设置状态栏中字体及图标颜色
        StatusBarUtil.StatusBarLightMode(this, true)
        // Must come before getDetails; a null vCommonApi there throws NullPointerException through
        // the !! after the safe call.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        if (courseLists == null)
            courseLists = mutableListOf()
        personalRelationshipDetailsAdapter = PersonalRelationshipDetailsAdapter(this, courseLists!!)
        val rv = findViewById<RecyclerView>(R.id.rv)
        // Divider thickness comes from the w_1 dimension and is drawn in color_c3c2c3 between
        // rows.
        val mDividerHeight = rv.resources.getDimensionPixelSize(R.dimen.w_1)
        val bottomShapeDrawable = ColorDrawable(ContextCompat.getColor(this, R.color.color_c3c2c3))
        rv.addItemDecoration(NormalLLRVDecoration(mDividerHeight, bottomShapeDrawable))
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = personalRelationshipDetailsAdapter

        if (!TextUtils.isEmpty(intent.getStringExtra("relationship_id")))
            relationship_id = intent.getStringExtra("relationship_id")!!
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        getDetails()
    }


    /**
     * The recommend button passes recom_id and reaBean as they stand at click time, so a tap
     * before details load sends empty strings.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        val tv_tuijian = findViewById<TextView>(R.id.tv_tuijian)
        tv_tuijian.visibility = View.VISIBLE
        val tv_tips = findViewById<TextView>(R.id.tv_tips)
        tv_tips.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tuijian).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@PersonalRelationshipDetailsActivity, RecommendConfirmActivity::class.java)
                intent.putExtra("recom_id",recom_id)
                intent.putExtra("reaBean",reaBean)
                startActivity(intent)
            }
        })
        val tv_tuijian_2 = findViewById<TextView>(R.id.tv_tuijian_2)
        // Hidden here, so the identity-switch dialog is only reachable if something makes this
        // view visible again.
        tv_tuijian_2.visibility = View.GONE
        findViewById<TextView>(R.id.tv_tuijian_2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                switchIdentityToastView("")
            }
        })
    }

    /**
     * 显示切换身份确认弹框
     */
    private fun switchIdentityToastView(data: String?) {
        //获取布局实例
        val viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_layout_inter_hnint_36, null, false)
        //全屏宽高的布局参数
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // A new dialog replaces the field on every call, so onDestroy can dismiss only the latest
        // one. It cannot be cancelled by back or outside touch; only its two hint buttons close
        // it.
        switchIdentityAialog = MainListItemDialog(this, viewDialog, true, Gravity.CENTER, R.style.DialogCenterEnter)
        viewDialog.bringToFront()
        switchIdentityAialog!!.setCancelable(false)
        switchIdentityAialog!!.setCanceledOnTouchOutside(false)
        try {
            switchIdentityAialog!!.show()
            val tv_hint_1 = viewDialog.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = viewDialog.findViewById<TextView>(R.id.tv_hint_2)
            tv_hint_1.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    switchIdentityAialog!!.dismiss()
                }
            })
            tv_hint_2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The request is asynchronous, so the dialog closes straight away while the
                    // conversion is still running.
                    turnWholesaleRetail()
                    switchIdentityAialog!!.dismiss()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     *  一键转零售
     */
    private fun turnWholesaleRetail() {
        // With no logged-in user id or no relationship id, the method returns silently with no
        // message.
        if (!TextUtils.isEmpty(MyApplication.userId) && !TextUtils.isEmpty(relationship_id)) {
            onDialogStart()
            var map = TreeMap<String, String>()
            map["user_id"] = MyApplication.userId
            map["turn_user_id"] = relationship_id
            onDialogStart()
            // A null vCommonApi throws here; initParams must have run first.
            vCommonApi?.turnWholesaleRetail(map)!!.enqueue(object : Callback<WholesaleRetailBean> {
                override fun onResponse(call: Call<WholesaleRetailBean>, response: Response<WholesaleRetailBean>) {
                    onDialogEnd()
                    try {
                        // A null body, as on a non-2xx response, throws inside this try and is
                        // swallowed, so the progress dialog closes but no message is shown.
                        if (response.body()!!.code == 200) {
                            val messageEvent = MessageEvent()
                            messageEvent.message = "refresh_pr_list"
                            // Broadcast for other subscribers; this activity's own handler reacts
                            // only to "FilterFragment_refresh", so it ignores this one.
                            EventBusUtil.sendMessageEvent(messageEvent)
                            val data = response.body()!!.data
                            if (!TextUtils.isEmpty(data.newUserId)) {
                                // Later details requests and conversions use the new id. The
                                // success toast below is still shown while the reload runs.
                                relationship_id = data.newUserId
                                getDetails()
                            }
                            ToastUtils.showToast(this@PersonalRelationshipDetailsActivity, response.body()!!.msg)
                        } else {
                            ToastUtils.showToast(this@PersonalRelationshipDetailsActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                // Network failure only closes the progress dialog; the user gets no message.
                override fun onFailure(call: Call<WholesaleRetailBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
        }
    }

    /**
     * Loads the record for relationship_id and refreshes every view from it; it runs on start and
     * again after a conversion that returns a new user id.
     */
    private fun getDetails() {
        if (!TextUtils.isEmpty(MyApplication.userId) && !TextUtils.isEmpty(relationship_id)) {
            onDialogStart()
            var map = TreeMap<String, String>()
            map["user_id"] = MyApplication.userId
            map["relationship_id"] = relationship_id

            vCommonApi?.relationshipInfo(map)!!.enqueue(object : Callback<RelationshipInfoBean> {
                override fun onResponse(call: Call<RelationshipInfoBean>, response: Response<RelationshipInfoBean>) {
                    onDialogEnd()
                    try {
                        if (response.body()!!.code == 200) {
                            if (response.body()!!.data != null) {
                                if (!TextUtils.isEmpty(response.body()!!.data.type_id)) {
                                    recom_id = response.body()!!.data.user_id
                                }
                                if (!TextUtils.isEmpty(response.body()!!.data.type_id)) {
                                    // type_id "1" sets the retail title and "2" the dealer title;
                                    // any other value keeps the current title.
                                    if (response.body()!!.data.type_id == "1") {
                                        setTvTitle(getString(R.string.txt_retail))
                                    } else if (response.body()!!.data.type_id == "2") {
                                        setTvTitle(getString(R.string.txt_dealer))
                                    }
                                }
                                GlideUtils.loadImageView(this@PersonalRelationshipDetailsActivity, response.body()!!.data.head_img,
                                        findViewById<CircleImageView>(R.id.civ_header))
                                findViewById<TextView>(R.id.tv_wx).text = response.body()!!.data!!.user_name
                                findViewById<TextView>(R.id.tv_type).text = response.body()!!.data!!.rank_name
                                // Rendered as the phone label, a colon, then the raw mobile value.
                                findViewById<TextView>(R.id.tv_phone).text = "${getString(R.string.txt_phone_number_)}:${response.body()!!.data!!.mobile}" //手机号
                                // sex "0" shows the secrecy text, "1" man and "2" woman; an empty
                                // or other value leaves the previous text in place.
                                if (!TextUtils.isEmpty(response.body()!!.data.sex)) {
                                    if (response.body()!!.data.sex == "0") {//性别
                                        findViewById<TextView>(R.id.tv_sex).text = "${getString(R.string.txt_gender_)}:${getString(R.string.txt_secrecy_)}"
                                    } else if (response.body()!!.data.sex == "1") {
                                        findViewById<TextView>(R.id.tv_sex).text = "${getString(R.string.txt_gender_)}:${getString(R.string.txt_man_)}"
                                    } else if (response.body()!!.data.sex == "2") {
                                        findViewById<TextView>(R.id.tv_sex).text = "${getString(R.string.txt_gender_)}:${getString(R.string.txt_woman_)}"
                                    }
                                }
                                // Serialized after the views are filled and only when data is
                                // non-null, so reaBean keeps the previous response otherwise.
                                reaBean = Gson().toJson(response.body())
                            }
                            if (courseLists == null) {
                                courseLists = mutableListOf()
                            }
                            // The list is cleared before refilling, so a null or empty lever_list
                            // leaves the list empty once the adapter is notified.
                            courseLists!!.clear()
                            if (response.body()?.data!!.lever_list != null) {
                                if (response.body()?.data!!.lever_list.size > 0) {
                                    courseLists!!.addAll(response.body()!!.data!!.lever_list)
                                }
                            }
                            personalRelationshipDetailsAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showToast(this@PersonalRelationshipDetailsActivity, response.body()!!.msg)
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFailure(call: Call<RelationshipInfoBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    } catch (e: Exception) {
                    }
                }

            })
        }
    }

    /**
     * Runs on the main thread. A null message throws at the !! below, and any message other than
     * "FilterFragment_refresh" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(messageEvent: MessageEvent) {
        when (messageEvent.message!!) {
            "FilterFragment_refresh" -> {
                //关闭页面
                finish()
            }
        }
    }

}
