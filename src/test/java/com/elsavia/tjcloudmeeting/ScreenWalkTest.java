package com.elsavia.tjcloudmeeting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.basemodule.util.UserSession;
import com.elsavia.meetingrecordmodule.R.id;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The way in from the start by touch on a phone of 360 by 740 dp: sign-in, the home tabs, booking a meeting and its
 * invitation dialog, the list and the booked meeting, the personal centre and settings. Each tapped control must be
 * laid out on the screen with a size and be the view the touch reaches; each page opened must have every control
 * outside its lists on the screen with a size.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Test
    public void walkFromTheStartByTouch() throws Exception {
        Backend.start();
        StartApp.device();
        List<Activity> shown = StartApp.follow(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class), 3);
        tap(ShadowDialog.getLatestDialog().findViewById(com.elsavia.basemodule.R.id.bt_agree));
        Activity guide = shown.get(2);
        swipe(guide.findViewById(R.id.welcome_view_page));
        swipe(guide.findViewById(R.id.welcome_view_page));
        check(guide);
        tap(guide.findViewById(R.id.welcome_btn_start));

        Activity login = StartApp.follow(next(), 2).get(1);
        check(login);
        View phone = login.findViewById(id.container_phone);
        type(phone.findViewById(id.ipt_phone), "13600000071");
        View code = login.findViewById(id.container_verify_code);
        tap(code.findViewById(id.send_verify_code));
        await(() -> Backend.lastCode("13600000071") != null);
        type(code.findViewById(id.ipt_verify_code), Backend.lastCode("13600000071"));
        tap(login.findViewById(id.login_btn));
        await(() -> UserSession.getInstance().isLoggedIn());

        Activity home = StartApp.follow(next(), 1).get(0);
        check(home);
        tap(home.findViewById(id.icon_file));
        tap(home.findViewById(id.icon_appointment));
        open(home.findViewById(id.join_meeting_layout));
        open(home.findViewById(id.create_meeting_layout));
        Activity book = open(home.findViewById(id.book_meeting_layout));
        type(book.findViewById(id.book_meeting_name), "巡检会议");
        type(book.findViewById(id.book_nickname), "Walker");
        type(book.findViewById(id.book_meeting_password), "246810");
        tap(book.findViewById(id.btn_book));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id.btn_cancel) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(id.btn_cancel));
        await(book::isFinishing);
        tap(home.findViewById(id.icon_appointment));
        await(() -> text(home.getWindow().getDecorView(), "巡检会议") != null);
        View row = text(home.getWindow().getDecorView(), "巡检会议");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        Activity detail = open(row);
        await(() -> text(detail.getWindow().getDecorView(), "巡检会议") != null);
        check(detail);
        open(home.findViewById(id.meeting_record_layout));

        tap(home.findViewById(id.layout_header));
        frames(home);
        check(home.findViewById(com.elsavia.mainmodule.R.id.f2_fragment));
        Activity settings = open(home.findViewById(com.elsavia.personalmodule.R.id.linear_settings));
        tap(settings.findViewById(com.elsavia.personalmodule.R.id.logout));
        await(() -> !UserSession.getInstance().isLoggedIn());
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Taps the field, then types into it. */
    private static void type(EditText field, String text) throws Exception {
        tap(field);
        field.setText(text);
    }

    /** Taps the control, starts the Activity it opens and checks that Activity's controls. */
    private static Activity open(View control) throws Exception {
        tap(control);
        Activity page = StartApp.follow(next(), 1).get(0);
        check(page);
        return page;
    }

    /** Every shown control of the page outside a scrolling list has a size, lies on the screen and gets a touch. */
    private static void check(Activity page) throws Exception {
        check(page.getWindow().getDecorView());
    }

    private static void check(View view) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controls(view);
    }

    private static void controls(View view) throws Exception {
        if (!view.isShown() || view instanceof AdapterView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText) {
            press(view, MotionEvent.ACTION_CANCEL);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The shown TextView with the text, or null. */
    private static View text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws frames for a while: a drawer slides only as it is drawn. */
    private static void frames(Activity page) {
        View root = page.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the view at its centre through its window: it must be on the screen and get the touch itself. */
    private static void tap(View view) throws Exception {
        Thread.sleep(1100); // pages drop a second tap within 500 ms or 1 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        press(view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Puts a finger down at the view's centre, checks that the view gets it, and lifts it with the given action. */
    private static void press(View view, int lift) throws Exception {
        float[] at = centre(view);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        View reached = touched(root);
        boolean inside = false;
        for (View v = reached; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            inside |= v == view;
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, lift, at[0], at[1], 0));
        assertTrue(describe(view) + " is covered by " + describe(reached), inside);
    }

    /** Drags a finger from right to left across the view. */
    private static void swipe(View view) {
        float[] at = centre(view);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() * 0.4f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + w, at[1], 0));
        for (int i = 1; i <= 4; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, at[0] + w - w * i / 2, at[1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] - w, at[1], 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view's centre in its window, after checking that it is shown, has a size and lies on the screen. */
    private static float[] centre(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        int[] on = new int[2];
        view.getLocationOnScreen(on);
        assertTrue(describe(view) + " is not shown", view.isShown());
        assertTrue(describe(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(describe(view) + " is off the screen", on[0] >= 0 && on[1] >= 0
                && on[0] + view.getWidth() <= screen.widthPixels && on[1] + view.getHeight() <= screen.heightPixels);
        int[] in = new int[2];
        view.getLocationInWindow(in);
        return new float[] {in[0] + view.getWidth() / 2f, in[1] + view.getHeight() / 2f};
    }

    /** The deepest view that took the last touch down, following each group's touch target. */
    private static View touched(View root) throws Exception {
        Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
        first.setAccessible(true);
        View view = root;
        while (view instanceof ViewGroup && first.get(view) != null) {
            Object target = first.get(view);
            Field child = target.getClass().getDeclaredField("child");
            child.setAccessible(true);
            view = (View) child.get(target);
        }
        return view;
    }

    private static String describe(View view) {
        int[] on = new int[2];
        view.getLocationOnScreen(on);
        String name = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + name + " at " + on[0] + "," + on[1] + " " + view.getWidth() + "x" + view.getHeight();
    }
}
