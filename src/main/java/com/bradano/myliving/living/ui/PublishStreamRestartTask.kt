/*
 * Calls startStream on the publish activity, reached through the error listener that scheduled
 * this task.
 */
package com.bradano.myliving.living.ui

class PublishStreamRestartTask(private val listener: PublishErrorListener) :Runnable{
    override fun run() {
        listener.activity.startStream()
    }
}
