/*
 * Shows a paged list of shareable goods. The user can pull to refresh or load more, and can share
 * a tapped item. Paging goes through two request methods, getMyOrderList and getCourseList2. Both
 * call the same stockManagement endpoint and write into one list that the adapter shares. Tapping
 * an item fetches that item's share data into fields, then opens a reusable share board. Its
 * callback onShare sends the link to WeChat through the Umeng SDK, copies it to the clipboard or
 * shows it as a QR code dialog.
 */
package com.bradano.chuanqi.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.ShareGoodsManagementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GoodsShareBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.FileUtils
import com.bradano.chuanqi.utils.zxinglibrary.encode.CodeCreator
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_share_goods_management.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.TreeMap

/**
 * 分享商品管理
 */
class ShareGoodsManagementActivity : ToolbarActivity(), BaseRefreshListener,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {
    /**
     * Created in initDatas before the first request; every fetch dereferences it with !!, so no
     * request may run before initDatas.
     */
    private var vCommonApi: VCommonApi? = null
    private var type = 2
    private lateinit var courseAdapter: ShareGoodsManagementAdapter
    /**
     * The adapter is built on this exact list object, so it is only changed in place with
     * clear/addAll and then notifyDataSetChanged; reassigning it would leave the adapter showing
     * the old list.
     */
    private var courseLists: MutableList<stockManagementBean.DataBean.ListBean> = mutableListOf()
    /**
     * Tells getMyOrderList whether a response replaces the list or appends to it: refresh sets it
     * true and loadMore sets it false; it starts true, so the first load replaces.
     */
    private var isrefresh = true

    /**
     * One-based page number sent with each request; it moves with loadMore and is reset to 1 by
     * refresh.
     */
    private var page = 1
    private var pageSize = 10

    override fun getLayoutResource(): Int {
        return R.layout.activity_share_goods_management
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_invitation_sale
    }

    override fun initParams(savedInstanceState: Bundle?) {
        // The button is hidden, but its listener and text are still set, so showing it is enough
        // to make onClick open DealerMyOrderActivity.
        tv_function.visibility = View.GONE
        tv_function.setOnClickListener(this)
        tv_function.setText(R.string.txt_order)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from dismissing the QR dialog is swallowed so that teardown carries
            // on.
            commdDialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun initDatas(savedInstanceState: Bundle?) {
        pull_layout.setRefreshListener(this)
        // This must run before initList and getCourseList because both requests use vCommonApi;
        // the !! throws if the Retrofit instance is null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        initList()
        getCourseList()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v === tv_function) {//订单列表
            openActivity(DealerMyOrderActivity::class.java)
        }
    }

    override fun loadMore() {
        //请求网络加载
        isrefresh = false
        // Advances the page but never past page_count; with page_count 3 and page 3, page becomes
        // 4, is put back to 3, the indicators close and no request is sent.
        if (page_count > 0) {
            page++
            if (page > page_count) {
                page -= 1
                pull_layout?.finishRefresh()
                pull_layout?.finishLoadMore()

                return
            }
        }
        isrefresh = false
        // Passing false makes a successful non-empty response append to the list.
        getCourseList2(false)
    }

    /**
     * Load-more request; it copies isRefresh into isrefresh only when the response has items, and
     * its failure handler rolls the page back.
     */
    private fun getCourseList2(isRefresh: Boolean) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        // The parameters go in sorted key order before putAddConstantParams adds its own values.
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId!!
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        map["is_stock"] = "0"

