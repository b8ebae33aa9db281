/*
 * Shows a success page whose title, message and buttons depend on the tag_class extra, then routes
 * the user onward. initDatas copies the title, tag_class and jumpType extras into fields.
 * onToolbarCreated builds the Retrofit service, refreshes the cached user status, and uses
 * tag_class to set the views and, for some pages, to send a receive/pay status request. The three
 * click listeners in initParams read tag_class, order_type and jumpType to pick which BusEvent to
 * post through EventBusUtil and which screen to open. onDestroy posts one last event.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_order_success.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrderSuccessActivity : ToolbarActivity() {
    /**
     * Created in onToolbarCreated; both request methods dereference it, so it must be set before
     * either runs.
     */
    private var vCommonApi: VCommonApi? = null

    internal var title_webview = ""
    var title = ""
    /**
     * Only the value "DealerMyOrderFragment" is tested, in the tv_return listener; any other
     * non-empty value takes the same path as an empty one.
     */
    internal var jumpType = ""
    /**
     * Filled from the order_id extra only in the InventoryEditOrderActivity, PayOrderActivity,
     * DealerOrderShipmentWholesaleDetailsActivity and PayBackOrderActivity branches;
     * getReceivePayStatus returns early while it is empty.
     */
    var order_id = ""//订单id
    /**
     * Sent as-is to the receive/pay status call, even when empty; in the tv_check_order listener
     * "1" and "2" choose different events, and empty falls back to the "1" path.
     */
    var order_type = "" //订单类型
    /**
     * Main switch for the screen, compared against fixed page names and activity class names in
     * onToolbarCreated and all three listeners; left empty, it matches no case, so tv_return_home
     * opens MainActivity.
     */
    var tag_class = ""

    /**
     * Uses title and tag_class as stored by initDatas; if they are still empty here, only the
     * default layout and the status refresh remain. Each tag_class value takes at most one branch,
     * and a branch's setTvTitle replaces the title taken from the extra.
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }
        // The service must exist before GetUpdateUserStatus and getReceivePayStatus run: the first
        // uses vCommonApi!! and the second calls call!! on a call built from it, so moving this
        // line below the branches would throw.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        // Runs for every tag_class, before the branch chain; its reply arrives later and only
        // updates stored preferences, not the views set below.
        GetUpdateUserStatus()

        // The four signing pages share the signing title; only returnextsign.html shows
        // tv_check_order with the ordered message, while the other three show tv_return with the
        // signed message.
        if (tag_class == "returnextsign.html" || tag_class == "returnsellextsign.html" || tag_class == "returnparentsign.html" || tag_class == "returnsubordinatesign.html") {
            //签收
            setTvTitle(getString(R.string.txt_sign))
            if (tag_class == "returnextsign.html") {
                tv_check_order.visibility = View.VISIBLE
                tv_msg.text = getString(R.string.txt_successfully_ordered) + "!"
            } else {
                tv_return.visibility = View.VISIBLE
                tv_msg.text = getString(R.string.txt_signed_successfully_) + "!"
            }
        } else if (tag_class == "returnrealverify.html") {//实名
            val title = getString(R.string.txt_real_name_authentication)
            setTvTitle(title)
            // Account and user_type are read from the "user" preference group as stored at this
            // moment; the values are not refreshed by GetUpdateUserStatus.
            val account =
                SharePrefsUtils.get(this, "user", "user_account", "")
            val user_type =
                SharePrefsUtils.get(this, "user", "user_type", "")
            var typeStr = ""
            // "1" and "2" pick a label; any other stored value leaves typeStr empty, so the prompt
            // is built with no type label.
            if (user_type == "1") {
                //1.个人
                typeStr = getString(R.string.tv_personal_txt)
            } else if (user_type == "2") {
                typeStr = getString(R.string.txt_enterprise)
            }
            //实名认证成功样式
            tv_prompt.visibility = View.VISIBLE
            // Parts are joined with no separators; for user_type "2" and account "a1" the text is
            // txt_your_, the enterprise label, txt_account_number_, "a1", then the success prompt.
            tv_prompt.text =
                getString(R.string.txt_your_) + typeStr + getString(R.string.txt_account_number_) + account + getString(
                    R.string.txt_prompt_for_authentication_success
                )
            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_real_name_authentication_s) + "!"
        } else if (tag_class == "returnfaceauth.html") {//脸认证
            val title = getString(R.string.txt_real_name_authentication)
            setTvTitle(title)
            val account =
                SharePrefsUtils.get(this, "user", "user_account", "")
            val user_type =
                SharePrefsUtils.get(this, "user", "user_type", "")
            var typeStr = ""
            if (user_type == "1") {
                //1.个人
                typeStr = getString(R.string.tv_personal_txt)
            } else if (user_type == "2") {
                typeStr = getString(R.string.txt_enterprise)
            }
            //实名认证成功样式
            tv_prompt.visibility = View.VISIBLE
            tv_prompt.text =
                getString(R.string.txt_your_) + typeStr + getString(R.string.txt_account_number_) + account + getString(
                    R.string.txt_prompt_for_authentication_success
                )
            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_real_name_authentication_s) + "!"

        } else if (tag_class == "InventoryEditOrderActivity") {
            // The extra is copied only when non-null and non-empty, so a missing value leaves
            // order_id as "" and getReceivePayStatus then sends nothing.
            if (intent.getStringExtra("order_id") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
                    order_id = intent.getStringExtra("order_id")!!
                }
            }
            if (intent.getStringExtra("order_type") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_type"))) {
                    order_type = intent.getStringExtra("order_type")!!
                }
            }

            // Must follow the order_id and order_type reads; called earlier, it would see an empty
            // order_id and return without a request.
            getReceivePayStatus()//接口

            // For this tag tv_check_order is relabelled, and its click only finishes the screen.
            tv_check_order.text = getString(R.string.txt_return_)
            tv_check_order.visibility = View.VISIBLE
        } else if (tag_class == "PayOrderActivity") {//请款
            if (intent.getStringExtra("order_id") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
                    order_id = intent.getStringExtra("order_id")!!
                }
            }
            if (intent.getStringExtra("order_type") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_type"))) {
                    order_type = intent.getStringExtra("order_type")!!
                }
            }
            getReceivePayStatus()//接口
            tv_check_order.visibility = View.VISIBLE
        } else if (tag_class == "DealerOrderShipmentWholesaleDetailsActivity") {//批量发货
            if (intent.getStringExtra("order_id") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
                    order_id = intent.getStringExtra("order_id")!!
                }
            }
            tv_check_order.visibility = View.GONE
        } else if (tag_class == "ScanCodeReturnOrderActivity") {
            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_mm_text_15)
            tv_return_home.text = getString(R.string.txt_return_)
        } else if (tag_class == "PayBackOrderActivity") {//还款
            if (intent.getStringExtra("order_id") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_id"))) {
                    order_id = intent.getStringExtra("order_id")!!
                }
            }
            if (intent.getStringExtra("order_type") != null) {
                if (!TextUtils.isEmpty(intent.getStringExtra("order_type"))) {
                    order_type = intent.getStringExtra("order_type")!!
                }
            }
            getReceivePayStatus()//接口
            tv_check_order.visibility = View.GONE
            tv_return_home.text = getString(R.string.txt_return_)
        } else if (tag_class == "DealerOrderShipmentWholesaleDetailsActivity_daan") {
            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_signed_successfully_) + "!"
            tv_return_home.text = getString(R.string.txt_return_)
        }
    }

    override fun getLayoutResource(): Int = R.layout.activity_order_success

    /**
     * Default toolbar title resource, shown unless onToolbarCreated calls setTvTitle.
     */
    override fun getToolBarTitle(): Int = R.string.txt_space

    /**
     * Each extra is copied only when present and non-empty, so the field otherwise keeps its ""
     * default; onToolbarCreated and the listeners compare against these values.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        if (intent.getStringExtra("title") != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
                title = intent.getStringExtra("title")!!
            }
        }
        if (intent.getStringExtra("tag_class") != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("tag_class"))) {
                tag_class = intent.getStringExtra("tag_class")!!
            }
        }
        if (intent.getStringExtra("jumpType") != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("jumpType"))) {
                jumpType = intent.getStringExtra("jumpType")!!
            }
        }
    }

    /**
     * Only wires the listeners; each handler reads tag_class, order_type and jumpType at click
     * time, so it sees the values left by initDatas and onToolbarCreated.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        tv_check_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // A fresh event per click; a branch sets mTarget before posting, and receivers
                // choose their behaviour from that string.
                val mBusEvent = BusEvent()
                if (tag_class == "returnextsign.html") {//查看订单
                    mBusEvent!!.mTarget = "OrderSuccessActivity_returnextsign"//代销订单
                    EventBusUtil.sendEvent(mBusEvent!!)
                    openActivity(DealerMyOrderActivity::class.java)
                } else if (tag_class == "returnsellextsign.html") {//查看订单
                    mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                    EventBusUtil.sendEvent(mBusEvent!!)
                    val bundle = Bundle()
                    bundle.putString("order_type", "1")
                    bundle.putString(
                        "title",
                        getString(R.string.txt_wholesale_sales_management)
                    )//代销批发管理
                    openActivity(WholesaleManagementSubActivity::class.java, bundle)
                } else if (tag_class == "PayOrderActivity") {//查看订单
                    // Empty order_type takes the same path as "1": post the returnextsign target
                    // and open DealerMyOrderActivity. "2" only posts the sell target, and any
                    // other value, such as "3", posts nothing and opens nothing before finish.
                    if (!TextUtils.isEmpty(order_type)) {
                        if (order_type == "1") {
                            mBusEvent!!.mTarget = "OrderSuccessActivity_returnextsign"//代销订单
                            EventBusUtil.sendEvent(mBusEvent!!)
                            openActivity(DealerMyOrderActivity::class.java)
                        } else if (order_type == "2") {
                            mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                            EventBusUtil.sendEvent(mBusEvent!!)
                        }

                    } else {
                        mBusEvent!!.mTarget = "OrderSuccessActivity_returnextsign"//代销订单
                        EventBusUtil.sendEvent(mBusEvent!!)
                        openActivity(DealerMyOrderActivity::class.java)
                    }
                } else if (tag_class == "PayBackOrderActivity") {//查看订单
                    mBusEvent!!.mTarget = "OrderSuccessActivity_returnextsign"//代销订单
                    EventBusUtil.sendEvent(mBusEvent!!)
                    openActivity(DealerMyOrderActivity::class.java)
                } else if (tag_class == "InventoryEditOrderActivity") {

                } else {
                    // Every other tag_class, including an empty one, posts the sell target without
                    // opening a screen.
                    mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                    EventBusUtil.sendEvent(mBusEvent!!)
                }
                // Runs after every branch, so the screen closes after each tv_check_order tap,
                // whether or not another activity was opened.
                finish()
            }
        })
        tv_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mBusEvent = BusEvent()
                // For these two tags, jumpType DealerMyOrderFragment opens DealerMyOrderActivity
                // with no send inside the branch. Any other value posts, then opens
                // WholesaleManagementSubActivity with order_type "1". The send at the end of the
                // handler posts the same event object once more.
                if (tag_class == "returnsellextsign.html" || tag_class == "returnparentsign.html") {//返回
                    mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                    if (!TextUtils.isEmpty(jumpType)) {//区别处理返回
                        if (jumpType == "DealerMyOrderFragment") {
                            openActivity(DealerMyOrderActivity::class.java)
                        } else {
                            mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                            EventBusUtil.sendEvent(mBusEvent!!)
                            val bundle = Bundle()
                            bundle.putString("order_type", "1")
                            bundle.putString(
                                "title",
                                getString(R.string.txt_wholesale_sales_management)
                            )//代销批发管理
                            openActivity(WholesaleManagementSubActivity::class.java, bundle)
                        }
                    } else {//分销订单销售单
                        mBusEvent!!.mTarget = "OrderSuccessActivity_returnsellextsign"//分销订单
                        EventBusUtil.sendEvent(mBusEvent!!)
                        val bundle = Bundle()
                        bundle.putString("order_type", "1")
                        bundle.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )//代销批发管理
                        openActivity(WholesaleManagementSubActivity::class.java, bundle)
                    }
                } else if (tag_class == "returnsubordinatesign.html") {
                    if (!TextUtils.isEmpty(jumpType) && jumpType == "DealerMyOrderFragment") {
                        openActivity(DealerMyOrderActivity::class.java)
                    } else {
                        mBusEvent!!.mTarget = "OrderSuccessActivity_returnsubordinatesign"//下级入库管理
                        openActivity(IncomingGoodsManagementActivity::class.java)
                    }

                } else if (tag_class == "ScanCodeReturnOrderActivity") {
                    // Only sets the target; the post happens at the end of the handler.
                    mBusEvent!!.mTarget = "refresh_order_list"//刷新订单列表
                } else if (tag_class == "PayOrderActivity") {//请款退出
                    mBusEvent!!.mTarget = "dealer_return"

                    EventBusUtil.sendEvent(mBusEvent!!)

                    openActivity(DealerMyOrderActivity::class.java)
                } else if (tag_class == "PayBackOrderActivity") {//还款退出
                    mBusEvent!!.mTarget = "dealer_return"

                    EventBusUtil.sendEvent(mBusEvent!!)

                    openActivity(DealerMyOrderActivity::class.java)
                }
                // Runs for every tag_class; when no branch matched, the posted BusEvent has
                // nothing assigned.
                EventBusUtil.sendEvent(mBusEvent)
                // The screen closes after every tv_return tap.
                finish()
            }
        })

        // Sets the tag field rather than mTarget, so only listeners that read tag react. Every
        // matched case finishes this screen; the final else opens MainActivity and leaves it open.
        tv_return_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mBusEvent = BusEvent()
                // Posts the page name itself as the tag, while the signing and finish_1 cases
                // below all post dealer_return.
                if (tag_class == "returnrealverify.html") {//实名认证返回
                    mBusEvent!!.tag = "returnrealverify.html"
                    EventBusUtil.sendEvent(mBusEvent!!)
                    finish()
                } else if (tag_class == "returnsubordinatesign.html" || tag_class == "returnparentsign.html" || tag_class == "returnsellextsign.html") {
                    //入库、分销收货
                    mBusEvent.tag = "dealer_return"
                    EventBusUtil.sendEvent(mBusEvent!!)
                    finish()
                } else if (tag_class == "returnextsign.html") {//代销签收返回
                    mBusEvent.tag = "dealer_return"
                    EventBusUtil.sendEvent(mBusEvent!!)
                    finish()
                } else if (tag_class == "finish_1") {//完成
                    mBusEvent!!.tag = "dealer_return"
                    EventBusUtil.sendEvent(mBusEvent!!)
                    finish()
                } else if (tag_class == "DealerOrderShipmentWholesaleDetailsActivity") {//批量发货
                    finish()
                } else if (tag_class == "DealerOrderShipmentWholesaleDetailsActivity_daan") {
                    finish()
                } else if (tag_class == "PayBackOrderActivity") {//还款退出
                    mBusEvent!!.tag = "dealer_return"
                    EventBusUtil.sendEvent(mBusEvent!!)
                    finish()
                } else {
                    // Reached for an empty tag_class and every unlisted tag, such as
                    // returnfaceauth.html, PayOrderActivity, ScanCodeReturnOrderActivity and
                    // InventoryEditOrderActivity; unlike the other cases, finish() is not called.
                    openActivity(MainActivity::class.java)
                }
            }
        })
    }

    /**
     * Refreshes the cached user profile: sends the current user id to updateUserStatus and, on
     * code 200, copies each non-empty field of data into the "user" preference group, one key per
     * field.
     */
    private fun GetUpdateUserStatus() {
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.Companion.getUserId()

        // The map is filled first, but with an empty id the method returns before any request is
        // built, so no dialog close follows either.
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) return

        val call = vCommonApi!!.updateUserStatus(params)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                // Closes the progress dialog before parsing, so it is dismissed even when parsing
                // throws.
                onDialogEnd()
                try {
                    // A null body or null data throws at the first access and is caught below, so
                    // no preference is written and no login redirect happens.
                    if (response.body()!!.code == 200) {
                        // Null or empty fields are skipped, so the old stored value stays rather
                        // than being cleared; a reply with rank_name "" keeps the previous
                        // rank_name_.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)) {
                            // Some keys carry a trailing underscore (delivery_number_, rank_name_,
                            // parent_id_) and others do not; readers must use the exact key
                            // written here.
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "delivery_number_",
                                response.body()!!.data!!.delivery_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "tencent_return_order_audit_number",
                                response.body()!!.data!!.tencent_return_order_audit_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_daan_sign_",
                                response.body()!!.data!!.is_daan_sign
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "use_sign_system_",
                                response.body()!!.data!!.use_sign_system
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_manage_dealers",
                                response.body()!!.data!!.is_manage_dealers
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "rank_name_",
                                response.body()!!.data!!.rank_name
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "real_number_",
                                response.body()!!.data!!.real_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "virtual_number_",
                                response.body()!!.data!!.virtual_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "minimum_quantity_",
                                response.body()!!.data!!.minimum_quantity
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "stock_number_",
                                response.body()!!.data!!.stock_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "limit_number_",
                                response.body()!!.data!!.limit_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "rank_id_",
                                response.body()!!.data!!.rank_id
                            )
                        }

                        // user_id is stored under "userId", not "user_id".
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "userId",
                                response.body()!!.data!!.user_id
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "status",
                                response.body()!!.data!!.status
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_real_verification",
                                response.body()!!.data!!.is_real_verification
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_first_login",
                                response.body()!!.data!!.is_first_login
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_parent_sign",
                                response.body()!!.data!!.is_parent_sign
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_upload_auth",
                                response.body()!!.data!!.is_upload_auth
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "auth_file",
                                response.body()!!.data!!.auth_file
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "is_selling",
                                response.body()!!.data!!.is_selling
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(
                                this@OrderSuccessActivity,
                                "user",
                                "parent_id_",
                                response.body()!!.data!!.parent_id
                            )
                        }

                    } else {
                        // Any code other than 200 opens LoginActivity2 with from_class
                        // DealerFragment and posts finish_login; this activity is not finished
                        // here.
                        val it1 = Intent(this@OrderSuccessActivity, LoginActivity2::class.java)
                        it1.putExtra("from_class", "DealerFragment")
                        startActivity(it1)
                        val mBusEvent = BusEvent()
                        mBusEvent!!.mTarget = "finish_login"
                        EventBusUtil.sendEvent(mBusEvent!!)
                    }
                } catch (ex: Exception) {

                }
            }

            // A network failure only closes the dialog; stored preferences and the screen stay as
            // they were, and nothing retries.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()

                } catch (ex: Exception) {

                }
            }


        })

    }

    /**
     * Sends user id, order id and order type to GetReceivePayStatus; called only from the
     * InventoryEditOrderActivity, PayOrderActivity and PayBackOrderActivity branches, after
     * order_id is read.
     */
    private fun getReceivePayStatus() {
        if (TextUtils.isEmpty(MyApplication.Companion.getUserId())) return
        // Both guards return silently, so a missing order_id extra means no request and no dialog
        // call.
        if (TextUtils.isEmpty(order_id)) return

        val params = TreeMap<String, String>()

        params["user_id"] = MyApplication.Companion.getUserId()
        params["id"] = order_id//订单ID
        params["order_type"] = order_type //订单类型

        // The map passed on is what UrlConstant.putAddConstantParams returns for these three
        // entries, and that is what the call sends.
        val allParams = UrlConstant.putAddConstantParams(params)
        var call = vCommonApi?.GetReceivePayStatus(allParams)
        // call!! throws if vCommonApi is still null, which is why the service is created before
        // the branch chain.
        call!!.enqueue(object : Callback<BaseBean> {
            override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                // The reply changes no view and no stored value; closing the dialog is its only
                // visible effect, and an exception from a null body is caught below.
                onDialogEnd()
                try {
                    response.body()!!.code
                } catch (ex: Exception) {

                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                // A failure also only closes the dialog.
                try {
                    onDialogEnd()
                } catch (ex: Exception) {

                }
            }


        })


    }

    /**
     * Runs each time the activity is destroyed, so every finish() path above is followed by this
     * dealer_return_back post, after any event a button sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        val mBusEvent = BusEvent()
        mBusEvent.tag = "dealer_return_back"
        EventBusUtil.sendEvent(mBusEvent!!)
        finish()
    }
}
