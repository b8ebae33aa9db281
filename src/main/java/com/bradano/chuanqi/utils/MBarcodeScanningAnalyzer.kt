package com.bradano.chuanqi.utils

import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.MultiFormatReader
import com.king.mlkit.vision.camera.AnalyzeResult
import com.king.mlkit.vision.camera.analyze.Analyzer

/** Finds the bar and QR codes in a camera frame with zxing; the texts of the codes, or null when there is none. */
class MBarcodeScanningAnalyzer : Analyzer<List<String>> {

    override fun analyze(image: Bitmap): AnalyzeResult<List<String>>? {
        val w = image.width
        val h = image.height
        // w × h ARGB ints, e.g. 1280×720 -> 921600 ints (about 3.7 MB) per frame.
        val pixels = IntArray(w * h)
        image.getPixels(pixels, 0, w, 0, 0, w, h)
        val bitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))
        val hints = mapOf(DecodeHintType.TRY_HARDER to true)
        // decodeMultiple throws when no code is found. That and any other failure give an empty
        // list.
        val codes = try {
            GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(bitmap, hints).map { it.text }
        } catch (e: Exception) {
            emptyList()
        }
        return if (codes.isEmpty()) null else AnalyzeResult(codes)
    }
}
