package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import callback.SaveResultCallback;

/** Images the whiteboard hands over: decoded from base64 and saved to the gallery. */
public class ImageUtil2 {

    /** The bitmap, or null when the text is not a base64 image. */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void saveBitmap(Context context, Bitmap bitmap, SaveResultCallback callback) {
        String uri = bitmap == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "whiteboard_" + System.currentTimeMillis(), "");
        callback.onResult(uri != null);
    }
}
