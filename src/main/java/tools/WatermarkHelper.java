/*
 * A process-wide builder: the chained setters store texts, color, size, rotation and orientation,
 * and show turns a snapshot of them into a Drawable on an ImageView. The drawable rotates the
 * canvas about the bounds' center and tiles the text block across a square reaching a diagonal out
 * from it each way, so the rotated tiles still cover every corner. Setter calls made later leave a
 * watermark already shown unchanged.
 */
package tools;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** The screen watermark: the member's name and phone, repeated across the view at a slant. */
public class WatermarkHelper {
    private static final WatermarkHelper INSTANCE = new WatermarkHelper();
    private List<String> texts = new ArrayList<>();
    private int textColor;
    /**
     * In sp; show multiplies it by scaledDensity, so 24 at density 2.0 draws 48 pixels.
     */
    private float textSize = 24f;
    private float rotation;
    private boolean landscape;

    public static WatermarkHelper getInstance() {
        return INSTANCE;
    }

    public WatermarkHelper setTexts(List<String> texts) { this.texts = texts; return this; }
    public WatermarkHelper setTextColor(int color) { this.textColor = color; return this; }
    public WatermarkHelper setTextSize(float size) { this.textSize = size; return this; }
    public WatermarkHelper setRotation(float degrees) { this.rotation = degrees; return this; }
    public WatermarkHelper setLandscape(boolean landscape) { this.landscape = landscape; return this; }

    /** Draws the watermark into the activity's ImageView with the given id. */
    public void show(Activity activity, int viewId) {
        ImageView view = activity.findViewById(viewId);
        if (view != null) {
            float density = activity.getResources().getDisplayMetrics().scaledDensity;
            // The texts are copied, so later changes to the caller's list leave this drawable as
            // it is.
            view.setImageDrawable(new Mark(new ArrayList<>(texts), textColor, textSize * density, rotation, landscape));
        }
    }

    private static class Mark extends Drawable {
        private final List<String> texts;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float rotation;
        private final boolean landscape;

        Mark(List<String> texts, int color, float size, float rotation, boolean landscape) {
            this.texts = texts;
            this.rotation = rotation;
            this.landscape = landscape;
            paint.setColor(color);
            paint.setTextSize(size);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // Rows are 8 text sizes apart in landscape, 6 otherwise, and columns 1.5 times that:
            // 48 px text in portrait gives rows 288 px and columns 432 px apart.
            float step = paint.getTextSize() * (landscape ? 8 : 6);
            canvas.save();
            canvas.rotate(rotation, b.centerX(), b.centerY());
            int diag = (int) Math.hypot(b.width(), b.height());
            for (float y = b.centerY() - diag; y < b.centerY() + diag; y += step) {
                for (float x = b.centerX() - diag; x < b.centerX() + diag; x += step * 1.5f) {
                    float line = y;
                    for (String t : texts) {
                        canvas.drawText(t, x, line, paint);
                        // Each text of the block sits 1.3 text sizes below the one before.
                        line += paint.getTextSize() * 1.3f;
                    }
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
