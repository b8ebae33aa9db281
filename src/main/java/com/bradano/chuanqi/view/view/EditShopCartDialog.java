/*
 * Shows a title-less dialog with one text field and cancel and confirm buttons, built from the
 * dialog_editname layout by init at construction. Callers seed the field with setEditText,
 * register a listener with setOnclickListener, and read the trimmed input back with getEditText
 * inside that listener. Confirm passes the click on only when a listener is set and the trimmed
 * text is not empty; for empty text it shows a toast instead. Cancel just dismisses.
 */
package com.bradano.chuanqi.view.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.chuangqi.utils.ToastUtils;
import com.bradano.chuanqi.R;

public class EditShopCartDialog extends Dialog {
    private View view;
    private EditText edit_name;
    private TextView text_cancel;
    private TextView text_confirm;
    /**
     * Receives confirm clicks; while it is null, confirm does nothing at all, not even a dismiss.
     */
    private View.OnClickListener onclickListener;


    public EditShopCartDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(final Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_editname, null);
        edit_name = (EditText) view.findViewById(R.id.edit_name);
        // This watcher runs on every edit, so text set through setEditText also leaves the cursor
        // at its end.
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // keep the cursor at the end of the text
                edit_name.setSelection(edit_name.getText().length());
            }
        });
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        text_confirm = (TextView) view.findViewById(R.id.text_confirm);
        // Must run before setContentView below, because a window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        text_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onclickListener != null) {
                    // Whitespace-only input counts as empty because getEditText trims it, so "  "
                    // becomes "" and only the toast appears.
                    if (TextUtils.isEmpty(getEditText())) {
                        ToastUtils.INSTANCE.showToast(context, context.getString(R.string.please_et_content));
                        return;
                    }
                    // The dialog stays open after this call; closing it is left to the listener.
                    onclickListener.onClick(view);
                }


            }
        });

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditShopCartDialog.this.dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }


    public void setEditText(String editText) {
        edit_name.setText(editText);
    }


    /**
     * Trimmed, so leading and trailing spaces never reach the listener's caller.
     */
    public String getEditText() {
        return edit_name.getText().toString().trim();
    }


    public View.OnClickListener getOnclickListener() {
        return onclickListener;
    }

    public void setOnclickListener(View.OnClickListener onclickListener) {
        this.onclickListener = onclickListener;
    }
}
