/*
 * Decodes a raw GIF resource into a Movie and redraws it every frame, choosing the frame from the
 * time elapsed since the resource was set.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop, scaled to fit the view.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        mStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        // A zero duration falls back to 1000 ms so the modulo never divides by zero; 2500 ms
        // elapsed on a 1000 ms GIF shows frame time 500.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStart) % duration));
        // Fits the whole movie and keeps its shape: a 100x100 GIF in a 300x200 view scales by 2.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Requests the next frame, which keeps the loop running.
        invalidate();
    }
}
