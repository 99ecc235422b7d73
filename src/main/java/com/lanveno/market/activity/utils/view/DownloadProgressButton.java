/*
 * A TextView that paints its own rounded background in onDraw and then lets the text draw on top.
 * setState, setProgress and setEnabled store their value and request a redraw, and onDraw chooses
 * the look in this order: disabled, then progress, then idle. The text color follows the same
 * rules so it stays readable on each background. The stored row position is not used in drawing.
 */
package com.lanveno.market.activity.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download button: the text is drawn over a fill that shows the progress.
 * State 0 (idle/finished) is a solid green button with white text; state 1 (progress) is an
 * outlined button filled from the left up to the progress. A disabled button is grey.
 */
public class DownloadProgressButton extends TextView {

    private static final int COLOR_MAIN = Color.parseColor("#2E9E4F");
    private static final int COLOR_PROGRESS = Color.parseColor("#A8DDB5");
    private static final int COLOR_PROGRESS_BG = Color.parseColor("#FFFFFF");
    private static final int COLOR_PROGRESS_TEXT = Color.parseColor("#1B5E20");
    private static final int COLOR_DISABLED = Color.parseColor("#9E9E9E");

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * 0 or 1; any other value draws the solid idle look with white text.
     */
    private int state;
    /**
     * Stored as given and clamped to 0..100 only when drawn.
     */
    private int progress;
    private int position;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is one density-independent pixel wide.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER);
        // Applies the idle state, and so the white text color, at creation.
        setState(0);
    }

    /**
     * 0 = idle/finished, 1 = progress.
     */
    public void setState(int state) {
        this.state = state;
        updateTextColor();
        invalidate();
    }

    /**
     * Progress in percent, 0..100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    /**
     * Row position this button currently shows; lets observers skip recycled rows.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The text color also depends on the enabled flag, so it is recomputed here.
        updateTextColor();
        invalidate();
    }

    private void updateTextColor() {
        setTextColor(isEnabled() && state == 1 ? COLOR_PROGRESS_TEXT : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the rectangle by half the stroke so the outline is not cut off at the view's
        // edges.
        float half = strokePaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // A radius of half the height makes both ends fully round.
        float radius = rect.height() / 2;
        // The disabled check comes first, so a disabled button in progress is drawn plain grey.
        if (!isEnabled()) {
            fillPaint.setColor(COLOR_DISABLED);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        } else if (state == 1) {
            fillPaint.setColor(COLOR_PROGRESS_BG);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
            // Example: a progress of 150 draws as 100, and -5 draws as 0, which skips the fill.
            int p = Math.max(0, Math.min(progress, 100));
            if (p > 0) {
                canvas.save();
                // The clip cuts the rounded fill at the progress point; with a width of 200 and a
                // progress of 30, the fill ends at x = 60.
                canvas.clipRect(0, 0, getWidth() * p / 100f, getHeight());
                fillPaint.setColor(COLOR_PROGRESS);
                canvas.drawRoundRect(rect, radius, radius, fillPaint);
                canvas.restore();
            }
            strokePaint.setColor(COLOR_MAIN);
            // The outline is drawn after the fill so it stays visible over it.
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
        } else {
            fillPaint.setColor(COLOR_MAIN);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        // super.onDraw comes last so the text is painted above the background.
        super.onDraw(canvas);
    }
}
