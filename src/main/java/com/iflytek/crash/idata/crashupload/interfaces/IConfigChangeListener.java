package com.iflytek.crash.idata.crashupload.interfaces;

import java.util.List;
import java.util.Map;

/** Told of the server config items of the flag it was added with. */
public interface IConfigChangeListener {
    void onConfigChange(List<Map> listMap);
}
