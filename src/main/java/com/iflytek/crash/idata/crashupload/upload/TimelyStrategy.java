package com.iflytek.crash.idata.crashupload.upload;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Timeliness of a log: 1 real time, 2 batch; uploads take them in this order. */
public class TimelyStrategy {
    public static final List<Integer> TIMELY_SORT_LIST = Collections.unmodifiableList(Arrays.asList(1, 2));
}
