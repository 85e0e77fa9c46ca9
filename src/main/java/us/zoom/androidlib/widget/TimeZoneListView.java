/*
 * A ListView that fills itself with every time zone id the runtime knows, sorted, and passes the
 * tapped id to its listener.
 */
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.TimeZone;

/**
 * The list of time zones (by id, sorted); tapping one reports it.
 */
public class TimeZoneListView extends ListView {

    public interface Listener {
        void onTimeZoneSelected(String timeZoneId);
    }

    @Nullable
    private Listener listener;

    public TimeZoneListView(Context context) {
        this(context, null);
    }

    public TimeZoneListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] ids = TimeZone.getAvailableIDs();
        // Ids are sorted in plain string order, so they group by region prefix; for example
        // "America/..." comes before "Europe/...".
        Arrays.sort(ids);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, ids));
        // The handler reads the listener at tap time, so setListener may be called before or after
        // construction; with no listener set, a tap does nothing.
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // The adapter holds the sorted id array, so the item at the tapped position is
                // that id string.
                listener.onTimeZoneSelected((String) parent.getItemAtPosition(position));
            }
        });
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }
}
