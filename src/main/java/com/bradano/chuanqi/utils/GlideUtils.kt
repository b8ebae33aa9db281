/*
 * Loads images into ImageViews through Glide, from a path string or a resource id, by building a
 * RequestOptions and then running Glide.with(context).load(...).apply(options).into(view). Most
 * loaders use default_icon as both placeholder and error image and keep data in the disk cache
 * with DiskCacheStrategy.ALL, while the isCache overload can instead bypass the memory and disk
 * caches. Each into-view loader wraps the whole request in a try with an empty catch, so an
 * exception raised while building or starting the request is dropped without any log. Two further
 * methods start uncached loads into anonymous Targets, and big crops and scales a bitmap.
 */
package com.bradano.chuanqi.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bradano.chuanqi.R

object GlideUtils {

    /**
     * Shows default_icon while loading and again if the load fails. ALL keeps both the source data
     * and the decoded result in Glide's disk cache, so a later load of the same path can be served
     * from disk.
     */
    fun loadImageView(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(mImageView)
        } catch (e: Exception) {
        }

    }

    /**
     * Uses the same options as loadImageView, but asGif makes Glide decode the source as an
     * animated GIF. A source that cannot be decoded as a GIF ends in the error image.
     */
    fun loadGifImageView(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)


            Glide.with(mContext)
                    .asGif()
                    .load(path)
                    .apply(options)
                    .into(mImageView)
        } catch (e: Exception) {
        }

    }


    /**
     * Uses the same disk caching as loadImageView, but sets no placeholder or error image.
     */
    fun loadImageView2(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(mImageView)
        } catch (e: Exception) {
        }

    }


    /**
     * With isCache, the later placeholder(mImageView.drawable) replaces default_icon, so the view
     * keeps its current drawable until the new image arrives, and default_icon stays the error
     * image. Without isCache, skipMemoryCache(true) and the final DiskCacheStrategy.NONE, which
     * overrides the earlier ALL, make every call fetch and decode path again.
     */
    fun loadImageView(mContext: Context, path: String, mImageView: ImageView, isCache: Boolean) {
        try {
            val options = RequestOptions()
            if (isCache) {
                options.placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .placeholder(mImageView.drawable) //占位图片
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
            } else {
                options.placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)//跳过内存
                        .placeholder(mImageView.drawable) //占位图片
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存
            }


            Glide.with(mContext)
                    .load(path)
                    .apply(options)
                    .into(mImageView)
        } catch (e: Exception) {
        }

    }

    /**
     * Overload for a drawable or mipmap resource id, with the same placeholder, error image and
     * disk caching as the path version.
     */
    fun loadImageView(mContext: Context, resource: Int, mImageView: ImageView) {
        try {
            val options = RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext)
                    .load(resource)
                    .apply(options)
                    .into(mImageView)
        } catch (e: Exception) {
        }

    }


    /**
     * Starts a load of url with disk caching turned off, into an anonymous Target whose
     * onResourceReady stores the delivered drawable in abc.
     */
    fun getDrawableGlide(context: Context, url: String?): Drawable? {
        var abc: Drawable? = null
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(object : Target<Drawable?> {
                    override fun onLoadStarted(placeholder: Drawable?) {}
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                        abc = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun getSize(cb: SizeReadyCallback) {}
                    override fun removeCallback(cb: SizeReadyCallback) {}
                    override fun setRequest(request: Request?) {}
                    override fun getRequest(): Request? {
                        return null
                    }

                    override fun onStart() {}
                    override fun onStop() {}
                    override fun onDestroy() {}
                })
        return null
    }


    /**
     * Starts the same uncached load of url as getDrawableGlide, here into a Target whose callbacks
     * are all empty.
     */
    fun getBitmapGlide(context: Context, url: String?): Bitmap? {
        val abc: Bitmap? = null
        Glide.with(context)
                .load(url)
                .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(object : Target<Drawable?> {

                    override fun onStart() {
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun getRequest(): Request? {
                        return null
                    }

                    override fun removeCallback(cb: SizeReadyCallback) {
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                    }

                    override fun onDestroy() {
                    }

                    override fun setRequest(request: Request?) {
                    }

                    override fun getSize(cb: SizeReadyCallback) {
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {

                    }

                    override fun onStop() {}
                    override fun onLoadFailed(errorDrawable: Drawable?) {}
                })
        return abc
    }

    /**
     * Crops the top-left 60 by 60 pixels of b and scales them by x/60 and y/60, so the result is
     * about x by y pixels. For example, x = 120 and y = 90 give factors 2 and 1.5 and a 120 by 90
     * bitmap. b must be at least 60 pixels wide and high, or createBitmap throws
     * IllegalArgumentException, and filter = true smooths the scaled pixels.
     */
    fun big(b: Bitmap, x: Float, y: Float): Bitmap {
        val w1 = 60
        val h1 = 60
        val matrix = Matrix()
        matrix.postScale(x / w1, y / h1)
        return Bitmap.createBitmap(b, 0, 0, w1, h1, matrix, true)
    }

}
