/*
 * Shares a link to QQ through the Tencent SDK when the QQ app is installed, and otherwise shows a
 * no_app toast. shareToQq builds the share Bundle from ShareInfo and writes the share icon to
 * disk. It then hands the bundle and the caller's listener to Tencent, using isAppInstalled as its
 * installed check.
 */
package com.elsavia.basemodule.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.elsavia.basemodule.R;
import com.elsavia.basemodule.util.ImageUtil;
import com.elsavia.basemodule.util.StringUtils2;
import com.elsavia.basemodule.toast.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Description：QQ分享工具类
 */
public class QqShareHelper {

    /**
     * 跳转QQ
     */
    public static void shareToQq(Activity activity, Tencent mTencent, final ShareInfo shareInfo, IUiListener iUiListener) {
        if (QqShareHelper.isAppInstalled(activity, "com.tencent.mobileqq")) {
            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            // An empty title is replaced by a fixed default title.
            if (StringUtils2.isEmpty(shareInfo.getTitle())) {
                bundle.putString("title", "会议记录分享");
            } else {
                bundle.putString("title", shareInfo.getTitle()); // 标题
            }
            bundle.putString("summary", shareInfo.getContent());
            bundle.putString("targetUrl", shareInfo.getTargetUrl()); // 目标Url
            // Copies the share_icon mipmap to share02.png in the share directory; an existing file
            // of that name is kept as is.
            ImageUtil.saveResourceToFile(activity, R.mipmap.share_icon, "share02.png");
            mTencent.shareToQQ(activity, bundle, iUiListener);

        } else {
            ToastUtils.makeToast(activity, activity.getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty package names count as not installed; otherwise a lookup that throws
        // NameNotFoundException means not installed.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
