/*
 * A dialog for submitting a titled post, either with a text body or with picked images or video,
 * depending on the constructor flags. The adapter and the dialog share one selection list. Tapping
 * the trailing tile opens the media picker, and the picker's result reaches the hosting activity.
 * New picks come back into the dialog through setSelectList, and deletions go out through the
 * listener's onDeleteImage. On submit, the dialog checks the fields required by the activity's
 * currentSelect and the agreement checkbox. It then hands the title and content to the listener's
 * commit and closes.
 */
package com.bradano.chuanqi.dialog

import android.annotation.SuppressLint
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
import com.bradano.chuanqi.view.activity.CompleteMaterialActivity
import com.bradano.myliving.base.BaseRvAdapter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorStyle
import com.qifan.powerpermission.PowerPermission
import com.qifan.powerpermission.data.hasAllGranted
import com.qifan.powerpermission.data.hasPermanentDenied
import com.qifan.powerpermission.data.hasRational

class PriceAnnouncedDialog2(
    val activity: CompleteMaterialActivity,
    val isVideo: Boolean,
    hideContent: Boolean,
    val type: Int,
    private val selectionMode: Int
) :
    CommonDialog(activity) {

    /**
     * The adapter is given this same list object, and the dialog only changes it in place, with
     * clear, addAll and removeAt. It is never reassigned, so the adapter and the dialog keep
     * seeing the same items.
     */
    private var selectList: MutableList<LocalMedia> = ArrayList()
    private lateinit var priceAnnouncedAdapter: PriceAnnouncedAdapter
    /**
     * Receives image deletions and the final submit. While it is null, deletions still update the
     * list and a valid submit still dismisses the dialog, but nothing is reported.
     */
    var mListenr: OnClickDeleteListener? = null

    override fun setLayoutId(): Int {
        return R.layout.dialog_price_announced
    }

    init {
        priceAnnouncedAdapter = PriceAnnouncedAdapter(activity, isVideo, selectList)
        priceAnnouncedAdapter.setOnItemClickListener(object : BaseRvAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int) {//添加图片
                // A click on the position one past the last selected item is taken as the add
                // tile. With 3 items selected, only a click on position 3 opens the picker, and
                // clicks on items 0 to 2 do nothing here.
                if (position == selectList.size) {
                    openPicture()
                }
            }

            override fun onItemChildClick(childView: View, position: Int) {//删除图片
                // Items after the removed one move down by one index, so they are rebound from the
                // removed position onward. This keeps later child clicks removing the right item,
                // and the listener is told the removed index.
                selectList.removeAt(position)
                priceAnnouncedAdapter.notifyItemRemoved(position)
                priceAnnouncedAdapter.notifyItemRangeChanged(position, selectList.size + 1)
                mListenr?.onDeleteImage(isVideo, position)
            }

        })
        val window = window!!
        val wlp = window.attributes
        // The dialog is centered and leaves a 15 dp margin on each side. If dp2px returns 45 for
        // 15 dp, a 1080 px wide screen gives 1080 - 45 * 2 = 990 px.
        wlp.width = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 15F) * 2
        wlp.gravity = Gravity.CENTER
        var listResourse = findViewById<RecyclerView>(R.id.listResourse)
        listResourse.adapter = priceAnnouncedAdapter
        val edit_content = view!!.findViewById<EditText>(R.id.edit_content)
        // When hideContent is true, the media list is shown and the text body is hidden. When it
        // is false, the reverse holds, so only one of the two inputs is ever visible.
        if (hideContent) {
            view!!.findViewById<RecyclerView>(R.id.listResourse).visibility = View.VISIBLE
            edit_content.visibility = View.GONE
        } else {
            view!!.findViewById<RecyclerView>(R.id.listResourse).visibility = View.GONE
            edit_content.visibility = View.VISIBLE
        }
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        view!!.findViewById<TextView>(R.id.tv_check_agree).setOnClickListener {
            var intent = Intent(context, ArticleDetailsActivity::class.java)
            intent.putExtra("is_article_delte_page", 3)//3/文章协议
            context.startActivity(intent)
        }
        view!!.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            var edit_announced_title = view!!.findViewById<EditText>(R.id.edit_announced_title)
            var mTitle = edit_announced_title.text.toString().trim()
            var edit_content = view!!.findViewById<EditText>(R.id.edit_content)
            var mContent = edit_content.text.toString().trim()

            // Each mode requires a non-empty trimmed title. Mode 1 also needs body text, mode 2 at
            // least one selected image, and mode 3 at least one selected video. Any other value
            // skips straight to the agreement check.
            when (activity.currentSelect) {
                1 -> {
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips));
                        return@setOnClickListener
                    } else if (TextUtils.isEmpty(mContent)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.txt_input_detail));
                        return@setOnClickListener
                    }
                }
                2 -> {
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips));
                        return@setOnClickListener
                    } else if (selectList.isEmpty()) {
                        ToastUtils.showToast(
                            activity,
                            activity.getString(R.string.txt_update_picture_tips)
                        );
                        return@setOnClickListener
                    }
                }
                3 -> {
                    if (TextUtils.isEmpty(mTitle)) {
                        ToastUtils.showToast(activity, activity.getString(R.string.txt_title_tips));
                        return@setOnClickListener
                    } else if (selectList.isEmpty()) {
                        ToastUtils.showToast(
                            activity,
                            activity.getString(R.string.txt_update_video_tips)
                        );
                        return@setOnClickListener
                    }
                }
            }
            var cb_agree = view!!.findViewById<CheckBox>(R.id.cb_agree)
            // Submitting is blocked until the agreement box is ticked, even when all required
            // fields are filled. Only a ticked box leads to commit and dismiss.
            if (cb_agree.isChecked) {
                // The dialog's isVideo flag is passed as the first argument. In mode 1 the content
                // is the trimmed body text, while in modes 2 and 3 the title alone is checked and
                // the body may be empty.
                mListenr?.commit(isVideo, mTitle, mContent)
                dismiss()
            } else {
                ToastUtils.showToast(context, context.getString(R.string.txt_first_agree));
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectList(selectList: List<LocalMedia>) {
        // The picker was seeded with the current selection and returns all of it, so incoming
        // results replace the list in both modes.
        this.selectList.clear()
        this.selectList.addAll(selectList)
        priceAnnouncedAdapter.notifyDataSetChanged()

    }

    /**
     * 打开相册或者相机
     */
    private fun openPicture() {
        var mPermissions: Array<String>
        // From API 33 onward, the media permissions are requested per media type, plus the
        // storage-write and camera permissions. On older versions, the broad storage read and
        // write permissions are requested with camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android 13
            mPermissions = arrayOf(
                "android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
        } else {
            mPermissions = arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA"
            )
        }

        // 权限结果不作处理
        PowerPermission.init().requestPermissions(
            activity,
            permissions = *mPermissions
        ) {
            when {
                it.hasAllGranted() -> {
                }
                it.hasRational() -> {
                }
                it.hasPermanentDenied() -> {
                }
            }
        }

        // The picker opens right after the permission request, without waiting for its result. It
        // allows 1 to 9 items of the given gallery type and starts with the current selection
        // already checked. It hides GIFs and lists only videos up to 60 seconds.
        PictureSelector.create(activity)
            .openGallery(type)
            .setSelectorUIStyle(PictureSelectorStyle())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .setSelectionMode(
                selectionMode
            )//PictureConfig.MULTIPLE 多选   PictureConfig.SINGLE 单选
            .isPreviewImage(true)//是否预览图片
            .isPreviewVideo(true)//是否预览视频
            .isPreviewAudio(true)//是否预览音频
            .isDisplayCamera(true)//是否显示拍照按钮
            .isSelectZoomAnim(true)//图片列表点击 缩放效果
            .setCompressEngine(ImageFileUtils.ImageFileCompressEngine())//压缩
            .setCropEngine(ImageFileUtils.ImageFileCropEngine())//裁剪
            .isGif(false)//是否显示gif图片
            .isOpenClickSound(false)//是否开启点击声音
            .setFilterVideoMaxSecond(60)//60秒以内视频
            .setSelectedData(selectList)//传入已选图片
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code

    }

    /**
     * Callbacks to the dialog's owner. onDeleteImage reports a removed index, and commit delivers
     * the validated title and content.
     */
    interface OnClickDeleteListener {
        fun onDeleteImage(deleteVideo: Boolean, position: Int)
        fun commit(deleteVideo: Boolean, title: String, content: String)
    }

}
