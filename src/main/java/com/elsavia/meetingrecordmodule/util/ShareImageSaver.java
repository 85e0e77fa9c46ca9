/*
 * Renders a share card and saves it to the device gallery as a JPEG. shareImage inflates
 * layout_save_pic, then fillAndLayoutView writes the record name, user name and QR bitmap into it
 * and lays it out at screen width. saveViewAsImage draws it onto a white bitmap.
 * saveBitmapToGallery then writes that bitmap through MediaStore on Android 10 and later, or to a
 * file under DCIM followed by a media-scan broadcast on older versions. mActivity is set by
 * shareImage and read by the saving methods, so shareImage must be the entry point.
 */
package com.elsavia.meetingrecordmodule.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.basemodule.toast.ToastUtil;
import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.meetingrecordmodule.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ShareImageSaver {
    /**
     * Set in shareImage, and used by the save methods for the content resolver, broadcasts and
     * toasts.
     */
    private Activity mActivity;
    private Bitmap viewToBitmap(View view) {
        int w = view.getWidth();
        int h = view.getHeight();

        // createBitmap needs a positive width and height, so the view must already be laid out at
        // a non-zero size.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        view.layout(0, 0, w, h);
        view.draw(c);

        return bmp;
    }

    public void shareImage(Activity activity, String recordName, String userName, Bitmap bitmap) {
        mActivity = activity;
        // Inflated with no parent, so the view is never attached to a window and is measured and
        // drawn by hand.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_save_pic, null);

        // 获取屏幕宽高
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        fillAndLayoutView(view, screenWidth, screenHeight, recordName, userName, bitmap);
    }


    private void fillAndLayoutView(View view, int width, int height, String recordName, String userName, Bitmap bitmap) {
        ((TextView)view.findViewById(R.id.tv_record_name)).setText(recordName);
        ((TextView)view.findViewById(R.id.tv_share_username)).setText(userName);
        view.layout(0, 0, width, height);
        // Width is fixed to the screen width, while height may grow up to the screen height, so
        // the card's height follows its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();

        view.layout(0, 0, measuredWidth, measuredHeight);
        ((ImageView)view.findViewById(R.id.iv_qr_code)).setImageBitmap(bitmap);
        saveViewAsImage(view, recordName);
    }
    private void saveViewAsImage(View view, String recordName) {
        //开启view的缓存
        view.setDrawingCacheEnabled(true);
        //设置此缓存的质量，此为最高质量
        view.setDrawingCacheQuality(
                View.DRAWING_CACHE_QUALITY_HIGH);
        //设置背景颜色（不用会透明）
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // viewToBitmap draws the view onto its own white-filled canvas, and that bitmap is what
        // goes to the gallery.
        Bitmap bitmap = viewToBitmap(view);
        saveBitmapToGallery(bitmap, recordName);
        view.destroyDrawingCache();
    }

    private boolean saveBitmapToGallery(Bitmap bitmap, String title) {
        // 首先保存图片
        String brand = Build.BRAND;
        String savepath;
        // The "xiaomi" match is case-sensitive, while Huawei is matched ignoring case. Both brands
        // save to DCIM/Camera and others to DCIM. title becomes the file name with no extension
        // added.
        if (brand.equals("xiaomi")) {
            savepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + title;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            savepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + title;
        } else {
            savepath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + title;
        }

        // From Android 10 on, the file path is not used: the image goes through MediaStore and
        // this method returns true whatever that save did.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmapToMediaStore(title, bitmap);
            return true;
        }


        AppLogger.error("saveBitmap brand","" + brand);
        File file = new File(savepath);
        // An existing file with the same title is deleted so the new JPEG replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90 has no alpha channel, which is why viewToBitmap paints a white
            // background first.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), file.getAbsolutePath(), title, null);
            }
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage().toString());
            e.printStackTrace();
            // A write failure returns false before the scan broadcast and toast, so no message is
            // shown.
            return false;
        }

        //更新图库
        Uri uri = Uri.parse("file://" + savepath);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        mActivity.sendBroadcast(intent);
        ToastUtil.showToast(mActivity, "图片已保存到本地相册", Toast.LENGTH_SHORT);
        return true;
    }

    private void saveBitmapToMediaStore(String title, Bitmap bitmap) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH puts the image in the DCIM folder of shared storage.
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                contentValues.put(MediaStore.Images.Media.DATA,
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getPath());
            }
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // The row is inserted first, and the JPEG bytes are then streamed into it through the
            // returned Uri.
            Uri uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            if (uri != null) {
                OutputStream os = mActivity.getContentResolver().openOutputStream(uri);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.flush();
                    os.close();
                }
            }
            // An exception skips this toast and is only printed.
            ToastUtil.showToast(mActivity, "图片已保存到本地相册", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
