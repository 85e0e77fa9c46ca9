package com.elsavia.tjcloudmeeting.wxapi;

import com.elsavia.ztapp.unified.common.base.BaseWXEntryActivity;

/**
 * The unified login's WeChat callback page. WXEntryActivity hands WeChat auth responses on to it;
 * it handles them while a WeChat login is in progress.
 */
public class WXLoginEntryActivity extends BaseWXEntryActivity {
}
