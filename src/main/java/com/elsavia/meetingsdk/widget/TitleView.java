/*
 * Builds a 44dp title bar with a clickable left area, a middle title and a right area that shows
 * either text or an image. Every constructor calls initViews, which inflates the layout and, when
 * XML attributes are given, applies them. title_right_mode picks the right side's initial look: 0
 * hides the area, 1 shows text and 2 shows the image. The attribute text and images then go
 * through the same setters used at runtime, and these can make the right area visible again
 * whatever the mode. The listener setters hide an area when passed null.
 */
package com.elsavia.meetingsdk.widget;

import utils.StatusBarUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elsavia.meetingsdk.R;

public class TitleView extends LinearLayout {
    public TextView tvTitleMiddle;
    public ImageView imgTitleLeft, imgTitleRight;
    public TextView tvTitleRight;
    public LinearLayout titleLeftLayout;
    public LinearLayout titleRightLayout;

    public TitleView(Context context) {
        super(context);
        initViews(context, null);
    }

    public final void initViews(Context context, AttributeSet attributeSet) {
        int px = 44;
        // Inflating with no root and adding with explicit params fixes the bar's height at 44dp,
        // whatever the layout's own root declares.
        View view = LayoutInflater.from(context).inflate(R.layout.ifly_layout_title_view, null, false);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, c7.ScreenUtils.dp2px(context, px));
        addView(view, layoutParams);

        titleLeftLayout = view.findViewById(R.id.title_left_layout);
        imgTitleLeft = view.findViewById(R.id.img_title_left);
        tvTitleMiddle = view.findViewById(R.id.tv_title_middle);
        titleRightLayout = view.findViewById(R.id.title_right_layout);
        tvTitleRight = view.findViewById(R.id.tv_title_right);
        // This searches the whole TitleView rather than the inflated view, which works because the
        // inflated view is already a child after addView.
        imgTitleRight = (ImageView) findViewById(R.id.title_right_image);
        if (null == attributeSet) {
            return;
        }

        // 根据模式，设置部件的显示状态
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TitleView);
        String centerText = array.getString(R.styleable.TitleView_text_center);
        String rightText = array.getString(R.styleable.TitleView_text_right);
        int lefImageId = array.getResourceId(R.styleable.TitleView_image_left, 0);
        int rightImageId = array.getResourceId(R.styleable.TitleView_image_right, 0);
        // A missing mode attribute reads as 0, so the right area starts INVISIBLE, which keeps its
        // space in the row.
        int rightMode = array.getInt(R.styleable.TitleView_title_right_mode, 0);
        if (0 == rightMode) {
            if (null != titleRightLayout) {
                titleRightLayout.setVisibility(INVISIBLE);
            }
        } else if (1 == rightMode) {
            if (null != titleRightLayout) {
                titleRightLayout.setVisibility(VISIBLE);
            }
            tvTitleRight.setVisibility(VISIBLE);
            imgTitleRight.setVisibility(GONE);
        } else if (2 == rightMode) {
            if (null != titleRightLayout) {
                titleRightLayout.setVisibility(VISIBLE);
            }
            tvTitleRight.setVisibility(GONE);
            imgTitleRight.setVisibility(VISIBLE);
        }

        // The setters ignore a zero image id, so absent image attributes leave the mode's
        // visibility alone. A present right image still shows the right area and image even in
        // modes 0 and 1.
        setTitleLeftImage(lefImageId);
        setTitleMiddle(centerText);
        // A missing right text is skipped, because setTitleRight would otherwise make the right
        // area visible.
        if (null != rightText) {
            setTitleRight(rightText);
        }
        setTitleRightImage(rightImageId);
    }

    /**
     * 设置标题和监听器
     */
    public void setTitleWithListeners(String title, OnClickListener leftListener, OnClickListener rightListener) {
        // A null left or right listener hides that side, so the title alone is not enough to keep
        // the buttons shown.
        setTitleMiddle(title);
        setLeftListener(leftListener, rightListener);
    }

    /**
     * 设置左右两侧按钮点击事件
     */
    public void setLeftListener(OnClickListener leftListener, OnClickListener rightListener) {
        // A null left listener hides the left area, but a non-null one does not make it visible
        // again. The right listener is always forwarded.
        if (null != titleLeftLayout) {
            if (null == leftListener) {
                titleLeftLayout.setVisibility(INVISIBLE);
            } else {
                titleLeftLayout.setOnClickListener(leftListener);
            }
        }
        setRightListener(rightListener);
    }

    /**
     * 设置右侧按钮点击事件
     */
    public void setRightListener(OnClickListener rightListener) {
        if (null != titleRightLayout) {
            // Unlike the left side, a non-null right listener also makes the right area visible.
            if (null == rightListener) {
                titleRightLayout.setVisibility(INVISIBLE);
            } else {
                titleRightLayout.setVisibility(VISIBLE);
                titleRightLayout.setOnClickListener(rightListener);
            }
        }
    }

    public void setTitleLeftImage(int imgTitleLeftId) {
        if (null == imgTitleLeft) {
            return;
        }
        // A zero id means no image, and the left area's visibility is left unchanged.
        if (0 == imgTitleLeftId) {
            return;
        }
        titleLeftLayout.setVisibility(VISIBLE);
        imgTitleLeft.setImageResource(imgTitleLeftId);
    }

    public void setTitleMiddle(String title) {
        if (null != tvTitleMiddle) {
            tvTitleMiddle.setText(title);
        }
    }

    public void setTitleRight(String title) {
        // Only the text view is null-checked; titleRightLayout is used directly and must exist in
        // the layout.
        if (null == tvTitleRight) {
            return;
        }
        titleRightLayout.setVisibility(VISIBLE);
        tvTitleRight.setText(title);
        tvTitleRight.setVisibility(VISIBLE);
    }

    public void setTitleRightImage(int imgTitleRightId) {
        if (null == imgTitleRight) {
            return;
        }
        // A zero id is ignored, so the image view keeps whatever visibility the mode gave it.
        if (0 == imgTitleRightId) {
            return;
        }
        titleRightLayout.setVisibility(VISIBLE);
        imgTitleRight.setVisibility(VISIBLE);
        imgTitleRight.setImageResource(imgTitleRightId);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

}
