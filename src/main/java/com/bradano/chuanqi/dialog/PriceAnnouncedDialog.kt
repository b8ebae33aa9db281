/*
 * A centered dialog, hosted by PriceAnnouncedActivity, collects a title plus either text content
 * or a list of picked media, then hands them to the activity through OnClickDeleteListener. The
 * constructor wires the adapter, sizes the window and chooses whether the media list or the text
 * field is visible. A click on the slot just past the last selected item runs openPicture.
 * setSelectList refreshes the list from a picker result, and a child click removes one item and
 * reports its index. Submit validates fields according to activity.currentSelect and the agreement
 * checkbox, then calls commit and dismisses.
 */
package com.bradano.chuanqi.dialog

import android.Manifest
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import com.bradano.chuanqi.adapter.PriceAnnouncedAdapter
import com.bradano.chuanqi.utils.GlideEngine
import com.bradano.chuanqi.utils.ImageFileUtils
import com.bradano.chuanqi.utils.ScreenUtils
import com.bradano.chuanqi.view.activity.ArticleDetailsActivity
import com.bradano.chuanqi.view.activity.PriceAnnouncedActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.qifan.powerpermission.data.PermissionResult
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

class PriceAnnouncedDialog :
    CommonDialog   {
    /**
     * Optional receiver of delete and commit events; while null, items are still removed and a
     * valid submit still dismisses the dialog, but nothing is reported.
     */
    var mListenr: OnClickDeleteListener? = null
    /**
     * Passed to the adapter and echoed as the first argument of both listener callbacks, so the
     * receiver can tell which kind of media the event concerns.
     */
    val isVideo: Boolean
    /**
     * Media type handed to openGallery when the picker is launched.
     */
    val type: Int
    val  activity: PriceAnnouncedActivity
    private val selectionMode:Int
    private  lateinit var priceAnnouncedAdapter:PriceAnnouncedAdapter
    /**
     * Current selection, read by the click-position check, by the submit validation and as the
     * picker's preloaded data.
     */
    private var selectList:MutableList<LocalMedia> = mutableListOf<LocalMedia>();
    /**
     * hideContent true shows the media list and hides the text field; false does the reverse. The
     * adapter is built before the view lookups so the list can receive it straight away.
     */
    constructor(activity: PriceAnnouncedActivity,isVideo:Boolean,hideContent:Boolean,type:Int,selectionMode:Int):super(activity,Gravity.CENTER,ScreenUtils.dp2px(activity,350F)){
        this.activity=activity;
        this.isVideo=isVideo
        this.type=type
        this.selectionMode=selectionMode
        priceAnnouncedAdapter= PriceAnnouncedAdapter(activity,isVideo,selectList)
        priceAnnouncedAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener{
            override fun onItemClick(itemView: View, position: Int) {
                // Only a click at index selectList.size counts, the slot one past the last item;
                // with 3 items that is position 3, and clicks on items 0 to 2 do nothing here.
                if (position == selectList.size){
                    openPicture()
                }
            }

            override fun onItemChildClick(childView: View, position: Int) {
                // The item is removed before notifying, so the adapter redraws from the new size.
                selectList.removeAt(position)
                priceAnnouncedAdapter.notifyItemRemoved(position)
                // Rows from the removed index onward are rebound so their stored positions shift
                // down; with 4 items and index 1 removed, the size becomes 3 and the range is (1,
                // 4).
                priceAnnouncedAdapter.notifyItemRangeChanged(position,selectList.size+1)
                // The index passed is the one just removed, so a receiver keeping a parallel list
                // can drop the same entry.
                mListenr?.onDeleteImage(this@PriceAnnouncedDialog.isVideo,position)
            }
        })
        findViewById<RecyclerView>(R.id.listResourse).adapter=priceAnnouncedAdapter
        //宽度为屏幕宽度减去两侧边距
        val lp = window!!.attributes
        // Example: a 1080 px screen at 3x density gives 15 dp = 45 px, so the width is 1080 − 90 =
        // 990 px.
        lp.width =
            (ScreenUtils.getScreenWidth(activity)- ScreenUtils.dp2px(activity, 15F)*2)
        lp.gravity = Gravity.CENTER
        view!!.findViewById<EditText>(R.id.edit_content).also {
            if (hideContent){
                view!!.findViewById<RecyclerView>(R.id.listResourse).visibility=View.VISIBLE
                it.visibility=View.GONE
            }else{
                view!!.findViewById<RecyclerView>(R.id.listResourse).visibility=View.GONE
                it.visibility=View.VISIBLE
            }
        }
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Opens ArticleDetailsActivity with extra value 4 under is_article_delte_page; the dialog
        // stays open.
        view!!.findViewById<TextView>(R.id.tv_check_agree).setOnClickListener {
            val intent=Intent(context,ArticleDetailsActivity::class.java)
            intent.putExtra("is_article_delte_page", 4)
            context.startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            // Both fields are trimmed, so input made only of spaces counts as empty.
            val title=view!!.findViewById<EditText>(R.id.edit_announced_title).text.toString().trim()
            val content=view!!.findViewById<EditText>(R.id.edit_content).text.toString().trim()
             // Mode 1 needs title and content, mode 2 a title and at least one picture, mode 3 a
             // title and at least one video. Any other value skips these checks. Each failure
             // shows a toast and returns, leaving the dialog open.
             when(activity.currentSelect){
                 1->{
                     if (TextUtils.isEmpty(title)){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips))
                         return@setOnClickListener
                     }
                     if (TextUtils.isEmpty(content)){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_input_detail))
                         return@setOnClickListener
                     }
                 }
                 2->{
                     if (TextUtils.isEmpty(title)){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips))
                         return@setOnClickListener
                     }
                     if (selectList.isEmpty()){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_update_picture_tips))
                         return@setOnClickListener
                     }
                 }
                 3->{
                     if (TextUtils.isEmpty(title)){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips))
                         return@setOnClickListener
                     }
                     if (selectList.isEmpty()){
                         ToastUtils.showToast(activity, activity.getString(R.string.txt_update_video_tips))
                         return@setOnClickListener
                     }
                 }
             }

                // The agreement box is checked only after the field rules pass, so missing fields
                // are reported first.
                val check=view!!.findViewById<CheckBox>(R.id.cb_agree).isChecked
                if (check){//同意
                    // In modes 2 and 3 content is not validated and may reach commit as an empty
                    // string.
                    mListenr?.commit(this.isVideo,title,content)
                    dismiss()
                }else{
                    ToastUtils.showToast(context, context.getString(R.string.txt_first_agree))
                }
        }

    }
    /**
     * Asks for media and camera permissions, then builds the picker in the same call. forResult
     * delivers the result to this.activity under request code 188, not to the dialog.
     */
    private fun openPicture() {
        // Android 13 and above ask for the READ_MEDIA_* permissions; older versions ask for
        // external storage read and write instead. Both branches also request camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PowerPermission.init().requestPermissions(
                this.activity,
                *arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                )
            ) { permissionResult: PermissionResult ->
                if (permissionResult.hasAllGranted() || permissionResult.hasRational() || permissionResult.hasPermanentDenied()) {
                }
            }
        } else {
            PowerPermission.init().requestPermissions(
                this.activity,
                *arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
                )
            ) { permissionResult: PermissionResult ->
                if (permissionResult.hasAllGranted() || permissionResult.hasRational() || permissionResult.hasPermanentDenied()) {
                }
            }
        }
        // The gallery opens with the current selection preloaded through setSelectedData, so items
        // already chosen show as selected, and its result is the whole selection. At most 9 can be
        // picked.
        PictureSelector.create(this.activity)
            .openGallery(type)
            .setSelectorUIStyle(PictureSelectorStyle()) // 设置自定义样式
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9) // 设置最大选择图片数
            .setMinSelectNum(1)
            .setImageSpanCount(4) // 每行显示个数
            .setSelectionMode(selectionMode) // 多选 or 单选
            .isPreviewImage(true) // 是否可预览图片
            .isPreviewVideo(true) // 是否可预览视频
            .isPreviewAudio(true) // 是否可播放音频
            .isDisplayCamera(true) // 是否显示拍照按钮
            .isSelectZoomAnim(true) // 图片列表点击 缩放效果
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine()) // 压缩引擎
            .setCropEngine(ImageFileUtils.ImageFileCropEngine()) // 裁剪引擎
            .isGif(false) // 是否显示gif图片
            .isOpenClickSound(false) // 是否开启点击声音
            .setFilterVideoMaxSecond(60) // 查询多少秒以内的视频
            .setSelectedData(selectList)
            .forResult(188)
    }
    /**
     * An empty list clears the selection and leaves only the slot that opens the picker.
     */
    fun setSelectList(select:List<LocalMedia>){
        // The picker's result holds the whole selection, including the preloaded items, so it
        // replaces the previous one in both modes.
        selectList.clear()
        selectList.addAll(select)
        // A full refresh is used because both the count and the contents may differ arbitrarily
        // from the previous selection.
        priceAnnouncedAdapter.notifyDataSetChanged()
    }

    /**
     * Supplies the layout to CommonDialog; the constructor's view lookups rely on these ids being
     * in it.
     */
    override fun setLayoutId(): Int {
        return R.layout.dialog_price_announced
    }
    //定义回调接口
    interface OnClickDeleteListener {
        /**
         * 删除
         */
        fun onDeleteImage(deleteVideo:Boolean,position:Int)
        /**
         * deleteVideo receives the dialog's isVideo; title and content arrive already trimmed.
         */
        fun commit(deleteVideo:Boolean,title:String,content:String)
    }
}
