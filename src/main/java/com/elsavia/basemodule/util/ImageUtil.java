/*
 * Copies a drawable resource to an image file in the app's share directory. loadBitmapFromResource
 * decodes the resource, saveBitmapToDir makes sure the share directory exists, and saveBitmap
 * writes the file in a format chosen by its extension. saveResourceToFile chains the three and
 * returns the file's absolute path.
 */
package com.elsavia.basemodule.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.elsavia.basemodule.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    public static Bitmap loadBitmapFromResource(Activity activity, int resId) {
        // A resource id of 0 yields null instead of a failed lookup.
        if (resId == 0) {
            return null;
        }

        InputStream inputStream =activity.getResources().openRawResource(resId);
        Drawable drawable = new BitmapDrawable(inputStream);
        return ((BitmapDrawable) drawable).getBitmap();
    }
    public static String saveResourceToFile(Activity activity,
                                            int resId,
                                            String f_name) {
        return saveBitmapToDir(loadBitmapFromResource(activity,resId), f_name).getAbsolutePath();
    }
    public static File saveBitmapToDir(Bitmap bitmap, String f_name) {
        File testDir = new File(AppConfig.getShareDirPath());
        // 判断是不是文件夹
        if(!testDir.isDirectory()){
            testDir.delete();
            testDir.mkdirs();
        }
        if (!testDir.exists()) {
            testDir.mkdirs();
        }
        File target = saveBitmap(testDir.getPath(), f_name, bitmap);
        return target;
    }
    public static File saveBitmap(String svPath, String svName, Bitmap bitmap) {
        File dir = new File(svPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(svPath + File.separator + svName);
        // An existing file is returned untouched, so the first image saved under a name stays even
        // if a later bitmap differs.
        if (target.exists()) {
            return target;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            // 根据文件名后缀来判断图片格式
            if ((null != svName) && !"".equals(svName)) {
                int p=svName.lastIndexOf(".");
                if (p!=-1&&p+1<svName.length()){
                    String suffix = svName.substring(p+1).toLowerCase();
                    if ("png".equals(suffix)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } else if ("jpg".equals(suffix) || "jpeg".equals(suffix)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return target;
    }
}
