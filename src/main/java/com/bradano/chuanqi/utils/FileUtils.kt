package com.bradano.chuanqi.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Environment
import com.bradano.chuangqi.utils.ToastUtils
import java.io.File

object FileUtils {

    /** [path] as a file: absolute paths stay, a bare name lies under the external storage. */
    private fun fileOf(path: String): File =
        if (path.startsWith("/")) File(path) else File(Environment.getExternalStorageDirectory(), path)

    /** Creates the folder [path] (with its parents) when it is missing. */
    @JvmStatic
    fun createFolder(path: String?) {
        if (path.isNullOrEmpty()) return
        val dir = fileOf(path)
        // Already existing folders are left as they are.
        if (!dir.exists()) dir.mkdirs()
    }

    /** The folder [path], created when missing. */
    @JvmStatic
    fun getPath(path: String): File {
        val dir = fileOf(path)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** Whether the file at [path] decodes as an image. */
    @JvmStatic
    fun isImageFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // inJustDecodeBounds reads only the header, so no pixels are allocated. An unreadable file
        // leaves outWidth at -1.
        BitmapFactory.decodeFile(path, options)
        return options.outWidth > 0 && options.outHeight > 0
    }

    /** Deletes the file at [path]. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        // Returns false for a folder or a missing file, because only plain files are deleted.
        return file.isFile && file.delete()
    }

    /** Deletes everything inside the folder [path], the folder itself stays. */
    @JvmStatic
    fun deleteAllFile(path: String?) {
        if (path.isNullOrEmpty()) return
        // Unlike deleteFile, a bare name here is taken under the external storage.
        fileOf(path).listFiles()?.forEach { it.deleteRecursively() }
    }

    @JvmStatic
    fun deleteDirectoryAllFile(path: String?) = deleteAllFile(path)

    /** The app's own download folder, ending with "/". */
    @JvmStatic
    fun getSavePath(context: Context): String {
        // Falls back to files/Download in internal storage when external storage is not available.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "Download")
        if (!dir.exists()) dir.mkdirs()
        // The trailing separator lets callers append a file name directly.
        return dir.absolutePath + File.separator
    }

    /** Puts [text] on the clipboard and shows [tips]. */
    @JvmStatic
    fun CopyToClipboard(context: Context?, text: CharSequence?, tips: String?) {
        if (context == null) return
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text is copied as an empty string.
        cm.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
        if (!tips.isNullOrEmpty()) ToastUtils.showToast(context, tips)
    }
}
