package us.zoom.androidlib.event.task;

import androidx.annotation.NonNull;

import us.zoom.androidlib.event.EventTaskReceiver;

/**
 * A task queued on a screen's EventTaskManager. It runs with the screen as receiver once the
 * screen is active.
 */
public abstract class EventTaskRunnable {

    private final String name;

    public EventTaskRunnable() {
        this(null);
    }

    public EventTaskRunnable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(@NonNull EventTaskReceiver receiver);
}
