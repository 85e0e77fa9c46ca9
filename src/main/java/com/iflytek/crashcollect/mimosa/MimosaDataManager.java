package com.iflytek.crashcollect.mimosa;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.util.List;

/** Keeps the OOM dumps waiting for upload. */
public interface MimosaDataManager {
    void save(CrashInfo crashInfo, String zipFilename);

    void delete(List<MimosaEntity> entities);

    List<MimosaEntity> getMimosaEntities();
}
