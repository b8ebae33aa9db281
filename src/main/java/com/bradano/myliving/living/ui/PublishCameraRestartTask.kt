/*
 * Restarts the publish activity's camera preview through its permission-checking start method.
 */
package com.bradano.myliving.living.ui

class PublishCameraRestartTask(private val listener: PublishErrorListener) : Runnable {
    override fun run() {
        listener.activity.startCameraPreviewWithPermCheck()
    }
}
