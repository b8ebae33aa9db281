/*
 * Renders a view into a bitmap and stores bitmaps as PNG files. saveImageToGallery writes to app
 * storage first and then adds a media store entry. It returns the file path even when the media
 * step fails, which is only logged.
 */
package com.bradano.chuanqi.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import java.io.File
import java.io.FileOutputStream

object ImageUtils {

    /** The camera folder of the external storage. */
    @JvmStatic
    fun getDCIM(): String =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "Camera"

    /** Draws [view] on a white bitmap of its size. */
    @JvmStatic
    fun createBitmapFromView(view: View): Bitmap {
        // Sizes below 1 are raised because createBitmap rejects zero, which is a view's size
        // before layout.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White is painted first so transparent parts of the view come out white in a saved PNG.
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    /** Writes [bitmap] as a PNG into the app's pictures folder, adds it to the gallery and returns its path. */
    @JvmStatic
    fun saveImageToGallery(bitmap: Bitmap, context: Context): String {
        // getExternalFilesDir returns null when external storage is unavailable; internal files
        // are used in that case.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "sign_" + System.currentTimeMillis() + ".png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // Below Android 10 the entry points at the written file through DATA; from Android 10
            // on, the bitmap is encoded a second time into the entry's own stream.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file.absolutePath
    }
}
