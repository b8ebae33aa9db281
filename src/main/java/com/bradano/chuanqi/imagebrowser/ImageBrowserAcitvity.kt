/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent, with a page
 * counter, an optional save-to-gallery button and a collect toggle for the visible image.
 * initParams reads the Intent extras, wires the listeners and calls initView, which builds the
 * pager, parses the optional "datas" list and "datasx" item from JSON and picks the starting
 * material id, category and collect flag. onPageSelected refreshes those three fields from mDatas
 * on every page change, so the collect button acts on the visible image. A collect tap goes
 * through getCollect, which sends an add or a delete request depending on is_collect and, on a 200
 * reply, flips the flag, the icon and the matching mDatas entry.
 */
package com.bradano.chuanqi.imagebrowser

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.MaterialFile
import com.bradano.chuanqi.eventbus.BusEvent
import com.bradano.chuanqi.eventbus.EventBusUtil
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BaseBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.MaterialImageBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsDealer
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.myliving.base.BaseActivity

import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_imagebrowser.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own ViewPager page listener and as the HttpObserver for ShopPresenter, whose
 * onSuccess and onFailure close the progress dialog.
 */
class ImageBrowserAcitvity : BaseActivity(), ViewPager.OnPageChangeListener, HttpObserver {


    /**
     * One pager page per URL; the index lines up with imagePosition and with entries of mDatas.
     */
    private var imgUrl = arrayOf<String>()
    /**
     * Starts from the "item_position" extra (default 0) and is updated in onPageSelected; download
     * and every mDatas lookup use it.
     */
    private var imagePosition: Int = 0
    private var ImageAdapter: ImageBroswerAdapter? = null

    /**
     * Empty until data is loaded; only "1" selects ic_shoucang2, any other value selects
     * ic_shoucang1.
     */
    private var is_collect: String = ""
    /**
     * Sent with collect requests; taken from the current mDatas entry, or from datasx when the
     * "datasx" extra is present.
     */
    var material_id = ""


    var catId = ""
    /**
     * Assigned only when the "datas" extra parses; the reads in onPageSelected and the collect
     * callbacks sit in try blocks, so an unassigned list leaves the fields unchanged there.
     */
    internal lateinit var mDatas: MutableList<MaterialFile>
    /**
     * Set only when the "datasx" extra parses, which is why initView checks isInitialized before
     * reading it.
     */
    internal lateinit var datasx: MaterialImageBean.DataBean.ListBean


    override fun getLayoutResource(): Int {
        return R.layout.activity_imagebrowser
    }

    override fun initDatas(savedInstanceState: Bundle?) {
    }


