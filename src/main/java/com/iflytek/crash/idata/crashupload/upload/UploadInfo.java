package com.iflytek.crash.idata.crashupload.upload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The logs of one upload: their ids by storage type, and whether counters (statlog) were among them. */
public class UploadInfo {
    public Map<Integer, List<Integer>> upLogIdsByStorageType = new HashMap<>();
    public boolean hasStatLog;
}
