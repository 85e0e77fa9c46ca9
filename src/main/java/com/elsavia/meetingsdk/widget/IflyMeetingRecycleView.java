/*
 * RecyclerView subclass that adds no behavior of its own; the shorter constructors chain to the
 * three-argument one with null attributes and a zero default style.
 */
package com.elsavia.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class IflyMeetingRecycleView extends RecyclerView {
    public IflyMeetingRecycleView(@NonNull Context context) {
        this(context,null);
    }

    public IflyMeetingRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public IflyMeetingRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
