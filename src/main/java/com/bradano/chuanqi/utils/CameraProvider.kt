package com.bradano.chuanqi.utils

import android.hardware.Camera

object CameraProvider {

    /** Whether the device has a camera to scan with. */
    @Suppress("DEPRECATION")
    fun hasCamera(): Boolean = try {
        // Any exception from the camera query counts as no camera.
        Camera.getNumberOfCameras() > 0
    } catch (e: Exception) {
        false
    }
}
