/*
 * Asks for Android runtime permissions in two stages: first a rationale dialog, then the system
 * request through PermissionX. requestPermissions drops permissions already granted. If none
 * remain, onPermissionsGranted fires at once. Otherwise a CommonDialog shows a message built from
 * the request code or from the missing permissions. Its right button starts the system request: an
 * all-granted result reports onPermissionsGranted, and any denial shows a toast pointing to
 * settings. Its left button reports onRationaleAgreed. Results reach the caller through the
 * Callback given to the constructor.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.view.dialog.CommonDialog;
import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionTipsHelper {
    private Callback callback;

    public interface Callback {
        /**
         * 权限说明弹框中点击了左侧按钮
         */
        void onRationaleAgreed();

        /**
         * 所需权限均已授予
         */
        void onPermissionsGranted();
    }

    /**
     * Private, so instances are created only through the constructor that takes a callback.
     */
    private PermissionTipsHelper() {
    }

    /**
     * @param callback 权限请求回调
     */
    public PermissionTipsHelper(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * 请求权限
     *
     * @param fragmentActivity 要求为FragmentActivity的activity对象
     * @param requestCode      请求code
     * @param permissions      权限列表
     */
    public void requestPermissions(FragmentActivity fragmentActivity, int requestCode, String... permissions) {
        // Copied into a mutable list; duplicates are kept and each is checked on its own.
        List<String> unauthorizedList = new ArrayList<>(Arrays.asList(permissions));

        List<String> needRequestPermissions = filterUngranted(fragmentActivity, unauthorizedList);
        // An empty argument list also ends here, so the callback fires without any dialog.
        if (needRequestPermissions.isEmpty()) {
            if (callback != null) callback.onPermissionsGranted();
            return;
        }

        showRationale(fragmentActivity, requestCode, needRequestPermissions);
    }

    private void showRationale(FragmentActivity fragmentActivity, int requestCode, List<String> permissions) {
        String content = buildRationaleMessage(permissions, requestCode);
        // buildRationaleMessage always returns non-empty text, so this check always passes.
        if (!TextUtils.isEmpty(content)) {
            CommonDialog common = new CommonDialog.Builder(fragmentActivity)
                    .setTitle("温馨提示")
                    .setContent(content)
                    .setRightText("同意并继续")
                    .setLeftListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The left button only reports back; it requests nothing.
                            if (callback != null) callback.onRationaleAgreed();
                        }
                    })
                    .setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The right button starts the system request for the filtered list
                            // only.
                            requestFromSystem(fragmentActivity, requestCode, permissions);
                        }
                    })
                    .build();
            // For a finishing or destroyed activity the dialog is not shown, and neither callback
            // fires.
            if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                common.show();
            }
        }
    }

    private void requestFromSystem(FragmentActivity fragmentActivity, int requestCode, List<String> permissions) {
        PermissionX.init(fragmentActivity)
                .permissions(permissions)
                .onForwardToSettings((scope, deniedList) -> {
                    // Permanently denied permissions are only logged here; this lambda shows no
                    // settings dialog.
                    Logger.i("ry-PermissionTipsHelper", "onForwardToSettings -- " + deniedList.size());
                })
                .request((allGranted, grantedList, deniedList) -> {
                    Logger.i("ry-PermissionTipsHelper", "pre -- " + deniedList.size());
                    // A partial grant counts as failure; it shows only the toast and does not call
                    // onPermissionsGranted.
                    if (allGranted) {
                        if (callback != null) callback.onPermissionsGranted();
                    } else {
                        showGoToSettingsToast(fragmentActivity, deniedList);
                    }
                });
    }

    public void showGoToSettingsToast(Activity activity, List<String> deniedList) {
        String toastText = activity.getResources().getString(R.string.go_settoing);
        ToastUtil.showCustomToast(activity, toastText, Toast.LENGTH_SHORT).show();
    }

    /**
     * 过滤已获取权限
     */
    private List<String> filterUngranted(Activity activity, List<String> origin) {
        List<String> unauthorizedList = new ArrayList<>();
        // A null or empty list gives an empty result, which requestPermissions treats as all
        // granted.
        if (origin != null && !origin.isEmpty()) {
            for (String permission : origin) {
                if (!PermissionX.isGranted(activity, permission)) {
                    unauthorizedList.add(permission);
                }
            }
        }
        return unauthorizedList;
    }

    /**
     * 动态生成权限说明信息，未授权的权限越多，描述信息越长
     */
    private String buildRationaleMessage(List<String> needRequestPermissions, int requestCode) {
        String message = "";
        // Codes 1, 4 and 6 return fixed camera text whatever permissions are missing.
        if (1 == requestCode) {//1->单纯拍照权限
            message = "示例应用需申请摄像头拍摄权限以便您能开启视频通话功能、拍照、上传照片服务。";
            return message;
        } else if (4 == requestCode) {//4->扫二维码
            message = "示例应用想要获取您的相机权限用于扫描二维码";
            return message;
        } else if (6 == requestCode) {//6->拍摄照片和录制视频
            message = "示例应用想要获取您的相机权限用于拍摄照片和录制视频";
            return message;
        }
        // venderSize counts the entries already in the title, and consSize counts the uses already
        // after 来. A non-zero count puts 、 before the next entry.
        int venderSize = 1;
        int consSize = 0;
        StringBuilder title = new StringBuilder("示例应用想要获取您的");
        StringBuilder cons = new StringBuilder("来");
        if (needRequestPermissions.contains(Manifest.permission.CAMERA)) {
            title.append("相机权限");
            cons.append("拍摄照片");
            consSize = 1;
        } else {
            venderSize = 0;
        }

        if (needRequestPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            if (venderSize > 0) title.append("、");
            title.append("麦克风权限");
            venderSize++;

            if (consSize > 0) cons.append("、");
            cons.append("录制音频");
            consSize++;
        }

        // Either storage permission adds one shared entry. The counters are not raised because
        // this entry is always last.
        if (needRequestPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || needRequestPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (venderSize > 0) title.append("、");
            title.append("存储权限");

            if (consSize > 0) cons.append("、");
            cons.append("访问本地文件");
        }

        // E.g. CAMERA plus RECORD_AUDIO with code 2 gives 示例应用想要获取您的相机权限、麦克风权限来拍摄照片、录制音频. With
        // none of the three present, only the prefix plus 来 remains.
        title.append(cons);
        message = title.toString();

        return message;
    }
}
