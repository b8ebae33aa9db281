package com.bradano.myliving.living

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The view over the camera preview that the streamer's touch helper draws its focus and zoom hints on.
 */
class CameraHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
