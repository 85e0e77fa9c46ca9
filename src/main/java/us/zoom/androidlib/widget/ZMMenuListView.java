/*
 * Adds nothing to ListView: its two constructors pass their arguments through, so it can be
 * created in code or inflated from an XML layout.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a MenuPopup's items.
 */
public class ZMMenuListView extends ListView {

    public ZMMenuListView(Context context) {
        super(context);
    }

    public ZMMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
