package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.popupwindow.DealerChooseAddressPopupWindow
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompleteMaterialActivity2 : ToolbarActivity(), HttpObserver, DealerChooseAddressPopupWindow.OnSelectAddressListener,
    BaseRvAdapter.OnItemClickListener {
    private var vCommonApi: VCommonApi? = null

    // Refreshes the signed-in user's status and stores each returned field in shared preferences.
    private fun GetUpdateUserStatus() {
        // TreeMap keeps the parameters sorted by key, which the extra constant parameters added
        // below are merged into.
        val params = TreeMap<String, String>()
        params["user_id"] = MyApplication.userId
        // The map is filled before this check, but with no signed-in user nothing is sent and no
        // preferences change.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        // The cast assumes putAddConstantParams hands back a TreeMap; any other map type throws
        // ClassCastException here, outside the try blocks.
        val map = UrlConstant.putAddConstantParams(params) as TreeMap<String, String>

        // vCommonApi must be assigned before this runs; while it is still null, the !! throws
        // before any request is made.
        val call = vCommonApi!!.updateUserStatus(map)
        call!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                call: Call<updateUserStatusBean>,
                response: Response<updateUserStatusBean>
            ) {
                // The progress dialog is closed first so it ends even when parsing below fails or
                // the method returns early.
                onDialogEnd()
                try {
                    // Any missing body, missing data or other exception from these !! calls lands
                    // in the empty catch below, so a malformed response silently leaves shared
                    // preferences as they were.
                    if (response.body()!!.code == 200) {
                        // A status of "0" marks tourist mode and returns before any other field is
                        // written, so the stored "status" key and every profile field keep their
                        // previous values in that case.
                        if (response.body()!!.data!!.status == "0") {
                            //游客模式
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "tourist_mode",
                                "0"
                            )
                            return
                        }

                        // Each field is written only when non-empty; an empty or null value never
                        // clears a stored one, so stale values from an earlier response can
                        // survive.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "tencent_return_order_audit_number",
                                response.body()!!.data!!.tencent_return_order_audit_number
                            )
                        }

                        // Several preference keys end in an underscore while others do not;
                        // readers must use exactly these key strings, so renaming one here splits
                        // writers from readers.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_daan_sign_",
                                response.body()!!.data!!.is_daan_sign
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "use_sign_system_",
                                response.body()!!.data!!.use_sign_system
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "delivery_number_",
                                response.body()!!.data!!.delivery_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "rank_name_",
                                response.body()!!.data!!.rank_name
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_manage_dealers",
                                response.body()!!.data!!.is_manage_dealers
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "real_number_",
                                response.body()!!.data!!.real_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "virtual_number_",
                                response.body()!!.data!!.virtual_number
                            )
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "minimum_quantity_",
                                response.body()!!.data!!.minimum_quantity
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "stock_number_",
                                response.body()!!.data!!.stock_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "limit_number_",
                                response.body()!!.data!!.limit_number
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "rank_id_",
                                response.body()!!.data!!.rank_id
                            )
                        }



                        // The server's user_id overwrites the stored "userId" key, which may
                        // differ from MyApplication.userId used to build this request.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "userId",
                                response.body()!!.data!!.user_id
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "status",
                                response.body()!!.data!!.status
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_real_verification",
                                response.body()!!.data!!.is_real_verification
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_first_login",
                                response.body()!!.data!!.is_first_login
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_parent_sign",
                                response.body()!!.data!!.is_parent_sign
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_upload_auth",
                                response.body()!!.data!!.is_upload_auth
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "auth_file",
                                response.body()!!.data!!.auth_file
                            )
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "is_selling",
                                response.body()!!.data!!.is_selling
                            )
                        }



                        // parent_id is the last field stored; as with the others, its absence
                        // leaves the earlier value in place.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(
                                this@CompleteMaterialActivity2,
                                "user",
                                "parent_id_",
                                response.body()!!.data!!.parent_id
                            )
                        }


                    } else {
                        // Any code other than 200 is treated as a lost session: the login screen
                        // is opened with "DealerFragment" as the origin and a finish_login event
                        // is broadcast.
                        startActivity(Intent(this@CompleteMaterialActivity2, LoginActivity2::class.java).putExtra("from_class", "DealerFragment"))

                        // The event is sent after startActivity, so receivers that finish on
                        // "finish_login" act while the new login screen is already being launched.
                        val event = BusEvent()
                        event.mTarget = "finish_login"
                        EventBusUtil.sendEvent(event)
                    }
                } catch (e: Exception) {

                }
            }

            // On network failure only the dialog is closed; stored preferences stay untouched and
            // no login redirect happens.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (it: Exception) {

                }
            }

        })
    }
}
