package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

class ChangeApplicantDetailsActivity() : ToolbarActivity(), HttpObserver,
        DealerChooseAddressPopupWindow.OnSelectAddressListener, BaseRvAdapter.OnItemClickListener {

    private var vCommonApi: VCommonApi? = null

    // Fetches the current user's status and caches the returned fields in the "user"
    // preferences; a non-200 code sends the user to the login screen.
    private fun GetUpdateUserStatus() {

        // TreeMap keeps the request parameters in key order; with only user_id this makes no
        // difference, but further keys would be sent sorted.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        // The id is read twice: it is put into the map first, then checked, so an empty id still
        // returns before the dialog opens and no request is made.
        if (TextUtils.isEmpty(MyApplication.getUserId())) {
            return
        }
        // The dialog opened here is closed in both onResponse and onFailure, so every path after
        // enqueue ends it exactly once.
        onDialogStart()
        val call = vCommonApi!!.updateUserStatus(map)
        call.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>,
            ) {
                // Closed before parsing so that an exception in the try below cannot leave the
                // dialog showing.
                onDialogEnd()
                try {
                    // Every step sits inside one try whose catch is empty, so a null body (e.g. a
                    // non-2xx HTTP reply) or a null data field throws on the !! and the whole
                    // update is silently dropped, leaving earlier writes in place and skipping the
                    // login redirect.
                    if (response.body()!!.code == 200) {
                        // Status "0" only sets tourist_mode to "0"; none of the other fields are
                        // cached on this path, so stale values from a previous response stay in
                        // the preferences.
                        if (response.body()!!.data.status == "0") {
                            SharePrefsUtils.put(
                                this@ChangeApplicantDetailsActivity,
                                "user",
                                "tourist_mode",
                                "0"
                            )

                        } else {
                            // Each field is written only when non-empty, so an empty or null value
                            // from the server never overwrites a value already cached; the old
                            // value survives instead.
                            if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "tencent_return_order_audit_number",
                                    response.body()!!.data.tencent_return_order_audit_number
                                );
                            }
                            // Several keys carry a trailing underscore (is_daan_sign_,
                            // use_sign_system_, rank_name_ and others) while some do not; readers
                            // must use these exact key strings.
                            if (!TextUtils.isEmpty(response.body()!!.data.is_daan_sign)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_daan_sign_",
                                    response.body()!!.data!!.is_daan_sign
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.use_sign_system)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "use_sign_system_",
                                    response.body()!!.data!!.use_sign_system
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.delivery_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "delivery_number_",
                                    response.body()!!.data.delivery_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.real_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "real_number_",
                                    response.body()!!.data.real_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_name)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "rank_name_",
                                    response.body()!!.data!!.rank_name
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "virtual_number_",
                                    response.body()!!.data.virtual_number
                                );
                            }
                            // is_manage_dealers is written twice with the same value and key; the
                            // later write is the one that remains.
                            if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_manage_dealers",
                                    response.body()!!.data!!.is_manage_dealers
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.minimum_quantity)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "minimum_quantity_",
                                    response.body()!!.data.minimum_quantity
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.stock_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "stock_number_",
                                    response.body()!!.data.stock_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.limit_number)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "limit_number_",
                                    response.body()!!.data.limit_number
                                );
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.rank_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "rank_id_",
                                    response.body()!!.data.rank_id
                                );
                            }
                            // The server's user_id is stored under "userId", a different name than
                            // the request parameter.
                            if (!TextUtils.isEmpty(response.body()!!.data.user_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "userId",
                                    response.body()!!.data.user_id
                                );
                            }
                            // status is only reached when it is not "0", so this stores any other
                            // non-empty status value.
                            if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "status",
                                    response.body()!!.data.status
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_real_verification",
                                    response.body()!!.data.is_real_verification
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_first_login",
                                    response.body()!!.data.is_first_login
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_parent_sign",
                                    response.body()!!.data.is_parent_sign
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_upload_auth",
                                    response.body()!!.data.is_upload_auth
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "auth_file",
                                    response.body()!!.data.auth_file
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_selling",
                                    response.body()!!.data.is_selling
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "parent_id_",
                                    response.body()!!.data!!.parent_id
                                )
                            }
                            if (!TextUtils.isEmpty(response.body()!!.data.is_manage_dealers)) {
                                SharePrefsUtils.put(
                                    this@ChangeApplicantDetailsActivity,
                                    "user",
                                    "is_manage_dealers",
                                    response.body()!!.data.is_manage_dealers
                                )
                            }
                            // Only "0" triggers getResFddVerifyUrl(); "1" and any other value do
                            // nothing. The check runs after all preferences are written, so the
                            // called method sees the updated cache.
                            if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                if (!TextUtils.isEmpty(response.body()!!.data.is_real_verification)) {
                                    if (response.body()!!.data.is_real_verification.equals("0")) {
                                        getResFddVerifyUrl()
                                    } else if (response.body()!!.data.is_real_verification.equals("1")) {

                                    }
                                }
                            }
                        }
                    } else {
                        // Any code other than 200 opens LoginActivity2 with from_class
                        // "DealerFragment"; this activity itself is not finished here.
                        startActivity(
                            Intent(
                                this@ChangeApplicantDetailsActivity,
                                LoginActivity2::class.java
                            ).putExtra("from_class", "DealerFragment")
                        )
                        // The "finish_login" event is posted to the event bus after the login
                        // screen is started, for any subscriber listening for that target.
                        val it = BusEvent()
                        it.setMTarget("finish_login")
                        EventBusUtil.sendEvent(it)
                    }
                } catch (e: Exception) {

                }
            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                // onDialogEnd is wrapped because the callback can arrive after the activity is
                // gone; any exception is ignored and no message is shown for the failure.
                try {
                    onDialogEnd()
                } catch (e: Exception) {

                }
            }
        })
    }

}
