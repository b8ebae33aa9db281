/*
 * Wraps Glide so that callers can load a URL, a local resource or a GIF into an ImageView with one
 * call; the variants differ only in placeholder, error image and cache settings. Every loading
 * method builds a RequestOptions, applies it to a Glide request bound to the given Context and
 * targets the ImageView. Any exception thrown while setting this up is caught and dropped, so the
 * call returns silently. The two get methods attach hand-written Target objects instead of a view,
 * and big rescales part of a Bitmap without Glide.
 */
package com.bradano.myliving.utils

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
import com.bradano.myliving.R

/**
 * Glide图片加载辅助类.
 */
object GlideUtils {

    /**
     * Shows ic_bg_icon_q while loading and on failure. DiskCacheStrategy.ALL keeps both the
     * original download and the resized result on disk.
     */
    fun loadImageView12(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
            options.placeholder(R.mipmap.ic_bg_icon_q)
                .error(R.mipmap.ic_bg_icon_q).diskCacheStrategy(DiskCacheStrategy.ALL)

            // When mContext is an Activity, Glide ties the request to its lifecycle. Targeting the
            // ImageView cancels any earlier request still pending on that same view.
            Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }
    }

    fun loadImageView(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
            options.placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }
    }

    /**
     * Uses ic_prize_announced_bg_icon as both the placeholder and the error image.
     */
    fun loadImageViewBg(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
            options.placeholder(R.mipmap.ic_prize_announced_bg_icon)
                .error(R.mipmap.ic_prize_announced_bg_icon).diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }
    }

    /**
     * asGif decodes the source as an animated GIF. A path that is not a GIF fails the load, and
     * default_icon is shown as the error image.
     */
    fun loadGifImageView(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
            options.placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon).diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext).asGif()
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }
    }

    /**
     * Only disk caching is configured, with no placeholder or error image.
     */
    fun loadImageView2(mContext: Context, path: String, mImageView: ImageView) {
        try {
            val options = RequestOptions()
            options.diskCacheStrategy(DiskCacheStrategy.ALL)

            Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }
    }

    /**
     * 以当前图片作为占位图加载
     * @param useCache 为false时跳过内存缓存和磁盘缓存
     */
    fun loadImageView(mContext: Context, path: String, mImageView: ImageView, useCache: Boolean) {
        try {
            val options = RequestOptions()
            // With caching, the later placeholder(mImageView.drawable) replaces default_icon, so
            // the image already on screen stays visible until the new one is ready.
            if (useCache) {
                options.placeholder(R.mipmap.default_icon)//站位图
                    .error(R.mipmap.default_icon)
                    .placeholder(mImageView.drawable)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            } else {
                // On the same options, later calls override earlier ones. diskCacheStrategy ends
                // as NONE and the placeholder ends as the current drawable, so with
                // skipMemoryCache each call fetches the path again from its source.
                options.placeholder(R.mipmap.default_icon)//站位图
                    .error(R.mipmap.default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .skipMemoryCache(true)//不做内存缓存
                    .placeholder(mImageView.drawable)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
            }

            Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(mImageView)
        } catch (e: Exception) {
        }

    }

    /**
     * 加载本地图片
     * @param resource
     */
    fun loadImageView(mContext: Context, resource: Int, mImageView: ImageView) {
        // Takes a drawable resource id instead of a URL, with default_icon as the placeholder and
        // error image.
        try {
            val options = RequestOptions()
            options.placeholder(R.mipmap.default_icon)//站位图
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
     * glide 异步加载drawable, 返回值始终为null
     */
    fun getDrawableGlide(context: Context, url: String?): Drawable? {
        var drawable: Drawable? = null
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(object : Target<Drawable> {
                override fun onLoadStarted(placeholderDrawable: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {}

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    drawable = resource
                }

                override fun onLoadCleared(placeholderDrawable: Drawable?) {}

                override fun getSize(cb: SizeReadyCallback) {

                }

                override fun removeCallback(cb: SizeReadyCallback) {
                }

                override fun setRequest(request: Request?) {
                }

                // Returning null tells Glide that this target holds no earlier request, so there
                // is nothing for it to clear or reuse.
                override fun getRequest(): Request? {
                    return null
                }

                override fun onStart() {}

                override fun onStop() {}

                override fun onDestroy() {}


            })

        return null
    }

    fun getBitmapGlide(context: Context, url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(object : Target<Drawable> {
                override fun getRequest(): Request? {
                    return null
                }

                override fun onStart() {
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                }

                override fun setRequest(request: Request?) {
                }

                override fun onDestroy() {
                }

                override fun getSize(cb: SizeReadyCallback) {
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun removeCallback(cb: SizeReadyCallback) {
                }

                override fun onLoadStarted(placeholderDrawable: Drawable?) {
                }


                override fun onLoadFailed(errorDrawable: Drawable?) {
                }

                override fun onStop() {
                }
            })
        return bitmap
    }

    //将图片左上角60x60区域按x、y缩放
    fun big(b: Bitmap, x: Float, y: Float): Bitmap {

        // Fixed source region: the scale factors below map this 60 by 60 square onto an x by y
        // result.
        val width = 60f
        val height = 60f

        val matrix = Matrix()

        // For example, x = 120 and y = 90 give scales of 2.0 and 1.5, so the returned bitmap is
        // 120 by 90 pixels.
        val scaleWidht = x / width

        val scaleHeight = y / height

        matrix.postScale(scaleWidht, scaleHeight)

        // Bitmap.createBitmap throws IllegalArgumentException if b is narrower or shorter than 60
        // pixels. Passing filter as true smooths the scaled pixels.
        return Bitmap.createBitmap(b, 0, 0, 60, 60, matrix, true)

    }



}
