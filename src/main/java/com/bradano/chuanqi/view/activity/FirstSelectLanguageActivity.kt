/*
 * First-run screen where the user picks Chinese or English. Tapping either applies the language
 * through LanguageSettings and stores it under user/locale_language, the key EvaluateOrderActivity
 * reads for its lang parameter. It then opens MainActivity as the root of a new task. As an
 * HttpObserver with a LoginPresenter, it also saves the results of a visitor login (tourist flag,
 * user id, token and profile fields) to shared preferences and MyApplication.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.myliving.base.BaseActivity
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.SharePrefsUtils

import kotlinx.android.synthetic.main.activity_select_language.*

/**
 * 第一次进入app选择语言
 */
class FirstSelectLanguageActivity:BaseActivity(), View.OnClickListener, HttpObserver {
    // Starts as "zh"; a click on any view other than the two language labels keeps the current
    // value.
    private var language = "zh"
    private var presenter:LoginPresenter?=null
    override fun getLayoutResource()= R.layout.activity_select_language

    override fun initParams(savedInstanceState: Bundle?) {
        tv_chinese.setOnClickListener(this)
        tv_english.setOnClickListener(this)
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        presenter = LoginPresenter(this)
        val tourist_mode = SharePrefsUtils.get(this,"user","tourist_mode","0")
        if (!TextUtils.isEmpty(tourist_mode) && tourist_mode.equals("1")){

        }else{

        }
    }

    override fun onClick(v: View?) {
        language = if (v == tv_chinese){
            "zh"
        }else if (v == tv_english){
            "en"
        }else{
            language
        }
        LanguageSettings.getInstance().updateActivity(this@FirstSelectLanguageActivity, language)
        SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "locale_language", language)
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from MainActivity does
        // not return to this screen.
        startActivity(Intent(this@FirstSelectLanguageActivity, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onSuccess(value: BaseEntity?) {
        // Only a successful user/visitorsLogin reply is handled, and the cast assumes that reply
        // is a LoginBean; any other tag or code just closes the dialog, and value!! throws on
        // null.
        if (value!!.code==200&&value.tag=="user/visitorsLogin"){
            val bean:LoginBean = value as LoginBean
            // The tourist flag is set to "1" even when info is empty.
            SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "tourist_mode", "1")
            // Each field is saved only when it is non-empty, so a blank field leaves the
            // previously stored value in place.
            if (bean.info.size>0){
                if (!TextUtils.isEmpty(bean.info[0].id)){
                    MyApplication.tourist_userId = bean.info[0].id!!
                    SharePrefsUtils.put(
                        this@FirstSelectLanguageActivity,
                        "user",
                        "tourist_userId",
                        bean.info[0].id!!
                    )
                }
                if (!TextUtils.isEmpty(bean.token)){
                    MyApplication.token = bean.token!!
                    SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "token", bean.token!!)
                }
                if (!TextUtils.isEmpty(bean.info[0].is_host())){
                    SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "is_host", bean.info[0].is_host()!!)
                }
                if (!TextUtils.isEmpty(bean.info[0].avatar)){
                    SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "avatar", bean.info[0].avatar!!)
                }
                if (!TextUtils.isEmpty(bean.info[0].user_nicename)){
                    SharePrefsUtils.put(this@FirstSelectLanguageActivity, "user", "user_nicename", bean.info[0].user_nicename)
                }
            }
        }
        // The dialog is closed whatever the outcome.
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
    }
}
