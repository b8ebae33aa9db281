/*
 * Drives the account ("mine") screen. It switches between a signed-in header (nickname, avatar,
 * rank label) and a login prompt, based on whether MyApplication.userId is non-empty and not "0",
 * and it reads most values from the "user" SharePrefsUtils store. onFragmentFirstVisible has to
 * run first, because it creates vCommonApi and both presenters, registers with the event bus and
 * routes every clickable view to the single onClick. GetUpdateUserStatus syncs the account from
 * the server: it writes the returned fields back into the "user" store and the status field, then
 * may raise the real-name or authorization reminder dialogs, whose buttons lead to verified() or
 * the authorization web page. Bus events and presenter callbacks (onSuccess, onFailure) trigger
 * header refreshes, the sign-in label, logout and the message badge.
 */
package com.bradano.chuanqi.view.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.LoginBean
import com.bradano.chuanqi.entity.PersonInfo
import com.bradano.chuanqi.entity.PersonInfoEntity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetResFddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.LoginPresenter
import com.bradano.chuanqi.presenter.PersionalInfoPresenter
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.activity.ChangeApplicantDetailsActivity
import com.bradano.chuanqi.view.activity.ChooseLanguageActivity
import com.bradano.chuanqi.view.activity.CommitMassageActivity
import com.bradano.chuanqi.view.activity.DealerMyMeetingActivity
import com.bradano.chuanqi.view.activity.DealerMyRewardActivity
import com.bradano.chuanqi.view.activity.DealerReceiveAddressActivity
import com.bradano.chuanqi.view.activity.DealerVerifyPhoneActvity
import com.bradano.chuanqi.view.activity.LoginActivity2
import com.bradano.chuanqi.view.activity.MessageListActivity
import com.bradano.chuanqi.view.activity.MyActivitysActivity
import com.bradano.chuanqi.view.activity.MyAttentionActivity
import com.bradano.chuanqi.view.activity.MyBonusPointsActivity
import com.bradano.chuanqi.view.activity.MyCollectActivity
import com.bradano.chuanqi.view.activity.MyCommentActivity
import com.bradano.chuanqi.view.activity.MyCouponActivity
import com.bradano.chuanqi.view.activity.MyCourseActivity
import com.bradano.chuanqi.view.activity.MyCourseListRecordActivity
import com.bradano.chuanqi.view.activity.MyOrderActivity
import com.bradano.chuanqi.view.activity.PersonInfoActivity
import com.bradano.chuanqi.view.activity.SettingActivity
import com.bradano.chuanqi.view.activity.UrlWebViewActivity
import com.bradano.chuanqi.view.activity.WebViewActivity
import com.bradano.chuanqi.view.activity.WebViewAuthorizationActivity
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.utils.GlideUtils
import com.bradano.myliving.utils.SharePrefsUtils

import de.hdodenhof.circleimageview.CircleImageView

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for every wired view, so one onClick dispatches by comparing the
 * clicked view with views looked up by id. As the HttpObserver handed to both presenters, it
 * receives their results through onSuccess and onFailure.
 */
class MineFragment : BaseLazyFragment(), View.OnClickListener,HttpObserver {

    /**
     * Both presenters are built in onFragmentFirstVisible with this fragment as observer, so they
     * stay null until the fragment has first become visible.
     */
    private var minePresenter: PersionalInfoPresenter? = null
    private var loginPresenter: LoginPresenter? = null
    /**
     * Holds the last successful user/get_userinfo entity stored by onSuccess; only the sign-in
     * flag from it is pushed to the view, through bindDatas.
     */
    private var mDatas: PersonInfoEntity? = null
    /**
     * A single BusEvent is reused for every outgoing event; onClick overwrites its mTarget before
     * each send rather than building a new one.
     */
    private val event = BusEvent()
    /**
     * Reassigned to a brand-new dialog each time ToastView runs, so this field only tracks the
     * most recent one, which onDestroyView dismisses.
     */
    private var realNameDialog: MainListItemDialog?= null

    /**
     * Created from the Retrofit instance in onFragmentFirstVisible. GetUpdateUserStatus, verified
     * and getResFddVerifyUrl all dereference it with !!, so they rely on that setup having run
     * first.
     */
    private var vCommonApi: VCommonApi? = null
    //用户状态，-1、2 时不弹提醒
    private var status = ""
    /**
     * The two reminder dialogs are built on first need inside expirationReminderToastView and
     * expirationReminderToastView2 and then kept for later calls; onDestroyView dismisses
     * whichever is showing.
     */
    private var expirationReminderMineDialog: MainListItemDialog? = null//授权书提醒
    private var expirationReminderMineDialog2: MainListItemDialog? = null//实名认证
    /**
     * Runs when a fragment transaction hides or shows this fragment. On becoming shown, it
     * re-renders the header from stored prefs and starts a fresh server status sync, which may in
     * turn raise the reminder dialogs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setItemShow()
            GetUpdateUserStatus()
        }
    }

    /**
     * Each resume re-checks the raffle flag; a missing key reads as "0". Only the value "1"
     * reveals the reward-password entry, and nothing in this class hides it again afterwards.
     */
    override fun onResume() {
        super.onResume()
        val open_raffle_ = SharePrefsUtils.get(lifecycleActivity, "user", "open_raffle_", "0")
        if ("1" == open_raffle_){
            requireView().findViewById<TextView>(R.id.tv_reward_pwd).visibility = View.VISIBLE
        }
    }

