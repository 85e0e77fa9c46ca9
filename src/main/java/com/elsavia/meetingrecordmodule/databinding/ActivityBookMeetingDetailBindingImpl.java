/*
 * Keeps a booking-detail screen's text views in step with a BookMeetingDetailEntity in both
 * directions, and drives an included header binding. setEntity, or a property change on the
 * observed entity, sets bits in mDirtyFlags and asks for a rebind. executeBindings later takes and
 * clears those bits, calls only the getters whose masks match, and writes the values into the
 * matching text views. Eight InverseBindingListener fields work the other way, copying edited text
 * back into the entity's setters. The text watchers that fire those listeners are attached only on
 * a full invalidation, which the constructor triggers once.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elsavia.meetingrecordmodule.BR;
import com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity;

public class ActivityBookMeetingDetailBindingImpl extends ActivityBookMeetingDetailBinding {

    /**
     * Static lookup tables are shared by every instance and filled once in the static block. They
     * are handed to mapBindings so it can place each view in its numbered slot.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 45 is the total number of binding slots, the highest index used (44) plus one. It must
        // match the count that the public constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(45);
        // Slot 0, the root layout, includes the header layout. The header's binding object lands
        // in slot 10 and reaches the parent constructor from bindings[10].
        sIncludes.setIncludes(0, 
            new String[] {"book_meeting_detail_header"},
            new int[] {10},
            new int[] {com.elsavia.meetingrecordmodule.R.layout.book_meeting_detail_header});
        // Views that have an id but no binding expression are found by id and placed in slots 11
        // to 44. The root and the bound text views use slots 0 to 9 and are found through their
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_2, 11);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.sv_root, 12);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.rl_meeting_time, 13);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_status, 14);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_1, 15);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_content_top, 16);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_meeting_name, 17);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.sexy, 18);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.birthday, 19);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_separator, 20);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_content_add, 21);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.meeting_room, 22);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_meeting_room_capacity, 23);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_little, 24);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.add_contact, 25);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_member, 26);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.member_list, 27);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.iv_show_more, 28);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_district, 29);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.district, 30);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_meeting_trans_status, 31);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_professional_field, 32);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.professional_field, 33);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_professional_field, 34);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_attendee_ctrl, 35);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_attendee_ctrl, 36);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_attendee_ctrl, 37);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_save_record, 38);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_save_record, 39);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_save_record, 40);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.view_line_screen_watermark, 41);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.ll_screen_watermark, 42);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.tv_screen_watermark, 43);
        sViewsWithIds.put(com.elsavia.meetingrecordmodule.R.id.btn_btn, 44);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener endTimeDateListener = new InverseBindingListener() {
        // Runs when textViewTwo's text changes. It reads the current text and stores it with
        // setEndTimeDate. If no entity is set, the edit is dropped, so the view and the model can
        // differ until an entity arrives.
        @Override
        public void onChange() {
            // Inverse of entity.endTimeDate
            String entityEndTimeDate = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewTwo);
            // The field is read into a local once, so the null check and the setter use the same
            // reference even if setEntity replaces it in between.
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.endTimeDate = entityEndTimeDate
            if (entity != null) {
                entity.setEndTimeDate(entityEndTimeDate);
            }
        }
    };
    /**
     * Same pattern as the end-date listener, from textViewThree into setEndTimeHour. If that
     * setter notifies BR.endTimeHour, onEntityChanged sets 0x20, and the next pass writes the same
     * string back to the view.
     */
    private InverseBindingListener endTimeHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.endTimeHour
            String entityEndTimeHour = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewThree);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.endTimeHour = entityEndTimeHour
            if (entity != null) {
                entity.setEndTimeHour(entityEndTimeHour);
            }
        }
    };
    /**
     * Copies textViewFour into setMeetingDur. The value is passed as a raw String with no parsing,
     * so whatever is typed reaches the entity unchanged.
     */
    private InverseBindingListener meetingDurListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.meetingDur
            String entityMeetingDur = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewFour);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.meetingDur = entityMeetingDur
            if (entity != null) {
                entity.setMeetingDur(entityMeetingDur);
            }
        }
    };
    /**
     * Copies textViewFive into setRoleName, and only when an entity is present.
     */
    private InverseBindingListener roleNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.roleName
            String entityRoleName = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewFive);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.roleName = entityRoleName
            if (entity != null) {
                entity.setRoleName(entityRoleName);
            }
        }
    };
    /**
     * Copies textViewSix into setLocalPmi, with the same null-entity rule as the other listeners.
     */
    private InverseBindingListener localPmiListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.localPmi
            String entityLocalPmi = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewSix);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.localPmi = entityLocalPmi
            if (entity != null) {
                entity.setLocalPmi(entityLocalPmi);
            }
        }
    };
    /**
     * Copies textViewSeven into setTitle. A title change notified back sets 0x80, which rebinds
     * only this view.
     */
    private InverseBindingListener titleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.title
            String entityTitle = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewSeven);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.title = entityTitle
            if (entity != null) {
                entity.setTitle(entityTitle);
            }
        }
    };
    /**
     * Copies textViewFifteen into setStartTimeDate.
     */
    private InverseBindingListener startTimeDateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.startTimeDate
            String entityStartTimeDate = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewFifteen);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.startTimeDate = entityStartTimeDate
            if (entity != null) {
                entity.setStartTimeDate(entityStartTimeDate);
            }
        }
    };
    /**
     * Copies textViewSixteen into setStartTimeHour. textViewEight, which shows the password, has
     * no listener of its own, so that view is bound one way only.
     */
    private InverseBindingListener startTimeHourListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of entity.startTimeHour
            String entityStartTimeHour = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textViewSixteen);
            BookMeetingDetailEntity entity = bookMeetingDetail;
            // entity.startTimeHour = entityStartTimeHour
            if (entity != null) {
                entity.setStartTimeHour(entityStartTimeHour);
            }
        }
    };

    /**
     * mapBindings walks the inflated root once, using the two static tables, and returns a
     * 45-element array indexed by slot. The private constructor then casts each slot to its view
     * type.
     */
    public ActivityBookMeetingDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private ActivityBookMeetingDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields: 0 for the header and 1 for the entity,
        // matching the cases in onFieldChange. The casts follow the parent constructor's parameter
        // order, not slot order. A wrong index either throws ClassCastException at inflation or
        // silently swaps two views of the same type.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.Button) bindings[44]
            , (android.widget.LinearLayout) bindings[30]
            , (com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding) bindings[10]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[41]
            , (android.view.View) bindings[20]
            );
        // Clears the binding tags that mapBindings used to find the bound views, which leaves
        // those tags free for other code.
        this.layoutThird.setTag(null);
        this.textViewTwo.setTag(null);
        this.textViewThree.setTag(null);
        this.textViewFour.setTag(null);
        this.textViewFive.setTag(null);
        this.textViewSix.setTag(null);
        this.textViewSeven.setTag(null);
        this.textViewEight.setTag(null);
        this.textViewFifteen.setTag(null);
        this.textViewSixteen.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings attaches the watchers and fills
        // every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x800 instead of OR-ing it is enough, because 0x800 is part of every mask in
        // executeBindings. That single bit makes every getter run, every view update and the
        // watcher setup happen.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        // The header is invalidated as well. Its bindings run later, through executeBindingsOn at
        // the end of executeBindings.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if any of this binding's own bits is set, including the header bit 0x1,
        // or if the header reports pending bindings of its own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.bookMeetingDetailEntity is accepted. Any other id changes nothing and returns
        // false, so the caller knows the variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.bookMeetingDetailEntity == variableId) {
            setEntity((BookMeetingDetailEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEntity(@Nullable BookMeetingDetailEntity Entity) {
        // Registers the entity under local field 1, so later property changes on it arrive through
        // onFieldChange with localFieldId 1.
        updateRegistration(1, Entity);
        this.bookMeetingDetail = Entity;
        synchronized(this) {
            // 0x2 is part of every entity read mask, such as 0x812 and 0x902. Replacing the entity
            // therefore refreshes all nine entity-backed views, but because 0x800 is not set, no
            // further watchers are attached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bookMeetingDetailEntity);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header uses the same lifecycle owner as this binding.
        titleBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the index used for registration: 0 is the header and 1 is the
        // entity. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding) object, fieldId);
            case 1 :
                return onEntityChanged((com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(com.elsavia.meetingrecordmodule.databinding.BookMeetingDetailHeaderBinding Header, int fieldId) {
        // Only a whole-object change of the header sets 0x1; a single header property returns
        // false. 0x1 is outside every view mask, so it updates none of this layout's views. It
        // only makes hasPendingBindings true and lets a rebind reach executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onEntityChanged(BookMeetingDetailEntity Entity, int fieldId) {
        // Each entity property sets its own bit and returns true so that a rebind is scheduled.
        // BR._all sets 0x2, which refreshes every entity-backed view. An unknown property id
        // returns false and changes nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.meetingDur) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.startTimeHour) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.startTimeDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.endTimeHour) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.endTimeDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.localPmi) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.roleName) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String entityStartTimeDate = null;
        java.lang.String entityEndTimeDate = null;
        java.lang.String entityStartTimeHour = null;
        java.lang.String entityEndTimeHour = null;
        java.lang.String entityMeetingDur = null;
        java.lang.String entityTitle = null;
        java.lang.String entityRoleName = null;
        java.lang.String entityLocalPmi = null;
        java.lang.String entityPassword = null;
        com.elsavia.meetingrecordmodule.entity.response.BookMeetingDetailEntity entity = bookMeetingDetail;

        // 0xffe covers bits 1 to 11, that is, everything except the header bit. When only 0x1 is
        // set, no getter runs and the locals stay null. No setText runs either, because no view
        // mask contains 0x1.
        if ((dirtyFlags & 0xffeL) != 0) {


            // Example: after a title change only 0x80 is set. 0x80 & 0x882 is non-zero, so
            // getTitle runs, while 0x80 & 0x812 is zero, so getStartTimeDate is skipped. With a
            // null entity every string stays null.
            if (((dirtyFlags & 0x812L) != 0) && (entity != null)) {
                    // read entity.startTimeDate
                    entityStartTimeDate = entity.getStartTimeDate();
            }
            if (((dirtyFlags & 0x902L) != 0) && (entity != null)) {
                    // read entity.localPmi
                    entityLocalPmi = entity.getLocalPmi();
            }
            if (((dirtyFlags & 0x882L) != 0) && (entity != null)) {
                    // read entity.title
                    entityTitle = entity.getTitle();
            }
            if (((dirtyFlags & 0x806L) != 0) && (entity != null)) {
                    // read entity.meetingDur
                    entityMeetingDur = entity.getMeetingDur();
            }
            if (((dirtyFlags & 0x842L) != 0) && (entity != null)) {
                    // read entity.endTimeDate
                    entityEndTimeDate = entity.getEndTimeDate();
            }
            if (((dirtyFlags & 0xc02L) != 0) && (entity != null)) {
                    // read entity.roleName
                    entityRoleName = entity.getRoleName();
            }
            if (((dirtyFlags & 0x822L) != 0) && (entity != null)) {
                    // read entity.endTimeHour
                    entityEndTimeHour = entity.getEndTimeHour();
            }
            if (((dirtyFlags & 0x80aL) != 0) && (entity != null)) {
                    // read entity.startTimeHour
                    entityStartTimeHour = entity.getStartTimeHour();
            }
            if (((dirtyFlags & 0xa02L) != 0) && (entity != null)) {
                    // read entity.password
                    entityPassword = entity.getPassword();
            }
        }
        // Each setText uses the same mask as the matching read, so a view is written only in the
        // passes where its value was read. When the entity is null, the view is handed null.
        if ((dirtyFlags & 0x842L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTwo, entityEndTimeDate);
        }
        // Watchers are attached only when the full-refresh bit is set, which invalidateAll does.
        // An entity swap or a property change never adds a second watcher.
        if ((dirtyFlags & 0x800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewTwo, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeDateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewThree, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, endTimeHourListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewFour, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, meetingDurListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewFive, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, roleNameListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewSix, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, localPmiListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewSeven, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewFifteen, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeDateListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textViewSixteen, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, startTimeHourListener);
        }
        if ((dirtyFlags & 0x822L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewThree, entityEndTimeHour);
        }
        if ((dirtyFlags & 0x806L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFour, entityMeetingDur);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFive, entityRoleName);
        }
        if ((dirtyFlags & 0x902L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSix, entityLocalPmi);
        }
        if ((dirtyFlags & 0x882L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSeven, entityTitle);
        }
        // textViewEight shows the password one way only. The watcher block above attaches nothing
        // to it.
        if ((dirtyFlags & 0xa02L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewEight, entityPassword);
        }
        if ((dirtyFlags & 0x812L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewFifteen, entityStartTimeDate);
        }
        if ((dirtyFlags & 0x80aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewSixteen, entityStartTimeHour);
        }
        // The header's pending bindings run after this layout's own views, within the same pass.
        executeBindingsOn(titleBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleBar
        flag 1 (0x2L): entity
        flag 2 (0x4L): entity.meetingDur
        flag 3 (0x8L): entity.startTimeHour
        flag 4 (0x10L): entity.startTimeDate
        flag 5 (0x20L): entity.endTimeHour
        flag 6 (0x40L): entity.endTimeDate
        flag 7 (0x80L): entity.title
        flag 8 (0x100L): entity.localPmi
        flag 9 (0x200L): entity.password
        flag 10 (0x400L): entity.roleName
        flag 11 (0x800L): null
    flag mapping end*/
}
