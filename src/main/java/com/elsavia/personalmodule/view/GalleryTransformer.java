/*
 * Shrinks ViewPager pages slightly as they move off center, down to 95 percent, for a gallery
 * look.
 */
package com.elsavia.personalmodule.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.95f;
    public static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        // Pages more than one page away get full opacity and the minimum scale.
        if (position < -1f || position > 1f) {
            page.setAlpha(MAX_SCALE);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            // Scale falls from 1.0 at the center to the 0.95 floor at a 0.05 offset; for example,
            // position 0.02 gives 0.98.
            float scale = Math.max(MIN_SCALE, MAX_SCALE - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
