/*
 * Runs the dealer home screen: it hooks up the entry tiles, checks a cached dealer permission flag
 * before most of them, and for some tiles first refreshes the user's status from the server before
 * choosing which screen to open. The status refresh writes the response fields into the "user"
 * shared preferences, and the routing that follows reads those same keys back, so the writes must
 * happen before the reads. The retail and wholesale share requests fill a set of shared fields,
 * which the share board dialog and onShare then use for WeChat, the clipboard or a QR code.
 * Message badges are set through isShowPonit, both from status responses and from EventBus
 * "prompt_for_update" events. onFragmentFirstVisible must run first, because initList creates
 * vCommonApi and registers the EventBus subscriber that every request and event needs.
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
import android.widget.TextView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerFragmentAdapter
import com.bradano.chuanqi.common.BaseLazyFragment
import com.bradano.chuanqi.common.banner.OnBannerListener
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.BannerActivitysIndex
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.DealerItem
import com.bradano.chuanqi.entity.VoteData
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.FddVerifyUrlBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsShareBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.gentShareBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.paymentListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.subordinateSignBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.updateUserStatusBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.DoubleUtils
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.activity.AuditManagementActivity
import com.bradano.chuanqi.view.activity.AuditSalesManagementRecommendActivity
import com.bradano.chuanqi.view.activity.DealerInventoryGoodsActivity
import com.bradano.chuanqi.view.activity.DealerMyOrderActivity
import com.bradano.chuanqi.view.activity.DealerRefundsActivity
import com.bradano.chuanqi.view.activity.DealerUpgradeActivity
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity
import com.bradano.chuanqi.view.activity.IncomingGoodsManagementActivity2
import com.bradano.chuanqi.view.activity.InventoryGraphActivity
import com.bradano.chuanqi.view.activity.ProductsDetailsActivity
import com.bradano.chuanqi.view.activity.RelationshipActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubAbnormalOrdersActivity
import com.bradano.chuanqi.view.activity.ShipWholesaleManagementSubActivity
import com.bradano.chuanqi.view.activity.UrlWebViewActivity
import com.bradano.chuanqi.view.activity.WebViewAuthorizationActivity
import com.bradano.chuanqi.view.activity.WebViewContractActivity2
import com.bradano.chuanqi.view.activity.WebViewContractActivity4
import com.bradano.chuanqi.view.activity.WebViewDefaultContractActivity
import com.bradano.chuanqi.view.activity.WholesaleManagementSubActivity
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import java.util.TreeMap
import kotlinx.android.synthetic.main.fragment_dealer.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the click listener for its own tiles, the listener for its share dialogs, and the
 * HttpObserver for ShopPresenter, so the results of the presenter's requests come back through
 * onSuccess and onFailure below.
 */
class DealerFragment : BaseLazyFragment(), View.OnClickListener, BaseRvAdapter.OnItemClickListener, HttpObserver, ShareBoardLiveDialog.OnClickShareItemListener{

    companion object {
        /**
         * Creates a new fragment with an empty arguments bundle. None of the shown code reads any
         * argument.
         */
        fun getInstance() =
            DealerFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }


    /**
     * Created in initList. Every request method except getPayList dereferences it with !!, so none
     * of them may run before onFragmentFirstVisible has called initList.
     */
    private var vCommonApi: VCommonApi? = null
    private var votes = mutableListOf<VoteData>()
    /**
     * Set by onItemClick to the index of the last tapped adapter item.
     */
    private var saveCurrentPosition = 0
    /**
     * These dialog fields are dismissed in onDestroy. Every call to expirationReminderToastView or
     * DToastView replaces the matching field with a new dialog, so only the newest one is held.
     */
    private var TcommdDialog: MainListItemDialog? = null
    private var commdDialog: MainListItemDialog? = null
    private var expirationReminderDialog: MainListItemDialog? = null
    /**
     * The share state below is written by GetGoodsShare and GetAgentShare and read by onShare and
     * shareApp. Both share dialogs read these same fields, so a field the newest response did not
     * overwrite keeps its value from an earlier response.
     */
    private var head_img:String="" //头像
    private var title:String="" //标题
    private var content:String="" //简介
    private var share_url:String="" //链接
    private var browser_share_url:String="" //浏览器打开微信链接
    private var mini_name:String="" //小程序name
    private var dealerFragmentAdapter: DealerFragmentAdapter? = null
    /**
     * Absolute image URLs fed to bannerView. ininBanner appends to this list and never clears it.
     */
    private val banners = mutableListOf<String?>() //banner数据源容器
    /**
     * lateinit, and assigned only in onFragmentFirstVisible when context is non-null. Calling
     * getActivitysIndex before that throws.
     */
    private lateinit var shopPresenter: ShopPresenter
    /**
     * HttpObserver callback for ShopPresenter requests. The when on the response code has no
     * branches, so the only effect is closing the loading dialog that getActivitysIndex opened.
     * value!! throws if the presenter passes null.
     */
    override fun onSuccess(value: BaseEntity?) {
        when (value!!.code) {
        }
        onDialogEnd()
    }

    /**
     * Runs on every visibility change, so the same listeners are set again each time. Doing so has
     * no side effect beyond replacing the listener with this fragment again.
     */
    override fun onFragmentVisibleChange(isVisible: Boolean) {
        tv_s1.setOnClickListener(this)
        ll_dealer_returns.setOnClickListener(this)
        ll_purchase_statistics.setOnClickListener(this)
        ll_retail_link.setOnClickListener(this)
        ll_dealer_management.setOnClickListener(this)
        ll_dealer_upgrade.setOnClickListener(this)
        ll_management_agreement.setOnClickListener(this)
        ll_wholesale_link.setOnClickListener(this)
        ll_retail_sales_management.setOnClickListener(this)
        ll_incoming_goods_management.setOnClickListener(this)
        ll_wholesale_sales_management.setOnClickListener(this)
        ll_retail_sales_audit.setOnClickListener(this)
        ll_dealer_review.setOnClickListener(this)
        ll_inventory.setOnClickListener(this)
        ll_scan_code_for_personal.setOnClickListener(this)
        ll_abnormal_order.setOnClickListener(this)
        ll_order_tracking.setOnClickListener(this)

    }

