/*
 * Shows a two-tab meeting panel. The meeting-info tab is filled from static MeetingConfig and
 * AccountInfo fields when the view is built, and setData can change it later. The
 * quality-inspection tab is refreshed by a timer. The constructor inflates the layout, records the
 * app uid and calls initViews, which binds every view and ends with switchTab. startTimeTrigger
 * runs updateSystemInfo every 2000 ms on a Timer thread, and updateSystemInfo posts its view
 * updates back to the UI thread; cancelTimeTrigger stops it. The expanded flag is shared by
 * setExpand, onClick, switchTab and updateSystemInfo. Copy, WeChat and tab clicks are forwarded to
 * an optional MeetingInfoListener.
 */
package com.elsavia.meetingsdk.view.dialog;

import r5.AppConfig;

import util.CpuUtil;

import g5.AccountInfo;

import com.elsavia.basemodule.util.NetworkUtils;

import c7.ScreenUtils;

import g5.MeetingConfig;


import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import c7.CpuRateMonitor;
import c7.UidTrafficUtil;
import com.elsavia.meetingsdk.R;

import r5.Logger;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 提供会议信息
 */
public class MeetingInfoView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "MeetingInfoView";
    public Context context;
    public View viewLine;
    /*-----tab-------*/
    public TextView meetingInfoTab, qualityInspectionTab;
    /**
     * Selected tab: 1 means quality inspection, and switchTab treats every other value as the
     * meeting-info tab.
     */
    public int tab = 0;
    public NestedScrollView meetingInfoLayout, qualityInspectionLayout;
    /*-----tab-------*/
    public RelativeLayout seeMoreLayout;
    public LinearLayout moreQualityLayout;
    public TextView seeMoreText;
    public ImageView seeMoreIcon;
    /**
     * True while the extra quality rows are shown; updateSystemInfo samples CPU rate and frequency
     * only when it is true, and switchTab to the info tab resets it.
     */
    public boolean expanded = false;
    /**
     * Timer and timerTask are created lazily by startTimeTrigger and set back to null by
     * cancelTimeTrigger, so null means no refresh is scheduled.
     */
    public Timer timer;
    public TimerTask timerTask;
    /*-----会议室信息-------*/
    public TextView presenterText;
    public TextView creatorText;
    public TextView meetingNumberText;
    public View pswLayout;
    public TextView meetingPswText;
    public TextView meetingTimeText;
    public TextView h323NumText;
    public TextView copyH323Button;
    public TextView copyInfoText;
    public TextView wechatText;
    public TextView inviteUrlText;
    /*copyButton*/
    public TextView copyButton;
    /*-----质量检测-------*/
    public LinearLayout networkQualityLayout;
    public ImageView networkQualityIcon;
    public TextView networkQualityText;
    public TextView delayText;
    public TextView upSpeedText;
    public TextView downloadSpeedText;
    public TextView networkText;
    public TextView networkTypeText;
    public TextView portText;
    public TextView wifiProxyText;
    public TextView cpuRateText;
    public TextView cpuInfoText;
    public TextView storageText;
    public TextView storageOtherText;
    public TextView totalMemText;
    public ProgressBar cpuRateBar;
    public ProgressBar storageBar;

    /**
     * Linux uid of this app, used to read the app's own upload and download speeds.
     */
    public int uid;

    /**
     * Obtained lazily in updateSystemInfo, and only when the panel is expanded and the context is
     * an Activity.
     */
    public CpuRateMonitor cpuRateMonitor;

    /*value*/
    public float maxWidth;
    public boolean landscape;//横竖屏处理

    public MeetingInfoListener clickListener;

    public MeetingInfoView(Context context) {
        this(context, null);
    }

    public MeetingInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetingInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Despite its name, maxWidth caps the measured height: screen height minus 140dp, e.g.
        // 2000px height at density 3 gives 2000 − 420 = 1580px; setLandscape can raise it to the
        // full screen height.
        maxWidth = ScreenUtils.getScreenHeight(context) - ScreenUtils.dp2px(context, 140f);
        this.context = context;
        // Inflation must come before initViews, because every findViewById there looks up children
        // of this layout.
        inflate(context, R.layout.ifly_view_meeting_info, this);
        setOrientation(VERTICAL);
        uid = context.getApplicationInfo().uid;
        Logger.d(TAG, uid + "---");
        initViews(this);
    }

    public int getTab() {
        return tab;
    }

    public final void initViews(MeetingInfoView meetingInfoView) {
        /*quality*/
        networkQualityLayout = meetingInfoView.findViewById(R.id.ll_network_quality);
        networkQualityText = meetingInfoView.findViewById(R.id.tv_network_quality);
        networkQualityIcon = meetingInfoView.findViewById(R.id.iv_network_quality);
        /* ----会议信息---- */
        presenterText = meetingInfoView.findViewById(R.id.vmi_tv_presenter);
        creatorText = meetingInfoView.findViewById(R.id.vmi_tv_creator);
        meetingNumberText = meetingInfoView.findViewById(R.id.vmi_tv_meeting_number);
        pswLayout = meetingInfoView.findViewById(R.id.vmi_ll_psw);
        meetingPswText = meetingInfoView.findViewById(R.id.vmi_tv_meeting_psw);
        meetingTimeText = meetingInfoView.findViewById(R.id.vmi_tv_meeting_time);
        h323NumText = meetingInfoView.findViewById(R.id.tv_h323_num);
        // The H.323 address is written only when both host and number are non-empty, and the port
        // is added after a colon only if set, e.g. number 1001, host gw, port 1720 gives
        // "1001@gw:1720".
        if (!TextUtils.isEmpty(MeetingConfig.h323Host) && !TextUtils.isEmpty(MeetingConfig.h323Number)) {
            h323NumText.setText(MeetingConfig.h323Number + "@" + MeetingConfig.h323Host + (TextUtils.isEmpty(MeetingConfig.h323Port) ? "" : (":" + MeetingConfig.h323Port)));
        }

        copyButton = meetingInfoView.findViewById(R.id.btn_copy);
        copyButton.setOnClickListener(this);
        copyH323Button = meetingInfoView.findViewById(R.id.btn_copy_h323);
        copyH323Button.setOnClickListener(this);
        copyInfoText = meetingInfoView.findViewById(R.id.tv_copy_info);
        copyInfoText.setOnClickListener(this);

        wechatText = meetingInfoView.findViewById(R.id.tv_wechat);
        wechatText.setOnClickListener(this);

        inviteUrlText = meetingInfoView.findViewById(R.id.tv_invite_url);
        // An empty link leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(AccountInfo.meetingLink)) {
            inviteUrlText.setText(AccountInfo.meetingLink);
        }

        // Initial title is the creator name plus the "的云会议" suffix; setData replaces it with the
        // meeting name when one exists.
        presenterText.setText(MeetingConfig.creatorName + "的云会议");
        creatorText.setText(MeetingConfig.creatorName);
        meetingNumberText.setText(MeetingConfig.meetingNumber);
        // The whole password row is removed from layout when no password is set.
        if (TextUtils.isEmpty(MeetingConfig.password)) {
            pswLayout.setVisibility(GONE);
        } else {
            pswLayout.setVisibility(VISIBLE);
            meetingPswText.setText(MeetingConfig.password);
        }
        // startTime is read as epoch milliseconds and shown in the device's default locale and
        // time zone.
        Date date = new Date(MeetingConfig.startTime);
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        meetingTimeText.setText(simpleDateFormat.format(date));
        viewLine = meetingInfoView.findViewById(R.id.view_line);

        meetingInfoTab = meetingInfoView.findViewById(R.id.tab_meeting_info);
        qualityInspectionTab = meetingInfoView.findViewById(R.id.tab_quality_inspection);
        meetingInfoTab.setOnClickListener(this);
        qualityInspectionTab.setOnClickListener(this);

        meetingInfoLayout = meetingInfoView.findViewById(R.id.layout_meeting_info);
        qualityInspectionLayout = meetingInfoView.findViewById(R.id.layout_quality_inspection);
        seeMoreLayout = meetingInfoView.findViewById(R.id.rl_see_more);
        moreQualityLayout = meetingInfoView.findViewById(R.id.layout_more_quality);
        seeMoreText = meetingInfoView.findViewById(R.id.tv_see_more);
        seeMoreIcon = meetingInfoView.findViewById(R.id.iv_see_more);
        seeMoreText.setOnClickListener(this);
        seeMoreIcon.setOnClickListener(this);

        delayText = meetingInfoView.findViewById(R.id.tv_delay);
        upSpeedText = meetingInfoView.findViewById(R.id.tv_up_speed);
        downloadSpeedText = meetingInfoView.findViewById(R.id.tv_download_speed);

        networkText = meetingInfoView.findViewById(R.id.tv_network);
        networkTypeText = meetingInfoView.findViewById(R.id.tv_network_type);
        portText = meetingInfoView.findViewById(R.id.tv_port);
        wifiProxyText = meetingInfoView.findViewById(R.id.tv_wifi_proxy);

        cpuRateText = meetingInfoView.findViewById(R.id.tv_cpu_rate);
        cpuInfoText = meetingInfoView.findViewById(R.id.tv_cpu_info);
        storageText = meetingInfoView.findViewById(R.id.tv_storage);
        storageOtherText = meetingInfoView.findViewById(R.id.tv_storage_other);
        cpuRateBar = meetingInfoView.findViewById(R.id.pb_cpu_rate);
        storageBar = meetingInfoView.findViewById(R.id.pb_storage);
        totalMemText = meetingInfoView.findViewById(R.id.tv_total_mem);
        // Runs last because it needs both tabs, both layouts and the see-more views bound; with
        // tab 0 it also collapses the extra quality rows.
        switchTab(tab);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setData(String nickName) {
        // A non-empty nickName overrides the creator name for both the creator label and the
        // default title.
        creatorText.setText(TextUtils.isEmpty(nickName) ? MeetingConfig.creatorName : nickName);
        if (TextUtils.isEmpty(MeetingConfig.meetingName)) {
            presenterText.setText((TextUtils.isEmpty(nickName) ? MeetingConfig.creatorName : nickName) + "的云会议");
        } else {
            presenterText.setText(MeetingConfig.meetingName);
        }
        // Invitation text; the password line is appended only when a password exists.
        String clipBoardData = MeetingConfig.creatorName + "邀请您参加会议\n"
                + "会议名称：" + MeetingConfig.meetingName
                + "\n会议号：  " + MeetingConfig.meetingNumber
                + (TextUtils.isEmpty(MeetingConfig.password) ? "" : ("\n会议密码：" + MeetingConfig.password));
        // The text is stored as a tag on both copy buttons, and nothing in this class reads it
        // back.
        copyButton.setTag(clipBoardData);
        copyH323Button.setTag(clipBoardData);
    }

    /**
     * Same visibility swap as the see-more click, but it can also collapse the rows again.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        if (expand) {
            seeMoreLayout.setVisibility(GONE);
            moreQualityLayout.setVisibility(VISIBLE);
        } else {
            seeMoreLayout.setVisibility(VISIBLE);
            moreQualityLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height size is clamped to maxWidth in all three modes while the mode is kept, and
        // the width spec is passed through unchanged, e.g. AT_MOST 2200 with a cap of 1580 becomes
        // AT_MOST 1580.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            size = size <= maxWidth ? size : (int) maxWidth;
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            size = size <= maxWidth ? size : (int) maxWidth;
        }
        if (mode == MeasureSpec.AT_MOST) {
            size = size <= maxWidth ? size : (int) maxWidth;
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size, mode));
    }

    /**
     * The task is cancelled, then the timer, and both are set to null; a cancelled Timer cannot
     * schedule again, so the next startTimeTrigger must build a new one.
     */
    public void cancelTimeTrigger() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Logger.d(TAG, "cancelTimeTrigger");
    }

    /**
     * Runs on the Timer thread. It gathers all values there and touches views only inside
     * runOnUiThread, so nothing is shown when the context is not an Activity.
     */
    public final void updateSystemInfo() {
        Logger.d(TAG, NetworkUtils.getNetworkType(context));
        /*--上下行速率--*/
        float upSpeed = UidTrafficUtil.getUploadSpeed(uid);
        float downSpeed = UidTrafficUtil.getDownloadSpeed(uid);
        String netTypeStr = NetworkUtils.getNetworkType(context);
        String portStr = AppConfig.port;
        boolean isWifiProxy = NetworkUtils.isWifiProxy(context);
        int cpuNum = Runtime.getRuntime().availableProcessors();
        String cpuFreq = "";
        float cpuRate = 0;
        // When collapsed, cpuRate stays 0 and cpuFreq stays empty, so the CPU row shows "0.0%" and
        // "GHz" with no number.
        if (expanded) {
            if (cpuRateMonitor == null && context instanceof Activity) {
                cpuRateMonitor = CpuRateMonitor.getInstance((Activity) context);
            }
            if (cpuRateMonitor != null) {
                try {
                    cpuRate = cpuRateMonitor.getCpuRate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.d(TAG, "----" + CpuUtil.getCpuFrequency());
            String text = CpuUtil.getCpuFrequency();
            if (!TextUtils.isEmpty(text)) {
                // The frequency text is parsed and divided by 1,000,000, then formatted to one
                // decimal, e.g. "1804800" gives 1.8048 and shows "1.8".
                float temp = Float.valueOf(text);
                if (temp > 0) {
                    float freq = temp / 1000000;
                    DecimalFormat format_f = new DecimalFormat("0.0");
                    cpuFreq = format_f.format(freq);
                    Logger.d(TAG, text + "--" + temp + "--" + freq + "--" + cpuFreq);
                }
            }

        }
        /*--内存--*/
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long appStorage = CpuUtil.getAppMemory();
        // System totals are turned into KB: used = total − available. Other = used − app memory.
        // The percentages use integer division, e.g. total 4,000,000, used 3,000,000 and app
        // 200,000 give allPer 75 and appPer 5.
        final long totalMem = memoryInfo.totalMem / 1024;
        final long allStorage = totalMem - memoryInfo.availMem / 1024;
        long otherStorage = allStorage - appStorage;
        int allPer = (int) (allStorage * 100 / totalMem);
        int appPer = (int) (appStorage * 100 / totalMem);
        Logger.d(TAG, appStorage + "--" + allStorage + "--" + totalMem + "--" + appPer + "--" + allPer);
        if (context instanceof Activity) {
            // Copies for capture by the anonymous Runnable; upSpeed, downSpeed, appStorage,
            // otherStorage and allPer are effectively final and captured directly.
            final float finalCpuRate = cpuRate;
            final String finalNetTypeStr = netTypeStr;
            final String finalPortStr = portStr;
            final boolean finalIsWifiProxy = isWifiProxy;
            final int finalCpuNum = cpuNum;
            final String finalCpuFreq = cpuFreq;
            final int finalAppPer = appPer;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    upSpeedText.setText(upSpeed + " KB/s");
                    downloadSpeedText.setText(downSpeed + " KB/s");
                    // Only "WIFI" shows as Wi-Fi/LAN. Any other type shows as cellular, with the
                    // text after the first '-' as its generation, e.g. "X-4G" shows "4G", or "--"
                    // when there is no dash.
                    if ("WIFI".equals(finalNetTypeStr)) {
                        networkText.setText("Wi-Fi");
                        networkTypeText.setText("LAN");
                    } else {
                        networkText.setText("蜂窝网络");
                        if (finalNetTypeStr.contains("-")) {
                            networkTypeText.setText(finalNetTypeStr.substring(finalNetTypeStr.indexOf("-") + 1));
                        } else {
                            networkTypeText.setText("--");
                        }
                    }
                    if (TextUtils.isEmpty(finalPortStr)) {
                        portText.setText("--");
                    } else {
                        portText.setText(finalPortStr);
                    }
                    // The label is set only when no proxy is found; with a proxy it keeps its
                    // earlier text.
                    if (!finalIsWifiProxy) {
                        wifiProxyText.setText("未设置代理");
                    }

                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    String p2 = decimalFormat.format(finalCpuRate);//format 返回的是字符串
                    cpuRateText.setText(p2 + "%");
                    cpuInfoText.setText(finalCpuFreq + "GHz" + " " + finalCpuNum + "-core");
                    // The percentage is truncated for the bar, e.g. 37.9 becomes 37.
                    cpuRateBar.setProgress((int) (finalCpuRate));
                    storageText.setText(formatSize(appStorage));
                    storageOtherText.setText(formatSize(otherStorage));
                    // The primary progress is the app's share of memory, and the secondary
                    // progress is the share used by the whole system.
                    storageBar.setProgress(finalAppPer);
                    storageBar.setSecondaryProgress(allPer);
                    totalMemText.setText(formatSize(totalMem));
                }
            });
        }
    }

    /**
     * Takes KB and truncates by integer division. Each unit is used only when the quotient is
     * strictly above 1. 3,500,000 gives "3GB", but 1,500,000 gives 1 GB, fails the test and shows
     * "1464MB"; 1500 gives "1KB"… no, 1500/1024 = 1 also fails, so it shows "1500KB".
     */
    public final String formatSize(long size) {
        Logger.d(TAG, "----" + size);
        long temp;
        if ((temp = size / (1024 * 1024)) > 1) {
            return temp + "GB";
        }
        if ((temp = size / 1024) > 1) {
            return temp + "MB";
        }
        return size + "KB";
    }

    public void startTimeTrigger() {
        Logger.d(TAG, "startTimeTrigger");
        // Does nothing unless the quality layout is visible. The first refresh runs at once and
        // then every 2000 ms. The timerTask null check makes repeat calls no-ops while a task is
        // scheduled.
        if (qualityInspectionLayout.getVisibility() == VISIBLE) {
            Logger.d(TAG, "mTimeTrigger.start()");
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateSystemInfo();
                    }
                };
                timer.schedule(timerTask, 0, 2000);
            }
        }
    }

    /**
     * Only 1 selects quality inspection. The info layout becomes INVISIBLE and keeps its space,
     * while the quality layout becomes GONE. Switching back to the info tab also collapses the
     * extra rows. The refresh timer is neither started nor stopped here.
     */
    public final void switchTab(int i) {
        if (i == 1) {
            qualityInspectionTab.setBackgroundResource(R.drawable.ifly_shape_bg_tab_selected);
            meetingInfoTab.setBackground(null);

            qualityInspectionTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            meetingInfoTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            meetingInfoLayout.setVisibility(INVISIBLE);
            qualityInspectionLayout.setVisibility(VISIBLE);

        } else {
            meetingInfoTab.setBackgroundResource(R.drawable.ifly_shape_bg_tab_selected);
            qualityInspectionTab.setBackground(null);

            meetingInfoTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            qualityInspectionTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

            meetingInfoLayout.setVisibility(VISIBLE);
            qualityInspectionLayout.setVisibility(GONE);

            seeMoreLayout.setVisibility(VISIBLE);
            moreQualityLayout.setVisibility(GONE);
            expanded = false;
        }
    }

    /**
     * 更新网络质量显示图标（0-3级）
     */
    public void updateNetworkQuality(int level) {
        Logger.i(TAG, "updateNetworkQuality " + level);
        // Any level outside 0–2, negatives included, falls through to the best signal icon and
        // "良好".
        switch (level) {
            case 0:
                networkQualityIcon.setImageResource(R.mipmap.ifly_icon_head_signal_0);
                networkQualityText.setText("断开");
                break;
            case 1:
                networkQualityIcon.setImageResource(R.mipmap.ifly_icon_head_signal_1);
                networkQualityText.setText("弱");
                break;
            case 2:
                networkQualityIcon.setImageResource(R.mipmap.ifly_icon_head_signal_2);
                networkQualityText.setText("一般");
                break;
            case 3:
            default:
                networkQualityIcon.setImageResource(R.mipmap.ifly_icon_head_signal_3);
                networkQualityText.setText("良好");
                break;
        }
    }

    /**
     * Passing true hides the divider and raises the height cap to the full screen height. Passing
     * false only stores the flag, so maxWidth keeps its earlier value.
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        if (landscape) {
            viewLine.setVisibility(GONE);
            maxWidth = ScreenUtils.getScreenHeight(context);
        }
    }

    @Override
    public void onClick(View v) {
        // Copy and WeChat clicks do nothing without a listener. Tab clicks switch the tab locally
        // before notifying. The see-more click expands without notifying, and no click collapses
        // the rows again.
        int id = v.getId();
        if (id == R.id.btn_copy || id == R.id.tv_copy_info) { //复制邀请信息
            if (clickListener != null) {
                clickListener.onCopyInfoClick();
            }
        } else if (id == R.id.btn_copy_h323) { //复制h323
            if (clickListener != null) {
                clickListener.onCopyH323Click();
            }
        } else if (id == R.id.tab_meeting_info) {//会议信息
            tab = 0;
            switchTab(tab);
            if (clickListener != null) {
                clickListener.onMeetingInfoTabClick();
            }

        } else if (id == R.id.tab_quality_inspection) {//质量检测
            tab = 1;
            switchTab(tab);
            if (clickListener != null) {
                clickListener.onQualityTabClick();
            }

        } else if (id == R.id.iv_see_more || id == R.id.tv_see_more) {//更多
            seeMoreLayout.setVisibility(GONE);
            moreQualityLayout.setVisibility(VISIBLE);
            expanded = true;
        } else if (id == R.id.tv_wechat) {//微信
            if (clickListener != null) {
                clickListener.onWechatClick();
            }
        }
    }

    public void setMeetingInfoClickListener(MeetingInfoListener listener) {
        clickListener = listener;
    }

    /**
     * Same path as a tab click, but without listener callbacks.
     */
    public void setTab(int tab) {
        this.tab = tab;
        switchTab(this.tab);
    }

    public interface MeetingInfoListener {
        void onCopyInfoClick();

        void onCopyH323Click();

        void onWechatClick();

        void onMeetingInfoTabClick();

        void onQualityTabClick();
    }
}
