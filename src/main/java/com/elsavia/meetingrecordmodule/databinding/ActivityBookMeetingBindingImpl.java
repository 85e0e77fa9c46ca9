/*
 * Binds a meeting-booking screen to an UpdateBookMeetingInfoBean held in mBookMeetingInfo. Three
 * edit fields are bound in both directions and four text labels in one direction, and the binding
 * also drives two included layouts. setBookMeetingInfo registers the bean as observed local field
 * 2, and the bean's property callbacks arrive in onFieldChange, which sets bits in mDirtyFlags.
 * requestRebind later runs executeBindings, which reads only the dirty properties and pushes them
 * into the views, while typed text flows back into the bean through three InverseBindingListener
 * objects. The included header and room-size bindings are invalidated, rebound and given the
 * lifecycle owner together with this one.
 */
package com.elsavia.meetingrecordmodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.elsavia.basemodule.databinding.LayoutSelectRoomSizeBinding;
import com.elsavia.meetingrecordmodule.BR;
import com.elsavia.meetingrecordmodule.R;

/**
 * Each view-writing step is keyed to bits in mDirtyFlags, so a change to one bean property touches
 * only the views that depend on it.
 */
public class ActivityBookMeetingBindingImpl extends ActivityBookMeetingBinding  {

    /**
     * Describes the two included layouts. The root view at slot 0 holds the header layout, whose
     * binding goes to slot 9, and the view at slot 1 holds the room-size layout, whose binding
     * goes to slot 10. 54 is the total number of slots in the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(54);
        sIncludes.setIncludes(0, 
            new String[] {"join_meeting_header"},
            new int[] {9},
            new int[] {com.elsavia.meetingrecordmodule.R.layout.join_meeting_header});
        sIncludes.setIncludes(1, 
            new String[] {"layout_select_room_size"},
            new int[] {10},
            new int[] {com.elsavia.basemodule.R.layout.layout_select_room_size});
        // Maps each plain view id to its slot in the bindings array, from 11 to 53, so mapBindings
        // can place views that carry no binding expression. Slots 0 to 10 are not listed here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_tab, 11);
        sViewsWithIds.put(R.id.tab_enterprise, 12);
        sViewsWithIds.put(R.id.tab_personal, 13);
        sViewsWithIds.put(R.id.line_tab_bottom, 14);
        sViewsWithIds.put(R.id.rl_no_capacity, 15);
        sViewsWithIds.put(R.id.tv_enterprise_name, 16);
        sViewsWithIds.put(R.id.tv_change_enterprise, 17);
        sViewsWithIds.put(R.id.layout_content, 18);
        sViewsWithIds.put(R.id.sv_content, 19);
        sViewsWithIds.put(R.id.acm_cl_tips, 20);
        sViewsWithIds.put(R.id.acm_tv_sure, 21);
        sViewsWithIds.put(R.id.acm_tv_cancel, 22);
        sViewsWithIds.put(R.id.line_head, 23);
        sViewsWithIds.put(R.id.iv_clear_meeting_name, 24);
        sViewsWithIds.put(R.id.password_eye, 25);
        sViewsWithIds.put(R.id.layout_clear_input, 26);
        sViewsWithIds.put(R.id.iv_clear_input, 27);
        sViewsWithIds.put(R.id.iv_clear_host_name, 28);
        sViewsWithIds.put(R.id.layout_start_time, 29);
        sViewsWithIds.put(R.id.view_line, 30);
        sViewsWithIds.put(R.id.layout_end_time, 31);
        sViewsWithIds.put(R.id.advanced_setup_content, 32);
        sViewsWithIds.put(R.id.line_add_contact, 33);
        sViewsWithIds.put(R.id.add_contact, 34);
        sViewsWithIds.put(R.id.tv_member_count, 35);
        sViewsWithIds.put(R.id.member_list, 36);
        sViewsWithIds.put(R.id.iv_show_more, 37);
        sViewsWithIds.put(R.id.switch_trans, 38);
        sViewsWithIds.put(R.id.line_switch_trans, 39);
        sViewsWithIds.put(R.id.rl_domain_model, 40);
        sViewsWithIds.put(R.id.domain_text, 41);
        sViewsWithIds.put(R.id.domain_tv, 42);
        sViewsWithIds.put(R.id.line_domain_model, 43);
        sViewsWithIds.put(R.id.ll_attendee_ctrl, 44);
        sViewsWithIds.put(R.id.switch_attendee_ctrl, 45);
        sViewsWithIds.put(R.id.line_attendee_ctrl, 46);
        sViewsWithIds.put(R.id.ll_save_record, 47);
        sViewsWithIds.put(R.id.tv_tip_save_record, 48);
        sViewsWithIds.put(R.id.switch_save_record, 49);
        sViewsWithIds.put(R.id.line_watermark, 50);
        sViewsWithIds.put(R.id.switch_watermark, 51);
        sViewsWithIds.put(R.id.tv_bottom_tips, 52);
        sViewsWithIds.put(R.id.btn_book, 53);
    }
    /**
     * Root LinearLayout from slot 0, the view that hosts the header include.
     */
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Wired to nameEdit in executeBindings when the initial bit is set, and copies the edited text
     * into the bean's title. With no bean set, the typed text is not stored anywhere.
     */
    private InverseBindingListener titleInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.title
            //         is bookMeetingInfo.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameEdit);
            // bookMeetingInfo != null
            boolean bookMeetingInfoJavaLangObjectNull = false;
            // Reads the field once, so the null check and the setter call use the same bean even
            // if setBookMeetingInfo replaces it in between.
            com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setTitle(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for phoneEdit: its text is written to the bean's password, or dropped when no
     * bean is set.
     */
    private InverseBindingListener passwordInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.password
            //         is bookMeetingInfo.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(phoneEdit);
            // bookMeetingInfo != null
            boolean bookMeetingInfoJavaLangObjectNull = false;
            com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Same pattern for emailEdit: its text is written to the bean's roleName, or dropped when no
     * bean is set.
     */
    private InverseBindingListener roleNameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of bookMeetingInfo.roleName
            //         is bookMeetingInfo.setRoleName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailEdit);
            // bookMeetingInfo != null
            boolean bookMeetingInfoJavaLangObjectNull = false;
            com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

            bookMeetingInfoJavaLangObjectNull = (bookMeetingInfo) != (null);
            if (bookMeetingInfoJavaLangObjectNull) {
                bookMeetingInfo.setRoleName(callbackArg_0);
            }
        }
    };
    /* dirty flag bits
        0x1L: headerBinding
        0x2L: roomSizeBinding
        0x4L: bookMeetingInfo
        0x8L: bookMeetingInfo.title
        0x10L: bookMeetingInfo.password
        0x20L: bookMeetingInfo.roleName
        0x40L: bookMeetingInfo.startTimeHour
        0x80L: bookMeetingInfo.startTimeDate
        0x100L: bookMeetingInfo.endTimeHour
        0x200L: bookMeetingInfo.endTimeDate
        0x400L: initial binding
    */
    private long mDirtyFlags = -1L;

    /**
     * Maps the inflated view tree into a 54-slot array using the include and id tables, then hands
     * that array to the private constructor.
     */
    public ActivityBookMeetingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 3 as the count of observed local fields (header binding, room-size binding, bean),
     * along with each slot cast to its view type, to the superclass. It then clears the tags of
     * the bound views, tags the root and queues the first full bind.
     */
    private ActivityBookMeetingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[32]
            , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[2]
            , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[3]
            , (com.elsavia.basemodule.customedittext.CustomEditText) bindings[4]
            , (android.widget.Button) bindings[53]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[42]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[37]
            , (com.elsavia.meetingrecordmodule.databinding.JoinMeetingHeaderBinding) bindings[9]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[31]
            , (LayoutSelectRoomSizeBinding) bindings[10]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[43]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[50]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.RelativeLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ScrollView) bindings[19]
            , (com.elsavia.basemodule.customui.SwitchButton) bindings[45]
            , (com.elsavia.basemodule.customui.SwitchButton) bindings[49]
            , (com.elsavia.meetingrecordmodule.customui.SwitchButton) bindings[38]
            , (com.elsavia.basemodule.customui.SwitchButton) bindings[51]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageView) bindings[30]
            );
        // The bound views carried tags that let mapBindings place them in their slots. Once
        // mapping is done, those tags are cleared.
        this.nameEdit.setTag(null);
        this.phoneEdit.setTag(null);
        this.emailEdit.setTag(null);
        this.optionsLayout.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeLabel.setTag(null);
        this.durationLabel.setTag(null);
        this.remindLabel.setTag(null);
        this.privacyLabel.setTag(null);
        // Ties this binding to the root view so the binding can later be looked up from that view.
        setRootTag(root);
        // Required because mDirtyFlags starts at -1. This resets it to only the initial bit 0x400,
        // which executeBindings treats as every property plus the one-time watcher setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. 0x400 alone already matches every property mask in
        // executeBindings; for example, 0x400 & 0x40c is non-zero, so title is read again.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // Children are invalidated too, so their own bindings rerun when executeBindingsOn reaches
        // them.
        headerBinding.invalidateAll();
        roomSizeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's flags first, under the same lock the writers use. The children are
        // asked only when this binding has nothing pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (roomSizeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.updateBookMeetingInfo is accepted. Any other id returns false and changes
        // nothing, while a value of the wrong type for the accepted id fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BR.updateBookMeetingInfo == variableId) {
            setBookMeetingInfo((com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBookMeetingInfo(@Nullable com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean BookMeetingInfo) {
        // Moves the observer in local field slot 2 from the previous bean to the new one, so
        // property changes on the old bean no longer reach onFieldChange. Passing null only
        // unregisters.
        updateRegistration(2, BookMeetingInfo);
        this.mBookMeetingInfo = BookMeetingInfo;
        synchronized(this) {
            // Bit 0x4 alone makes every property mask in executeBindings match, so all seven
            // values are reread from the new bean, or left null if it is null.
            mDirtyFlags |= 0x4L;
        }
        // Lets observers of this binding itself learn that the variable changed. The rebind
        // request then schedules executeBindings.
        notifyPropertyChanged(BR.updateBookMeetingInfo);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bindings share this binding's lifecycle owner.
        headerBinding.setLifecycleOwner(lifecycleOwner);
        roomSizeBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the header, 1 for room size,
        // 2 for the bean. A true return means a rebind is needed; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((com.elsavia.meetingrecordmodule.databinding.JoinMeetingHeaderBinding) object, fieldId);
            case 1 :
                return onChangeRoomSizeBinding((LayoutSelectRoomSizeBinding) object, fieldId);
            case 2 :
                return onChangeBookMeetingInfo((com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderBinding(com.elsavia.meetingrecordmodule.databinding.JoinMeetingHeaderBinding HeaderBinding, int fieldId) {
        // Only a whole-object change (BR._all) marks the header dirty. Any other field id is
        // ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRoomSizeBinding(LayoutSelectRoomSizeBinding RoomSizeBinding, int fieldId) {
        // Same rule for the room-size binding, using bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookMeetingInfo(com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean BookMeetingInfo, int fieldId) {
        // Each recognized property sets its own bit. For example, a title change sets 0x8, and
        // executeBindings then refreshes only nameEdit, because 0x8 matches the 0x40c mask and no
        // other. Unrecognized ids return false and schedule nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.password) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.roleName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.startTimeHour) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.startTimeDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.endTimeHour) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.endTimeDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock. A change that arrives while the views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookMeetingInfoTitle = null;
        java.lang.String bookMeetingInfoPassword = null;
        java.lang.String bookMeetingInfoRoleName = null;
        java.lang.String bookMeetingInfoEndTimeHour = null;
        java.lang.String bookMeetingInfoEndTimeDate = null;
        java.lang.String bookMeetingInfoStartTimeHour = null;
        java.lang.String bookMeetingInfoStartTimeDate = null;
        // Reads the field once so every getter below uses the same bean.
        com.elsavia.meetingrecordmodule.entity.response.UpdateBookMeetingInfoBean bookMeetingInfo = mBookMeetingInfo;

        // 0x7fc covers the bean bit, its seven property bits and the initial bit. When only the
        // child bits 0x1 or 0x2 are set, no bean getter runs.
        if ((dirtyFlags & 0x7fcL) != 0) {
            // Each mask combines the whole-bean bit 0x4, the initial bit 0x400 and one property
            // bit. A replaced bean or a first bind therefore rereads everything, while a single
            // property change rereads just that property. A null bean leaves the value null, and
            // null is passed on to the view.
            if ((dirtyFlags & 0x40cL) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.title
                    bookMeetingInfoTitle = bookMeetingInfo.getTitle();
                }
            }
            if ((dirtyFlags & 0x414L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.password
                    bookMeetingInfoPassword = bookMeetingInfo.getPassword();
                }
            }
            if ((dirtyFlags & 0x424L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.roleName
                    bookMeetingInfoRoleName = bookMeetingInfo.getRoleName();
                }
            }
            if ((dirtyFlags & 0x504L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.endTimeHour
                    bookMeetingInfoEndTimeHour = bookMeetingInfo.getEndTimeHour();
                }
            }
            if ((dirtyFlags & 0x604L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.endTimeDate
                    bookMeetingInfoEndTimeDate = bookMeetingInfo.getEndTimeDate();
                }
            }
            if ((dirtyFlags & 0x444L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.startTimeHour
                    bookMeetingInfoStartTimeHour = bookMeetingInfo.getStartTimeHour();
                }
            }
            if ((dirtyFlags & 0x484L) != 0) {
                if (bookMeetingInfo != null) {
                    // read bookMeetingInfo.startTimeDate
                    bookMeetingInfoStartTimeDate = bookMeetingInfo.getStartTimeDate();
                }
            }
        }
        // Every value is read before any view is touched, and each setText uses the same mask as
        // its matching read.
        if ((dirtyFlags & 0x40cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEdit, bookMeetingInfoTitle);
        }
        // The text watchers carrying the inverse listeners are attached only when bit 0x400 is
        // set, that is, after invalidateAll, and not on ordinary property changes.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.phoneEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordInverseListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, roleNameInverseListener);
        }
        if ((dirtyFlags & 0x414L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.phoneEdit, bookMeetingInfoPassword);
        }
        if ((dirtyFlags & 0x424L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailEdit, bookMeetingInfoRoleName);
        }
        // The end-time hour goes to timeLabel and the end-time date to durationLabel. The two
        // start-time values below go to remindLabel and privacyLabel.
        if ((dirtyFlags & 0x504L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeLabel, bookMeetingInfoEndTimeHour);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationLabel, bookMeetingInfoEndTimeDate);
        }
        if ((dirtyFlags & 0x444L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.remindLabel, bookMeetingInfoStartTimeHour);
        }
        if ((dirtyFlags & 0x484L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.privacyLabel, bookMeetingInfoStartTimeDate);
        }
        // Children run last, after this binding's own views, and each does work only if it has
        // pending bindings.
        executeBindingsOn(headerBinding);
        executeBindingsOn(roomSizeBinding);
    }
}
