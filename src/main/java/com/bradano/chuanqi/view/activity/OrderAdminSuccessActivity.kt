/*
 * Shows the result screen after an order, signing or real-name verification flow, and routes the
 * user onward from it. initDatas copies the "title", "tag_class" and "jumpType" intent extras into
 * fields. onToolbarCreated uses tag_class to pick the title, the message and the button to show,
 * and starts an asynchronous user-status request that copies each non-empty returned field into
 * the "user" shared preferences. The click listeners set up in initParams read the same tag_class
 * and jumpType to choose which BusEvent to post and which screen to open. These branches give the
 * intended result only if initDatas has filled the fields before they run.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_order_success_admin.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
 *   下单成功
 * */
class OrderAdminSuccessActivity : ToolbarActivity() {
    /**
     * Stays null until onToolbarCreated creates it. GetUpdateUserStatus dereferences it with !!,
     * so the request must always be started after that assignment.
     */
    private var vCommonApi: VCommonApi? = null
    internal var title_webview: String = ""
    /**
     * Activity already has a no-argument getTitle() that returns CharSequence. Renaming this
     * property's JVM getter stops the String getter from clashing with that inherited method.
     */
    @get:JvmName("getTitle_2")
    var title: String = ""


    override fun getLayoutResource(): Int {
        return R.layout.activity_order_success_admin
    }

