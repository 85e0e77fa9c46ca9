/*
 * Draws the group avatar icon stretched over the drawable's bounds. The constructor loads the icon
 * from the app context's resources and also derives a background color from a seed string, by the
 * same index rule as IconAvatarDrawable.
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

public final class GroupAvatarDrawable extends Drawable {
    private static final int[] AVATAR_BG_COLORS = new int[]{R.color.zm_abbr_avatar_bg_1, R.color.zm_abbr_avatar_bg_2, R.color.zm_abbr_avatar_bg_3, R.color.zm_abbr_avatar_bg_4, R.color.zm_abbr_avatar_bg_5, R.color.zm_abbr_avatar_bg_6, R.color.zm_abbr_avatar_bg_7, R.color.zm_abbr_avatar_bg_8, R.color.zm_abbr_avatar_bg_9, R.color.zm_abbr_avatar_bg_10, R.color.zm_abbr_avatar_bg_11, R.color.zm_abbr_avatar_bg_12};
    private int bgColor = -11908018;
    @NonNull
    private final Drawable groupIcon;

    private GroupAvatarDrawable(String colorSeed) {
        Context context = ConfSessionManager.getAppContext();
        this.bgColor = GroupAvatarDrawable.getAvatarColor(context, colorSeed);
        this.groupIcon = context.getResources().getDrawable(R.drawable.zm_ic_avatar_group);
    }

    // Picks a background color from the character sum of the string.
    private static int getAvatarColor(@NonNull Context context, @Nullable String colorSeed) {
        // i serves first as the loop counter and then as the color index; a null seed skips the
        // loop and keeps index 0, and an empty seed also gives 0. Taking % 12 at each step keeps
        // the index within the 12 entries of AVATAR_BG_COLORS, e.g. "ab": (0+97)%12=1, then
        // (1+98)%12=3, giving zm_abbr_avatar_bg_4.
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
        // Bounds are set on every draw so the icon follows any size change of this drawable.
        this.groupIcon.setBounds(bounds);
        this.groupIcon.draw(canvas);
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
