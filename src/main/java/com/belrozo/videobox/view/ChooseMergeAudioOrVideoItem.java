package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A participant whose audio or video may be merged with another one.
 */
public class ChooseMergeAudioOrVideoItem extends ChooseUserItem {

    public ChooseMergeAudioOrVideoItem(@NonNull CmmUser user) {
        super(user);
    }
}
