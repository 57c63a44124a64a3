/*
 * ImageView that clips its drawing to a centred circle and can load its image from a URL with a
 * placeholder.
 */
package com.jalrodex.ykc_by.ui.pubView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An ImageView drawn as the largest circle that fits it.
 */
public class CircleImageView extends ImageView {

    /**
     * The path is reused and reset on every draw, so no new Path is created each frame.
     */
    private final Path mClip = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // The radius is half the shorter side; a 200x100 view gives a circle centred at (100, 50)
        // with radius 50.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // The clip is set before super.onDraw, so the image is drawn only inside the circle.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }

    /**
     * Shows defaultRes until the image from url has loaded, and keeps it if the load fails.
     */
    public void setImageBitmapFromHttp1(String url, int defaultRes) {
        setImageResource(defaultRes);
        // Loaded images are also cached on disk, where ImageCache.clearAllPhoto can remove them.
        ImageLoader.getInstance().displayImage(url, this, new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes).showImageOnFail(defaultRes).cacheOnDisk(true).build());
    }
}
