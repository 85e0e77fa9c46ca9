package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the app's paged sheets and panels.
 */
public class ZMViewPager extends ViewPager {

    public ZMViewPager(Context context) {
        super(context);
    }

    public ZMViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