    /**
     * Runs once on first visibility. If context is null at that moment, the presenter and
     * vCommonApi are never created, and later taps that send requests fail on the !! or lateinit
     * access.
     */
    override fun onFragmentFirstVisible() {
        if (context != null) {
            shopPresenter = ShopPresenter(this)
            initList()
        }

    }


    /**
     * Opens the loading dialog before the presenter request. onSuccess or onFailure must close it.
     */
    private fun getActivitysIndex() {
        onDialogStart()
        shopPresenter.getActivitysIndex()
    }


    /**
     * Unregisters the EventBus subscriber that initList registered and dismisses any dialogs still
     * held. Exceptions are swallowed so that a dialog whose window has already gone cannot break
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBusManager.getInstance().Unregister(this)
            if (null != commdDialog) commdDialog!!.dismiss()
            if (null != expirationReminderDialog) expirationReminderDialog!!.dismiss()
            if (null != TcommdDialog) TcommdDialog!!.dismiss()
        }catch (e:Exception){}
    }


    /**
     * Layout inflated by BaseLazyFragment. The synthetic view properties used throughout this
     * class, such as tv_s1, bannerView and pull_layout, resolve against it.
     */
    override fun getLayoutId()=R.layout.fragment_dealer

    /**
     * Registers for EventBus here rather than in onCreate, so the Event handler only receives
     * events after the fragment has first become visible. The matching Unregister is in onDestroy.
     */
    private fun initList() {
        EventBusManager.getInstance().Register(this)
        val list = arrayListOf<DealerItem>()
        // Builds the Retrofit service from the "V" live instance. getPayList instead builds its
        // own service from the "M" instance.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        list.add(DealerItem("1","", getString(R.string.txt_invite_agent), R.mipmap.ic_invite_agent))
        list.add(DealerItem("2","", getString(R.string.txt_human_management), R.mipmap.ic_human_management))
        list.add(DealerItem("3","", getString(R.string.txt_incoming_goods_management), R.mipmap.ic_incoming_goods_management))
        list.add(DealerItem("4","", getString(R.string.txt_shipment_management), R.mipmap.ic_shipment_management))
        list.add(DealerItem("5","", getString(R.string.txt_dealer_upgrade), R.mipmap.ic_dealer_upgrade))
        list.add(DealerItem("6","", getString(R.string.txt_dealer_management_agreement), R.mipmap.ic_dealer_management_agreement))
        // Six fixed entries with ids "1" to "6" and empty second fields. The adapter is built from
        // them but is not attached to any view in the code shown.
        dealerFragmentAdapter = DealerFragmentAdapter(requireContext(),list)
    }

    /**
     * Returns true when the cached "is_manage_dealers" value is null, empty or "1", meaning the
     * caller may go on. Any other value, for example "0", shows the expiration reminder dialog and
     * returns false. The value is refreshed whenever GetUpdateUserStatus gets a response with a
     * non-empty is_manage_dealers.
     */
    private fun isStop():Boolean {
        val is_manage_dealers = SharePrefsUtils.get(lifecycleActivity,"user","is_manage_dealers","")
        if (is_manage_dealers.isNullOrEmpty() || is_manage_dealers == "1"){
            return true
        }
        expirationReminderToastView()
        return false
    }

