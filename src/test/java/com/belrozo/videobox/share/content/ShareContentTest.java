/*
 * Robolectric test of ShareContentViewFactory together with ShareAnnotationHandler. The factory
 * returns null when IMAGE content holds something other than a Bitmap, and returns a
 * ShareImageContentView for a Bitmap. The test builds a root holding the content container and a
 * btnDrawing ImageView, then hands both to the handler. It enables annotation, reports an
 * annotation start, taps the drawing button to enter edit mode, and calls closeAnnotate to leave
 * it. The listener forwards onCloseView to the handler, and its other callbacks do nothing.
 */
package com.belrozo.videobox.share.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.share.ShareBaseContentView;
import com.belrozo.videobox.share.ShareImageContentView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {

    @After
    public void leave() {
        ConfMgr.getInstance().leaveConference();
    }

    @Test
    public void sharedImageIsAnnotatedFromTheDrawingButton() {
        ZmAppContext.attachContext(RuntimeEnvironment.getApplication());
        ConfMgr.getInstance().joinConference(555L, "Host", null, null, true);
        shadowOf(Looper.getMainLooper()).idle();
        ConfActivity activity = Robolectric.buildActivity(ConfActivity.class).setup().get();
        ShareAnnotationHandler handler = new ShareAnnotationHandler();
        ShareContentViewListener listener = new ShareContentViewListener() {
            @Override
            public void onSavePhoto() {
            }

            @Override
            public void onCloseView(ShareBaseContentView view) {
                handler.onContentViewClosed(view);
            }

            @Override
            public void onRepaint(ShareBaseContentView view) {
            }
        };
        // A String payload typed IMAGE yields no view rather than an exception.
        assertNull(ShareContentViewFactory.createContentView(activity,
                new ShareContentInfo<>(ShareContentType.IMAGE, "no picture"), listener));
        ShareBaseContentView image = ShareContentViewFactory.createContentView(activity,
                new ShareContentInfo<>(ShareContentType.IMAGE, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)), listener);
        assertTrue(image instanceof ShareImageContentView);

        // The button carries the btnDrawing id and sits under root beside the container holding
        // the image; that is the layout passed to initialize.
        FrameLayout root = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        ImageView button = new ImageView(activity);
        button.setId(R.id.btnDrawing);
        root.addView(container);
        root.addView(button);
        container.addView(image);
        handler.initialize(container, root, activity, listener);
        handler.setShareContentView(image);
        // Enabling annotation shows the drawing button.
        handler.setAnnotationEnabled(true);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Reporting an annotation start with these arguments attaches the drawing view to the
        // handler.
        handler.onAnnotateStarted(false, true, 1L);
        assertTrue(handler.isDrawingViewAttached());

        // A down and an up at the same point, 50 ms apart, form a tap. It puts both the handler
        // and the image into drawing mode and hides the button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(handler.isEditMode());
        assertTrue(image.isDrawingMode());
        assertEquals(View.GONE, button.getVisibility());

        // closeAnnotate reverses all three: edit mode, drawing mode and the hidden button.
        handler.closeAnnotate();
        assertFalse(handler.isEditMode());
        assertFalse(image.isDrawingMode());
        assertEquals(View.VISIBLE, button.getVisibility());
    }
}
