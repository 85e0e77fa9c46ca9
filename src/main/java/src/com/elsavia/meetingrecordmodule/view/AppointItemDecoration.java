/*
 * Draws date-grouped section headers, row dividers and a pinned top header over a RecyclerView of
 * appointment rows. Layout position 0 has no row, so layout position p maps to row p - 1 in the
 * shared rows list. getItemOffsets reserves blank space above the first row and above each row
 * whose start date differs from the row before, and a thin gap above every other row. onDraw
 * paints date titles (with an optional year badge) into the large spaces and divider insets into
 * the thin ones. onDrawOver then paints the pinned header on top, showing the start date of the
 * group at the top of the screen. One Paint is shared across all drawing, so each draw step sets
 * its own color, size and typeface first.
 */
package com.elsavia.meetingrecordmodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.log.LogUtil;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;

import java.util.Calendar;
import java.util.List;

public class AppointItemDecoration extends RecyclerView.ItemDecoration {

    private int itemHeight;

    //分组背景颜色
    private static int sectionBackgroundColor = Color.parseColor("#F4F5F7");
    //分组背景2颜色
    private static int grayBackgroundColor = Color.parseColor("#FFF2F3F5");
    //边框颜色
    private static int borderColor = Color.parseColor("#D2D6DC");
    //白
    private static int whiteColor = Color.parseColor("#FFFFFF");
    //年标签颜色
    private static int yearBadgeColor = Color.parseColor("#E8EAED");

    //上下文
    private Context context;
    //数据
    private List<MeetingAppointmentRowEntity.RowsBean> rows;
    //绘制分组的画笔
    private Paint mPaint;
    /**
     * Separate paint for lines, so stroke settings never leak into the text and fill drawing done
     * with mPaint.
     */
    private Paint linePaint;
    //分组背景高度
    private int sectionHeight;
    //吸顶栏高度
    private int headerHeight;
    //左侧文字距屏幕左侧距离
    private int mPaddingLeft;
    //年标签的文字距屏幕右侧距离
    private int yearTextRightOffset;
    //年文字大小
    private int yearTextSize;
    //时间文字大小
    private int dateTextSize;
    //文字高度
    private Rect mBounds;
    //距顶部的距离
    private int stickyOffset;
    //最顶部间距
    private int topGap;
    //年标签的圆角半径
    private int badgeRadius;
    //日期文字颜色
    private static int dateTextColor = Color.parseColor("#203152");
    //年文字颜色
    private static int yearTextColor = Color.parseColor("#FF8F98A8");
    //次要文字颜色
    private static int secondaryTextColor = Color.parseColor("#4E5B75");
    //分割线高度
    private int dividerHeight;
    //线条宽度
    private int strokeWidth;
    //阴影高度
    private int shadowHeight;
    //标签间距
    private int badgeGap;
    //年标签矩形的宽度
    private int yearBadgeWidth;
    //吸顶字体颜色
    private static int stickyTextColor = Color.parseColor("#FF4285F6");

