/*
 * Helpers for HTTP work. subscribe runs an observable on the io scheduler and delivers its results
 * to an HttpObserver on the Android main thread. partReq wraps a file as a JPEG multipart part.
 */
package com.bradano.chuanqi.utils

import com.bradano.chuanqi.entity.BaseEntity
import com.bradano.chuanqi.http.HttpObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object RxJavaUtils {

    private const val FORMAT_JPEG = "image/jpeg"
    fun subscribe(observable: Observable<out BaseEntity>, observer: HttpObserver, tag: String) {

        // The tag is set on each entity before observeOn, so the observer always receives it
        // already set.
        observable.subscribeOn(Schedulers.io())
                .doOnNext { it.tag = tag }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun partReq(param:String,filePath:String): MultipartBody.Part {


      // The path is also used as the file name: partReq("img", "/a/b.jpg") gives field img with
      // filename /a/b.jpg.
      return  MultipartBody.Part.createFormData(param, filePath,
                RequestBody.create(MediaType.parse(FORMAT_JPEG), File(filePath)))

    }
}
