/*
 * Shows a paged list of stock rows, lets the user tick rows and change their quantities, and sends
 * the ticked rows for a pick-up check before opening the order editor. The refresh and loadMore
 * callbacks drive getMyOrderList, which shares page, page_count and isrefresh with them and fills
 * courseLists, the same list the adapter shows. Item clicks and child clicks write check and
 * goods_number into courseLists in place. onClick reads those rows back and hands copies to
 * getDataDetail. The bus registration in initParams is paired with onDestroy, and bus events
 * either close the screen or reload it.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.InventoryGoodsManagementAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusManager
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BuyGoodsBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPickUpComfirmBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetPickUpComfirmBeanNew
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.stockManagementBean.DataBean.ListBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.utils.MyUtil
import com.bradano.chuanqi.view.view.EditShopCartDialog
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout

import java.util.TreeMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own refresh, click and list-item listener, so every callback below shares
 * the fields declared here.
 */
class InventoryGoodsManagementActivity:ToolbarActivity(), BaseRefreshListener,
    View.OnClickListener, BaseRvAdapter.OnItemClickListener {

    override fun getLayoutResource(): Int {
       return R.layout.activity_inventory_goods_management
    }
    override fun getToolBarTitle(): Int {
        return R.string.txt_pickup_management
    }

    /**
     * The toolbar's tv_function view becomes an order button, and its clicks reach onClick below.
     */
    override fun onToolbarCreated() {
        findViewById<TextView>(R.id.tv_function).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_function).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_function).setText(R.string.txt_order)
        findViewById<TextView>(R.id.tv_function).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.progress_color
            )
        )
    }
	/**
	 * Set in initList, and it must exist before any list reply arrives because both reply
	 * callbacks call updatalist on it.
	 */
	private lateinit var courseAdapter: InventoryGoodsManagementAdapter
	private var vCommonApi: VCommonApi? = null
	private var type = 2
	/**
	 * The adapter holds this same list, so ticks and goods_number edits written here are what
	 * onClick later reads back.
	 */
	private var courseLists: MutableList<ListBean> = ArrayList()

	/**
	 * page is the next page to request and page_count is the highest page loadMore may ask for.
	 * Trace: the first load asks for page 1 and, if it has rows, sets page_count to 2 and page to
	 * 2. loadMore then asks for page 2. If page 2 is empty, page becomes 3 while page_count stays
	 * 2, so later loadMore calls only stop the indicators.
	 */
	private var page = 1
	private var pageSize = 10
	/**
	 * true makes the next reply replace courseLists, false makes it append.
	 */
	private var isrefresh = true
	private var page_count = 1
	/**
	 * Holds the last quantity set by the plus, minus or count handlers.
	 */
	private var shopCarNum = 1

	/**
	 * Events reach onEventThread only while this registration lasts, and it is undone in
	 * onDestroy.
	 */
	override fun initParams(savedInstanceState: Bundle?) {
		EventBusManager.getInstance().Register(this)
	}

    /**
     * Order matters here: vCommonApi must be built before getCourseList because getMyOrderList
     * dereferences it with !!, and initList must set courseAdapter before any reply calls
     * updatalist.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
		findViewById<PullToRefreshLayout>(R.id.pull_layout).setRefreshListener(this)
		val retrofit = RetrofitUtilsDealer.getLiveInstanceV()
		vCommonApi = retrofit!!.create(VCommonApi::class.java)
		initList()
		getCourseList()
	}

	/**
	 * isrefresh is set to false so the reply is appended. Once page has passed page_count, no
	 * request is sent and only the indicators and dialog are closed.
	 */
	override fun loadMore() {
		isrefresh = false
		if (page <= page_count) {
			getMyOrderList()
		} else {
			findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
			findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
			onDialogEnd()
		}
	}

	/**
	 * Restarts at page 1, so the reply clears courseLists before adding rows.
	 */
	override fun refresh() {
		isrefresh = true
		page = 1
		getMyOrderList()
    }

	private fun initList() {
		findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
		courseAdapter = InventoryGoodsManagementAdapter(this,  courseLists)
		courseAdapter.setOnItemClickListener(this)
		val listView = findViewById<RecyclerView>(R.id.list)
		listView.layoutManager = LinearLayoutManager(this)
		listView.adapter = courseAdapter
	}


    /**
     * Requests pageSize rows for the current page and merges them into courseLists according to
     * isrefresh. With no user id, no request is made and only the indicators and dialog are
     * closed.
     */
    fun getMyOrderList() {
		if (TextUtils.isEmpty(MyApplication.getUserId())) {
			findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
			findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
			onDialogEnd()
			return
		}
		if ("1" == "1") {//拿货管理
			vCommonApi?.getOrderPickUpNew(
				MyApplication.getUserId().toString(),
				page.toString(), pageSize.toString(), "1"
			)!!.enqueue(object : Callback<stockManagementBean?> {

				override fun onResponse(
					call: Call<stockManagementBean?>,
					response: Response<stockManagementBean?>
				) {
					// The indicators and dialog are closed first, so they stop even when a null
					// body throws below and the exception is swallowed.
					try {
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
						onDialogEnd()
						if (response.body()!!.code == 200) {
							if (isrefresh) {
								// A refresh clears the list even when the new page is empty, so an
								// empty reply leaves an empty list on screen.
								courseLists.clear()
							}
							if (response.body()?.data?.list!!.isNotEmpty()) {
								// A non-empty page allows one more page to be requested.
								// page still advances after any code 200 reply.
								page_count = page + 1
								if (isrefresh) {
									courseLists.clear()
									courseLists.addAll(response.body()?.data?.list!!)
								} else {
									courseLists.addAll(response.body()?.data?.list!!)
								}
							}
							page++
							courseAdapter.updatalist(courseLists)

						}else{
							// Any code other than 200 only shows the server message and leaves
							// page, page_count and courseLists as they were.
							ToastUtils.showToast(this@InventoryGoodsManagementActivity,   response.body()!!.msg)
						}
					} catch (e: Exception) {
					}
				}

				// A failure leaves page unchanged, so the next loadMore asks for the same page
				// again.
				override fun onFailure(call: Call<stockManagementBean?>, t: Throwable) {
					try {
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
						onDialogEnd()
					} catch (e: Exception) {
					}
				}
			})

		}else{//退货管理

			// Unlike the branch above, an empty refresh reply here keeps the old rows, and
			// page_count is not changed.
			vCommonApi?.getReturnGoods(
				MyApplication.getUserId().toString(),
				page.toString(), pageSize.toString(), "1"
			)!!.enqueue(object : Callback<stockManagementBean?> {

				override fun onResponse(
					call: Call<stockManagementBean?>,
					response: Response<stockManagementBean?>
				) {
					try {
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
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
							page++
							courseAdapter.updatalist(courseLists)

						}else{
							ToastUtils.showToast(this@InventoryGoodsManagementActivity,   response.body()!!.msg)
						}
					} catch (e: Exception) {
					}
				}

				override fun onFailure(call: Call<stockManagementBean?>, t: Throwable) {
					try {
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishLoadMore()
						findViewById<PullToRefreshLayout>(R.id.pull_layout)?.finishRefresh()
						onDialogEnd()
					} catch (e: Exception) {
					}
				}
			})
		}

}

	/**
	 * Shows the loading dialog for the first load, and the reply callbacks close it.
	 */
	private fun getCourseList() {
		onDialogStart()
		getMyOrderList()

	}

	/**
	 * tv_submit builds an order from the ticked rows, while tv_function opens
	 * DealerMyOrderActivity with class_name set.
	 */
	override fun onClick(v: View) {
			super.onClick(v)
			if (v == findViewById<TextView>(R.id.tv_submit)) {
				val goods = java.util.ArrayList<BuyGoodsBean.DataBean>()
				//获取多选数据进行下单
				for (i in 0 until courseLists.size) {
					// The first ticked row whose virtual_stock is empty or not above 0 shows a
					// toast with its name and returns, so nothing is submitted.
					if (courseLists[i].check) {
						try {
							if (TextUtils.isEmpty(courseLists[i].virtual_stock)) {
								ToastUtils.showToast(this,   courseLists[i].goods_name +getString(R.string.txt_mm_text_127))
								return
							}
							var goods_nums = courseLists[i].virtual_stock
							// If virtual_stock is not a whole number, toInt throws and the catch
							// swallows it, so that row is left out of goods with no message.
							if (goods_nums.toInt() <= 0) {
								ToastUtils.showToast(this,    courseLists[i].goods_name +getString(R.string.txt_mm_text_127))
								return
							}
							// Each ticked row is copied field by field into a
							// BuyGoodsBean.DataBean, and these copies are what the next screen
							// receives.
							val summary = BuyGoodsBean.DataBean()
							summary.goods_id = courseLists[i].goods_id
							summary.goods_price = courseLists[i].goods_price
							summary.goods_name = courseLists[i].goods_name
							summary.goods_img = courseLists[i].goods_img
							summary.real_stock = courseLists[i].real_stock
							summary.goods_format = courseLists[i].goods_format
							summary.sales_type = courseLists[i].sales_type
							summary.inventory_unit = courseLists[i].inventory_unit
							summary.goods_number = courseLists[i].goods_number
							summary.virtual_stock = courseLists[i].virtual_stock
							goods.add(summary)
						} catch (e: java.lang.Exception) {
						}
					}
				}
				// If no row is ticked, or every ticked row was dropped by the catch, only the
				// choose-product toast is shown.
				if (goods.size > 0) {
					getDataDetail(goods)
				} else {
					ToastUtils.showToast(
						this,
						getString(R.string.txt_choose_product_)
					)
				}
			}else  if (v == findViewById<TextView>(R.id.tv_function)) {
				val bundle = Bundle()
				bundle.putString("class_name", "IncomingGoodsManagementActivity")
				openActivity(DealerMyOrderActivity::class.java,bundle)
			}
		}

	/**
	 * Sends the ticked goods for a pick-up check and, on code 200, opens
	 * InventoryEditOrderActivityNew with the same list.
	 */
	private fun getDataDetail(data: ArrayList<BuyGoodsBean.DataBean>) {
		if (data.size != 0) {
			// The TreeMap keeps its keys sorted, so the parameters go out as goods_id,
			// goods_number, user_id.
			val params: MutableMap<String, String> =
				TreeMap()
			params["user_id"] = MyApplication.getUserId()

				if ("1" == "1") {
					var string = ""
					var string2 = ""
					// Builds comma-separated id and quantity strings. A row with an empty id or
					// number is left out of only that one string, so the two strings can differ in
					// length. Example: ids 5 and 7 with numbers 2 and 3 give "5,7," and "2,3,"
					// before trimming.
					for (i in data.indices) {
						if (!TextUtils.isEmpty(data[i].goods_id)) {
							string += data[i].goods_id.toString() + ","
						}
						if (!TextUtils.isEmpty(data[i].goods_number)) {
							string2 += data[i].goods_number.toString() + ","
						}
					}
					// The string with its trailing comma from the loop is passed to
					// MyUtil.trimBothEndsChars with ",". An empty string skips this step.
					if (!TextUtils.isEmpty(string)) {
						string = MyUtil.trimBothEndsChars(string, ",")
					}
					if (!TextUtils.isEmpty(string2)) {
						string2 = MyUtil.trimBothEndsChars(string2, ",")
					}

				params["goods_id"] =string
				params["goods_number"] = string2
				vCommonApi?.GetPickUpComfirmNew(params)!!.enqueue( object : Callback<GetPickUpComfirmBeanNew> {
					override fun onResponse(call: Call<GetPickUpComfirmBeanNew?>, responses: Response<GetPickUpComfirmBeanNew?>) {
						onDialogEnd()
						try {
							// A missing or non-200 code shows the server message and stays on this
							// screen.
							if (responses.body()!!.code == null || responses.body()!!.code != 200) {
								ToastUtils.showToast(this@InventoryGoodsManagementActivity,   responses.body()!!.msg)
							} else {
								//商品没有问题
								val extras = Bundle()
								// The list goes out as a Serializable under BuyGoodsBean, with
								// is_myorder set to 1.
								extras.putSerializable("BuyGoodsBean", data)
								extras.putString("is_myorder", "1")
								openActivity(InventoryEditOrderActivityNew::class.java,extras)
							}
						} catch (e: java.lang.Exception) {
						}
					}

					// On failure only the indicators and dialog are closed, and no message is
					// shown.
					override fun onFailure(call: Call<GetPickUpComfirmBeanNew?>, t: Throwable) {
						try {
							if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
								findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishRefresh()
								findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishLoadMore()
							}
							onDialogEnd()
						} catch (e: java.lang.Exception) {
						}
					}
				})
			}else{
				val extras = Bundle()
				extras.putSerializable("BuyGoodsBean", data)
				extras.putString("is_myorder", "1")
				openActivity(InventoryEditOrderActivity::class.java,extras)
				}
		}
	}

	/**
	 * On code 200 this callback does nothing, and any other code shows the server message. Its
	 * failure path matches the one in getDataDetail.
	 */
	private inner class GetDataDetailCallback : Callback<GetPickUpComfirmBean> {
		override fun onResponse(call: Call<GetPickUpComfirmBean>, response: Response<GetPickUpComfirmBean?>) {
			onDialogEnd()
			try {
				if (response.body()!!.code == 200) {
					//商品没有问题
				} else {

					ToastUtils.showToast(this@InventoryGoodsManagementActivity  ,response.body()!!.msg)
				}
			} catch (e: Exception) {
			}
		}

		override fun onFailure(call: Call<GetPickUpComfirmBean>, t: Throwable) {
			try {
				if (findViewById<PullToRefreshLayout>(R.id.pull_layout) != null) {
					findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishRefresh()
					findViewById<PullToRefreshLayout>(R.id.pull_layout)!!.finishLoadMore()
				}
				onDialogEnd()
			} catch (e: java.lang.Exception) {
			}
		}
	}


	/**
	 * Flips the tick of the row at position only, leaving other rows as they were, so several rows
	 * can be ticked at once.
	 */
	override fun onItemClick(itemView: View, position: Int) {
		var type =  "1" == "1"
		if(type) {
			for (i in 0 until courseLists.size) {
				if (i ==position) {
					courseLists[i].check =  !courseLists[i].check
				}
			}
		} else {
			for (i in 0 until courseLists.size) {
				courseLists[i].check =false
			}
			courseLists[position].check = true
		}

		courseAdapter.updatalist(courseLists)
		courseAdapter.notifyDataSetChanged()
	}

	/**
	 * n is the row's virtual_stock as a number, or 0 when it is empty or not numeric, and it
	 * bounds every quantity change below.
	 */
	override fun onItemChildClick(childView: View, position: Int) {
		//操作数据进行加减
		var n = 0
		try {
			var goods_Number = courseLists[position].virtual_stock
			n = goods_Number.toInt()
		} catch (e: java.lang.Exception) {
		}
		when (childView.id) {
			// Minus ticks the row and lowers goods_number by one, but never below 1. Example: 3
			// becomes 2, while 1 would become 0 and is reset to 1. With n at 0 the result is
			// always 1.
			R.id.iv_subtract -> {
				courseLists[position].check = true
				shopCarNum = courseLists[position].goods_number.toInt() - 1
				//限制商品购买数量 需要判断本地库存
				if (n <= 0) {
					shopCarNum = 1
				}
				if (shopCarNum <= 0) {
					shopCarNum = 1
				}
				courseLists[position].goods_number = shopCarNum.toString()
				courseAdapter.updatalist(courseLists)
			}
			// Plus ticks the row and raises goods_number by one, capped at n. Example: with n at 5
			// and goods_number 5, the new value 6 is cut back to 5. With n at 0 the result is 1.
			R.id.iv_add -> {
				courseLists[position].check = true
				shopCarNum = courseLists[position].goods_number.toInt() + 1
				//限制商品购买数量 需要判断本地库存
				if (n > 0) {
					if (shopCarNum > n) {//添加失败
						shopCarNum = n
					}
				}
				if (n <= 0) {
					shopCarNum = 1
				}
				courseLists[position].goods_number = shopCarNum.toString()
				courseAdapter.updatalist(courseLists)
			}
			R.id.tv_count -> {
				// The current value is read from the tapped row's count.
				val tv_num = childView as TextView
				val editShopCartDialog = EditShopCartDialog(this)
				editShopCartDialog.show()
				editShopCartDialog.setEditText(tv_num.text.toString())
				// Input that is not a number is ignored and the dialog stays open. A value of
				// 0 or less leaves the quantity unchanged but still closes the dialog.
				editShopCartDialog.setOnclickListener(View.OnClickListener { v ->
					var numberStr = editShopCartDialog.getEditText().toIntOrNull() ?: return@OnClickListener
					val minimum_quantity = SharePrefsUtils.get(
						this,
						"user",
						"minimum_quantity_",
						""
					)
					val limit_number = SharePrefsUtils.get(
						this,
						"user",
						"limit_number_",
						""
					)
					courseLists[position].check = true
					// Example: with n at 4, an entry of 9 is stored as 4. With n at 0, any
					// positive entry is stored as 1.
					if (numberStr > 0) {
						//限制商品购买数量 需要判断本地库存
						if (n <= 0) {
							numberStr = 1
						}
						if (n > 0) {
							if (numberStr > n) {//添加失败
								numberStr = n
							}
						}
						if (numberStr <= 0) {
							numberStr = 1
						}
						shopCarNum = numberStr
						courseLists[position].goods_number = numberStr.toString()
						courseAdapter.updatalist(courseLists)
					}
					editShopCartDialog.dismiss()
				})
			}
		}
	}

	/**
	 * Events are delivered on the main thread, so finish and the reload can touch views directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) // ThreadMode: 在哪个线程执行
	fun onEventThread(event: BusEvent) {
		// This target closes the screen.
		if (event.mTarget == "OrderSuccessActivity_returnextsign") { //要相应的事件 ，可以更新ui
			finish()
		}
		// This target reloads from page 1 and replaces the current rows.
		if (event.mTarget == "OrderSuccessActivity_returnsubordinatesign") { //要相应的事件 ，可以更新ui
			isrefresh = true
			page = 1
			getMyOrderList()
		}
		// A dealer_return tag also closes the screen, and other tags are ignored.
		if (event.getTag() != null) {
			when (event.getTag()) {
				"dealer_return" -> {
					finish()
				}
			}
		}
	}



	/**
	 * Unregistering stops the bus from delivering events to the destroyed activity.
	 */
	override fun onDestroy() {
		super.onDestroy()
		EventBusManager.getInstance().Unregister(this)
	}

}