    /**
     * Builds and shows a new reminder dialog on each call. There is no check for one already
     * showing, so calling isStop twice in one flow can stack two dialogs.
     */
    private fun expirationReminderToastView (){
        val view1 = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_inter_hnint_3,null,false);
        FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )
        // The true argument and the centered gravity are passed straight to MainListItemDialog.
        // The dialog can be closed with back or by touching outside it, as well as by the two text
        // views below.
        expirationReminderDialog = MainListItemDialog(lifecycleActivity,view1,true,Gravity.CENTER,R.style.DialogCenterEnter)
        view1.bringToFront();
        expirationReminderDialog!!.setCancelable(true);
        expirationReminderDialog!!.setCanceledOnTouchOutside(true)

        // The dialog is shown before its views are looked up and bound. Any exception from show or
        // from the lookups is printed, and the dialog is left in whatever state it reached.
        try {
            expirationReminderDialog!!.show()
            val btn1:TextView = view1.findViewById(R.id.cb_service_rules)
            val btn3:TextView = view1.findViewById(R.id.tv_hint_1)
            val btn4:TextView = view1.findViewById(R.id.tv_hint_2)
            btn1.text = getString(R.string.txt_mm_text_80)
            btn4.text = getString(R.string.txt_mm_text_79)
            btn3.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    expirationReminderDialog!!.dismiss()
                }
            });
            // The tv_hint_2 action closes the reminder and opens WebViewAuthorizationActivity with
            // type_id "3". The tv_hint_1 action above only closes the reminder.
            btn4.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    expirationReminderDialog!!.dismiss()
                    val intent = Intent(requireActivity(), WebViewAuthorizationActivity::class.java)
                    intent.putExtra("type_id", "3")
                    startActivity(intent)
                }
            });

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A tap within DoubleUtils' fast-click window is dropped before any routing. Tiles fall into
     * three groups: some open a screen at once, some check isStop first, and some go through
     * GetUpdateUserStatus, which refreshes the cached status and then decides where to go.
     */
    override fun onClick(v: View?) {
        if (DoubleUtils.isFastDoubleClick()) {
            return
        }
        when(v){
            tv_s1 ->{//消息
            }
            ll_dealer_returns -> {//代理订单退单
                if (isStop()) {
                    openActivity(DealerRefundsActivity::class.java, Bundle())
                }
            }
            ll_purchase_statistics -> {
                openActivity(InventoryGraphActivity::class.java)
            }
            // Incoming goods and order tracking check isStop here and then again inside
            // GetUpdateUserStatus, so a dealer whose permission flag changes in the refreshed
            // response can still be stopped there.
            ll_incoming_goods_management -> {//进货管理
                if (isStop()) {
                    GetUpdateUserStatus(ll_incoming_goods_management)
                }
            }
            ll_order_tracking -> {//订货详情
                if (isStop()) {
                    GetUpdateUserStatus(ll_order_tracking)
                }
            }
            // The retail link has no permission check: it requests the share data directly with an
            // empty goods_id.
            ll_retail_link -> {//零售链接生成
                GetGoodsShare("")
            }
            // The wholesale link and wholesale sales management go to the status refresh with no
            // isStop check first. The permission check happens only after the response, inside
            // GetUpdateUserStatus.
            ll_wholesale_link -> {//批发链接
                GetUpdateUserStatus(ll_wholesale_link)
            }
            ll_wholesale_sales_management -> {//批发销售管理
                // "shipment_type_" is written before any check, so it holds this tile's title even
                // when the later check stops navigation.
                SharePrefsUtils.put(lifecycleActivity,"user","shipment_type_",getString(R.string.txt_wholesale_sales_management))
                GetUpdateUserStatus(ll_wholesale_sales_management)
            }
            ll_retail_sales_management -> {//零售销售管理
                SharePrefsUtils.put(lifecycleActivity,"user","shipment_type_",getString(R.string.txt_retail_sales_management))
                if (isStop()) {
                    val bundle = Bundle();
                    bundle.putString("order_type", "2")//1、批发订单 2、零售订单
                    bundle.putString("title",getString(R.string.txt_retail_sales_management))
                    openActivity(ShipWholesaleManagementSubActivity::class.java, bundle)
                }
            }
            ll_dealer_management -> {//代理管理
                if (isStop()) {
                    openActivity(RelationshipActivity::class.java, Bundle())
                }
            }
            ll_dealer_upgrade -> {//代理升级
                if (isStop()) {
                    openActivity(DealerUpgradeActivity::class.java, Bundle())
                }
            }
            ll_management_agreement -> {//经营协议
                if (isStop()) {
                    val intent = Intent(lifecycleActivity, WebViewDefaultContractActivity::class.java)
                    intent.putExtra("type_id", "2")
                    startActivity(intent)
                }
            }
            ll_retail_sales_audit -> {//零售销售审核
                if (isStop()) {
                    openActivity(AuditSalesManagementRecommendActivity::class.java)
                }
            }
            ll_dealer_review -> {//代理审核
                if (isStop()) {
                    openActivity(AuditManagementActivity::class.java)
                }
            }
            ll_inventory -> {//库存商品
                if (isStop()) {
                    startActivity(Intent(lifecycleActivity, DealerInventoryGoodsActivity::class.java))
                }
            }

            ll_scan_code_for_personal -> {//个人扫码进货
                if (isStop()) {
                    startActivity(Intent(lifecycleActivity, IncomingGoodsManagementActivity2::class.java))
                }
            }
            ll_abnormal_order -> {//异常订单
                if (isStop()) {
                    startActivity(Intent(lifecycleActivity, ShipWholesaleManagementSubAbnormalOrdersActivity::class.java))
                }
            }
        }
    }

    //banner数据
    private fun ininBanner(mBanners: List<BannerActivitysIndex>) {
        mBanners.forEach {
            var imageUrl = it.ad_code
            if (imageUrl != null && !imageUrl.startsWith("http")) {
                imageUrl = UrlConstant.BASE_SHOP_URL_DEVELOP + imageUrl
            }
            if (imageUrl!=null){
                banners.add(imageUrl)
            }
        }
        // Images, autoplay and the click listener are set only when at least one URL was
        // collected. With no URLs, bannerView is left untouched.
        if (banners.isNotEmpty()) {
            bannerView!!.setImages(banners).start()
            //添加监听事件
            bannerView!!.setListener(object : OnBannerListener {
                // The click uses position to index the original mBanners list and passes that
                // banner's cat_id as "goods_id" to the product detail screen.
                override fun OnBannerClick(position: Int) {
                    val is_manage_dealers = SharePrefsUtils.get(lifecycleActivity,"user","tourist_mode","0")
                    // A null or empty userId, or the value "0", counts as not logged in. In that
                    // case only a toast is shown.
                    if(MyApplication.userId.isNullOrEmpty() || MyApplication.userId == "0"){
                        ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_please_log_in_first))
                    }else{
                        val intent = Intent(context, ProductsDetailsActivity::class.java)
                        intent.putExtra("goods_id",mBanners[position].cat_id)
                        startActivity(intent)
                    }
                }
            })
        }
    }


    /**
     * Closes the loading dialog opened by getActivitysIndex when the presenter reports a failure.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }
    /**
     * Autoplay is paused in onStop and resumed in onStart, so the carousel does not run while the
     * fragment is not started. The null checks cover a view that does not exist yet.
     */
    override fun onStop() {
        super.onStop()
        if (null != bannerView) {
            bannerView!!.stopAutoPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        if (null != bannerView) {
            //轮播区域恢复自动轮播
            bannerView!!.startAutoPlay()
        }
    }


    override fun initView(view: View) {}

    /**
     * Only records the tapped position. Child clicks below do nothing.
     */
    override fun onItemClick(itemView: View, position: Int) {
        this.saveCurrentPosition = position
    }

    override fun onItemChildClick(childView: View, position: Int) {

    }

    //代理实名认证
    private fun verified() {
        // Requests the server's verification URL for the current user, with no loading dialog. It
        // opens the URL in UrlWebViewActivity only when the returned fdd_url contains "http". Any
        // other successful value does nothing. A non-200 code shows the server message, and a
        // network failure is ignored.
        if (TextUtils.isEmpty(MyApplication.userId)){return}
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        val param = UrlConstant.putAddConstantParams(treeMap)
        val call: Call<FddVerifyUrlBean> = vCommonApi!!.fddVerifyUrl(param)
        call.enqueue(object : Callback<FddVerifyUrlBean> {
            override fun onResponse(call: Call<FddVerifyUrlBean>, response: Response<FddVerifyUrlBean>) {
                try {
                    if (response.body()!!.code == 200) {
                        val fdd_url = response.body()!!.data!!.fdd_url
                        if (fdd_url.contains("http")) {
                            val intent = Intent(lifecycleActivity, UrlWebViewActivity::class.java)
                            // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing UrlWebViewActivity
                            // in the task to the front instead of starting a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            intent!!.putExtra("url", response.body()!!.data!!.fdd_url)
                            intent.putExtra("type_url","api202303/User/fddVerifyUrl")
                            startActivity(intent)
                        }

                    } else {
                        ToastUtils.showToast(lifecycleActivity,response.body()!!.msg)
                    }
                }catch (e:Exception){}
            }

            override fun onFailure(call: Call<FddVerifyUrlBean>, t: Throwable) {
            }
        })
    }

    //代理分享链接
    private fun GetAgentShare() {
        // Fetches the wholesale invitation share data into the shared share fields and shows the
        // wholesale share board. It does not open a loading dialog itself but does close one,
        // which matches its callers inside the GetUpdateUserStatus response handling. It never
        // writes mini_name, so option 0 afterwards uses whatever GetGoodsShare stored last, if
        // anything.
        if (TextUtils.isEmpty(MyApplication.userId)){return}
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        val param = UrlConstant.putAddConstantParams(treeMap)
        val call: Call<gentShareBean> = vCommonApi!!.invitationAgentShare(param)
        call.enqueue(object : Callback<gentShareBean> {
            override fun onResponse(call: Call<gentShareBean>, response: Response<gentShareBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {

                        head_img = response.body()!!.data!!.head_img//头像
                        title = response.body()!!.data!!.title//标题
                        content = response.body()!!.data!!.content//简介
                        share_url = response.body()!!.data!!.share_url//链接
                        // browser_share_url is overwritten only when the response carries one.
                        // Otherwise the value from an earlier share response stays, and option 7
                        // shows that value.
                        if (response.body()!!.data!!.browser_share_url!=null){
                            browser_share_url = response.body()!!.data!!.browser_share_url.toString()//浏览器打开微信链接
                        }
                        // The wholesale share board is created once and reused. Later responses
                        // only call showDialog on the same instance.
                        if (shareBoardDialog2 == null){
                            val ddstring = getString(R.string.txt_wholesale)
                            shareBoardDialog2= ShareBoardLiveDialog(lifecycleActivity!!,ddstring)
                            shareBoardDialog2!!.mListener = this@DealerFragment
                        }
                        shareBoardDialog2!!.showDialog()
                    } else {
                        ToastUtils.showToast(lifecycleActivity,response.body()!!.msg)
                    }
                    }catch (e:Exception){}
            }

            override fun onFailure(call: Call<gentShareBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Two separate boards, one labelled retail and one labelled wholesale. Both report taps to
     * onShare on this fragment, which reads the same share fields for either board.
     */
    private var shareBoardDialog: ShareBoardLiveDialog?=null
    private var shareBoardDialog2: ShareBoardLiveDialog?=null
    //分享
    override fun onShare(position: Int) {
        // Maps the share board's item index to an action. 0 launches the WeChat mini program, and
        // only when mini_name is set. 1 and 2 share a web card to a WeChat chat or to Moments. 3
        // and 4 only show a toast. 5 copies share_url to the clipboard. 6 and 7 show a QR code for
        // share_url or browser_share_url. Any other index does nothing.
        when(position) {
            0->{//小程序
                if (!TextUtils.isEmpty(mini_name)) {
                    val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WECHAT_APP_ID")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = mini_name //微信提供的小程序原始 Id
                    req.path = "/pages/webpage/hy_webpage" //拉起小程序页面的可带参路径
                    // The mini program type value and the page path are passed to the WeChat open
                    // SDK request exactly as written.
                    req.miniprogramType = 0
                    iwxapi.sendReq(req)
                }else{
                    ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_mm_text_117))
                }
            }
            1->{//好友
                shareApp(SHARE_MEDIA.WEIXIN)
            }
            2->{//朋友圈
                shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            }
            3->{//微博
                ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_no_account_tips))
            }
            4->{//QQ
                ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_no_account_tips))
            }
            5->{//复制链接
                FileUtils.CopyToClipboard(lifecycleActivity,share_url,getString(R.string.txt_share_tips1))
            }
            6->{//二维码
                DToastView(share_url)
            }
            7->{//浏览器打开微信链接
                DToastView(browser_share_url)
            }
        }
    }

    /**
     * Umeng share callbacks. Only errors and cancellations give feedback: the error toast appends
     * the throwable's message to the failure text, and start and success are silent.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_sharing_failure)+throwable.message)
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(lifecycleActivity,getString(R.string.txt_share_cancel))
        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }
    }



    /**
     * Does nothing while share_url is empty, that is, before any share response has supplied one.
     * Otherwise it shares a web card built from title, head_img as the thumbnail, and content as
     * the description.
     */
    private fun shareApp(shareMedia: SHARE_MEDIA) {
        if (TextUtils.isEmpty(share_url)) {
            return
        }
            var umWeb = UMWeb(share_url)
            umWeb.title = title//标题
            umWeb.setThumb(UMImage(lifecycleActivity,head_img))
            // An empty description is replaced with a single space, and the change is written back
            // to the content field itself, so it stays until the next share response overwrites
            // content.
            if (TextUtils.isEmpty(content)) {
                content = " "
            }
            umWeb.description = content//描述
            ShareAction(lifecycleActivity).withMedia(umWeb)
                    .setPlatform(shareMedia)//传入平台
                .setCallback(umShareListener)//设置回调监听
                    .share()

    }

    /**
     * Forwards activity results to UMShareAPI, which the Umeng SDK needs to deliver share results
     * back to umShareListener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(lifecycleActivity).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Fetches the contract that lets this dealer sign with their superior and opens it in a
     * contract web view. The is_parent_sign argument is not read in the body.
     */
    private fun getSubordinateSign(is_parent_sign:String) {
        if (TextUtils.isEmpty(MyApplication.userId)){return}
        val use_sign_system = SharePrefsUtils.get(lifecycleActivity,"user","use_sign_system_","")
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        onDialogStart()
        val param = UrlConstant.putAddConstantParams(treeMap)
        // The endpoint depends on "use_sign_system_", which GetUpdateUserStatus stores from its
        // response. "1" selects subordinateSign2023, and any other value, including empty, selects
        // subordinateSign.
        val call = if (use_sign_system == "1") {
            vCommonApi!!.subordinateSign2023(param)
        } else {
            vCommonApi!!.subordinateSign(param)
        }
        call.enqueue(object : Callback<subordinateSignBean> {
            override fun onResponse(call: Call<subordinateSignBean>, response: Response<subordinateSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity,"user","nationcode_","")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        val dataBean: subordinateSignBean.DataBean = response.body()!!.data!!

                        intent.putExtra("jump_type", dataBean.jump_type)
                        intent.putExtra("parent_sign_id", dataBean.parent_sign_id)
                        intent.putExtra("is_show_botton", dataBean.is_show_botton) //0不显示 1显示
                        intent.putExtra("contract_id",dataBean.contract_id)//合同id
                        intent.putExtra("is_parent","subordinateSign")

                        // Only is_system_contract == "1" selects WebViewContractActivity4. A null
                        // value or any other value selects WebViewContractActivity2. In both cases
                        // the intent carries the same extras.
                        if (dataBean.is_system_contract != null) {
                            if (dataBean.is_system_contract == "1") {
                                intent.setClass(lifecycleActivity, WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(lifecycleActivity, WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(lifecycleActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url",dataBean.url)
                        intent.putExtra("title",getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity,response.body()!!.msg)
                    }
                }catch (e:Exception){}
            }

            override fun onFailure(call: Call<subordinateSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (e:Exception){}
            }
        })
    }

    /**
     * Same request and routing as getSubordinateSign, except that it always uses the
     * subordinateSign2023 endpoint and ignores the cached "use_sign_system_" value.
     */
    private fun getSubordinateSign2023(is_parent_sign:String) {
        if (TextUtils.isEmpty(MyApplication.userId)){return}
        val treeMap = TreeMap<String, String>()
        treeMap["user_id"] = MyApplication.userId
        onDialogStart()
        val param = UrlConstant.putAddConstantParams(treeMap)
        val call: Call<subordinateSignBean> = vCommonApi!!.subordinateSign2023(param)
        call.enqueue(object : Callback<subordinateSignBean> {
            override fun onResponse(call: Call<subordinateSignBean>, response: Response<subordinateSignBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        val nationcode = SharePrefsUtils.get(lifecycleActivity,"user","nationcode_","")
                        val intent = Intent()
                        intent.putExtra("type_id", "1")
                        val dataBean: subordinateSignBean.DataBean = response.body()!!.data!!

                        intent.putExtra("jump_type", dataBean.jump_type)
                        intent.putExtra("parent_sign_id", dataBean.parent_sign_id)
                        intent.putExtra("is_show_botton", dataBean.is_show_botton) //0不显示 1显示
                        intent.putExtra("contract_id",dataBean.contract_id)//合同id
                        intent.putExtra("is_parent","subordinateSign")

                        if (dataBean.is_system_contract != null) {
                            if (dataBean.is_system_contract == "1") {
                                intent.setClass(lifecycleActivity, WebViewContractActivity4::class.java)
                            } else {
                                intent.setClass(lifecycleActivity, WebViewContractActivity2::class.java)
                            }
                        } else {
                            intent.setClass(lifecycleActivity, WebViewContractActivity2::class.java)
                        }
                        intent.putExtra("url",dataBean.url)
                        intent.putExtra("title",getString(R.string.txt_brand_reseller_agreement))
                        startActivity(intent)
                    } else {
                        ToastUtils.showToast(lifecycleActivity,response.body()!!.msg)
                    }
                }catch (e:Exception){}
            }

            override fun onFailure(call: Call<subordinateSignBean>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (e:Exception){}
            }
        })
    }

    /**
     * Refreshes the user's status for the tapped tile, caches the fields in the "user"
     * preferences, updates the badges, and then routes on the tile. If userId is empty, it hides
     * five badges and returns without sending a request. The gating values the routing depends on
     * are read back from preferences after the writes, so a field the server left empty falls back
     * to its previously cached value.
     */
    private fun GetUpdateUserStatus(clickedView: View){
        val parameters = TreeMap<String, String>()
        parameters["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)){
            tv_point_agent_order_mess_count.visibility = View.INVISIBLE
            tv_point_examine_mess_count.visibility = View.INVISIBLE
            tv_point_retail_order_mess_count.visibility = View.INVISIBLE
            tv_point_apply_mess_count.visibility = View.INVISIBLE
            tv_returns_management_count.visibility = View.INVISIBLE
            return
        }

        // The loading dialog opened here is closed in both onResponse and onFailure. Follow-up
        // requests started from the routing, such as verified, open or close their own dialogs.
        onDialogStart()
        val param = UrlConstant.putAddConstantParams(parameters)
        val call: Call<updateUserStatusBean> = vCommonApi!!.updateUserStatus(param)
        call.enqueue(object : Callback<updateUserStatusBean> {
            override fun onResponse(call: Call<updateUserStatusBean>, response: Response<updateUserStatusBean>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        // The badge update is posted 100 ms later on a Handler bound to the
                        // callback thread's looper. It reads the same response body again when it
                        // runs.
                        if (response.body()!!.data!!.new_mess != null){
                            //消息红点显示
                            Handler().postDelayed({
                                val newMess = response.body()!!.data!!.new_mess
                                isShowPonit(tv_point_agent_order_mess_count, newMess.agent_order_mess_count)
                                isShowPonit(tv_point_examine_mess_count, newMess.examine_mess_count)
                                isShowPonit(tv_point_retail_order_mess_count, newMess.retail_order_mess_count)
                                isShowPonit(tv_point_apply_mess_count, newMess.apply_mess_count)
                                isShowPonit(tv_point_upgrade_num_mess_count, newMess.retail_upgrade_num)
                                isShowPonit(tv_point_abnormal_order_num_mess_count, newMess.tencent_exception_order_number)
                            },100)
                        }

                        //保存
                        if (!TextUtils.isEmpty(response.body()!!.data!!.tencent_return_order_audit_number)){
                            // Each field below is stored only when non-empty, so an empty or
                            // missing value never clears an earlier cached value. Keys with and
                            // without a trailing underscore are separate entries and must be read
                            // with the exact key used here.
                            SharePrefsUtils.put(lifecycleActivity,"user","tencent_return_order_audit_number",response.body()!!.data!!.tencent_return_order_audit_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_daan_sign)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_daan_sign_",response.body()!!.data!!.is_daan_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.use_sign_system)){
                            SharePrefsUtils.put(lifecycleActivity,"user","use_sign_system_",response.body()!!.data!!.use_sign_system)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_name)){
                            SharePrefsUtils.put(lifecycleActivity,"user","user_name_",response.body()!!.data!!.user_name)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_manage_dealers)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_manage_dealers",response.body()!!.data!!.is_manage_dealers)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_name)){
                            SharePrefsUtils.put(lifecycleActivity,"user","rank_name_",response.body()!!.data!!.rank_name)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.delivery_number)){
                            SharePrefsUtils.put(lifecycleActivity,"user","delivery_number_",response.body()!!.data!!.delivery_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.real_number)){
                            SharePrefsUtils.put(lifecycleActivity,"user","real_number_",response.body()!!.data!!.real_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.virtual_number)){
                            SharePrefsUtils.put(lifecycleActivity,"user","virtual_number_",response.body()!!.data!!.virtual_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.minimum_quantity)){
                            SharePrefsUtils.put(lifecycleActivity,"user","minimum_quantity_",response.body()!!.data!!.minimum_quantity)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.stock_number)){
                            SharePrefsUtils.put(lifecycleActivity,"user","stock_number_",response.body()!!.data!!.stock_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.limit_number)){
                            SharePrefsUtils.put(lifecycleActivity,"user","limit_number_",response.body()!!.data!!.limit_number)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.rank_id)){
                            SharePrefsUtils.put(lifecycleActivity,"user","rank_id_",response.body()!!.data!!.rank_id)
                        }

                        if (!TextUtils.isEmpty(response.body()!!.data!!.user_id)){
                            SharePrefsUtils.put(lifecycleActivity,"user","userId",response.body()!!.data!!.user_id)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.status)){
                            SharePrefsUtils.put(lifecycleActivity,"user","status",response.body()!!.data!!.status)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_real_verification)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_real_verification",response.body()!!.data!!.is_real_verification)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_first_login)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_first_login",response.body()!!.data!!.is_first_login)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_parent_sign)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_parent_sign",response.body()!!.data!!.is_parent_sign)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_upload_auth)){
                            SharePrefsUtils.put(lifecycleActivity,"user","is_upload_auth",response.body()!!.data!!.is_upload_auth)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.auth_file)){// 授权书
                            SharePrefsUtils.put(lifecycleActivity,"user","auth_file",response.body()!!.data!!.auth_file)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.is_selling)){ //能否销售
                            SharePrefsUtils.put(lifecycleActivity,"user","is_selling",response.body()!!.data!!.is_selling)
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.parent_id)){ //上级id
                            SharePrefsUtils.put(lifecycleActivity,"user","parent_id_",response.body()!!.data!!.parent_id)
                        }
                        // Routing rule shared by incoming goods, order tracking and wholesale
                        // sales. is_real_verification "0" with rank below 5 starts verification.
                        // "0" with rank 5 or higher, and "1", go to the contract check, or to the
                        // screen once a contract exists. An empty value or any other value does
                        // nothing. For example, "0" with rank_id_ "3" calls verified, while "0"
                        // with rank_id_ "7" and is_parent_sign "0" fetches the contract.
                        if (clickedView == ll_incoming_goods_management){
                            val is_real_verification = SharePrefsUtils.get(lifecycleActivity,"user","is_real_verification","")
                            if (!TextUtils.isEmpty(is_real_verification)){
                                val rank_id_ = SharePrefsUtils.get(lifecycleActivity,"user","rank_id_","")
                                if (is_real_verification == "0"){
                                    // A rank_id_ that fails MyUtil.checkNum counts as 0, so a
                                    // missing rank sends the user to verification.
                                    val rank_id = if (MyUtil.checkNum(rank_id_)) rank_id_.toInt() else 0 //代理等级id
                                    if (rank_id < 5){
                                        if (isStop()){
                                            verified()
                                        }
                                    }else{
                                        val is_parent_sign = SharePrefsUtils.get(lifecycleActivity,"user","is_parent_sign","")
                                        if (is_parent_sign == "0"){//没合同
                                            if (isStop()){
                                                getSubordinateSign(is_parent_sign)
                                            }
                                        }else{//有合同
                                            val bundle = Bundle()
                                            if (isStop()){
                                                openActivity(IncomingGoodsManagementActivity::class.java, bundle)
                                            }
                                        }
                                    }
                                }else if (is_real_verification == "1"){
                                    // In the "1" branch the contract fetch is not wrapped in
                                    // isStop, while opening the screen is. So a user stopped by
                                    // the permission flag can still be sent to the contract.
                                    val is_parent_sign = SharePrefsUtils.get(lifecycleActivity,"user","is_parent_sign","")
                                    if (is_parent_sign == "0"){//没合同
                                        getSubordinateSign(is_parent_sign)
                                    }else{//有合同
                                        val bundle = Bundle()
                                        if (isStop()){
                                            openActivity(IncomingGoodsManagementActivity::class.java, bundle)
                                        }
                                    }
                                }
                            }
                        }else if (clickedView == ll_order_tracking){
                            // Same rules as the incoming goods branch, except that the final
                            // destination is DealerMyOrderActivity.
                            val is_real_verification = SharePrefsUtils.get(lifecycleActivity,"user","is_real_verification","")
                            if (!TextUtils.isEmpty(is_real_verification)){
                                val rank_id_ = SharePrefsUtils.get(lifecycleActivity,"user","rank_id_","")
                                if (is_real_verification == "0"){
                                    val rank_id = if (MyUtil.checkNum(rank_id_)) rank_id_.toInt() else 0 //代理等级id
                                    if (rank_id < 5){
                                        if (isStop()){
                                            verified()
                                        }
                                    }else{
                                        val is_parent_sign = SharePrefsUtils.get(lifecycleActivity,"user","is_parent_sign","")
                                        if (is_parent_sign == "0"){//没合同
                                            if (isStop()){
                                                getSubordinateSign(is_parent_sign)
                                            }
                                        }else{//有合同
                                            if (isStop()){
                                                openActivity(DealerMyOrderActivity::class.java)
                                            }
                                        }
                                    }
                                }else if (is_real_verification == "1"){
                                    val is_parent_sign = SharePrefsUtils.get(lifecycleActivity,"user","is_parent_sign","")
                                    if (is_parent_sign == "0"){//没合同
                                        getSubordinateSign(is_parent_sign)
                                    }else{//有合同
                                        if (isStop()){
                                            openActivity(DealerMyOrderActivity::class.java)
                                        }
                                    }
                                }
                            }

                        }else if (clickedView == ll_retail_link){//零售链接生成
                            // The retail link tile does not reach this method from onClick,
                            // because that tile calls GetGoodsShare directly. This branch only
                            // matters if another caller passes ll_retail_link.
                            GetGoodsShare("")
                        }else if (clickedView == ll_wholesale_link){//批发链接
                            // For the wholesale link the contract step is skipped: rank 5 or
                            // higher, or is_real_verification "1", goes straight to GetAgentShare
                            // after isStop, and rank below 5 with "0" goes to verification.
                            val is_real_verification = SharePrefsUtils.get(lifecycleActivity,"user","is_real_verification","")
                            if (!TextUtils.isEmpty(is_real_verification)){
                                val rank_id_ = SharePrefsUtils.get(lifecycleActivity,"user","rank_id_","")
                                if (is_real_verification == "0"){
                                    val rank_id = if (MyUtil.checkNum(rank_id_)) rank_id_.toInt() else 0  //代理等级id
                                    if (rank_id < 5){
                                        if (isStop()){
                                            verified()
                                        }
                                    }else{
                                        if (isStop()){
                                            GetAgentShare()
                                        }
                                    }
                                }else if (is_real_verification == "1"){
                                    if (isStop()){
                                        GetAgentShare()
                                    }

                                }
                            }
                        }
                        else if (clickedView == ll_retail_sales_management){//零售销售管理
                            val bundle = Bundle()
                            bundle.putString("order_type", "2")//1、批发订单 2、零售订单
                            bundle.putString("title",getString(R.string.txt_retail_sales_management))
                            if (isStop()){
                                openActivity(ShipWholesaleManagementSubActivity::class.java, bundle)
                            }
                        }else if (clickedView == ll_dealer_management){//代理管理
                            val bundle = Bundle()
                            if (isStop()){
                                openActivity(RelationshipActivity::class.java, bundle)
                            }
                        }else if (clickedView == ll_dealer_upgrade){//代理升级
                            val bundle = Bundle()
                            if (isStop()){
                                openActivity(DealerUpgradeActivity::class.java, bundle)
                            }
                        }else if (clickedView == ll_management_agreement){//经营协议
                            if (isStop()){
                                val intent = Intent(lifecycleActivity, WebViewDefaultContractActivity::class.java)
                                intent.putExtra("type_id", "2")
                                startActivity(intent)
                            }
                        }else if (clickedView == ll_dealer_review){//代理审核
                            if (isStop()){
                                openActivity(AuditManagementActivity::class.java)
                            }
                        }else if (clickedView == ll_wholesale_sales_management){//批发销售管理
                            // Same rank and verification split as the wholesale link, with a
                            // wholesale order_type "1" bundle for WholesaleManagementSubActivity
                            // as the destination.
                            val is_real_verification = SharePrefsUtils.get(lifecycleActivity,"user","is_real_verification","")
                            if (!TextUtils.isEmpty(is_real_verification)){
                                val rank_id_ = SharePrefsUtils.get(lifecycleActivity,"user","rank_id_","") //代理等级id
                                if (is_real_verification == "0"){
                                    val rank_id = if (MyUtil.checkNum(rank_id_)) rank_id_.toInt() else 0 //代理等级id
                                    if (rank_id < 5){
                                        if (isStop()){
                                            verified()
                                        }
                                    }else{
                                        val bundle = Bundle()
                                        bundle.putString("order_type", "1")//1、批发订单 2、零售订单
                                        bundle.putString("title",getString(R.string.txt_wholesale_sales_management))
                                        if (isStop()){
                                            openActivity(WholesaleManagementSubActivity::class.java, bundle)
                                        }
                                    }
                                }else if (is_real_verification == "1"){
                                    val bundle = Bundle()
                                    bundle.putString("order_type", "1")//1、批发订单 2、零售订单
                                    bundle.putString("title",getString(R.string.txt_wholesale_sales_management))
                                    if (isStop()){
                                        openActivity(WholesaleManagementSubActivity::class.java, bundle)
                                    }

                                }
                            }


                        }
                    }
                }catch (e:Exception){

                }
            }

            override fun onFailure(call: Call<updateUserStatusBean>, t: Throwable) {
                try {
                    onDialogEnd()
                }catch (e:Exception){}
            }
        })
    }
    /**
     * Runs on the main thread for each BusEvent while registered. Only the "prompt_for_update" tag
     * with a non-null mMsg does anything, and mMsg must be an
     * updateUserStatusBean.DataBean.NewMessBean or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(event: BusEvent) {
        if (event.tag != null) {
            when (event.tag) {
                "prompt_for_update" -> {
                    if (event.mMsg != null) {//消息
                        val mMsg = event.mMsg as updateUserStatusBean.DataBean.NewMessBean
                        isShowPonit(tv_point_agent_order_mess_count, mMsg.agent_order_mess_count)
                        isShowPonit(tv_point_examine_mess_count, mMsg.examine_mess_count)
                        isShowPonit(tv_point_retail_order_mess_count, mMsg.retail_order_mess_count)
                        isShowPonit(tv_point_apply_mess_count, mMsg.apply_mess_count)
                        isShowPonit(tv_point_upgrade_num_mess_count, mMsg.retail_upgrade_num)
                        isShowPonit(tv_point_abnormal_order_num_mess_count, mMsg.tencent_exception_order_number)
                        // The returns badge is not part of the event payload. It shows the audit
                        // count cached by GetUpdateUserStatus, or "0" (hidden) if none was cached.
                        val tencent_return_order_audit_number = SharePrefsUtils.get(lifecycleActivity,"user","tencent_return_order_audit_number","0")
                        isShowPonit(tv_returns_management_count, tencent_return_order_audit_number)
                    }
                }
            }
        }
    }

    /**
     * Shows a count badge. A numeric value from 1 to 99 is shown as text. A value above 99 becomes
     * an empty 20×20 pixel dot. Zero, negative or non-numeric values hide the badge. For example,
     * "5" shows "5", "150" shows the dot, and "abc" or "0" hides it. The 20×20 size stays on the
     * view afterwards, because the 1–99 branch does not reset the layout parameters.
     */
    private fun isShowPonit(tv: TextView?, num: String?) {
        if (MyUtil.checkNum(num)) {
            val i = Integer.valueOf(num)
            if (i > 0 && i <= 99) {
                tv!!.text = num
                tv.visibility = View.VISIBLE
            } else if (i > 99) {
                tv!!.text = ""
                val lp: ViewGroup.LayoutParams = tv.layoutParams
                lp.width = 20
                lp.height = 20
                tv.layoutParams = lp

                tv.visibility = View.VISIBLE
            } else {
                tv!!.visibility = View.INVISIBLE
            }
        } else {
            tv!!.visibility = View.INVISIBLE
        }
    }

    //零售链接
    private fun DToastView (url:String){
        // Shows a dialog with a 150×150 QR code for url. An empty url shows nothing. Tapping
        // tv_hint_3 copies the url to the clipboard with the share hint text and closes the
        // dialog, and tapping tv_hint_2 only closes it.
        if (TextUtils.isEmpty(url)){return}
        try {
            val view = LayoutInflater.from(lifecycleActivity).inflate(R.layout.dialog_layout_inter_scan,null,false);
            commdDialog = MainListItemDialog(lifecycleActivity,view,true,Gravity.CENTER,R.style.DialogCenterEnter)
            view.bringToFront();
            commdDialog!!.setCancelable(true);
            commdDialog!!.setCanceledOnTouchOutside(true)
            try {
                commdDialog!!.show()
                val btn1:TextView? = view.findViewById(R.id.tv_hint_3)
                val btn3:ImageView = view.findViewById(R.id.iv_qr)
                val btn4:TextView = view.findViewById(R.id.tv_hint_2)
                // The QR bitmap is generated on the calling thread before the dialog's listeners
                // are attached. A failure there is printed, and the dialog stays open without its
                // buttons wired.
                btn3.setImageBitmap(CodeCreator.createQRCode(url,150,150,null));
                btn1!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        FileUtils.CopyToClipboard(lifecycleActivity,url,getString(R.string.txt_share_tips1))
                        commdDialog!!.dismiss()
                    }
                });
                btn4.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        commdDialog!!.dismiss()
                    }
                });

            }catch (e:Exception){e.printStackTrace()}
        }catch (e:Exception){

        }
    }

    //代理零售链接
    private fun GetGoodsShare(goods_id:String) {
        // Fetches the retail share data for the current user and shows the retail share board.
        // Both click paths pass an empty goods_id. Unlike the other requests, it passes userId and
        // goods_id directly instead of a parameter map built by putAddConstantParams.
        if (TextUtils.isEmpty(MyApplication.userId)){return}
        onDialogStart()
        val call: Call<GoodsShareBean> = vCommonApi!!.invitationGoodsShare(MyApplication.userId,goods_id)
        call.enqueue(object : Callback<GoodsShareBean> {
            override fun onResponse(call: Call<GoodsShareBean>, response: Response<GoodsShareBean>) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // Each share field is overwritten only when the response value is
                        // non-null. So a field missing from this response keeps the value left by
                        // the previous retail or wholesale share.
                        if (response.body()!!.data!!.goods_img!=null){
                            head_img = response.body()!!.data!!.goods_img.toString()//头像
                        }
                        if (response.body()!!.data!!.title!=null){
                            title = response.body()!!.data!!.title.toString()//标题
                        }
                        if (response.body()!!.data!!.content!=null){
                            content = response.body()!!.data!!.content.toString()//简介
                        }
                        if (response.body()!!.data!!.share_url!=null){
                            share_url = response.body()!!.data!!.share_url.toString()//链接
                        }
                        if (response.body()!!.data!!.mini_name!=null){
                            mini_name = response.body()!!.data!!.mini_name.toString()//小程序name
                        }
                        if (response.body()!!.data!!.browser_share_url!=null){
                            browser_share_url = response.body()!!.data!!.browser_share_url.toString()//浏览器打开微信链接
                        }

                        // Like the wholesale board, the retail board is created on the first
                        // successful response and reused after that.
                        if (shareBoardDialog == null){
                            val ddstring = getString(R.string.txt_retail)
                            shareBoardDialog= ShareBoardLiveDialog(lifecycleActivity!!,ddstring)
                            shareBoardDialog!!.mListener = this@DealerFragment
                        }

                        shareBoardDialog!!.showDialog()
                    } else {
                        ToastUtils.showToast(lifecycleActivity,response.body()!!.msg)
                    }
                    }catch (e:Exception){}
            }

            override fun onFailure(call: Call<GoodsShareBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Requests the payment list with an empty parameter map, through a service built from the
     * separate "M" Retrofit instance instead of vCommonApi.
     */
    private fun getPayList() {
        val parameters = TreeMap<String, String>()
        onDialogStart()
        val apiService:VCommonApi = RetrofitUtilsDealer.getLiveInstanceM()!!.create(VCommonApi::class.java)
        val call: Call<paymentListBean> = apiService.GetPaymentList(parameters)
        call.enqueue(object : Callback<paymentListBean> {
            override fun onResponse(call: Call<paymentListBean>, response: Response<paymentListBean>) {
                onDialogEnd()
                try {
                    if(response.body()!!.code == 200){
                        if (response.body()!!.data != null){
                            response.body()!!.data!!.size
                        }
                    }
                }catch (e:Exception){}
            }

            override fun onFailure(call: Call<paymentListBean>, t: Throwable) {
                try {
                    // pull_layout is a synthetic view reference and can be null once the view is
                    // gone, so the refresh and load-more spinners are stopped only while it
                    // exists.
                    if (pull_layout!=null){
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                    onDialogEnd()
                }catch (e:Exception){}
            }
        })
    }
}
