package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * One entry of a menu list: an action code, a label, an optional icon, and its checked and
 * enabled state.
 */
public interface MenuItem {

    int getAction();

    String getLabel();

    @Nullable
    Drawable getIcon();

    boolean isSelected();

    boolean isDisable();
}
