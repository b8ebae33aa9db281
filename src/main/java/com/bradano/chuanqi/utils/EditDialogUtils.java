/*
 * Shows a number-only dialog prefilled with num1 and checks the typed count on OK in a fixed
 * order: parse, stock, limit, minimum. The first check that fails shows its toast. On a refusal
 * the dialog stays open; the views are written and the callback runs only after every check
 * passes.
 */
package com.bradano.chuanqi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bradano.chuangqi.utils.ToastUtils;

/** Dialogs in which the user types a quantity instead of tapping +/-. */
public class EditDialogUtils {

    /**
     * True only for one or more ASCII digits, so null, empty, signed or decimal text fails.
     */
    private static boolean isCount(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public interface OkButtonClick2 {
        void OkButtonClick(String mun, double sum);

        void OkButtonClick(String mun);

        void OkButtonClick(int mun, String mun1, String total_nuber);
    }

    /**
     * Asks for a package count. A count that is not a whole number above 0, above the stock or the
     * limit, or below the minimum is refused with a toast. An accepted count is shown in tvNum, for
     * method "3" the units (count × goodsFormat) in tvTotal, and handed to the callback.
     */
    public static void showEditDialogs5(final Activity activity, final TextView tvNum, int num, String num1,
                                        final String stockNumber, final String limitNumber, final String minimumQuantity,
                                        String from, final String type, final int goodsFormat, final TextView tvTotal,
                                        String cloudStorageFree, TextView tvFee, final OkButtonClick2 callback) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(num1);
        input.setSelection(input.getText().length());
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // OK's listener is replaced after showing because the builder's button listener would
        // close the dialog on every tap; this one returns early on bad input so the user can
        // correct it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            int count;
            try {
                // Digits too large for int, such as 99999999999, make parseInt throw and are
                // counted as 0, which is then refused.
                count = isCount(text) ? Integer.parseInt(text) : 0;
            } catch (NumberFormatException e) {
                count = 0;
            }
            if (count <= 0) {
                ToastUtils.showToast(activity, "请输入正确的数量");
                return;
            }
            // Stock, limit and minimum are compared in units: with type "3", goodsFormat 6 and
            // count 4, units is 24, so a stock of "20" refuses it.
            int units = "3".equals(type) ? count * goodsFormat : count;
            if (isCount(stockNumber) && units > Integer.parseInt(stockNumber)) {
                ToastUtils.showToast(activity, "库存不足");
                return;
            }
            // An empty, non-numeric or zero limit imposes no limit; an empty or non-numeric stock
            // or minimum is likewise skipped.
            if (!TextUtils.isEmpty(limitNumber) && isCount(limitNumber) && Integer.parseInt(limitNumber) > 0
                    && units > Integer.parseInt(limitNumber)) {
                ToastUtils.showToast(activity, "超出限购数量");
                return;
            }
            if (isCount(minimumQuantity) && units < Integer.parseInt(minimumQuantity)) {
                ToastUtils.showToast(activity, "低于最低数量");
                return;
            }
            tvNum.setText(String.valueOf(count));
            if ("3".equals(type) && tvTotal != null) {
                tvTotal.setText(String.valueOf(units));
            }
            callback.OkButtonClick(String.valueOf(count));
            dialog.dismiss();
        }));
        dialog.show();
    }
}
