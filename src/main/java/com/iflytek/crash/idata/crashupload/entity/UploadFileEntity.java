package com.iflytek.crash.idata.crashupload.entity;

/** A file to upload (an OOM heap dump): path, kind, creation time, tag and extra params. */
public class UploadFileEntity {
    public String filePath;
    public String fileBiz;
    public long createTime;
    public String tag;
    public String extra;
}
