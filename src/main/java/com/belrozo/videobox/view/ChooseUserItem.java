/*
 * Holds a snapshot of one user's node id and screen name, taken at construction. It also has a
 * mutable checked flag, which ChooseUserAdapter sets from its chosen set on refresh and reads when
 * drawing the row.
 */
package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * One participant in a choose list: id, name and whether it is chosen.
 */
public class ChooseUserItem {
    private final long userId;
    @NonNull
    private final String screenName;
    private boolean checked;

    public ChooseUserItem(@NonNull CmmUser user) {
        this.userId = user.getNodeId();
        // A null screen name becomes the empty string, so the non-null getter contract holds.
        this.screenName = user.getScreenName() == null ? "" : user.getScreenName();
    }

    public long getUserId() {
        return userId;
    }

    @NonNull
    public String getScreenName() {
        return screenName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
