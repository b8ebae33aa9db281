/*
 * Runs a photo-choosing popup for an Activity host, with camera, gallery and cancel buttons. Each
 * of the first two buttons checks one storage or media permission. It then either asks the
 * Activity for permissions or opens the camera or gallery, and dismisses the popup either way.
 * Results come back only if the host Activity forwards its own onActivityResult calls to this
 * window's onActivityResult. That method sends the captured or picked image to ClipImageActivity
 * with the current clipType, then turns the cropped Uri into a path for mListener. tempFile is
 * shared between launching the camera and handling its result, and context is cast to Activity
 * wherever an Activity call is made.
 */
package com.bradano.chuanqi.popupwindow

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bradano.chuanqi.R
import com.bradano.chuanqi.utils.FileUtil
import com.bradano.chuanqi.utils.photo.ClipImageActivity
import java.io.File

/**
 * 拍照PopupWindow
 */

class TakePhotoPopupWindow : CommonPopupWindow {
    /**
     * Codes 100 to 102 are passed to startActivityForResult and matched again in onActivityResult.
     * The clip types travel to ClipImageActivity as the "type" extra.
     */
    companion object {
        const val REQUEST_CAPTURE = 100
        const val REQUEST_PICK: Int = 101
        const val REQUEST_CROP_PHOTO: Int = 102
        const val CLIP_TYPE_CIRCLE = 1
        const val CLIP_TYPE_RECTANGLE = 2

        // 拍照权限
        private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104
        /**
         * 103 labels the gallery button's permission request and 104 the camera button's, although
         * both buttons ask for the same set of permissions.
         */
        private const val READ_EXTERNAL_STORAGE_REQUEST_CODE = 103
    }

