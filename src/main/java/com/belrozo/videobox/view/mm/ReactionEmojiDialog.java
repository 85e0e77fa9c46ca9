/*
 * Shows a reaction picker over the screen: a copy of the pressed message, a sample row of
 * reactions, and on request a full emoji panel inflated from a ViewStub. onCreate builds the views
 * hidden, and after the first global layout updateLayout sets the message's top margin from the
 * anchor values in DialogParams. When the message has to be pushed, updateLayout passes an
 * alignment flag and an offset to PanelCallback.onLayoutChanged. Emoji picked from either row go
 * to PanelCallback.sendText with the params tag, and detaching sends onLayoutChanged(false, 0).
 * ReactionDialogBuilder fills the params and creates the dialog.
 */
package com.belrozo.videobox.view.mm;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.view.mm.sticker.CommonEmojiPanelView;

import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.videomeetings.R;

/**
 * Dialog to display and send emoji from emoji panels.
 */
public final class ReactionEmojiDialog extends Dialog implements DialogInterface,
        View.OnClickListener,
        ReactionEmojiSampleView.OnReactionEmojiSampleListener,
        CommonEmojiPanelView.OnCommonEmojiClickListener {

    /**
     * Anchor values, tag and callback from the builder; onCreate reads it without a null check,
     * while the other readers check first.
     */
    @Nullable
    private DialogParams params;
    @NonNull
    private View emojiPanelLayout;
    @NonNull
    private View floatingViewWrapper;
    @NonNull
    private FrameLayout messageContainer;
    @NonNull
    private ReactionEmojiSampleView sampleView;
    @Nullable
    CommonEmojiPanelView emojiPanelView;
    @Nullable
    View blankView;
    @NonNull
    protected Context context;

    /**
     * Top margin set by the last updateLayout; the next animated move starts from it.
     */
    private int lastTopMargin = 0;
    /**
     * Computed during the first layout and applied to blankView once the emoji panel stub
     * inflates.
     */
    boolean blankVisible = false;

    /**
     * Create reaction emoji dialog
     * @param params dialog params
     * @param theme dialog theme
     */
    public ReactionEmojiDialog(DialogParams params, int theme) {
        // The dialog's context and the context field both come from params, so params must not be
        // null.
        super(params.getContext(), theme);
        this.params = params;
        //noinspection ConstantConditions
        this.context = params.getContext();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which follows.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setCancelable(params.isCancelable());
        setContentView(R.layout.zm_reaction_emoji_dialog);

        floatingViewWrapper = findViewById(R.id.floating_view_wrapper);
        floatingViewWrapper.setOnClickListener(this);

        emojiPanelLayout = findViewById(R.id.emoji_panel_layout);
        blankView = findViewById(R.id.blank);

        messageContainer = findViewById(R.id.message_view);
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The tag becomes a live message view only when it is a MessageItem and createMessageView
        // returns a view for its type; the sample row is bound to the tag in every case.
        if (params.getTag() != null && params.getTag() instanceof MessageItem) {
            MessageItem mi = (MessageItem) params.getTag();

            @Nullable
            AbsMessageView messageView = MessageItem.createMessageView(getContext(), mi.messageType);
            if (messageView != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                messageView.setMessageItem(mi);
                messageContainer.addView(messageView, layoutParams);
            }
        }

        sampleView = findViewById(R.id.reaction_emoji_sample_view);
        sampleView.bindData(params.getTag());
        sampleView.setOnReactionEmojiSampleListener(this);

        // Both parts stay invisible until updateLayout has positioned them. The listener removes
        // itself, so the first placement runs once, after measured heights exist.
        emojiPanelLayout.setVisibility(View.INVISIBLE);
        messageContainer.setVisibility(View.INVISIBLE);
        emojiPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                emojiPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateLayout(true);
            }
        });
    }

    /**
     * Reports alignment false and offset 0 before the window goes away, so the callback sees the
     * layout reset.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (params != null && params.getListener() != null) {
            params.getListener().onLayoutChanged(false, 0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onClick(View v) {
        // Taps on the wrapper, like taps on the message copy, dismiss the dialog.
        if (v.getId() == R.id.floating_view_wrapper) {
            dismiss();
        }
    }

    @Override
    public final void onMoreEmojiClick(MessageItem mi) {
        if (mi != null) {
            ViewStub viewStub = findViewById(R.id.emoji_panel_view_stub);
            // The panel is inflated only on demand; the inflate listener stores the panel view and
            // applies the blank visibility decided in the first layout.
            viewStub.setOnInflateListener(
                    new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    emojiPanelView
                            = inflated.findViewById(R.id.reaction_emoji_panel_view);
                    blankView.setVisibility(blankVisible ? View.VISIBLE : View.GONE);
                }
            });
            viewStub.inflate();

            Rect sampleRect = new Rect();
            sampleView.getGlobalVisibleRect(sampleRect);
            int h = DeviceUtils.getDisplayHeight(getContext());
            // The sample row's top on screen decides the path. With less than 270dp below it,
            // updateLayout(false) animates the message upward, then shows the panel and hides the
            // row. Otherwise the row is hidden and the panel slides in at once.
            if (h - sampleRect.top < DeviceUtils.dip2px(context, 270.0f)) {
                updateLayout(false); // in case of not enough space, re-layout the panel first
            } else {
                sampleView.setVisibility(View.GONE);
                showEmojiPanel();
            }
        }
    }

    @Override
    public final void onReactionEmojiClick(CharSequence emoji) {
        if (params != null && params.getListener() != null) {
            //noinspection ConstantConditions
            params.getListener().sendText(emoji, params.getTag());
        }
    }

    @Override
    public final void onCommonEmojiClick(com.belrozo.videobox.view.mm.sticker.CommonEmoji item) {
        // Picks from the full panel are sent only after it has been inflated, and the emoji's
        // output text, not its key, goes to sendText.
        if (item != null && emojiPanelView != null && params != null) {
            ZMLog.debug("ReactionEmojiDialog",
                    "onCommonEmojiClick, emoji [key = %s] [output = %s]",
                    item.getKey(), item.getOutput());
            if (null != params.getListener()) {
                params.getListener().sendText(item.getOutput(), params.getTag());
            }
        }
    }

    @Override
    public final void onEmojiItemClick(com.belrozo.videobox.util.EmojiHelper.EmojiItem item) {
    }

    /**
     * Registers this dialog for panel clicks and slides the panel in from the bottom over 500 ms.
     */
    private void showEmojiPanel() {
        if (emojiPanelView != null) {
            emojiPanelView.setOnCommonEmojiClickListener(this);

            Animation anim =
                    AnimationUtils.loadAnimation(getContext(), R.anim.zm_slide_in_bottom);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            emojiPanelView.startAnimation(anim);
        }
    }

    private void updateLayout(boolean initialize) {
        /*
         * Calculate
         * - Y coordinate for sample and panel
         * - How much to translate
         */
        if (params == null) {
            return;
        }
        // Anchor values are used as the accessors name them: getRight as the starting top offset,
        // getLeft as the message top, getBottom as the panel's lower limit. When re-laying out for
        // the panel, the sample height is raised to at least 270dp so room is left for the panel.
        int verticalOffset = params.getRight();
        int messageTop = params.getLeft();
        int emojiPanelBottom = params.getBottom();

        int messageHeight = messageContainer.getMeasuredHeight();
        int sampleViewHeight = sampleView.getMeasuredHeight();
        int minBlankHeight = DeviceUtils.dip2px(context, 270.0f);
        if (!initialize) {
            sampleViewHeight = Math.max(minBlankHeight, sampleViewHeight);
        }

        int screenHeight = DeviceUtils.getDisplayHeight(context);

        int statusBarHeight = ZmStatusBarUtil.getStatusBarHeight(context);

        boolean align = true;
        boolean pushed = false;
        int offset = 0;

        // Example: screen 2000, status bar 50, message top 1700, getTop 0, getRight 100, message
        // 300 and sample 400 tall. totalHeight 700 exceeds space 300. 1700 is neither above 150
        // nor below 1600, so the last branch runs. It gives offset 400, verticalOffset 1700 − 400
        // − 50 = 1250, and align only when the panel bottom is at least 2400.
        int totalHeight = messageHeight + sampleViewHeight;
        int space = messageTop > 0 ?
                screenHeight - messageTop : screenHeight;

        if (space > totalHeight) {
            // message and sample view fit below the message top
            if (params.getTop() + messageTop < verticalOffset + statusBarHeight) {
                // message starts above the dialog area, the listener has to scroll it
                pushed = true;
                offset = messageTop - statusBarHeight - verticalOffset;
            } else {
                align = true;
                verticalOffset = messageTop - statusBarHeight;
            }
        } else {
            if (params.getTop() + messageTop < verticalOffset + statusBarHeight) {
                // message starts above the dialog area
                if (messageHeight < screenHeight / 2) {
                    align = true;
                    pushed = true;
                    offset = messageTop - statusBarHeight - verticalOffset;
                } else {
                    align = true;
                    pushed = true;
                    offset = messageTop + params.getTop() - statusBarHeight - verticalOffset;
                    verticalOffset = verticalOffset + (-params.getTop());
                }
            } else if (params.getTop() + messageTop < screenHeight - sampleViewHeight) {
                align = true;
                verticalOffset = messageTop - statusBarHeight;
            } else {
                // move the message up so that the sample view fits below it
                int translationY = totalHeight - space;
                offset = translationY;
                verticalOffset = messageTop - translationY - statusBarHeight;
                align = emojiPanelBottom >= messageTop + messageHeight + sampleViewHeight;
                pushed = true;
            }
        }

        // Only pushed layouts reach the callback; in the other branches only the margin changes.
        if (pushed && params.getListener() != null) {
            params.getListener().onLayoutChanged(align, offset);
        }

        // The first layout sets the margin directly and shows the blank view only when the room
        // left below is over 270dp. With the example numbers, 2000 − 1250 − 700 = 50, so the blank
        // view stays gone.
        if (initialize) {
            //noinspection ConstantConditions
            blankVisible = DeviceUtils.getDisplayHeight(context) - verticalOffset - totalHeight > minBlankHeight;
            // first time layout without animation
            LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) messageContainer.getLayoutParams();
            layoutParams.topMargin = verticalOffset;
            messageContainer.setLayoutParams(layoutParams);
        } else {
            // animate position change
            ValueAnimator animator = ObjectAnimator.ofInt(lastTopMargin, verticalOffset);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    LinearLayout.LayoutParams layoutParams
                            = (LinearLayout.LayoutParams) messageContainer.getLayoutParams();
                    layoutParams.topMargin = (int) animation.getAnimatedValue();
                    messageContainer.setLayoutParams(layoutParams);
                }
            });
            animator.start();

            // then show the emoji panel and hide the sample view
            showEmojiPanel();
            sampleView.setVisibility(View.GONE);
        }

        // Stored on both paths so the next animation starts from the current margin; the same
        // offset is also passed to the sample view.
        lastTopMargin = verticalOffset;
        sampleView.setWindowOffset(verticalOffset);

        // Pins the window to the top at full width, so the margin counts from the window's top
        // edge.
        Window window = getWindow();
        if (window != null) {
            // pin the dialog to the top with full width
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }

        // Reveals the parts hidden in onCreate now that their position is set.
        emojiPanelLayout.setVisibility(View.VISIBLE);
        messageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * sendText receives the chosen emoji text with the params tag; onLayoutChanged receives the
     * alignment flag and the offset to move the message by.
     */
    public interface PanelCallback {
        void sendText(CharSequence emoji, Object tag);

        void onLayoutChanged(boolean alignTop, int translationY);
    }

    public static final class ReactionDialogBuilder {
        @Nullable
        private DialogParams params;

        public ReactionDialogBuilder(Context context) {
            params = new DialogParams(context);
        }

        /**
         * Call before create, since the dialog's onCreate reads these bounds, the callback and the
         * tag from the same params object.
         */
        public final ReactionDialogBuilder setAnchor(int left, int top, int right, int bottom,
                PanelCallback callback) {
            params.setBounds(left, top, right, bottom, callback);
            return this;
        }

        public final ReactionDialogBuilder setData(Object data) {
            params.setTag(data);
            return this;
        }

        /**
         * Hands the new dialog to the params through setCallback and applies the cancelable flag,
         * which onCreate applies again.
         */
        public final ReactionEmojiDialog create() {
            ReactionEmojiDialog dialog = new ReactionEmojiDialog(params, params.getStyle());
            params.setCallback(dialog);
            dialog.setCancelable(params.isCancelable());
            return dialog;
        }
    }
}
