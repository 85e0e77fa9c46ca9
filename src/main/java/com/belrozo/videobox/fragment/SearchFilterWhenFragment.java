/*
 * Shows a screen for choosing a time filter (one of six choices, coded 0 to 5) and, for choice 5,
 * a custom start and end date, then hands the choice back as the activity result. The state lives
 * in whenType, startTime and endTime. It is seeded from the arguments on first creation or from
 * the saved state after recreation, changed by panel clicks and the two date pickers, and redrawn
 * by updateVisibility and updateDateRange. Every exit, whether the back button or a system back,
 * goes through finishWithResult. That method writes the three values into an Intent and closes the
 * screen.
 */
package com.belrozo.videobox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.SimpleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AccessibilityUtil;
import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.widget.DatePickerDialog;
import us.zoom.videomeetings.R;

/**
 * Registers itself as the click listener for every panel and the back button, and as the host
 * activity's back listener so that a system back also returns the result.
 */
public class SearchFilterWhenFragment extends ZMDialogFragment implements View.OnClickListener, SimpleActivity.FragmentBackListener {

    @Nullable
    private ImageButton btnBack;

    @Nullable
    private LinearLayout panelAnyTime;
    @Nullable
    private ImageView imgAnytime;
    @Nullable
    private LinearLayout panelToday;
    @Nullable
    private ImageView imgToday;
    @Nullable
    private LinearLayout panelYesterday;
    @Nullable
    private ImageView imgYesterday;
    @Nullable
    private LinearLayout panelLast7Days;
    @Nullable
    private ImageView imgLast7Day;
    @Nullable
    private LinearLayout panelLast30Day;
    @Nullable
    private ImageView imgLast30Day;
    @Nullable
    private LinearLayout panelCustomRange;
    @Nullable
    private ImageView imgCustomRange;
    @Nullable
    private LinearLayout panelFrom;
    @Nullable
    TextView txtTimeFrom;
    @Nullable
    private LinearLayout panelTo;
    @Nullable
    TextView txtTimeTo;

    @Nullable
    private DatePickerDialog fromDatePicker;
    @Nullable
    private DatePickerDialog toDatePicker;

    /**
     * Shared, mutable scratch calendar used by updateDateRange and both date-set listeners. Each
     * user sets every field it relies on before reading a time back.
     */
    @Nullable
    final Calendar calendar = Calendar.getInstance();

    /**
     * Packs the current filter under the argument keys that onActivityCreated reads back, then
     * asks SimpleActivity to host this fragment. The saved-state keys are different, so the two
     * sets of keys must not be mixed up.
     */
    public static void open(@Nullable Fragment fragment, int whenType, long startTime, long endTime) {
        Bundle args = new Bundle();
        args.putInt("whenType", whenType);
        args.putLong("whenStartTime", startTime);
        args.putLong("whenEndTime", endTime);
        SimpleActivity.show(fragment, SearchFilterWhenFragment.class.getName(), args, 4, 3, 0);


    }

