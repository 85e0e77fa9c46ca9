/*
 * A MenuItem whose action, label and icon are fixed when it is built, while its selected and
 * disabled flags can change afterwards. toString returns the label, so adapters that print items
 * show the label.
 */
package us.zoom.androidlib.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A plain menu entry with fixed values.
 */
public class SimpleMenuItem implements MenuItem {
    private final int action;
    private final String label;
    @Nullable
    private final Drawable icon;
    private boolean selected;
    /**
     * Starts false and no constructor takes it, so an entry becomes disabled only through
     * setDisable.
     */
    private boolean disable;

    public SimpleMenuItem(int action, String label) {
        // The short form builds an unselected entry with no icon.
        this(action, label, null, false);
    }

    public SimpleMenuItem(int action, String label, @Nullable Drawable icon, boolean selected) {
        this.action = action;
        this.label = label;
        this.icon = icon;
        this.selected = selected;
    }

    @Override
    public int getAction() {
        return action;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Nullable
    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    @Override
    public String toString() {
        // A null label makes toString return null.
        return label;
    }
}
