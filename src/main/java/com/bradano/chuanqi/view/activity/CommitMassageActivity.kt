/*
 * Lets a signed-in user pick a message category and send feedback text to the server. initParams
 * builds the Retrofit VCommonApi, attaches the grid adapter to clist and calls GetcommonContent,
 * whose response refills clist with the categories. A tap in the grid, handled by onItemClick,
 * checks one category and stores its type_id. The commit view checks the text, then addAdvice
 * posts user_id, type_id and content and finishes the activity on code 200. Both request callbacks
 * close the loading dialog through onDialogEnd.
 */
package com.bradano.chuanqi.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.MassageInfoAdapter
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.GetCommonContentBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.myliving.base.BaseRvAdapter
import com.bradano.myliving.utils.SharePrefsUtils

import io.reactivex.disposables.Disposable

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_commint_massage.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommitMassageActivity : ToolbarActivity(), HttpObserver,
    BaseRvAdapter.OnItemClickListener {

    /**
     * Assigned in initParams before GetcommonContent runs, because that request's response calls
     * notifyDataSetChanged on it.
     */
    private lateinit var massageInfoAdapter: MassageInfoAdapter
    private var shopPresenter: ShopPresenter? = null
    private var vCommonApi: VCommonApi? = null
    /**
     * Stays empty until a category is tapped; addAdvice sends it as it is, so a submission with no
     * selection sends an empty type_id.
     */
    private var type_id: String = ""
    /**
     * Passed to the adapter in initParams. GetcommonContent clears and refills this same list,
     * then only calls notifyDataSetChanged. onItemClick also hands it back through updatalist.
     */
    private var clist: MutableList<GetCommonContentBean.DataBean.MessageTypeBean> = ArrayList()


    override var msg: Boolean
        get() = super.msg
        set(isMsg) {
            super.msg = isMsg
        }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }

    override fun onNext(value: BaseEntity) {
        super.onNext(value)
    }

    override fun onComplete() {
        super.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    /**
     * Keeps a single selection by clearing every ischeck flag before setting the tapped one.
     * Example: with three categories and position 1 tapped, entries 0 and 2 end false, entry 1
     * ends true, and type_id takes entry 1's id. The position must lie within clist's size.
     */
    override fun onItemClick(itemView: View, position: Int) {
        clist?.apply {
            if (this.size > 0) {
                for (i in 0 until size) {
                    clist!![i].ischeck = false
                }
                type_id = clist!![position].type_id
                clist!![position].ischeck = true
                massageInfoAdapter.updatalist(clist)
                massageInfoAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onItemChildClick(childView: View, position: Int) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_commint_massage
    }

    override fun onToolbarCreated() {
        setTvTitle(getString(R.string.txt_functional_feedback_))
    }

    override fun getToolBarTitle(): Int {
        return R.string.txt_functional_feedback_
    }

    /**
     * The adapter and the grid, four columns wide, are set up before GetcommonContent so the
     * response has an adapter to notify. The `!!` on getLiveInstanceV throws if it returns null.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        shopPresenter = ShopPresenter(this)
        tv_commit_advise.setOnClickListener(this)
        tv_function_1.setOnClickListener(this)
        tv_function_2.setOnClickListener(this)
        tv_function_3.setOnClickListener(this)
        tv_function_3.setOnClickListener(this)
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceV()!!.create(VCommonApi::class.java)
        massageInfoAdapter = MassageInfoAdapter(this, clist)
        massageInfoAdapter.setOnItemClickListener(this)
        rv_view.adapter = massageInfoAdapter
        rv_view.layoutManager = GridLayoutManager(rv_view.context, 4)
        GetcommonContent()
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }

    /**
     * The commit branch trims the input first, so text made only of whitespace counts as empty and
     * shows the tip toast instead of being sent.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tv_function_1 -> {
                changeView(tv_function_1)
            }
            tv_commit_advise -> {
                if (!TextUtils.isEmpty(edit_advice_content.text.toString().trim())) {
                    addAdvice(edit_advice_content.text.toString().trim())
                } else {
                    ToastUtils.showToast(this, getString(R.string.txt_input_suggest_tips))
                }
            }
        }
    }

    /**
     * Resets all four function views to the bordered background and the first three to black text.
     * It then gives tv_function_4 the other background and the passed view white text. The white
     * color is applied again after the black reset, so it survives when tv is one of the first
     * three.
     */
    private fun changeView(tv: TextView) {
        tv_function_1.setBackgroundResource(R.drawable.shape_bg_w_border_5r_b1)
        tv_function_2.setBackgroundResource(R.drawable.shape_bg_w_border_5r_b1)
        tv_function_3.setBackgroundResource(R.drawable.shape_bg_w_border_5r_b1)
        tv_function_4.setBackgroundResource(R.drawable.shape_bg_w_border_5r_b1)
        tv.setTextColor(ContextCompat.getColor(this, R.color.white))
        tv_function_1.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_function_2.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_function_3.setTextColor(ContextCompat.getColor(this, R.color.black))
        tv_function_4.setBackgroundResource(R.drawable.shape_bg_b_border_5r_b1)
        tv.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    /**
     * Only the submitMessage tag shows the server message and closes the screen; every tag then
     * ends the dialog. value!! throws on a null value.
     */
    override fun onSuccess(value: BaseEntity?) {
        when (value!!.tag) {
            "/api/Index/submitMessage" -> {
                ToastUtils.showToast(this, value.message)
                finish()
            }
        }
        onDialogEnd()
    }

    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    /**
     * Returns before opening the dialog when no user id is stored, so nothing is sent and no
     * message is shown. In the response, the dialog closes first. The server msg is always
     * toasted, but finish runs only for code 200. A null body throws inside the try and is
     * swallowed, which skips both the toast and finish.
     */
    private fun addAdvice(content: String) {
        if (TextUtils.isEmpty(MyApplication.userId)) {
            return
        }
        val tm: TreeMap<String, String> = TreeMap<String, String>()
        tm["user_id"] = MyApplication.userId
        tm["type_id"] = type_id
        tm["content"] = content
        onDialogStart()
        val call = vCommonApi?.GetSubmitMessage(tm)
        call!!.enqueue(object : retrofit2.Callback<BaseBean> {
            override fun onResponse(
                call: Call<BaseBean>,
                response: Response<BaseBean>,
            ) {
                onDialogEnd()
                try {
                    ToastUtils.showToast(this@CommitMassageActivity, response.body()!!.msg)
                    if (response.body()!!.code == 200) {
                        finish()
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        });
    }

    /**
     * The lang value is the stored locale_language (default "zh") followed by "-cn" when it equals
     * "zh", otherwise by "-us". Example: stored "en" gives "en-us"; a missing value gives "zh-cn".
     * The map then goes through UrlConstant.putAddConstantParams before the request is sent.
     */
    private fun GetcommonContent() {
        //zh-cn 中文
        val params: TreeMap<String, String> = TreeMap<String, String>()
        params.put("is_admin_login", "0")
        if (SharePrefsUtils.get(
                MyApplication.application,
                "user",
                "locale_language",
                "zh"
            ) == "zh"
        ) {
            params.put(
                "lang",
                "${
                    SharePrefsUtils.get(
                        MyApplication.application,
                        "user",
                        "locale_language",
                        "zh"
                    )
                }-cn"
            )
        } else {
            params.put(
                "lang",
                "${
                    SharePrefsUtils.get(
                        MyApplication.application,
                        "user",
                        "locale_language",
                        "zh"
                    )
                }-us"
            )
        }
        val params1 = UrlConstant.putAddConstantParams(params)
        vCommonApi!!.GetCommonContent(params1)!!.enqueue(object :
            Callback<GetCommonContentBean> {
            override fun onResponse(
                call: Call<GetCommonContentBean>,
                response: Response<GetCommonContentBean>,
            ) {
                onDialogEnd()
                try {
                    // On code 200 the list is cleared, then refilled only when message_type is
                    // non-null and non-empty, so an empty answer leaves the grid empty. Any other
                    // code toasts the server msg and keeps the previous categories.
                    if (response.body()!!.code == 200) {
                        clist?.clear()
                        if (response.body()!!.data!!.message_type != null && response.body()!!.data!!.message_type.size > 0) {
                            clist?.addAll(response.body()!!.data!!.message_type)
                        }
                        clist?.apply {
                            if (this.size > 0) {
                                for (i in 0 until size) {
                                }
                            }
                        }
                        massageInfoAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToast(this@CommitMassageActivity, response.body()!!.msg)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onFailure(call: Call<GetCommonContentBean>, t: Throwable) {
                try {
                    onDialogEnd()
                } catch (e: Exception) {
                }
            }
        })
    }
}