    /**
     * The rows list is kept by reference, so the caller's later changes to it are what the next
     * layout and draw pass reads.
     */
    public AppointItemDecoration(Context context, List<MeetingAppointmentRowEntity.RowsBean> rows) {
        mBounds = new Rect();
        this.context = context;
        this.rows = rows;
        mPaint = new Paint();
        linePaint = new Paint();
        headerHeight = DisplayUtils.dip2px(context, 32);
        sectionHeight = DisplayUtils.dip2px(context, 24);
        yearTextSize = DisplayUtils.sp2px(context, 14);
        dateTextSize = DisplayUtils.sp2px(context, 16);
        mPaddingLeft = DisplayUtils.sp2px(context, 16);
        stickyOffset = DisplayUtils.dip2px(context, 16);
        topGap = DisplayUtils.dip2px(context, 8);
        badgeRadius = DisplayUtils.dip2px(context, 12);
        dividerHeight = DisplayUtils.dip2px(context, 0.5f);
        shadowHeight = DisplayUtils.dip2px(context, 10);
        badgeGap = DisplayUtils.dip2px(context, 4);
        strokeWidth = DisplayUtils.dip2px(context, 0.5f);
        yearBadgeWidth = DisplayUtils.dip2px(context, 61);
        itemHeight = DisplayUtils.dip2px(context, 45);
        yearTextRightOffset = DisplayUtils.dip2px(context, 48);
        // Only an initial value; every drawing method sets its own text size before drawing.
        mPaint.setTextSize(yearTextSize);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position 0 has no row and gets no offset; layout position p shows row p - 1.
        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (pos < 1) {
            return;
        }
        int position = pos - 1;
        LogUtil.error("AppointItemDecoration", "getItemOffsets position = " + position);
        // Positions outside the rows list, such as trailing items, keep a zero offset.
        if (position > -1 && position < rows.size()) {
            boolean change = false;
            boolean showYear = false;
            if (position > 0) {
                showYear = rows.get(position).getStartYear() != null && !rows.get(position).getStartYear().equals(rows.get(position - 1).getStartYear());
                change = rows.get(position).getStartDate() != null && !rows.get(position).getStartDate().equals(rows.get(position - 1).getStartDate());
            }
            if (position == 0) {
                // The first row always gets the full header space. If topGap, sectionHeight and
                // stickyOffset hold 8, 24 and 16, the child sits 48 pixels below the item above.
                outRect.set(0, topGap + sectionHeight + stickyOffset, 0, 0);
            } else {
                if (change) {
                    outRect.set(0, topGap + sectionHeight + stickyOffset, 0, 0);
                } else {
                    // Same date as the previous row: only a thin gap, which drawDivider paints
                    // over.
                    outRect.set(0, dividerHeight, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition(); // RecyclerView layout position
            // Layout position 0 maps to no row, so nothing is drawn for it.
            if (position <= 0) {
                continue;
            }
            //小于0或者大于数据长度时不绘制
            if (position - 1 > -1 && position - 1 < rows.size()) {
                boolean change = false;
                boolean showYear = false;
                // Rows after the first are compared with the row just before them, at index
                // position - 2. A null start date or start year on the current row counts as no
                // change.
                if (position - 1 > 0) {
                    showYear = rows.get(position - 1).getStartYear() != null && !rows.get(position - 1).getStartYear().equals(rows.get(position - 2).getStartYear());
                    change = rows.get(position - 1).getStartDate() != null && !rows.get(position - 1).getStartDate().equals(rows.get(position - 2).getStartDate());
                }
                // The first row always gets a header. It shows the year badge only when the text
                // before "年" in its start date differs from the current calendar year. A start
                // date without "年" shows no badge.
                if (position - 1 == 0) {
                    Calendar c2 = Calendar.getInstance();

                    // This start date must not be null, since contains is called on it directly.
                    String startYear = rows.get(position - 1).getStartDate();
                    if (startYear.contains("年") && !startYear.substring(0, startYear.indexOf("年")).equals(String.valueOf(c2.get(Calendar.YEAR)))) {
                        drawDateHeader(c, left, right, child, params, position - 1, true);
                    } else {
                        drawDateHeader(c, left, right, child, params, position - 1, false);
                    }

                } else {
                    if (change) {
                        drawDateHeader(c, left, right, child, params, position - 1, showYear);
                    }
                    //画分隔线
                    if (!change) {
                        drawDivider(c, left, right, child, params, position - 1, change);
                    }
                }
            }
        }
    }

    /**
     * 绘制日期分组标题
     */
    public void drawDateHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean showYear) {
        // titleTop is the child's outer top edge, and bottom is in fact the top of the title band.
        // With child top 100, margin 0, sectionHeight 24 and topGap 8, the band runs from 68 to 92
        // and the gap from 92 to 100. The stickyOffset strip reserved by getItemOffsets lies above
        // 68.
        float titleTop = child.getTop() - params.topMargin;
        float bottom = titleTop - sectionHeight - topGap;

        //先绘制日期文字
        mPaint.setColor(dateTextColor);
        mPaint.setTextSize(dateTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Puts the middle of the font's full height at the band's middle. sectionHeight / 2 is
        // integer division.
        float baseline = bottom + sectionHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        String date = rows.get(position).getStartDate();
        // Only the part after the first "年" is drawn here, so the year appears only in the badge.
        if (date.contains("年")) {
            String year = date.substring(0, date.indexOf("年"));
            c.drawText(date.substring(year.length() + 1), child.getPaddingLeft() + mPaddingLeft,
                    baseline, mPaint);
        } else {
            c.drawText(date, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
        }

        //绘制年圆角标签
        if (showYear) {
            mPaint.setColor(yearBadgeColor);
            // The badge is about 61 dp wide and ends mPaddingLeft before the right edge. It spans
            // from the band top down to badgeGap above the child, so 68 to 96 in the example
            // above.
            RectF badgeRect = new RectF(
                    child.getWidth() - mPaddingLeft - DisplayUtils.dip2px(context, 61),
                    bottom,
                    right - mPaddingLeft,
                    titleTop - badgeGap
            );
            c.drawRoundRect(badgeRect, DisplayUtils.dip2px(context, 12), DisplayUtils.dip2px(context, 12), mPaint);
            //绘制年文字
            String year = rows.get(position).getStartYear();
            mPaint.setColor(yearTextColor);
            mPaint.setTextSize(yearTextSize);
            mPaint.setTypeface(Typeface.DEFAULT);
            // The text bounds give the width used to center the year in the badge. It shares the
            // date text's baseline.
            mPaint.getTextBounds(year, 0, year.length(), mBounds);
            c.drawText(year,
                    badgeRect.centerX() - mBounds.width() / 2,
                    baseline,
                    mPaint);
        }
    }

    /**
     * 画分隔线
     */
    public void drawDivider(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int position, boolean change) {
        mPaint.setColor(sectionBackgroundColor);
        // The white stroke is twice dividerHeight thick and centered dividerHeight above the
        // child. It covers the whole gap reserved by getItemOffsets, but only from left to the
        // text inset, so the visible divider starts where the text starts.
        float titleTop = child.getTop() - params.topMargin - dividerHeight;
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(dividerHeight + dividerHeight);
        linePaint.setColor(whiteColor);
        c.drawLine(left, titleTop, child.getPaddingLeft() + mPaddingLeft, titleTop, linePaint);
    }

    /**
     * 绘制吸顶布局
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent == null) {
            return;
        }
        int height = headerHeight;
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;

        // Despite its name, this variable holds the first partly visible position. -1 means no
        // child is laid out.
        int firstCompletelyVisiblePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstCompletelyVisiblePosition == -1) {
            return;
        }
        boolean change = false;
        // The pinned header is skipped while layout position 0 is completely visible.
        if (((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0) {
            String tag = "";
            String year = "";
            if (rows.size() == 0) {
                return;
            }
            // Positions 0 and 1 both map to row 0, and position p maps to row p - 1. If p is past
            // the rows list, tag stays empty and only the background is drawn.
            if (rows.size() > firstCompletelyVisiblePosition) {
                if (firstCompletelyVisiblePosition <= 1) {
                    tag = rows.get(0).getStartDate();
                } else {
                    tag = rows.get(firstCompletelyVisiblePosition - 1).getStartDate();
                }
            }

            // year keeps the trailing "年" and tag keeps the rest. Without "年", year stays empty.
            if (tag.contains("年")) {
                year = tag.substring(0, tag.indexOf("年") + 1);
                tag = tag.substring(year.length());
            }
            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(firstCompletelyVisiblePosition);
            View bottomView = holder.itemView;

            // This compares tag with the start date of the row at the next layout position. When
            // the date differs and the top view's bottom plus stickyOffset is above headerHeight,
            // the canvas state is saved here and restored after drawing.
            if (firstCompletelyVisiblePosition + 1 < rows.size()){
                if (tag != null && !tag.equals(rows.get(firstCompletelyVisiblePosition).getStartDate())) {
                    if (bottomView.getHeight() + bottomView.getTop() + stickyOffset < headerHeight) {
                        c.save();
                        change = true;
                    }
                }
            }

            //绘制吸顶布局背景
            mPaint.setColor(whiteColor);
            // The shadow applies only to this rounded background and is cleared right after it is
            // drawn.
            mPaint.setShadowLayer(10f, 0, 0, Color.GRAY);

            c.drawRoundRect(new RectF(parent.getPaddingLeft(), top, parent.getRight() - parent.getPaddingRight(), bottom),
                    shadowHeight, shadowHeight, mPaint);
            // The white strip over the top shadowHeight pixels hides the top rounded corners and
            // top shadow, leaving only the lower corners rounded.
            mPaint.clearShadowLayer();

            // 绘制遮住阴影的白色矩形
            c.drawRect(parent.getPaddingLeft(),
                    top,
                    parent.getRight() - parent.getPaddingRight(),
                    top + shadowHeight,
                    mPaint);

            //绘制日期文字
            mPaint.setColor(stickyTextColor);
            mPaint.setTextSize(yearTextSize);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
            // The baseline works out to paddingTop + height / 2 + text height / 2. With height 32
            // and text height 10, it sits 21 pixels below paddingTop.
            c.drawText(tag, bottomView.getPaddingLeft() + mPaddingLeft, parent.getPaddingTop() + height - (height / 2 - mBounds.height() / 2), mPaint);
            //绘制年文字
            mPaint.setColor(yearTextColor);
            // The year reuses the date text's bounds for its baseline and sits yearTextRightOffset
            // plus mPaddingLeft from the right edge.
            c.drawText(year,
                    parent.getWidth() - mPaddingLeft - yearTextRightOffset,
                    parent.getPaddingTop() + height - (height / 2 - mBounds.height() / 2),
                    mPaint);


            //绘制层次线
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setStrokeWidth(strokeWidth);
            linePaint.setColor(yearBadgeColor);
            // A thin line in the badge color along the top edge of the pinned header.
            c.drawLine(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop(), linePaint);
            if (change) {
                c.restore();
            }
        }
    }
}
