/*
 * Sets up a live-room screen from two sources: the stored user profile, read in initParams, and
 * the launch extras, shown in initDatas. Public helpers return the saved token and the room id,
 * play a gift on one of two animation views, and post a chat message on greenrobot's default
 * EventBus.
 */
package com.bradano.myliving.living.ui

import android.os.Bundle
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bradano.myliving.R
import com.bradano.myliving.base.BaseActivity
import com.bradano.myliving.living.DanmuModel
import com.bradano.myliving.living.GiftFragment
import com.bradano.myliving.living.GiftFrameLayout
import com.bradano.myliving.living.GiftSendModel
import cn.leancloud.chatkit.event.LCIMInputBottomBarTextEvent
import com.smart.androidutils.utils.SharePrefsUtils
import org.greenrobot.eventbus.EventBus

/**
 * A viewer's live room: the host's name and gift total, the gift animations and the gift panel (GiftFragment).
 * Extras: room_id, leancloud_room (the room's chat conversation), true_name and gift_num of the host.
 */
class LivingActivity : BaseActivity() {
    /**
     * This is a getter, so every read looks the view up again with findViewById.
     */
    val live_user_nicename: TextView
        get() = findViewById(R.id.live_user_nicename)
    val live_gift_total: TextView
        get() = findViewById(R.id.live_gift_total)

    /**
     * These are filled from the "user" preferences in initParams, and each falls back to an empty
     * string.
     */
    var userId_2: String? = null
    var user_nicename: String? = null
    var user_level: String? = null
    var avatar: String? = null

    override fun getLayoutResource(): Int = R.layout.activity_living

    override fun initParams(savedInstanceState: Bundle?) {
        userId_2 = SharePrefsUtils.get(this, "user", "userId", "")
        user_nicename = SharePrefsUtils.get(this, "user", "user_nicename", "")
        user_level = SharePrefsUtils.get(this, "user", "user_level", "")
        avatar = SharePrefsUtils.get(this, "user", "avatar", "")
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        live_user_nicename.text = intent.getStringExtra("true_name")
        // A missing gift_num shows "0", and a missing true_name leaves the name view empty.
        live_gift_total.text = intent.getStringExtra("gift_num") ?: "0"
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores GiftFragment itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.gift_fragment, GiftFragment()).commit()
        }
    }

    /**
     * Read from preferences on every call, so it returns whatever token is stored at that moment.
     */
    fun getToken(): String = SharePrefsUtils.get(this, "user", "token", "")

    fun getRoomId(): String? = intent.getStringExtra("room_id")

    /** Plays the gift on the first free gift view; with both busy it is not shown. */
    fun starGiftAnimation(model: GiftSendModel) {
        val layout1 = findViewById<GiftFrameLayout>(R.id.gift_layout1)
        val layout2 = findViewById<GiftFrameLayout>(R.id.gift_layout2)
        // layout1 wins when both are free; with layout1 showing and layout2 idle, layout2 is
        // picked.
        val layout = if (!layout1.isShowing) layout1 else if (!layout2.isShowing) layout2 else return
        layout.setModel(model)
        layout.startAnimation()
    }

    /** Sends the message to the room's conversation as its JSON text (3: text message). */
    fun sendMessage(danmuModel: DanmuModel) {
        EventBus.getDefault().post(LCIMInputBottomBarTextEvent(3, JSONObject.toJSONString(danmuModel), intent.getStringExtra("leancloud_room")))
    }

    companion object {
        /**
         * The fully qualified class name.
         */
        val TAG: String = LivingActivity::class.java.name
    }
}
