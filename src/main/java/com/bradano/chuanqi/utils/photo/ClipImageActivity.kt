package com.bradano.chuanqi.utils.photo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The crop step TakePhotoPopupWindow opens with the picked image's Uri in data and the clip shape in
 * "type". It keeps the whole picture: it answers RESULT_OK with the same Uri and closes.
 */
class ClipImageActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set before finish, so the caller gets RESULT_OK and the unchanged Uri
        // rather than RESULT_CANCELED.
        setResult(Activity.RESULT_OK, Intent().setData(intent.data))
        finish()
    }
}
