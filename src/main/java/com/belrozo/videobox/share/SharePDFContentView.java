/*
 * Opens a PDF with the platform PdfRenderer, renders one page at a time into a bitmap and shows
 * it. loadPdf swaps in the new renderer and shows page 0. showPage renders any valid index and
 * asks the listener to repaint.
 */
package com.belrozo.videobox.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import us.zoom.androidlib.util.ZMLog;

/**
 * Shares a PDF file, one page at a time (a file with more than one page is paged).
 */
public class SharePDFContentView extends ShareBaseContentView {
    private static final String TAG = "SharePDFContentView";
    private final ImageView pageView;
    @Nullable
    private PdfRenderer renderer;
    private int pageIndex;

    public SharePDFContentView(Context context) {
        super(context);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean loadPdf(@Nullable String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            // The new renderer is built before the old one is closed, so a file that fails to open
            // leaves the current document in place.
            PdfRenderer previous = renderer;
            renderer = new PdfRenderer(descriptor);
            if (previous != null) {
                previous.close();
            }
        } catch (IOException | SecurityException e) {
            ZMLog.warn(TAG, "loadPdf failed: %s", e.getMessage());
            // PdfRenderer owns the descriptor only once it is constructed; if construction fails,
            // the descriptor is closed here.
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
        return showPage(0);
    }

    public boolean isPaged() {
        return renderer != null && renderer.getPageCount() > 1;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean showPage(int index) {
        // Valid indices run from 0 to pageCount - 1: for a 3-page file, showPage(3) returns false
        // and leaves the shown page and pageIndex unchanged.
        if (renderer == null || index < 0 || index >= renderer.getPageCount()) {
            return false;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        // Page size is in PDF points, so an A4 page gives a 595 by 842 bitmap; it is filled with
        // white first so untouched areas are not transparent.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows one open page at a time, so the page is closed before another can be
        // opened.
        page.close();
        pageIndex = index;
        pageView.setImageBitmap(bitmap);
        notifyRepaint();
        return true;
    }
}
