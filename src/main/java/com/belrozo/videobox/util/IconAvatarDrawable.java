/*
 * Draws an avatar as a seed-colored background with a caller-supplied icon centered over it. The
 * constructor resolves the background color once from the seed string; draw then fills with that
 * color and scales the icon to three fifths of the width.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ConfSessionManager;
import us.zoom.videomeetings.R;

public final class IconAvatarDrawable extends Drawable {
    private static final String TAG = "IconAvatarDrawable";
    private static final int[] AVATAR_BG_COLORS = new int[]{R.color.zm_abbr_avatar_bg_1, R.color.zm_abbr_avatar_bg_2, R.color.zm_abbr_avatar_bg_3, R.color.zm_abbr_avatar_bg_4, R.color.zm_abbr_avatar_bg_5, R.color.zm_abbr_avatar_bg_6, R.color.zm_abbr_avatar_bg_7, R.color.zm_abbr_avatar_bg_8, R.color.zm_abbr_avatar_bg_9, R.color.zm_abbr_avatar_bg_10, R.color.zm_abbr_avatar_bg_11, R.color.zm_abbr_avatar_bg_12};
    private int alpha = -1;
    private ColorFilter colorFilter;
    private int bgColor = -11908018;
    private Drawable icon;

    public IconAvatarDrawable(Drawable drawable, String colorSeed) {
        this.bgColor = IconAvatarDrawable.getAvatarColor(ConfSessionManager.getAppContext(), colorSeed);
        this.icon = drawable;
    }

    // Picks a background color from the character sum of the string.
    private static int getAvatarColor(@NonNull Context context, @Nullable String colorSeed) {
        // Null and empty seeds map to index 0, any other string to its character sum modulo 12.
        int i = 0;
        if (colorSeed != null) {
            int colorIndex = 0;
            while (i < colorSeed.length()) {
                colorIndex = (colorIndex + colorSeed.charAt(i)) % 12;
                i++;
            }
            i = colorIndex;
        }
        return context.getResources().getColor(AVATAR_BG_COLORS[i]);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int width = bounds.width();
        // drawColor fills the whole current clip of the canvas, not just the bounds.
        canvas.drawColor(this.bgColor);
        // Only the width is used, so the icon box is square; with width 100 the icon is 60 wide
        // and placed at left+20..left+80 by top+20..top+80.
        int iconSize = (width * 3) / 5;
        // A null icon leaves just the background.
        if (this.icon != null) {
            this.icon.setBounds(((width - iconSize) / 2) + left, ((width - iconSize) / 2) + top, left + ((width + iconSize) / 2), ((width + iconSize) / 2) + top);
            this.icon.draw(canvas);
        }
    }

    @Override
    public final void setAlpha(int i) {
        this.alpha = i;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
