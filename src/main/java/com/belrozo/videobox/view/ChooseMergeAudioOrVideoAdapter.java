package com.belrozo.videobox.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * The participants a telephone user's audio (select type 2) may be merged into: those on computer
 * audio; or the telephone users a participant's video (select type 1) may be merged with.
 */
public class ChooseMergeAudioOrVideoAdapter extends ChooseUserAdapter<ChooseMergeAudioOrVideoItem> {
    private final int selectType;

    public ChooseMergeAudioOrVideoAdapter(@Nullable Context context, int selectType) {
        super(context);
        this.selectType = selectType;
    }

    @Override
    protected boolean accept(@NonNull CmmUser user, @Nullable CmmUser myself) {
        long audioType = user.getAudioStatusObj().getAudiotype();
        return selectType == 2 ? audioType == 0L : audioType == 1L;
    }

    @NonNull
    @Override
    protected ChooseMergeAudioOrVideoItem createItem(@NonNull CmmUser user) {
        return new ChooseMergeAudioOrVideoItem(user);
    }
}
