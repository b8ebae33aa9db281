/*
 * Lets the user pick Chinese or English, then applies it and restarts the app flow on a cleared
 * task. Tapping a row shows that row's check mark, stores the language code in the "user"
 * preferences and keeps it in the language field. Confirming applies the field's language and
 * wipes the "user" preferences except the saved language. It then clears the in-memory user id and
 * token. It opens MainActivity when the screen was opened from WelcomeActivity, otherwise
 * LoginActivity2. A "user/logout" reply in onSuccess runs the same steps.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.SharePrefsUtils

import kotlinx.android.synthetic.main.activity_choose_language.*
import kotlinx.android.synthetic.main.item_viewstub_finish.*

/**
 * 选择语言
 */
class ChooseLanguageActivity : ToolbarActivity(), HttpObserver {
    private lateinit var loginPresenter: LoginPresenter
    // Holds "from_class" until the intent supplies a non-empty "from_class" extra, so without that
    // extra the confirm step always opens LoginActivity2.
    private var from_class = "from_class"
    // Starts as "zh", so confirming without tapping a row applies Chinese, while the stored
    // preference keeps whatever was saved before, or "" if nothing was.
    private var language: String = "zh"
    override fun initParams(savedInstanceState: Bundle?) {
        // Clicks on both rows route to this activity's onClick.
        loginPresenter = LoginPresenter(this)
        rl_choose_chinese.setOnClickListener(this)
        rl_choose_english.setOnClickListener(this)

        if (intent != null) {
            // An empty extra is treated like a missing one and leaves the default in place.
            if (!TextUtils.isEmpty(intent.getStringExtra("from_class"))) {
                from_class = intent.getStringExtra("from_class")!!
            }
        }
    }

    override fun onToolbarCreated() {
        super.onToolbarCreated()
        // The confirm button sits in a layout inflated into the toolbar's view stub, so tv_confirm
        // only exists after inflate().
        viewStub.setLayoutResource(R.layout.item_viewstub_finish)
        viewStub.inflate()
        tv_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_confirm) {
            // The progress dialog is opened here but this branch never closes it; the activity
            // finishes right after the new screen is started.
            onDialogStart()

            LanguageSettings.getInstance().updateActivity(this, language)
            // Keep only the saved language when clearing the user preferences
            val language =
                SharePrefsUtils.get(this, "user", "locale_language", "")
            // The clear removes every key in "user", so the language has to be read first and
            // written back afterwards; this local value shadows the language field.
            SharePrefsUtils.clear(this, "user")
            SharePrefsUtils.put(this, "user", "locale_language", language)
            MyApplication.setUserId("")
            MyApplication.setToken("")
            // Only the exact text "WelcomeActivity" leads to MainActivity; any other value,
            // including the default, leads to LoginActivity2.
            if (!TextUtils.isEmpty(from_class)
                && from_class.equals("WelcomeActivity")
            ) {
                // NEW_TASK together with CLEAR_TASK drops every activity in the old task, so no
                // screen built in the previous language stays behind.
                startActivity(
                    Intent(this@ChooseLanguageActivity, MainActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ).putExtra("from_class", "ChooseLanguageActivity")
                )
            } else {
                startActivity(
                    Intent(this@ChooseLanguageActivity, LoginActivity2::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ).putExtra("from_class", "ChooseLanguageActivity")
                )
            }


            finish()
        } else if (v == rl_choose_chinese) {
            // Each row tap updates the check mark, the field and the stored preference together,
            // so the last row tapped wins.
            selectTab(iv_choose_chinese)
            language = "zh"
            SharePrefsUtils.put(this, "user", "locale_language", "zh")
        } else if (v == rl_choose_english) {
            selectTab(iv_choose_english)
            language = "en"
            SharePrefsUtils.put(this, "user", "locale_language", "en")
        }
    }

    // Hides both check marks before showing the given one, so exactly one of the two is visible
    // after any call.
    private fun selectTab(pickImage: ImageView) {
        iv_choose_chinese.visibility = View.GONE
        iv_choose_english.visibility = View.GONE

        pickImage.visibility = View.VISIBLE
    }

    // The reply is force-unwrapped, so a null value throws before the dialog closes. Any other tag
    // skips the steps but still closes the dialog.
    override fun onSuccess(value: BaseEntity?) {
        if (value!!.tag.equals("user/logout")) {

            LanguageSettings.getInstance().updateActivity(this, language)
            val language =
                SharePrefsUtils.get(this, "user", "locale_language", "")
            SharePrefsUtils.clear(this, "user")
            SharePrefsUtils.put(this, "user", "locale_language", language)
            MyApplication.setUserId("")
            MyApplication.setToken("")

            if (!TextUtils.isEmpty(from_class) && from_class.equals("WelcomeActivity")) {
                startActivity(
                    Intent(this@ChooseLanguageActivity, MainActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ).putExtra("from_class", "ChooseLanguageActivity")
                )
            } else {
                startActivity(
                    Intent(this@ChooseLanguageActivity, LoginActivity2::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        ).putExtra("from_class", "ChooseLanguageActivity")
                )
            }


            finish()
        }

        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        // A failed request only closes the progress dialog; nothing else changes.
        onDialogEnd()
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_choose_language
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_choose_language
    }

    override fun initDatas(savedInstanceState: Bundle?) {

    }

}
