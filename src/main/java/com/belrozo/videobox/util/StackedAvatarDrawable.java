/*
 * Draws up to four avatars inside one circle, split into a full disc, two halves, three parts or
 * four quarters by item count. The constructor sorts each item into drawables, for local files
 * that exist or bitmaps ImageCache returns, or into pendingItems for the rest. draw builds a clip
 * path per segment and passes it to drawSegment with a running index that reads drawables first
 * and pendingItems after, so loaded images take the first segments whatever their input position.
 * Each segment is filled white, drawn into an oversized square and outlined with a white stroke.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.belrozo.videobox.ConfSessionManager;
import us.zoom.androidlib.utils.UIUtil;
import us.zoom.videomeetings.R;

public final class StackedAvatarDrawable extends Drawable {
    @NonNull
    private List<Drawable> drawables = new ArrayList<>();
    @NonNull
    private List<AvatarItem> pendingItems = new ArrayList<>();
    private int alpha = -1;
    private ColorFilter colorFilter;
    /**
     * Size of the input list; it picks the layout in draw and stays fixed even when items land in
     * pendingItems.
     */
    private int count;

    public static final class AvatarItem {
        public static final int INVALID_BITMAP_ID = -1;
        public String name;
        public String localPath;
        public String colorKey;
        /**
         * The constructor treats any negative id as no bitmap, not only INVALID_BITMAP_ID.
         */
        public int bitmapId = -1;

        private AvatarItem(String name, String localPath, int bitmapId, String colorKey) {
            this.name = name;
            this.localPath = localPath;
            this.bitmapId = bitmapId;
            this.colorKey = colorKey;
        }
    }

    public StackedAvatarDrawable(List<AvatarItem> list) {
        this.count = list.size();
        for (int i = 0; i < list.size(); i++) {
            AvatarItem item = list.get(i);
            String localPath = item.localPath;
            // A non-empty local path is tried first; bitmapId is looked at only when the path is
            // null or empty, and an item with neither goes straight to pendingItems.
            if (localPath != null && localPath.length() != 0 || item.bitmapId >= 0) {
                if (localPath != null && localPath.length() != 0) {
                    File file = new File(localPath);
                    if (file.exists() && file.isFile()) {
                        drawables.add(new LocalImageDrawable(localPath));
                        // True only when every item so far became a drawable, which can happen
                        // only on the last item, so returning skips nothing.
                        if (drawables.size() >= this.count) {
                            return;
                        }
                    } else {
                        // A path to a missing file is not loaded; the item is drawn later from its
                        // name instead.
                        pendingItems.add(item);
                    }
                } else {
                    int bitmapId = item.bitmapId;
                    // A null result from the cache queues the item as pending.
                    Bitmap bitmap = ImageCache.getInstance().getBitmap(ConfSessionManager.getAppContext(), bitmapId);
                    if (bitmap != null) {
                        drawables.add(new BitmapDrawable(ConfSessionManager.getAppContext().getResources(), bitmap));
                    } else {
                        pendingItems.add(item);
                    }
                }
            } else {
                pendingItems.add(item);
            }
        }
    }

    // Splits the circle into one to four segments, each showing one avatar.
    @Override
    public final void draw(@NonNull Canvas canvas) {
        // An empty input list draws nothing. Every layout below is sized from the width alone, so
        // the height of the bounds is never read.
        if (count <= 0) {
            return;
        }
        Rect bounds = getBounds();
        int width = bounds.width();
        Context context = ConfSessionManager.getAppContext();
        new Paint().setAntiAlias(true);
        int borderWidth = UIUtil.dip2px(context, 1.0F);
        // Single avatar: a circle inset by the border width, with the image rect equal to its
        // bounding square.
        if (count == 1) {
            Rect rect = new Rect(0, 0, width, width);
            rect.inset(borderWidth, borderWidth);
            rect.offset(bounds.left, bounds.top);
            float radius = rect.width() / 2.0F;
            Path path = new Path();
            path.addCircle(rect.left + radius, rect.top + radius, radius, Path.Direction.CCW);
            drawSegment(context, drawables, canvas, 0, path, rect);
            return;
        }
        // Two halves. Each image square is centered on its half's center (width/4, width/2) with
        // radius sqrt(quarter²+half²), the distance to that half's corners, so it covers the whole
        // half. With width 100 the radius is about 55.9 and the int casts give (-30, -5, 80, 105);
        // whatever lies outside the circle is cut off by the clip path.
        if (count == 2) {
            int quarter = width / 4;
            int half = width / 2;
            double radius = Math.sqrt(quarter * quarter + half * half);
            float size = width;
            RectF oval = new RectF(0.0F, 0.0F, size, size);
            float inset = borderWidth;
            oval.inset(inset, inset);
            oval.offset(bounds.left, bounds.top);
            float ovalRadius = oval.width() / 2.0F;
            Path leftPath = new Path();
            // Android measures angles clockwise from three o'clock, so 90° is the bottom and this
            // 180° sweep runs through the left side to the top; the line back to the bottom center
            // closes the left half.
            leftPath.arcTo(oval, 90.0F, 180.0F);
            leftPath.lineTo(oval.left + ovalRadius, oval.bottom);
            leftPath.close();
            double centerX = size / 4.0F;
            double centerY = size / 2.0F;
            Rect rect = new Rect((int) (centerX - radius), (int) (centerY - radius), (int) (centerX + radius),
                    (int) (centerY + radius));
            rect.offset(bounds.left, bounds.top);
            int leftIndex = drawSegment(context, drawables, canvas, 0, leftPath, rect);
            Path rightPath = new Path();
            rightPath.arcTo(oval, 270.0F, 180.0F);
            rightPath.lineTo(oval.left + ovalRadius, oval.top);
            rightPath.close();
            // Shifting by half puts the square on the right half's center, (3·width/4, width/2).
            rect.offset(half, 0);
            drawSegment(context, drawables, canvas, leftIndex + 1, rightPath, rect);
            return;
        }
        // Three parts: top-left and bottom-left quarters at indices 0 and 1, and the right half at
        // index 2. A quarter's square uses radius quarter·√2, its center-to-corner distance; width
        // 100 gives (-10, -10, 60, 60).
        if (count == 3) {
            int quarter = width / 4;
            int quarterSquared = quarter * quarter;
            double radius = Math.sqrt(quarterSquared * 2);
            float size = width;
            RectF oval = new RectF(0.0F, 0.0F, size, size);
            float inset = borderWidth;
            oval.inset(inset, inset);
            oval.offset(bounds.left, bounds.top);
            float ovalRadius = oval.width() / 2.0F;
            Path topLeftPath = new Path();
            topLeftPath.arcTo(oval, 180.0F, 90.0F);
            topLeftPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            topLeftPath.lineTo(oval.left, oval.top + ovalRadius);
            topLeftPath.close();
            double center = size / 4.0F;
            int start = (int) (center - radius);
            int end = (int) (center + radius);
            Rect rect = new Rect(start, start, end, end);
            rect.offset(bounds.left, bounds.top);
            drawSegment(context, drawables, canvas, 0, topLeftPath, rect);
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(oval.left, oval.top + ovalRadius);
            bottomLeftPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            bottomLeftPath.lineTo(oval.left + ovalRadius, oval.bottom);
            bottomLeftPath.arcTo(oval, 90.0F, 90.0F);
            bottomLeftPath.close();
            int half = width / 2;
            rect.offset(0, half);
            int bottomLeftIndex = drawSegment(context, drawables, canvas, 1, bottomLeftPath, rect);
            Path rightPath = new Path();
            rightPath.arcTo(oval, 270.0F, 180.0F);
            rightPath.lineTo(oval.left + ovalRadius, oval.top);
            rightPath.close();
            double rightRadius = Math.sqrt(quarterSquared + half * half);
            double rightCenterX = 3.0F * size / 4.0F;
            double rightCenterY = size / 2.0F;
            Rect rightRect = new Rect((int) (rightCenterX - rightRadius), (int) (rightCenterY - rightRadius),
                    (int) (rightCenterX + rightRadius), (int) (rightCenterY + rightRadius));
            rightRect.offset(bounds.left, bounds.top);
            drawSegment(context, drawables, canvas, bottomLeftIndex + 1, rightPath, rightRect);
            return;
        }
        // Four quarters in the order top-left, top-right, bottom-left, bottom-right; only indices
        // 0 to 3 are drawn, so items past the fourth never appear.
        if (count >= 4) {
            int quarter = width / 4;
            double radius = Math.sqrt(quarter * quarter * 2);
            float size = width;
            RectF oval = new RectF(0.0F, 0.0F, size, size);
            float inset = borderWidth;
            oval.inset(inset, inset);
            oval.offset(bounds.left, bounds.top);
            float ovalRadius = oval.width() / 2.0F;
            Path topLeftPath = new Path();
            topLeftPath.arcTo(oval, 180.0F, 90.0F);
            topLeftPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            topLeftPath.lineTo(oval.left, oval.top + ovalRadius);
            topLeftPath.close();
            double center = size / 4.0F;
            int start = (int) (center - radius);
            int end = (int) (center + radius);
            Rect rect = new Rect(start, start, end, end);
            rect.offset(bounds.left, bounds.top);
            int topLeftIndex = drawSegment(context, drawables, canvas, 0, topLeftPath, rect);
            Path topRightPath = new Path();
            topRightPath.arcTo(oval, 270.0F, 90.0F);
            topRightPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            topRightPath.lineTo(oval.left + ovalRadius, oval.top);
            topRightPath.close();
            int half = width / 2;
            rect.offset(half, 0);
            int topRightIndex = drawSegment(context, drawables, canvas, topLeftIndex + 1, topRightPath, rect);
            Path bottomLeftPath = new Path();
            bottomLeftPath.moveTo(oval.left, oval.top + ovalRadius);
            bottomLeftPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            bottomLeftPath.lineTo(oval.left + ovalRadius, oval.bottom);
            bottomLeftPath.arcTo(oval, 90.0F, 90.0F);
            bottomLeftPath.close();
            // Moves the square from the top-right quarter back left and down to the bottom-left
            // quarter.
            rect.offset(-width / 2, half);
            int bottomLeftIndex = drawSegment(context, drawables, canvas, topRightIndex + 1, bottomLeftPath, rect);
            Path bottomRightPath = new Path();
            bottomRightPath.moveTo(oval.left + ovalRadius, oval.bottom);
            bottomRightPath.lineTo(oval.left + ovalRadius, oval.top + ovalRadius);
            bottomRightPath.lineTo(oval.right, oval.top + ovalRadius);
            bottomRightPath.arcTo(oval, 0.0F, 90.0F);
            bottomRightPath.close();
            rect.offset(half, 0);
            drawSegment(context, drawables, canvas, bottomLeftIndex + 1, bottomRightPath, rect);
        }
    }

    // Uses a loaded image if there is one, else a text avatar for the pending item, else the default avatar.
    private int drawSegment(@NonNull Context context, List<Drawable> list, @NonNull Canvas canvas, int index,
            @NonNull Path path, @NonNull Rect rect) {
        // Index i maps first to drawables[i] and then to pendingItems[i - drawables.size()]. With
        // input A (file exists), B (no path or bitmap), C (cached bitmap), drawables is [A, C] and
        // pendingItems is [B], so segments 0, 1, 2 show A, C, then a text avatar for B.
        int size = list.size();
        Drawable appDefaultDrawable = null;
        if (size > index) {
            Drawable drawable = list.get(index);
            if (!(drawable instanceof LocalImageDrawable) || ((LocalImageDrawable) drawable).isLoaded()) {
                appDefaultDrawable = drawable;
            }
        }
        if (appDefaultDrawable == null) {
            // For a LocalImageDrawable not yet loaded, the index is below drawables.size(), so
            // itemIndex is negative and the default avatar is shown rather than a text avatar.
            int itemIndex = index - list.size();
            if (itemIndex >= 0 && itemIndex < this.pendingItems.size()) {
                AvatarItem avatarItem = this.pendingItems.get(itemIndex);
                appDefaultDrawable = new TextAvatarDrawable(avatarItem.name, avatarItem.colorKey);
            } else {
                appDefaultDrawable = context.getResources().getDrawable(R.drawable.zm_no_avatar);
            }
        }
        canvas.save();
        canvas.clipPath(path);
        if (appDefaultDrawable != null) {
            // -1 as an ARGB int is opaque white, so transparent parts of an image show white
            // inside the clip.
            canvas.drawColor(-1);
            appDefaultDrawable.setBounds(rect);
            // alpha starts at -1, so nothing is applied until setAlpha passes a value in 0..255;
            // values outside that range are ignored.
            if (this.alpha >= 0 && this.alpha <= 255) {
                appDefaultDrawable.setAlpha(this.alpha);
            }
            if (this.colorFilter != null) {
                appDefaultDrawable.setColorFilter(this.colorFilter);
            }
            appDefaultDrawable.draw(canvas);
        }
        // Restoring the clip first lets the full stroke width be drawn over the segment edge,
        // giving the white separators between segments.
        canvas.restore();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UIUtil.dip2px(ConfSessionManager.getAppContext(), 1.0f));
        canvas.drawPath(path, paint);
        // The index comes back unchanged, so callers get the next segment's index as the result
        // plus one.
        return index;
    }

    @Override
    public final void setAlpha(int i) {
        this.alpha = i;
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public final int getOpacity() {
        return 0;
    }
}
