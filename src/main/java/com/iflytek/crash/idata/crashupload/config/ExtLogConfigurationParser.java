/*
 * Offers a synchronized static parse entry point that takes parameter configurations and an
 * overwrite flag; its body performs no work.
 */
package com.iflytek.crash.idata.crashupload.config;

import com.iflytek.crash.idata.crashupload.entity.pb.nano.ActiveProtos;

import java.util.List;

public class ExtLogConfigurationParser {
    public synchronized static void parse(List<ActiveProtos.ParamConf> configCtrlList,
                                          boolean bNeedOverwrite) {
    }
}