    /**
     * Sets the popup animation and wires the three buttons looked up in the inherited view.
     * clipType is already CLIP_TYPE_CIRCLE here, because the init block runs before this body.
     */
    constructor(context: Context) : super(context) {
        // 动画效果
        animationStyle = R.style.AnimationChooseImage
        val btn_camera = view.findViewById<TextView>(R.id.btn_camera)
        btn_camera.setOnClickListener {

            // Only WRITE_EXTERNAL_STORAGE (READ_MEDIA_IMAGES from API 33) is checked. Without it,
            // permissions are requested and
            // the camera is not opened, so the user has to tap again after granting. The grant
            // result goes to the Activity with code 104, not to this window.
            if (ContextCompat.checkSelfPermission(
                    context,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and up the request adds CAMERA and all three media-read
                    // permissions to WRITE_EXTERNAL_STORAGE. If context is not an Activity, the
                    // cast throws ClassCastException.
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.CAMERA
                        ),
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE
                    )
                } else {
                    // Below API 33 the set is the two external-storage permissions plus CAMERA,
                    // the same three the gallery button asks for.
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE
                    )
                }
            } else {
                gotoCamera()
            }
            // Runs after both branches, so the popup closes whether the camera opened or only a
            // permission dialog appeared.
            dismiss()
        }
        val btn_photo = view.findViewById<TextView>(R.id.btn_photo)
        btn_photo.setOnClickListener {
            // Uses the same check as the camera button: READ_MEDIA_IMAGES on API 33 and up,
            // WRITE_EXTERNAL_STORAGE below.
            if (ContextCompat.checkSelfPermission(
                    context,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
                    else Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Asks for the same permissions as the camera button in a different order,
                    // labeled 103 instead of 104.
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        READ_EXTERNAL_STORAGE_REQUEST_CODE
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        context as Activity,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ),
                        READ_EXTERNAL_STORAGE_REQUEST_CODE
                    )
                }
            } else {
                // The gallery opens only when the checked storage permission is already held.
                gotoPhoto()
            }
            dismiss()
        }
        val btn_cancel = view.findViewById<TextView>(R.id.btn_cancel)
        btn_cancel.setOnClickListener { dismiss() }
    }

    override fun setLayoutId(): Int {
        return R.layout.popupwindow_take_photo_layout
    }

    //拍照生成的临时文件
    private lateinit var tempFile: File

    /**
     * Receives the cropped image's path. While it is null, a finished crop is dropped without
     * notice.
     */
    var mListener: OnCallBackImagePathListener? = null
    /**
     * gotoClipActivity reads this each time a crop starts, so a change affects only crops launched
     * afterwards.
     */
    var clipType //裁剪操作的类型（圆形裁剪，矩形裁剪）
            : Int

    /**
     * 相机拍照
     */
    private fun gotoCamera() {
        Log.d("evan", "*****************打开相机********************")
        //用于保存调用相机拍照后所生成的文件
        val path: String = Environment.getExternalStorageDirectory().path
        // The name is the current epoch milliseconds, for example 1700000000123.jpg under the
        // external storage directory's image folder. It is kept in tempFile because
        // onActivityResult reads the photo from this file, not from the returned intent.
        tempFile = File(FileUtil.checkDirPath("${path}/image/"), "${System.currentTimeMillis()}.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        //跳转到调用系统相机
        if (android.os.Build.VERSION.SDK_INT >= 24) {   //如果在Android7.0以上,使用FileProvider获取Uri
            // From API 24 a file Uri sent to another app throws FileUriExposedException, so a
            // FileProvider content Uri is used and the camera app is granted write access to it.
            // The authority must match a configured provider, or getUriForFile throws.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, "androidx.multidex.fileProvider", tempFile)
            )
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        (context as Activity).startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**
     * 打开照片相册
     */
    private fun gotoPhoto() {
        Log.d("evan", "*****************打开图库********************")
        //跳转到图库选择图片
        val intentToPickPic = Intent(Intent.ACTION_PICK)
        // Pointing ACTION_PICK at the external images collection limits the chooser to apps that
        // pick images.
        intentToPickPic.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        (context as Activity).startActivityForResult(
            Intent.createChooser(
                intentToPickPic,
                context.getString(R.string.txt_mm_text_178)
            ), REQUEST_PICK
        )
    }

    /**
     * 开始图片裁剪页面
     *
     * @param uri 需要裁剪图片的uri地址
     */
    fun gotoClipActivity(uri: Uri?) {
        // A null Uri, such as a pick result whose intent has no data, ends the flow with no crop
        // and no callback.
        if (uri == null) {
            return
        }
        val intent = Intent()
        intent.setClass(context, ClipImageActivity::class.java)
        intent.putExtra("type", clipType)
        intent.data = uri
        (context as Activity).startActivityForResult(intent, REQUEST_CROP_PHOTO)
    }

    /**
     * The host Activity must call this with its own result arguments. Request codes other than 100
     * to 102 fall through the when and are ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            REQUEST_CAPTURE ->                 //调用相机后返回
                if (resultCode == Activity.RESULT_OK) {    //开始图片裁剪
                    // Crops the file whose Uri was handed to the camera in gotoCamera.
                    gotoClipActivity(Uri.fromFile(tempFile))
                }
            REQUEST_PICK ->                 //调用图库选择图片后返回
                if (resultCode == Activity.RESULT_OK) {    //开始裁剪图片
                    gotoClipActivity(intent!!.data)
                }
            REQUEST_CROP_PHOTO ->                 //图片裁剪完成后返回
                if (resultCode == Activity.RESULT_OK) {
                    // A crop result without data returns here and the listener is not called.
                    // Otherwise FileUtil turns the Uri into the path passed to the listener.
                    val uri: Uri = intent!!.data ?: return
                    //赋值为选择的图片路径
                    val path = FileUtil.getRealFilePathFromUri(context, uri)
                    if (mListener != null) {
                        mListener!!.onSelectImagePath(path!!)
                    }
                }
        }
    }

    interface OnCallBackImagePathListener {
        fun onSelectImagePath(path: String)
    }

    /**
     * Runs after the superclass constructor and before the constructor body, so every instance
     * starts with circular cropping.
     */
    init {
        //设置需要进行的裁剪方式，默认是圆形裁剪
        clipType = CLIP_TYPE_CIRCLE
    }
}
