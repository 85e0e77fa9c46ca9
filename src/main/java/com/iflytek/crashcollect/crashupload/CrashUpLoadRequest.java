package com.iflytek.crashcollect.crashupload;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.mimosa.MimosaEntity;

import java.util.List;

/** The app's own upload of crashes and OOM dumps (instead of the stats logger). */
public interface CrashUpLoadRequest {
    void uploadCrash(CrashInfo crashInfo);

    void uploadMimosa(List<MimosaEntity> mimosaEntities);
}
