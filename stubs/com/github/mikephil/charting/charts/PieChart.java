// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0, JitPack), not served by Maven Central:
// a View that draws its PieData: slices sized by value in the data set's colours, an optional hole with centre
// text, and each slice's value (as a percent when setUsePercentValues) through the data's formatter.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues, drawHole = true, drawCenterText = true, rotationEnabled = true;
    private CharSequence centerText = "";
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float phaseY = 1f;
    private Highlight[] highlighted;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The Description and Legend are kept so they can be configured, but onDraw never draws
     * either, unlike the library, which draws both.
     */
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public PieData getData() { return data; }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left; offsetTop = top; offsetRight = right; offsetBottom = bottom;
    }
    /**
     * Ignored, and so is rotationEnabled: this stub handles no touch, so the chart never turns by
     * drag as the library's does.
     */
    public void setDragDecelerationFrictionCoef(float coef) {}
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public float getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    /**
     * Ignored; taps never highlight a slice here.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {}

    /**
     * The highlights are stored and a redraw is requested, but onDraw never reads them, so no
     * slice is drawn shifted out as in the library.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + offsetLeft * density, top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        float radius = Math.min(right - left, bottom - top) / 2f;
        if (radius <= 0) return;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (data != null && data.getDataSet() != null) drawSlices(canvas, data.getDataSet(), cx, cy, radius, density);
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // Only the plain text is drawn, on one line; spans and line breaks in the centre text
            // are lost, where the library lays them out.
            canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }

    private void drawSlices(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float density) {
        List<PieEntry> entries = set.getEntries();
        float sum = set.getYValueSum();
        if (sum <= 0f) return;
        float angle = rotationAngle;
        paint.setTextSize(data.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getValue());
            float sweep = value / sum * 360f * phaseY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(pick(set.getColors(), i, Color.GRAY));
            // Slice space is taken off the sweep as degrees, while the library treats it as a gap
            // in dp.
            canvas.drawArc(oval, angle, Math.max(sweep - set.getSliceSpace(), 0f), true, paint);
            float shown = usePercentValues ? value / sum * 100f : entries.get(i).getValue();
            String text = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(shown) : String.valueOf(shown);
            double mid = Math.toRadians(angle + sweep / 2f);
            float r = outside ? radius * 1.1f : radius * (1f + holeRadius / 100f) / 2f;
            paint.setColor(pick(set.getValueTextColors(), i, outside ? Color.BLACK : Color.WHITE));
            canvas.drawText(text, cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, paint);
            angle += sweep;
        }
    }

    private static int pick(List<Integer> colors, int i, int fallback) {
        if (colors == null || colors.isEmpty()) return fallback;
        Integer c = colors.get(i % colors.size());
        return c == null ? fallback : c;
    }
}
