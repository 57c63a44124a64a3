package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Replacement for the star rating library, which no registry serves: Android's RatingBar that
 * keeps at least its lowest rating, whether set or touched.
 */
public class ScaleRatingBar extends RatingBar {

    private float mMinimumStars;

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating < mMinimumStars) {
                    setRating(mMinimumStars);
                }
            }
        });
    }

    public void setMinimumStars(float minimumStars) {
        mMinimumStars = minimumStars;
        if (getRating() < minimumStars) {
            setRating(minimumStars);
        }
    }
}