        val call: Call<stockManagementBean> =
            vCommonApi!!.stockManagement(UrlConstant.putAddConstantParams(map))
        call.enqueue(object : Callback<stockManagementBean> {
            override fun onResponse(
                call: Call<stockManagementBean>,
                response: Response<stockManagementBean>
            ) {
                try {
                    // The indicators and dialog are closed before the body is parsed, so a null
                    // body or a missing field (caught below) still ends the loading state.
                    pull_layout?.finishRefresh()
                    pull_layout?.finishLoadMore()
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // An empty page leaves courseLists untouched, so the items already shown
                        // stay.
                        if (response.body()?.data?.list!!.isNotEmpty()) {
                            isrefresh = isRefresh
                            if (isrefresh) {
                                courseLists.clear();
                                courseLists.addAll(response.body()?.data?.list!!);
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!);
                            }
                        }
                        // page_count only changes for a numeric value above zero; otherwise the
                        // previous value (1 at start) keeps limiting loadMore.
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) &&
                            FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count) &&
                            response.body()!!.data!!.pager!!.page_count.toInt() > 0
                        ) {
                            page_count = response.body()!!.data!!.pager!!.page_count.toInt()
                        }
                        courseAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(this@ShareGoodsManagementActivity,response.body()!!.msg)
                    }

                } catch (e: Exception) {
                }
            }

            // On network failure the indicators and loading dialog are closed and page is rolled
            // back, so the next load-more asks for the same page again.
            override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                try {
                    if (!isRefresh && page > 1) {
                        page -= 1
                    }
                    pull_layout?.finishRefresh()
                    pull_layout?.finishLoadMore()
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Pull-to-refresh starts again from page 1 without the loading dialog; with isrefresh true, a
     * non-empty result replaces the whole list.
     */
    override fun refresh() {
        //请求网络加载
        isrefresh = true
        page = 1
        getMyOrderList();
    }

    private fun initList() {
        courseAdapter = ShareGoodsManagementAdapter(this,courseLists)
        courseAdapter!!.setOnItemClickListener(this)

        list!!.layoutManager = LinearLayoutManager(this)
        list.adapter = courseAdapter
    }

    /**
     * Request used by both the first load and refresh; unlike getCourseList2 it reads the
     * isrefresh field to choose between replacing and appending, and its failure handler leaves
     * page as it is.
     */
    fun getMyOrderList() {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val map = TreeMap<String, String>()
        map["user_id"] = MyApplication.userId!!
        map["page"] = page.toString()
        map["page_size"] = pageSize.toString()
        map["is_stock"] = "0"

        val call: Call<stockManagementBean> =
            vCommonApi!!.stockManagement(UrlConstant.putAddConstantParams(map))
        call.enqueue(object : Callback<stockManagementBean> {
            override fun onResponse(
                call: Call<stockManagementBean>,
                response: Response<stockManagementBean>
            ) {
                // As in getCourseList2, any exception while parsing, including the !! on a null
                // body, is swallowed after the loading UI is closed.
                try {
                    pull_layout?.finishRefresh()
                    pull_layout?.finishLoadMore()
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        if (response.body()?.data?.list!!.isNotEmpty()) {
                            if (isrefresh) {
                                courseLists.clear()
                                courseLists.addAll(response.body()?.data?.list!!)
                            } else {
                                courseLists.addAll(response.body()?.data?.list!!)
                            }
                        }
                        if (!TextUtils.isEmpty(response.body()!!.data!!.pager!!.page_count) &&
                            FileUtil.isNumber(response.body()!!.data!!.pager!!.page_count) &&
                            response.body()!!.data!!.pager!!.page_count.toInt() > 0
                        ) {
                            page_count = response.body()!!.data!!.pager!!.page_count.toInt()
                        }
                        courseAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(this@ShareGoodsManagementActivity,response.body()!!.msg)
                    }

                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<stockManagementBean>, t: Throwable) {
                try {
                    pull_layout?.finishRefresh()
                    pull_layout?.finishLoadMore()
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * First load: shows the blocking loading dialog, and the response callbacks close it through
     * onDialogEnd.
     */
    private fun getCourseList() {
        onDialogStart()
        getMyOrderList()
    }

    override fun onItemClick(itemView: View, position: Int) {
        // The position indexes courseLists directly; this works because the adapter displays that
        // same list.
        var goods_id = courseLists[position].goods_id
        GetGoodsShare(goods_id)
    }


    override fun onItemChildClick(childView: View, position: Int) {
    }

    /**
     * Fetches share data for one item; an empty goods_id or user id returns before the loading
     * dialog is shown.
     */
    private fun GetGoodsShare(goods_id: String) {
        if (TextUtils.isEmpty(goods_id)) {
            return
        }
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        onDialogStart()
        val modelCall = vCommonApi!!.invitationGoodsShare(
            MyApplication.userId!!,
            goods_id
        )
        modelCall.enqueue(object : Callback<GoodsShareBean?> {
            override fun onResponse(
                call: Call<GoodsShareBean?>,
                response: Response<GoodsShareBean?>
            ) {
                try {
                    onDialogEnd()
                    if (response.body()!!.code == 200) {
                        // Overwritten on every successful tap, so the share board always acts on
                        // the item fetched last.
                        head_img = response.body()!!.data!!.goods_img
                        title = response.body()!!.data!!.title
                        content = response.body()!!.data!!.content
                        share_url = response.body()!!.data!!.share_url
                        // The share board is created and given its listener only once, then reused
                        // on later taps.
                        if (shareBoardDialog == null) {
                            shareBoardDialog =
                                ShareBoardLiveDialog(this@ShareGoodsManagementActivity, "1")
                            shareBoardDialog!!.mListener = this@ShareGoodsManagementActivity
                        }
                        shareBoardDialog!!.showDialog()
                    } else {
                        ToastUtils.showToast(
                            this@ShareGoodsManagementActivity,
                            response.body()!!.msg
                        )
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GoodsShareBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Success and start are silent; only an error (with its message) or a cancel shows a toast.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {}
        override fun onResult(share_media: SHARE_MEDIA) {}
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(
                this@ShareGoodsManagementActivity,
                getString(R.string.txt_sharing_failure) + throwable.message
            )
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(
                this@ShareGoodsManagementActivity,
                getString(R.string.txt_share_cancel)
            )
        }
    }

    /**
     * Maps share board positions: 1 and 2 go to WeChat chat and Moments, 3 and 4 only show a tip,
     * 5 copies share_url and 6 shows it as a QR code.
     */
    override fun onShare(position: Int) {
        when (position) {
            1 -> shareApp(SHARE_MEDIA.WEIXIN)
            2 -> shareApp(SHARE_MEDIA.WEIXIN_CIRCLE)
            3 -> ToastUtils.showToast(this@ShareGoodsManagementActivity,
                getString(R.string.txt_no_account_tips)
            )
            4 -> ToastUtils.showToast(this@ShareGoodsManagementActivity,
                getString(R.string.txt_no_account_tips)
            )
            5 -> FileUtils.CopyToClipboard(
                this@ShareGoodsManagementActivity,
                share_url,
                getString(R.string.txt_share_tips1)
            )
            6 -> {//扫码
                DToastView(share_url)
            }
        }
    }

    private var commdDialog: MainListItemDialog? = null
    private var commdView: View? = null
    private var shareBoardDialog: ShareBoardLiveDialog? = null

    /**
     * Empty until a share request succeeds; shareApp and DToastView both return early while
     * share_url is still empty.
     */
    private var head_img = ""
    private var title = ""
    private var content = ""
    private var share_url = ""
    /**
     * Starting at 1 means loadMore stops after page 1 until a response reports a larger count:
     * page 2 > 1 is put back to 1.
     */
    private var page_count = 1

    /**
     * Builds a web link card from the fetched title, thumbnail image URL and description, and
     * sends it to the chosen platform with umShareListener for the result.
     */
    private fun shareApp(share_media: SHARE_MEDIA) {
        if (TextUtils.isEmpty(share_url)) {
            return
        }
        var umWeb = UMWeb(share_url)
        umWeb!!.title = title//标题
        umWeb!!.setThumb(UMImage(this@ShareGoodsManagementActivity,
            head_img
        ))  //缩略图
        if (TextUtils.isEmpty(content)) {
            content = ""
        }
        umWeb!!.description = content //描述
        ShareAction(this)
            .withMedia(umWeb)
            .setPlatform(share_media)
            .setCallback(umShareListener)
            .share()
    }


    private var gift_type = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to the Umeng SDK so it can finish its platform callbacks after
        // returning from the other app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows share_url as a QR code in a centered dialog that can be cancelled by tapping outside
     * it.
     */
    private fun DToastView(share_url: String) {
        if (TextUtils.isEmpty(share_url)) {
            return
        }

        try {
            val view =
                LayoutInflater.from(this@ShareGoodsManagementActivity).inflate(
                    R.layout.dialog_layout_inter_scan,
                    null,
                    false
                )
            // The dialog and its view are kept from the first call; a view inflated on a later
            // call is not used, and commdView is looked up again each time.
            if (commdDialog == null) {
                commdDialog = MainListItemDialog(
                    this@ShareGoodsManagementActivity,
                    view,
                    true,
                    Gravity.CENTER,
                    R.style.DialogCenterEnter
                )
                view.bringToFront()
                commdView = view
                commdDialog!!.setCancelable(true)
                commdDialog!!.setCanceledOnTouchOutside(true)
            }
            try {
                // The dialog is shown before its views are filled; the 150 by 150 QR bitmap is
                // made again on each call, so it always matches the current share_url.
                commdDialog!!.show()
                val iv_qr = commdView!!.findViewById<View>(R.id.iv_qr) as ImageView
                val tv_hint_2 = commdView!!.findViewById<View>(R.id.tv_hint_2) as TextView
                iv_qr.setImageBitmap(
                    CodeCreator.createQRCode(
                        share_url,
                        150,
                        150,
                        null
                    )
                )
                // The hint text works as the close button and dismisses the shared dialog.
                tv_hint_2.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        commdDialog!!.dismiss()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
    }
}
