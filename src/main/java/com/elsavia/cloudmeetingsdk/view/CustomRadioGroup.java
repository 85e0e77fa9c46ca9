/*
 * Extends RadioGroup so radio buttons laid out inside LinearLayout rows still act as one exclusive
 * set. When a row is added, each RadioButton already in it gets a touch listener. That listener
 * checks the button, unchecks every other button found directly in the group or one row deep, and
 * reports the button's id to the listener kept in checkedChangeListener. Buttons placed directly
 * in the group still use RadioGroup's own checking, which reports to the same listener.
 */
package com.elsavia.cloudmeetingsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CustomRadioGroup extends RadioGroup {
    /**
     * Copy of the listener passed to setOnCheckedChangeListener, kept so the row touch handler can
     * call it itself; null until one is set.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        // Registering with the base class as well keeps notifications for buttons that are direct
        // children of the group.
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only buttons present in the row at the moment it is added are wired; a button added to a
        // row later gets no touch listener.
        if (child instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) child;
            int horizontalCount = linearLayout.getChildCount();
            for (int i = 0; i < horizontalCount; i++) {
                View view = linearLayout.getChildAt(i);
                if (view instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) view;
                    radioButton.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // Runs for every touch event (down, move and up alike), so the
                            // listener can be told several times per tap; returning true consumes
                            // the event, so the button's own click handling does not run.
                            radioButton.setChecked(true);
                            //遍历所有子视图,取消其他RadioButton的选中状态
                            uncheckOthers(radioButton);
                            //触发自定义的监听器回调
                            if (checkedChangeListener != null) {
                                checkedChangeListener.onCheckedChanged(CustomRadioGroup.this, radioButton.getId());
                            }
                            return true;
                        }
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Walks the direct children and one level of LinearLayout rows, unchecking every RadioButton
     * except the one given; deeper nesting is not visited.
     */
    private void uncheckOthers(RadioButton selectedRadioButton) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                if (child != selectedRadioButton) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) child;
                int horizontalCount = layout.getChildCount();
                for (int j = 0; j < horizontalCount; j++) {
                    View view = layout.getChildAt(j);
                    if (view instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) view;
                        if (radioButton != selectedRadioButton) {
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        }
    }
}
