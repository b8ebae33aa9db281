/*
 * Lets the user submit one of three kinds of entry: text only, pictures or a video. On start it
 * loads a background image into iv_bg and an HTML description into tv_describe. Each kind has its
 * own lazily built PriceAnnouncedDialog, and currentSelect records which one is active. A file
 * chosen in the picker is uploaded at once, and the returned URL is kept in images or videosUrl.
 * When the dialog calls commit, the title, content and those URLs go to ShopPresenter, whose reply
 * comes back through onSuccess or onFailure.
 */
package com.bradano.chuanqi.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View

import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.MyApplication
import com.bradano.chuanqi.R
import com.bradano.chuanqi.common.ToolbarActivity
import com.bradano.chuanqi.config.UrlConstant
import com.bradano.chuanqi.dialog.PriceAnnouncedDialog
import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.entity.ContributeDetailEntity
import com.bradano.chuanqi.http.HttpObserver
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.AddUploadFileBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.BackgroundBean
import com.bradano.chuanqi.http.RetrofitHttpApi.bean.ProtocoBean
import com.bradano.chuanqi.http.RetrofitHttpApi.utils.VCommonApi
import com.bradano.chuanqi.http.RetrofitUtilsF
import com.bradano.chuanqi.presenter.ShopPresenter
import com.bradano.chuanqi.utils.FileSizeUtil
import com.bradano.myliving.utils.GlideUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig

import java.util.ArrayList
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_price_announced.*

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//1: 文章悬赏 2:图片悬赏 3:视频悬赏
class PriceAnnouncedActivity : ToolbarActivity(), HttpObserver, PriceAnnouncedDialog.OnClickDeleteListener {
    /**
     * Active entry kind (1, 2 or 3), set on each dialog click. It is read later by
     * onActivityResult, by the upload callback and by commit, so it routes every result that
     * arrives after the click.
     */
    var currentSelect=1
    override fun getLayoutResource(): Int //声明Layout
        = R.layout.activity_price_announced

    override fun getToolBarTitle(): Int
        = R.string.txt_price_announced

