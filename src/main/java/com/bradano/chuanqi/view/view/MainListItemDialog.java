/*
 * Wraps a caller-supplied view in a dialog with the dialog style, placed by the given gravity and
 * shown with the given window animations. The soft keyboard starts hidden and the window resizes
 * when it appears, and the content is widened to the display's width in pixels.
 */
package com.bradano.chuanqi.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bradano.chuanqi.R;

public class MainListItemDialog extends Dialog {

    public MainListItemDialog(Context context, View view, boolean isCancelable, int gravity, int animations) {
        super(context, R.style.dialog);
        setContentView(view);
        Window window = getWindow();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setCanceledOnTouchOutside(isCancelable);

        window.setGravity(gravity);
        window.setWindowAnimations(animations);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Falls back to full width with wrap-content height when the view has no params, so the
        // width override below has an object to write to.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // stretch the content to the full screen width
        int widh = window.getWindowManager().getDefaultDisplay().getWidth();
        layoutParams.width = widh;
        view.setLayoutParams(layoutParams);

    }
}
