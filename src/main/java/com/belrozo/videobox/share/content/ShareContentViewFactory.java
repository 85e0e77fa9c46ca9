/*
 * Builds the view that shows one kind of shared content. The type in ShareContentInfo selects the
 * view class; each view gets full-size layout parameters and the listener, and image, PDF and web
 * views then load the payload. The result is null when loading reports failure, when the payload
 * is not of the expected class, and for UnKnown and Camera, which have no branch. Besides the
 * singleton accessor, createContentView is static, so calls made through getInstance and calls
 * made on the class behave the same.
 */
package com.belrozo.videobox.share.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoDrawingView;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.ShareImageContentView;
import com.belrozo.videobox.share.SharePDFContentView;
import com.belrozo.videobox.share.ShareWebContentView;

import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;

public final class ShareContentViewFactory {
    private static ShareContentViewFactory instance = new ShareContentViewFactory();
    private ShareContentViewFactory() {}
    public static ShareContentViewFactory getInstance() {
        return instance;
    }

    @Nullable
    public static ShareBaseContentView createContentView(@NonNull Context context,
                                                         @NonNull ShareContentInfo<?> shareContentInfo,
                                                         @NonNull ShareContentViewListener listener) {
        ShareContentType shareType = shareContentInfo.getShareType();

        ShareBaseContentView contentView = null;

        // Images and camera pictures accept a Uri or a Bitmap; any other payload, including null,
        // leaves success false.
        if (shareType == ShareContentType.IMAGE || shareType == ShareContentType.CameraPic) {
            ShareImageContentView view = new ShareImageContentView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setShareContentViewListener(listener);

            view.setShareType(shareType, context);

            Object data = shareContentInfo.getData();
            boolean success = false;
            if (data instanceof Uri) {
                success = view.loadImageUri((Uri) data);
            } else if (data instanceof Bitmap) {
                success = view.loadBitmap((Bitmap) data);
            }
            // On failure the built view is discarded, so callers get either a loaded view or null.
            contentView = view;
            if (!success) {
                contentView = null;
            }
        } else if (shareType == ShareContentType.WhiteBoard) {
            // Whiteboards take no payload and this branch always yields a view.
            ShareImageContentView view = new ShareImageContentView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setShareContentViewListener(listener);

            view.initWhiteboard();

            contentView = view;
        } else if (shareType == ShareContentType.PDF) {
            SharePDFContentView view = new SharePDFContentView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setShareContentViewListener(listener);

            boolean success = false;
            Object data = shareContentInfo.getData();
            // The PDF payload must be a String passed to loadPdf; a Uri payload here, for example,
            // produces null.
            if (data instanceof String) {
                success = view.loadPdf((String) data);
            }
            contentView = view;
            if (!success) {
                contentView = null;
            }
        } else if (shareType == ShareContentType.WebView) {
            ShareWebContentView view = new ShareWebContentView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            view.setShareContentViewListener(listener);

            boolean success = false;
            Object data = shareContentInfo.getData();
            // Web content needs a ShareWebUrl, whose string is passed to loadUrl.
            if (data instanceof ShareWebUrl) {
                ShareWebUrl shareWebUrl = (ShareWebUrl) data;
                success = view.loadUrl(shareWebUrl.getUrl());
            }
            contentView = view;
            if (!success) {
                contentView = null;
            }
        } else if (shareType == ShareContentType.DrawView) {
            // The drawing view takes no payload, so this branch always returns it.
            AnnoDrawingView view = new AnnoDrawingView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // When OsUtil.isAtLeastP and a display cutout are both reported, the top margin equals
            // the status bar height; otherwise it stays 0.
            int topMargin = 0;
            if (OsUtil.isAtLeastP() && DeviceUtils.hasDisplayCutout(ZmAppContext.getContext())) {
                topMargin = ZmStatusBarUtil.getStatusBarHeight(ZmAppContext.getContext());
            }
            layoutParams.topMargin = topMargin;
            view.setLayoutParams(layoutParams);
            view.setShareContentViewListener(listener);

            contentView = view;
        }

        return contentView;
    }
}
