/*
 * Gallery that shows banner images from URLs and advances by itself. start builds the adapter and
 * one indicator dot per URL, keeps the dots in step with the selection, and posts mNext every
 * interval milliseconds on the main thread. mNext reposts itself after each step, so the cycle
 * runs until stopTimer removes it. Clicks are passed on as a position only.
 */
package com.jalrodex.ykc_by.ui.pubView;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A banner gallery: its images from urls, a dot a banner in the indicator with the current one
 * checked, and a move to the next banner every interval.
 */
public class CustomGallery extends Gallery {

    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mStarted;

    private int mInterval;

    /**
     * Moves one banner forward and wraps at the end: with 3 URLs at position 2, (2 + 1) % 3 = 0.
     * The selection change also updates the dots.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            setSelection((getSelectedItemPosition() + 1) % getCount(), true);
            // Reposting from within the task keeps the cycle going; removeCallbacks in stopTimer
            // is the only thing in this class that ends it.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public CustomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(final Activity activity, final String[] urls, int interval, final LinearLayout indicator,
                      final int checkedRes, final int normalRes) {
        mInterval = interval;
        // Old dots are removed so the indicator always has exactly one dot per URL of the latest
        // call.
        indicator.removeAllViews();
        for (int i = 0; i < urls.length; i++) {
            ImageView dot = new ImageView(activity);
            dot.setPadding(4, 0, 4, 0);
            indicator.addView(dot);
        }
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public Object getItem(int position) {
                return urls[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused, and the loader is given the new URL for it.
                ImageView image = convertView != null ? (ImageView) convertView : new ImageView(activity);
                image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(urls[position], image);
                return image;
            }
        });
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    ((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? checkedRes : normalRes);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first step comes one full interval after start, not immediately.
        mStarted = true;
        mHandler.postDelayed(mNext, mInterval);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mNext);
        mStarted = false;
    }

    public void setMyOnItemClickListener(final MyOnItemClickListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed on; the parent, view and id are dropped.
                listener.onItemClick(position);
            }
        });
    }
}
