package handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** A Handler on its own new HandlerThread of the given name and priority. */
public class BaseHandler extends Handler {

    public BaseHandler(String name, int priority) {
        super(newLooper(name, priority));
    }

    private static Looper newLooper(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return thread.getLooper();
    }
}
