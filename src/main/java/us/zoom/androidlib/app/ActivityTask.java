package us.zoom.androidlib.app;

/**
 * Work that needs a meeting screen: it runs on a ZMActivity whose class it accepts.
 */
public abstract class ActivityTask {

    private final String name;

    public ActivityTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isValidActivity(String activityClassName);

    public abstract boolean isMultipleInstancesAllowed();

    public abstract boolean isOtherProcessSupported();

    public abstract void run(ZMActivity activity);
}