    @SuppressLint("CheckResult")
    override fun initParams(savedInstanceState: Bundle?) {
        // API 19–20 gets no change; from 21 the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT in 19..20) {

        } else if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
        }

        // The "img_url" extra is required; the !! throws if it is missing.
        imgUrl = intent.getStringArrayExtra("img_url")!!
        imagePosition = intent.getIntExtra("item_position", 0)
        imagebrowser_page!!.addOnPageChangeListener(this)
        // The download button is made visible only when the "Class" extra equals
        // "ImageTextItemAdapter"; otherwise the layout's own visibility applies.
        if (intent.getStringExtra("Class") != null) {
            when (intent.getStringExtra("Class")) {
                "ImageTextItemAdapter" -> iv_download!!.visibility = View.VISIBLE
            }
        }

        // Must run before the icon check below, because it fills is_collect and creates vCommonApi
        // and shopPresenter.
        initView()

        iv_download.setOnClickListener {
            // Below Android Q, saving needs WRITE_EXTERNAL_STORAGE; without it this tap only
            // requests the permission (request code 100) and saves nothing, so the user taps again
            // after granting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(this@ImageBrowserAcitvity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 不具有写的权限，需要进行权限申请
                ActivityCompat.requestPermissions(this@ImageBrowserAcitvity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)

            } else {

                downLoadImage()
            }

        }

        iv_collect_image_text.setOnClickListener {
            collectProduct()
        }

        // Repeats the icon choice already made at the end of initView, giving the same result.
        try {

            if (is_collect=="1"){
                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
        }else{
                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
            }
        }catch (e:Exception){}
    }

    private fun initView() {
        ImageAdapter = ImageBroswerAdapter(this, imgUrl)
        imagebrowser_page.adapter = ImageAdapter
        imagebrowser_page.currentItem = imagePosition
        // Keeps every page alive instead of recycling, e.g. 5 URLs keep all 5 pages loaded.
        imagebrowser_page.offscreenPageLimit = imgUrl.size
        // The counter is 1-based: position 2 of 5 shows "3/5".
        imgpage_text.text = "${imagePosition + 1}/${imgUrl.size}"
        img_title_left.setOnClickListener { finish() }
        // getCollect only builds a request when this API object is non-null.
        vCommonApi = RetrofitUtilsDealer.getLiveInstanceW()!!.create(VCommonApi::class.java)
        shopPresenter = ShopPresenter(this)



        if (!TextUtils.isEmpty(intent.getStringExtra("datas"))) {
            try {
                // The anonymous TypeToken subclass keeps the generic type so Gson builds a
                // MutableList<MaterialFile>.
                val type = object : TypeToken<MutableList<MaterialFile>>() {

                }.type
                mDatas = Gson().fromJson<Any>(intent.getStringExtra("datas"), type) as MutableList<MaterialFile>
            } catch (e: Exception) {
            }

            if (mDatas != null) {
                if (mDatas!!.size > 0) {
                    try {
                        // mDatas is read as parallel to imgUrl; an out-of-range index is caught
                        // and leaves the defaults.
                        material_id = mDatas!![imagePosition].id
                        catId = mDatas!![imagePosition].cat_id
                        is_collect = mDatas!!.get(imagePosition).is_collect
                    } catch (e: Exception) {
                    }

                }
            }
        }

        // With a single "datasx" item the collect button is hidden, so its material_id is only
        // kept in the field.
        if (!TextUtils.isEmpty(intent.getStringExtra("datasx"))) {
            iv_collect_image_text.visibility = View.GONE
            try {

                datasx = Gson().fromJson<Any>(intent.getStringExtra("datasx"), MaterialImageBean.DataBean.ListBean::class.java) as MaterialImageBean.DataBean.ListBean
            } catch (e: Exception) {

            }
            if (this::datasx.isInitialized){
                if (!TextUtils.isEmpty(datasx.material_id)) {
                    try {
                        material_id = datasx.material_id
                    } catch (e: Exception) {
                    }

                }
            }
        }

         if (is_collect == "1") {
            iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
        } else {
            iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
        }


    }


    private fun downLoadImage() {
        // The save runs off the main thread; any exception, including a null bitmap hitting the
        // !!, is swallowed without feedback to the user.
        Thread {
            try {
                val url = imgUrl[imagePosition]
                if (!TextUtils.isEmpty(url)) {
                    // The file name is the text after the last slash, e.g. "a/b/c.png" gives
                    // "c.png"; with no slash lastIndexOf returns -1, so the index is 0 and the
                    // whole string is used.
                    val index = url.lastIndexOf("/") + 1
                    val fileNmae = url.substring(index)
                    FileUtil.saveBmp2Gallery(this@ImageBrowserAcitvity, FileUtil.getViewBitmap(url)!!, fileNmae)
                }
            } catch (e: Exception) {
            }
        }.start()
    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Reads the pager's currentItem instead of the position argument.
        imagePosition = imagebrowser_page.currentItem
        imgpage_text.text = "${imagePosition + 1}/${imgUrl.size}"
        // If mDatas is unset or shorter than imgUrl, the previous page's id and flag stay, and the
        // icon below reflects them.
        try{ material_id = mDatas!!.get(imagePosition).id
        is_collect =  mDatas!!.get(imagePosition).is_collect
        catId = mDatas!!.get(imagePosition).cat_id
        }catch (e:Exception){

        }

        if (is_collect == "1") {
            iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
        } else {
            iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
        }

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A fresh Back press finishes the screen; repeated key events from a held key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /*------------------------------    商品收藏 ------------------------------------*/
    private var vCommonApi: VCommonApi? = null
    private lateinit var shopPresenter: ShopPresenter

    private fun collectProduct() {
        // Shows progress before the request; the response and failure callbacks close it with
        // onDialogEnd.
        onDialogStart()
        getCollect(material_id, 0)
    }

    private fun getCollect(data: String, num: Int) {
        // Any value other than "1" sends an add request; "1" sends a delete request.
        val getCollect = is_collect!="1"
        // TreeMap keeps the request parameters sorted by key.
        val map = TreeMap<String, String>()
//type 2为素材收藏
        map.put("type", "2")
        map.put("user_id", MyApplication.getUserId())
        map.put("token", MyApplication.getToken())
        var call: Call<BaseBean>? =null;
        if (getCollect) {
            // The add request carries the id under "ids", while the delete request uses
            // "material_ids".
            map["ids"] = material_id
            if (vCommonApi != null) {
                call= vCommonApi!!.getAddCollect(map)
            }
            // Retrofit delivers these callbacks on the Android main thread, so the icon can be
            // updated directly inside them.
            call!!.enqueue(object : Callback<BaseBean> {

                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    try {
                        onDialogEnd()
                        // A null body makes the !! throw; the catch swallows it after the dialog
                        // is already closed.
                        if (response.body()!!.code == 200) {
                            var busEvent = BusEvent();
                            busEvent.setTag("RefreshList")
                            EventBusUtil.sendEvent(busEvent)
                            ToastUtils.showToast(this@ImageBrowserAcitvity, response.body()!!.msg)
                            // Any value other than "1", including an empty string, turns into
                            // "1" here; "1" becomes "0".
                            is_collect = if (is_collect != "1") {
                                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
                                "1"
                            } else {
                                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
                                "0"
                            }

                            // Writing the new flag back into mDatas makes onPageSelected show the
                            // right icon when the user returns to this page.
                            mDatas!!.get(imagePosition).is_collect = is_collect

                        }else {
                            ToastUtils.showToast(this@ImageBrowserAcitvity, response.body()!!.msg)
                        }
                    }catch (e:Exception){}
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {
                        onDialogEnd()
                    }catch (e:Exception){}

                }
            })

        } else {
            map["material_ids"] = material_id
            if (vCommonApi != null) {
                call=vCommonApi!!.getDelCollect(map)

            }
            call!!.enqueue(object : Callback<BaseBean> {

                override fun onResponse(call: Call<BaseBean>, response: Response<BaseBean>) {
                    try {
                        onDialogEnd()
                        // The delete path sends "RefreshList" before checking the code, so
                        // listeners refresh even on a non-200 reply.
                        var busEvent

                                = BusEvent();
                        busEvent.setTag("RefreshList")
                        EventBusUtil.sendEvent(busEvent)
                        if (response.body()!!.code == 200) {
                            ToastUtils.showToast(this@ImageBrowserAcitvity, response.body()!!.msg)
                            // Toggle rule: "0" becomes "1", anything else
                            // becomes "0".
                            is_collect = if (is_collect == "0") {
                                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
                                "1"
                            } else {
                                iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
                                "0"
                            }

                            mDatas!!.get(imagePosition).is_collect = is_collect

                        }else {
                            ToastUtils.showToast(this@ImageBrowserAcitvity, response.body()!!.msg)
                        }

                    }catch (e:Exception){}
                }

                override fun onFailure(call: Call<BaseBean>, t: Throwable) {
                    try {

                        onDialogEnd()
                    }catch (e:Exception){}
                }
            })

        }
    }

    /**
     * The !! throws on a null value, after the dialog has been closed.
     */
    override fun onSuccess(value: BaseEntity?) {
        onDialogEnd()
        if (value!!.code == 200) {
            // This callback reacts only to responses tagged with the add-collect path, and it uses
            // the same toggle rule as the delete callback.
            if (value.tag == "/new_material/material_collect/addCollect" ) {
                //收藏成功
                is_collect = if (is_collect == "0") {
                    ToastUtils.showToast(this, getString(R.string.txt_collect_success))
                    iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang2)
                    "1"
                } else {
                    ToastUtils.showToast(this, getString(R.string.txt_cancel_collectt))
                    iv_collect_image_text.setImageResource(R.mipmap.ic_shoucang1)
                    "0"
                }
            }

        }
        }


    /**
     * A failed request only closes the progress dialog; the flag and icon stay as they were.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

    }
