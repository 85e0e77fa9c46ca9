package com.elsavia.ztapp.unified.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;
import com.elsavia.ztapp.unified.common.view.bar.TitleBar;
import com.elsavia.ztapp.unified.common.view.edittext.ResetPwCustomEditText;

/**
 * Binding for unified_activity_change_password. It holds only view references, with no included
 * bindings or variables.
 */
public abstract class UnifiedActivityChangePasswordBinding extends ViewDataBinding {
    @NonNull
    public final ImageView oldPasswordEye;
    @NonNull
    public final ImageView newPasswordEye;
    @NonNull
    public final ImageView confirmPasswordEye;
    @NonNull
    public final ImageView oldPasswordClear;
    @NonNull
    public final ImageView newPasswordClear;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView oldPasswordLabel;
    @NonNull
    public final TextView newPasswordLabel;
    @NonNull
    public final TextView confirmPasswordLabel;
    /**
     * The password and phone fields are ResetPwCustomEditText, so their input limits come from
     * whichever filter setter the screen calls.
     */
    @NonNull
    public final ResetPwCustomEditText oldPasswordInput;
    @NonNull
    public final ResetPwCustomEditText newPasswordInput;
    @NonNull
    public final LinearLayout oldPasswordRow;
    @NonNull
    public final ResetPwCustomEditText confirmPasswordInput;
    @NonNull
    public final TextView submitButton;
    @NonNull
    public final ResetPwCustomEditText phoneInput;
    @NonNull
    public final LinearLayout newPasswordRow;
    @NonNull
    public final LinearLayout confirmPasswordRow;
    @NonNull
    public final RelativeLayout tipLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout inputSection;
    @NonNull
    public final RelativeLayout footerLayout;
    @NonNull
    public final LinearLayout formLayout;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tipText;

    /**
     * Parameters follow a different order from the field declarations: bottomLayout comes after
     * titleBar, just before tipText. Callers must pass them positionally in this order.
     */
    public UnifiedActivityChangePasswordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView oldPasswordEye, ImageView newPasswordEye, ImageView confirmPasswordEye, ImageView oldPasswordClear, ImageView newPasswordClear, TextView oldPasswordLabel, TextView newPasswordLabel, TextView confirmPasswordLabel, ResetPwCustomEditText oldPasswordInput, ResetPwCustomEditText newPasswordInput, LinearLayout oldPasswordRow, ResetPwCustomEditText confirmPasswordInput, TextView submitButton, ResetPwCustomEditText phoneInput, LinearLayout newPasswordRow, LinearLayout confirmPasswordRow, RelativeLayout tipLayout, LinearLayout contentLayout, LinearLayout buttonLayout, LinearLayout inputSection, RelativeLayout footerLayout, LinearLayout formLayout, LinearLayout rootLayout, TitleBar titleBar, LinearLayout bottomLayout, TextView tipText) {
        // No setContainedBinding calls follow because this layout has no included bindings.
        super(bindingComponent, root, localFieldCount);
        this.oldPasswordEye = oldPasswordEye;
        this.newPasswordEye = newPasswordEye;
        this.confirmPasswordEye = confirmPasswordEye;
        this.oldPasswordClear = oldPasswordClear;
        this.newPasswordClear = newPasswordClear;
        this.oldPasswordLabel = oldPasswordLabel;
        this.newPasswordLabel = newPasswordLabel;
        this.confirmPasswordLabel = confirmPasswordLabel;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.oldPasswordRow = oldPasswordRow;
        this.confirmPasswordInput = confirmPasswordInput;
        this.submitButton = submitButton;
        this.phoneInput = phoneInput;
        this.newPasswordRow = newPasswordRow;
        this.confirmPasswordRow = confirmPasswordRow;
        this.tipLayout = tipLayout;
        this.contentLayout = contentLayout;
        this.buttonLayout = buttonLayout;
        this.inputSection = inputSection;
        this.footerLayout = footerLayout;
        this.formLayout = formLayout;
        this.rootLayout = rootLayout;
        this.titleBar = titleBar;
        this.bottomLayout = bottomLayout;
        this.tipText = tipText;
    }

    public static UnifiedActivityChangePasswordBinding bindView(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    public static UnifiedActivityChangePasswordBinding bindViewWithComponent(@NonNull View view, @Nullable DataBindingComponent component) {
        // view must be the root of unified_activity_change_password, or the cast and lookup do not
        // apply.
        return (UnifiedActivityChangePasswordBinding) bind(component, view, R.layout.unified_activity_change_password);
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateView(@NonNull LayoutInflater inflater) {
        return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent the inflated root is added to parent, and the binding is still for
        // that root.
        return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable DataBindingComponent component) {
        return (UnifiedActivityChangePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.unified_activity_change_password, parent, attachToParent, component);
    }

    @NonNull
    public static UnifiedActivityChangePasswordBinding inflateViewWithComponent(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // With no parent, the layout params on the root element are not applied.
        return (UnifiedActivityChangePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.unified_activity_change_password, null, false, component);
    }
}