    /**
     * Attaches an empty Bundle as the fragment arguments; this class never reads any argument
     * back.
     */
    companion object {
        fun getInstance() : MineFragment {
            val bundle = Bundle()
            val fragment = MineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Dismisses any reminder or real-name dialog that is still open; they were created against the
     * activity and would otherwise remain on screen after this fragment's view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        realNameDialog?.dismiss()
        expirationReminderMineDialog?.dismiss()
        expirationReminderMineDialog2?.dismiss()
    }

    /**
     * Layout inflated by BaseLazyFragment; every id looked up with requireView() in this class
     * must exist in it.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Left empty; listener wiring and the first render happen lazily in onFragmentFirstVisible
     * instead.
     */
    override fun initView(view: View) { }

    /**
     * Called by BaseLazyFragment on each visibility change; only the visible case does work. The
     * power-of-attorney row is shown only when user_type is exactly "2", and the default "1" for a
     * missing key hides it.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            val user_type = SharePrefsUtils.get(lifecycleActivity, "user", "user_type", "1")
            if (!TextUtils.isEmpty(user_type) && "2"==user_type){
                requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney).visibility = View.GONE
            }
            // Makes the language entry visible on every visible transition, whatever the login
            // state.
            requireView().findViewById<TextView>(R.id.tv_choose_language).visibility = View.VISIBLE
            setItemShow()
        }
    }

    //未上传授权书时弹出提醒
    private fun isStop():Boolean{
        // Returns false and raises the authorization reminder when no auth_file is stored and
        // is_upload_auth is anything other than "0"; otherwise it returns true with no dialog. The
        // first key is read but plays no part in the decision, and the only caller,
        // GetUpdateUserStatus, ignores the result.
        val is_manage_dealers = SharePrefsUtils.get(lifecycleActivity, "user", "is_manage_dealers", "")
        val is_upload_auth = SharePrefsUtils.get(lifecycleActivity, "user", "is_upload_auth", "")
        val auth_file = SharePrefsUtils.get(lifecycleActivity, "user", "auth_file", "")

        // Worked cases: auth_file "" with is_upload_auth "1" shows the reminder; auth_file "" with
        // is_upload_auth missing (default "") also shows it; auth_file "" with "0" returns true;
        // any non-empty auth_file returns true.
        if (TextUtils.isEmpty(auth_file) && "0"!=is_upload_auth){
            expirationReminderToastView()
            return false
        }

        return true
    }

    //授权书提醒弹窗
    private fun expirationReminderToastView() {
        // The status field is set only by GetUpdateUserStatus. Values "-1" and "2" suppress this
        // dialog, and an empty value, as before the first successful sync, lets it through.
        // GetUpdateUserStatus already returns early for those two values, so this is a second
        // guard for other callers.
        if (!TextUtils.isEmpty(status)) {
            if (("-1" == status)) {
                return
            }  else if (("2" == status)) {
                return
            }
        }

        // A new content view is inflated on every call, while the dialog below is built only once.
        val inflate = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_inter_hnint_3, null, false)

        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The dialog is created only when the field is still null; later calls reuse it, with
        // cancel on back press and on outside touch enabled.
        if (expirationReminderMineDialog == null) {
            expirationReminderMineDialog = MainListItemDialog(lifecycleActivity, inflate, true,
                    Gravity.CENTER, R.style.DialogCenterEnter)
            inflate.bringToFront()
            expirationReminderMineDialog?.setCancelable(true)
            expirationReminderMineDialog?.setCanceledOnTouchOutside(true)
        }

        // Showing the dialog and binding its texts and buttons happen inside one try, so any
        // exception is printed and the rest of the binding is skipped.
        try {
            if (expirationReminderMineDialog != null){
                expirationReminderMineDialog?.show()
            }
            // The layout's three text views are reused with this dialog's strings: tv_hint_1 only
            // closes the dialog, and tv_hint_2 closes it and opens the authorization upload page.
            val cb_service_rules = inflate.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = inflate.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = inflate.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.text = getString(R.string.txt_mm_text_80)
            tv_hint_2.text = getString(R.string.txt_mm_text_79)
            tv_hint_1.setOnClickListener {
                expirationReminderMineDialog?.dismiss()
            }
            //去上传授权书
            tv_hint_2.setOnClickListener {
                expirationReminderMineDialog?.dismiss()
                // Opens the same upload page, with type_id "3", as the power-of-attorney click in
                // onClick when nothing has been uploaded yet.
                startActivity(
                        Intent(
                                requireActivity(),
                                WebViewAuthorizationActivity::class.java
                        ).putExtra("type_id", "3")
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //实名认证提醒弹窗
    private fun expirationReminderToastView2() {
        // Same status guard as the authorization reminder: statuses "-1" and "2" return without
        // showing anything.
        if (!TextUtils.isEmpty(status)) {
            if (("-1" == status)) {
                return
            }  else if (("2" == status)) {
                return
            }
        }

        val inflate = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_inter_hnint_3, null, false)

        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Built once and reused, like the authorization reminder, but with its own field so the
        // two dialogs can be open independently.
        if (expirationReminderMineDialog2 == null) {
            expirationReminderMineDialog2 = MainListItemDialog(lifecycleActivity, inflate, true,
                    Gravity.CENTER, R.style.DialogCenterEnter)
            inflate.bringToFront()
            expirationReminderMineDialog2?.setCancelable(true)
            expirationReminderMineDialog2?.setCanceledOnTouchOutside(true)
        }

        try {
            if (expirationReminderMineDialog2 != null){
                // Rank gate for showing the dialog: a rank_id_ that MyUtil.checkNum accepts is
                // parsed, and anything else counts as 0. For example, "3" or a missing key shows
                // the dialog, while "5" or "8" keeps it hidden, although the texts and listeners
                // below are still bound.
                val rank_id_ = SharePrefsUtils.get(lifecycleActivity, "user", "rank_id_", "")
                var rank_id_1 = 0
                if (MyUtil.checkNum(rank_id_)) {
                    rank_id_1 = Integer.valueOf(rank_id_)
                }
                if (rank_id_1<5){
                    expirationReminderMineDialog2?.show()
                }
            }
            val cb_service_rules = inflate.findViewById<TextView>(R.id.cb_service_rules)
            val tv_hint_1 = inflate.findViewById<TextView>(R.id.tv_hint_1)
            val tv_hint_2 = inflate.findViewById<TextView>(R.id.tv_hint_2)
            cb_service_rules.text = getString(R.string.txt_mm_text_116)
            tv_hint_2.text = getString(R.string.txt_mm_text_115)
            tv_hint_1.setOnClickListener {
                expirationReminderMineDialog2?.dismiss()
            }
            // The confirm button closes the dialog and calls verified(), which requests the
            // verification URL and opens it in UrlWebViewActivity.
            tv_hint_2.setOnClickListener {
                expirationReminderMineDialog2?.dismiss()
                verified()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Renders the header purely from stored prefs. It is called on show, on visible transitions,
     * and as the logged-out fallback of both refresh methods. The try covers only the
     * login-dependent part, so the third-login label and the container hiding below still run if
     * that part throws.
     */
    private fun setItemShow(){
        try {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            // This local status shadows the field of the same name and comes from prefs. The
            // default "1111" matches none of the three values, so the bind icon is hidden only for
            // a stored "-1", "4" or "3".
            val status = SharePrefsUtils.get(lifecycleActivity, "user", "status", "1111")
            if ("-1" == status || "4" == status || "3" == status) {
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }

            // An empty or "0" userId marks the store as tourist mode "1"; nothing here sets it
            // back to "0" when a real user is present.
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                SharePrefsUtils.put(lifecycleActivity, "user", "tourist_mode", "1")
            }
            if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId) {
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.INVISIBLE
                requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_username).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE
                val user_nicename = SharePrefsUtils.get(requireActivity(), "user", "user_nicename", "")
                val headUrl = SharePrefsUtils.get(requireActivity(), "user", "avatar", "")

                requireView().findViewById<TextView>(R.id.tv_username).text = user_nicename
                // Clears Glide's disk and memory caches before loading the avatar, so a new image
                // at an unchanged URL is fetched again; any exception from clearing is ignored and
                // the load still proceeds.
                try {
                    Glide.get(requireActivity()).clearDiskCache()
                    Glide.get(requireActivity()).clearMemory()
                } catch ( e:Exception){ }
                GlideUtils.loadImageView(requireActivity(), headUrl, requireView().findViewById<CircleImageView>(R.id.civ_user_header), false)

                //level name
                val rank_name_ = SharePrefsUtils.get(requireActivity(), "user", "rank_name_", "")
                // Blanks the label before applying rank_name_, so an empty stored rank clears
                // earlier text such as the "LV 1" placeholder instead of leaving it behind.
                requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
                if (!TextUtils.isEmpty(rank_name_)) {
                    requireView().findViewById<TextView>(R.id.tv_vip_level).text = rank_name_
                }

            } else {
                // Logged-out branch: hides the coupon, attention and score containers and the
                // profile elements, and shows the three login prompt views.
                requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_attention_container).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_score_container).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_username).visibility = View.INVISIBLE
                requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }
        }catch (e:Exception){}

        // Runs after the try in both branches: the third-party login label is hidden first and
        // reappears only when is_third_login_ is exactly "1".
        val is_third_login_ = SharePrefsUtils.get(requireActivity(), "user", "is_third_login_", "")
        requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.GONE
        if (!TextUtils.isEmpty(is_third_login_) && "1" == is_third_login_){
            requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_vip_level11).text = getString(R.string.txt_WeChat_login)    // "微信登录"
        }

        // These three containers end up hidden in every case, including the logged-in branch,
        // because this runs after both branches.
        requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_attention_container).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_score_container).visibility = View.INVISIBLE
    }

    /**
     * One-time setup, run the first time BaseLazyFragment reports this fragment visible. The API
     * client, presenters, bus registration, listeners and first render all sit in one try, so an
     * exception at any step skips every later step in it, including vCommonApi creation or
     * listener wiring.
     */
    override fun onFragmentFirstVisible() {
        try {
            requireView().findViewById<TextView>(R.id.tv_course).setOnClickListener(this)

            requireView().findViewById<TextView>(R.id.tv_sign_in).text = getString(R.string.txt_clock_sign_in)
            // Placeholder rank text; the logged-in render just below overwrites it with
            // rank_name_, or with an empty string.
            requireView().findViewById<TextView>(R.id.tv_vip_level).text = "LV 1"

            // liveInstanceV is force-unwrapped; if it is null the exception is caught below, and
            // vCommonApi, the presenters and the listeners are never set up.
            val retrofit = RetrofitUtilsDealer.liveInstanceV!!
            vCommonApi = retrofit.create(VCommonApi::class.java)
            minePresenter = PersionalInfoPresenter(this)
            loginPresenter = LoginPresenter(this)

            // Registration is paired with Unregister in onDestroy; from here on both @Subscribe
            // methods receive BusEvent posts.
            EventBusManager.getInstance().Register(this)

            // Every view listed here sends its clicks to onClick, which identifies the view by
            // comparing it with a fresh lookup by id.
            requireView().findViewById<CircleImageView>(R.id.civ_user_header).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_sign_in).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
            requireView().findViewById<RelativeLayout>(R.id.rl_right).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_choose_language).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_my_course).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_coupon).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_order).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_collect_container).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_comment).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_my_live).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_my_activitys).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_score_container).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_attention_container).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_username).setOnClickListener(this)

            requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney2).setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_leave_a_message).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.iv_bing).setOnClickListener(this)
            requireView().findViewById<ImageView>(R.id.iv_info).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tv_change_pwd).setOnClickListener(this) //修改登陆密码
            requireView().findViewById<TextView>(R.id.tv_reward_pwd).setOnClickListener(this) //修改奖励金密码
            requireView().findViewById<LinearLayout>(R.id.linear_identity).setOnClickListener(this) //身份设置
            requireView().findViewById<LinearLayout>(R.id.linear_address).setOnClickListener(this) //收货地址
            requireView().findViewById<TextView>(R.id.tv_reset_real_name).setOnClickListener(this) //修改实名
            requireView().findViewById<ImageView>(R.id.iv_agent_order_mess_count).setOnClickListener(this) //消息列表

            // Repeats the render performed by setItemShow, so the header is correct on the very
            // first appearance: the same status check for the bind icon, the same tourist-mode
            // marking, and the same logged-in and logged-out branches.
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            val status = SharePrefsUtils.get(lifecycleActivity, "user", "status", "1111")
            if ("-1" == status || "4" == status || "3" == status ) {
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }

            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                SharePrefsUtils.put(lifecycleActivity, "user", "tourist_mode", "1")
            }
            if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId) {
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.INVISIBLE
                requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_username).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE
                val user_nicename = SharePrefsUtils.get(requireActivity(), "user", "user_nicename", "")
                val headUrl = SharePrefsUtils.get(requireActivity(), "user", "avatar", "")

                requireView().findViewById<TextView>(R.id.tv_username).text = user_nicename
                try {
                    Glide.get(requireActivity()).clearDiskCache()
                    Glide.get(requireActivity()).clearMemory()
                } catch ( e:Exception){ }
                GlideUtils.loadImageView(requireActivity(), headUrl, requireView().findViewById<CircleImageView>(R.id.civ_user_header), false)

                //level name
                val rank_name_ = SharePrefsUtils.get(requireActivity(), "user", "rank_name_", "")
                requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
                if (!TextUtils.isEmpty(rank_name_)) {
                    requireView().findViewById<TextView>(R.id.tv_vip_level).text = rank_name_
                }

            } else {
                requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_attention_container).visibility = View.INVISIBLE
                requireView().findViewById<LinearLayout>(R.id.linear_score_container).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_username).visibility = View.INVISIBLE
                requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
                requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }
        }catch (e:Exception){}

        //level name
        val is_third_login_ = SharePrefsUtils.get(requireActivity(), "user", "is_third_login_", "")
        // Third-party login label, decided the same way as in setItemShow.
        requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.GONE
        if (!TextUtils.isEmpty(is_third_login_) && "1" == is_third_login_){
            requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_vip_level11).text = getString(R.string.txt_WeChat_login)    // "微信登录"
        }

        // The three containers are forced hidden and the meeting row is forced visible after the
        // first render, regardless of login state.
        requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_attention_container).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_score_container).visibility = View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney2).visibility = View.VISIBLE

        if ("0" == "1"){
        }
    }

    private fun getPersonInfo() {
        if ("0" == "1") {

        }
    }

    /**
     * Presenter results arrive here. Only code 200 is dispatched, by tag; any other code, or a
     * null value, whose !! throws inside the try, does nothing. onDialogEnd runs after the try in
     * every case, so the loading dialog always closes.
     */
    override fun onSuccess(value: BaseEntity?) {
        try {
            if (value!!.code==200){
                if (value.tag.equals("user/get_userinfo")) {
                    // The cast relies on the user/get_userinfo tag carrying a PersonInfoEntity;
                    // the contained info is passed to bindDatas to set the sign-in label.
                    mDatas = (value as PersonInfoEntity)
                    bindDatas(value.info)
                } else if (value.tag.equals("user/logout")) {
                    // 保留用户语言选择的值
                    val locale_language = SharePrefsUtils.get(lifecycleActivity, "user", "locale_language", "")
                    // The language choice is read before the whole "user" store is cleared and
                    // written back afterwards. Reversing the order would lose it, since the read
                    // would then see only the default "".
                    SharePrefsUtils.clear(lifecycleActivity, "user")
                    SharePrefsUtils.put(lifecycleActivity, "user", "locale_language", locale_language)
                    // NEW_TASK together with CLEAR_TASK replaces the whole task with the login
                    // screen, so back navigation cannot return to the signed-in screens after
                    // logout.
                    startActivity(
                            Intent(lifecycleActivity, LoginActivity2::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra("from_class", "MineFragment")
                    )
                }else if (value.tag.equals("user/visitorsLogin")) {
                    // Visitor login: the smart cast to LoginBean gives access to info and token.
                    // Tourist mode is set, then only non-empty fields from the first info entry
                    // and the token overwrite MyApplication and the stored values; empty fields
                    // keep whatever was stored before.
                    value as LoginBean
                    SharePrefsUtils.put(lifecycleActivity, "user", "tourist_mode", "1")

                    if (value.info.size > 0){
                        if (value.info.size > 0){
                            if (!TextUtils.isEmpty(value.info.get(0)!!.id)){
                                MyApplication.tourist_userId = value.info.get(0).id!!
                                SharePrefsUtils.put(lifecycleActivity, "user", "tourist_userId", value.info.get(0).id!!)
                            }
                            if (!TextUtils.isEmpty(value.token)){
                                MyApplication.token = value.token
                                SharePrefsUtils.put(lifecycleActivity, "user", "token", value.token!!)
                            }
                            if (!TextUtils.isEmpty(value.info.get(0).is_host)){
                                SharePrefsUtils.put(lifecycleActivity, "user", "is_host", value.info.get(0).is_host!!)
                            }
                            if (!TextUtils.isEmpty(value.info.get(0).avatar)){
                                SharePrefsUtils.put(lifecycleActivity, "user", "avatar", value.info.get(0).avatar!!)
                            }
                            if (!TextUtils.isEmpty(value.info.get(0).user_nicename)){
                                SharePrefsUtils.put(lifecycleActivity, "user", "user_nicename", value.info.get(0).user_nicename)
                            }

                        }
                    }
                    Handler().postDelayed({ }, 200)
                }
            }
        }catch (e:Exception){}
        onDialogEnd()
    }

    /**
     * Any presenter failure only closes the loading dialog; the message is neither shown nor
     * stored.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    //获取实名认证链接并打开
    private fun verified(){
        // Returns before any request or loading dialog when userId is empty.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        // TreeMap keeps the request parameters ordered by key. The cast below requires
        // UrlConstant.putAddConstantParams to return a TreeMap instance.
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        // The loading dialog is opened before the request is enqueued, and both callbacks close
        // it.
        onDialogStart()
        val mapFdd: MutableMap<String, String> = UrlConstant.putAddConstantParams(map)
        val getFddVerifyUrl = vCommonApi?.fddVerifyUrl(mapFdd as TreeMap<String, String>)
        getFddVerifyUrl!!.enqueue(object : Callback<FddVerifyUrlBean> {
            override fun onResponse(
                    call: Call<FddVerifyUrlBean>,
                response: Response<FddVerifyUrlBean>
            ) {
                // Retrofit delivers these callbacks on the main thread. The loader is closed
                // first, so it disappears even when reading the body throws and the catch swallows
                // the error.
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The page opens only on code 200 with an fdd_url containing "http"; any
                        // other URL on success does nothing visible. REORDER_TO_FRONT brings an
                        // existing UrlWebViewActivity forward instead of stacking a second one.
                        if (response.body()!!.data!!.fdd_url.contains("http")) {
                            val intent =
                                    Intent(lifecycleActivity, UrlWebViewActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            intent.putExtra("url", response.body()!!.data!!.fdd_url)
                            // Besides the URL, UrlWebViewActivity receives this fixed type_url
                            // string.
                            intent.putExtra("type_url", "api202303/User/fddVerifyUrl")
                            startActivity(intent)
                        }
                    } else {
                        // On a non-200 code the server's msg is shown as a toast.
                        ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            // Network failure closes the loader and shows the throwable's message, or its toString
            // when the message is null.
            override fun onFailure(call: Call<FddVerifyUrlBean>, t: Throwable) {
                try {
                    onDialogEnd()
                    ToastUtils.showToast(lifecycleActivity, t.message ?: t.toString())
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Syncs the account state from the server. It runs on show, on refresh-related bus events and
     * on login events, and returns without a request when userId is empty. The map is sent as
     * built, with only user_id, without the common parameters that verified adds.
     */
    private fun GetUpdateUserStatus() {
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }

        val getFddVerifyUrl = vCommonApi!!.updateUserStatus(map)
        getFddVerifyUrl!!.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(
                    call: Call<updateUserStatusBean>,
                    response: Response<updateUserStatusBean>
            ) {
                // No loading dialog was opened for this request, but onDialogEnd is still called
                // in both callbacks.
                onDialogEnd()
                try {
                    // Nothing is updated on non-200 codes. Each stored field is written only when
                    // the server value is non-empty, so an empty value keeps the previous one; for
                    // example, rank_name "" leaves the old rank_name_ in place. Any requireView()
                    // after the view is gone throws, and the catch ends the handler.
                    if (response.body()!!.code == 200) {
                        // The authorization code label is hidden first and shown only with a
                        // non-empty auth_code, as "<label text>:<auth_code>".
                        requireView().findViewById<TextView>(R.id.tv_name_code).visibility = View.GONE

                        val auth_code = response.body()!!.data.auth_code
                        if (!TextUtils.isEmpty(auth_code)) {
                            requireView().findViewById<TextView>(R.id.tv_name_code).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_name_code).text = lifecycleActivity!!.getString(R.string.txt_authorization_code) + ":" + response.body()!!.data.auth_code
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)){
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_daan_sign_", response.body()!!.data!!.is_daan_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)){
                            SharePrefsUtils.put(lifecycleActivity, "user", "use_sign_system_", response.body()!!.data!!.use_sign_system)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.tencent_return_order_audit_number)){
                            SharePrefsUtils.put(lifecycleActivity, "user", "tencent_return_order_audit_number", response.body()!!.data.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_third_login)){
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_third_login_", response.body()!!.data.is_third_login)
                        }

                        //level name
                        val is_third_login_ = SharePrefsUtils.get(requireActivity(), "user", "is_third_login_", "")
                        // The label is driven by the value stored just above, so a response
                        // without is_third_login still shows the label when an earlier sync stored
                        // "1".
                        requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.GONE
                        if (!TextUtils.isEmpty(is_third_login_) && "1" == is_third_login_){
                            requireView().findViewById<TextView>(R.id.tv_vip_level11).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_vip_level11).text = getString(R.string.txt_WeChat_login)    // "微信登录"
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "userId", response.body()!!.data!!.user_id)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_manage_dealers", response.body()!!.data!!.is_manage_dealers)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "rank_name_", response.body()!!.data!!.rank_name)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "status", response.body()!!.data.status)
                        }
                        // Concatenating with "" turns the value into a string, which drives both
                        // the real-name badge below and the reminder check near the end.
                        val is_real_verification = "" + response.body()!!.data.is_real_verification
                        if (!TextUtils.isEmpty(is_real_verification)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_real_verification", response.body()!!.data.is_real_verification)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.is_first_login)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_first_login", response.body()!!.data.is_first_login)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_parent_sign)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_parent_sign", response.body()!!.data.is_parent_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_upload_auth)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_upload_auth", response.body()!!.data.is_upload_auth)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.auth_file)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "auth_file", response.body()!!.data.auth_file)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data.is_selling)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "is_selling", response.body()!!.data.is_selling)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)) {
                            SharePrefsUtils.put(lifecycleActivity, "user", "parent_id_", response.body()!!.data!!.parent_id)
                        }

                        // Both badges are reset to GONE first; only an is_real_verification of "1"
                        // reveals the first badge with its verified text.
                        requireView().findViewById<TextView>(R.id.tv_vip_level1).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tv_vip_level2).visibility = View.GONE
                        if (!TextUtils.isEmpty(is_real_verification)){
                            if ("1" == is_real_verification){
                                requireView().findViewById<TextView>(R.id.tv_vip_level1).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_vip_level1).text = getString(R.string.txt_mm_text_29)
                            }
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data.rank_name)){
                            SharePrefsUtils.put(lifecycleActivity, "user", "rank_name_", response.body()!!.data.rank_name)
                        }
                        //level name
                        val rank_name_ = SharePrefsUtils.get(requireActivity(), "user", "rank_name_", "")
                            // Unlike setItemShow, which leaves the rank label visible with empty
                            // text, this path hides it entirely when no rank name is stored.
                            requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
                            requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.GONE
                            if (!TextUtils.isEmpty(rank_name_)) {
                            requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_vip_level).text = rank_name_
                        }

                        // Same rule as onFragmentVisibleChange: the power-of-attorney row is
                        // visible only for user_type "2".
                        val user_type = SharePrefsUtils.get(lifecycleActivity, "user", "user_type", "1")
                        if (!TextUtils.isEmpty(user_type) && "2"==user_type){
                            requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney).visibility = View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney).visibility = View.GONE
                        }

                        // Updates the status field read by both reminder dialogs. "-1" and "2"
                        // show their own toasts and return, so neither reminder nor isStop runs;
                        // any other non-empty status, or an empty one that leaves the field
                        // unchanged, falls through.
                        if (!TextUtils.isEmpty(response.body()!!.data.status)) {
                            status = "" + response.body()!!.data.status
                            if ("-1" == status) {
                                ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_pending_review_tips))
                                return
                            }  else if ("2" == status) {
                                ToastUtils.showToast(lifecycleActivity, getString(R.string.txt_mm_text_424))
                                return
                            }
                        }

                        // 未实名认证时弹出实名认证提醒
                        if (!TextUtils.isEmpty(is_real_verification) && "0"==is_real_verification) {
                            // An unverified account ("0") gets the real-name reminder, and isStop
                            // can then add the authorization reminder, so both dialogs may open
                            // from a single sync.
                            expirationReminderToastView2()
                        }

                        isStop()
                    }
                } catch (e: Exception) {
                }
            }

            // A failed sync only closes the loader; stored prefs and the status field keep their
            // previous values.
            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * A sign flag of 1 shows the checked-in text; any other value shows the sign-in prompt.
     * Exceptions, for example when the view is already gone, are ignored.
     */
    private fun bindDatas(datas: PersonInfo) {
        try {
            requireView().findViewById<TextView>(R.id.tv_sign_in).text = if (1 == datas.sign) getString(R.string.txt_checked_in) else getString(R.string.txt_clock_sign_in)    //已签到 签到
        } catch (e: Exception) {}
    }

    /**
     * Each branch looks the candidate view up again by id and compares it with v. Almost every
     * branch applies the same guard: an empty or "0" userId sends the user to LoginActivity2 with
     * from_class "MineFragment", and only a real user reaches the target screen. The first group
     * of branches returns explicitly; the later if/else-if chain ends the method by falling
     * through.
     */
    override fun onClick(v: View?) {

        // The reward-password entry opens DealerMyRewardActivity with bind_phone_page false.
        if (v == requireView().findViewById<TextView>(R.id.tv_reward_pwd)){
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                val bundle = Bundle()
                bundle.putBoolean("bind_phone_page", false)
                openActivity(DealerMyRewardActivity::class.java, bundle)
            }
            return
        }
        // Changing the login password goes through the phone verification screen, again with
        // bind_phone_page false.
        if (v == requireView().findViewById<TextView>(R.id.tv_change_pwd)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                val bundle = Bundle()
                bundle.putBoolean("bind_phone_page", false)
                openActivity(DealerVerifyPhoneActvity::class.java, bundle)
            }
            return
        }else if (v == requireView().findViewById<LinearLayout>(R.id.linear_address)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                val bundle = Bundle()
                bundle.putBoolean("is_select_address", false)
                // The address list opens in management mode (is_select_address false) under
                // request code 100.
                openActivityForResult(DealerReceiveAddressActivity::class.java, bundle, 100)
            }
            return
        }else if (v == requireView().findViewById<TextView>(R.id.tv_reset_real_name)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                // For a signed-in user, a reset-real-name click opens the dialog built in
                // ToastView instead of navigating directly.
                ToastView()
            }
            return
        }else if (v == requireView().findViewById<LinearLayout>(R.id.linear_identity)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                // Identity settings open ChangeApplicantDetailsActivity with the current userId
                // passed as examine_id; the bind icon branch below does the same.
                startActivity(
                        Intent(requireContext(), ChangeApplicantDetailsActivity::class.java)
                                .putExtra("examine_id", MyApplication.userId)
                )
            }
            return
        }else if (v == requireView().findViewById<TextView>(R.id.tv_course)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                openActivity(MyCourseListRecordActivity::class.java)
            }
            return
        }else if (v == requireView().findViewById<ImageView>(R.id.iv_agent_order_mess_count)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                startActivity(Intent(lifecycleActivity, MessageListActivity::class.java))
            }
            return
        } else if (v == requireView().findViewById<TextView>(R.id.tv_leave_a_message)){


            // The message-submission page opens without any login check.
            openActivity(CommitMassageActivity::class.java)
            return
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_bing)){
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                startActivity(
                        Intent(requireContext(), ChangeApplicantDetailsActivity::class.java)
                                .putExtra("examine_id", MyApplication.userId)
                )
            }
            return
        }

        if (v == requireView().findViewById<TextView>(R.id.tv_login)) {
            startActivity(
                    Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "MineFragment")
            )
            return
        }

        // The meeting row uses the same login guard but tags the login request with from_class
        // "HomeFragment" instead of "MineFragment".
        if (v == requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney2)) {
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(requireActivity(), LoginActivity2::class.java).putExtra("from_class", "HomeFragment")
                )
            }else{
                startActivity(Intent(requireActivity(), DealerMyMeetingActivity::class.java))
            }
            return
        }


        // The power-of-attorney row makes two independent checks that are not exclusive. First,
        // is_upload_auth "0" (also the default for a missing key) with no stored auth_file opens
        // the upload page. Second, a non-empty auth_file opens it in WebViewActivity, unless it
        // equals the dealer base URL plus the fixed showauth path, in which case the method
        // returns without opening anything.
        if (v == requireView().findViewById<LinearLayout>(R.id.linear_power_of_attorney)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            val user_type = SharePrefsUtils.get(lifecycleActivity, "user", "user_type", "1")
            val rank_id = SharePrefsUtils.get(lifecycleActivity, "user", "rank_id_", "")

            var rank_id_ = 0
            if (MyUtil.checkNum(rank_id)) {
                rank_id_ = Integer.valueOf(rank_id)
            }

            val is_upload_auth = SharePrefsUtils.get(lifecycleActivity, "user", "is_upload_auth", "0")
            val auth_file = SharePrefsUtils.get(requireActivity(), "user", "auth_file", "")
            if (!TextUtils.isEmpty(is_upload_auth) && "0" == is_upload_auth && TextUtils.isEmpty(auth_file)) {

                val intent = Intent(
                        requireActivity(),
                        WebViewAuthorizationActivity::class.java
                )
                intent.putExtra("type_id", "3")
                startActivity(intent)
            }

            if (!TextUtils.isEmpty(auth_file)) {

                // A stored auth_file equal to this fixed dealer page is treated as having nothing
                // to display.
                if (auth_file == (UrlConstant.BASE_URL_DEALER+"user/index/showauth/id/1.html")){
                    return
                }

                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("url", auth_file)
                intent.putExtra("title", getString(R.string.txt_power_of_attorney))  //授权书
                startActivity(intent)

            }

        } 
        
        else if (v == requireView().findViewById<ImageView>(R.id.iv_info) || v == requireView().findViewById<TextView>(R.id.tv_username) || v == requireView().findViewById<CircleImageView>(R.id.civ_user_header) ) {
            // The profile entries (info icon, username, avatar) act only for a real user;
            // otherwise the branch falls through and the click does nothing.
            if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId) {
                val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
                if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId) {
                    startActivity(Intent(lifecycleActivity, PersonInfoActivity::class.java))
                }else{
                    startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                    )
                }
                return
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_sign_in)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
                return
            }else{
                // Signing in is delegated through the event bus: the shared event is sent with
                // mTarget "check_sing_in", and the sign-in itself is handled by whichever
                // subscriber reacts to that target.
                event.mTarget = "check_sing_in"
                EventBusUtil.sendEvent(event)
            }
        } else if (v == requireView().findViewById<ImageView>(R.id.iv_setting)) {

            // Settings and language selection open without any login check.
            openActivity(SettingActivity::class.java)

        } else if (v == requireView().findViewById<RelativeLayout>(R.id.rl_right)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                // The header's right area and the message-count icon both lead to
                // MessageListActivity behind the login guard.
                startActivity(Intent(lifecycleActivity, MessageListActivity::class.java))
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_choose_language)) {


            startActivity(Intent(lifecycleActivity, ChooseLanguageActivity::class.java))

        } else if (v == requireView().findViewById<TextView>(R.id.tv_my_course)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                openActivity(MyCourseActivity::class.java)
            }

        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_coupon) || v == requireView().findViewById<LinearLayout>(R.id.linear_coupon_container)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
            if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
                startActivity(
                        Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
                )
            }else{
                // The coupon row and the coupon container share one branch.
                openActivity(MyCouponActivity::class.java)
            }

        } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_order)) {
            val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
        if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
            startActivity(
                    Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
            )
        }else{
            openActivity(MyOrderActivity::class.java)
        }

    } else if (v == requireView().findViewById<LinearLayout>(R.id.linear_collect_container)) {
        val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
        if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
            startActivity(
                    Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
            )
        }else{
            openActivity(MyCollectActivity::class.java)
        }

    } else if (v == requireView().findViewById<TextView>(R.id.tv_comment)) {
        val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
    if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
        startActivity(
                Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
        )
    }else{
        openActivity(MyCommentActivity::class.java)
    }

} else if (v == requireView().findViewById<TextView>(R.id.tv_my_live)) {
    val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
    startActivity(
            Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
    )
}else{

    // For a signed-in user who is not a host, this branch only shows a toast; for a host it takes
    // no action.
    if (MyApplication.isHost() != "1" ){
        lifecycleActivity?.let { ToastUtils.showToast(it,getString(R.string.txt_mm_text_118)) }  //非主播
    }
}

} else if (v == requireView().findViewById<TextView>(R.id.tv_my_activitys)) {
    val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
    if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
        startActivity(
                Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
        )
    }else{
        val bundle = Bundle()
        // The activities list opens with type 0 in its bundle.
        bundle.putInt("type", 0)
        openActivity(MyActivitysActivity::class.java, bundle)
    }

} else if (v == requireView().findViewById<LinearLayout>(R.id.linear_score_container)) {
    val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")

    if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
        startActivity(
                Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
        )
    }else{
        openActivity(MyBonusPointsActivity::class.java)
    }

} else if (v == requireView().findViewById<LinearLayout>(R.id.linear_attention_container)) {
    val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")

    if (TextUtils.isEmpty(MyApplication.userId) || "0" == MyApplication.userId) {
        startActivity(
                Intent(lifecycleActivity, LoginActivity2::class.java).putExtra("from_class", "MineFragment")
        )
    }else{
        openActivity(MyAttentionActivity::class.java)
    }

}

    }

    //实名认证弹窗
    private fun ToastView() {
        // Builds a new real-name dialog on every call and replaces the field reference. The
        // confirm button closes it and starts getResFddVerifyUrl; cancel only closes it.
        val inflate = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_real_name, null, false)
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        realNameDialog = MainListItemDialog(
                lifecycleActivity, inflate, true,
                Gravity.CENTER, R.style.DialogCenterEnter
        )
        inflate.bringToFront()
        realNameDialog?.setCancelable(true)
        realNameDialog?.setCanceledOnTouchOutside(true)

        try {
            realNameDialog?.show()
            val sure = inflate.findViewById<TextView>(R.id.tv_hint_2)
            val cancel = inflate.findViewById<TextView>(R.id.tv_hint_1)

            sure.setOnClickListener {
                realNameDialog?.dismiss()
                getResFddVerifyUrl() //去电子签
            }

            cancel.setOnClickListener {
                realNameDialog?.dismiss()
            }
        } catch (e: Exception) {}
    }

    /**
     * Unregistering here pairs with the Register call in onFragmentFirstVisible.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().Unregister(this)
    }

    /**
     * Handles the message-count update tagged "prompt_for_update". The payload must be a
     * NewMessBean, because the cast sits outside the try. A positive count feeds the badge,
     * non-numeric counts are swallowed by the catch, and the red point is hidden in both outcomes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BusEvent) {
        //消息红点
        if (null != event.tag && "prompt_for_update" == event.tag && null != event.mMsg) {

            val strMess = event.mMsg as updateUserStatusBean.DataBean.NewMessBean
            if (null != strMess && !TextUtils.isEmpty(strMess.user_mess_count)) {
                try {
                    val square_mess_count = strMess.user_mess_count
                    // For example, "5" shows the number on the badge, while "0" leaves the badge
                    // as it was and only hides the red point.
                    if (square_mess_count!!.toInt() > 0) {
                        isShowPonit(requireView().findViewById<TextView>(R.id.tv_massage_count), strMess.user_mess_count)
                        requireView().findViewById<TextView>(R.id.view_red_point).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.view_red_point).visibility = View.GONE
                    }
                } catch (e: java.lang.Exception){
                }
            }
            return
        } else if (null != event.mTarget && "update_person_info" == event.mTarget) {

            return
        }
    }

    /**
     * Shows counts from 1 to 99 as text, turns counts above 99 into a blank 20×20 dot, and hides
     * the badge for zero, negative or non-numeric input. For example, "42" is displayed, "150"
     * becomes an empty dot, and "0" or "abc" leave it INVISIBLE.
     */
    private fun isShowPonit(tv: TextView, strNew: String) {
        if (MyUtil.checkNum(strNew)) {
            val i = Integer.valueOf(strNew)
            if (i > 0 && i <= 99) {
                tv.text = strNew
                tv.visibility = View.VISIBLE
            } else if (i > 99) {
                tv.text = ""
                val layoutParams = tv.layoutParams
                // Layout parameter sizes are raw pixels, so the dot's physical size varies with
                // screen density.
                layoutParams.width = 20
                layoutParams.height = 20
                tv.layoutParams = layoutParams
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.INVISIBLE
            }
        } else {
            tv.visibility = View.INVISIBLE
        }
    }

    /**
     * Every BusEvent post reaches both subscriber methods; this one switches on the tag. The two
     * DealerFragment tags re-render from prefs and then sync from the server, the login tag uses
     * the lighter refreshPersonInfo2 before syncing, and the tourist-login tag does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {

        if (event.tag != null) {
            when (event.tag) {
                "DealerFragment_refresh" -> {
                    refreshPersonInfo()
                    GetUpdateUserStatus()
                }
                "DealerFragment_init" -> {
                    refreshPersonInfo()
                    GetUpdateUserStatus()
                }
                "MineFragment_login" -> {
                    refreshPersonInfo2()
                    GetUpdateUserStatus()
                }
                "MineFragment_login_tourist" -> {
                }
            }
        }
        return
    }

    //获取电子签刷新页面
    private fun getResFddVerifyUrl() {
        // Returns before the request when userId is empty; otherwise it shows the loader and sends
        // user_id together with the common parameters from UrlConstant.
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val map: MutableMap<String, String> = TreeMap()
        map["user_id"] = MyApplication.userId
        val mapShop: MutableMap<String, String> = UrlConstant.putAddConstantParams(map)

        val getResFddVerifyUrl =
                vCommonApi?.GetResFddVerifyUrl(mapShop as TreeMap<String, String>)
        getResFddVerifyUrl!!.enqueue(object : Callback<GetResFddVerifyUrlBean> {
            override fun onResponse(
                    call: Call<GetResFddVerifyUrlBean>,
                    response: Response<GetResFddVerifyUrlBean>
            ) {
                try {
                    // The server message is shown as a toast for every response, success included,
                    // before the code is checked. The web view opens only on code 200 with data
                    // present and a non-empty fdd_url. A null body throws after the loader has
                    // already closed, and the catch ends the handler.
                    onDialogEnd()
                    ToastUtils.showToast(lifecycleActivity, response.body()!!.msg)
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data != null) {
                            if (!TextUtils.isEmpty(response.body()!!.data!!.fdd_url)) {
                                //跳转电子签
                                val intent =
                                        Intent(
                                                lifecycleActivity,
                                                UrlWebViewActivity::class.java
                                        )
                                // REORDER_TO_FRONT reuses an existing UrlWebViewActivity instead
                                // of stacking another one; unlike verified(), no type_url extra is
                                // passed.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                intent.putExtra("url", response.body()!!.data!!.fdd_url)
                                startActivity(intent)
                            }

                        }
                    }
                } catch (e: java.lang.Exception) {
                }
            }

            override fun onFailure(call: Call<GetResFddVerifyUrlBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: java.lang.Exception) {
                }
            }
        })
    }

    /**
     * For a real user, this re-renders the header from prefs in the same way as setItemShow, but
     * without clearing Glide's caches or touching the third-party login label. For a logged-out
     * user it hides the profile views and then calls setItemShow, which re-applies the logged-out
     * layout and also marks tourist mode.
     */
    private fun refreshPersonInfo() {
        val isTouristMode = SharePrefsUtils.get(lifecycleActivity, "user", "tourist_mode", "0")
        if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId){
            val status = SharePrefsUtils.get(lifecycleActivity, "user", "status", "1111")
            if ("-1" == status || "4" == status || "3" == status) {
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }

            requireView().findViewById<TextView>(R.id.tv_login).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.INVISIBLE
        requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_username).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE

        val user_nicename = SharePrefsUtils.get(requireActivity(), "user", "user_nicename", "")
        val headUrl = SharePrefsUtils.get(requireActivity(), "user", "avatar", "")

        requireView().findViewById<TextView>(R.id.tv_username).text = user_nicename

        //level name
        val rank_name_ = SharePrefsUtils.get(requireActivity(), "user", "rank_name_", "")
        requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
        if (!TextUtils.isEmpty(rank_name_)) {
            requireView().findViewById<TextView>(R.id.tv_vip_level).text = rank_name_
        }

        GlideUtils.loadImageView(
                requireActivity(),
                headUrl,
                requireView().findViewById<CircleImageView>(R.id.civ_user_header),
                false
        )

        getPersonInfo()
        } else{
            requireView().findViewById<LinearLayout>(R.id.linear_coupon_container).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_attention_container).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.linear_score_container).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_username).visibility = View.INVISIBLE
            requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_sign_in).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
            setItemShow()
        }
    }

    /**
     * Used after a login event. It renders the signed-in header from prefs without changing the
     * sign-in button and without clearing image caches; when no real user is present it falls back
     * to setItemShow.
     */
    private fun refreshPersonInfo2() {
        if (!TextUtils.isEmpty(MyApplication.userId) && "0" != MyApplication.userId){

            requireView().findViewById<TextView>(R.id.tv_login).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_login_hint2).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_login_hint1).visibility = View.INVISIBLE
            requireView().findViewById<CircleImageView>(R.id.civ_user_header).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_username).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_vip_level).visibility = View.VISIBLE

            val user_nicename = SharePrefsUtils.get(requireActivity(), "user", "user_nicename", "")
            val headUrl = SharePrefsUtils.get(requireActivity(), "user", "avatar", "")

            requireView().findViewById<TextView>(R.id.tv_username).text = user_nicename
            // The status read mirrors setItemShow: only a stored "-1", "4" or "3" hides the bind
            // icon, and the "1111" default never matches.
            val status = SharePrefsUtils.get(lifecycleActivity, "user", "status", "1111")
            if ("-1" == status || "4" == status || "3" == status) {
                requireView().findViewById<ImageView>(R.id.iv_bing).visibility = View.INVISIBLE
            }

            //level name
            val rank_name_ = SharePrefsUtils.get(requireActivity(), "user", "rank_name_", "")
            requireView().findViewById<TextView>(R.id.tv_vip_level).text = ""
            if (!TextUtils.isEmpty(rank_name_)) {
                requireView().findViewById<TextView>(R.id.tv_vip_level).text = rank_name_
            }
            GlideUtils.loadImageView(
                    requireActivity(),
                    headUrl,
                    requireView().findViewById<CircleImageView>(R.id.civ_user_header),
                    false
            )

            getPersonInfo()
        }else{
            setItemShow()
        }
    }


}
