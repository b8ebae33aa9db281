/*
 * Shows one gift notice as a row of sender avatar, nickname, signature, gift image and an "x N"
 * counter, inflated into this frame. setModel stores the model, fills the text and avatar, and
 * derives repeatCount from giftCount. startAnimation hides the gift and number, builds five
 * animators, combines them with GiftAnimationUtil.startAnimation and returns the set. The counter
 * text comes from starNum, which grows on each repeat of the counter animator and returns to 1
 * when the set ends. setModel must run before the gift animator starts, because that animator
 * reads the lateinit sendModel.
 */
package com.bradano.myliving.living

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bradano.myliving.R
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.view.StrokeTextView

/**
 * 单个礼物view，从左飞入，停留，消失
 */
class GiftFrameLayout : FrameLayout {
    private val mInflater: LayoutInflater
    lateinit var sendModel: GiftSendModel
        internal set
    private var scaleGiftNum: ObjectAnimator? = null
    /**
     * The count shown as "x N"; it starts at 1, rises once per repeat of the counter animator, and
     * is reset to 1 when the whole set ends.
     */
    private var starNum = 1
    //是否正在展示
    var isShowing = false
        private set
    var repeatCount = 0
        set(repeatCount) {
            field = repeatCount
            // The value only reaches the animator once startAnimation has created it; until then
            // it waits in the field and is passed to scaleGiftNum there.
            if (scaleGiftNum != null) {
                scaleGiftNum!!.setRepeatCount(repeatCount)
            }
        }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mInflater = LayoutInflater.from(context)
        initView()
    }

    fun setStarNum(starNum: Int) {
        this.starNum = starNum
    }

    private fun initView() {
        val layout = mInflater.inflate(R.layout.gift_item_animation, this, false)
        addView(layout)
    }

    fun hideView() {
        val gift = findViewById<ImageView>(R.id.animation_gift)
        gift.visibility = INVISIBLE
        val num = findViewById<StrokeTextView>(R.id.animation_num)
        num.visibility = INVISIBLE
    }

    fun setModel(model: GiftSendModel) {
        sendModel = model
        // One repeat fewer than the count, because the first run already shows x 1. For giftCount
        // 5, repeatCount is 4 and the text goes x 1 to x 5; a count of 0 keeps the previous
        // repeatCount.
        if (model.giftCount != 0) repeatCount = model.giftCount - 1
        if (!TextUtils.isEmpty(model.nickname)) {
            (findViewById<View>(R.id.gift_usernickname_tv) as TextView).text = model.nickname
        }
        if (!TextUtils.isEmpty(model.sig)) {
            (findViewById<View>(R.id.gift_usersign_tv) as TextView).text = model.sig
        }
        // The !! throws if the model has no avatar resource.
        val resId = model.userAvatarRes!!
        GlideUtils.loadImageView(context, resId, findViewById<View>(R.id.gift_userheader_iv) as ImageView);

    }

    /**
     * 开始动画
     * 从左进入，数字放大，然后渐隐消失
     */
    fun startAnimation(): AnimatorSet {
        // Hides the gift and number first so each appears only when its own animator callback
        // makes it visible.
        hideView()
        //头像人物名动画
        val imgPerson = findViewById<View>(R.id.animation_person_rl) as RelativeLayout
        // Starts one full view width left of its place and slides to 0 over 400 ms with overshoot.
        val anim1 = GiftAnimationUtil.createFlyFromLtoR(imgPerson, -width.toFloat(), 0f, 400, OvershootInterpolator())
        anim1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                visibility = VISIBLE
                alpha = 1f
                // Stays true until the combined set ends.
                isShowing = true
                val num = findViewById<StrokeTextView>(R.id.animation_num)
                num.text = "x $starNum"
                Log.i("TAG", "flyFromLtoR A start")
            }
        })
        //礼物动画
        val gift = findViewById<View>(R.id.animation_gift) as ImageView
        val anim2 = GiftAnimationUtil.createFlyFromLtoR(gift, -width.toFloat(), 0f, 400, DecelerateInterpolator())
        anim2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                (findViewById<View>(R.id.animation_gift) as ImageView).visibility = VISIBLE

                // Throws if setModel was never called or giftRes is null.
                val res = sendModel.giftRes!!
                GlideUtils.loadImageView(context, res, findViewById<View>(R.id.animation_gift) as ImageView);

            }

            override fun onAnimationEnd(animation: Animator) {
                val num = findViewById<StrokeTextView>(R.id.animation_num)
                // The number becomes visible only after the gift has finished flying in.
                num.visibility = VISIBLE
            }
        })
        //礼物数字动画
        val giftNum = findViewById<View>(R.id.animation_num) as StrokeTextView
        scaleGiftNum = GiftAnimationUtil.scaleGiftNum(giftNum, repeatCount)
        scaleGiftNum!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationRepeat(animation: Animator) {
                val num = findViewById<StrokeTextView>(R.id.animation_num)
                // Pre-increment, so the first repeat shows x 2 after the initial x 1.
                num.text = "x " + ++starNum
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        //渐消除
        val darkFade = GiftAnimationUtil.createFadeAnimator(this, 0f, -100f, 100, 0)
        darkFade.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Once this fade ends, the whole frame is invisible.
                visibility = INVISIBLE
            }
        })
        val rightFade = GiftAnimationUtil.createFadeAnimator(this, 100f, 0f, 10, 0)
        val animationSet = GiftAnimationUtil.startAnimation(anim1, anim2, scaleGiftNum!!, darkFade, rightFade)
        animationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Resets the counter so the next gift starts again at x 1.
                starNum = 1
                isShowing = false
            }
        })
        return animationSet
    }
}
