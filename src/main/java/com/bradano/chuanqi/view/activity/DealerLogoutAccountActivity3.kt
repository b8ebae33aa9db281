/*
 * Confirms a dealer's account-closure request and, once the server accepts it, signs the user out.
 * The screen hides its back button and ignores the back key, so the user leaves through the cancel
 * button or the confirmation dialog. Tapping the verify button opens a non-cancelable dialog that
 * names a date seven days ahead. Its confirm button sends the reason passed in through the
 * "reason" extra. A 200 reply resets the stored user data to tourist mode, keeping only the
 * language choice, and restarts at the login screen in a fresh task.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.CloseUserCloseApplyBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyTimeUtils
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.BaseApplication
import com.bradano.myliving.utils.SharePrefsUtils

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TreeMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DealerLogoutAccountActivity3 : ToolbarActivity() {
    private var tDialog: MainListItemDialog? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Closure reason sent with the request; stays empty unless the launching intent carries a
     * non-empty "reason" extra.
     */
    var reason = ""


    override fun initParams(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_verify_phone).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_s3).setOnClickListener(this)
        val ibBack = findViewById<ImageView>(R.id.ib_back)
        ibBack.visibility = View.INVISIBLE
        // Built here, before any click can reach getCloseReasonApply; the !! throws at startup if
        // no Retrofit instance is returned.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)

        if (!TextUtils.isEmpty(intent.getStringExtra("reason")))reason = intent.getStringExtra("reason").toString()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        getSharedPreferences("Sysini1", Context.MODE_PRIVATE).getString("TemporaryAccount", "")
    }

    /**
     * Posts the closure request asynchronously. The loading dialog started here is ended in both
     * callbacks, so it closes whether the call is accepted, refused or fails.
     */
    private fun getCloseReasonApply(data: String) {
        onDialogStart()
        // TreeMap keeps the parameters sorted by key (is_set, reason, user_id), so they are always
        // handed to the API in the same order.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.getUserId()
        map["is_set"] = "1"
        map["reason"] = data
        val call = vCommonApi?.getCloseUserCloseApply(map)
        call!!.enqueue(object : Callback<CloseUserCloseApplyBean?> {
            override fun onResponse(
                call: Call<CloseUserCloseApplyBean?>,
                response: Response<CloseUserCloseApplyBean?>
            ) {
                try {
                    onDialogEnd()
                    // Only code 200 counts as accepted; any other code shows the returned msg and
                    // leaves the user signed in.
                    if (response.body()!!.code == 200) {
                        MyApplication.setUserId("")
                        // The language setting is read before the "user" preferences are cleared
                        // and written back afterwards, so it is the only earlier value in that
                        // file that survives sign-out.
                        val locale_language = SharePrefsUtils.get(this@DealerLogoutAccountActivity3,"user","locale_language","")
                        SharePrefsUtils.clear(this@DealerLogoutAccountActivity3,
                            "user")
                        SharePrefsUtils.put(this@DealerLogoutAccountActivity3, "user", "locale_language", locale_language)
                        // tourist_mode "1" and an empty userId mark the stored state as signed
                        // out, matching the empty id set on MyApplication above.
                        SharePrefsUtils.put(this@DealerLogoutAccountActivity3, "user","tourist_mode","1")
                        SharePrefsUtils.put(this@DealerLogoutAccountActivity3,
                            "user","userId","")
                        // CLEAR_TASK together with NEW_TASK makes the login screen the root of a
                        // new task, so back from it cannot return to this screen.
                        startActivity(Intent(this@DealerLogoutAccountActivity3,
                            LoginActivity2::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("from_class","SettingActivity")
                        )
                        BaseApplication.getInstance().removeAllActivity()
                    } else {
                        ToastUtils.showToast(
                            this@DealerLogoutAccountActivity3,
                            response.body()!!.msg
                        )
                    }
                }catch (e:Exception){}
            }

            // A network failure only closes the loading dialog; no message is shown and the user
            // stays on this screen.
            override fun onFailure(call: Call<CloseUserCloseApplyBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (e:Exception){}
            }
        })
    }



    override fun getLayoutResource(): Int {
        return R.layout.activity_logout_account_phone3
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_logout_account
    }

    /**
     * Views are matched by identity against fresh findViewById lookups; any other view gets only
     * the base class handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        // Verify sends nothing itself; it only opens the confirmation dialog.
        if (v ===  findViewById<TextView>(R.id.tv_verify_phone)) {
            ToastView("")
        }else  if (v ===  findViewById<TextView>(R.id.tv_cancel)) {
            finish()
        }else  if (v ===  findViewById<TextView>(R.id.tv_title_s3)) {
            // Opens article "15" in ArticleDetailsActivity with page mode 3.
            val intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("is_article_delte_page", 3)
            intent.putExtra("artile_id", "15")
            startActivity(intent)
        }
    }

    /**
     * Left empty, so the back key does nothing here.
     */
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        if (tDialog != null) {
            tDialog!!.dismiss()
        }
    }

    /**
     * Builds a new dialog on every call and stores it in tDialog, which onDestroy dismisses.
     */
    private fun ToastView(data: String) {
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_layout_inter_hnint_34, null, false)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        tDialog = MainListItemDialog(this, contentView,true, Gravity.CENTER, R.style.DialogCenterEnter)
        contentView.bringToFront()
        // Neither back nor touches outside close the dialog, so the user must choose one of its
        // two buttons.
        tDialog!!.setCancelable(false)
        tDialog!!.setCanceledOnTouchOutside(false)

        try {
            tDialog!!.show()

            // date seven days from now, shown in the confirmation hint
            val rightNow = GregorianCalendar.getInstance()
            rightNow.time = Date()
            // Adding to DAY_OF_YEAR carries into the next year: from 28 December the result is 4
            // January.
            rightNow.add(Calendar.DAY_OF_YEAR, 7)
            val date1 = rightNow.time
            val dayMonth = MyTimeUtils.ToTimeStyle(date1, "")

            // The hint is the two strings with the formatted date placed between them.
            val ss_1 = getString(R.string.txt_mm_text_99) + "" + dayMonth + ""+getString(R.string.txt_mm_text_100)
            val cb_service_rules = contentView.findViewById<TextView>(R.id.tv_hint_1)
            val cb_service_rules2 = contentView.findViewById<TextView>(R.id.tv_hint_2)
            contentView.findViewById<android.widget.TextView>(R.id.cb_service_rules).text = ss_1
            // The two hint views serve as the dialog's cancel and confirm buttons, while the view
            // with id cb_service_rules holds the date text.
            cb_service_rules.text = getString(R.string.cancel)
            cb_service_rules2.text = getString(R.string.txt_confirm_delete)
            cb_service_rules.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    tDialog!!.dismiss()
                }
            })
            cb_service_rules2.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The dialog is dismissed before the request starts, so only the loading
                    // dialog shown by getCloseReasonApply remains on screen.
                    tDialog!!.dismiss()

                    getCloseReasonApply(reason)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
