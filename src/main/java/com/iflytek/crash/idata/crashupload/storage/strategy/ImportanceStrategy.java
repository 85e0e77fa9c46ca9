package com.iflytek.crash.idata.crashupload.storage.strategy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Importance of a log: 1 most important to 3 least; uploads and storage take them in this order. */
public class ImportanceStrategy {
    public static final List<Integer> IMPORTANCE_SORT_LIST = Collections.unmodifiableList(Arrays.asList(1, 2, 3));
}
