/*
 * Builds a chat-bubble background as a state list with a pressed look and a default look, both
 * drawn with the same rounded-rectangle shape. Each constructor sets the fields and padding, then
 * calls buildStates once. buildStates picks a fill color by bubble type and composites it over
 * white. It always rounds the top corners, rounds the bottom corners when isRounded is set, and
 * then adds the two states. Constructor arguments do not map to fields by name: in the
 * seven-argument constructor the fourth argument becomes isOwn, which selects the normal-type
 * color, and the fifth becomes hasBorder.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.core.graphics.ColorUtils;

import com.belrozo.videobox.util.BorderShapeDrawable;

import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.videomeetings.R;

public final class ChatBubbleDrawable extends StateListDrawable {
    /**
     * These are the values accepted as the type argument; any other value makes buildStates add no
     * states.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_E2E_OR_IMPORTANT = 1;
    public static final int TYPE_E2E_PENDING = 2;
    public static final int TYPE_E2E_WARN = 3;
    public static final int TYPE_BOOKMARK = 4;
    public static final int TYPE_PIN = 5;

    private Context context;

    private boolean hasBorder;
    private int bubbleType;
    private boolean isOwn;
    private boolean isOutgoing;
    private boolean isRounded;
    
    /**
     * The bubble is always rounded. Top padding is 3dp when leftAlign is set and 10dp otherwise,
     * with 2dp on the other three sides.
     */
    public ChatBubbleDrawable(Context context, int type, boolean isOwn,
        boolean hasBorder, boolean hasSpecialColor, boolean leftAlign, byte b) {
        this.bubbleType = type;
        this.isOutgoing = isOwn;
        this.context = context;
        this.isOwn = hasBorder;
        this.hasBorder = hasSpecialColor;
        int verticalPadding = DeviceUtils.dip2px(this.context, leftAlign ? 3.0f : 10.0f);
        int horizontalPadding = DeviceUtils.dip2px(this.context, 2.0f);
        int bottomPadding = DeviceUtils.dip2px(this.context, 2.0f);
        isRounded = true;
        buildStates(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding);
    }

    /**
     * Delegates so that isOwn goes to isOutgoing and leftAlign goes to the isOwn field. The result
     * has no border, no padding and rounded corners.
     */
    public ChatBubbleDrawable(Context context, int type, boolean isOwn, boolean leftAlign, byte b) {
        this(context, type, isOwn, leftAlign, (char) 0);
    }

    private ChatBubbleDrawable(Context context, int type, boolean isOwn, boolean hasBorder, char c) {
        this.bubbleType = type;
        this.isOutgoing = isOwn;
        this.context = context;
        this.isOwn = hasBorder;
        isRounded = true;
        this.hasBorder = false;
        buildStates(0, 0, 0, 0);
    }

    /**
     * The result has rounded corners, no border, 16dp horizontal padding and 10dp vertical
     * padding.
     */
    public ChatBubbleDrawable(Context context, int type, boolean isOwn, boolean hasBorder) {
        this(context, type, isOwn, hasBorder, true);
    }

    public ChatBubbleDrawable(Context context, int type, boolean isOwn, boolean hasBorder, boolean hasSpecialColor) {
        this(context, type, isOwn, hasBorder, hasSpecialColor, false);
    }

    /**
     * Here hasSpecialColor sets isRounded and leftAlign sets the border flag. Padding is 16dp left
     * and right and 10dp top and bottom.
     */
    public ChatBubbleDrawable(Context context, int type, boolean isOwn, boolean hasBorder, boolean hasSpecialColor, boolean leftAlign) {
        this.bubbleType = type;
        this.isOutgoing = isOwn;
        this.context = context;
        this.isOwn = hasBorder;
        this.hasBorder = leftAlign;
        int defaultPadding = DeviceUtils.dip2px(this.context, 10.0f);
        int horizontalPadding = DeviceUtils.dip2px(this.context, 16.0f);
        isRounded = hasSpecialColor;
        buildStates(horizontalPadding, defaultPadding, horizontalPadding, defaultPadding);
    }

    private void buildStates(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Without a context or resources no state is added, so the drawable stays empty.
        if (this.context == null) {
            return;
        }
        Resources res = this.context.getResources();
        if (res == null) {
            return;
        }
        int messageBgColor;
        switch (this.bubbleType) {
            case TYPE_NORMAL:
                // For normal bubbles the isOwn field chooses between two colors; the other types
                // ignore it.
                messageBgColor = this.isOwn ? res.getColor(R.color.zm_v2_msg_bg_from)
                        : res.getColor(R.color.zm_chat_msg_bg_e2e_success_normal_19884);
                break;
            case TYPE_E2E_OR_IMPORTANT:
                messageBgColor = res.getColor(R.color.zm_chat_msg_bg_e2e_success_normal_19884);
                break;
            case TYPE_E2E_PENDING:
                messageBgColor = res.getColor(R.color.zm_chat_msg_bg_e2e_pending_normal);
                break;
            case TYPE_E2E_WARN:
                messageBgColor = res.getColor(R.color.zm_chat_msg_bg_e2e_warn_normal);
                break;
            case TYPE_BOOKMARK:
                messageBgColor = res.getColor(R.color.zm_v2_light_bg_normal);
                break;
            case TYPE_PIN:
                messageBgColor = res.getColor(R.color.zm_v2_pin_message_bg);
                break;
            default:
                return;
        }
        // Compositing over opaque white makes a translucent message color opaque, so a
        // half-transparent color renders as its tint on white whatever lies beneath it.
        int backgroundColor = ColorUtils.compositeColors(messageBgColor, res.getColor(R.color.zm_white));
        int bubbleRadius = DeviceUtils.dip2px(this.context, 10.0f);
        // Bottom corners are rounded only when requested; top corners always are.
        float[] radius = new float[8];
        // RoundRectShape takes an x and a y radius for each corner in the order top-left,
        // top-right, bottom-right, bottom-left, so indexes 4 to 7 are the bottom corners.
        if (isRounded) {
            radius[4] = bubbleRadius;
            radius[5] = bubbleRadius;
            radius[6] = bubbleRadius;
            radius[7] = bubbleRadius;
        } else {
            radius[4] = 0.0f;
            radius[5] = 0.0f;
            radius[6] = 0.0f;
            radius[7] = 0.0f;
        }

        radius[0] = bubbleRadius;
        radius[1] = bubbleRadius;
        radius[2] = bubbleRadius;
        radius[3] = bubbleRadius;
        RoundRectShape shape = new RoundRectShape(radius, null, null);

        BorderShapeDrawable borderDrawable = null;
        ShapeDrawable shapeDrawable = null;

        if (hasBorder) {
            borderDrawable = new BorderShapeDrawable(shape,
                    DeviceUtils.dip2px(context, 1.0f),
                    res.getColor(R.color.zm_v2_txt_action),
                    bubbleRadius, isRounded);
            borderDrawable.getPaint().setColor(backgroundColor);
            borderDrawable.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(backgroundColor);
            shapeDrawable.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // The pressed look is the plain fill with the press-mask color layered on top. It has no
        // border and no padding set.
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(shape);
        shapeDrawable2.getPaint().setColor(backgroundColor);
        ShapeDrawable shapeDrawable3 = new ShapeDrawable(shape);
        shapeDrawable3.getPaint().setColor(res.getColor(R.color.zm_chat_msg_bg_press_mask));

        LayerDrawable statePressedDrawable = new LayerDrawable(new Drawable[] {shapeDrawable2, shapeDrawable3});
        // The pressed state must be added before the empty state set, because a state list uses
        // the first entry that matches and an empty set matches every state.
        this.addState(new int[] {android.R.attr.state_pressed}, statePressedDrawable);

        if (hasBorder) {
            if (borderDrawable != null) {
                this.addState(new int[0], borderDrawable);
            }
        } else {
            if (shapeDrawable != null) {
                this.addState(new int[0], shapeDrawable);
            }
        }
    }
}
