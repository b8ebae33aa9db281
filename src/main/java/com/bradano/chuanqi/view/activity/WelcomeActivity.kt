/*
 * Works as a splash screen: it copies the saved session from the "user" preferences into
 * MyApplication globals, then, usually after a short delay, opens the language chooser, the main
 * screen or the sub-account screen. onCreate runs first and restores userId, token and host with
 * empty defaults. initParams then rereads userId with a "0" default and derives tourist_mode from
 * it, and that flag picks the routing branch. As an HttpObserver the activity also handles a
 * visitorsLogin response: it stores the visitor's id, token and profile fields, applies the saved
 * language and opens MainActivity.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.WindowManager
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.myliving.base.BaseActivity
import com.bradano.chuanqi.utils.LanguageSettings
import com.bradano.myliving.utils.SharePrefsUtils

class WelcomeActivity : BaseActivity(), HttpObserver {
    /**
     * Built in initParams with this activity passed in, and this activity implements HttpObserver.
     */
    private var presenter: LoginPresenter? = null
    /**
     * An empty value means no language has ever been saved, which sends the user to
     * ChooseLanguageActivity.
     */
    var locale_language = ""
    /**
     * Set from the stored locale_language, falling back to "zh", just before LanguageSettings
     * applies it.
     */
    private var language = "zh"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全屏显示
        window.run {
            // The same value is passed as both flags and mask, so only the fullscreen bit changes
            // and the other window flags stay as they are.
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Missing keys restore as "", but initParams rereads userId with a "0" default, so a
        // missing id becomes "0" there.
        MyApplication.userId_139 =
            SharePrefsUtils[this, "user", "userId139", ""]
        MyApplication.userId =
            SharePrefsUtils[this, "user", "userId", ""]
        MyApplication.token =
            SharePrefsUtils[this, "user", "token", ""]
        MyApplication.host =
            SharePrefsUtils[this, "user", "is_host", ""]
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_welcome
    }

    override fun initDatas(savedInstanceState: Bundle?) {}

    override fun initParams(savedInstanceState: Bundle?) {
        MyApplication.userId =
            SharePrefsUtils[this, "user", "userId", "0"]
        // tourist_mode depends only on whether a userId is stored: a stored "123" writes "0", a
        // missing id writes "1". The write comes right before the read below, so that read's
        // default is never used.
        if (MyApplication.userId != "0") {
            SharePrefsUtils.put(this, "user", "tourist_mode", "0")
        } else {
            SharePrefsUtils.put(this, "user", "tourist_mode", "1")
        }
        presenter = LoginPresenter(this)

        //判断 游客模式
        val is_tourist_mode = SharePrefsUtils[this, "user", "tourist_mode", "1"]
        if (!TextUtils.isEmpty(is_tourist_mode) && is_tourist_mode == "1") {
            //游客模式
            Handler().postDelayed({
                // The preference is read inside the delayed block, so it sees any value saved
                // during the 1500 ms wait.
                locale_language = SharePrefsUtils[
                        this@WelcomeActivity,
                        "user",
                        "locale_language", ""
                ]
                //未设置语言
                if (TextUtils.isEmpty(locale_language)) {
                    startActivity(
                            Intent(this@WelcomeActivity, ChooseLanguageActivity::class.java)
                                    .putExtra("from_class", "WelcomeActivity")
                    )
                } else {
                    //主页
                    startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                }
                // Finishing removes the splash from the back stack in either route.
                finish()
            }, 1500)
        } else {
            //判断是否是子账号--是，进入子账号的页面
            val is_admin_login = SharePrefsUtils[this, "user", "is_admin_login", "0"]
            //1为子账号
            if (is_admin_login == "1") {
                // A sub-account login ("1") skips the delay and opens AdminAccountActivity at
                // once.
                startActivity(Intent(this, AdminAccountActivity::class.java))
                finish()
            } else {
                //非游客模式
                Handler().postDelayed({
                    // initParams wrote "0" for this branch, so in practice the condition turns on
                    // whether the token is empty, and both outcomes apply the language and route
                    // in the same way.
                    val tourist_mode = SharePrefsUtils[
                            this@WelcomeActivity,
                            "user",
                            "tourist_mode", "0"
                    ]
                    //非游客，且token获取到
                    if (!TextUtils.isEmpty(MyApplication.token) && tourist_mode == "0") {
                        // language falls back to "zh" but locale_language below falls back to "".
                        // So when no language is saved, "zh" is applied and the user is still sent
                        // to ChooseLanguageActivity.
                        language = SharePrefsUtils[
                                this@WelcomeActivity,
                                "user",
                                "locale_language", "zh"
                        ]

                        //更改语言配置
                        LanguageSettings
                                .getInstance()
                                .updateActivity(this@WelcomeActivity, language)
                        locale_language = SharePrefsUtils[
                                this@WelcomeActivity,
                                "user",
                                "locale_language", ""
                        ]
                        //未设置语言
                        if (TextUtils.isEmpty(locale_language)) {
                            startActivity(
                                    Intent(this@WelcomeActivity, ChooseLanguageActivity::class.java)
                                            .putExtra("from_class", "WelcomeActivity")
                            )
                        } else {
                            //主页
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                        }
                    } else {
                        //非游客，且token未获取到
                        language = SharePrefsUtils[
                                this@WelcomeActivity,
                                "user",
                                "locale_language", "zh"
                        ]

                        //更改语言配置
                        LanguageSettings
                                .getInstance()
                                .updateActivity(this@WelcomeActivity, language)
                        locale_language = SharePrefsUtils[
                                this@WelcomeActivity,
                                "user",
                                "locale_language", ""
                        ]
                        //未设置语言
                        if (TextUtils.isEmpty(locale_language)) {
                            startActivity(
                                    Intent(this@WelcomeActivity, ChooseLanguageActivity::class.java)
                                            .putExtra("from_class", "WelcomeActivity")
                            )
                        } else {
                            //主页
                            startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                        }
                    }

                    // Runs after the 2000 ms delay, once one of the two screens has been started.
                    finish()
                }, 2000)
            }
        }
    }

    /**
     * 成功时候的调用
     */
    override fun onSuccess(value: BaseEntity?) {
        // Responses tagged user/login or user/sendOauthUserInfo do nothing, and only
        // user/visitorsLogin is acted on. A null value throws at the !! before any tag is checked.
        if (value!!.tag == "user/login" || value.tag == "user/sendOauthUserInfo") {

        } else if (value.tag == "user/visitorsLogin") {/*游客模式*/
            if (value.code == 200) {

                // The cast assumes every visitorsLogin response is a LoginBean, and a different
                // subtype would throw ClassCastException.
                val `object` = value as LoginBean
                SharePrefsUtils.put(this, "user", "tourist_mode", "1")  //1为游客模式
                // Only the first entry of info is used. Each field is saved only when it is
                // non-empty, so a blank field in the response leaves the previously stored value
                // in place.
                if (`object`.info.size > 0) {
                    if (!TextUtils.isEmpty(`object`.info[0]!!.id)) {
                        MyApplication.tourist_userId = `object`.info[0].id!! //游客的id
                        SharePrefsUtils.put(this, "user", "tourist_userId", `object`.info[0].id!!)
                    }
                    if (!TextUtils.isEmpty(`object`.token)) {
                        MyApplication.token = `object`.token!! //token
                        SharePrefsUtils.put(this, "user", "token", `object`.token!!)
                    }
                    if (!TextUtils.isEmpty(`object`.info[0].is_host)) {
                        SharePrefsUtils.put(this, "user", "is_host", `object`.info[0].is_host!!)
                    }
                    if (!TextUtils.isEmpty(`object`.info[0].avatar)) {
                        SharePrefsUtils.put(this, "user", "avatar", `object`.info[0].avatar!!)
                    }
                    if (!TextUtils.isEmpty(`object`.info[0].user_nicename)) {
                        SharePrefsUtils.put(this, "user", "user_nicename", `object`.info[0].user_nicename)
                    }
                }
                // The refresh event goes out 200 ms later, after this activity has already started
                // MainActivity and called finish.
                Handler().postDelayed({
                    val busEvent = BusEvent()
                    busEvent.tag = "DealerFragment_refresh"
                    EventBusUtil.sendEvent(busEvent)
                }, 200)
                // onDialogEnd is called on both the 200 and non-200 outcomes of a visitor login,
                // as well as in onFailure.
                onDialogEnd()

                language = SharePrefsUtils[
                        this@WelcomeActivity,
                        "user",
                        "locale_language", "zh"
                ]

                //更改语言配置
                LanguageSettings
                        .getInstance()
                        .updateActivity(this@WelcomeActivity, language)
                // A visitor login opens MainActivity directly and skips the check for a saved
                // language that the delayed routes make.
                startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
                finish()
            } else {
                // A non-200 visitor login only ends the dialog and leaves the activity open.
                onDialogEnd()
            }

        }
    }

    /**
     * 失败时候的调用
     */
    override fun onFailure(message: String?) {
        // A failure starts no navigation, so the activity stays on screen unless a delayed route
        // from initParams is still pending.
        onDialogEnd()
    }
}
