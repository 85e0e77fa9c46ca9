/*
 * Shows one picture in an ImageView, scaled to fit and centred, or turns the view into a blank
 * white whiteboard. Each successful image load tells the listener to repaint, so the share sends
 * the new content.
 */
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.share.content.ShareContentType;

import java.io.IOException;
import java.io.InputStream;

import us.zoom.androidlib.util.ZMLog;

/**
 * Shares a picture (from a URI, a bitmap or a camera shot), or a blank whiteboard to draw on.
 */
public class ShareImageContentView extends ShareBaseContentView {
    private static final String TAG = "ShareImageContentView";
    private final ImageView imageView;
    @Nullable
    private ShareContentType shareType;

    public ShareImageContentView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setShareType(@NonNull ShareContentType type, @NonNull Context context) {
        shareType = type;
    }

    @Nullable
    public ShareContentType getShareType() {
        return shareType;
    }

    public boolean loadImageUri(@NonNull Uri uri) {
        // try-with-resources closes the stream whether decoding succeeds or not.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            // A null stream and data that BitmapFactory cannot decode both give a null bitmap,
            // which loadBitmap rejects with false.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            return loadBitmap(bitmap);
        } catch (IOException | SecurityException e) {
            // A SecurityException comes when the app may not read the URI; the failure is logged
            // and reported as false.
            ZMLog.warn(TAG, "loadImageUri failed: %s", e.getMessage());
            return false;
        }
    }

    public boolean loadBitmap(@Nullable Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        notifyRepaint();
        return true;
    }

    /**
     * A white page to draw on.
     */
    public void initWhiteboard() {
        shareType = ShareContentType.WhiteBoard;
        // The old picture is removed so only the white background shows.
        imageView.setImageDrawable(null);
        setBackgroundColor(Color.WHITE);
    }
}
