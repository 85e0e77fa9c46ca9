/*
 * Draws date-grouped section headers for a list of meeting appointment rows and pins the current
 * date at the top while scrolling. getItemOffsets reserves a tall top gap above the first data row
 * and above each row whose start date differs from the row before, and only a hairline gap
 * otherwise. onDraw then paints the date title, plus a year chip when the year changes, into the
 * tall gap, or a short line into the hairline gap. onDrawOver paints a shadowed bar with the date
 * and year of the first visible row. Layout position 0 has no data row, so layout position p maps
 * to mData index p - 1, and one Paint and one Rect are shared and re-styled by every draw step.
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

import com.elsavia.basemodule.log.Logger;
import com.elsavia.cloudmeetingsdk.helper.DisplayUtils;
import com.elsavia.meetingrecordmodule.entity.response.MeetingAppointmentRowEntity;

import java.util.Calendar;
import java.util.List;

public class AppointItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fixed palette shared by all instances; colorSloorF5F5F5 is the white used by drawDivider,
     * and colorLine tints both the year chip and the sticky bar's top line.
     */
    private static int colorBg = Color.parseColor("#F4F5F7");
    private static int colorMuted = Color.parseColor("#FF8F98A8");
    private static int colorTitle = Color.parseColor("#203152");
    private static int colorPrimary = Color.parseColor("#FF4285F6");
    private static int colorChipFill = Color.parseColor("#FFF2F3F5");
    private static int colorLine = Color.parseColor("#E8EAED");
    private static int colorTextSub = Color.parseColor("#4E5B75");
    private static int colorDot = Color.parseColor("#D2D6DC");
    private static int colorSloorF5F5F5 = Color.parseColor("#FFFFFF");

    private Context context;
    /**
     * Read by index in every callback; index i belongs to the view at layout position i + 1, and
     * each row is compared with the one before it to decide where a new date section starts.
     */
    private List<MeetingAppointmentRowEntity.RowsBean> mData;

    //文字画笔
    private Paint mPaint;
    //分割线画笔
    private Paint linePaint;

    /**
     * Pixel sizes converted once here; headDateH is the sticky bar height, while mMarginBottom,
     * dateHeight and mMarginTop together make up the gap reserved above a section's first row.
     */
    private int headDateH; //尺寸
    private int dateHeight;
    private int yearSize;
    private int dateSize;
    private int mPaddingLeft;
    private int mMarginTop;
    private int mMarginBottom;
    private int rectR;
    private int mLineWidth;
    private int stickyCornerRadius;
    private int yearChipGap;
    private int dividerStrokeWidth;
    private int yearChipWidth;
    private int stickyYearSpacing;
    private int stickyRightMargin;

    /**
     * Scratch rectangle filled by getTextBounds and read right after, before the next measurement
     * overwrites it.
     */
    private Rect mBounds = new Rect();

    public AppointItemDecoration(Context context, List<MeetingAppointmentRowEntity.RowsBean> data) {
        this.context = context;
        this.mData = data;
        mPaint = new Paint();
        linePaint = new Paint();

        headDateH = DisplayUtils.dpToPx(context,32);//头部高度
        dateHeight = DisplayUtils.dpToPx(context,24);//日期高度

        yearSize = DisplayUtils.spToPx(context,14);//年份字体大小
        dateSize = DisplayUtils.spToPx(context,16);//日期字体大小
        mPaddingLeft = DisplayUtils.spToPx(context,16); //板块左内间距
        mMarginTop = DisplayUtils.dpToPx(context,16);  //板块 上 外间距
        mMarginBottom = DisplayUtils.dpToPx(context,8); //板块 下 外间距
        rectR = DisplayUtils.dpToPx(context,12);
        mLineWidth = DisplayUtils.dpToPx(context,0.5f); //分割线宽度

        stickyCornerRadius = DisplayUtils.dpToPx(context,10);
        yearChipGap=DisplayUtils.dpToPx(context,4);
        dividerStrokeWidth = DisplayUtils.dpToPx(context,0.5f);
        yearChipWidth=DisplayUtils.dpToPx(context,61);
        stickyYearSpacing=DisplayUtils.dpToPx(context,45);
        stickyRightMargin=DisplayUtils.dpToPx(context,48);

        // These are only starting values; each draw method sets its own color, size and typeface
        // on the shared paint before drawing.
        mPaint.setTextSize(yearSize);
        mPaint.setAntiAlias(true);
    }

    /**
     * Paints into the gaps opened by getItemOffsets, choosing header or divider for each visible
     * child with the same previous-row test, so each header lands in a gap of matching height.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent == null) return;
        int paddingLeftRV = parent.getPaddingLeft();
        int paddingRightRV = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        //遍历可见范围的item
        for (int i = 0; i < childCount; i++) {
            //取得在容器中的位置
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            //取出在适配器中的位置
            int childAdapterPosition = childLayoutParams.getViewLayoutPosition() ;
            // Layout position 0 carries no appointment row, so it gets neither header nor divider;
            // the other positions are shifted down by one to index mData.
            if (childAdapterPosition <= 0){
                continue;
            }
            childAdapterPosition -= 1;
            //适配器的位置大于等于0小于list长度
            if (childAdapterPosition < 0 || childAdapterPosition >= mData.size()) {
                continue;
            }
            Boolean isShowDate = false;
            Boolean isShowYearAndDate = false;
            // Both flags need a previous row, so row 0 keeps false and is handled on its own
            // below; isShowYearAndDate is true only when the start year is non-null and differs
            // from the previous row's.
            if(childAdapterPosition > 0) {
                isShowYearAndDate = null != mData.get(childAdapterPosition).getStartYear()
                        && !mData.get(childAdapterPosition).getStartYear().equals(mData.get(childAdapterPosition - 1).getStartYear());
                isShowDate = null != mData.get(childAdapterPosition).getStartDate() && !mData.get(childAdapterPosition).getStartDate().equals(mData.get(childAdapterPosition - 1).getStartDate());
            }
            //第一个item：年份不是今年时同时显示年份
            if (childAdapterPosition == 0) {

                Calendar cal=Calendar.getInstance();
                String date = mData.get(childAdapterPosition).getStartDate();
                // The text before 年 in the first row's start date is compared with the current
                // calendar year, so the first header shows the year chip only for another year. A
                // start date without 年 shows no chip.
                String currentYear = String.valueOf(cal.get(Calendar.YEAR));
                String year = date.contains("年") ? date.substring(0, date.indexOf("年")) : currentYear;
                if (!year.equals(currentYear)){
                    drawSectionHeader(c,paddingLeftRV,paddingRightRV,child,childLayoutParams,childAdapterPosition,true);
                }else{
                    drawSectionHeader(c,paddingLeftRV,paddingRightRV,child,childLayoutParams,childAdapterPosition,false);
                }
            } else {
                //日期不相等绘制头
                if (isShowDate) {
                    // A date change opens a new section, and the year chip is added only when the
                    // year changed as well.
                    drawSectionHeader(c,paddingLeftRV,paddingRightRV,child,childLayoutParams,childAdapterPosition,isShowYearAndDate);
                }else if (childAdapterPosition != 0 && !isShowDate){
                    // Same date as the previous row: only the hairline gap exists, so a divider is
                    // drawn in it.
                    drawDivider(c,paddingLeftRV,paddingRightRV,child,childLayoutParams,childAdapterPosition,isShowDate);
                }
            }
        }
    }

    //=======绘制每个日期头的标题块以及文字
    public void drawSectionHeader(Canvas canvas, int paddingLeftRV, int paddingRightRV, View child, RecyclerView.LayoutParams lp, int position, boolean isShowYear) {
        // Lays out the reserved gap above the card from the bottom up: mMarginBottom right above
        // the card, the dateHeight title band above that, and mMarginTop above the band, with
        // cardTopWithTitle as the band's top.
        RectF inRect;
        float childCardTop=child.getTop()-lp.topMargin;
        //第一个item的卡片 在 屏幕的上边距+最上面头部高度+下间边距
        float cardTopWithTitle=childCardTop - dateHeight - mMarginBottom;
        float cardRight=paddingRightRV;
        // The chip runs from the band top down to yearChipGap above the card; with a 24dp band,
        // 8dp margin and 4dp gap it is 28dp tall.
        float cardBottomDivider=childCardTop-yearChipGap;

        //绘制头部title
        mPaint.setColor(colorTitle);
        mPaint.setTextSize(dateSize);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        // Baseline that centers the glyph box in the title band: band middle plus half the text
        // height minus the descent; with band top 100, dateHeight 48, top -30 and bottom 8 it is
        // 24 + 100 + 19 - 8 = 135.
        float midY=dateHeight/2+cardTopWithTitle+(fontMetrics.bottom - fontMetrics.top)/2-fontMetrics.bottom;
        String text = mData.get(position).getStartDate();
        // The inner substring is the text before 年, so its length + 1 skips past 年 and YYYY年rest
        // becomes rest; text without 年 is drawn whole.
        String datetext =text.contains("年") ? text.substring(text.substring(0, text.indexOf("年")).length() + 1) : text;
        canvas.drawText(datetext, child.getPaddingLeft()+mPaddingLeft, midY, mPaint);

            if(isShowYear){
                mPaint.setColor(colorLine);
                // The chip is 61dp wide and ends mPaddingLeft inside the RecyclerView's padded
                // right edge; its left edge is taken from the child's width instead.
                inRect = new RectF(child.getWidth()-mPaddingLeft-DisplayUtils.dpToPx(context,61),cardTopWithTitle,cardRight-mPaddingLeft,cardBottomDivider);
                canvas.drawRoundRect(inRect, DisplayUtils.dpToPx(context,12), DisplayUtils.dpToPx(context,12), mPaint);

                String year = mData.get(position).getStartYear();
                mPaint.setColor(colorMuted);
                mPaint.setTextSize(yearSize);
                mPaint.setTypeface(Typeface.DEFAULT);
                // The year is measured so half its width can be subtracted to center it on the
                // chip, and it shares the title's baseline midY.
                mPaint.getTextBounds(year, 0, year.length(), mBounds);
                canvas.drawText(year, (inRect.centerX()-mBounds.width()/2), midY, mPaint);
            }

    }

    //=======绘制同一日期内item之间的分割线
    public void drawDivider(Canvas canvas, int paddingLeftRV, int paddingRightRV, View child, RecyclerView.LayoutParams lp, int position, boolean isShowYear) {
        // Paints white from the RecyclerView's left padding to the child's text inset; with a
        // stroke of twice mLineWidth centered mLineWidth above the card, the band covers the whole
        // hairline gap but only that left stretch of it.
        mPaint.setColor(colorBg);
        float childCardTop=child.getTop()-lp.topMargin;
        float dividerBottom=childCardTop - mLineWidth;

        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(2 * mLineWidth);
        linePaint.setColor(colorSloorF5F5F5);

        canvas.drawLine(paddingLeftRV ,dividerBottom , (child.getPaddingLeft()+mPaddingLeft) , dividerBottom , linePaint);
    }

    /**
     * Only the top offset is set, and it must match onDraw's choice, since headers and dividers
     * are drawn upward from the child top into this space.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Layout position 0 keeps the zero offsets set by super.
        if (position<1){
            return;
        }
        position=position-1;
        Logger.error("AppointItemDecoration","getItemOffsets position = "+position);
        if (position > -1 && position < mData.size()) {
            boolean isShowDate = false;
            if (position > 0) {
                isShowDate = null != mData.get(position).getStartDate() && !mData.get(position).getStartDate().equals(mData.get(position - 1).getStartDate());
            }

            int top;
            if (position == 0) {
                // The first row and each new-date row get the full header gap: in dp, 8 + 24 + 16
                // = 48.
                top = (mMarginBottom + dateHeight + mMarginTop);
            } else {
                if (isShowDate) {
                    top = (mMarginBottom + dateHeight + mMarginTop);
                } else {
                    // Rows that continue the same date get only the hairline gap that drawDivider
                    // fills.
                    top = mLineWidth;
                }
            }
            outRect.set(0, top, 0, 0);
        }
    }

    //=======绘制顶部悬浮的日期头
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The layout manager is cast to LinearLayoutManager, so this decoration needs one; the bar
        // is drawn only once layout position 0 is no longer the first fully visible item and mData
        // has rows.
        if (parent == null) return;
        int firstVisiblePosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // -1 means no child is visible, so there is nothing to pin.
        if (firstVisiblePosition == -1) {
            return;
        }
        if (((LinearLayoutManager) parent.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0
                && mData.size() != 0) {
            String date = "";
            String year = "";
            boolean isSaved = true;
            // Layout positions 0 and 1 both show row 0's date, and position p from 2 on shows
            // mData[p - 1]; when the index check fails, date stays empty and the bar is drawn with
            // no text.
            if (mData.size() > firstVisiblePosition) {
                if (firstVisiblePosition <= 1) {
                    date = mData.get(0).getStartDate();
                } else {
                    date = mData.get(firstVisiblePosition - 1).getStartDate();
                }
            }
            //拆分出年份和日期
            if (date.contains("年")) {
                // Unlike drawSectionHeader, year keeps its trailing 年 here, so YYYY年rest splits
                // into YYYY年 and rest.
                year = date.substring(0, date.indexOf("年") + 1);
                date = date.substring(year.length());
            }
            View itemView = parent.findViewHolderForLayoutPosition(firstVisiblePosition).itemView;
            // Canvas state is saved only when the next row's start date differs and the first
            // visible view's bottom plus mMarginTop is above headDateH; isSaved records this so
            // restore() runs only after a matching save(), since an unmatched restore throws.
            if (firstVisiblePosition + 1 < mData.size() && date != null
                    && !date.equals(mData.get(firstVisiblePosition).getStartDate())
                    && itemView.getHeight() + itemView.getTop() + mMarginTop < headDateH) {
                c.save();
            } else {
                isSaved = false;
            }

            //绘制带阴影的背景块
            mPaint.setColor(Color.WHITE);
            // The shadow is set only for the rounded background and cleared right after, because
            // mPaint is shared and would otherwise shadow the cover rect, the texts and the next
            // onDraw headers.
            mPaint.setShadowLayer(10, 0, 0, Color.GRAY);
            RectF headRect = new RectF(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + headDateH);
            c.drawRoundRect(headRect, stickyCornerRadius, stickyCornerRadius, mPaint);
            mPaint.clearShadowLayer();
            //盖住顶部的圆角
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop() + stickyCornerRadius, mPaint);

            //绘制日期
            mPaint.setColor(colorPrimary);
            mPaint.setTextSize(yearSize);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.getTextBounds(date, 0, date.length(), mBounds);
            float dateX = itemView.getPaddingLeft() + mPaddingLeft;
            // Baseline is headDateH/2 plus half the measured date height below the top padding;
            // with headDateH 64 and bounds height 20 it is 64 - (32 - 10) = 42.
            c.drawText(date, dateX, parent.getPaddingTop() + headDateH - (headDateH / 2 - mBounds.height() / 2), mPaint);

            //绘制年份
            mPaint.setColor(colorMuted);
            // The year sits mPaddingLeft plus stickyRightMargin from the right edge and reuses the
            // date's bounds for its baseline, so both texts share one line; an empty year draws
            // nothing.
            float yearX = parent.getWidth() - mPaddingLeft - stickyRightMargin;
            c.drawText(year, yearX, parent.getPaddingTop() + headDateH - (headDateH / 2 - mBounds.height() / 2), mPaint);

            //顶部分割线
            linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            linePaint.setStrokeWidth(dividerStrokeWidth);
            linePaint.setColor(colorLine);
            c.drawLine(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                    parent.getPaddingTop(), linePaint);
            if (isSaved) {
                c.restore();
            }
        }
    }

}
