// Stand-in for the native annotation engine's drawing surface (AnnoDrawingView).
package com.belrozo.annotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.belrozo.videobox.share.ShareBaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the annotation engine's drawing surface: while annotation is started and the view
 * is in edit mode, finger strokes are kept and drawn over the shared content; shutting down or
 * stopping clears them. The whiteboard page it draws on is kept as given.
 */
public class AnnoDrawingView extends ShareBaseContentView {
    private final List<Path> strokes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean started;
    private boolean editMode;
    private boolean paused;
    private int wbCurrentPage;
    private int wbTotalPages;

    public AnnoDrawingView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public void onAnnotateStartedUp(boolean showPrivilegeTip, long shareTypeId, boolean canShareStart) {
        started = true;
        paused = false;
    }

    public void onAnnotateShutDown() {
        started = false;
        stop();
    }

    public void setEditModel(boolean editMode) {
        this.editMode = editMode;
        setDrawingMode(editMode);
    }

    public void updateWBPageNum(int currentPage, int totalPages, long pageId, long sourceId) {
        wbCurrentPage = currentPage;
        wbTotalPages = totalPages;
        invalidate();
    }

    public void onAnnotateViewSizeChanged() {
        invalidate();
    }

    public void unregisterAnnotateListener() {
        setShareContentViewListener(null);
    }

    public void onSharePaused() {
        paused = true;
    }

    /** The stand-in needs no permission (no saving of annotated pictures). */
    public boolean handleRequestPermissionResult(int requestCode, String permission, int grantResult) {
        return false;
    }

    /** Leaves annotating: the listener hears the view close. */
    public void closeAnnotateView() {
        setEditModel(false);
        notifyClose();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        strokes.clear();
        invalidate();
    }

    public boolean hasStrokes() {
        return !strokes.isEmpty();
    }

    public void drawShareContent(Canvas canvas) {
        for (Path p : strokes) {
            canvas.drawPath(p, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawShareContent(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!started || !editMode || paused) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path p = new Path();
            p.moveTo(event.getX(), event.getY());
            strokes.add(p);
        } else if (!strokes.isEmpty()) {
            strokes.get(strokes.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        notifyRepaint();
        return true;
    }
}
