package com.iflytek.crash.idata.crashupload.analysis;

/** One day's figures of the logger (AnalysisManager keeps them; reporting is switched off). */
public class AnalysisInfo {
}
