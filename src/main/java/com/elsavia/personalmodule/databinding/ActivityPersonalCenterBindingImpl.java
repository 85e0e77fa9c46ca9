/*
 * Builds the personal-center binding by mapping 56 slots from the inflated tree. Slot 0 is the
 * root LinearLayout, and slots 1 to 55 come from the id table, one per field. There are no
 * includes, no variables and no observed fields, so binding work reduces to one dirty bit. The
 * constructor sets that bit and executeBindings clears it, and nothing is written to the views
 * along the way.
 */
package com.elsavia.personalmodule.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.personalmodule.R;
import com.elsavia.personalmodule.view.IndexView;
import com.elsavia.personalmodule.view.MyViewPager;
import com.yy.mobile.rollingtextview.RollingTextView;

public class ActivityPersonalCenterBindingImpl extends ActivityPersonalCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null and there is no child binding to
        // invalidate or to pass a lifecycle owner to.
        sIncludes = null;
        // Each entry maps a resource id to its slot in the bindings array, and the private
        // constructor reads the same indices. Adding a view therefore needs a new id here, a
        // larger slot count in the public constructor and a matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.layout_personal, 2);
        sViewsWithIds.put(R.id.person_info, 3);
        sViewsWithIds.put(R.id.layout_user, 4);
        sViewsWithIds.put(R.id.userLogo, 5);
        sViewsWithIds.put(R.id.user_first_name, 6);
        sViewsWithIds.put(R.id.userName, 7);
        sViewsWithIds.put(R.id.pro_open_tip, 8);
        sViewsWithIds.put(R.id.ll_affiliated_companies, 9);
        sViewsWithIds.put(R.id.tv_affiliated_companies, 10);
        sViewsWithIds.put(R.id.iv_switch_companies, 11);
        sViewsWithIds.put(R.id.enterprise_version, 12);
        sViewsWithIds.put(R.id.more, 13);
        sViewsWithIds.put(R.id.ll_left_enterprise, 14);
        sViewsWithIds.put(R.id.enterprise_meeting_max, 15);
        sViewsWithIds.put(R.id.ll_middle_enterprise, 16);
        sViewsWithIds.put(R.id.enterprise_meeting_max_time, 17);
        sViewsWithIds.put(R.id.ll_right_enterprise, 18);
        sViewsWithIds.put(R.id.enterprise_trans_time, 19);
        sViewsWithIds.put(R.id.pro_version, 20);
        sViewsWithIds.put(R.id.icon_to_effective, 21);
        sViewsWithIds.put(R.id.tip_to_effective, 22);
        sViewsWithIds.put(R.id.package_introduction, 23);
        sViewsWithIds.put(R.id.tv_package_introduction, 24);
        sViewsWithIds.put(R.id.ll_left_pro, 25);
        sViewsWithIds.put(R.id.meeting_max, 26);
        sViewsWithIds.put(R.id.ll_middle_pro, 27);
        sViewsWithIds.put(R.id.max_time, 28);
        sViewsWithIds.put(R.id.ll_right_pro, 29);
        sViewsWithIds.put(R.id.trans_time, 30);
        sViewsWithIds.put(R.id.trans_time_unit, 31);
        sViewsWithIds.put(R.id.due_date_tips, 32);
        sViewsWithIds.put(R.id.free_version, 33);
        sViewsWithIds.put(R.id.free_upgrade_tips, 34);
        // Slot 35, which the constructor casts to LinearLayout for upgradeButton.
        sViewsWithIds.put(R.id.upgrade, 35);
        sViewsWithIds.put(R.id.ll_left_free, 36);
        sViewsWithIds.put(R.id.free_meeting_max, 37);
        sViewsWithIds.put(R.id.ll_middle_free, 38);
        sViewsWithIds.put(R.id.free_meeting_max_time, 39);
        sViewsWithIds.put(R.id.free_meeting_max_time_unit, 40);
        sViewsWithIds.put(R.id.ll_right_free, 41);
        sViewsWithIds.put(R.id.free_trans_time, 42);
        sViewsWithIds.put(R.id.free_trans_time_unit, 43);
        sViewsWithIds.put(R.id.layout_banner, 44);
        sViewsWithIds.put(R.id.error_banner, 45);
        // vp_banner and vp_ind fill slots 46 and 47, which are cast to MyViewPager and IndexView
        // as the last two constructor arguments.
        sViewsWithIds.put(R.id.vp_banner, 46);
        sViewsWithIds.put(R.id.vp_ind, 47);
        sViewsWithIds.put(R.id.linear_keyword, 48);
        sViewsWithIds.put(R.id.linear_redeem, 49);
        sViewsWithIds.put(R.id.linear_help, 50);
        sViewsWithIds.put(R.id.img_logo, 51);
        sViewsWithIds.put(R.id.title_txt, 52);
        sViewsWithIds.put(R.id.linear_feedback, 53);
        sViewsWithIds.put(R.id.linear_contact_service, 54);
        sViewsWithIds.put(R.id.linear_settings, 55);
    }
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityPersonalCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must stay one more than the highest slot in the id table, which is 55.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }

    private ActivityPersonalCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the abstract constructor's parameter order, not slot order. For example,
        // slot 1 goes first as close and slot 32 goes second as dueDateTips. A cast to the wrong
        // widget type throws ClassCastException when the binding is built, while a wrong slot of
        // the right type compiles and binds the wrong view.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[32], (TextView) bindings[15], (TextView) bindings[17], (RollingTextView) bindings[19], (CardView) bindings[12], (RelativeLayout) bindings[45], (TextView) bindings[37], (TextView) bindings[39], (TextView) bindings[40], (RollingTextView) bindings[42], (TextView) bindings[43], (TextView) bindings[34], (CardView) bindings[33], (ImageView) bindings[21], (ImageView) bindings[51], (ImageView) bindings[11], (RelativeLayout) bindings[44], (ScrollView) bindings[2], (LinearLayout) bindings[4], (LinearLayout) bindings[54], (LinearLayout) bindings[53], (LinearLayout) bindings[50], (LinearLayout) bindings[48], (LinearLayout) bindings[49], (LinearLayout) bindings[55], (LinearLayout) bindings[9], (LinearLayout) bindings[14], (LinearLayout) bindings[36], (LinearLayout) bindings[25], (LinearLayout) bindings[16], (LinearLayout) bindings[38], (LinearLayout) bindings[27], (LinearLayout) bindings[18], (LinearLayout) bindings[41], (LinearLayout) bindings[29], (TextView) bindings[28], (TextView) bindings[26], (LinearLayout) bindings[13], (LinearLayout) bindings[23], (RelativeLayout) bindings[3], (TextView) bindings[8], (CardView) bindings[20], (TextView) bindings[22], (TextView) bindings[52], (RollingTextView) bindings[30], (TextView) bindings[31], (TextView) bindings[10], (TextView) bindings[24], (LinearLayout) bindings[35], (TextView) bindings[6], (RelativeLayout) bindings[5], (TextView) bindings[7], (MyViewPager) bindings[46], (IndexView) bindings[47]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's mapping tag is cleared, and setRootTag then records this binding on the root
        // view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit value 1 is used, and it marks that a first or forced pass is due.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value is ignored, and true comes back for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no case labels, every change notification returns false and requests no rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing happen under the lock, so a concurrent invalidateAll is either seen
        // now or left pending for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
