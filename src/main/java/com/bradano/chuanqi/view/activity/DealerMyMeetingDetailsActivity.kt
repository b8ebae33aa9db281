package com.bradano.chuanqi.view.activity

import android.graphics.BitmapFactory
import android.view.View
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.DealerOrderDetailsLogisticsAdapter
import com.bradano.chuanqi.adapter.DealerOrderDetailsProductAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.dialog.EvaluateOrderDialog
import com.bradano.chuanqi.dialog.ShareBoardDialog
import com.bradano.chuanqi.dialog.ShareBoardLiveDialog
import com.bradano.chuanqi.entity.DataOrderDetails
import com.bradano.chuanqi.entity.DeliveryList
import com.bradano.chuanqi.entity.OrderDetailsEntity
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.view.view.MainListItemDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import java.util.Calendar

class DealerMyMeetingDetailsActivity : ToolbarActivity(), BaseRvAdapter.OnItemClickListener, ShareBoardLiveDialog.OnClickShareItemListener {

    private var productAdapter: DealerOrderDetailsProductAdapter? = null

    companion object {
        /**
         * Request codes for screens started for a result; they must stay distinct so each returned
         * result can be told apart.
         */
        const val REFUND_ORDER = 1000
        const val EVALUATE_PRODUCT_CODE = 2000;
    }

    private var vCommonApi: VCommonApi? = null
    private var evaluateOrderDialog: EvaluateOrderDialog? = null
    private var start_out_date_cal: Calendar? = null
    private var start_arrive_date_cal: Calendar? = null
    private var back_out_date_cal: Calendar? = null
    private var back_out_division_cal: Calendar? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    private var pvTime: TimePickerView? = null
    private var shareBoardDialog: ShareBoardDialog? = null
    private var shareBoardDialog2: ShareBoardLiveDialog? = null
    private var mDatas: OrderDetailsEntity? = null
    private lateinit var logisticsAdapter: DealerOrderDetailsLogisticsAdapter

    /**
     * Flag fields such as this start as empty strings and are compared as strings rather than
     * parsed.
     */
    var show_schedule_btn = ""

    var start_vehicle = ""
    var start_schedule = ""
    var start_out_date = ""
    var start_arrive_date = ""
    var start_arrive_address = ""
    var back_vehicle = ""
    var back_schedule = ""
    var back_out_date = ""
    var back_out_division = ""
    var back_arrive_address = ""

    var cohabit_name = ""
    var allot_price = ""
    var apply_sn = ""
    var meeting_title = ""

    var isDate = ""
    var isVehicle = ""
    private var meeting_id = ""
    /**
     * Stored as the string "0" rather than a boolean, matching the string flags held in the other
     * fields.
     */
    private var is_gift = "0"
    private var status: Int = 0
    private var totalPrice: String = "0"
    private var apply_id: String = ""
    private var can_sign_date: String = ""
    private var gift_type: String = ""
    /**
     * Starts as an empty list so it can be read before any details have loaded.
     */
    private var products: List<DataOrderDetails> = ArrayList()
    private var logistics: List<DeliveryList> = ArrayList()

    private var shipping_name: String? = null// 快递公司
    private var logistic_code: String? = null// 运单号
    private var logistics_number: String? = null

    private var codeStatus: String = ""
    private var head_img: String = ""
    private var title: String = ""
    private var content: String = ""
    private var share_url: String = ""
    private var mini_name: String = ""
    private var gift_get_start_time: String = ""
    private var gift_get_end_time: String = ""
    private var status_name: String = ""
    private var sign_refresh: String = ""
    private var gift_refresh: String = ""
    private var is_has_gift: String = ""

    /**
     * Does nothing when platform is null, so a dismissed or empty share board never starts a
     * share.
     */
    override fun onClickShareItem(platform: SHARE_MEDIA?) {
        if (platform != null) {
            val web =
                UMWeb(share_url)
            // An empty title falls back to the content text, so the shared card never shows a
            // blank heading.
            web.title = if (title == "") content else title//标题
            web.description = content
            with(ShareAction(this)) {
                withMedia(web)
                // Only the WeChat friend target also gets a mini-program card; every other
                // platform shares the web link alone.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    val chuan =
                        UMMin(share_url)
                    chuan.title = if (title == "") content else title//标题
                    chuan.description = content
                    // An empty path leaves the mini-program to open at its default page.
                    chuan.path = ""//小程序页面路径
                    // If mini_name is still empty when sharing, the mini-program card has no
                    // target id.
                    chuan.userName = mini_name//小程序原始id
                    // The thumbnail comes from a bundled resource, not from head_img or goods_img,
                    // so it is there even without network access.
                    val bitmap =
                        BitmapFactory.decodeResource(resources, R.mipmap.icon_share_logo)
                    chuan.setThumb(
                        UMImage(
                            this@DealerMyMeetingDetailsActivity,
                            bitmap
                        )
                    )
                    // The web media is attached first and the mini-program card second, both on
                    // the same ShareAction.
                    withMedia(chuan)
                }
                setPlatform(platform);
                // Results arrive through umShareListener; only cancel and error give the user
                // feedback.
                setCallback(umShareListener);
                share();
            }
        }
    }

    //分享监听器
    var umShareListener: UMShareListener = object : UMShareListener {
        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
            ToastUtils.showToast(this@DealerMyMeetingDetailsActivity, getString(R.string.txt_share_cancel))
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
            ToastUtils.showToast(
                this@DealerMyMeetingDetailsActivity,
                getString(R.string.txt_sharing_failure) + throwable.message
            )
        }

        override fun onStart(share_media: SHARE_MEDIA) {
        }
    }
    private var goods_img: String? = null

    private var options1Items: ArrayList<String> = ArrayList()
    private var commdDialog: MainListItemDialog? = null
    private var commdEmailDialog: MainListItemDialog? = null
    private var commdCodeDialog: MainListItemDialog? = null
    private var commdGiftCodeDialog: MainListItemDialog? = null
    private var commdGiftDialog: MainListItemDialog? = null
    private var commdInvoiceDialog: MainListItemDialog? = null
    private var commdRefundDialog: MainListItemDialog? = null
    private var commdTripDialog: MainListItemDialog? = null
    private var commdTripView: View? = null
    private var commdUnsubscribeDialog: MainListItemDialog? = null
}
