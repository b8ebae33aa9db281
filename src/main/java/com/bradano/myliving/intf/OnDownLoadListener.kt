/*
 * Callback contract for a download reporting progress, received bytes on success, or failure.
 */
package com.bradano.myliving.intf

interface OnDownLoadListener {
    //下载进度回调方法
    fun onProgress(count: Int)

    fun OnSuccess(binaryData: ByteArray)

    fun onFailure()
}
