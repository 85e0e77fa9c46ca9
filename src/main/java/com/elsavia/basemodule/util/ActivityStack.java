/*
 * Tracks open activities in a static list of weak references, with the newest at the end, and
 * finishes groups of them by position or by fully qualified class name. Entries come in through
 * push and leave through remove. The list holds no strong references, so entries can point to
 * collected activities and most loops check get() for null. Several methods iterate with a size
 * captured beforehand, and exit also kills the process.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.os.Process;
import android.text.TextUtils;

import com.elsavia.basemodule.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：Activity管理类
 */

//Activity管理类：用来管理Activity
public class ActivityStack {
    /**
     * Insertion order is stack order: index 0 is the oldest entry and the last index is the top.
     */
    private static ArrayList<WeakReference<Activity>> activityStack = new ArrayList<>();
    /**
     * These three names are compared with getClass().getName(), so they must be fully qualified;
     * if those classes are renamed or moved, matching silently stops.
     */
    private static String homePageActivityName="com.elsavia.mainmodule.activity.HomePageActivity";
    private static String joinMeetingActivityName="com.elsavia.meetingmodule.activity.AppJoinMeetingActivity";
    private static String meetingActivityName="com.elsavia.cloudmeetingsdk.ui.activity.ElsaviaMeetingActivity";

    //压栈
    public static void push(WeakReference<Activity> activity) {
        // WeakReference does not override equals, so contains matches only the same reference
        // object. A new WeakReference to an already tracked activity is added again, and remove
        // needs the exact instance that was pushed.
        if (activityStack != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    //移除
    public static boolean remove(WeakReference<Activity> activity) {
        boolean removed = false;
        if (activityStack != null && activityStack.contains(activity)) {
            removed = activityStack.remove(activity);
        }
        return removed;
    }

    //退出: 关闭所有Activity
    public static void exit() {
        if (activityStack != null && activityStack.size() > 0) {
            try {
                // Any exception while finishing is logged and stops the loop early; the process is
                // killed afterwards in every case.
                for (int index = 0, size = activityStack.size(); index < size; index++) {
                    activityStack.get(index).get().finish();
                }
            } catch (Exception e) {
                LogUtil.logException("ActivityManager", "", e);
            }
        }
        //完全退出应用程序:可以调用系统API来执行。
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    //查看栈顶的Activity类
    public static WeakReference<Activity> peek() {
        // Returns the last entry, or null when the stack is empty; the returned reference itself
        // may already be cleared.
        WeakReference<Activity> activity = null;
        if (activityStack != null && activityStack.size() > 0) {
            activity = activityStack.get(activityStack.size() - 1);
        }
        return activity;
    }

    public static WeakReference<Activity> getTopActivity() {
        return peek();
    }

    /**
     * 移除全部--除 首页 和 会议室页面
     */
    public static void finishAll() {
        LogUtil.error("removeAllActivity:", "size:" + activityStack.size());
        int s = activityStack.size();
        // Works on a copy of the first s entries, so the loop is unaffected if entries leave the
        // stack while activities finish.
        List<WeakReference<Activity>> activities = new ArrayList<>(s);
        for (int i = 0; i < s; i++) {
            activities.add(activityStack.get(i));
        }
        for (int i = 0; i < s; i++) {
            Activity activity = activities.get(i).get();
            if (activity == null) continue;
            LogUtil.error("removeAllActivity ******** SimpleName i=", i + "   " + activity.getClass().getSimpleName()+ "   ClassName :" + activity.getClass().getName());
            // Home and meeting activities stay open and all others are finished. Collected entries
            // are skipped.
            if (homePageActivityName.equals(activity.getClass().getName())) {

            } else if (meetingActivityName.equals(activity.getClass().getName())) {

            } else {
                activity.finish();
            }
        }
    }

    /**
     * 删除
     *
     * @param acName
     */
    public static void finishByClassName(String acName) {
        // acName must be non-null. Collected entries are skipped.
        int s = activityStack.size();
        for (int i = 0; i < s; i++) {
            Activity activity = activityStack.get(i).get();
            if (activity == null) continue;
            // Matches the fully qualified class name, so every open instance of that class is
            // finished.
            if (acName.equals(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }

    public static int size() {
        return activityStack != null ? activityStack.size() : 0;
    }
    public static boolean isActivityOpen(String acName){

        // A null or empty name, or an empty stack, yields false; otherwise it returns true as soon
        // as a live activity's fully qualified class name equals acName.
        if (activityStack != null && !activityStack.isEmpty() && !TextUtils.isEmpty(acName)) {
            for (WeakReference<Activity> activityWeakReference : activityStack) {
                if (activityWeakReference != null) {
                    if (activityWeakReference.get() != null) {
                        if (acName.equals(activityWeakReference.get().getClass().getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    public static boolean isJoinMeetingOpen(){

            return isActivityOpen(joinMeetingActivityName);

    }

    /**
     * 删除
     *
     */
    public static void finishActivitiesExceptHome() {
        int s = activityStack.size();
        LogUtil.error("数目: " + s, "长度：" + s);
        for (int i = 0; i < s; i++) {
            if (activityStack.get(i).get() == null) continue;
            LogUtil.error("### ActivityManagers : " + i, activityStack.get(i).get().getClass().getSimpleName());
        }
        if (s > 0) {
            // Stops at s - 1, so the top entry is always kept, and among the others only the home
            // page activity survives. With [Home, A, B], A is finished while Home and B stay.
            for (int i = 0; i < s - 1; i++) {
                if (activityStack.get(i).get() == null) continue;
                LogUtil.error("ActivityManagers : " + i, activityStack.get(i).get().getClass().getSimpleName());
                if (homePageActivityName.equals(activityStack.get(i).get().getClass().getName())) {

                } else {
                    LogUtil.error("******** ActivityManagers = " + i, activityStack.get(i).get().getClass().getSimpleName());
                    activityStack.get(i).get().finish();
                    LogUtil.error("结果数", activityStack.size() + "");
                }
            }
        }

    }

    public static void finishActivitiesBelowTop() {
        if (activityStack != null && !activityStack.isEmpty()) {
            int s = activityStack.size();
            // Needs at least two entries; every live activity except the top one is finished,
            // whatever its class.
            if (s > 1) {
                for (int i = 0; i < s - 1; i++) {
                    if (activityStack.get(i) != null) {
                        if (activityStack.get(i).get() != null) {
                            LogUtil.error("******** ActivityManagers = " + i, activityStack.get(i).get().getClass().getSimpleName());
                            activityStack.get(i).get().finish();
                        }
                    }
                }
            }
        }
    }

}
