/*
 * Folds long text to maxLines with a clickable "...展开", and unfolds it with a clickable "收起".
 * show() measures originText with a StaticLayout at a known width. If the text fits, it is shown
 * plain. Otherwise show() builds the folded or expanded text and puts a ClickableSpan on the
 * suffix, which flips expanded and runs show() again.
 */
package com.bradano.chuanqi.view.view.expandtextview;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text cut to a number of lines with "...展开" at the end; tapping it shows the whole text with
 * "收起", which folds it again. The width must be given (initWidth) since rows are bound before layout.
 */
public class ExpandTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "展开";
    private static final String CLOSE = "收起";
    /**
     * 0 means unset, and the view's own width is used instead.
     */
    private int initWidth;
    private int maxLines = 3;
    private CharSequence originText = "";
    private boolean expanded;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        // The TextView itself is never limited, so expanded text isn't clipped; folding is done
        // only by show().
        super.setMaxLines(Integer.MAX_VALUE);
    }

    /** Shows text folded. */
    public void setCloseText(CharSequence text) {
        originText = text == null ? "" : text;
        expanded = false;
        show();
    }

    private void show() {
        // Before layout the width is 0, so the text is shown unfolded.
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(originText);
            return;
        }
        Layout layout = layoutOf(originText, width);
        // Text that fits gets no suffix and no link.
        if (layout.getLineCount() <= maxLines) {
            setText(originText);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (expanded) {
            sb.append(originText).append(CLOSE);
        } else {
            // The character offset where the last allowed line ends; with maxLines 3 this is line
            // index 2.
            int end = layout.getLineEnd(maxLines - 1);
            CharSequence cut = originText.subSequence(0, end);
            // shorten the last line until the suffix fits in maxLines
            while (end > 0 && layoutOf(new SpannableStringBuilder(cut).append(ELLIPSIS).append(EXPAND), width).getLineCount() > maxLines) {
                end--;
                cut = originText.subSequence(0, end);
            }
            sb.append(cut).append(ELLIPSIS).append(EXPAND);
        }
        // The span covers only the two-character 展开 or 收起, so the ellipsis is not clickable.
        int suffix = (expanded ? CLOSE : EXPAND).length();
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#3F7CF0"));
                ds.setUnderlineText(false);
            }
        }, sb.length() - suffix, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only responds to taps with a LinkMovementMethod set.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(sb);
    }

    @SuppressWarnings("deprecation")
    private Layout layoutOf(CharSequence text, int width) {
        // Uses the view's paint and line spacing so the measured lines match what is drawn.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
