/*
 * Shows a date picker inside an alert-style dialog, keeps the dialog title in step with the chosen
 * date and reports the final date to a listener when the positive button is pressed. The
 * constructor inflates the picker layout and registers this object both as the button click
 * handler and as the date change listener. Each date change re-inits the picker and refreshes the
 * title through refreshTitle and setDateTitle, which reuse one Calendar. If the layout cannot be
 * inflated the picker stays null, and the methods that check for null then do nothing. Year, month
 * and day are carried through a Bundle on save and restore.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Calendar;

import us.zoom.androidlib.R;

public class DatePickerDialog extends ZMAlertDialog implements DialogInterface.OnClickListener,
    DatePicker.OnDateChangedListener {

    /**
     * SDK version of the running device
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    @Nullable
    private final DateSetListener listener;

    @Nullable
    private final Calendar calendar;

    @Nullable
    private DatePicker datePicker;

    private boolean titleReady = true;

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    public interface DateSetListener {

        /**
         * @param view        the picker associated with the dialog
         * @param year        the selected year
         * @param monthOfYear the selected month (0-11)
         * @param dayOfMonth  the selected day of the month (1-31)
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerDialog(Context context, int themeResId, @Nullable DateSetListener listener,
        int year, int month, int day) {
        super(context, themeResId);
        this.listener = listener;
        calendar = Calendar.getInstance();

        Context themeContext = getContext();

        // Both buttons are handled by onClick below: the positive one delivers the date, and the
        // neutral one, labelled with the cancel string, only dismisses.
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getText(R.string.zm_date_time_set),
            this);
        setButton(DialogInterface.BUTTON_NEUTRAL,
            themeContext.getText(R.string.zm_date_time_cancel), this);

        LayoutInflater inflater = (LayoutInflater) themeContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception from inflating or setting up the picker is caught here, so the constructor
        // still completes.
        try {

            View view = inflater.inflate(R.layout.zm_date_picker_dialog, null);
            setView(view);
            // init below takes the month 0-based, as Calendar does, which matches monthOfYear in
            // DateSetListener.
            datePicker = view.findViewById(R.id.datePicker);

            // initialize state
            datePicker.init(year, month, day, this);
            // The calendar view toggle exists only from Honeycomb on. Hiding it keeps refreshTitle
            // on the branch that writes the date into the title.
            if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                datePicker.setCalendarViewShown(false);
            }
            refreshTitle(year, month, day);
        } catch (Exception e) {
        }
    }

    public DatePickerDialog(Context context, DateSetListener callBack,
        int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button closes the dialog without notifying the listener; the positive branch
        // does not call dismiss here.
        if (which == BUTTON_POSITIVE) {
            dispatchDateSet();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month,
        int dayOfMonth) {
        if (datePicker == null) {
            return;
        }
        datePicker.init(year, month, dayOfMonth, this);
        // The title is rebuilt from the callback's values, so it shows the date just picked and
        // not the one from construction.
        refreshTitle(year, month, dayOfMonth);
    }

    public void setMaxDate(long maxDate) {
        if (datePicker != null) {
            datePicker.setMaxDate(maxDate);
        }
    }

    public void setMinDate(long minDate) {
        if (datePicker != null) {
            datePicker.setMinDate(minDate);
        }
    }

    /**
     * callback dateSet interface
     */
    private void dispatchDateSet() {
        if (datePicker == null) {
            return;
        }
        if (listener != null) {
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * title text set
     */
    private void refreshTitle(int year, int monthOfYear, int dayOfMonth) {
        if (datePicker == null) {
            return;
        }
        // Before Honeycomb there is no calendar view to check, so the title always shows the date.
        if (sdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            boolean showingCalendar = datePicker.getCalendarViewShown();
            if (!showingCalendar) {
                setDateTitle(year, monthOfYear, dayOfMonth);
            } else {
                // While the calendar view is visible, the title is blanked once with a single
                // space. titleReady then blocks repeated setTitle calls until setDateTitle shows a
                // date again and sets it back to true.
                if (titleReady) {
                    titleReady = false;
                    setTitle(" ");
                }
            }
        } else {
            setDateTitle(year, monthOfYear, dayOfMonth);
        }
    }

    /**
     * formats the given date and shows it as the title
     *
     * @param year        picker current year
     * @param monthOfYear picker current monthOfYear
     * @param dayOfMonth  picker current dayOfMonth
     */
    private void setDateTitle(int year, int monthOfYear, int dayOfMonth) {
        if (calendar == null) {
            return;
        }
        // The shared Calendar keeps its current time of day; only year, month and day are replaced
        // before the millis are read.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The flags request weekday, date and year, with weekday and month abbreviated, laid out
        // in the order of the device locale.
        setTitle(DateUtils.formatDateTime(getContext(), calendar.getTimeInMillis(),
            DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH));
        titleReady = true;
    }

    @NonNull
    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        if (datePicker == null) {
            return bundle;
        }
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle state) {
        super.onRestoreInstanceState(state);
        // These are read before the null check. A Bundle without these keys yields 0 for each.
        int year = state.getInt("year");
        int month = state.getInt("month");
        int day = state.getInt("day");
        if (datePicker == null) {
            return;
        }
        datePicker.init(year, month, day, this);
    }

    /**
     * Note that max comes first and min second. Each bound is applied before showing, and a value
     * of 0 or less leaves that bound unchanged.
     */
    public void showWithDateRange(long maxDate, long minDate) {
        if (datePicker != null) {
            if (minDate > 0) {
                datePicker.setMinDate(minDate);
            }
            if (maxDate > 0) {
                datePicker.setMaxDate(maxDate);
            }
        }
        super.show();
    }

}
