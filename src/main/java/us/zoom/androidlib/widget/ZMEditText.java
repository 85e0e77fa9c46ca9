/*
 * An AppCompat edit text with only the attribute constructor, so it is built the way layout
 * inflation builds views.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Text field of the meeting screens. */
public class ZMEditText extends AppCompatEditText {

    public ZMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
