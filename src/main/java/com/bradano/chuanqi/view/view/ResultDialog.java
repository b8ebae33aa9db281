/*
 * Builds the dialog in code: a title, a content column and an OK button. Each setData call clears
 * the content column and refills it with centred text lines. The button dismisses the dialog and
 * then reports true to mSimpleCallback if one is set.
 */
package com.bradano.chuanqi.view.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradano.chuanqi.utils.Utils;

import java.util.List;
import java.util.Map;

/**
 * The payment result: "支付成功", the payment's lines and the amount; its button closes it and
 * answers mSimpleCallback with true.
 */
public class ResultDialog extends Dialog {
    /**
     * A public field the caller sets after construction; if it is null, the button only dismisses.
     */
    public Utils.SimpleCallback<Boolean> mSimpleCallback;
    /**
     * The column between the title and the button, and the only part setData changes.
     */
    private final LinearLayout content;

    public ResultDialog(Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        // 16 dp in pixels; at density 2 the padding is 32 px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("支付成功");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(0, pad, 0, pad);
        root.addView(content);
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // The dialog is dismissed before the callback runs.
            if (mSimpleCallback != null) mSimpleCallback.onResult(true);
        });
        root.addView(ok);
        setContentView(root);
    }

    /** One line per item of info (a map shows as "key: value" lines), then the amount. */
    public void setData(List<Object> info, String amount) {
        // Clearing first means a repeated setData replaces the lines instead of stacking them.
        content.removeAllViews();
        if (info != null) {
            for (Object item : info) {
                if (item instanceof Map) {
                    // Each map entry becomes its own line, so a map with two entries gives two
                    // lines, in the map's iteration order.
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) addLine(e.getKey() + ": " + e.getValue());
                } else if (item != null) {
                    // Null items are skipped; any other object is shown through String.valueOf.
                    addLine(String.valueOf(item));
                }
            }
        }
        // The amount is always the last line, even when info is null or empty.
        addLine(amount);
    }

    /** The way of payment and the amount. */
    public void setData(String payWay, String amount) {
        // Clears the column like the other overload, then shows exactly two lines.
        content.removeAllViews();
        addLine(payWay);
        addLine(amount);
    }

    private void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setGravity(Gravity.CENTER);
        content.addView(line);
    }
}
