package com.elsavia.tjcloudmeeting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import com.elsavia.meetingrecordmodule.service.ContactService;
import com.iflytek.crash.idata.crashupload.control.LogService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start, the host's part: the backend stand-in runs on this machine, then the app starts from
 * LauncherActivity under Robolectric; each started Activity is followed and what its screen shows
 * is printed. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @BeforeClass
    public static void backend() throws Exception {
        System.out.println("[start] backend stand-in at " + Backend.start());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /**
     * The device the app asks for: a connected Wi-Fi network, the analytics log service and the booking
     * page's contact service bound as on a device, and display frames only when the looper is run (the UI-freeze detector asks for one
     * every frame).
     */
    static void device() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        Intent contactService = new Intent(app, ContactService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(contactService, contactService.getComponent(),
                Robolectric.setupService(ContactService.class).onBind(contactService));
        Intent logService = new Intent(app, LogService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(logService.getComponent(),
                Robolectric.setupService(LogService.class).onBind(logService));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void start() {
        device();
        follow(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class), 10);
    }

    /** Starts the intent's Activity, then each Activity that the last one started, up to max. */
    public static List<Activity> follow(Intent intent, int max) {
        List<Activity> shown = new ArrayList<>();
        while (intent != null && shown.size() < max) {
            Activity activity = show(intent);
            shown.add(activity);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent != null) {
            System.out.println("[start] next: " + intent);
        }
        return shown;
    }

    /** Starts one Activity, lets its main looper run a few seconds, prints its screen. */
    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            print(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finished)" : "") + ": " + texts);
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
