/*
 * Connects an inflated layout whose root is a LinearLayout to the ActivityCloudPageNewBinding base
 * class. The static table gives 70 view ids fixed slots, and the public constructor has the data
 * binding library's mapBindings fill a 71-slot array from the view tree. The private constructor
 * hands slots 1 to 70 to the base class in slot order and keeps slot 0 as the root. No variables
 * or expressions are bound, so the dirty flag only moves between 0x1 after invalidateAll and 0
 * after executeBindings, and hasPendingBindings reports that flag.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityCloudPageNewBindingImpl extends ActivityCloudPageNewBinding {

    /**
     * Null, so mapBindings builds no bindings for included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
     * numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // A slot number here, the cast at the same index in the private constructor and the
        // argument position in the base constructor must all agree. Adding or removing an id means
        // renumbering all three and changing the array size 71.
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.app_bar_layout, 1);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.header_container, 2);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.collapsing_toolbar, 3);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.list_container, 4);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.title_bar, 5);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.filter_layout, 6);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.sort_layout, 7);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.audio_item, 8);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.delete_item, 9);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.download_item, 10);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.file_item, 11);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.move_item, 12);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.record_item, 13);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.back_button, 14);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.bottom_bar, 15);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.rename_item, 16);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.share_item, 17);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.video_item, 18);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.empty_layout, 19);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.footer_layout, 20);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.scroll_content, 21);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.header_divider, 22);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.recycler_view, 23);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.second_recycler_view, 24);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.more_icon, 25);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.scroll_view, 26);
        // Slots 27 to 34 are all cast to TextView below, so the view with each of these ids must
        // be a TextView or the cast throws ClassCastException when the binding is created.
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.count_text, 27);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.empty_text, 28);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.size_text, 29);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.status_text, 30);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.subtitle_text, 31);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.time_text, 32);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tip_text, 33);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.title_text, 34);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.title_view, 35);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.action_bar, 36);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.divider_first, 37);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.divider_second, 38);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.divider_third, 39);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.divider_fourth, 40);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.divider_fifth, 41);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.appointment_recycler_view, 42);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.history_recycler_view, 43);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.layout_header, 44);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_avatar, 45);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_welcome, 46);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.join_meeting_layout, 47);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.create_meeting_layout, 48);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.book_meeting_layout, 49);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.scan_qr, 50);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.meeting_record_layout, 51);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.meeting_record_red_point, 52);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.layout_tips, 53);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_safety_tips, 54);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.image_close_tips, 55);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tips_focus_view, 56);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.iconTopTitle, 57);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.icon_appointment_top, 58);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_appointment_top, 59);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.indicator_appointment_top, 60);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.icon_file_top, 61);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_file_top, 62);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.indicator_file_top, 63);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.icon_appointment, 64);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_appointment, 65);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.indicator_appointment, 66);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.icon_file, 67);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_file, 68);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.indicator_file, 69);
        // The highest slot, 70, is why the public constructor asks mapBindings for 71 entries,
        // slots 0 through 70.
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.layout_backtop, 70);
    }
    /**
     * The root view from slot 0, held here separately from the views passed to the base class.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree under root once and returns an array of 71 slots, placing
     * each view whose id is in sViewsWithIds in its mapped slot. An id that is not found leaves
     * its slot null.
     */
    public ActivityCloudPageNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }

    /**
     * Receives the filled array. Because super must be the first statement, the casts happen
     * inline. The leading 0 registers no observable fields, which matches onFieldChange always
     * returning false.
     */
    private ActivityCloudPageNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.view.View) bindings[22]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[23]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[24]
            , (android.widget.ImageView) bindings[25]
            , (com.elsavia.cloudmeetingsdk.view.CustomScrollView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[41]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[42]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[43]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.LinearLayout) bindings[48]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.ImageView) bindings[50]
            , (android.widget.LinearLayout) bindings[51]
            , (android.view.View) bindings[52]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.TextView) bindings[54]
            , (android.widget.ImageView) bindings[55]
            , (android.view.View) bindings[56]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.LinearLayout) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.view.View) bindings[60]
            , (android.widget.LinearLayout) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.view.View) bindings[63]
            , (android.widget.LinearLayout) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.view.View) bindings[66]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.TextView) bindings[68]
            , (android.view.View) bindings[69]
            , (android.widget.ImageView) bindings[70]
            );
        // Only slot 0 is kept in this class, and the cast assumes the layout's root is a
        // LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapBindings, now that it has been bound.
        this.mboundView0.setTag(null);
        // Stores this binding on root so the library's lookup from a view back to its binding
        // finds it.
        setRootTag(root);
        // Runs last so that every field is assigned before the first rebind is requested. It
        // replaces the all-ones initial flag with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flag rather than ORing into it, since 0x1 is the only bit this
            // binding ever sets.
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, once the flag is set; the library then schedules
        // executeBindings.
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings has cleared the flag, and again after
     * each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes in invalidateAll and executeBindings, so a
            // change made on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every id is rejected with false and the value is dropped, because this binding declares no
     * variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Returns false for any field, since the constructor registered zero observable fields and
     * there is nothing to update.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Sets no view properties, so a rebind only resets the flag to 0 and marks the binding
        // clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all 64 bits set. Java runs this initializer right after the super call in the
     * private constructor and before invalidateAll resets it to 0x1, so its place at the end of
     * the class does not change when it is set.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