    /**
     * Created in initParams; commitAnnounced needs it, so no commit can happen before initParams
     * has run.
     */
    private lateinit var shopPresenter: ShopPresenter
    private var articleDialog: PriceAnnouncedDialog?=null
    private var pictureDialog: PriceAnnouncedDialog?=null
    private var videoDialog: PriceAnnouncedDialog?=null
    /**
     * Registers this activity as the click listener for the three entry buttons and the read
     * button; the handling is in onClick.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        tv_article_announced.setOnClickListener(this)
        tv_priture_announced.setOnClickListener(this)
        tv_video_announced.setOnClickListener(this)
        tv_read_prize.setOnClickListener(this)

        shopPresenter= ShopPresenter(this)
    }

    /**
     * The single onDialogStart here is matched by onDialogEnd in both callbacks of both requests,
     * so the first reply to arrive closes the loading dialog. vCommonApi must be assigned before
     * getImage and getContenxt run, because both dereference it with !!.
     */
    override fun initDatas(savedInstanceState: Bundle?) {
        onDialogStart()
        vCommonApi=RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        getImage()
        getContenxt()
    }
private var vCommonApi: VCommonApi?= null
/**
 * URLs of uploaded pictures, in the order their uploads succeeded. commit joins them with commas,
 * and onDeleteImage removes entries by index.
 */
private var images:MutableList<String> = ArrayList()
    private var videosUrl=""
    private var videoTitle=""
    /**
     * Fetches the background setting and loads its image, if it is non-empty, as the background of
     * iv_bg. A missing user id is sent as "0", so this request also works when nobody is logged
     * in.
     */
    private fun getImage() {
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)){
            paramsMap.put("user_id","0")
        }
        val params = UrlConstant.putAddConstantParams(paramsMap)
        vCommonApi?.getBackground(params)!!.enqueue(object : Callback<BackgroundBean?> {
            override fun onResponse(call: Call<BackgroundBean?>, response: Response<BackgroundBean?>) {
                onDialogEnd()
                // Any exception here, such as a null body hitting !!, is swallowed, so a bad reply
                // just leaves the default background.
                try {
                    if (response.body()!!.code==200){
                        if (response.body()!!.data!=null){
                            val image=response.body()!!.data.image
                            if (!TextUtils.isEmpty(image)){
                                GlideUtils.loadImageViewBg(this@PriceAnnouncedActivity,image,iv_bg)
                                }
                        }
                    }else{
                        ToastUtils.showToast(this@PriceAnnouncedActivity, response.body()!!.msg)
                    }
                }catch (e:Exception){}

            }
            override fun onFailure(call: Call<BackgroundBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                }catch (e:Exception){}

            }
        })
    }

    /**
     * Fetches the description text in the same way as getImage and renders post_content as HTML
     * into tv_describe. An empty post_content leaves the existing text unchanged.
     */
    private fun getContenxt() {
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)){
            paramsMap.put("user_id","0")
        }
        val params = UrlConstant.putAddConstantParams(paramsMap)
        vCommonApi?.getContribution(params)!!.enqueue(object : Callback<ProtocoBean?> {
            override fun onResponse(call: Call<ProtocoBean?>, response: Response<ProtocoBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code==200){
                        if (response.body()!!.data!=null){
                            if (!TextUtils.isEmpty(response.body()!!.data.post_content)){
                                val text=response.body()!!.data.post_content
                                var webContent: Spanned?= null
                                // The two-argument fromHtml exists only from API 24 (N); older
                                // devices use the one-argument form.
                                webContent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                                } else {
                                    Html.fromHtml(text)
                                }
                                tv_describe.text=webContent}
                        }
                    }else{
                        ToastUtils.showToast(this@PriceAnnouncedActivity, response.body()!!.msg)
                    }
                }catch (e:Exception){}

            }
            override fun onFailure(call: Call<ProtocoBean?>, t: Throwable) {
                try {
                        onDialogEnd()
                        if (pull_layout != null) {
                            pull_layout.finishRefresh()
                            pull_layout.finishLoadMore()
                        }
                    }catch (e:Exception){}

            }
        })
    }
    /**
     * Each dialog is built on the first click and then reused, so its selection survives closing
     * and reopening. The type, mime filter and content visibility differ per kind. Picture: images
     * only, content hidden. Video: video only, content hidden, isVideo true. Article: any mime
     * type, content shown.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == tv_article_announced) {
            currentSelect=1
            if (articleDialog==null){
                articleDialog= PriceAnnouncedDialog(this, isVideo = false, hideContent = false, type = SelectMimeType.ofAll(), selectionMode = SelectModeConfig.SINGLE)
                articleDialog!!.mListenr = this
            }
            articleDialog!!.showDialog()
        } else if (v == tv_priture_announced) {
            currentSelect=2

            if (pictureDialog==null){
                pictureDialog= PriceAnnouncedDialog(this, isVideo = false, hideContent = true, type = SelectMimeType.ofImage(), selectionMode = SelectModeConfig.SINGLE)
                pictureDialog!!.mListenr = this
            }
            pictureDialog!!.showDialog()

        } else if (v == tv_video_announced) {
            currentSelect=3
            if (videoDialog==null){
                videoDialog= PriceAnnouncedDialog(this, isVideo = true, hideContent = true, type = SelectMimeType.ofVideo(), selectionMode = SelectModeConfig.SINGLE)
                videoDialog!!.mListenr = this
            }
            videoDialog!!.showDialog()

        } else if (v == tv_read_prize) {
            val intent = Intent(this, ArticleDetailsActivity::class.java)
            intent.putExtra("is_article_delte_page", 2)
            startActivity(intent)
        }
    }

    /**
     * Handles only OK results with request code 188. For pictures the chosen item is shown in the
     * dialog and uploaded right away. For videos the size is checked first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode== RESULT_OK&&requestCode == 188) {
            val selectList =PictureSelector.obtainSelectorList(data)
            // currentSelect tells which dialog started the picker, so it must not change between
            // opening the picker and getting this result. Only 3 takes the video branch.
            if (currentSelect==2){
                pictureDialog!!.setSelectList(selectList)
                val media = selectList[0]
                // The upload path prefers the compressed file, then the cropped file, then the
                // original. For example, a cropped but uncompressed image uploads cutPath.
                updateFile(if (media.isCompressed) media.compressPath
                else if (media.isCut) media.cutPath else media.realPath)
            }else if (currentSelect==3){
                // 视频大小上限 20M
                if (FileSizeUtil.getFileOrFilesSize(selectList[0].path,3)<=20){
                    videoDialog!!.setSelectList(selectList)
                    // The URL is cleared first. A successful upload later sets it to the returned
                    // URL, so a failed upload leaves videosUrl empty.
                    videosUrl=""
                    updateFile(selectList[0].realPath)
                }else{
                    ToastUtils.showToast(this,getString(R.string.txt_the_video_you_chose_to_upload_is_too_large))
                }
            }

        }
    }
    /**
     * Uploads one file as file[0]. With no user id it shows the login toast and returns before
     * onDialogStart, so no loading dialog is left open. On success only the first returned URL is
     * used.
     */
    private fun  updateFile(filePath:String){
        val builder = MultipartBody.Builder()
        val paramsMap = TreeMap<String, String>()
        paramsMap["user_id"] = MyApplication.userId
        if (TextUtils.isEmpty(MyApplication.userId)) {
            ToastUtils.showToast(this@PriceAnnouncedActivity, this@PriceAnnouncedActivity.getString(R.string.txt_please_log_in_first))
            return
        }
        onDialogStart()
        paramsMap["file[0]"] = filePath
        val params = UrlConstant.putAddConstantParams(paramsMap)
        val api = RetrofitUtilsF.liveInstanceF!!.create(VCommonApi::class.java)
        api?.getAddUploadFile(params)!!.enqueue(object : Callback<AddUploadFileBean?> {
            override fun onResponse(call: Call<AddUploadFileBean?>, response: Response<AddUploadFileBean?>) {
                onDialogEnd()
                try {
                    if (response.body()!!.code == 200) {
                        if (response.body()!!.data!=null){
                            if (response.body()!!.data.url!=null&&response.body()!!.data.url.size>0){
                                 // The target is chosen by currentSelect when the reply arrives,
                                 // not when the upload started. A value of 2 appends the URL to
                                 // images; any other value replaces videosUrl.
                                 if (currentSelect==2){
                                     images.add(response.body()!!.data.url[0])
                                 }else{
                                     videosUrl=response.body()!!.data.url[0]
                                 }
                            }
                        }
                    } else {
                        ToastUtils.showToast(this@PriceAnnouncedActivity, response.body()!!.msg)
                    }
                }catch (e:Exception){}

            }
            override fun onFailure(call: Call<AddUploadFileBean?>, t: Throwable) {
                try {
                    onDialogEnd()
                    if (pull_layout != null) {
                        pull_layout.finishRefresh()
                        pull_layout.finishLoadMore()
                    }
                }catch (e:Exception){}

            }
        })
    }
  /**
   * Sends currentSelect as the type, so the type always matches the dialog that triggered commit.
   * The loading dialog is started only when a user id is present; the presenter's onSuccess or
   * onFailure ends it.
   */
  private fun  commitAnnounced(title:String,introduction:String,images:String,vidoeUrl:String){
        if (!TextUtils.isEmpty(MyApplication.userId)){
            val user_id=  MyApplication.userId
            onDialogStart()
            shopPresenter.commitAnnounced(user_id!!,title,currentSelect.toString()!!,introduction,images,vidoeUrl)
        }else{
            ToastUtils.showToast(this@PriceAnnouncedActivity, this@PriceAnnouncedActivity.getString(R.string.txt_please_log_in_first))
        }
    }

    /**
     * position is used as an index into images. An out-of-range index throws, the exception is
     * caught, and the list stays unchanged.
     */
    override fun onDeleteImage(deleteVideo: Boolean,position:Int) {//true:删除视频 false：删除图片
        if (deleteVideo){
            videosUrl=""
        }else{
          try {
              images.removeAt(position)
          }catch (e:Exception){}
        }
    }

    /**
     * Builds the request for the active kind. Article sends only title and content. Picture sends
     * content plus the comma-joined image URLs. Video sends only the title and videosUrl. No
     * request is sent if currentSelect is outside 1 to 3.
     */
    override fun commit(deleteVideo: Boolean,title:String,content:String) {
        when (currentSelect){
            1->{
                commitAnnounced(title,content,"","")
            }
            2->{
                var net =""
                // The comma goes between items only. For example, ["a","b","c"] becomes "a,b,c";
                // an empty list gives "" and one item gives that item alone.
                for (i in images.indices){
                   if (i==images.size-1){
                       net += images[i]
                   }else{
                       net += images[i] + ","
                   }

                }
                commitAnnounced(title,content,net,"")
            }
            3->{
                videoTitle=title
                commitAnnounced(title,"","",videosUrl)
            }
        }
    }

    /**
     * For code 200 the branch is chosen by the tag string. For any other code it toasts message,
     * or msg when message is empty. onDialogEnd sits outside the try, so the loading dialog closes
     * even when a null entity or a failed cast throws.
     */
    override fun onSuccess(baseEntity: BaseEntity?) {
        try {
            if (baseEntity!!.code==200){
                if (baseEntity.tag=="/api/contribution/getSetting "){
                    val entity=baseEntity as ContributeDetailEntity
                    tv_describe.setText(entity.data.content)
                }else if (baseEntity.tag=="api/common/uploadFile"){

                }else if (baseEntity.tag=="/api/contribution/doContribution ") {
                    if (!TextUtils.isEmpty(baseEntity.message)){
                        ToastUtils.showToast(this@PriceAnnouncedActivity, baseEntity.message)
                    }else{
                        ToastUtils.showToast(this@PriceAnnouncedActivity, baseEntity.msg)
                    }
                }
            }else{
                if (!TextUtils.isEmpty(baseEntity.message)){
                    ToastUtils.showToast(this@PriceAnnouncedActivity, baseEntity.message)
                }else{
                    ToastUtils.showToast(this@PriceAnnouncedActivity, baseEntity.msg)
                }
            }
        }catch (e:Exception){}
       onDialogEnd()
    }

    /**
     * A presenter failure only closes the loading dialog; no message is shown to the user.
     */
    override fun onFailure(message: String?) {
        onDialogEnd()
    }

}