    /**
     * Selected filter: 0 to 4 are the fixed choices set by the panel clicks, and 5 is the custom
     * range. Any other value leaves every check mark hidden.
     */
    private int whenType;
    /**
     * Epoch milliseconds of the range start and end. Zero means unset, and for choices 0 to 4 both
     * stay 0.
     */
    long startTime;
    long endTime;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_search_filter_when_fragment, container, false);

        btnBack = view.findViewById(R.id.btnBack);

        panelAnyTime = view.findViewById(R.id.panelAnyTime);
        imgAnytime = view.findViewById(R.id.imgAnytime);
        panelToday = view.findViewById(R.id.panelToday);
        imgToday = view.findViewById(R.id.imgToday);
        panelYesterday = view.findViewById(R.id.panelYesterday);
        imgYesterday = view.findViewById(R.id.imgYesterday);
        panelLast7Days = view.findViewById(R.id.panelLast7Day);
        imgLast7Day = view.findViewById(R.id.imgLast7Day);
        panelLast30Day = view.findViewById(R.id.panelLast30Day);
        imgLast30Day = view.findViewById(R.id.imgLast30Day);
        panelCustomRange = view.findViewById(R.id.panelCustomRange);
        imgCustomRange = view.findViewById(R.id.imgCustomRange);
        panelFrom = view.findViewById(R.id.panelFrom);
        txtTimeFrom = view.findViewById(R.id.txtTimeFrom);
        panelTo = view.findViewById(R.id.panelTo);
        txtTimeTo = view.findViewById(R.id.txtTimeTo);

        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        if (panelAnyTime != null) {
            panelAnyTime.setOnClickListener(this);
        }
        if (panelToday != null) {
            panelToday.setOnClickListener(this);
        }
        if (panelYesterday != null) {
            panelYesterday.setOnClickListener(this);
        }
        if (panelLast7Days != null) {
            panelLast7Days.setOnClickListener(this);
        }
        if (panelLast30Day != null) {
            panelLast30Day.setOnClickListener(this);
        }
        if (panelCustomRange != null) {
            panelCustomRange.setOnClickListener(this);
        }
        if (panelFrom != null) {
            panelFrom.setOnClickListener(this);
        }
        if (panelTo != null) {
            panelTo.setOnClickListener(this);
        }
        // Restores the selection across recreation. onActivityCreated runs after this and reads
        // the arguments only on first creation, so these values are kept.
        if (savedInstanceState != null) {
            whenType = savedInstanceState.getInt("mWhenType");
            startTime = savedInstanceState.getLong("mStartTime");
            endTime = savedInstanceState.getLong("mEndTime");
        }
        // Built per view and shared by updateDateRange and the listeners. While it is null, those
        // places skip updating the labels.
        dateFormat = new SimpleDateFormat("MMM dd, yyyy", LocaleUtil.getDefaultLocale());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses keys that differ from the argument keys in open. onCreateView restores from these
        // names.
        outState.putInt("mWhenType", whenType);
        outState.putLong("mStartTime", startTime);
        outState.putLong("mEndTime", endTime);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView. On first creation, whatever whenType and times the arguments
        // hold become the state shown in onResume.
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Arguments apply only when there is no saved state, so a recreated fragment keeps what
        // the user changed instead of reverting to the values it was opened with.
        if (args != null && savedInstanceState == null) {
            whenType = args.getInt("whenType");
            startTime = args.getLong("whenStartTime");
            endTime = args.getLong("whenEndTime");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For the custom range, fills the From/To labels and the cached picker dates before the
        // panels become visible. If either time is 0, it also sets a default range.
        if (whenType == 5) {
            updateDateRange();
        }
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Redraws the selection: the check image matching whenType is shown, and the From/To panels
     * are shown only for 5. Returns without changes if any of these views is missing.
     */
    private void updateVisibility() {
        if (imgAnytime == null || imgToday == null || imgYesterday == null || imgLast7Day == null || imgLast30Day == null
                || imgCustomRange == null) {
            return;
        }
        if (panelFrom == null || panelTo == null) {
            return;
        }
        imgAnytime.setVisibility(whenType == 0 ? View.VISIBLE : View.GONE);
        imgToday.setVisibility(whenType == 1 ? View.VISIBLE : View.GONE);
        imgYesterday.setVisibility(whenType == 2 ? View.VISIBLE : View.GONE);
        imgLast7Day.setVisibility(whenType == 3 ? View.VISIBLE : View.GONE);
        imgLast30Day.setVisibility(whenType == 4 ? View.VISIBLE : View.GONE);
        imgCustomRange.setVisibility(whenType == 5 ? View.VISIBLE : View.GONE);
        panelFrom.setVisibility(whenType == 5 ? View.VISIBLE : View.GONE);
        // A picker left open while switching away from the custom range would edit times that are
        // no longer shown, so both are closed.
        if (whenType != 5) {
            if (fromDatePicker != null && fromDatePicker.isShowing()) {
                fromDatePicker.dismiss();
            }
            if (toDatePicker != null && toDatePicker.isShowing()) {
                toDatePicker.dismiss();
            }
        }
        panelTo.setVisibility(whenType == 5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        // Reached from finishWithResult, after the result has already been set.
        finishFragment(true);
    }

    @Override
    public void onSearchStart() {
        // Do nothing
    }

    @Override
    public void onSearchEnd() {
        // Do nothing
    }

    /**
     * Date parts used as each picker's initial date. The month is zero-based as in Calendar, and
     * updateDateRange fills these before the From/To panels are shown.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    @Nullable
    SimpleDateFormat dateFormat;

    @Override
    public final boolean isBackConsumed() {
        // Returning false lets the host call handleBack, which then finishes with the result.
        return false;
    }

    @Override
    public final boolean handleBack() {
        finishWithResult();
        return true;
    }

    @Override
    public void onClick(@Nullable View v) {
        if (v == null)
            return;
        // Checked once per click. Each choice below announces its label only when spoken feedback
        // is on.
        boolean isAccessibilityEnabled = AccessibilityUtil.isSpokenFeedbackEnabled(getContext());
        if (v == panelAnyTime) {
            // Fixed choices clear both times, so the result carries only the type, with 0 for both
            // times.
            whenType = 0;
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelAnyTime, R.string.zm_lbl_filters_when_anytime_acc_text_212356);
            }
            updateVisibility();
        } else if (v == panelToday) {
            whenType = 1;
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelToday, R.string.zm_lbl_filters_when_toady_acc_text_212356);
            }
            updateVisibility();
        } else if (v == panelYesterday) {
            whenType = 2;
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelYesterday, R.string.zm_lbl_filters_when_yesterday_acc_text_212356);
            }
            updateVisibility();
        } else if (v == panelLast7Days) {
            whenType = 3;
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelLast7Days, R.string.zm_lbl_filters_when_last_7_days_acc_text_212356);
            }
            updateVisibility();
        } else if (v == panelLast30Day) {
            whenType = 4;
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelLast30Day, R.string.zm_lbl_filters_when_last_30_days_acc_text_212356);
            }
            updateVisibility();
        } else if (v == panelCustomRange) {
            // Tapping the custom range again keeps the current dates. Without this return, the
            // times would be zeroed and updateDateRange would reset them to the six-month default.
            if (whenType == 5) {
                return;
            }
            whenType = 5;
            // Zeroing both times makes updateDateRange compute the default range, ending now and
            // starting six months earlier.
            startTime = 0;
            endTime = 0;
            if (isAccessibilityEnabled) {
                AccessibilityUtil.announceForAccessibility(panelCustomRange, R.string.zm_lbl_filters_when_custom_range_acc_text_212356);
            }
            if (calendar != null) {
                updateDateRange();
                updateVisibility();
            }
        } else if (v == panelFrom) {
            if (getActivity() != null) {
                // Only one picker is open at a time, so the other picker's pending dialog is
                // closed first.
                if (toDatePicker != null && toDatePicker.isShowing()) {
                    toDatePicker.dismiss();
                }
                // The picker opens on the cached start date. Its listener stores the picked day as
                // local midnight in startTime and keeps the range ordered.
                fromDatePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.DateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int month, int dayOfMonth) {
                                startYear = year;
                                startMonth = month;
                                startDay = dayOfMonth;
                                // time stays 0 when the fragment has no context, and the early
                                // return then leaves startTime and the labels unchanged.
                                // startYear, startMonth and startDay are already updated by that
                                // point.
                                long time = 0;
                                if (calendar != null && getContext() != null) {
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, month);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar.set(Calendar.MINUTE, 0);
                                    calendar.set(Calendar.SECOND, 0);
                                    calendar.set(Calendar.MILLISECOND, 0);
                                    time = calendar.getTime().getTime();
                                    ZMLog.debug("MMSearchFilterWhenFragment",
                                            "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleUtil.getDefaultLocale()).format(time));
                                }
                                if (time == 0) {
                                    return;
                                }
                                startTime = time;
                                if (txtTimeFrom != null && dateFormat != null) {
                                    txtTimeFrom.setText(dateFormat.format(time));
                                }
                                // Keeps the range ordered by moving the end to the same day. For
                                // example, if the end is Mar 3 23:59:59 and the user picks Mar 5,
                                // the end becomes Mar 5 23:59:59.000. An unset endTime of 0 also
                                // lands here.
                                if (endTime < startTime) {
                                    // change end time
                                    long time1 = 0;
                                    if (calendar != null && getContext() != null) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                                        calendar.set(Calendar.MINUTE, 59);
                                        calendar.set(Calendar.SECOND, 59);
                                        calendar.set(Calendar.MILLISECOND, 0);
                                        time1 = calendar.getTime().getTime();
                                        ZMLog.debug("MMSearchFilterWhenFragment",
                                                "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleUtil.getDefaultLocale()).format(time1));
                                    }
                                    if (time1 == 0) {
                                        return;
                                    }
                                    // change end time
                                    endTime = time1;
                                    if (txtTimeTo != null && dateFormat != null) {
                                        txtTimeTo.setText(dateFormat.format(time1));
                                    }
                                }
                            }
                        }, startYear, startMonth, startDay);
                // The earliest selectable start is parsed from a fixed date string. A parse
                // failure only leaves the picker without a minimum.
                try {
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", LocaleUtil.getDefaultLocale());
                    Date date = fmt.parse("2011-01-01");
                    if (date != null) {
                        fromDatePicker.setMinDate(date.getTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The start cannot be picked after the current end. With no end set, no maximum is
                // applied.
                if (endTime != 0) {
                    fromDatePicker.setMaxDate(endTime);
                }
                fromDatePicker.show();
            }
        } else if (v == panelTo) {
            if (getActivity() != null) {
                if (fromDatePicker != null && fromDatePicker.isShowing()) {
                    fromDatePicker.dismiss();
                }
                // Mirror of the From picker: the picked day becomes 23:59:59.000 local time in
                // endTime, opening on the cached end date.
                toDatePicker = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.DateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                    int month, int dayOfMonth) {
                                endYear = year;
                                endMonth = month;
                                endDay = dayOfMonth;
                                long time = 0;
                                if (calendar != null && getContext() != null) {
                                    calendar.set(Calendar.YEAR, year);
                                    calendar.set(Calendar.MONTH, month);
                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                                    calendar.set(Calendar.MINUTE, 59);
                                    calendar.set(Calendar.SECOND, 59);
                                    calendar.set(Calendar.MILLISECOND, 0);
                                    time = calendar.getTime().getTime();
                                    ZMLog.debug("MMSearchFilterWhenFragment",
                                            "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleUtil.getDefaultLocale()).format(time));
                                }
                                if (time == 0) {
                                    return;
                                }
                                endTime = time;
                                if (txtTimeTo != null && dateFormat != null) {
                                    txtTimeTo.setText(dateFormat.format(time));
                                }
                                // If the new end falls before the start, the start moves to
                                // midnight of the same day, so the range covers at least that one
                                // day.
                                if (endTime < startTime) {
                                    // change from time
                                    long time1 = 0;
                                    if (calendar != null && getContext() != null) {
                                        calendar.set(Calendar.YEAR, year);
                                        calendar.set(Calendar.MONTH, month);
                                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                                        calendar.set(Calendar.MINUTE, 0);
                                        calendar.set(Calendar.SECOND, 0);
                                        calendar.set(Calendar.MILLISECOND, 0);
                                        time1 = calendar.getTime().getTime();
                                        ZMLog.debug("MMSearchFilterWhenFragment",
                                                "time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleUtil.getDefaultLocale()).format(time1));
                                    }
                                    if (time1 == 0) {
                                        return;
                                    }
                                    startTime = time1;
                                    if (txtTimeFrom != null && dateFormat != null) {
                                        txtTimeFrom.setText(dateFormat.format(time1));
                                    }
                                }
                            }
                        }, endYear, endMonth, endDay);
                // Limits the end to days from the start through now. Either bound is skipped when
                // its value is not positive.
                if (startTime != 0) {
                    toDatePicker.setMinDate(startTime);
                }
                long now = CmmTime.getMMNow();
                if (now > 0) {
                    toDatePicker.setMaxDate(now);
                }
                toDatePicker.show();
            }
        } else if (v == btnBack) {
            finishWithResult();
        }
    }

    /**
     * Shows and caches the custom range. With both times set, it only reflects them in the labels
     * and picker fields. If either is 0, it writes a default range back into startTime and
     * endTime. It does nothing if the calendar, format, labels or a positive current time are
     * missing.
     */
    private void updateDateRange() {
        if (calendar == null) {
            return;
        }
        if (dateFormat == null) {
            return;
        }
        if (txtTimeFrom == null || txtTimeTo == null) {
            return;
        }
        long now = CmmTime.getMMNow();
        if (now <= 0) {
            return;
        }
        // Default end is the current instant itself, not the end of the day. For example, at 14:30
        // the end is 14:30 of that day.
        if (startTime == 0 || endTime == 0) {
            calendar.setTimeInMillis(now);
            txtTimeTo.setText(dateFormat.format(calendar.getTime()));
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
            endTime = calendar.getTimeInMillis();

            // Calendar.add clamps the day to the target month, so Aug 31 becomes Feb 28 or 29.
            // Hour, minute and second are set to 0, but the milliseconds carried over from now are
            // kept.
            calendar.add(Calendar.MONTH, -6);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            txtTimeFrom.setText(dateFormat.format(calendar.getTime()));
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            startTime = calendar.getTimeInMillis();
        } else {
            // The label is formatted straight from the stored time. The calendar is then reused to
            // split that time into the picker's year, month and day.
            txtTimeFrom.setText(dateFormat.format(startTime));
            calendar.setTimeInMillis(startTime);
            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);

            txtTimeTo.setText(dateFormat.format(endTime));
            calendar.setTimeInMillis(endTime);
            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Single exit path for both the back button and handleBack. Does nothing once the fragment is
     * detached or its panels are gone, so no result is set in those cases.
     */
    private void finishWithResult() {
        if (!isAdded()) {
            return;
        }
        if (panelFrom == null || panelTo == null) {
            return;
        }
        // Hides the date rows before closing.
        panelFrom.setVisibility(View.GONE);
        panelTo.setVisibility(View.GONE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", LocaleUtil.getDefaultLocale());
        ZMLog.debug("MMSearchFilterWhenFragment",
                "mStartTime: " + formatter.format(startTime));
        ZMLog.debug("MMSearchFilterWhenFragment",
                "mEndTime: " + formatter.format(endTime));
        // Result extras use their own key names, separate from the argument and saved-state keys.
        // Whatever is read from the result must match these names.
        Intent intent = new Intent();
        intent.putExtra("when_type", whenType);
        intent.putExtra("when_start_time", startTime);
        intent.putExtra("when_end_time", endTime);
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            // Without a host activity, no result is set, but the fragment is still dismissed
            // below.
            parentActivity.setResult(Activity.RESULT_OK, intent);
        }
        dismiss();
    }
}
