/*
 * Shows a custom bottom bar built on Material's BaseTransientBottomBar, which displays a message,
 * an optional icon, an optional action button or a code-snippet panel inside an inflated
 * ZMSnackbarView. make walks up from a given view to find a host container, inflates the layout,
 * stretches it to full width, centers it and disables swipe dismissal. The chained setters then
 * fill in parts of the same content view and return this. Each content setter looks up
 * R.id.zm_snackbar_view and returns unchanged if it is missing. getDuration adjusts the requested
 * time through the accessibility service, and setAction records hasAction so that this adjustment
 * accounts for an interactive control.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.belrozo.videobox.view.ZMGifView;

import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

public final class ZMSnackbar extends BaseTransientBottomBar<ZMSnackbar> {

    @Nullable
    private final AccessibilityManager accessibilityManager;

    /**
     * Set by setAction and not cleared afterwards. On Android Q and later it adds the controls
     * flag to the timeout request. On older versions it keeps the bar up indefinitely while touch
     * exploration is on.
     */
    private boolean hasAction;

    private int state = 0;

    /**
     * Spoken prefix prepended to content descriptions in setMessage and setCodeSnippet. The
     * constructor loads it from resources before make calls setMessage.
     */
    private String prefix = "";

    private ZMSnackbar(@NonNull final ViewGroup parent, @NonNull final View content, @NonNull final com.google.android.material.snackbar.ContentViewCallback contentViewCallback) {
        super(parent, content, contentViewCallback);
        accessibilityManager = (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);

        prefix = getContext().getString(R.string.zm_description_snackbar_message_prefix_196619);

        // Removes the base bar's own background colour and padding, so only the inflated view's
        // styling is visible.
        getView().setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        getView().setPadding(0, 0, 0, 0);
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final boolean isShown() {
        return super.isShown();
    }

    @NonNull
    public static ZMSnackbar make(@NonNull View view, @NonNull CharSequence text, int duration) {
        ViewGroup parent = null;
        View tempView = view;
        // Walks from view toward the root. A CoordinatorLayout ends the search at once, and so
        // does the window content FrameLayout. Any other FrameLayout is remembered as a fallback,
        // and a later one overwrites an earlier one. Example: a FrameLayout inside a LinearLayout
        // inside the content view ends with the content view as the parent.
        do {
            if (tempView instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                parent = (ViewGroup) tempView;
                break;
            } else if (tempView instanceof FrameLayout) {
                if (tempView.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    parent = (ViewGroup) tempView;
                    break;
                } else {
                    // It's not the content view but we'll use it as our last resort
                    parent = (ViewGroup) tempView;
                }
            }

            if (tempView != null) {
                // The walk stops when getParent no longer returns a View, which happens at the top
                // of the hierarchy.
                if (tempView.getParent() instanceof View) {
                    tempView = (View) tempView.getParent();
                } else {
                    tempView = null;
                }
            }
        } while (tempView != null);

        // Reached only when no CoordinatorLayout or FrameLayout lies on the path to the root.
        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        // The layout root must be a ZMSnackbarView, which is passed both as the content and as the
        // ContentViewCallback. Inflating with attachToRoot false uses the parent only to build
        // matching layout params.
        final ZMSnackbarView content = (ZMSnackbarView) LayoutInflater.from(parent.getContext()).inflate(R.layout.zm_snackbar_view, parent, false);
        ZMSnackbar snackbar = new ZMSnackbar(parent, content, content);
        snackbar.setMessage(text);
        snackbar.setDuration(duration);

        // The params type follows the chosen parent. Anything other than CoordinatorLayout params
        // is cast to FrameLayout params, matching the two kinds of parent the search can pick.
        final ViewGroup.LayoutParams params = snackbar.getView().getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params).width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ((FrameLayout.LayoutParams) params).width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        snackbar.getView().setLayoutParams(params);

        // Re-reads the params after the width change and centers the bar horizontally, using the
        // same two-way cast.
        final ViewGroup.LayoutParams params1 = snackbar.getView().getLayoutParams();
        if (params1 instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) params1).gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            ((FrameLayout.LayoutParams) params1).gravity = Gravity.CENTER_HORIZONTAL;
        }
        snackbar.getView().setLayoutParams(params1);

        // Refusing every swipe means a gesture can never dismiss the bar.
        snackbar.setBehavior(new Behavior() {

            @Override
            public boolean canSwipeDismissView(View child) {
                return false;
            }
        });

        return snackbar;
    }

    @NonNull
    private ZMSnackbar setMessage(@NonNull CharSequence message) {
        // Called only from make. The content description joins prefix and message, so a screen
        // reader announces the prefix before the text.
        ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        final TextView tv = content.findViewById(R.id.snackbar_message);
        tv.setText(message);
        tv.setVisibility(View.VISIBLE);
        tv.setContentDescription(prefix + message.toString());
        return this;
    }

    /**
     * Set the action and its listener.
     */
    @NonNull
    public final ZMSnackbar setAction(@Nullable final View.OnClickListener listener) {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }


        ImageButton actionBtn = content.findViewById(R.id.snackbar_action_btn);

        // Recording the action here lets getDuration treat the bar as containing a control.
        hasAction = true;
        actionBtn.setVisibility(View.VISIBLE);
        actionBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
        return this;
    }

    @NonNull
    public final ZMSnackbar setContentClickListener(@Nullable final View.OnClickListener listener) {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        // Makes the whole content view clickable through the given listener, separately from the
        // action button.
        content.setVisibility(View.VISIBLE);
        content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    @Override
    public final int getDuration() {
        int userSetDuration = super.getDuration();
        // An indefinite request is returned unchanged, before any accessibility adjustment.
        if (userSetDuration == BaseTransientBottomBar.LENGTH_INDEFINITE) {
            return BaseTransientBottomBar.LENGTH_INDEFINITE;
        }
        // If touch exploration is enabled override duration to give people chance to interact.
        if (null == accessibilityManager) {
            return BaseTransientBottomBar.LENGTH_INDEFINITE;
        }
        // From Android Q the system's recommended timeout is used. Its flags describe icon and
        // text content, plus controls when an action exists, and the service may lengthen the time
        // according to the user's accessibility settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int flag = AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT;
            if (hasAction) {
                flag |= AccessibilityManager.FLAG_CONTENT_CONTROLS;
            }
            return accessibilityManager.getRecommendedTimeoutMillis(userSetDuration, flag);
        } else {
            // Before Q, the duration changes only when an action exists and touch exploration is
            // on; the bar then stays until dismissed.
            return hasAction && accessibilityManager.isTouchExplorationEnabled() ? BaseTransientBottomBar.LENGTH_INDEFINITE : userSetDuration;
        }
    }

    /**
     * Set icon to ZMSnackbar.
     */
    @NonNull
    public final ZMSnackbar setIconDrawable(@Nullable Drawable iconDrawable) {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        final ZMGifView iv = content.findViewById(R.id.snackbar_message_image);
        iv.setImageDrawable(iconDrawable);
        iv.setVisibility(View.VISIBLE);
        // Rounds the icon corners by 4dp, converted to pixels for the current density.
        iv.setRadius(DeviceUtils.dip2px(getContext(), 4.0f));
        return this;
    }

    @NonNull
    public final ZMSnackbar setIconResource(@DrawableRes int resId) {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        final ZMGifView iv = content.findViewById(R.id.snackbar_message_image);
        iv.setImageResource(resId);
        iv.setVisibility(View.VISIBLE);
        iv.setRadius(DeviceUtils.dip2px(getContext(), 4.0f));
        return this;
    }

    @NonNull
    public final ZMSnackbar clearIcon() {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        final ZMGifView iv = content.findViewById(R.id.snackbar_message_image);
        if (iv == null) return this;
        iv.setBackground(null);
        iv.setVisibility(View.VISIBLE);
        iv.setRadius(DeviceUtils.dip2px(getContext(), 4.0f));
        return this;
    }

    @NonNull
    public final ZMSnackbar setIconPadding() {
        final ZMSnackbarView content = this.view.findViewById(R.id.zm_snackbar_view);
        if (content == null) { return this; }
        final ZMGifView iv = content.findViewById(R.id.snackbar_message_image);
        iv.setVisibility(View.VISIBLE);
        // Pads each side of the icon by 4dp converted to pixels.
        final int PADDING_ICON = DeviceUtils.dip2px(getContext(), 4.0f);
        iv.setPadding(PADDING_ICON, PADDING_ICON, PADDING_ICON, PADDING_ICON);
        return this;
    }

    @NonNull
    public final ZMSnackbar setCodeSnippet(String title, String snippet) {
        final ZMSnackbarView v = this.view.findViewById(R.id.zm_snackbar_view);

        if (v == null) return this;

        // Shows the snippet panel and hides the plain message text, so the snippet replaces what
        // setMessage displayed.
        final ViewGroup snippetPanel = v.findViewById(R.id.panel_for_code_snippet);
        snippetPanel.setVisibility(View.VISIBLE);

        TextView tvMessage = v.findViewById(R.id.snackbar_message);
        tvMessage.setVisibility(View.GONE);

        TextView tvTitle = v.findViewById(R.id.code_snippet_title);
        TextView tvSnippet = v.findViewById(R.id.code_snippet_first_line);

        // A null or empty title or snippet hides only its own line. The text is still assigned,
        // and the panel's content description concatenates prefix, title and snippet with no
        // separator.
        if (StringUtil.isEmptyOrNull(title))
            tvTitle.setVisibility(View.GONE);
        if (StringUtil.isEmptyOrNull(snippet))
            tvSnippet.setVisibility(View.GONE);

        tvTitle.setText(title);
        tvSnippet.setText(snippet);

        snippetPanel.setContentDescription(prefix + title + snippet);
        return this;
    }

    @NonNull
    public final ZMSnackbar resetState() {
        state = 0;
        return this;
    }
}
