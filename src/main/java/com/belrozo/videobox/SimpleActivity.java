/*
 * Starts itself with a fragment class name and arguments in the intent, builds that fragment
 * through the fragment factory in onCreate, and offers the back key to it first. Every show
 * overload ends in the seven-argument show, which chooses between a fragment or activity host and
 * between starting for a result or not. The fragment is tagged with its class name, which is how
 * onBackPressed finds it again.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Full-screen host of one page (a fragment named by class) outside the meeting: settings, search,
 * pickers, web pages. The host is the activity or fragment that opens it; a request code above 0
 * returns the page's result to that host.
 */
public class SimpleActivity extends ZMActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "fragmentClass";
    public static final String EXTRA_FRAGMENT_ARGS = "fragmentArgs";
    public static final String EXTRA_ANIM_TYPE = "animType";
    public static final String EXTRA_HIDE_TITLE = "hideTitle";
    public static final String EXTRA_WINDOW_MODE = "windowMode";

    /**
     * A page that handles the back key itself: onBackPressed returns true when it took the key
     * (by default: the page consumes it silently, or handles it). Search pages hear their search
     * field open and close.
     */
    public interface FragmentBackListener {
        /**
         * Checks run in order and stop at the first true, so handleBackPressed runs only when the
         * two before it return false.
         */
        default boolean onBackPressed() {
            return isBackConsumed() || handleBack() || handleBackPressed();
        }

        default boolean isBackConsumed() {
            return false;
        }

        default boolean handleBack() {
            return false;
        }

        /**
         * By default this and shouldHandleBack both answer the same as isBackConsumed.
         */
        default boolean isConsumingBack() {
            return isBackConsumed();
        }

        default boolean shouldHandleBack() {
            return isBackConsumed();
        }

        default void onShown() {
        }

        default void onHidden() {
        }

        default void onPanelShown() {
        }

        default void onPanelHidden() {
        }

        default void onSearchStart() {
        }

        default void onSearchEnd() {
        }

        default void onEnterPage() {
        }

        default void onLeavePage() {
        }

        default boolean shouldInterceptBack() {
            return false;
        }

        default boolean isInSearchMode() {
            return false;
        }

        default void onKeyboardOpen() {
        }

        default void onKeyboardClosed() {
        }

        default boolean onSearchRequested() {
            return false;
        }

        default boolean handleBackPressed() {
            return false;
        }

        default boolean interceptsBackPress() {
            return false;
        }
    }

    public static void show(@NonNull Object host, @NonNull String fragmentClass, @Nullable Bundle args, int requestCode) {
        // The shorter overloads fill the values they lack with 0 and false.
        show(host, fragmentClass, args, requestCode, 0, false, 0);
    }

    public static void show(@NonNull Object host, @NonNull String fragmentClass, @Nullable Bundle args,
                            int requestCode, int animType, int windowMode) {
        show(host, fragmentClass, args, requestCode, animType, false, windowMode);
    }

    public static void show(@NonNull Object host, @NonNull String fragmentClass, @Nullable Bundle args,
                            int requestCode, boolean hideTitle, int windowMode) {
        show(host, fragmentClass, args, requestCode, 0, hideTitle, windowMode);
    }

    /**
     * Same as the four-argument show: a result comes back only when requestCode is above 0.
     */
    public static void showForResult(@NonNull Object host, @NonNull String fragmentClass, @Nullable Bundle args, int requestCode) {
        show(host, fragmentClass, args, requestCode, 0, false, 0);
    }

    public static void show(@NonNull Object host, @NonNull String fragmentClass, @Nullable Bundle args,
                            int requestCode, int animType, boolean hideTitle, int windowMode) {
        // The host must be a Fragment or a Context; a fragment not attached has no context, and
        // then nothing starts.
        Context context = host instanceof Fragment ? ((Fragment) host).getContext() : (Context) host;
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass);
        intent.putExtra(EXTRA_FRAGMENT_ARGS, args);
        intent.putExtra(EXTRA_ANIM_TYPE, animType);
        intent.putExtra(EXTRA_HIDE_TITLE, hideTitle);
        intent.putExtra(EXTRA_WINDOW_MODE, windowMode);
        if (host instanceof Fragment) {
            // With a fragment host the result goes to that fragment's onActivityResult.
            if (requestCode > 0) {
                ((Fragment) host).startActivityForResult(intent, requestCode);
            } else {
                ((Fragment) host).startActivity(intent);
            }
        } else if (host instanceof Activity && requestCode > 0) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an activity, such as the application context, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity; an activity host with requestCode 0 or
            // less starts in its own task.
            if (!(host instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        // Skipped on recreation, where the fragment manager restores the page, and when no class
        // name was given.
        if (savedInstanceState == null && fragmentClass != null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), fragmentClass);
            // The arguments are null when the caller passed none.
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, fragmentClass)
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        // Uses the same tag onCreate gave the fragment.
        Fragment page = fragmentClass == null ? null : getSupportFragmentManager().findFragmentByTag(fragmentClass);
        // The default back handling, which finishes the activity, runs only when the page is not a
        // FragmentBackListener or declines the key.
        if (page instanceof FragmentBackListener && ((FragmentBackListener) page).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
