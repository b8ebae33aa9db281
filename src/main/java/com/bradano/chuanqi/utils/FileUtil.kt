/*
 * Holds file and image helpers: a digit check on strings, turning a Uri into a path, creating
 * directories, rendering a View or a downloaded URL into a Bitmap, and writing a Bitmap as JPEG to
 * external storage or the MediaStore. The only shared state is photoFile, which only the private
 * saveImageToGallery writes. The download and save helpers catch and print failures, so callers
 * get a null Bitmap instead of an exception.
 */
package com.bradano.chuanqi.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import com.bradano.chuangqi.utils.ToastUtils
import com.bradano.chuanqi.R
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object FileUtil {
    /**
     * Points at the file last written by saveImageToGallery and stays null until that method runs.
     * The setter is private, so callers can only read it.
     */
    var photoFile: File? = null
        private set

    /**
     * 判断一个字符串是否是数字
     */
    fun isNumber(str: String): Boolean {
        // Empty input returns false before the regex runs. Otherwise "12" and "3.5" are true,
        // while ".5" is false because digits must come first.
        return if (TextUtils.isEmpty(str)) {
            false
        } else {
            str.matches("^[0-9]+(.[0-9]+)?$".toRegex())
        }
    }

    fun getRealFilePathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        var path: String? = null
        val scheme = uri.scheme
        // A Uri with no scheme or a file scheme is used as a path directly. A content Uri is
        // resolved through the DATA column of its first row, and any other scheme leaves path
        // null.
        if (scheme == null) path = uri.path else if (ContentResolver.SCHEME_FILE.equals(
                scheme,
                ignoreCase = true
            )
        ) {
            path = uri.path
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme, ignoreCase = true)) {
            val cursor =
                context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex gives -1 when the DATA column is absent, and then path stays
                    // null.
                    if (index > -1) {
                        path = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return path
    }


    /**
     * 路径检查
     */
    fun checkDirPath(dirPath: String): String {
        if (TextUtils.isEmpty(dirPath)) {
            return ""
        }
        val dir = File(dirPath)
        // mkdirs also creates missing parents, and the input string is returned unchanged whatever
        // mkdirs reports.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dirPath
    }

    /**
     * 获取Bitmap
     */
    fun getViewBitmap(view: View): Bitmap? {
        // A zero UNSPECIFIED spec lets the view take whatever size it asks for, so views not
        // attached to a window get a real size. layout then places the view at the origin before
        // the cache is built.
        val w = View.MeasureSpec.makeMeasureSpec(
            0,
            View.MeasureSpec.UNSPECIFIED
        )
        view.measure(w, w)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }

    /**
     * 获取Bitmap
     */
    fun getViewBitmap(url: String): Bitmap? {
        var myBitmap: Bitmap? = null
        try {
            val conn =
                URL(url).openConnection() as HttpURLConnection
            // The length is read before connect and used as the buffer size. When the server sends
            // no length it is -1, and the default buffer size is used instead.
            val length = conn.contentLength
            conn.connect()

            val `is` = conn.inputStream
            val bis = if (length > 0) BufferedInputStream(`is`, length) else BufferedInputStream(`is`)
            myBitmap = BitmapFactory.decodeStream(bis)
            bis.close()
            `is`.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return myBitmap
    }


    /**
     * 保存图片到本地
     * @param bmp
     * @param bitName
     */
    private fun saveImageToGallery(bmp: Bitmap, bitName: String) {
        // Creates a yingtan folder directly under the external storage root; mkdir makes only that
        // one level.
        val file: File = File(Environment.getExternalStorageDirectory(), "yingtan")
        if (!file.exists()) {
            file.mkdir()
        }
        val fileName = "$bitName.jpg"

        val f: File = File(file, fileName)
        try {
            val out = FileOutputStream(f)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Set after the try block, so photoFile names the target file even when writing threw.
        photoFile = f
    }

    fun saveBmp2Gallery(context: Context, bmp: Bitmap, picName: String) {
        try {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "$picName.jpg")
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/yingtan"
                )
                // On Q and later, IS_PENDING 1 keeps the new entry hidden from other apps until it
                // is set back to 0 after the bytes are written.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val contentResolver = context.contentResolver
            // 2.插入图片至相册中
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                contentValues
            )
            if (uri != null) {
                // 3.写入图片数据
                val bos = contentResolver.openOutputStream(uri)
                if (bos != null) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                    bos.flush()
                    bos.close()
                }
                // The values are cleared first, so the update changes only IS_PENDING.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 4.插入完成，更新相册信息
                    contentValues.clear()
                    contentValues.put(
                        MediaStore.MediaColumns.IS_PENDING,
                        0
                    )
                    contentResolver.update(
                        uri,
                        contentValues,
                        null,
                        null
                    )
                }
                ToastUtils.showToast(context, context.getString(R.string.txt_download_tipss))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
