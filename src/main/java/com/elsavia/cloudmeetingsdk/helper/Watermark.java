package com.elsavia.cloudmeetingsdk.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class Watermark {
    private String mText = "";
    private int mTextColor = 0xAEAEAEAE;
    private float textSize = 18;
    private float mRotation = -25;
    private boolean rotated;
    private List<String> labels;

    private Watermark() {

    }

    private static Watermark instance;

    public static Watermark getInstance() {
        if (instance == null) {
            synchronized (Watermark.class) {
                instance = new Watermark();
            }
        }
        return instance;
    }

    public Watermark setLabels(final List<String> labels) {
        this.labels = labels;
        return instance;
    }

    public Watermark setTextColor(final int textColor) {
        this.mTextColor = textColor;
        ;
        return instance;
    }

    public Watermark setTextSize(final float textSize) {
        this.textSize = textSize;
        ;
        return instance;
    }

    public Watermark setRotation(final float rotation) {
        this.mRotation = rotation;
        ;
        return instance;
    }

    public Watermark setRotated(final boolean rotated) {
        this.rotated = rotated;
        ;
        return instance;
    }


    public void attachTo(final Activity activity, int viewId) {
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable(activity);
        watermarkDrawable.mTextColor = mTextColor;
        watermarkDrawable.textSize = textSize;
        watermarkDrawable.mRotation = mRotation;
        ImageView mWindow = activity.findViewById(viewId);
        mWindow.setImageDrawable(watermarkDrawable);
        mWindow.setAlpha(0.3f);
    }

    private class WatermarkDrawable extends Drawable {

        private Paint mPaint;
        private Paint mStrokePaint;
        private String mText;
        private int mTextColor;
        private Context mContext;
        private float textSize;
        private float mRotation;

        private WatermarkDrawable(Context context) {
            mContext = context;
            mPaint = new Paint();
            mStrokePaint = new Paint();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (labels != null && labels.size() > 0) {
                int right;
                int bottom;
                if (rotated) {
                    bottom = getBounds().bottom;
                    right = getBounds().right;
                } else {
                    bottom = getBounds().right;
                    right = getBounds().bottom;
                }
                Logger.e("draw", bottom + "--" + right);
                canvas.drawColor(Color.TRANSPARENT);
                mPaint.setColor(mTextColor);
                mPaint.setAntiAlias(true);
                mPaint.setTextSize(DisplayUtils.spToPx(mContext, textSize));
                mStrokePaint.setColor(0x29000000);
                mStrokePaint.setStyle(Paint.Style.STROKE);
                mStrokePaint.setStrokeWidth(3);
                mStrokePaint.setAntiAlias(true);
                mStrokePaint.setTextSize(DisplayUtils.spToPx(mContext, textSize));
                canvas.save();
                canvas.rotate(mRotation);
                // widest label, used as the horizontal step
                float charst = 0;
                for (int i = 0; i < labels.size(); i++) {
                    if (charst < mPaint.measureText(labels.get(i))) {
                        charst = mPaint.measureText(labels.get(i));
                    }
                }
                int k = right / 10;
                int j = 0;
                for (int i = k; i <= right; i += k + 80) {
                    // odd rows are shifted by one label width
                    int r = j % 2;
                    for (float z = -bottom + (r * charst); charst > 0 && z < bottom; z += charst * 2) {
                        int l = 0;
                        for (String label : labels) {
                            canvas.drawText(label, z, i + l, mPaint);
                            canvas.drawText(label, z, i + l, mStrokePaint);
                            l += DisplayUtils.spToPx(mContext, textSize);
                        }

                    }
                    j++;
                }
                canvas.restore();
            } else {
                if (!TextUtils.isEmpty(mText)) {
                    int right;
                    int bottom;
                    if (rotated) {
                        bottom = getBounds().bottom;
                        right = getBounds().right;
                    } else {
                        bottom = getBounds().right;
                        right = getBounds().bottom;
                    }
                    int max = (int) Math.sqrt(bottom * bottom + right * right);
                    mPaint.setColor(mTextColor);
                    mPaint.setTextSize(DisplayUtils.spToPx(mContext, textSize));
                    mPaint.setAntiAlias(true);
                    float textSize = mPaint.measureText(mText);
                    canvas.drawColor(Color.TRANSPARENT);
                    canvas.rotate(mRotation);
                    int k = max / 10;
                    int j = 0;
                    for (int i = k; i <= max; i += k) {
                        int r = j % 2;
                        for (float z = -bottom + (r * textSize); z < bottom; z += textSize * 2) {
                            canvas.drawText(mText, z, i, mPaint);
                        }
                        j++;
                    }
                    canvas.save();
                    canvas.restore();

                }
            }
        }


        @Override
        public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
