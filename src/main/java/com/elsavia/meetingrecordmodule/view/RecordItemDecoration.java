/*
 * Draws the meeting record list's decorations on a RecyclerView: a date band above the first
 * record of each day, an "earlier records" hint band where new records give way to older ones, a
 * thin left divider between records of the same day, and a sticky white bar at the top showing the
 * first visible record's date. Layout position 0 is a leading item without a record, so each row's
 * data index is its layout position minus one. getItemOffsets reserves space above a row, and
 * onDraw paints into that space using the same conditions. onDrawOver paints the sticky bar last,
 * over the rows. All drawing shares one Paint whose colour, size and typeface each method sets
 * again before drawing.
 */
package com.elsavia.meetingrecordmodule.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.log.Logger;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.meetingrecordmodule.R;
import com.elsavia.meetingrecordmodule.entity.response.MeetingRecodRowEntity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordItemDecoration extends RecyclerView.ItemDecoration {

    private final static int whiteColor = Color.parseColor("#ffffff");
    private final static int titleColor = Color.parseColor("#FF203152");
    private final static int hintTextColor = Color.parseColor("#FF4E5B75");
    private final static int lightGrayColor = Color.parseColor("#FFF2F3F5");
    private final static int accentColor = Color.parseColor("#FF4285F6");
    private final static int subtitleColor = Color.parseColor("#FF8F98A8");
    private final static int tagBackgroundColor = Color.parseColor("#E8EAED");
    private final static int lineColor = Color.parseColor("#FFFFFF");
    private final static int dividerColor = Color.parseColor("#D2D6DC");
    private final static int headerBackgroundColor = Color.parseColor("#f4f5f7");
    private final int stickyRightOffset;
    private Paint mPaint;
    private Rect mBounds;
    private Paint dividerPaint;
    private Context context;
    //更早记录悬浮栏高度
    private int stickyHeight;
    /**
     * Height of the date band reserved above the first record of a day; drawDateHeader fills
     * exactly this band.
     */
    private int headerHeight;
    /**
     * Extra space above the first older record, which holds the hint band; it is also the height
     * of the sticky bar below the parent's top padding.
     */
    private int topGap;
    private int hintPadding;
    /**
     * The date text baseline is centred on a row of this height that starts smallGap below the top
     * of the date band.
     */
    private int dateRowHeight;
    private int smallTextSize;
    private int tagTextSize;
    private int dateTextSize;
    private int mPaddingLeft;
    private int tagGap;
    private int smallGap;
    /**
     * Gap left between two records of the same day; the separator stroke is twice this width.
     */
    private int mLineWidth;
    //间距
    private int spacing;

    private List<MeetingRecodRowEntity.RowsBean> mData;
    /**
     * Full-style date in the default locale; drawDateHeader reshapes its text by looking for "年"
     * and "星期".
     */
    private DateFormat format;

    public RecordItemDecoration(Context context, List<MeetingRecodRowEntity.RowsBean> mData) {
        this.context = context;
        // The list is kept by reference and read on every layout and draw pass, so changes the
        // caller makes to it show on the next pass.
        this.mData = mData;
        mPaint = new Paint();
        dividerPaint = new Paint();
        mBounds = new Rect();

        stickyHeight = DisplayUtils.dpToPx(context, 24);
        headerHeight = DisplayUtils.dpToPx(context, 36);
        topGap = DisplayUtils.dpToPx(context, 32);
        hintPadding = DisplayUtils.dpToPx(context, 14);
        dateRowHeight = DisplayUtils.dpToPx(context, 30);
        smallTextSize = DisplayUtils.spToPx(context, 10);
        tagTextSize = DisplayUtils.spToPx(context, 14);
        dateTextSize = DisplayUtils.spToPx(context, 16);
        mPaddingLeft = DisplayUtils.dpToPx(context, 16);
        tagGap = DisplayUtils.dpToPx(context, 8);
        smallGap = DisplayUtils.dpToPx(context, 4);
        mLineWidth = DisplayUtils.dpToPx(context, 0.5f);
        spacing = DisplayUtils.dpToPx(context, 4);
        //更早页顶部右边间距
        stickyRightOffset = DisplayUtils.dpToPx(context, 48);
        // Only a starting size: each drawing method sets its own text size and colour, because
        // mPaint's state carries over between calls.
        mPaint.setTextSize(smallTextSize);
        mPaint.setAntiAlias(true);
        format = DateFormat.getDateInstance(DateFormat.FULL);
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Only children currently attached to the parent are visited, so decorations exist only
        // for laid-out rows.
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int layoutPosition = params.getViewLayoutPosition();
            //顶部显示时间
            if (layoutPosition < 1) {
                //如果是第一个显示，则不显示悬浮日期
                continue;
            }
            // Row n maps to data index n-1; the bounds check below also skips any trailing views
            // past the end of the data.
            final int position = layoutPosition - 1;
            if (position <= -1 || position >= mData.size()) {
                continue;
            }

            //顶部显示更早会议日期
            boolean hasEarlyData = position > 0 && mData.get(position - 1).isNew() && !mData.get(position).isNew();
            boolean showTime;
            boolean showYear;
            // showTime is true when the time string differs from the previous record's; a null
            // time string never starts a new day. A null year gives showYear false.
            if (position > 0) {
                showTime = mData.get(position).getTimeStr() != null && !mData.get(position).getTimeStr().equals(mData.get(position - 1).getTimeStr());
                showYear = mData.get(position).getYear() != null ? !mData.get(position).getYear().equals(mData.get(position - 1).getYear()) : false;
            } else {
                showTime = false;
                showYear = false;
            }
            boolean showTimeHeader = false;
            // The hint band goes in the topGap reserved by getItemOffsets, and a date header is
            // drawn below it only if the day changes too.
            if (hasEarlyData) {
                drawEarlierHint(c, left, right, view, params, position, showYear, showTime);
                if (showTime) {
                    drawDateHeader(c, left, right, view, params, position, showYear);
                }
                // Marks that a hint was drawn, so no separator line is drawn for this row.
                showTimeHeader = true;
            } else if (position == 0) {
                // The first record always has headerHeight reserved. It gets a year tag only when
                // the text before "年" in its start date differs from the current calendar year.
                Calendar calendar = Calendar.getInstance();
                String time = mData.get(position).getStartDate();
                // The text before "年" is compared with the current calendar year to decide on the
                // year tag. A start date without "年" gets no year tag, as in onDrawOver.
                int yearIndex = time.indexOf("年");
                if (yearIndex >= 0 && !time.substring(0, yearIndex).equals(String.valueOf(calendar.get(Calendar.YEAR)))) {
                    drawDateHeader(c, left, right, view, params, position, true);
                } else {
                    drawDateHeader(c, left, right, view, params, position, false);
                }
            } else if (!showYear && showTime) {
                drawDateHeader(c, left, right, view, params, position, false);
            } else if (showYear && showTime) {
                drawDateHeader(c, left, right, view, params, position, true);
            }

            //杠分割线
            //2条会议记录之间的分割线
            if (position != 0 && !showTime && !showTimeHeader) {
                // Drawn only where getItemOffsets left the mLineWidth gap: same day, not the first
                // record, no hint above.
                drawSeparatorLine(c, left, right, view, params, position, showTime);
            }
        }
    }

    /**
     * 绘制日期标题，年份变化时在右侧绘制年份标签
     */
    public void drawDateHeader(Canvas canvas, int left, int right, View child,
                               RecyclerView.LayoutParams params, int position, boolean yearChange) {
        //月份悬浮背景
        mPaint.setColor(Color.parseColor("#f4f5f7"));
        // Fills the whole headerHeight band just above the child's top margin.
        canvas.drawRect(left, child.getTop() - params.topMargin - headerHeight, right, child.getTop() - params.topMargin, mPaint);

        //月份文字
        mPaint.setColor(titleColor);
        mPaint.setTextSize(dateTextSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float baseX = child.getTop() - params.topMargin - headerHeight;
        // Adds half the font's total height and subtracts its bottom, so the glyphs sit vertically
        // centred on the row's middle.
        float baseline = baseX + smallGap + dateRowHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        Date date = new Date(mData.get(position).getTime());
        String dateStr = format.format(date);
        String dayStr;
        // Today is found by comparing the formatted texts, so records match when they fall on the
        // same calendar day as now in the default locale.
        if (dateStr.equals(format.format(new Date()))) {
            // Cuts the full date text at "星" when it is present, otherwise keeps it whole.
            int weekIndex = dateStr.indexOf("星");
            dayStr = (weekIndex >= 0 ? dateStr.substring(0, weekIndex) : dateStr) + " 今日";
        } else {
            dayStr = dateStr.replace("星期", " 周");
        }

        String yearStr = "";
        if (dayStr.contains("年")) {
            // Splits off the year prefix: for text "Y年M月D日 周W", yearStr becomes "Y年" and dayStr
            // "M月D日 周W". Without "年", yearStr stays empty and the tag below draws no text.
            yearStr = dayStr.substring(0, dayStr.indexOf("年")) + "年";
            dayStr = dayStr.substring(yearStr.length());
        }
        canvas.drawText(dayStr, child.getPaddingLeft() + mPaddingLeft, baseline, mPaint);

        if (yearChange) {
            //年标签背景
            mPaint.setColor(tagBackgroundColor);
            // The tag spans from 61dp plus the 16dp padding in from the child's width to 16dp in
            // from the right edge. Vertically it runs from tagGap below the band top to smallGap
            // above the child, with 12dp corner radii.
            RectF rectF = new RectF(child.getWidth() - mPaddingLeft - DisplayUtils.dpToPx(context, 61), baseX + tagGap, right - mPaddingLeft, child.getTop() - params.topMargin - smallGap);
            canvas.drawRoundRect(rectF, DisplayUtils.dpToPx(context, 12), DisplayUtils.dpToPx(context, 12), mPaint);
            //年文字
            mPaint.setColor(titleColor);
            mPaint.setTextSize(tagTextSize);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.getTextBounds(yearStr, 0, yearStr.length(), mBounds);
            // Centred horizontally in the tag using the measured text width, on the same baseline
            // as the day text.
            canvas.drawText(yearStr, rectF.centerX() - mBounds.width() / 2, baseline, mPaint);
        }
    }

    /**
     * 绘制两条会议记录之间左侧的分割线
     *
     * @param canvas
     * @param left
     * @param right
     * @param child
     * @param params
     * @param position
     * @param showTime
     */
    public void drawSeparatorLine(Canvas canvas, int left, int right, View child,
                                  RecyclerView.LayoutParams params, int position, boolean showTime) {
        mPaint.setColor(whiteColor);
        // With a stroke of 2×mLineWidth centred mLineWidth above the child's top, the line covers
        // the band from 2×mLineWidth above the top down to the top. It runs from the parent's left
        // padding to the text indent.
        float rectTop = child.getTop() - params.topMargin - mLineWidth;
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        dividerPaint.setStrokeWidth(mLineWidth + mLineWidth);
        dividerPaint.setColor(lineColor);
        canvas.drawLine(left, rectTop, child.getPaddingLeft() + mPaddingLeft
                , rectTop, dividerPaint);
    }

    /**
     * 绘制“以下为更早会议记录”提示栏
     *
     * @param canvas
     * @param left
     * @param right
     * @param child
     * @param params
     * @param position
     * @param showYearHeader
     * @param showTimeHeader 下方是否还绘制日期标题
     */
    public void drawEarlierHint(Canvas canvas, int left, int right, View child,
                                RecyclerView.LayoutParams params, int position, boolean showYearHeader, boolean showTimeHeader) {
        mPaint.setColor(headerBackgroundColor);
        // baseX starts at the child's top edge. When a date header follows, baseX moves up by
        // headerHeight so the hint sits above that header. The band is stickyHeight tall and ends
        // at baseX.
        float baseX = child.getTop() - params.topMargin;
        if (position == 0) {
            baseX = baseX - headerHeight - topGap;
        } else if (showTimeHeader) {
            baseX = baseX - headerHeight;
        }
        //更早记录分割线hint
        canvas.drawRect(left, baseX - stickyHeight, right, baseX, mPaint);

        mPaint.setColor(hintTextColor);
        mPaint.setTextSize(smallTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);

        String hintText = "以下为更早会议记录";
        mPaint.getTextBounds(hintText, 0, hintText.length(), mBounds);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        int baseline = tagGap + hintPadding / 2 + (int) (fontMetrics.bottom - fontMetrics.top) + (int) (fontMetrics.bottom);
        int startX = child.getPaddingLeft() + (right - left) / 2 - mBounds.width() / 2;
        // The divider layout is inflated and rendered to a bitmap again on every call, once per
        // matching row in each frame.
        View view = LayoutInflater.from(context).inflate(R.layout.meeting_record_divide_line, null);
        Bitmap bitmap = convertViewToBitmap(view);
        //居中绘制
        int dx = child.getWidth() / 2 - bitmap.getWidth() / 2;
        canvas.drawBitmap(bitmap, dx, baseX - stickyHeight, null);
    }

    /**
     * 轻量级View转Bitmap
     *
     * @param view
     * @return
     */
    public Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view take its own content size, and the layout call gives it
        // bounds, which the drawing cache needs before it can render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * 在每个条目顶部预留日期标题、更早记录提示或分割线的位置
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        final int layoutPosition = params.getViewLayoutPosition();
        Logger.error("RecordItemDecoration", "getItemOffsets layoutPosition = " + layoutPosition);
        if (layoutPosition < 1) {
            return;
        }
        final int position = layoutPosition - 1;
        Logger.error("RecordItemDecoration", "getItemOffsets position = " + position);
        if (position <= -1 || position >= mData.size()) {
            return;
        }
        int top = 0;
        //顶部显示更早会议日期
        boolean flag = position > 0 ? (mData.get(position - 1).isNew() && !mData.get(position).isNew()) : false;
        if (flag) {
            top = topGap;
        }
        boolean isNeedDraw = false;
        if (position > 0) {
            isNeedDraw = mData.get(position).getTimeStr() != null && !mData.get(position).getTimeStr().equals(mData.get(position - 1).getTimeStr());
            if (mData.get(position).getYear() != null) {
                boolean year = mData.get(position).getYear().equals(mData.get(position - 1).getYear());
            }
        }
        // With the dimensions above: first record 36dp; a new day 36dp; an older record after new
        // ones on a new day 32+36=68dp; an older record after new ones on the same day 32dp plus
        // mLineWidth; otherwise mLineWidth. The leading item and rows past the data keep super's
        // offsets.
        outRect.set(0, position == 0 ? top + headerHeight :
                isNeedDraw ?
                        top + headerHeight : top + mLineWidth, 0, 0);
    }

    /**
     * 绘制顶部悬浮的年月栏
     *
     * @param c
     * @param parent
     * @param state
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        //找到第一个可见Item并获取Item信息
        int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        int completeVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        // A first completely visible position of 0 means the leading item is fully shown, so the
        // list is at its top and no bar is drawn.
        if (completeVisibleItemPosition == 0 || mData.size() == 0) {
            return;
        }
        //定位不到View时不绘制
        if (firstVisibleItemPosition == -1) {
            return;
        }
        View firstVisiableChildView;
        String year = " ";
        String year1 = "";
        boolean isCut = false;
        if (mData.size() > firstVisibleItemPosition) {
            // Maps the first visible layout position to data index position-1; positions 0 and 1
            // both use index 0.
            if (firstVisibleItemPosition <= 1) {
                year1 = mData.get(0).getStartDate();
            } else {
                year1 = mData.get(firstVisibleItemPosition - 1).getStartDate();
            }
            // The year prefix goes to year and the rest stays in year1; without "年", year is a
            // single space and year1 keeps the whole start date.
            if (year1.contains("年")) {
                year = year1.substring(0, year1.indexOf("年")) + "年";
                year1 = year1.substring(year.length());
            } else {
                year = " ";
            }
        }

        firstVisiableChildView = parent.findViewHolderForLayoutPosition(firstVisibleItemPosition).itemView;

        // Compares the shown text with the start date of the next row, data index
        // firstVisibleItemPosition.
        if ((firstVisibleItemPosition + 1) < mData.size() && (year1 != null && !year1.equals(mData.get(firstVisibleItemPosition).getStartDate()))) {
            Log.e("RecordItemDecoration", firstVisibleItemPosition + " " + mData.get(firstVisibleItemPosition).getStartDate() + " " + firstVisiableChildView.getHeight() + " " + firstVisiableChildView.getTop());
            // When the first visible row's bottom has risen above stickyHeight, the canvas state
            // is saved; isCut pairs this save with the restore at the end.
            if (firstVisiableChildView.getHeight() + firstVisiableChildView.getTop() < stickyHeight) {
                c.save();
                isCut = true;
            }
        }

        mPaint.setColor(whiteColor);
        // Starts 10dp above the view, so the top corners are off screen and only the bottom
        // corners and the gray shadow show.
        RectF rectF = new RectF(parent.getPaddingLeft(), -DisplayUtils.dpToPx(context, 10), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + topGap);
        mPaint.setShadowLayer(10, 0, 0, Color.GRAY);
        c.drawRoundRect(rectF, DisplayUtils.dpToPx(context, 10), DisplayUtils.dpToPx(context, 10), mPaint);
        mPaint.clearShadowLayer();
        // Drawn after the shadow is cleared, this plain rect squares off the upper part of the bar
        // without adding shadow.
        c.drawRect(parent.getPaddingLeft(), -DisplayUtils.dpToPx(context, 10), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + DisplayUtils.dpToPx(context, 10), mPaint);

        mPaint.setColor(accentColor);
        mPaint.setTextSize(tagTextSize);
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.getTextBounds(year1, 0, year1.length(), mBounds);
        //顶部年月
        c.drawText(year1, firstVisiableChildView.getPaddingLeft() + mPaddingLeft,
                parent.getPaddingTop() + topGap - (topGap / 2 - mBounds.height() / 2), mPaint);
        mPaint.setColor(subtitleColor);
        // The year text sits 16dp plus 48dp in from the right edge. It reuses year1's bounds, so
        // both texts share one baseline.
        c.drawText(year, parent.getWidth() - mPaddingLeft - stickyRightOffset,
                parent.getPaddingTop() + topGap - (topGap / 2 - mBounds.height() / 2), mPaint);

        if (isCut) {
            c.restore();
        }
    }
}
