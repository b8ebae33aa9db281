/*
 * Adapts an RxJava Observer of BaseEntity into two callbacks: each emitted value goes to
 * onSuccess, and any error goes to onFailure with only the throwable's message, which may be null.
 */
package com.bradano.chuanqi.http

import com.bradano.chuanqi.entity.BaseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

interface HttpObserver : Observer<BaseEntity> {
    fun onSuccess(value: BaseEntity?)

    fun onFailure(message: String?)

    var msg: Boolean
        get() = true
        set(value) = TODO()

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: BaseEntity) {
        onSuccess(value)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
        onFailure(e.message)
    }
}