    /**
     * Stays empty unless the extra is supplied. Only the value "DealerMyOrderFragment" changes
     * behaviour, and only in the tv_return listener.
     */
    internal var jumpType: String = ""
    /**
     * Each extra is copied only when it is present and non-empty, so a missing or blank extra
     * leaves the field at its "" default. The !! holds because the same key was just checked.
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
     * Drives every branch in this screen. The values handled are the four sign pages,
     * "returnrealverify.html", "returnfaceauth.html" and "finish_1". Any other value gets the
     * default title, message and buttons, and leads to MainActivity from the home button.
     */
    var tag_class: String = ""
    override fun initParams(savedInstanceState: Bundle?) {
        // This button is made visible only for "returnextsign.html". Every tap ends with finish(),
        // and only the two ext-sign tags also post an event and open a screen.
        tv_check_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val busEvent = BusEvent()

                if (tag_class == "returnextsign.html") {
                    busEvent.mTarget = "OrderSuccessActivity_returnextsign"
                    EventBusUtil.sendEvent(busEvent)

                    openActivity(DealerMyOrderActivity::class.java)
                } else if (tag_class == "returnsellextsign.html") {
                    busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                    EventBusUtil.sendEvent(busEvent)

                    // The Bundle is never null, so the safe calls always store both extras.
                    // order_type "1" with the wholesale title tells the sub screen what to show.
                    val bundle: Bundle? = Bundle()
                    bundle?.putString("order_type", "1")
                    bundle?.putString("title", getString(R.string.txt_wholesale_sales_management))

                    openActivity(
                        WholesaleManagementSubActivity::class.java, bundle
                    )
                }

                // Runs for every tag_class, including ones that matched neither branch, so the
                // screen closes even when nothing new was opened.
                finish()
            }
        })

        // Made visible for the sell-ext, parent and subordinate sign tags. Where it leads depends
        // on jumpType.
        tv_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val busEvent = BusEvent()
                // For these two tags mTarget is set first, so the event posted after the if chain
                // carries it even when jumpType sends the user to the dealer order list.
                if (tag_class == "returnsellextsign.html" || tag_class == "returnparentsign.html") {
                    busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"

                    if (!TextUtils.isEmpty(jumpType) && jumpType == "DealerMyOrderFragment") {
                        openActivity(DealerMyOrderActivity::class.java)
                    } else {
                        // On this path the event is posted here and again after the if chain, both
                        // times with the same target.
                        busEvent.mTarget = "OrderSuccessActivity_returnsellextsign"
                        EventBusUtil.sendEvent(busEvent)

                        val bundle: Bundle? = Bundle()
                        bundle?.putString("order_type", "1")
                        bundle?.putString(
                            "title",
                            getString(R.string.txt_wholesale_sales_management)
                        )

                        openActivity(
                            WholesaleManagementSubActivity::class.java, bundle
                        )
                    }


                } else if (tag_class == "returnsubordinatesign.html") {
                    // With jumpType "DealerMyOrderFragment" no mTarget is set here, so the event
                    // posted below carries whatever default BusEvent has.
                    if (!TextUtils.isEmpty(jumpType) && jumpType == "DealerMyOrderFragment") {
                        openActivity(DealerMyOrderActivity::class.java)
                    } else {
                        busEvent.mTarget = "OrderSuccessActivity_returnsubordinatesign"
                        openActivity(IncomingGoodsManagementActivity::class.java)
                    }
                }

                // Posted for every tag_class, including unmatched ones, for which no target has
                // been set.
                EventBusUtil.sendEvent(busEvent)

                finish()
            }
        })

        // This listener sets busEvent.tag, whereas the two listeners above set mTarget. Real-name
        // verification posts its own tag, while the sign tags and "finish_1" post "dealer_return".
        // Every other value, including "returnfaceauth.html", falls to MainActivity.
        tv_return_home.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val busEvent = BusEvent()
                if (tag_class == "returnrealverify.html") {
                    busEvent.tag = "returnrealverify.html"
                    EventBusUtil.sendEvent(busEvent)

                    finish()
                } else if (tag_class == "returnsubordinatesign.html" || tag_class == "returnparentsign.html" ||
                    tag_class == "returnsellextsign.html" || tag_class == "returnextsign.html"
                ) {
                    busEvent.tag = "dealer_return"
                    EventBusUtil.sendEvent(busEvent)

                    finish()
                } else if (tag_class == "finish_1") {
                    busEvent.tag = "dealer_return"
                    EventBusUtil.sendEvent(busEvent)

                    finish()
                } else {
                    // This screen is not finished on this path, unlike in the branches above.
                    openActivity(com.bradano.chuanqi.view.activity.MainActivity::class.java)
                }
            }
        })
    }

    /**
     * Example: for tag_class "returnsellextsign.html" with title extra "X", the title is first set
     * to "X" and then replaced by txt_sign. tv_return is shown and the message reads
     * txt_signed_successfully_ plus "!".
     */
    override fun onToolbarCreated() {
        super.onToolbarCreated()

        // The extra title is applied first. The sign and verification branches below then override
        // it, so it stays visible only for the other tags.
        if (!TextUtils.isEmpty(title)) {
            setTvTitle(title)
        }

        // Throws if the dealer Retrofit instance has not been built. The API must exist before
        // GetUpdateUserStatus, which uses it straight away.
        vCommonApi = RetrofitUtilsDealer.liveInstanceV!!.create(VCommonApi::class.java)
        GetUpdateUserStatus()

        // All four sign tags share the sign title. Only "returnextsign.html" counts as an order
        // and shows the check-order button; the other three show the return button.
        if (tag_class == "returnextsign.html" || tag_class == "returnsellextsign.html"
            || tag_class == "returnparentsign.html" || tag_class == "returnsubordinatesign.html"
        ) {
            setTvTitle(getString(R.string.txt_sign))

            if (tag_class == "returnextsign.html") {
                tv_check_order.visibility = View.VISIBLE
                tv_msg.text = getString(R.string.txt_successfully_ordered) + "!"
            } else {
                tv_return.visibility = View.VISIBLE
                tv_msg.text = getString(R.string.txt_signed_successfully_) + "!"
            }
        } else if (tag_class == "returnrealverify.html") {
            setTvTitle(getString(R.string.txt_real_name_authentication))

            // user_type "1" maps to personal and "2" to enterprise. Any other value, including the
            // "" default, leaves the type word empty, so the prompt reads with nothing between its
            // surrounding strings.
            val user_account = SharePrefsUtils.get(this, "user", "user_account", "")
            var user_type =
                SharePrefsUtils.get(this, "user", "user_type", "")   //1个人 2工商
            var user_type_name = ""
            if (user_type == "1") {
                user_type_name = getString(R.string.tv_personal_txt)
            } else if (user_type == "2") {
                user_type_name = getString(R.string.txt_enterprise)
            }

            tv_prompt.visibility = View.VISIBLE
            tv_prompt.text = getString(R.string.txt_your_) + user_type_name +
                    getString(R.string.txt_account_number_) + user_account +
                    getString(R.string.txt_prompt_for_authentication_success)


            // Both verification branches hide the check-order button, so only the home button
            // leads away from the screen.
            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_real_name_authentication_s) + "!"
        } else if (tag_class == "returnfaceauth.html") {
            setTvTitle(getString(R.string.txt_real_name_authentication))

            val user_account = SharePrefsUtils.get(this, "user", "user_account", "")
            var user_type =
                SharePrefsUtils.get(this, "user", "user_type", "")   //1个人 2工商
            var user_type_name = ""
            if (user_type == "1") {
                user_type_name = getString(R.string.tv_personal_txt)
            } else if (user_type == "2") {
                user_type_name = getString(R.string.txt_enterprise)
            }

            tv_prompt.visibility = View.VISIBLE
            tv_prompt.text = getString(R.string.txt_your_) + user_type_name +
                    getString(R.string.txt_account_number_) + user_account +
                    getString(R.string.txt_prompt_for_authentication_success)


            tv_check_order.visibility = View.GONE
            tv_msg.text = getString(R.string.txt_real_name_authentication_s) + "!"
        }

    }

    /**
     * Refreshes the cached user profile in the "user" preferences. It returns without sending a
     * request when there is no user id, so in that case nothing is cached and no callback runs.
     */
    private fun GetUpdateUserStatus() {
        val dataMap = TreeMap<String, String>()
        // The map is filled before the id check. TreeMap keeps the keys sorted, though here there
        // is only one.
        dataMap.put("user_id", MyApplication.getUserId())

        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }

        // enqueue sends the request asynchronously. Retrofit on Android delivers these callbacks
        // on the main thread, so touching the activity and preferences inside them is fine.
        val call = vCommonApi!!.updateUserStatus(dataMap)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                // The dialog is dismissed in both callbacks, before the body is examined.
                onDialogEnd()
                // Any exception is swallowed here, including the NullPointerException from
                // body()!! when an error response has no body. In that case no preferences are
                // written.
                try {
                    // Only code 200 updates the cache; any other code leaves every stored value as
                    // it was.
                    if (response.body()!!.getCode() == 200) {
                        // Each field is written only when it is non-empty, so an empty value keeps
                        // the previously cached one. The stored keys differ from the field names,
                        // for example with a trailing underscore, and readers must use these exact
                        // keys.
                        if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "delivery_number_",
                                response.body()!!.data.delivery_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "tencent_return_order_audit_number",
                                response.body()!!.data.tencent_return_order_audit_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_daan_sign_",
                                response.body()!!.data.is_daan_sign
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "use_sign_system_",
                                response.body()!!.data.use_sign_system
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_manage_dealers",
                                response.body()!!.data.is_manage_dealers
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.rank_name)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "rank_name_",
                                response.body()!!.data.rank_name
                            )
                        }


                        if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "real_number_",
                                response.body()!!.data.real_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.virtual_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "virtual_number_",
                                response.body()!!.data.virtual_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "minimum_quantity_",
                                response.body()!!.data.minimum_quantity
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "stock_number_",
                                response.body()!!.data.stock_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "limit_number_",
                                response.body()!!.data.limit_number
                            )
                        }


                        if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "rank_id_",
                                response.body()!!.data.rank_id
                            )
                        }

                        // The user id is stored under "userId", not under its field name.
                        if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "userId",
                                response.body()!!.data.user_id
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "status",
                                response.body()!!.data.status
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_real_verification",
                                response.body()!!.data.is_real_verification
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_first_login",
                                response.body()!!.data.is_first_login
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_parent_sign",
                                response.body()!!.data.is_parent_sign
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_upload_auth",
                                response.body()!!.data.is_upload_auth
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "auth_file",
                                response.body()!!.data.auth_file
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "is_selling",
                                response.body()!!.data.is_selling
                            )
                        }

                        // The last field copied. Fields not listed in this block are never cached
                        // even if the response contains them.
                        if (!TextUtils.isEmpty(response.body()!!.data.parent_id)) {
                            SharePrefsUtils.put(
                                this@OrderAdminSuccessActivity,
                                "user",
                                "parent_id_",
                                response.body()!!.data.parent_id
                            )
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A network failure only dismisses the dialog. There is no retry, and the cached
            // preferences are left unchanged.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Only a spacer string resource is returned here. The visible title is set later through
     * setTvTitle in onToolbarCreated.
     */
    override fun getToolBarTitle(): Int {
        return R.string.txt_space
    }
}
